/*
 * Runs the combine SDK end to end on Robolectric. setUp resets the SDK classes and platform pages
 * and wires account, combine and pay replacement servers, with the combine server checking
 * sessions against the account server. It then initialises FYCombine with a callback that appends
 * every key and JSON response. heard consumes those callbacks strictly in order through next, so a
 * test must check each callback it triggers, in sequence, before later ones. The tests cover
 * member and visitor login, the user center, paying with queued billing results, logout, offline
 * single login and bridge dispatch.
 */
package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.debuger.FYDebugger;
import com.brivania.pay.FYPay;
import com.brivania.pay.manager.FYPayConfigManager;
import com.brivania.pay.manager.FYPayURLManager;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.urlmanager.FYPDebugConfig;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.CombineServer;
import com.brivania.stubs.server.PayServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYCombineTest {
    private ReplacementServer server;
    private AccountServer accountServer;
    private CombineServer combineServer;
    private Activity activity;
    // What the game's bridge callback heard: each key with its response.
    private final List<String> keys = new ArrayList<>();
    private final List<String> responses = new ArrayList<>();
    private int next;

    @Before
    public void setUp() throws Exception {
        server = SdkTest.start("0", FYCombine.class, FYCombineConfigManager.class, FYCombineURLManager.class,
                FYCombineUser.class, FYPay.class, FYPayConfigManager.class, FYPayURLManager.class, FYPlatform.class,
                FYPlateConfig.class, FYLoginUserInfo.class, FYDebugger.class, FYPHttpUtil.class, SPLocalModel.class,
                APIConfig.class, FYPDebugConfig.class, FYUsercenterData.class);
        SdkTest.reset(Pages.PLATFORM);
        accountServer = new AccountServer(server);
        // The combine server is given the account server's session check, so it answers only
        // players the account server has logged in.
        combineServer = new CombineServer(server, accountServer::hasSession);
        new PayServer(server, combineServer);
        // A set-up activity whose started activities can be read back after doUserCenter.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FYCombine.getInstance().bridgeDoInit("{\"gameVersion\":\"1.0\"}", (key, json) -> {
            keys.add(key);
            responses.add(json);
        });
        // The init callback is the first thing heard. Consuming it here makes every test's first
        // heard look at its own callback.
        heard("FYCombineInitCallback", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCheckedLoginPaysThroughTheOrderAndLogsOut() throws Exception {
        accountServer.addAccount("player@game.example", "secret1");
        Pages.memberLogin("player@game.example", "secret1");
        // uid must be the account server's uid for the member, and uuid the single player the
        // combine server has registered.
        JSONObject login = heard("FYCombineLoginCallback", 0).getJSONObject("data");
        assertEquals(accountServer.account("player@game.example").uid, login.getString("uid"));
        assertEquals(combineServer.players.values().iterator().next(), login.getString("uuid"));

        FYCombineUserCenterInfo role = new FYCombineUserCenterInfo();
        role.setRoleId("r1");
        FYCombine.getInstance().doUserCenter(role);
        shadowOf(Looper.getMainLooper()).idle();
        // doUserCenter is expected to start UserCenterActivity and keep the role id as the user
        // center's player id.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("r1", FYUsercenterData.getInstence().getPlayerId());

        // Pay JSON missing only its order id. Each call appends an id and the closing brace.
        String pay = "{\"roleId\":\"r1\",\"productId\":\"gem100\",\"amount\":\"0.99\","
                + "\"notifyURL\":\"https://game.example/paid\",\"orderId\":";
        FYCombine.getInstance().bridgeCallFunc("doPay", pay + "\"g1\"}");
        // No purchase is queued yet, so the first pay is expected to answer -1.
        heard("FYCombinePayCallback", -1);
        // Queues one successful purchase for the next pay only.
        BillingClient.completeNextPurchase();
        FYCombine.getInstance().bridgeCallFunc("doPay", pay + "\"g2\"}");
        String token = heard("FYCombinePayCallback", 0).getJSONObject("data").getString("token");
        // Only order g2 may be marked paid, with the token returned in the pay callback. Order g1
        // stays unpaid (null).
        for (Map<String, String> order : combineServer.orders.values()) {
            assertEquals("g2".equals(order.get("app_order_id")) ? token : null, order.get("paid"));
        }

        FYCombine.getInstance().doLogout();
        heard("FYCombineLogoutCallback", 0);
        // After logout a pay is expected to answer 11001.
        FYCombine.getInstance().bridgeCallFunc("doPay", pay + "\"g3\"}");
        heard("FYCombinePayCallback", 11001);
    }

    @Test
    public void aVisitorLogsInThroughTheLoginDialogAndPaysPastTheTipUnlessItIsForced() throws Exception {
        FYCombine.getInstance().doLogin();
        // The visitor entry is awaited before clicking, and zoom_sure then confirms the visitor
        // login.
        Pages.await("rl_visitor_platform");
        Pages.click("rl_visitor_platform");
        Pages.click("zoom_sure");
        JSONObject login = heard("FYCombineLoginCallback", 0).getJSONObject("data");
        assertEquals(FYLoginUserInfo.getInstence().getUserId(), login.getString("uid"));
        assertEquals(combineServer.players.values().iterator().next(), login.getString("uuid"));

        String pay = "{\"roleId\":\"r1\",\"productId\":\"gem100\",\"amount\":\"0.99\","
                + "\"notifyURL\":\"https://game.example/paid\",\"orderId\":";
        // The purchase is queued first. Cancelling the visitor tip still goes on to pay, and that
        // pay answers 0.
        BillingClient.completeNextPurchase();
        FYCombine.getInstance().bridgeCallFunc("doPay", pay + "\"g1\"}");
        Pages.await("zoom_cancel");
        Pages.click("zoom_cancel");
        heard("FYCombinePayCallback", 0);

        // With visitor_bind_pay set to "1" the tip can't be passed, and the pay is expected to
        // answer -1.
        APIConfig.getInstance().setVisitor_bind_pay("1");
        FYCombine.getInstance().bridgeCallFunc("doPay", pay + "\"g2\"}");
        heard("FYCombinePayCallback", -1);
    }

    @Test
    public void singleLogsInOfflineWithTheSameUuidTwice() throws Exception {
        // The single platform type logs in without a server. Both logins must give the same uuid,
        // and its length of 36 matches the hyphenated UUID text form.
        FYCombineConfigManager.getInstance().FY_PLATFORM_TYPE = "single";
        FYCombine.getInstance().doLogin();
        String uuid = heard("FYCombineLoginCallback", 0).getJSONObject("data").getString("uuid");
        FYCombine.getInstance().doLogin();
        assertEquals(uuid, heard("FYCombineLoginCallback", 0).getJSONObject("data").getString("uuid"));
        assertEquals(36, uuid.length());
    }

    @Test
    public void bridgePayReachesDoPayAndAnEmptyFieldAnswers9001() throws Exception {
        // This JSON lacks notifyURL and orderId, and the pay is expected to answer 9001.
        FYCombine.getInstance().bridgeCallFunc("doPay", "{\"roleId\":\"r1\",\"productId\":\"gem100\",\"amount\":\"0.99\"}");
        heard("FYCombinePayCallback", 9001);
    }

    @Test
    public void bridgeGettersReturnTheConfiguredValue() {
        assertEquals(SdkTest.APP_ID, FYCombine.getInstance().bridgeCallFunc("getAppId", ""));
        // An unknown function name returns an empty string.
        assertEquals("", FYCombine.getInstance().bridgeCallFunc("noSuchFunc", ""));
    }

    /**
     * Waits for the next thing the bridge hears, in order, and checks its key and status.
     */
    private JSONObject heard(String key, int status) throws Exception {
        // next++ claims the index before waiting, so each call waits for a newer callback. A wrong
        // key or status fails the test at once.
        int index = next++;
        SdkTest.idleUntil(() -> keys.size() > index);
        assertEquals(key, keys.get(index));
        JSONObject response = new JSONObject(responses.get(index));
        assertEquals(status, response.getInt("status"));
        return response;
    }
}

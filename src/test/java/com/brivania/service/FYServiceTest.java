/*
 * Tests the customer-service module against the replacement server. It covers doInit's
 * unread-answer check and how that check answers the game on errors, and the example flow that
 * opens FYServiceActivity and passes the player's data into its web page. It also covers the
 * page's sign methods for JavaScript and its navigation and close buttons. setUp clears the listed
 * singletons, starts a server that knows the test app and builds a plain activity to act as the
 * game. Each test drives the main looper by hand, through SdkTest.idleUntil or the idle in
 * openServicePage.
 */
package com.brivania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.example.ServiceExample;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.js.JSInterface;
import com.brivania.service.listener.FYServiceListenerHolder;
import com.brivania.service.manager.FYSUrlManager;
import com.brivania.service.model.FYSInitInfo;
import com.brivania.service.model.FYSResponse;
import com.brivania.service.widget.AdvancedWebView;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.stubs.server.ServiceServer;
import com.brivania.testsupport.SdkTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYServiceTest {
    private ReplacementServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTest.start("0", FYService.class, FYSUrlManager.class, FYServiceListenerHolder.class, FYDebugger.class);
        // getInstance is called after SdkTest.start, once the core config points at this server.
        FYService.getInstance();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void doInitShowsTheRedPointOnlyForAPlayerWithAnUnreadAnswer() throws Exception {
        // Only r1 gets an unread answer, so only its check shows the red point: status 0 with hint
        // "1". r2 gets status -1 with hint "0".
        new ServiceServer(server, SdkTest.APP_ID).leaveAnswer("r1");
        assertEquals("{\"status\":0,\"hint\":\"1\"}", init("r1"));
        assertEquals("{\"status\":-1,\"hint\":\"0\"}", init("r2"));
        // A reply that isn't JSON, and no reply at all, still answer the game.
        server.register("1001-open.service.example", "v1/qnc/v1/csclient/isShowRedPoint", request -> new ReplacementServer.Reply(502, "<html>Bad gateway</html>"));
        assertEquals("{\"status\":-1,\"hint\":\"0\"}", init("r1"));
        // In dev mode the check goes to the dev config endpoint.
        FYService.getInstance().setDev(true);
        // The 502 reply is registered only on the production check path, so in dev mode r1 sees
        // its red point again.
        assertEquals("{\"status\":0,\"hint\":\"1\"}", init("r1"));
        server.setDown(true);
        // With the server down no reply comes, yet the game still receives exactly one response.
        assertEquals("{\"status\":-1,\"hint\":\"0\"}", init("r1"));
    }

    @Test
    public void theExampleOpensTheServicePageAndHandsItThePlayersData() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ServiceExample.run(game, server, new PrintStream(out, true));
        // The example prints its steps; "showService" in the output means the red-point check has
        // answered and the service page has been asked for.
        SdkTest.idleUntil(() -> out.toString().contains("showService"));
        assertTrue(out.toString().contains("\"hint\":\"1\""));

        // The page is built from the intent the example started from the game.
        AdvancedWebView webView = openServicePage(shadowOf(game).getNextStartedActivity()).findViewById(FYResUtils.getId("fyadvancewebview"));
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://sdkcdn.service.example/cs/", shadow.getLastLoadedUrl());
        // Finishing the page load makes the page call callParam with the player's data, which
        // becomes the last loaded URL.
        shadow.getWebViewClient().onPageFinished(webView, "https://sdkcdn.service.example/cs/");
        String call = shadow.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:callParam(\"") && call.endsWith("\")"));
        // The argument is a quoted JSON string. 21 is the length of "javascript:callParam(", and
        // dropping the final ")" leaves the string literal. Wrapping that literal in brackets lets
        // JSONArray unescape it, and the unescaped text is parsed again as the object.
        JSONObject param = new JSONObject(new JSONArray("[" + call.substring(21, call.length() - 1) + "]").getString(0));
        assertEquals("role-7", param.getString("pid"));
        assertEquals("4", param.getString("login_type"));
        assertEquals("1001", param.getString("app_id"));
        assertEquals("https://1001-open.service.example/", param.getString("domain"));
    }

    @Test
    public void thePagesSignMethodsGiveTheSignTheServerChecks() throws Exception {
        // The page registers its JSInterface under the name "JSInterface2".
        JSInterface js = (JSInterface) shadowOf((AdvancedWebView) openServicePage(serviceIntent())
                .findViewById(FYResUtils.getId("fyadvancewebview"))).getJavascriptInterface("JSInterface2");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "1001");
        params.put("pid", "role 7");
        // A space, a non-ASCII letter and punctuation make the sign depend on how values are
        // encoded, which has to agree with ReplacementServer.sign.
        params.put("content", "où? (a*b)'s");
        String json = new JSONObject(params).toString();
        String sign = ReplacementServer.sign(params, SdkTest.APP_KEY);
        assertEquals(sign, js.getServiceSign(json));
        // The two-argument form with "0" gives the same sign as the one-argument form.
        assertEquals(sign, js.getServiceSign(json, "0"));
        // The commit sign is the MD5 of the given query string used as it stands, with "&" and the
        // app key appended.
        assertEquals(ReplacementServer.md5("a=1&b=2&" + SdkTest.APP_KEY), js.getCommitServiceSign("a=1&b=2", "0"));
    }

    @Test
    public void theButtonsActOnTheWebViewAndCloseThePage() throws Exception {
        FYServiceActivity page = openServicePage(serviceIntent());
        ShadowWebView web = shadowOf((AdvancedWebView) page.findViewById(FYResUtils.getId("fyadvancewebview")));
        // Two history entries with the second current, so there is a page behind and none ahead.
        web.pushEntryToHistory("https://sdkcdn.service.example/cs/");
        web.pushEntryToHistory("https://sdkcdn.service.example/cs/question");
        // At a page start the arrows show which way there is a page to go to.
        web.getWebViewClient().onPageStarted(null, "https://sdkcdn.service.example/cs/question", null);
        assertEquals(FYResUtils.getDrawableId("fyservicelefticon"), shadowOf(background(page, "adbuttonhoutui")).getCreatedFromResId());
        assertEquals(FYResUtils.getDrawableId("fyservicerighticonnoend"), shadowOf(background(page, "adbuttonqianjin")).getCreatedFromResId());
        click(page, "adbuttonhoutui");
        click(page, "adbuttonqianjin");
        click(page, "adbuttonshuaxin");
        // Each button made exactly one call on the web view.
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());
        click(page, "adbuttonclose");
        // Closing both destroys the web view and finishes the activity.
        assertTrue(web.wasDestroyCalled() && page.isFinishing());
    }

    private String init(String roleId) throws Exception {
        final List<FYSResponse> responses = new ArrayList<>();
        FYSInitInfo info = new FYSInitInfo();
        info.setRoleId(roleId);
        // idleUntil runs the main looper until the callback has added a response, and fails after
        // ten seconds.
        FYService.getInstance().doInit(info, responses::add);
        SdkTest.idleUntil(() -> !responses.isEmpty());
        // Reduces the first response to its status and hint in one string, so each case is a
        // single assertEquals.
        return "{\"status\":" + responses.get(0).getStatus() + ",\"hint\":\"" + responses.get(0).getDataValue("hint") + "\"}";
    }

    private static Intent serviceIntent() {
        // The extras the service page is opened with in the tests that don't go through the
        // example.
        return new Intent().putExtra("uuid", "u1").putExtra("roleId", "r1");
    }

    private static FYServiceActivity openServicePage(Intent intent) {
        FYServiceActivity page = Robolectric.buildActivity(FYServiceActivity.class, intent).setup().get();
        // Runs the work the page posted to the main looper while being set up, before any test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Drawable background(Activity page, String id) {
        return page.findViewById(FYResUtils.getId(id)).getBackground();
    }

    private static void click(Activity page, String id) {
        View button = page.findViewById(FYResUtils.getId(id));
        button.performClick();
    }
}

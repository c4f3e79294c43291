package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.example.ExampleGameActivity;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.web.WebActivity;
import com.brivania.platform.widget.XTitleBar;
import com.brivania.stubs.server.AccountServer;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFlowTest {
    private ReplacementServer server;
    private AccountServer accounts;
    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTest.start("0", Pages.PLATFORM);
        accounts = new AccountServer(server);
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        Pages.init(game, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs a member in as the login pages do: api/user/login/ then SPLocalModel.setLoginInfo. */
    private AccountServer.Account member() throws Exception {
        AccountServer.Account account = accounts.addAccount("ann@example.com", "secret1");
        final String[] reply = new String[1];
        FYPHttpUtil.getInstance().userLogin("ann@example.com", "secret1", (ok, content, info) -> reply[0] = content);
        SdkTest.idleUntil(() -> reply[0] != null);
        SPLocalModel.getInstance().setLoginInfo(new JSONObject(reply[0]).getJSONObject("data"));
        return account;
    }

    private void visitor() throws Exception {
        FYPlatform.getInstance().doLogin(game);
        Pages.await("rl_visitor_platform");
        Pages.click("rl_visitor_platform");
        Pages.click("zoom_sure");
        SdkTest.idleUntil(() -> "1".equals(FYLoginUserInfo.getInstence().getIsvisitor()));
    }

    /** Starts the activity that the last startActivity asked for, as the system would. */
    private static <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(FYAPP.getInstance().getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Once the page has finished itself, the system destroys it and the game is on top again. */
    private static void closed(ActivityController<?> page) throws Exception {
        SdkTest.idleUntil(page.get()::isFinishing);
        page.pause().stop().destroy();
    }

    private static String string(String name) {
        return ResUtils.getStringRes(FYResUtils.getStringId(name));
    }

    private ActivityController<UserCenterActivity> openUserCenter() throws Exception {
        FYPlatform.getInstance().doUserCenter(game, null);
        ActivityController<UserCenterActivity> center = started(UserCenterActivity.class);
        SdkTest.idleUntil(() -> Pages.find("tv_username") != null && !Pages.text("tv_username").isEmpty());
        return center;
    }

    @Test
    public void theMemberPageShowsTheAccountTheServerReports() throws Exception {
        AccountServer.Account account = member();
        account.nickname = "Annie";
        account.ids.put("google", "g-1");
        openUserCenter();
        assertEquals("ann@example.com", Pages.text("tv_username"));
        assertEquals("Annie", Pages.text("tv_nickname"));
        assertEquals(string("emailbingding"), Pages.text("tv_bind_phone_state"));
        assertEquals(string("questionnotset"), Pages.text("tv_verified_state"));
        assertEquals(FYResUtils.getDrawableId("google"),
                shadowOf(((android.widget.ImageView) Pages.find("iv_qq_third_enable")).getDrawable()).getCreatedFromResId());
        assertEquals(FYResUtils.getDrawableId("facebookgray"),
                shadowOf(((android.widget.ImageView) Pages.find("iv_wechat_third_enable")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theVisitorPageShowsTheVisitorItsBindEntryAndSwitchAccount() throws Exception {
        visitor();
        ActivityController<UserCenterActivity> center = openUserCenter();
        assertEquals(FYLoginUserInfo.getInstence().getUsername(), Pages.text("tv_username"));
        Pages.click("ll_bind_platform");
        assertNotNull(Pages.await("rl_register_platform"));
        Pages.click("iv_close");
        Pages.click("tv_switch_account");
        closed(center);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(Pages.await("rl_visitor_platform"));
    }

    @Test
    public void aMemberChangesTheNickname() throws Exception {
        AccountServer.Account account = member();
        openUserCenter();
        Pages.click("ll_update_nickname");
        Pages.type("et_nickname", "   ");
        Pages.click("rl_sure");
        assertNotNull(Pages.find("et_nickname"));
        Pages.type("et_nickname", " Bobby ");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> Pages.find("et_nickname") == null);
        assertEquals(string("fychangnickname"), Pages.lastToast());
        assertEquals("Bobby", account.nickname);
        SdkTest.idleUntil(() -> "Bobby".equals(Pages.text("tv_nickname")));
    }

    @Test
    public void aMemberChangesThePasswordAndIsAskedToLogInAgain() throws Exception {
        AccountServer.Account account = member();
        ActivityController<UserCenterActivity> center = openUserCenter();
        Pages.click("ll_update_password");
        Pages.type("et_old_password", "wrong12");
        Pages.type("et_new_password", "better1");
        Pages.type("et_confirm_password", "better2");
        Pages.click("rl_sure_pwd");
        assertEquals(string("newoldpwdworng"), Pages.lastToast());
        Pages.type("et_confirm_password", "better1");
        Pages.click("rl_sure_pwd");
        SdkTest.idleUntil(() -> "The old password is incorrect".equals(Pages.lastToast()));
        Pages.type("et_old_password", "secret1");
        Pages.click("rl_sure_pwd");
        closed(center);
        assertTrue(account.passwordIs("better1"));
        assertFalse(account.passwordIs("secret1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(Pages.await("rl_visitor_platform"));
        assertEquals("ann@example.com", game.getFragmentManager().findFragmentByTag("").getArguments().getString("username"));
    }

    @Test
    public void theAnnouncementOpensSignedInTheWebPage() throws Exception {
        visitor();
        openUserCenter();
        Pages.click("zoom_info");
        WebActivity web = started(WebActivity.class).get();
        String url = shadowOf((WebView) web.findViewById(FYResUtils.getId("wb_content"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://login.example/announce/?"));
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        assertEquals(ReplacementServer.sign(params, SdkTest.APP_KEY), params.remove("sign"));
        assertEquals(ReplacementServer.md5(FYLoginUserInfo.getInstence().getUuid()), params.get("uuid"));
        assertEquals(FYLoginUserInfo.getInstence().getToken(), params.get("token"));
        assertEquals(View.GONE, web.findViewById(FYResUtils.getId("tb")).getVisibility());
    }

    @Test
    public void aPageWithATitleShowsItsTitleBarAndAPageWithNoUrlCloses() throws Exception {
        Navigater.doWeb("https://login.example/clause/service/?language=en", "Terms");
        ActivityController<WebActivity> terms = started(WebActivity.class);
        XTitleBar bar = terms.get().findViewById(FYResUtils.getId("tb"));
        assertTrue(bar.isShown());
        assertEquals("Terms", bar.getCenterTextView().getText().toString());
        bar.getChildAt(0).performClick();
        closed(terms);

        accounts.config.put("announce_uri", "");
        Pages.init(game, server);
        visitor();
        openUserCenter();
        Pages.click("zoom_info");
        assertTrue(started(WebActivity.class).get().isFinishing());
    }
}

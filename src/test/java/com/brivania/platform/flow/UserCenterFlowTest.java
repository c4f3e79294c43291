/*
 * Tests for the user center pages of a member and of a visitor, run against the stub account
 * server. They cover the profile display, changing the nickname and password, the announcement
 * page with its signed URL, and web pages with and without a title. setUp initialises the SDK
 * before each test. member() adds ann to the server and logs her in, and the tests then open the
 * center from the game and check both the pages and ann's server record.
 */
package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.web.WebActivity;
import com.brivania.platform.widget.XTitleBar;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFlowTest extends Pages.GameAndServer {
    /**
     * The listener from the latest init; visitor logins are run through it.
     */
    private Pages.Listener listener;

    @Before
    public void setUp() throws Exception {
        listener = Pages.init(game, server);
    }

    /** Logs a member in as the login pages do. */
    private AccountServer.Account member() throws Exception {
        AccountServer.Account account = accounts.addAccount("ann@example.com", "secret1");
        Pages.memberLogin("ann@example.com", "secret1");
        return account;
    }

    @Test
    public void theMemberPageShowsTheAccountTheServerReports() throws Exception {
        AccountServer.Account account = member();
        // These changes are made on the server after login, so the center can only show them by
        // reading the profile when it opens.
        account.nickname = "Annie";
        account.ids.put("google", "g-1");
        Pages.openUserCenter(game);
        assertEquals("ann@example.com", Pages.text("tv_username"));
        assertEquals("Annie", Pages.text("tv_nickname"));
        assertEquals(Pages.string("emailbingding"), Pages.text("tv_bind_phone_state"));
        assertEquals(Pages.string("questionnotset"), Pages.text("tv_verified_state"));
        // The first third-party icon shows the Google drawable because ids has a google entry;
        // with no facebook entry, the second shows facebookgray.
        assertEquals(FYResUtils.getDrawableId("google"),
                shadowOf(((android.widget.ImageView) Pages.find("iv_qq_third_enable")).getDrawable()).getCreatedFromResId());
        assertEquals(FYResUtils.getDrawableId("facebookgray"),
                shadowOf(((android.widget.ImageView) Pages.find("iv_wechat_third_enable")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theVisitorPageShowsTheVisitorItsBindEntryAndSwitchAccount() throws Exception {
        Pages.visitorLogin(game, listener);
        ActivityController<UserCenterActivity> center = Pages.openUserCenter(game);
        assertEquals(FYLoginUserInfo.getInstence().getUsername(), Pages.text("tv_username"));
        // A visitor's bind entry opens the register page, which iv_close dismisses.
        Pages.click("ll_bind_platform");
        assertNotNull(Pages.await("rl_register_platform"));
        Pages.click("iv_close");
        // Switching account closes the center, and the login dialog appears after a second of
        // simulated time.
        Pages.click("tv_switch_account");
        Pages.closed(center);
        Pages.passSeconds(1);
        assertNotNull(Pages.await("rl_visitor_platform"));
    }

    @Test
    public void aMemberChangesTheNicknameAndThePageClosesThoughTheReplyCameInTheBackground() throws Exception {
        AccountServer.Account account = member();
        ActivityController<UserCenterActivity> center = Pages.openUserCenter(game);
        Pages.click("ll_update_nickname");
        // A nickname of blanks is refused and the edit page stays open.
        Pages.type("et_nickname", "   ");
        Pages.click("rl_sure");
        assertNotNull(Pages.find("et_nickname"));
        // The surrounding spaces are trimmed, so the server stores Bobby.
        Pages.type("et_nickname", " Bobby ");
        Pages.find("rl_sure").performClick();
        // The center stays in the background until the success toast comes, and the edit page must
        // still close afterwards.
        Pages.inBackgroundUntil(center, () -> Pages.string("fychangnickname").equals(Pages.lastToast()));
        SdkTest.idleUntil(() -> Pages.find("et_nickname") == null);
        assertEquals("Bobby", account.nickname);
        SdkTest.idleUntil(() -> "Bobby".equals(Pages.text("tv_nickname")));
    }

    @Test
    public void aMemberChangesThePasswordAndIsAskedToLogInAgain() throws Exception {
        AccountServer.Account account = member();
        ActivityController<UserCenterActivity> center = Pages.openUserCenter(game);
        Pages.click("ll_update_password");
        Pages.type("et_old_password", "wrong12");
        Pages.type("et_new_password", "better1");
        Pages.type("et_confirm_password", "better2");
        Pages.click("rl_sure_pwd");
        // The mismatch between new password and repeat is caught on the page before any request.
        assertEquals(Pages.string("newoldpwdworng"), Pages.lastToast());
        Pages.type("et_confirm_password", "better1");
        Pages.click("rl_sure_pwd");
        // With matching new passwords, the wrong old password is refused by the server.
        SdkTest.idleUntil(() -> "The old password is incorrect".equals(Pages.lastToast()));
        Pages.type("et_old_password", "secret1");
        Pages.click("rl_sure_pwd");
        // A successful change closes the center; two seconds later the login dialog reopens with
        // ann's username.
        Pages.closed(center);
        assertTrue(account.passwordIs("better1"));
        assertFalse(account.passwordIs("secret1"));
        Pages.passSeconds(2);
        assertNotNull(Pages.await("rl_visitor_platform"));
        assertEquals("ann@example.com", game.getFragmentManager().findFragmentByTag("").getArguments().getString("username"));
    }

    @Test
    public void theAnnouncementOpensSignedInTheWebPage() throws Exception {
        Pages.visitorLogin(game, listener);
        Pages.openUserCenter(game);
        // zoom_info opens the announcement in a WebActivity.
        Pages.click("zoom_info");
        WebActivity web = Pages.started(WebActivity.class).get();
        String url = shadowOf((WebView) web.findViewById(FYResUtils.getId("wb_content"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://login.example/announce/?"));
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        // The sign parameter must match the signature that ReplacementServer.sign computes over
        // the query parameters with the test app key.
        assertEquals(ReplacementServer.sign(params, SdkTest.APP_KEY), params.remove("sign"));
        // The uuid is sent as its md5, while the token is sent unchanged.
        assertEquals(ReplacementServer.md5(FYLoginUserInfo.getInstence().getUuid()), params.get("uuid"));
        assertEquals(FYLoginUserInfo.getInstence().getToken(), params.get("token"));
        // The announcement page has no title, so its title bar is hidden.
        assertEquals(View.GONE, web.findViewById(FYResUtils.getId("tb")).getVisibility());
    }

    @Test
    public void aPageWithATitleShowsItsTitleBarAndAPageWithNoUrlCloses() throws Exception {
        // A page opened with a title shows that title in its bar, and the bar's first child closes
        // the page.
        Navigater.doWeb("https://login.example/clause/service/?language=en", "Terms");
        ActivityController<WebActivity> terms = Pages.started(WebActivity.class);
        XTitleBar bar = terms.get().findViewById(FYResUtils.getId("tb"));
        assertTrue(bar.isShown());
        assertEquals("Terms", bar.getCenterTextView().getText().toString());
        bar.getChildAt(0).performClick();
        Pages.closed(terms);

        // With an empty announce_uri fetched by a new init, the announcement page finishes as soon
        // as it starts.
        accounts.config.put("announce_uri", "");
        listener = Pages.init(game, server);
        Pages.visitorLogin(game, listener);
        Pages.openUserCenter(game);
        Pages.click("zoom_info");
        assertTrue(Pages.started(WebActivity.class).get().isFinishing());
    }
}

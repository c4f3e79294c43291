/*
 * Drives the login pages of account holders through the `Pages` helpers, which find, click and
 * type into views by resource-id name. The `game`, `server` and `accounts` fields come from
 * `Pages.GameAndServer`, where `accounts` is the stub account store. `setUp` gets a
 * `Pages.Listener`, which records SDK callbacks as strings in `events` together with the last
 * user, and adds two accounts sharing one password. `saveLogin` logs an account in and clears the
 * events, so each test sees only its own callbacks. Most tests end in `assertLoggedIn`, which
 * waits for loginSuccess with no fragment left before checking the user and the welcome bar.
 */
package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.localData.FYUserDataStorage;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.login.LoginDialog;
import com.brivania.platform.login.fblogin.FBLoginActivity;
import com.brivania.platform.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.web.WebActivity;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.stubs.server.AccountServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/**
 * The login paths of a player with an account: Facebook and Google, auto login, switch account, password login,
 * the country code and the customer-service entry; and the back key on the user center and the announcement page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginFlowTest extends Pages.GameAndServer {
    /**
     * Both accounts share `PASSWORD`, so any login test can use either one.
     */
    private static final String ANN = "ann@mail.example", BOB = "bob@mail.example", PASSWORD = "secret1";
    private Pages.Listener listener;

    @Before
    public void setUp() throws Exception {
        listener = Pages.init(game, server);
        accounts.addAccount(ANN, PASSWORD);
        accounts.addAccount(BOB, PASSWORD);
    }

    @Test
    public void facebookLoginFromTheFirstLoginPage() throws Exception {
        thirdPartyLogin("rl_Facebook_platform", FBLoginActivity.class, "facebook");
    }

    @Test
    public void googleLoginFromTheFirstLoginPage() throws Exception {
        thirdPartyLogin("rl_Goole_platform", GoogleLoginActivity.class, "google");
    }

    @Test
    public void autoLoginLogsTheSavedAccountInWithItsToken() throws Exception {
        // The earlier login leaves ANN saved, so `doLogin` shows the auto-login bar with a
        // switch-account button.
        String token = saveLogin(ANN);
        FYPlatform.getInstance().doLogin(game);
        Pages.await("tv_switch_account");
        assertEquals(ANN, Pages.text("tv_username"));
        // Letting two seconds pass without tapping switch account lets auto login go on by itself.
        Pages.passSeconds(2);
        assertLoggedIn(ANN);
        // The token matches the one from the earlier login, so auto login reused the saved token.
        assertEquals(token, FYLoginUserInfo.getInstence().getToken());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsOpensTheLoginDialogWithTheUsername() throws Exception {
        // Saved directly with a token the stub server never issued.
        FYUserInfo stale = new FYUserInfo();
        stale.setUuid("uuid-1");
        stale.setUsername(ANN);
        stale.setToken("token-the-server-forgot");
        FYUserDataStorage.saveAutoLoginUser(game, stale);
        FYPlatform.getInstance().doLogin(game);
        Pages.passSeconds(2);
        SdkTest.idleUntil(() -> "Your login has expired, please log in again".equals(Pages.lastToast()));
        // The auto-login bar is gone once the expiry toast shows.
        assertNull(Pages.find("tv_switch_account"));
        Pages.passSeconds(1);
        LoginDialog dialog = null;
        // Keeps the last `LoginDialog` found; if none is shown, `dialog` stays null and the next
        // line fails the test.
        for (Fragment f : game.getFragmentManager().getFragments()) {
            dialog = f instanceof LoginDialog ? (LoginDialog) f : dialog;
        }
        // The expired account's username is passed to the login dialog as its "username" argument.
        assertEquals(ANN, dialog.getArguments().getString("username"));
        assertTrue(Pages.find("rl_visitor_platform").isShown());
        assertFalse(listener.events.contains("loginSuccess"));
    }

    @Test
    public void switchAccountDeletesASavedAccountAndLogsTheOtherInWithOneTap() throws Exception {
        saveLogin(ANN);
        // BOB is saved last, so the switch page shows BOB first.
        saveLogin(BOB);
        Pages.openSwitchAccount(game);
        assertEquals(BOB, Pages.text("tv_username"));
        // Opening the dropdown, tapping the clear icon and confirming deletes BOB from the saved
        // accounts.
        Pages.click("zoom_dropdown");
        Pages.click("iv_clear");
        Pages.await("zoom_sure");
        Pages.click("zoom_sure");
        assertEquals(ANN, Pages.text("tv_username"));
        // Only ANN remains in the history, and no auto-login user is stored after the deletion.
        assertEquals(1, SPLocalModel.getInstance().getHistoryUsers().size());
        assertEquals("", FYUserDataStorage.loadAutoLoginUsers(game));
        Pages.click("zoom_login");
        assertLoggedIn(ANN);
    }

    @Test
    public void passwordLogin() throws Exception {
        saveLogin(BOB);
        Pages.openPasswordLogin(game);
        Pages.type("et_username", ANN);
        Pages.type("et_password", PASSWORD);
        Pages.click("zoom_login");
        assertLoggedIn(ANN);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndSendsNothingForAnEmptyField() throws Exception {
        saveLogin(BOB);
        Pages.openPasswordLogin(game);
        Pages.type("et_username", ANN);
        Pages.click("zoom_login");
        // With the password field empty, no progress dialog appears, showing no request was sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Pages.type("et_password", "wrong-password");
        Pages.click("zoom_login");
        SdkTest.idleUntil(() -> "Incorrect username or password".equals(Pages.lastToast()));
        // After the refusal the password field is still shown, so the page stays open.
        assertTrue(Pages.find("et_password").isShown());
        assertFalse(listener.events.contains("loginSuccess"));
    }

    @Test
    public void countryCodeComesFromTheLoginDataElseFromTheServer() throws Exception {
        AccountServer.Account ann = accounts.account(ANN);
        // The country code at login time is DE; it is changed to JP on the server only afterwards.
        ann.countryCode = "DE";
        saveLogin(ANN);
        ann.countryCode = "JP";
        FYPlatform.getInstance().getCountryCode();
        // Checked at once without idling: the code comes synchronously from the stored login data.
        assertEquals("countryCode:DE", listener.events.get(0));
        // An empty code at login forces a server lookup, so JP arrives asynchronously.
        ann.countryCode = "";
        saveLogin(ANN);
        ann.countryCode = "JP";
        FYPlatform.getInstance().getCountryCode();
        SdkTest.idleUntil(() -> listener.events.contains("countryCode:JP"));
    }

    @Test
    public void theServiceEntryOpensTheServicePage() throws Exception {
        FYPlatform.getInstance().doLogin(game);
        Pages.await("rl_serivce_platform");
        Pages.click("rl_serivce_platform");
        // Tapping the service entry must start `FYServiceActivity`, read from the application's
        // started-activity queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FYServiceActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backLeavesTheAnnouncementPageButNotTheUserCenterAndAFailedImageLeavesThePageShown() throws Exception {
        Pages.visitorLogin(game, listener);
        UserCenterActivity center = Pages.openUserCenter(game).get();
        pressBack(center);
        // Back on the user center leaves it running.
        assertFalse(center.isFinishing());
        Pages.click("zoom_info");
        WebActivity page = Pages.started(WebActivity.class).get();
        WebView web = page.findViewById(FYResUtils.getId("wb_content"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page loads, but one of its images fails (the web view here fetches nothing, so its client is told).
        client.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        client.onPageFinished(web, web.getUrl());
        // A sub-resource error must not bring up the reload view once the page finishes.
        assertEquals(View.GONE, page.findViewById(FYResUtils.getId("reloadview")).getVisibility());
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    private static void pressBack(Activity page) {
        // Both key-down and key-up are dispatched, as a real back press would deliver them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void thirdPartyLogin(String entry, Class<? extends Activity> page, String provider) throws Exception {
        Pages.thirdPartyLogin(game, listener, entry, page);
        String username = listener.user.getUsername();
        // The account the provider login landed on must have that provider's id linked on the
        // server.
        assertTrue(accounts.account(username).ids.containsKey(provider));
        assertLoggedIn(username);
    }

    /**
     * The welcome bar with the username, no dialog left, loginSuccess and FYLoginUserInfo of this account.
     */
    private void assertLoggedIn(String username) throws Exception {
        SdkTest.idleUntil(() -> listener.events.contains("loginSuccess")
                && game.getFragmentManager().getFragments().isEmpty());
        assertEquals(username, listener.user.getUsername());
        FYLoginUserInfo user = FYLoginUserInfo.getInstence();
        assertEquals(accounts.account(username).uid, user.getUserId());
        assertEquals(username, user.getUsername());
        assertFalse(user.getToken().isEmpty());
        // The welcome bar is the custom view of the latest toast, whose text must be the username.
        TextView bar = ShadowToast.getLatestToast().getView().findViewById(FYResUtils.getId("tvHelloBarUserMsg"));
        assertEquals(username, bar.getText().toString());
    }

    /**
     * Logs in as an earlier session did, which keeps the account on the device; returns its token.
     */
    private String saveLogin(String username) throws Exception {
        String token = Pages.memberLogin(username, PASSWORD).getString("token");
        listener.events.clear();
        return token;
    }
}

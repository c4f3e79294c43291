/*
 * Helpers for flow tests of the platform's pages, which drive the pages by resource name and idle
 * the main looper after every action so posted work has run. Lookups go through find, which
 * searches the windows of the top activity from the last-added one down and returns the first
 * shown match. The login helpers and page openers chain these steps: start a flow through
 * FYPlatform, await the view that marks the next step, then click it. Listener collects the game's
 * callbacks as strings that idleUntil conditions poll. GameAndServer gives a test class the fresh
 * server, account service and example game each test needs.
 */
package com.brivania.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.example.ExampleGameActivity;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.forgetPassword.securityquestion.SecurityQuestionFragment;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.register.confirmCode.ConfirmCodePresenter;
import com.brivania.platform.service.FYPService;
import com.brivania.platform.urlmanager.FYPDebugConfig;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.util.ResUtils;
import com.brivania.service.FYService;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.ReplacementServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the platform's pages as a player would: finds a view by its resource name in the windows on screen
 * (the activity, then dialogs above it), types into it and taps it; records what the game hears.
 */
public final class Pages {
    /**
     * The platform's singletons, cleared before each test.
     */
    public static final Class<?>[] PLATFORM = {FYPlatform.class, FYPlateConfig.class, APIConfig.class,
            FYPHttpUtil.class, SPLocalModel.class, FYLoginUserInfo.class, FYUserCenterInfo.class,
            FYUsercenterData.class, FYForgetQSecurity.class, MsgBus.class, FYPService.class, FYPDebugConfig.class,
            FYService.class};

    private Pages() {
    }

    /**
     * FYPlatform.doInit as a game calls it, against the replacement server started by SdkTest.start; returns
     * the listener that records what the game hears.
     */
    public static Listener init(Activity game, ReplacementServer server) throws Exception {
        // The app id and key are the ones SdkTest.start gave both the server and the core config.
        FYPlateConfig config = new FYPlateConfig();
        config.setAppId(SdkTest.APP_ID);
        config.setAppKey(SdkTest.APP_KEY);
        config.setChannelId("1");
        config.setSubChannelId("0");
        config.setDeviceId("device-1");
        config.setPlatform("android");
        Listener listener = new Listener();
        FYPlatform.getInstance().doInit(game, config, listener);
        // Returns once the listener has recorded any event, allowing up to ten seconds.
        SdkTest.idleUntil(() -> !listener.events.isEmpty());
        return listener;
    }

    /**
     * The shown view with this resource name, in the top-most window that has one; null when none.
     */
    public static View find(String idName) {
        int id = FYResUtils.getId(idName);
        // The window manager is reached through the top activity; its views are the roots of every
        // window added, the activity's and the dialogs'.
        List<View> roots = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(
                com.brivania.core.base.FYAPP.getInstance().getTopActivity().getWindowManager())).getViews());
        // Roots come in the order their windows were added, so reversing the list puts the latest
        // window, such as a dialog over the page, first.
        Collections.reverse(roots);
        for (View root : roots) {
            View view = shown(root, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        // Idles so that work posted by text listeners has run before the next step.
        idle();
    }

    public static void click(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on screen");
        }
        // performClick runs the click listener at once; the idle after it runs what that listener
        // posted.
        view.performClick();
        idle();
    }

    public static String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper until the view is on screen (replies of the server arrive on other threads first).
     */
    public static View await(String idName) throws Exception {
        // find is called again because idleUntil returns nothing of the condition's result.
        SdkTest.idleUntil(() -> find(idName) != null);
        return find(idName);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the game hears from the platform, one line an answer, such as "loginSuccess".
     */
    public static class Listener implements FYPlatformListener {
        /**
         * Callbacks may add to the list while the test thread reads it inside idleUntil
         * conditions, so the list is synchronized.
         */
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The user from the latest loginSuccess, null until one arrives.
         */
        public FYUserInfo user;

        @Override
        public void initFinish(boolean isSucess) {
            events.add("initFinish:" + isSucess);
        }

        @Override
        public void loginSuccess(FYUserInfo userInfo) {
            user = userInfo;
            events.add("loginSuccess");
        }

        @Override
        public void loginCancel() {
            events.add("loginCancel");
        }

        @Override
        public void loginFailure() {
            events.add("loginFailure");
        }

        @Override
        public void paySuccess() {
            events.add("paySuccess");
        }

        @Override
        public void payCancel() {
            events.add("payCancel");
        }

        @Override
        public void payFailure() {
            events.add("payFailure");
        }

        @Override
        public void logoutFinish() {
            events.add("logoutFinish");
        }

        @Override
        public void verifyRealName() {
            events.add("verifyRealName");
        }

        @Override
        public void getCountryCodeSuccess(String countryCode) {
            events.add("countryCode:" + countryCode);
        }
    }

    /**
     * The first shown view with this id under root (a hidden page beside the shown one may hold the same id).
     */
    private static View shown(View root, int id) {
        // isShown holds only when this view and all its ancestors are visible and attached, so a
        // match inside a hidden page is passed over and the search goes on.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // Searches depth-first in child order; for a view that isn't a ViewGroup the loop ends at
        // once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = shown(((ViewGroup) root).getChildAt(i), id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The string resource of this name, as the pages show it.
     */
    public static String string(String name) {
        return ResUtils.getStringRes(FYResUtils.getStringId(name));
    }

    /**
     * Moves the main looper's clock on, running the work posted with a delay (postDelayed, count-downs).
     */
    public static void passSeconds(int seconds) {
        // idleFor advances the looper's fake clock and runs, in order, the tasks that fall due
        // within the period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Starts the activity that the last startActivity asked for, as the system would.
     */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // The intent comes from the application's shadow, and getNextStartedActivity removes it
        // from the list, so each started activity is taken once.
        Intent intent = shadowOf(com.brivania.core.base.FYAPP.getInstance().getApplication()).getNextStartedActivity();
        // A different activity fails here with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Once the page has finished itself, the system destroys it and the page below is on top again.
     */
    public static void closed(ActivityController<?> page) throws Exception {
        // Waits up to ten seconds for the page to call finish, then drives pause, stop and
        // destroy, and idles so the work those steps posted has run.
        SdkTest.idleUntil(page.get()::isFinishing);
        page.pause().stop().destroy();
        idle();
    }

    /**
     * Runs the page the platform started (a sign-in page) until it finishes itself, then closes it.
     */
    public static void runStarted(Class<? extends Activity> type) throws Exception {
        closed(started(type));
    }

    /**
     * Taps the visitor row of the first login page that the game's doLogin shows, and its confirmation.
     */
    public static void startVisitorLogin(Activity game) throws Exception {
        FYPlatform.getInstance().doLogin(game);
        await("rl_visitor_platform");
        click("rl_visitor_platform");
        // zoom_sure must already be on screen: click doesn't wait, and fails at once if the
        // confirmation isn't shown.
        click("zoom_sure");
    }

    /**
     * A visitor login through the first login page, until the game hears loginSuccess.
     */
    public static void visitorLogin(Activity game, Listener listener) throws Exception {
        startVisitorLogin(game);
        SdkTest.idleUntil(() -> listener.events.contains("loginSuccess"));
    }

    /**
     * A login by a sign-in row of the first login page through the sign-in page it starts, until the game hears
     * loginSuccess.
     */
    public static void thirdPartyLogin(Activity game, Listener listener, String row, Class<? extends Activity> page)
            throws Exception {
        FYPlatform.getInstance().doLogin(game);
        await(row);
        click(row);
        // runStarted takes the next started activity, which must be of the given class, and runs
        // it until it finishes.
        runStarted(page);
        SdkTest.idleUntil(() -> listener.events.contains("loginSuccess"));
    }

    /**
     * A member login as the password-login page makes it: api/user/login/, then SPLocalModel.setLoginInfo with
     * the reply's data, which is returned.
     */
    public static JSONObject memberLogin(String username, String password) throws Exception {
        // A one-element array because the lambda can only write through an effectively final
        // variable; reply[0] stays null until the callback runs.
        String[] reply = new String[1];
        FYPHttpUtil.getInstance().userLogin(username, password, (connected, content, info) -> reply[0] = content);
        SdkTest.idleUntil(() -> reply[0] != null);
        // Fails with a JSONException when the reply isn't JSON or holds no data object.
        JSONObject data = new JSONObject(reply[0]).getJSONObject("data");
        // Saving the data as the page does makes this the account on the device, so a later
        // doLogin shows the auto-login dialog.
        SPLocalModel.getInstance().setLoginInfo(data);
        return data;
    }

    /**
     * With an account saved on the device, doLogin shows the auto-login dialog; its switch link leads to the
     * saved accounts.
     */
    public static void openSwitchAccount(Activity game) throws Exception {
        FYPlatform.getInstance().doLogin(game);
        await("tv_switch_account");
        click("tv_switch_account");
        // Runs work the tap posted with a delay before waiting for the drop-down.
        passSeconds(1);
        await("zoom_dropdown");
    }

    /**
     * The password-login page, reached from the saved accounts.
     */
    public static void openPasswordLogin(Activity game) throws Exception {
        openSwitchAccount(game);
        click("zoom_phone");
        await("et_username");
    }

    /**
     * The user center as the game opens it, once it shows the username.
     */
    public static ActivityController<UserCenterActivity> openUserCenter(Activity game) throws Exception {
        // doUserCenter only asks for the activity; started builds it, and the wait ends once its
        // username field has text.
        FYPlatform.getInstance().doUserCenter(game, null);
        ActivityController<UserCenterActivity> center = started(UserCenterActivity.class);
        SdkTest.idleUntil(() -> find("tv_username") != null && !text("tv_username").isEmpty());
        return center;
    }

    /**
     * The start of a flow test: the platform's singletons cleared, a fresh replacement server with the account
     * service, and the example game on screen; the server stops after the test.
     */
    public abstract static class GameAndServer {
        protected ReplacementServer server;
        protected AccountServer accounts;
        protected ExampleGameActivity game;
        protected ActivityController<ExampleGameActivity> gamePage;

        @Before
        public void startServerAndGame() throws Exception {
            // "0" is the debug setting the platform flows run with.
            server = SdkTest.start("0", PLATFORM);
            // A new process has had no taps: an earlier test's send-code or answer tap can't drop this one's.
            ReflectionHelpers.setStaticField(ConfirmCodePresenter.class, "lastClickTime", 0L);
            ReflectionHelpers.setStaticField(SecurityQuestionFragment.class, "lastClickTime", 0L);
            accounts = new AccountServer(server);
            // setup runs create, start and resume, so the game is the resumed top activity before
            // any test step.
            gamePage = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            game = gamePage.get();
        }

        @After
        public void stopServer() {
            server.stop();
        }
    }

    /**
     * The player leaves the game while a reply is on its way: the page pauses, the system saves its state and
     * stops it; once the reply has come (arrived holds), the player returns and the page starts again.
     */
    public static void inBackgroundUntil(ActivityController<?> page, Callable<Boolean> arrived)
            throws Exception {
        // saveInstanceState comes between pause and stop, as the system orders them. The page
        // stays stopped while the condition is polled, so replies arrive at a stopped page.
        page.pause().saveInstanceState(new Bundle()).stop();
        SdkTest.idleUntil(arrived);
        // restart then resume brings the page back through onRestart, onStart and onResume.
        page.restart().resume();
    }
}

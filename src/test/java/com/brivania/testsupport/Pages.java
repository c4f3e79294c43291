package com.brivania.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.service.FYPService;
import com.brivania.platform.urlmanager.FYPDebugConfig;
import com.brivania.service.FYService;
import com.brivania.stubs.server.ReplacementServer;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        FYPlateConfig config = new FYPlateConfig();
        config.setAppId(SdkTest.APP_ID);
        config.setAppKey(SdkTest.APP_KEY);
        config.setChannelId("1");
        config.setSubChannelId("0");
        config.setDeviceId("device-1");
        config.setPlatform("android");
        Listener listener = new Listener();
        FYPlatform.getInstance().doInit(game, config, listener);
        SdkTest.idleUntil(() -> !listener.events.isEmpty());
        return listener;
    }

    /**
     * The shown view with this resource name, in the top-most window that has one; null when none.
     */
    public static View find(String idName) {
        int id = FYResUtils.getId(idName);
        List<View> roots = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(
                com.brivania.core.base.FYAPP.getInstance().getTopActivity().getWindowManager())).getViews());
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
        idle();
    }

    public static void click(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on screen");
        }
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
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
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
        public void getCountryCodeSuccess(String s) {
            events.add("countryCode:" + s);
        }
    }

    /**
     * The first shown view with this id under root (a hidden page beside the shown one may hold the same id).
     */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = shown(((ViewGroup) root).getChildAt(i), id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}

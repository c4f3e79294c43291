/*
 * Tests of SPLocalModel.setLoginInfo and the local account store. A login JSON must fill
 * FYLoginUserInfo, tell the game listener of the login, add the user to the history and become the
 * auto-login user. setUp starts the stub server through SdkTest.start with the classes under test,
 * and tearDown stops it after each test.
 */
package com.brivania.platform.localData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.manager.FYPlatformListener;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.SdkTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SPLocalModelTest {
    private ReplacementServer server;
    /**
     * Collects the user passed to each loginSuccess call of the proxy listener.
     */
    private final List<FYUserInfo> loggedIn = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTest.start("0", FYPlatform.class, SPLocalModel.class, FYLoginUserInfo.class, FYPlateConfig.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject login(String uuid, String username, String token) throws Exception {
        // Builds a login reply whose uid is the uuid plus "-id", so "u1" gives "u1-id".
        return new JSONObject().put("uid", uuid + "-id").put("uuid", uuid).put("username", username).put("token", token);
    }

    @Test
    public void aLoginFillsTheUserKeepsTheAccountAndTellsTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FYPlateConfig config = new FYPlateConfig();
        // A dynamic proxy implements the listener without writing every method; it records
        // loginSuccess and returns null for every call.
        FYPlatformListener listener = (FYPlatformListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FYPlatformListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginSuccess")) {
                        loggedIn.add((FYUserInfo) args[0]);
                    }
                    return null;
                });
        FYPlatform.getInstance().doInit(activity, config, listener);
        // Nothing is saved before the first login, so no auto-login user exists yet.
        assertFalse(SPLocalModel.getInstance().isExistAutoLoginUser());

        // is_identity_authed 0 shows up below as a real-name flag of "0".
        SPLocalModel.getInstance().setLoginInfo(login("u1", "amy@example.com", "t1").put("is_identity_authed", 0));

        // doInit keeps the config it was given as the shared instance.
        assertSame(config, FYPlateConfig.getInstance());
        assertEquals("amy@example.com", loggedIn.get(0).getUsername());
        assertEquals("t1", loggedIn.get(0).getToken());
        assertEquals("amy@example.com", FYLoginUserInfo.getInstence().getUsername());
        assertEquals("0", FYLoginUserInfo.getInstence().getIsRealName());
        assertEquals("0", FYLoginUserInfo.getInstence().getLogincount());
        assertTrue(FYLoginUserInfo.getInstence().isLogin());
        assertEquals("t1", SPLocalModel.getInstance().getHistoryUsers().get(0).getToken());
        assertTrue(SPLocalModel.getInstance().isExistAutoLoginUser());
    }

    @Test
    public void historyKeepsTheLatestLoginFirstOnceAndForgetsARemovedAccount() throws Exception {
        // Before any login, the history is null rather than an empty list.
        assertNull(SPLocalModel.getInstance().getHistoryUsers());
        SPLocalModel.getInstance().setLoginInfo(login("u1", "amy", "t1"));
        SPLocalModel.getInstance().setLoginInfo(login("u2", "bob", "t2"));
        // Logging in as u1 again with token t3 replaces that user's entry and moves it to the
        // front, so the history stays [amy with t3, bob].
        SPLocalModel.getInstance().setLoginInfo(login("u1", "amy", "t3"));

        List<FYUserInfo> history = SPLocalModel.getInstance().getHistoryUsers();
        assertEquals(2, history.size());
        assertEquals("t3", history.get(0).getToken());
        assertEquals("bob", history.get(1).getUsername());
        // The auto-login store keeps a single user, the latest login, keyed by its uuid.
        JSONObject auto = new JSONObject(FYUserDataStorage.loadAutoLoginUsers(FYAPP.getInstance().getApplication()));
        assertEquals(1, auto.length());
        assertEquals("t3", auto.getJSONObject("u1").getString("token"));

        // Removing another account keeps the auto-login user; removing it forgets that too.
        FYUserDataStorage.removeUser(FYAPP.getInstance().getApplication(), "u2");
        assertTrue(SPLocalModel.getInstance().isExistAutoLoginUser());
        // Removing the last remaining account leaves no history and no auto-login user.
        FYUserDataStorage.removeUser(FYAPP.getInstance().getApplication(), "u1");
        assertNull(SPLocalModel.getInstance().getHistoryUsers());
        assertFalse(SPLocalModel.getInstance().isExistAutoLoginUser());
    }
}

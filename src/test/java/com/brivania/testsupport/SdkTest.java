/*
 * Sets up each SDK test as a fresh process. reset nulls the static instance fields of the named
 * classes. start resets the core classes and the given ones, empties the owned purchases list,
 * starts a ReplacementServer that knows the test app and points FYCoreConfigManager at it.
 * idleUntil drives the main looper while other threads deliver HTTP replies.
 */
package com.brivania.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.stubs.server.ReplacementServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What every test of the SDK starts with: singletons of an earlier test cleared, a fresh replacement server,
 * and the config pointing at it.
 */
public final class SdkTest {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "a108a0f386e90b8d";

    private SdkTest() {
    }

    /**
     * Clears the singletons of the given classes (and of FYAPP and FYCoreConfigManager) and the purchases owned,
     * starts a server that knows the test app, and points the SDK at it with the given debug setting.
     */
    public static ReplacementServer start(String debug, Class<?>... singletons) throws Exception {
        // FYAPP and FYCoreConfigManager are cleared first, so the config set below goes into a new
        // instance.
        reset(FYAPP.class, FYCoreConfigManager.class);
        reset(singletons);
        // Each test is a new device; the billing stand-in keeps owned purchases for the device.
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<?>) owned.get(null)).clear();
        // The server is started before rootUrl is read for the config.
        ReplacementServer server = new ReplacementServer().start();
        server.addApp(APP_ID, APP_KEY);
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        config.FY_GAME_APPID = APP_ID;
        config.FY_GAME_APPKEY = APP_KEY;
        config.FY_GAME_DEBUG = debug;
        config.FY_SERVER_URL = server.rootUrl();
        return server;
    }

    /**
     * Robolectric keeps static fields from one test to the next; a process of the game starts without them.
     */
    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                // Only static fields whose declared type is exactly the class are nulled, such as
                // an instance holder; other statics, such as a static long, keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == c) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Runs the main looper until condition holds (replies of real HTTP calls arrive from other threads first).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition fails, so a condition that becomes
            // true late still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives other threads time to post their replies to the main looper's
            // queue.
            Thread.sleep(10);
        }
    }
}

/*
 * Loads the game's asset config once per process and exposes its keys as public fields. The
 * properties load in a field initialiser through FYAPP's Application, before the constructor
 * copies the known keys, and the first getInstance call does all the reading. getConfig stays open
 * for other modules that keep their own keys in the same file.
 */
package com.brivania.core.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read once from the asset file that the game ships (CONFIG_FILE, KEY=value lines).
 * A key that the file leaves out is "".
 */
public class FYCoreConfigManager {
    public static final String CONFIG_FILE = "fy_config.properties";

    private static volatile FYCoreConfigManager instance;

    public String FY_GAME_APPID;
    public String FY_GAME_APPKEY;
    public String FY_GAME_CHANNELID;
    public String FY_GAME_DEBUG;
    public String FY_GAME_ORIENTATION;
    // When set, every request goes to this root, with the original host as its first path segment.
    public String FY_SERVER_URL;

    /**
     * Field initialisers run before the constructor body, so properties is already loaded when the
     * getConfig calls below read it.
     */
    private final Properties properties = loadConfig();

    private FYCoreConfigManager() {
        FY_GAME_APPID = getConfig("FY_GAME_APPID");
        FY_GAME_APPKEY = getConfig("FY_GAME_APPKEY");
        FY_GAME_CHANNELID = getConfig("FY_GAME_CHANNELID");
        FY_GAME_DEBUG = getConfig("FY_GAME_DEBUG");
        FY_GAME_ORIENTATION = getConfig("FY_GAME_ORIENTATION");
        FY_SERVER_URL = getConfig("FY_SERVER_URL");
    }

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            synchronized (FYCoreConfigManager.class) {
                if (instance == null) {
                    instance = new FYCoreConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A value of the config file, "" when it is missing; other modules keep their settings in the same file.
     */
    public String getConfig(String key) {
        // The default "" is trimmed like any other value, so a key set to spaces also reads as "".
        return properties.getProperty(key, "").trim();
    }

    private static Properties loadConfig() {
        Properties properties = new Properties();
        Application application = FYAPP.getInstance().getApplication();
        // Without an Application, the empty Properties make every field "".
        if (application == null) {
            return properties;
        }
        // try-with-resources closes the asset stream even when load fails. A missing or unreadable
        // file is logged and leaves whatever keys were loaded before the error.
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            FYLog.e("config file " + CONFIG_FILE + " not read: " + e);
        }
        return properties;
    }
}

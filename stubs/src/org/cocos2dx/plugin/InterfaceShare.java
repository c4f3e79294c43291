package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * STAND-IN for cocos2d-x plugin-x's share plug-in interface (the game's cocos project brings the real one).
 */
public interface InterfaceShare {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void share(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}

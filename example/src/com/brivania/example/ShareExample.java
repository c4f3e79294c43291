/*
 * Sets the share-result listener, loads the Facebook share class by reflection through its Context
 * constructor, passes debug developer info, then shares a link and a photo. Each share reports
 * through ShareWrapper.listener, which prints one share result line, so ExampleRun waits for two.
 */
package com.brivania.example;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.plugin.InterfaceShare;
import org.cocos2dx.plugin.ShareWrapper;

import java.io.PrintStream;
import java.util.Hashtable;

/**
 * The host's part of the Facebook share plug-in, once: it loads FbShare by name with the activity, as plugin-x
 * does, passes developer info, and shares a link and a photo. The results arrive through ShareWrapper once the
 * main thread runs.
 */
public final class ShareExample {
    private ShareExample() {
    }

    public static void run(Activity activity, final PrintStream out) {
        // Set before the class is loaded, so it is in place for both shares.
        ShareWrapper.listener = new ShareWrapper.ShareResultListener() {
            @Override
            public void onShareResult(InterfaceShare plugin, int ret, String msg) {
                out.println("share result: " + ret + " " + msg);
            }
        };
        InterfaceShare share;
        try {
            share = (InterfaceShare) Class.forName("org.cocos2dx.plugin.FbShare")
                    .getDeclaredConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor is printed, and the method returns with no share
            // attempted.
            out.println("FbShare not loaded: " + e);
            return;
        }
        Hashtable<String, String> devInfo = new Hashtable<>();
        devInfo.put("debug", "true");
        share.configDeveloperInfo(devInfo);

        Hashtable<String, String> link = new Hashtable<>();
        // The two maps differ in iShareType and in the keys that go with it: link, title and quote
        // here, image and caption below.
        link.put("iShareType", "1");
        link.put("sLinkUrl", "https://game.example/invite");
        link.put("sTitle", "Come and play");
        link.put("sQuote", "I just reached level 10");
        share.share(link);

        Hashtable<String, String> photo = new Hashtable<>();
        photo.put("iShareType", "2");
        photo.put("sImageUrl", "https://game.example/screenshot.png");
        photo.put("sCaption", "My best score");
        share.share(photo);
    }
}

package com.brivania.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.stubs.server.DebugServer;
import com.brivania.stubs.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

/**
 * Runs the example game under Robolectric against the replacement server and prints what happens:
 * mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static final String APP_ID = "1001";
    private static final String APP_KEY = "a1b2c3d4e5f6a7b8";

    @Test
    public void run() throws Exception {
        ReplacementServer server = new ReplacementServer().start();
        server.addApp(APP_ID, APP_KEY);
        DebugServer debugServer = new DebugServer(server);
        // What the game's fy_config.properties would say, with the debugger on and the server on this machine.
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        config.FY_GAME_APPID = APP_ID;
        config.FY_GAME_APPKEY = APP_KEY;
        config.FY_GAME_DEBUG = "1";
        config.FY_SERVER_URL = server.rootUrl();
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            idle();
            AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("debugger asks: " + shadowOf(password).getTitle());
            ((EditText) shadowOf(password).getView()).setText(APP_KEY.substring(0, 6));
            password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            game.logStep("login", "player 42 logged in");
            game.logStep("pay", "order 7 paid");
            waitFor(() -> debugServer.records.size() >= 2);
            TextView overlay = null;
            for (android.view.View root : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
                if (root.findViewById(FYResUtils.getId("fydebuger_tv0")) != null) {
                    overlay = root.findViewById(FYResUtils.getId("fydebuger_tv0"));
                }
            }
            System.out.println("debugger overlay:\n" + (overlay == null ? "" : overlay.getText()));
            for (Map<String, String> record : debugServer.records) {
                System.out.println("debug server received: " + record);
            }
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }
}

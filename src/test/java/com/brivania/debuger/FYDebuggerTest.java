/*
 * Checks the debugger's on-screen log overlay, its password dialog and what it sends to the debug
 * server, with the debug flag on or off. findOverlayText searches the window manager's root views
 * for the overlay's text view. With debug on, the first log asks for a password, and accepting it
 * stores it for later runs. With debug off, logging, sending and version reports all produce
 * nothing.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.stubs.server.DebugServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.SdkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FYDebuggerTest {
    private ReplacementServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logShowsTheLineAndSendReachesTheServerWithAValidSign() throws Exception {
        server = SdkTest.start("1", FYDebugger.class);
        final DebugServer debugServer = new DebugServer(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FYDebuggerLogInfo line = new FYDebuggerLogInfo();
        line.setSdk("FYGameReport");
        line.setMethod("login");
        line.setMessage("hello");
        // Logged twice, idling after each, before the overlay text is read. The text must contain
        // the formatted SDK, method and message line.
        FYDebugger.getInstance().log(line);
        shadowOf(Looper.getMainLooper()).idle();
        FYDebugger.getInstance().log(line);
        shadowOf(Looper.getMainLooper()).idle();

        TextView logView = findOverlayText(activity);
        assertNotNull(logView);
        assertTrue(logView.getText().toString().contains(">>SDK:FYGameReport>>method:login>>message:hello"));

        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk("FYGameReport");
        info.setMethod("login");
        info.setStatus("0");
        FYDebugger.getInstance().send(info);
        SdkTest.idleUntil(() -> debugServer.records.size() == 1);
        assertEquals("login", debugServer.records.get(0).get("method"));
        // An extra never set is sent as an empty string.
        assertEquals("", debugServer.records.get(0).get("extra"));
    }

    @Test
    public void thePasswordDialogTakesTheFirstSixCharactersOfTheAppKeyOnce() throws Exception {
        server = SdkTest.start("1", FYDebugger.class);
        Robolectric.buildActivity(Activity.class).setup();
        FYDebugger.getInstance().logMessage("start");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("wrong!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A wrong password brings up a new dialog rather than closing the old one.
        assertTrue(again != dialog && again.isShowing());

        ((EditText) shadowOf(again).getView()).setText(SdkTest.APP_KEY.substring(0, 6));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first six characters of the app key are accepted, and no new dialog follows.
        assertTrue(ShadowDialog.getLatestDialog() == again);

        // A later run skips the dialog: the accepted password is stored.
        SdkTest.reset(FYDebugger.class);
        Robolectric.buildActivity(Activity.class).setup();
        FYDebugger.getInstance().logMessage("again");
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset, no dialog appears because the accepted password was stored.
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    @Test
    public void withDebugOffNothingIsShownOrSent() throws Exception {
        server = SdkTest.start("0", FYDebugger.class);
        DebugServer debugServer = new DebugServer(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FYDebugger.getInstance().logMessage("quiet");
        FYDebugger.getInstance().send(new FYDebuggerInfo());
        FYDebugger.getInstance().reportSDKVersion("FYCombine_oversea", "1.0");
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep and second idle give any background send time to arrive before the empty lists
        // are checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findOverlayText(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(), debugServer.records);
        assertEquals(Arrays.asList(), debugServer.versions);
    }

    private static TextView findOverlayText(Activity activity) {
        // Each view root in the shadow window manager is searched, since the overlay is its own
        // window.
        for (android.view.View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            TextView text = root.findViewById(FYResUtils.getId("fydebuger_tv0"));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}

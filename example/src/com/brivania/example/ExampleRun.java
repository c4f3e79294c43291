/*
 * Drives the example game end to end in one JUnit test under Robolectric. It starts a replacement
 * server with debug, account, combine and pay handlers, builds the game activity, answers the
 * debugger's password dialog, then runs a sequence of parts. Each part swaps
 * ExampleGameActivity.out for a fresh buffer, runs its steps, idles until its expected word
 * appears often enough, and prints the buffer. The order matters: init comes before login, login
 * before the visitor pay, and logout before the last pay. The server is stopped in finally even
 * when a part throws.
 */
package com.brivania.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivania.combine.FYCombine;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.CombineServer;
import com.brivania.stubs.server.DebugServer;
import com.brivania.stubs.server.PayServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs the example game under Robolectric against the replacement server, taps the SDK's pages as a player
 * would, and prints what the game hears and what the servers received:
 * mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // What the game's fy_config.properties would say, with the debugger on and the servers on this machine.
        ReplacementServer server = SdkTest.start("1");
        DebugServer debugServer = new DebugServer(server);
        AccountServer accountServer = new AccountServer(server);
        // CombineServer is given the account server's hasSession check, so combine login checks
        // answer according to the sessions the account server holds.
        CombineServer combineServer = new CombineServer(server, accountServer::hasSession);
        // Constructed with the server and combineServer and not referenced again; only its
        // construction matters here.
        new PayServer(server, combineServer);
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            Pages.idle();
            AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("debugger asks: " + shadowOf(password).getTitle());
            ((EditText) shadowOf(password).getView()).setText(SdkTest.APP_KEY.substring(0, 6));
            password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            part("start", "initCallback", 1, out -> game.startSdk());
            part("login: the player picks visitor play in the login dialog", "loginCallback", 1, out -> {
                game.login();
                tap("rl_visitor_platform");
                tap("zoom_sure");
            });
            part("pay: a visitor sees the pay tip and pays anyway; the billing stand-in answers unpaid", "payCallback", 1, out -> {
                game.buy("order-1", "gem100");
                tap("zoom_cancel");
            });
            part("pay with a field left empty", "payCallback", 1, out -> game.buy("order-3", ""));
            part("user center", "opens", 1, out -> {
                game.openUserCenter();
                Pages.idle();
                Intent started = shadowOf(game).getNextStartedActivity();
                out.println("the user center opens: " + started.getComponent().getClassName());
            });
            part("country code", "getCountryCodeCallback", 1, out -> FYCombine.getInstance().getCountryCode());
            // Logs out first so this pay runs with no logged-in player; the part waits for the one
            // payCallback the game prints in answer.
            part("logout, then pay", "payCallback", 1, out -> {
                FYCombine.getInstance().doLogout();
                game.buy("order-4", "gem100");
            });
            part("exit", "exitGameCallback", 1, out -> FYCombine.getInstance().doExitGame());
            part("the script bridge pays", "FYCombinePayCallback", 1, out -> {
                // The lambda given to bridgeDoInit prints every key and JSON it receives, and that
                // is where FYCombinePayCallback, the word this part waits for, gets printed.
                FYCombine.getInstance().bridgeDoInit("{\"gameVersion\":\"1.0\"}", (key, json) -> out.println(key + " " + json));
                FYCombine.getInstance().bridgeCallFunc("doPay", "{\"roleId\":\"role-7\",\"productId\":\"gem100\","
                        + "\"amount\":\"0.99\",\"orderId\":\"order-5\",\"notifyURL\":\"https://game.example/paid\"}");
            });
            part("customer service", "showService", 1, out -> ServiceExample.run(game, server, out));
            part("ad and game reports", "second game report server received logout", 1,
                    out -> ReportExample.run(game, server, out));
            part("Facebook share plug-in", "share result", 2, out -> ShareExample.run(game, out));

            TextView overlay = (TextView) Pages.find("fydebuger_tv0");
            // When no overlay view is found, lines is empty and the loop below prints nothing.
            String[] lines = overlay == null ? new String[0] : overlay.getText().toString().split("\n");
            System.out.println("--- the debugger overlay's last lines");
            // Prints at most the last five lines: with 12 lines, i runs from 7 to 11; with 3
            // lines, from 0 to 2.
            for (int i = Math.max(0, lines.length - 5); i < lines.length; i++) {
                System.out.println(lines[i]);
            }
            System.out.println("--- the debug server kept " + debugServer.records.size() + " records");
        } finally {
            server.stop();
        }
    }

    interface Part {
        void run(PrintStream out) throws Exception;
    }

    /**
     * Runs one part of the example game and prints what it printed, once it has printed its last word so often.
     */
    private static void part(String name, final String lastWord, final int times, Part part) throws Exception {
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.out.println("--- " + name);
        ExampleGameActivity.out = new PrintStream(printed, true, "UTF-8");
        part.run(ExampleGameActivity.out);
        // Waits until lastWord occurs at least times times. split with limit -1 keeps trailing
        // empty pieces, so n occurrences give n+1 pieces: one payCallback line splits into 2
        // pieces, and 2 > 1 ends the wait. lastWord is read as a regular expression, which works
        // for the plain words used here.
        SdkTest.idleUntil(() -> printed.toString("UTF-8").split(lastWord, -1).length > times);
        System.out.print(printed.toString("UTF-8"));
    }

    /**
     * Taps the view of that name in the top-most window that shows one, once it is there.
     */
    private static void tap(String idName) throws Exception {
        // Waits for the view to exist before clicking, because it may appear only after the call
        // that opens its page has returned.
        Pages.await(idName);
        Pages.click(idName);
    }
}

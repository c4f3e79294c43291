/*
 * Exercises the game-report bridge under Robolectric against a stub server and checks which fields
 * reach each report collector. `start` boots the SDK with the given debug flag for the listed
 * classes and wraps the stub server in a `ReportServer`, whose `game` and `compat` collections
 * hold the reports received per type. Each test triggers reports through `bridgeCallFunc`, `open`
 * or the lifecycle callbacks. It then waits with `SdkTest.idleUntil` until the expected number of
 * reports has arrived, and compares joined fields, with "/" between a report's fields and ","
 * between reports. `tearDown` stops the server that `start` created, so every test must call
 * `start` first.
 */
package com.brivania.gamereport;

import static com.brivania.adreport.FYADReportTest.join;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.gamereport.datastorage.FYGStorage;
import com.brivania.gamereport.manager.FYGURLManager;
import com.brivania.stubs.server.DebugServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.stubs.server.ReportServer;
import com.brivania.testsupport.SdkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FYGameReportTest {
    /**
     * Shared role JSON for createRole, updateRole, login and enterGame; its roleId r1 and serverId
     * 3 reappear as the game pid "r1_s3" and the compat pid "r1".
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"serverId\":\"3\",\"userId\":\"u1\",\"roleName\":\"Ann\",\"level\":\"5\"}";
    private ReplacementServer server;
    private ReportServer reports;

    /**
     * The debug argument is passed straight to `SdkTest.start`; "1" is used only where refused
     * reports must be recorded by a `DebugServer`.
     */
    private FYGameReport start(String debug) throws Exception {
        server = SdkTest.start(debug, FYGameReport.class, FYGStorage.class, FYGURLManager.class, FYDebugger.class);
        reports = new ReportServer(server, SdkTest.APP_ID);
        return FYGameReport.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachReportReachesTheGameHostAndTheSecondServer() throws Exception {
        FYGameReport report = start("0");
        report.bridgeCallFunc("activity", "{\"gameVersion\":\"1.0\"}");
        report.bridgeCallFunc("user", "{\"userId\":\"u1\",\"username\":\"ann\"}");
        report.bridgeCallFunc("accountLogin", "{\"userId\":\"u1\"}");
        report.bridgeCallFunc("createRole", ROLE);
        report.bridgeCallFunc("updateRole", ROLE);
        report.bridgeCallFunc("login", ROLE);
        report.bridgeCallFunc("enterGame", ROLE);
        report.bridgeCallFunc("record", "{\"roleId\":\"r1\",\"serverId\":\"3\",\"mission\":\"m1\",\"item\":\"sword\","
                + "\"itemNum\":\"1\",\"itemRemain\":\"2\",\"currency\":\"gold\",\"currencyNum\":\"-5\",\"currencyRemain\":\"95\"}");
        report.bridgeCallFunc("mission", "{\"roleId\":\"r1\",\"serverId\":\"3\",\"mission\":\"m1\",\"status\":\"1\"}");
        report.bridgeCallFunc("pay", "{\"roleId\":\"r1\",\"serverId\":\"3\",\"productId\":\"gems\"}");
        report.bridgeCallFunc("event", "{\"event\":\"shop\",\"key\":\"open\",\"value\":\"1\",\"roleId\":\"r1\"}");
        report.bridgeCallFunc("open", "");
        report.bridgeCallFunc("logout", "");
        // Thirteen bridge calls were made above, so the wait is for one report per call on each
        // collector before any assertion runs.
        SdkTest.idleUntil(() -> reports.game.count() == 13 && reports.compat.count() == 13);
        // createRole and updateRole both arrive under "player", told apart by update 0 and 1, with
        // pid built from roleId and serverId.
        assertEquals("0/r1_s3,1/r1_s3", join(reports.game.get("player"), "update", "pid"));
        // login and logout share the "login" type and differ only in the logout flag, 0 then 1.
        assertEquals("0,1", join(reports.game.get("login"), "logout"));
        assertEquals("gems", reports.game.get("pay").get(0).get("product_identity"));
        assertEquals("-5/95", join(reports.game.get("record"), "currencyNum", "currencyRemain"));
        assertEquals("shop/open/1", join(reports.game.get("event"), "event", "key", "value"));
        // The compat collector gets the same event under the plural names events, keys and values,
        // plus the role's pid.
        assertEquals("shop/open/1/r1", join(reports.compat.get("event"), "events", "keys", "values", "pid"));
        assertEquals("1/r1", join(reports.compat.get("logout"), "logout", "pid"));
        assertEquals("m1/1", join(reports.compat.get("mission"), "mission", "status"));
    }

    @Test
    public void theLoginHeartbeatsGoAfterTheirIntervalsAndTheMainOneNotInTheBackground() throws Exception {
        FYGameReport report = start("0");
        report.bridgeCallFunc("login", ROLE);
        SdkTest.idleUntil(() -> reports.game.get("login").size() == 1 && reports.compat.get("login").size() == 1);
        // Advancing the main looper by `TIMER_DELAY` seconds lets the game heartbeat fire, seen as
        // a second game "login" report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReport.TIMER_DELAY));
        SdkTest.idleUntil(() -> reports.game.get("login").size() == 2);
        // After `onStop`, a further delay brings only the compat heartbeat; the final assertion
        // still expects exactly two game login reports.
        report.onStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReport.TIMER_DELAY));
        SdkTest.idleUntil(() -> reports.compat.get("login").size() == 2);
        // The first login report carries shortlogin 1 and the heartbeat carries no shortlogin at
        // all, on both collectors.
        assertEquals("1/r1,null/r1", join(reports.compat.get("login"), "shortlogin", "pid"));
        assertEquals("0/1,0/null", join(reports.game.get("login"), "logout", "shortlogin"));
    }

    @Test
    public void noHeartbeatGoesAfterLogout() throws Exception {
        FYGameReport report = start("0");
        report.bridgeCallFunc("login", ROLE);
        report.bridgeCallFunc("logout", "");
        SdkTest.idleUntil(() -> reports.game.get("login").size() == 2 && reports.compat.get("logout").size() == 1);
        // Waits the compat heartbeat interval after logout, long enough for a compat heartbeat had
        // one been scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReportCompat.TIMER_DELAY));
        // A later report that has arrived: a heartbeat would have been sent before it.
        report.bridgeCallFunc("open", "");
        SdkTest.idleUntil(() -> reports.game.get("open").size() == 1 && reports.compat.get("open").size() == 1);
        // Only the login and the logout report exist on the game side, and the compat side holds
        // just the initial login.
        assertEquals("0,1", join(reports.game.get("login"), "logout"));
        assertEquals(1, reports.compat.get("login").size());
    }

    @Test
    public void aRefusedRoleReportIsRecordedUnderCreateRoleOrUpdateRole() throws Exception {
        FYGameReport report = start("1");
        final DebugServer debugServer = new DebugServer(server);
        // A wrong app key makes both role reports fail their signature check; the key is restored
        // before idling, yet both records must still read sign error.
        FYCoreConfigManager.getInstance().FY_GAME_APPKEY = "not-the-app-key";
        report.bridgeCallFunc("createRole", ROLE);
        report.bridgeCallFunc("updateRole", ROLE);
        FYCoreConfigManager.getInstance().FY_GAME_APPKEY = SdkTest.APP_KEY;
        SdkTest.idleUntil(() -> debugServer.records.size() == 2);
        assertEquals("createRole/0/sign error,updateRole/0/sign error", join(debugServer.records, "method", "status", "message"));
    }

    @Test
    public void openIsOvertimeOnlyAfterNinetySecondsAndARestartOnlyAfterEightHours() throws Exception {
        FYGameReport report = start("0");
        long now = System.currentTimeMillis() / 1000;
        report.open();
        // The last open time is stored as epoch seconds in a string; backdating it by 91 s puts it
        // just past the ninety-second mark without waiting.
        new FYStorageUtils().setString(FYGameReport.FLAG_LAST_OPEN_TIME, "" + (now - 91));
        report.open();
        report.open();
        report.onRestart();
        // Backdating by `OVERTIME_INTERVAL` plus one second puts the stored time just past the
        // restart threshold.
        new FYStorageUtils().setString(FYGameReport.FLAG_LAST_OPEN_TIME, "" + (now - FYGameReport.OVERTIME_INTERVAL - 1));
        report.onRestart();
        // Five calls above are expected to produce four open reports on each collector, with
        // identical open_type and overtime pairs on both.
        SdkTest.idleUntil(() -> reports.game.get("open").size() == 4 && reports.compat.get("open").size() == 4);
        assertEquals("1/0,1/0,1/1,2/1", join(reports.game.get("open"), "open_type", "overtime"));
        assertEquals("1/0,1/0,1/1,2/1", join(reports.compat.get("open"), "open_type", "overtime"));
    }
}

/*
 * Drives the ad report singleton through its bridge entry points against a replacement server and
 * checks what the ad host receives. The tests cover the parameters each action carries, one
 * activation per game version and one new-user report per user, a refused request turning into a
 * debugger record, the timed login resend, the open-type and overtime rules, and queued delivery
 * across a restart. Each test calls start, which sets server for tearDown to stop. Reports arrive
 * asynchronously, so assertions wait with SdkTest.idleUntil and compare lists through the sorting
 * join.
 */
package com.brivania.adreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.adreport.datastorage.FYADStorage;
import com.brivania.adreport.manager.FYADURLManager;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.gamereport.FYGameReport;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYADReportTest {
    /**
     * Shared by login and enterGame. The login's pid is expected as r1_s3 from roleId r1 and
     * serverId 3, while pay's pid is the bare roleId.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"serverId\":\"3\",\"userId\":\"u1\"}";
    private ReplacementServer server;
    private ReportServer reports;

    /**
     * server must be set before anything can fail, since tearDown stops it unconditionally.
     * reports sits on the same server and app id, and its ad map holds what the ad host accepted,
     * keyed by lower-case action name.
     */
    private FYADReport start(String debug) throws Exception {
        server = SdkTest.start(debug, FYADReport.class, FYADStorage.class, FYADURLManager.class, FYDebugger.class,
                FYGameReport.class, FYGStorage.class, FYGURLManager.class);
        reports = new ReportServer(server, SdkTest.APP_ID);
        return FYADReport.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachReportReachesTheAdHostSignedAndTheChildChannelIsKept() throws Exception {
        FYADReport report = start("0");
        // The child channel the host serves for key "1" is expected to be kept in storage under
        // FY_AD_STORAGE_CHILD_CHANNEL_ID once the reports have gone.
        reports.childChannels.put("1", "1-ads-7");
        report.bridgeCallFunc("activity", "{\"gameVersion\":\"1.0\"}");
        report.bridgeCallFunc("user", "{\"userId\":\"u1\",\"username\":\"ann\"}");
        report.bridgeCallFunc("accountLogin", "{\"userId\":\"u1\"}");
        report.bridgeCallFunc("login", ROLE);
        report.bridgeCallFunc("enterGame", ROLE);
        report.bridgeCallFunc("pay", "{\"roleId\":\"r1\",\"serverId\":\"3\",\"productId\":\"gems\",\"amount\":\"0.99\"}");
        report.bridgeCallFunc("open", "");
        // Keys as the host records them: the bridge names accountLogin and enterGame arrive
        // lower-cased.
        final String[] actions = {"activity", "user", "accountlogin", "login", "entergame", "pay", "open"};
        // Reports go out side by side, so this waits until every action has at least one entry
        // rather than for a fixed order.
        SdkTest.idleUntil(() -> {
            for (String action : actions) {
                if (reports.ad.get(action).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        assertEquals("1.0", reports.ad.get("activity").get(0).get("gv"));
        assertEquals("ann", reports.ad.get("user").get(0).get("username"));
        assertEquals("r1_s3", reports.ad.get("login").get(0).get("pid"));
        assertEquals("r1", reports.ad.get("pay").get(0).get("pid"));
        assertEquals("0.99", reports.ad.get("pay").get(0).get("payment"));
        // An open call with an empty JSON string is expected as open_type 1.
        assertEquals("1", reports.ad.get("open").get(0).get("open_type"));
        assertEquals("1-ads-7", new FYStorageUtils().getString("FY_AD_STORAGE_CHILD_CHANNEL_ID"));
    }

    @Test
    public void activationAndNewUserGoOncePerVersionAndUserAndGameReportsDoNotSilenceThem() throws Exception {
        FYADReport report = start("0");
        // The game report sends the same version and user first. The ad report must still send its
        // own, so the ad report's once-only marks are kept apart from the game report's.
        FYGameReport.getInstance().bridgeCallFunc("activity", "{\"gameVersion\":\"1.0\"}");
        FYGameReport.getInstance().bridgeCallFunc("user", "{\"userId\":\"u1\"}");
        // Version 1.0 twice and then 1.1 should give exactly two activity reports. The users u1,
        // u1 and u2 likewise should give two user reports.
        for (String version : new String[]{"1.0", "1.0", "1.1"}) {
            report.bridgeCallFunc("activity", "{\"gameVersion\":\"" + version + "\"}");
        }
        for (String user : new String[]{"u1", "u1", "u2"}) {
            report.bridgeCallFunc("user", "{\"userId\":\"" + user + "\"}");
        }
        SdkTest.idleUntil(() -> reports.ad.get("activity").size() == 2 && reports.ad.get("user").size() == 2);
        // A later report that has arrived: any repeat would have been sent before it.
        report.bridgeCallFunc("open", "");
        SdkTest.idleUntil(() -> reports.ad.get("open").size() == 1);
        // join sorts, so "1.0,1.1" holds whatever order the two reports arrived in.
        assertEquals("1.0,1.1", join(reports.ad.get("activity"), "gv"));
        assertEquals("u1,u2", join(reports.ad.get("user"), "uid"));
    }

    @Test
    public void aRefusedReportBecomesADebuggerRecord() throws Exception {
        // Debug "1" turns on the debugger, which receives the refusal.
        FYADReport report = start("1");
        final DebugServer debugServer = new DebugServer(server);
        // The key is put back right after the call, so the server can only answer "sign error" if
        // the sign is made when bridgeCallFunc is called.
        FYCoreConfigManager.getInstance().FY_GAME_APPKEY = "not-the-app-key";
        report.bridgeCallFunc("accountLogin", "{\"userId\":\"u1\"}");
        FYCoreConfigManager.getInstance().FY_GAME_APPKEY = SdkTest.APP_KEY;
        SdkTest.idleUntil(() -> !debugServer.records.isEmpty());
        Map<String, String> record = debugServer.records.get(0);
        assertEquals("accountlogin", record.get("method"));
        assertEquals("0", record.get("status"));
        assertEquals("sign error", record.get("message"));
        // The refused report never lands among the accepted ones.
        assertTrue(reports.ad.get("accountlogin").isEmpty());
    }

    @Test
    public void theLoginIsSentAgainEveryTenMinutes() throws Exception {
        FYADReport report = start("0");
        report.bridgeCallFunc("login", ROLE);
        SdkTest.idleUntil(() -> reports.ad.get("login").size() == 1);
        // Advancing the main looper by TIMER_DELAY seconds fires the resend. The second login is
        // expected to carry the same pid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYADReport.TIMER_DELAY));
        SdkTest.idleUntil(() -> reports.ad.get("login").size() == 2);
        assertEquals("r1_s3", reports.ad.get("login").get(1).get("pid"));
    }

    @Test
    public void openIsOvertimeOnlyAfterNinetySecondsAndARestartOnlyAfterEightHours() throws Exception {
        FYADReport report = start("0");
        // Seconds, not milliseconds, because FLAG_LAST_OPEN_TIME is stored as a seconds string.
        long now = System.currentTimeMillis() / 1000;
        report.open();
        new FYStorageUtils().setString(FYADReport.FLAG_LAST_OPEN_TIME, "" + (now - 91));
        report.open();
        report.open();
        report.onRestart();
        new FYStorageUtils().setString(FYADReport.FLAG_LAST_OPEN_TIME, "" + (now - 8 * 3600 - 1));
        report.onRestart();
        // Five calls are expected to make four reports: the two plain opens give 1/0, and the open
        // 91 s past the stored time gives 1/1. Only one 1/1 is expected, so that open must store a
        // fresh time. The restart under eight hours sends nothing, and the one past eight hours
        // gives 2/1.
        SdkTest.idleUntil(() -> reports.ad.get("open").size() == 4);
        assertEquals("1/0,1/0,1/1,2/1", join(reports.ad.get("open"), "open_type", "overtime"));
    }

    @Test
    public void aReportSentWhileTheServerIsDownIsSentWhenItIsBack() throws Exception {
        FYADReport report = start("0");
        // The request's address is fixed when it is sent: this one reaches no server, however late it goes.
        String serverUrl = FYCoreConfigManager.getInstance().FY_SERVER_URL;
        // The address is fixed when the request is made, so this report fails even after the real
        // URL is restored.
        FYCoreConfigManager.getInstance().FY_SERVER_URL = "unreachable:";
        report.bridgeCallFunc("accountLogin", "{\"userId\":\"u1\"}");
        FYCoreConfigManager.getInstance().FY_SERVER_URL = serverUrl;
        // The game starts again: the queue kept the report.
        SdkTest.reset(FYADReport.class);
        FYADReport.getInstance();
        SdkTest.idleUntil(() -> reports.ad.get("accountlogin").size() == 1);
        assertEquals("u1", reports.ad.get("accountlogin").get(0).get("uid"));
    }

    /**
     * The given values of each report, sorted: reports are sent side by side, so they may arrive in any order.
     */
    public static String join(List<Map<String, String>> kept, String... keys) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> params : kept) {
            StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                // Separator only between keys, so open_type 1 and overtime 0 give "1/0". A missing
                // key appends the text "null".
                sb.append(sb.length() > 0 ? "/" : "").append(params.get(key));
            }
            values.add(sb.toString());
        }
        Collections.sort(values);
        return String.join(",", values);
    }
}

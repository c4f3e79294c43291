/*
 * Sends one player's session through both report singletons, FYADReport and FYGameReport, in the
 * order a game would: open and activation, new user and account login, role creation, role login
 * and entering the game, play events, a purchase and logout. Each ad-report step is paired with a
 * game-report twin built from the same ids; only the game report has role creation, mission,
 * record, event and logout. It then polls the ReportServer's three counters until every expected
 * report has arrived or about fifteen seconds pass. Finally it prints the received parameters
 * grouped by action.
 */
package com.brivania.example;

import android.app.Activity;

import com.brivania.adreport.FYADReport;
import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADActivityInfo;
import com.brivania.adreport.bean.FYADEnterGameInfo;
import com.brivania.adreport.bean.FYADLoginInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADUserInfo;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.gamereport.FYGameReport;
import com.brivania.gamereport.bean.FYGAccountLoginInfo;
import com.brivania.gamereport.bean.FYGActivityInfo;
import com.brivania.gamereport.bean.FYGEnterGameInfo;
import com.brivania.gamereport.bean.FYGEventInfo;
import com.brivania.gamereport.bean.FYGLoginInfo;
import com.brivania.gamereport.bean.FYGMissionInfo;
import com.brivania.gamereport.bean.FYGPayInfo;
import com.brivania.gamereport.bean.FYGRecordInfo;
import com.brivania.gamereport.bean.FYGRoleInfo;
import com.brivania.gamereport.bean.FYGUserInfo;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.stubs.server.ReportServer;

import java.io.PrintStream;
import java.util.Map;

/**
 * The report part of the example game: at each of its steps the game sends the ad report and the game
 * report (which FYGameReport mirrors to its second server), then this prints what the report servers received.
 */
public final class ReportExample {
    private static final String USER = "user-1";
    private static final String SERVER = "s1";
    private static final String ROLE = "role-7";
    /**
     * These are the names under which ReportServer keeps what it received, and print walks them in
     * this order. There are seven names, matching the ad count awaited below.
     */
    private static final String AD_ACTIONS = "open activity user accountlogin login entergame pay";
    /**
     * Twelve names, matching the counts awaited from the game server and from its second server,
     * which both receive the same twelve reports.
     */
    private static final String GAME_ACTIONS = "open activity user accountlogin player login entergame mission record event pay logout";

    private ReportExample() {
    }

    public static void run(Activity activity, ReplacementServer server, PrintStream out) throws InterruptedException {
        // Constructed before any report is sent, with the app id from the core config;
        // FYADURLManager puts the same id into the ad report's base URL.
        ReportServer reports = new ReportServer(server, FYCoreConfigManager.getInstance().FY_GAME_APPID);
        FYADReport ad = FYADReport.getInstance();
        FYGameReport game = FYGameReport.getInstance();

        // The game starts: open, then activation of this game version.
        ad.open();
        game.open();
        FYADActivityInfo adActivity = new FYADActivityInfo();
        adActivity.setGameVersion("1.0");
        ad.activity(adActivity);
        FYGActivityInfo gameActivity = new FYGActivityInfo();
        gameActivity.setGameVersion("1.0");
        game.activity(gameActivity);

        // The player signs in: a new user, then the account login.
        FYADUserInfo adUser = new FYADUserInfo();
        adUser.setUserId(USER);
        adUser.setUsername("player@example.com");
        ad.user(adUser);
        FYGUserInfo gameUser = new FYGUserInfo();
        gameUser.setUserId(USER);
        gameUser.setUsername("player@example.com");
        game.user(gameUser);
        FYADAccountLoginInfo adAccount = new FYADAccountLoginInfo();
        adAccount.setUserId(USER);
        ad.accountLogin(adAccount);
        FYGAccountLoginInfo gameAccount = new FYGAccountLoginInfo();
        gameAccount.setUserId(USER);
        game.accountLogin(gameAccount);

        // A role is created, logs in (which starts the online heartbeats) and enters the game.
        FYGRoleInfo role = new FYGRoleInfo();
        role.setUserId(USER);
        role.setServerId(SERVER);
        role.setRoleId(ROLE);
        role.setRoleName("Hero");
        role.setLevel("1");
        // Role creation goes to the game report only, with no ad counterpart, which is one reason
        // the ad side expects seven reports to the game's twelve.
        game.createRole(role);
        FYADLoginInfo adLogin = new FYADLoginInfo();
        adLogin.setUserId(USER);
        adLogin.setServerId(SERVER);
        adLogin.setRoleId(ROLE);
        ad.login(adLogin);
        FYGLoginInfo gameLogin = new FYGLoginInfo();
        gameLogin.setUserId(USER);
        gameLogin.setServerId(SERVER);
        gameLogin.setRoleId(ROLE);
        game.login(gameLogin);
        FYADEnterGameInfo adEnter = new FYADEnterGameInfo();
        adEnter.setUserId(USER);
        adEnter.setServerId(SERVER);
        adEnter.setRoleId(ROLE);
        ad.enterGame(adEnter);
        FYGEnterGameInfo gameEnter = new FYGEnterGameInfo();
        gameEnter.setUserId(USER);
        gameEnter.setServerId(SERVER);
        gameEnter.setRoleId(ROLE);
        game.enterGame(gameEnter);

        // Playing: a mission is passed, gold is spent on an item, the shop is opened.
        FYGMissionInfo mission = new FYGMissionInfo();
        mission.setUserId(USER);
        mission.setServerId(SERVER);
        mission.setRoleId(ROLE);
        mission.setMission("m-1");
        mission.setStatus("1");
        mission.setLevel("1");
        mission.setFirstpass("1");
        game.mission(mission);
        FYGRecordInfo record = new FYGRecordInfo();
        record.setServerId(SERVER);
        record.setRoleId(ROLE);
        record.setMission("m-1");
        record.setItem("sword");
        record.setItemNum("1");
        record.setItemRemain("1");
        record.setCurrency("gold");
        // A negative currency number records spending: spending 50 gold leaves the 150 given as
        // remaining.
        record.setCurrencyNum("-50");
        record.setCurrencyRemain("150");
        record.setLevel("2");
        record.setVipLevel("0");
        game.record(record);
        FYGEventInfo event = new FYGEventInfo();
        event.setUserId(USER);
        event.setServerId(SERVER);
        event.setRoleId(ROLE);
        event.setEvent("shop");
        event.setKey("tab");
        event.setValue("gems");
        game.event(event);

        // A purchase, then the role logs out.
        FYADPayInfo adPay = new FYADPayInfo();
        // The ad and game pay infos are filled in step with identical values, so both reports
        // describe the same order.
        FYGPayInfo gamePay = new FYGPayInfo();
        adPay.setUserId(USER);
        gamePay.setUserId(USER);
        adPay.setServerId(SERVER);
        gamePay.setServerId(SERVER);
        adPay.setRoleId(ROLE);
        gamePay.setRoleId(ROLE);
        adPay.setProductId("gems_100");
        gamePay.setProductId("gems_100");
        adPay.setAmount("0.99");
        gamePay.setAmount("0.99");
        adPay.setOrderId("order-1");
        gamePay.setOrderId("order-1");
        ad.pay(adPay);
        game.pay(gamePay);
        // logout goes to the game report only and takes no argument.
        game.logout();

        // The reports go out from the SDK's queues; wait until the servers have them all, then print them.
        for (int i = 0; i < 1500 && (reports.ad.count() < 7 || reports.game.count() < 12
                || reports.compat.count() < 12); i++) {
            Thread.sleep(10);
        }
        print(out, "ad report server", reports.ad, AD_ACTIONS);
        print(out, "game report server", reports.game, GAME_ACTIONS);
        print(out, "second game report server", reports.compat, GAME_ACTIONS);
    }

    /**
     * Prints one line per received report, grouped by action in the order of actions, so reports
     * under an action that is not listed are never printed.
     */
    private static void print(PrintStream out, String name, ReportServer.Kept kept, String actions) {
        for (String action : actions.split(" ")) {
            for (Map<String, String> params : kept.get(action)) {
                out.println(name + " received " + action + ": " + params);
            }
        }
    }
}

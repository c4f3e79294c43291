/*
 * Leaves a customer-service answer for role-7 on the replacement server and initialises FYService
 * for that role. The full role info is built and showService is called only inside the init
 * callback, so the page opens after init has answered. Both steps print to out, and ExampleRun
 * waits for the word showService.
 */
package com.brivania.example;

import android.app.Activity;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.service.FYService;
import com.brivania.service.listener.FYServiceCallback;
import com.brivania.service.model.FYSInitInfo;
import com.brivania.service.model.FYSResponse;
import com.brivania.service.model.FYServiceInfo;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.stubs.server.ServiceServer;

import java.io.PrintStream;

/**
 * The customer-service part of the example game: customer service has answered the player's role, the
 * game asks FYService whether to show a red point, then opens the service page (FYServiceActivity over the
 * game's activity; the page itself can't be loaded here, the web view only records its URL).
 */
public final class ServiceExample {
    private ServiceExample() {
    }

    public static void run(final Activity activity, ReplacementServer server, final PrintStream out) {
        // Comes before doInit so the answer for role-7 is already on the server when FYService is
        // set up for that role.
        new ServiceServer(server, FYCoreConfigManager.getInstance().FY_GAME_APPID).leaveAnswer("role-7");

        FYSInitInfo initInfo = new FYSInitInfo();
        initInfo.setUserId("user-1");
        initInfo.setServerId("s1");
        initInfo.setRoleId("role-7");
        initInfo.setGameVersion("1.0");
        FYService.getInstance().doInit(initInfo, new FYServiceCallback() {
            @Override
            public void initCallback(FYSResponse response) {
                out.println("FYService initCallback: " + response.toJSON());
                FYServiceInfo info = new FYServiceInfo();
                info.setUserId("user-1");
                info.setServerId("s1");
                info.setServerName("Server 1");
                info.setRoleId("role-7");
                info.setRoleName("Hero");
                info.setRoleLevel("12");
                info.setVipLevel("2");
                info.setGameVersion("1.0");
                // The ids repeat those given to doInit, so the page opens for the same player the
                // answer was left for.
                FYService.getInstance().showService(info);
                out.println("FYService showService: the service page opens over " + activity.getClass().getSimpleName());
            }
        });
    }
}

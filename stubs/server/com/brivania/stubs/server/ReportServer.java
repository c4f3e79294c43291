package com.brivania.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the three report servers of one game: the ad report server ({app_id}-ad.adreport.example and
 * its dev host {app_id}-ad-dev.adreport.example), the game report server ({app_id}-logger.report.example) and
 * the game report's second server ({app_id}-report.gamereport.example). Each checks a report's sign with the
 * app key of the app its host names, keeps the reports it accepts per action, and answers with the child
 * channel id it has for the report's channel ("" when it has none).
 */
public class ReportServer {
    private static final String AD_ACTIONS = "activity user login accountlogin pay open entergame";
    private static final String GAME_ACTIONS = AD_ACTIONS + " player record mission event";

    public final Kept ad = new Kept();
    public final Kept game = new Kept();
    public final Kept compat = new Kept();
    /** Child channel id by channel id. */
    public final Map<String, String> childChannels = new ConcurrentHashMap<>();

    public ReportServer(ReplacementServer server, String appId) {
        register(server, appId, appId + "-ad.adreport.example", AD_ACTIONS, ad);
        register(server, appId, appId + "-ad-dev.adreport.example", AD_ACTIONS, ad);
        register(server, appId, appId + "-logger.report.example", GAME_ACTIONS, game);
        register(server, appId, appId + "-report.gamereport.example", GAME_ACTIONS + " logout", compat);
    }

    private void register(final ReplacementServer server, final String appId, String host, String actions,
                          final Kept into) {
        for (final String action : actions.split(" ")) {
            server.register(host, "v1/" + action, request -> {
                if (!server.signIsValid(appId, request.params)) {
                    return new ReplacementServer.Reply(200, "{\"status\":\"fail\",\"message\":\"sign error\"}");
                }
                into.get(action).add(request.params);
                String child = childChannels.get(String.valueOf(request.params.get("channel_id")));
                return new ReplacementServer.Reply(200, "{\"status\":\"success\",\"message\":\"\",\"data\":"
                        + "{\"child_channel_id\":\"" + (child == null ? "" : child) + "\"}}");
            });
        }
    }

    /**
     * The reports one server accepted, by action, in the order they came.
     */
    public static class Kept {
        private final Map<String, List<Map<String, String>>> byAction = new ConcurrentHashMap<>();

        public List<Map<String, String>> get(String action) {
            return byAction.computeIfAbsent(action, a -> Collections.synchronizedList(new ArrayList<>()));
        }

        /** How many reports it accepted, all actions together. */
        public int count() {
            int n = 0;
            for (List<Map<String, String>> reports : byAction.values()) {
                n += reports.size();
            }
            return n;
        }
    }
}

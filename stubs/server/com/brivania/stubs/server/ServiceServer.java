package com.brivania.stubs.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the customer-service server's red-point check (v1/csclient/isShowRedPoint under the config
 * endpoint v1/qnc/) of one game: it
 * checks the sign with the game's app key and answers code 0 when the player (pid) has an answer from
 * customer service that is still unread, another code when not.
 */
public class ServiceServer {
    private final Set<String> unreadAnswers = Collections.synchronizedSet(new HashSet<String>());

    public ServiceServer(ReplacementServer server, String appId) {
        for (String host : new String[]{appId + "-open.service.example", appId + "-dev-api.dev.example"}) {
            server.register(host, "v1/qnc/v1/csclient/isShowRedPoint", request -> redPoint(server, request));
        }
    }

    /**
     * Customer service answers the player with this role id; the answer stays unread.
     */
    public void leaveAnswer(String pid) {
        unreadAnswers.add(pid);
    }

    private ReplacementServer.Reply redPoint(ReplacementServer server, ReplacementServer.Request request) {
        if (!server.signIsValid(request.params)) {
            return new ReplacementServer.Reply(200, "{\"code\":\"2\",\"message\":\"sign error\",\"data\":{}}");
        }
        if (!unreadAnswers.contains(request.params.get("pid"))) {
            return new ReplacementServer.Reply(200, "{\"code\":\"1\",\"message\":\"no unread answer\",\"data\":{}}");
        }
        return new ReplacementServer.Reply(200, "{\"code\":\"0\",\"message\":\"\",\"data\":{}}");
    }
}

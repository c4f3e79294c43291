package com.brivania.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the debug server (debugger records and SDK versions): it checks each request's sign with the
 * game's app key and keeps the records it accepts.
 */
public class DebugServer {
    public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> versions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public DebugServer(final ReplacementServer server) {
        for (String host : new String[]{"debug-api.example", "debug-api-dev.example"}) {
            server.register(host, "debugger", request -> keep(server, request, records));
            server.register(host, "debugger/version", request -> keep(server, request, versions));
        }
    }

    private static ReplacementServer.Reply keep(ReplacementServer server, ReplacementServer.Request request,
                                                List<Map<String, String>> into) {
        if (!server.signIsValid(request.params)) {
            return new ReplacementServer.Reply(200, "{\"status\":\"fail\",\"message\":\"sign error\"}");
        }
        into.add(request.params);
        return new ReplacementServer.Reply(200, "{\"status\":\"success\",\"message\":\"\"}");
    }
}

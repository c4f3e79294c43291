package com.brivania.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN: a small replacement for the SDK's servers, which can't be reached here. It listens on a free
 * loopback port and keeps its state in memory. The SDK is pointed at it with FY_SERVER_URL, so a request to
 * https://host/path arrives here as /host/path; each endpoint is registered under its host and path.
 * Endpoints live in the classes beside this one, one a service (DebugServer, ...).
 */
public class ReplacementServer {
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private volatile boolean down;

    public ReplacementServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public ReplacementServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The root to put in FY_SERVER_URL, such as http://127.0.0.1:40123/.
     */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * While down, every request is dropped without a reply, as an unreachable server would.
     */
    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * Registers a game: its app id and the app key its requests are signed with.
     */
    public void addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /**
     * True when params carry the sign that the key of their app_id gives.
     */
    public boolean signIsValid(Map<String, String> params) {
        return signIsValid(String.valueOf(params.get("app_id")), params);
    }

    /**
     * The same check for requests that name their app elsewhere than in app_id, such as in their host.
     */
    public boolean signIsValid(String appId, Map<String, String> params) {
        String key = appKeys.get(appId);
        return key != null && sign(params, key).equals(params.get("sign"));
    }

    /**
     * Registers an endpoint: host as the SDK names it, path without the leading "/".
     */
    public void register(String host, String path, Endpoint endpoint) {
        endpoints.put(host + "/" + path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (down) {
                return;
            }
            String path = exchange.getRequestURI().getPath().substring(1);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null && path.endsWith("/")) {
                endpoint = endpoints.get(path.substring(0, path.length() - 1));
            } else if (endpoint == null) {
                endpoint = endpoints.get(path + "/");
            }
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            params.putAll(parseQuery(readBody(exchange.getRequestBody())));
            Reply reply = endpoint == null ? new Reply(404, "{\"message\":\"no such endpoint\"}")
                    : endpoint.handle(new Request(exchange.getRequestMethod(), params));
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            params.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * The sign the SDK's servers expect: the parameters other than "sign", sorted by key and joined as
     * k=v with "&", percent-encoded as a URI component, then "&" and the key, and the lowercase MD5 hex.
     */
    public static String sign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(params.get(k));
        }
        return md5(encodeComponent(sb.toString()) + "&" + key);
    }

    // Every byte but A-Z a-z 0-9 - _ . ~ ! as %XX.
    private static String encodeComponent(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-_.~!".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    public static String md5(String s) {
        return digest("MD5", s);
    }

    /**
     * The lowercase hex of s's digest by algorithm ("MD5", "SHA-256").
     */
    static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public interface Endpoint {
        Reply handle(Request request);
    }

    public static class Request {
        public final String method;
        public final Map<String, String> params;

        Request(String method, Map<String, String> params) {
            this.method = method;
            this.params = params;
        }
    }

    public static class Reply {
        public final int code;
        public final String body;

        public Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }
}

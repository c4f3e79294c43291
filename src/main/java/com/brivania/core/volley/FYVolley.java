/*
 * Runs HTTP requests on a shared cached thread pool with HttpURLConnection, then posts the outcome
 * to the main Looper. request fixes the address and parameter string on the caller's thread, send
 * does the exchange and fills the info map with headers, and serverUrl can send every address to
 * one configured root. Requests run in parallel, so answers may arrive in a different order from
 * the calls.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests with form parameters. Method 0 is GET (parameters in the query string), 1 is POST
 * (parameters as a form body); the method stays at the last one set. Each request answers once, on the
 * main thread.
 */
public class FYVolley {
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Used for connecting and for each read, so a stalled server fails the request after 15
     * seconds of waiting at either step.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * volatile so a change made on one thread is seen by a request started on another.
     */
    private volatile int httpMethod;

    public FYVolley(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * isSuccess is false only when no reply came; then content is the error's text and info is empty.
     * Otherwise content is the body, whatever the status code, and info holds the response headers and
     * "statusCode".
     */
    public void request(String url, Map params, final FYVolleyResponse callback) {
        final String target = serverUrl(url);
        final String query = params == null ? "" : FYURLUtils.mapToURLParam(params);
        // Copied now, so a setHttpMethod after this call does not change a request already queued.
        final int method = httpMethod;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> info = new HashMap<>();
                String content;
                boolean isSuccess;
                try {
                    content = send(target, query, method, info);
                    isSuccess = true;
                } catch (Exception e) {
                    content = String.valueOf(e);
                    isSuccess = false;
                    // Headers gathered before the failure are dropped, so a failed answer always
                    // has an empty info map.
                    info.clear();
                }
                final boolean success = isSuccess;
                final String body = content;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // A null callback is allowed; the result is then dropped.
                            callback.onResponse(success, body, info);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, String query, int method, Map<String, String> info) throws Exception {
        boolean post = method == POST;
        // For GET, parameters join an existing query with "&" or start one with "?"; with no
        // parameters the url is used unchanged.
        String address = post || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes as a null key and is skipped; for a header with several
                // values only the first is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    info.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Put after the headers, so a header of the same name cannot hide the status code.
            info.put("statusCode", String.valueOf(code));
            // From 400 up the body comes from the error stream, which can be null when the server
            // sent none; that reads as an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * With FY_SERVER_URL set, http(s)://host/path becomes FY_SERVER_URL + host/path; otherwise url as it is.
     */
    private static String serverUrl(String url) {
        String root = FYCoreConfigManager.getInstance().FY_SERVER_URL;
        if (FYStringUtils.isEmpty(root) || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        String rest = scheme < 0 ? url : url.substring(scheme + 3);
        return (root.endsWith("/") ? root : root + "/") + rest;
    }

    public interface FYVolleyResponse {
        void onResponse(boolean isSuccess, String content, Map info);
    }
}

/*
 * Checks FYVolley against an echo endpoint that returns the HTTP method and the parameters it
 * received, answering 500 when mode is "fail". request clears answer and sends, then waits until
 * the callback has recorded the success flag, the content and whether the callback ran on the main
 * looper. The tests cover GET and POST chosen by constructor and setHttpMethod, an error status
 * counting as a reply, and the URL used as written when FY_SERVER_URL is empty.
 */
package com.brivania.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.volley.FYVolley;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.SdkTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYVolleyTest {
    private ReplacementServer server;
    private final Map<String, Object> answer = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTest.start("0");
        server.register("api.game.example", "echo", request -> new ReplacementServer.Reply(
                "fail".equals(request.params.get("mode")) ? 500 : 200,
                new JSONObject(new HashMap<String, Object>() {{
                    put("method", request.method);
                    put("params", new JSONObject(request.params));
                }}).toString()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void request(FYVolley volley, String url, Map<String, Object> params) throws Exception {
        // Cleared so the wait below sees this call's callback, not the previous one's.
        answer.clear();
        volley.request(url, params, (isSuccess, content, info) -> {
            answer.put("success", isSuccess);
            answer.put("content", content);
            answer.put("mainThread", android.os.Looper.myLooper() == android.os.Looper.getMainLooper());
        });
        SdkTest.idleUntil(() -> answer.containsKey("success"));
    }

    @Test
    public void getAndPostReachTheServerWithTheirParamsAndTheMethodStaysAsLastSet() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "a b&c");
        params.put("count", 3);
        // Mode 0 is asserted to send GET, and 1 to send POST.
        FYVolley volley = new FYVolley(0);
        request(volley, "https://api.game.example/echo", params);
        JSONObject body = new JSONObject((String) answer.get("content"));
        assertEquals("GET", body.getString("method"));
        assertEquals("a b&c", body.getJSONObject("params").getString("name"));
        // The integer 3 arrives as the string "3", and "a b&c" comes back intact, so encoding
        // round-trips.
        assertEquals("3", body.getJSONObject("params").getString("count"));
        assertEquals(true, answer.get("mainThread"));

        volley.setHttpMethod(1);
        request(volley, "https://api.game.example/echo", params);
        assertEquals("POST", new JSONObject((String) answer.get("content")).getString("method"));
        // The method stays POST for later requests until it is set again.
        request(volley, "https://api.game.example/echo", params);
        assertEquals("POST", new JSONObject((String) answer.get("content")).getString("method"));
    }

    @Test
    public void anErrorStatusIsAReplyAndOnlyNoReplyIsAFailure() throws Exception {
        FYVolley volley = new FYVolley(1);
        Map<String, Object> params = new HashMap<>();
        params.put("mode", "fail");
        request(volley, "https://api.game.example/echo", params);
        // A 500 still counts as success, with its body passed through.
        assertEquals(true, answer.get("success"));
        assertTrue(((String) answer.get("content")).contains("POST"));

        // With the server stopped there is no reply, and only that gives false. tearDown stops it
        // again.
        server.stop();
        request(volley, "https://api.game.example/echo", params);
        assertEquals(false, answer.get("success"));
    }

    @Test
    public void withoutTheServerSettingTheUrlGoesOutAsWritten() throws Exception {
        // With the server setting empty, the root URL plus host and path is used exactly as given.
        FYCoreConfigManager.getInstance().FY_SERVER_URL = "";
        FYVolley volley = new FYVolley(0);
        request(volley, server.rootUrl() + "api.game.example/echo", new HashMap<>());
        assertEquals("GET", new JSONObject((String) answer.get("content")).getString("method"));
    }
}

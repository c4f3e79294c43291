/*
 * Tests for SDK initialisation and the first login dialog, run against the stub server. Init
 * reports its result to the game listener as a first event of the form "initFinish:true" or
 * "initFinish:false". The config switches returned by the server decide which login entries the
 * dialog shows. A visitor login must give the same visitor id back to the same device.
 */
package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends Pages.GameAndServer {
    @Test
    public void initAnswersTrueAndTheConfigSwitchesHideEntries() throws Exception {
        // Both switches are set before init, which reads the config; "0" turns off the Google
        // entry and the service entry.
        accounts.config.put("google_login", "0");
        accounts.config.put("service_switch", "0");
        Pages.Listener listener = Pages.init(game, server);
        assertEquals("initFinish:true", listener.events.get(0));
        FYPlatform.getInstance().doLogin(game);
        Pages.await("rl_visitor_platform");
        assertNull(Pages.find("rl_Goole_platform"));
        assertNull(Pages.find("rl_serivce_platform"));
        assertTrue(Pages.find("rl_Facebook_platform").isShown());
    }

    @Test
    public void initAnswersFalseWhenTheServerCantBeReached() throws Exception {
        // The server is both marked down and stopped, so init gets no reply at all.
        server.setDown(true);
        server.stop();
        assertEquals("initFinish:false", Pages.init(game, server).events.get(0));
    }

    @Test
    public void initAnswersFalseWhenTheConfigReplyHasNoDataOrIsNotJson() throws Exception {
        // One body lacks a data field and one is not JSON; each must make init report false.
        for (String body : new String[]{"{\"status\":0}", "not json"}) {
            // The config endpoint is replaced before each init, and the lambda captures the body
            // of the current loop pass.
            server.register("login.example", "api/config/package/", request -> new ReplacementServer.Reply(200, body));
            assertEquals("initFinish:false", Pages.init(game, server).events.get(0));
        }
    }

    @Test
    public void aVisitorLogsInAndTheSameDeviceGetsTheSameVisitorBack() throws Exception {
        Pages.Listener listener = Pages.init(game, server);
        Pages.visitorLogin(game, listener);
        String uid = listener.user.getUserId();
        assertEquals("1", FYLoginUserInfo.getInstence().getIsvisitor());
        assertEquals(uid, FYLoginUserInfo.getInstence().getUserId());

        // A one-slot array holds the reply, because the callback lambda can only capture
        // effectively final locals.
        final String[] reply = new String[1];
        // A second visitor request from the same device must yield the uid from the first login.
        FYPHttpUtil.getInstance().vistorPlay((isSuccess, content, info) -> reply[0] = content);
        SdkTest.idleUntil(() -> reply[0] != null);
        assertEquals(uid, new JSONObject(reply[0]).getJSONObject("data").getString("uid"));
    }
}

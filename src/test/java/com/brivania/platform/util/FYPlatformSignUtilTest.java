package com.brivania.platform.util;

import static org.junit.Assert.assertEquals;

import com.brivania.stubs.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYPlatformSignUtilTest {
    @Test
    public void signMatchesWhatTheServerChecks() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "1001");
        params.put("username", "a b*c@d.com");
        params.put("nickname", "玩家(1)");
        params.put("uid", "");

        assertEquals(ReplacementServer.sign(params, "key1"), FYPlatformSignUtil.platformSign(params, "key1"));
    }
}

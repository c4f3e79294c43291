/*
 * Checks core rules directly: FYAPP's top-activity tracking, the config values read from the
 * shipped file, storage that persists and encrypts, the request sign matched against the
 * replacement server's, and JSON conversion. Tests that read a singleton reset it first with
 * SdkTest.reset so earlier tests leave no state behind.
 */
package com.brivania.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * Records the top activity from inside its own onCreate, after super.onCreate, to show FYAPP
     * already knows it there.
     */
    public static class GameActivity extends Activity {
        Activity topInOnCreate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            topInOnCreate = FYAPP.getInstance().getTopActivity();
        }
    }

    @Test
    public void theTopActivityIsKnownInsideTheGamesFirstOnCreateAndFollowsTheForeground() throws Exception {
        SdkTest.reset(FYAPP.class);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(game, game.topInOnCreate);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, FYAPP.getInstance().getTopActivity());
        // After finish, building another activity without setting it up must not replace the top,
        // so an activity that isn't created never becomes top.
        second.finish();
        Robolectric.buildActivity(Activity.class).get();
        assertSame(second, FYAPP.getInstance().getTopActivity());
    }

    @Test
    public void theConfigIsReadFromTheShippedFileAndNoFieldIsNull() throws Exception {
        SdkTest.reset(FYAPP.class, FYCoreConfigManager.class);
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        assertEquals("1001", config.FY_GAME_APPID);
        assertEquals("0", config.FY_GAME_DEBUG);
        // Missing values are empty strings, never null, and an unknown key also gives an empty
        // string.
        assertEquals("", config.FY_GAME_APPKEY);
        assertEquals("", config.FY_SERVER_URL);
        assertEquals("", config.getConfig("NO_SUCH_KEY"));
    }

    @Test
    public void storageKeepsValuesAcrossInstancesAndEncryptedValuesNeedTheirPassword() {
        FYStorageUtils storage = new FYStorageUtils();
        assertEquals("", storage.getString("missing"));
        storage.setString("k", "v");
        assertEquals("v", new FYStorageUtils().getString("k"));
        // The stored form of an encrypted value differs from the plain text. A wrong password or a
        // key never set gives an empty string.
        storage.setEncryptString("auth", "FLAG", "secret");
        assertNotEquals("FLAG", storage.getString("auth"));
        assertEquals("FLAG", new FYStorageUtils().getDecryptString("auth", "secret"));
        assertEquals("", storage.getDecryptString("auth", "other"));
        assertEquals("", storage.getDecryptString("never-set", "secret"));
    }

    @Test
    public void theSignCoversEveryEntryAndMatchesTheServers() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", "7");
        // The value mixes non-ASCII, spaces and the characters *()'!~, so client and server
        // encoding must agree on them for the signs to match.
        params.put("name", "玩家 a b*(c)'!~");
        params.put("empty", null);
        String sign = FYSignUtils.sign(params, "key");
        // The client signed with a null entry, and the server sign uses an empty string, so null
        // must sign the same as empty.
        params.put("empty", "");
        assertEquals(ReplacementServer.sign(params, "key"), sign);
        params.put("uid", "8");
        assertNotEquals(sign, FYSignUtils.sign(params, "key"));
        params.put("uid", "7");
        // A changed value or a different key must each give a different sign.
        assertNotEquals(sign, FYSignUtils.sign(params, "other"));
    }

    @Test
    public void jsonKeepsNestingAndRejectsBadInputWithNull() {
        Map<String, Object> inner = new HashMap<>();
        inner.put("n", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("data", inner);
        map.put("list", Arrays.asList("a", "b"));
        String json = FYJSONUtils.mapToJSON(map);
        // Nested maps and lists must survive a round trip. Empty text, a JSON array or malformed
        // text gives null rather than throwing.
        assertEquals(map, FYJSONUtils.jsonToMap(json));
        assertNull(FYJSONUtils.jsonToJSONObject(""));
        assertNull(FYJSONUtils.jsonToJSONObject("[1,2]"));
        assertNull(FYJSONUtils.jsonToJSONObject("{bad"));
    }
}

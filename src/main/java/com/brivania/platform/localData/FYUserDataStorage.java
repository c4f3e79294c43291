/*
 * Keeps two saved-account records in a private SharedPreferences file and converts between them
 * and FYUserInfo. Every history update loads the whole array, changes the list and writes it all
 * back, so the stored order is the list order. Writes use apply, so they land in memory at once
 * and on disk later. JSON errors are printed and swallowed: a damaged history loads as the entries
 * read before the error.
 */
package com.brivania.platform.localData;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.bean.FYUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts kept on the device: the login history (a JSON array, most recent first, one entry
 * per uuid) and the auto-login user (a JSON object keyed by uuid holding "username" and
 * "token").
 */
public class FYUserDataStorage {
    private static final String STORE_NAME = "FYPlatformUsers";
    private static final String HISTORY_USERS = "history_users";
    private static final String AUTO_LOGIN_USERS = "auto_login_users";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The auto-login users as a JSON object, or "" when there is none.
     */
    public static String loadAutoLoginUsers(Context context) {
        // SPLocalModel counts any non-empty value as an existing auto-login user.
        return preferences(context).getString(AUTO_LOGIN_USERS, "");
    }

    /**
     * The given account becomes the only auto-login user.
     */
    public static void saveAutoLoginUser(Context context, FYUserInfo user) {
        try {
            // Only the username and the token are kept; the uuid becomes the key.
            JSONObject entry = new JSONObject().put("username", user.getUsername()).put("token", user.getToken());
            // A fresh object replaces the whole value, so any earlier auto-login user is dropped;
            // for uuid "a1" the value becomes {"a1":{"username":…,"token":…}}.
            preferences(context).edit().putString(AUTO_LOGIN_USERS, new JSONObject().put(user.getUuid(), entry).toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<FYUserInfo> loadHistoryUsers(Context context) {
        List<FYUserInfo> users = new ArrayList<>();
        String stored = preferences(context).getString(HISTORY_USERS, "");
        // With no history yet, the result is an empty list, never null.
        if (FYStringUtils.isEmpty(stored)) {
            return users;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an entry that is not an object, which ends the loop;
                // the users read before it are still returned.
                JSONObject entry = array.getJSONObject(i);
                FYUserInfo user = new FYUserInfo();
                // optString gives "" for a missing key, so an entry that lacks a field loads with
                // "".
                user.setUserId(entry.optString("uid"));
                user.setUuid(entry.optString("uuid"));
                user.setUsername(entry.optString("username"));
                user.setNickname(entry.optString("nickname"));
                user.setToken(entry.optString("token"));
                user.setIsvisitor(entry.optString("is_visitor"));
                users.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * Puts the account first in the history, replacing its older entry.
     */
    public static void saveHistoryUser(Context context, FYUserInfo user) {
        List<FYUserInfo> users = loadHistoryUsers(context);
        // Dropping every entry with this uuid keeps one entry per account: with history [B, A, C],
        // a new login of A gives [A, B, C].
        removeByUuid(users, user.getUuid());
        users.add(0, user);
        saveHistoryUsers(context, users);
    }

    /**
     * Forgets the account: its history entry and, when it is the auto-login user, that too.
     */
    public static void removeUser(Context context, String uuid) {
        List<FYUserInfo> users = loadHistoryUsers(context);
        removeByUuid(users, uuid);
        saveHistoryUsers(context, users);
        JSONObject autoLogin = FYJSONUtils.jsonToJSONObject(loadAutoLoginUsers(context));
        // The auto-login value is cleared whole, and only when this uuid is its key; another
        // account's auto-login stays.
        if (autoLogin != null && autoLogin.has(uuid)) {
            preferences(context).edit().remove(AUTO_LOGIN_USERS).apply();
        }
    }

    private static void removeByUuid(List<FYUserInfo> users, String uuid) {
        // Walks backwards so that removing an item does not shift the items still to be checked.
        for (int i = users.size() - 1; i >= 0; i--) {
            // Entries built by loadHistoryUsers never have a null uuid, because optString never
            // returns null.
            if (users.get(i).getUuid().equals(uuid)) {
                users.remove(i);
            }
        }
    }

    private static void saveHistoryUsers(Context context, List<FYUserInfo> users) {
        JSONArray array = new JSONArray();
        try {
            for (FYUserInfo user : users) {
                array.put(new JSONObject().put("uid", user.getUserId()).put("uuid", user.getUuid())
                        .put("username", user.getUsername()).put("nickname", user.getNickname())
                        .put("token", user.getToken()).put("is_visitor", user.getIsvisitor()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also written after a JSON error, and the array then holds only the users put before the
        // error.
        preferences(context).edit().putString(HISTORY_USERS, array.toString()).apply();
    }
}

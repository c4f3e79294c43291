/*
 * Keeps strings in one private SharedPreferences file named by STORE_NAME, reached through the
 * application FYAPP holds. The encrypted pair wraps getString and setString with AES and Base64,
 * so plain and encrypted values share one key space.
 */
package com.brivania.core.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.brivania.core.base.FYAPP;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key-value storage that outlives the process; every instance shares one store.
 */
public class FYStorageUtils {
    private static final String STORE_NAME = "FYStorage";

    /**
     * The stored value, "" when there is none.
     */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Stores value encrypted with password.
     */
    public void setEncryptString(String key, String value, String password) {
        try {
            // A failed encryption is only logged, so the key keeps whatever it held before.
            setString(key, Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, password)
                    .doFinal(FYStringUtils.clearNull(value).getBytes("UTF-8")), Base64.NO_WRAP));
        } catch (Exception e) {
            FYLog.e("encrypt failed: " + e);
        }
    }

    /**
     * The value stored with setEncryptString and the same password; "" when there is none or the password differs.
     */
    public String getDecryptString(String key, String password) {
        String stored = getString(key);
        if (FYStringUtils.isEmpty(stored)) {
            return "";
        }
        try {
            // Any exception from decoding or decrypting, such as the bad padding a wrong password
            // gives, reads as "" and is not logged.
            return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(stored, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        // The MD5 of the password is 16 bytes, which makes an AES-128 key; a null password is
        // hashed as "".
        byte[] key = MessageDigest.getInstance("MD5").digest(FYStringUtils.clearNull(password).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    private static SharedPreferences preferences() {
        Application app = FYAPP.getInstance().getApplication();
        return app.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }
}

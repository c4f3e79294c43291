/*
 * Gathers device facts as Strings: build fields straight from Build, the screen size from the
 * application's display metrics, hardware ids through system services, and a per-installation id
 * kept in FYStorageUtils. Everything but the two Build readers goes through context(), so FYAPP
 * must already hand back the application before they are called. The IMEI and MAC readers catch
 * any exception and answer "", so a missing permission or an absent service reads as an empty
 * value.
 */
package com.brivania.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brivania.core.base.FYAPP;

/**
 * Facts about this device. A value the system withholds is "".
 */
public class FYDeviceInfo {
    /**
     * Storage key for getDeviceUUID's id; changing it makes every existing installation generate
     * and keep a new id.
     */
    private static final String DEVICE_UUID_KEY = "FY_DEVICE_UUID";

    /**
     * A random id made on first use and kept, so it stays the same for this installation.
     */
    public static synchronized String getDeviceUUID() {
        FYStorageUtils storage = new FYStorageUtils();
        String uuid = storage.getString(DEVICE_UUID_KEY);
        // The store answers "" for a missing key, so an empty value means no id yet; the class
        // lock keeps two first calls from each saving a different id.
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = FYStringUtils.getRandomUUID();
            storage.setString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, which clearNull turns into ""; the SecurityException
            // thrown without the phone permission lands in the catch.
            return FYStringUtils.clearNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return FYStringUtils.clearNull(Build.MODEL);
    }

    /**
     * Width x height in pixels, for example "1080x1920".
     */
    public static String getResolution() {
        // The size is what the app's resources report now, so it follows the orientation:
        // "1080x1920" in portrait reads "1920x1080" in landscape.
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getOSVersion() {
        return FYStringUtils.clearNull(Build.VERSION.RELEASE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress() {
        try {
            // A null connection info makes the next line throw, and the catch answers "" for it.
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return FYStringUtils.clearNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        return FYStringUtils.clearNull(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static Context context() {
        return FYAPP.getInstance().getApplication();
    }
}

/*
 * Builds the request signature that FYIABManager sends as "sign"; the caller puts "sign" into the
 * map only after this returns, so the signature never covers itself.
 */
package com.brivania.core.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FYSignUtils {
    /**
     * Signs every entry of params with key: the entries sorted by key and joined as k=v with "&",
     * URL-encoded, then "&" and the key appended, and the lowercase hex MD5 of that taken. A null value is
     * signed as "", as FYVolley sends it.
     */
    public static String sign(Map params, String key) {
        List<String> keys = new ArrayList<>();
        for (Object k : params.keySet()) {
            keys.add(String.valueOf(k));
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            Object value = params.get(k);
            sb.append(k).append("=").append(value == null ? "" : String.valueOf(value));
        }
        // Uri.encode escapes everything but letters, digits and _-!.~'()*, including = and &, and
        // the replaces also escape *'(); so {a:"x y", b:"2"} signs "a%3Dx%20y%26b%3D2" followed by
        // "&" and the key.
        String encoded = Uri.encode(sb.toString()).replace("*", "%2A").replace("'", "%27")
                .replace("(", "%28").replace(")", "%29");
        return FYMD5Utils.md5(encoded + "&" + key);
    }
}

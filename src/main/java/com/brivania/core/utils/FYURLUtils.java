/*
 * Encodes maps into query or form strings and decodes them back with URLEncoder and URLDecoder in
 * UTF-8, where a space travels as "+". Pairs follow the map's iteration order.
 */
package com.brivania.core.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FYURLUtils {
    /**
     * k1=v1&k2=v2, keys and values URL-encoded, without a leading "?".
     */
    public static String mapToURLParam(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(encode(String.valueOf(e.getKey()))).append("=")
                    .append(encode(FYStringUtils.clearNull(e.getValue() == null ? null : String.valueOf(e.getValue()))));
        }
        return sb.toString();
    }

    /**
     * A query string (a=b&c=d) as a mutable map of decoded Strings.
     */
    public static Map<String, String> urlParamsToMap(String query) {
        Map<String, String> map = new HashMap<>();
        if (FYStringUtils.isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            // Splitting at the first '=' keeps later ones in the value: "a=b=c" gives a -> "b=c",
            // "flag" alone gives flag -> "", and a repeated key keeps its last value.
            map.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return map;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // A malformed escape such as a lone "%" makes URLDecoder throw
            // IllegalArgumentException, and the raw text is kept instead.
            return s;
        }
    }
}

/*
 * Converts between Java maps and lists and org.json values by walking them recursively:
 * toJSONValue builds JSONObject and JSONArray trees for the to-string methods, and fromJSONValue
 * turns a parsed JSONObject back into HashMaps and ArrayLists. Bad input never throws; parse
 * failures log and fall back to null or an empty map.
 */
package com.brivania.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FYJSONUtils {
    /**
     * A JSON object string of the map; nested maps, lists and numbers keep their JSON types.
     */
    public static String mapToJSON(Map map) {
        return toJSONValue(map).toString();
    }

    public static String listToJSON(List list) {
        return toJSONValue(list).toString();
    }

    public static String jsonObjectToJSON(JSONObject obj) {
        // A null object gives "" rather than the text "null".
        return obj == null ? "" : obj.toString();
    }

    /**
     * Logs and returns null for empty or unparsable JSON.
     */
    public static JSONObject jsonToJSONObject(String json) {
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            FYLog.e("not a JSON object: " + json);
            return null;
        }
    }

    /**
     * The JSON object as a map, nested objects as maps and arrays as lists; an empty map for empty or bad JSON.
     */
    public static Map jsonToMap(String json) {
        JSONObject obj = jsonToJSONObject(json);
        return obj == null ? new HashMap() : (Map) fromJSONValue(obj);
    }

    private static Object toJSONValue(Object value) {
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            // Keys become Strings through String.valueOf, so two keys with the same text collapse
            // into one and the later in iteration order wins.
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                try {
                    obj.put(String.valueOf(e.getKey()), toJSONValue(e.getValue()));
                } catch (Exception ignored) {
                    // Only an invalid number (NaN) is refused; it is left out.
                }
            }
            return obj;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(toJSONValue(item));
            }
            return array;
        }
        // Java null becomes JSONObject.NULL so the key stays in the output with a null value;
        // Strings, numbers, booleans, arrays and other collections go through JSONObject.wrap.
        return value == null ? JSONObject.NULL : JSONObject.wrap(value);
    }

    private static Object fromJSONValue(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject obj = (JSONObject) value;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns JSONObject.NULL for a JSON null, which the last branch turns back
                // into Java null, so the key is kept with a null value; keys come back in HashMap
                // order, not the order of the text.
                map.put(key, fromJSONValue(obj.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJSONValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}

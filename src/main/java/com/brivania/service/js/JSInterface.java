/*
 * Computes MD5 request signatures for a web page through JavaScript-bridge methods. The page
 * passes JSON parameters, which stringToJson parses into an empty object when the input is null or
 * unparsable. jsonToMap copies the top-level keys into a map, and generateSign sorts them, joins
 * them as key=value pairs, URL-encodes the result, appends "&" and a signing key, then hashes it
 * with md5Encrypt. Each bridge method chooses the key: the fixed default key, the fixed question
 * key, or FY_GAME_APPKEY from FYCoreConfigManager.
 */
package com.brivania.service.js;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.brivania.core.manager.FYCoreConfigManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
    // Takes the page's JSON parameters and returns their sign
    @JavascriptInterface
    public String getServiceSign(String json,String agreementTag) throws JSONException {
        // The raw json is parsed here only to read app_id. A non-null string that is not valid
        // JSON throws JSONException to the page at this point, whereas the signing calls below
        // would fall back to an empty object.
        JSONObject jsonObject = null;
        if (json != null) {
            jsonObject = new JSONObject(json);
        }
//        如果 应用内协议 用默认的激活的key
        if (agreementTag != null && agreementTag.equals("1")) {
            //应用内协议
            return generateSign(jsonToMap(stringToJson(json)), "<default_sign_key>");
        } else  if (jsonObject == null || jsonObject.optString("app_id").equals("")) {// no page parameters, or no app_id in them
            // optString returns "" for a missing key, so a null json, an absent app_id or an empty
            // app_id all sign with the default key.
            return generateSign(jsonToMap(stringToJson(json)), "<default_sign_key>");

        } else {
            // The game app key is used only when the flag is not "1" and the page supplied a
            // non-empty app_id.
            return generateSign(jsonToMap(stringToJson(json)), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        }
    }

    @JavascriptInterface
    public String getServiceSignContent(String trade_no, String is_agreement) {
        // Returns trade_no unchanged and ignores is_agreement.
        return trade_no;
    }

    @JavascriptInterface
    public String getCommitServiceSign(String signStr, String isAgreement) throws JSONException {
        // signStr is hashed exactly as given, with no sorting or encoding, after "&" and the key
        // are appended. A flag of "1" selects the default key.
        if (isAgreement != null && isAgreement.equals("1")) {
            //应用内协议
            return md5Encrypt(signStr + "&" + "<default_sign_key>");
        }
        return md5Encrypt(signStr + "&" + FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }

    @JavascriptInterface
    public String getQuestionSign(String json) throws JSONException {
        // Always uses the fixed question key, whatever app_id the parameters carry.
        return generateSign(jsonToMap(stringToJson(json)), "<question_sign_key>");
    }

    @JavascriptInterface
    public String getServiceSign(String json) throws JSONException {
        // This overload has no flag and always signs with the game app key.
        return generateSign(jsonToMap(stringToJson(json)), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }

    public enum JSON_TYPE {
        JSON_TYPE_OBJECT,
        JSON_TYPE_ARRAY,
        JSON_TYPE_ERROR
    }

    public String generateSign(HashMap<String, String> args, String signKey) {
        // A null or empty map yields "" rather than a hash, so a parameter string of "{}" signs to
        // "".
        if (args == null || args.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<String>();
        for (String key : args.keySet()) {
            keys.add(key);
        }
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        // For example, {"b":"2","a":"1"} joins as "a=1&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            // String.valueOf turns nested maps and JSON arrays into their toString form and
            // JSONObject.NULL into "null", and these strings are what get signed.
            String value =  String.valueOf(args.get(key));
            sb.append(key).append("=").append(value);
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        // The whole joined string is encoded, so the "=" and "&" separators also become %3D and
        // %26, while the appended key stays raw. For example, "a=1&b=2" becomes "a%3D1%26b%3D2&"
        // followed by the key.
        String sign = urlEncoding(sb.toString()) + "&" + signKey;
        return md5Encrypt(sign);
    }


    public static String md5Encrypt(String strSrc) {
        try {
            // A null or "" input is returned as is, without hashing.
            if (strSrc != null && !strSrc.equals("")) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                // MD5 gives 16 bytes, which the loop turns into 32 lowercase hex characters.
                byte[] bt = md.digest(strSrc.getBytes("UTF8"));
                StringBuffer strBuff = new StringBuffer();
                for (int i = 0; i < bt.length; i++) {
                    // Each byte writes its high nibble and then its low nibble, so 0xAF becomes
                    // "af". The & 0xff stops negative bytes from indexing out of range.
                    strBuff.append(hexDigits[(bt[i] & 0xff) / 16]);
                    strBuff.append(hexDigits[(bt[i] & 0xff) % 16]);
                }
                strSrc = strBuff.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, the unhashed input string is returned.
        return strSrc;
    }


    public static String urlEncoding(String value) {
        // Uri.encode leaves "*", "'", "(" and ")" literal. The replacements percent-encode those
        // four as well, so only letters, digits and "_-!.~" stay unencoded.
        String result = Uri.encode(value);
        result = result.replace("*", "%2A");
        result = result.replace("'", "%27");
        result = result.replace("(", "%28");
        result = result.replace(")", "%29");
        return result;
    }

    /**
     * The raw HashMap reaches generateSign's HashMap<String, String> parameter through an
     * unchecked conversion, so its values are still JSON objects, numbers, arrays and so on.
     */
    public static HashMap jsonToMap(JSONObject json) {
        HashMap<String, Object> map = null;
        if (json != null) {
            map = new HashMap<>();
            // A JSONException silently ends the copy and keeps the keys read so far. A null json
            // returns null.
            try {
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = json.get(key);
                    // Nested objects recurse into nested maps, while arrays stay as JSONArray
                    // values.
                    if (value instanceof JSONObject) {
                        //inside json
                        HashMap<String, Object> next = jsonToMap((JSONObject) value);
                        map.put(key, next);
                    } else {
                        map.put(key, value);
                    }
                }
            } catch (JSONException e) {
            }
        }
        return map;
    }

    public static JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        // Only the first character is checked, with no trimming, so a leading space gives
        // JSON_TYPE_ERROR.
        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }

    public static JSONObject stringToJson(String str) {
        // Both null and unparsable input return an empty object, never null.
        JSONObject json = new JSONObject();
        if (str != null) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
            }
        }
        return json;
    }
}

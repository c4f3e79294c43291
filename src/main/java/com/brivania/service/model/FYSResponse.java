/*
 * Result object carrying an integer status, a message and a data map. toMap and toJSON turn it
 * into a status/message/data structure. The no-argument constructor starts as FAILURE with an
 * empty message, so a caller must set SUCCESS explicitly.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYSResponse {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;
    private int status;
    private String message;
    private String extraMessage;
    private Map dataMap;

    public FYSResponse() {
        this(FAILURE, "", new HashMap());
    }

    public FYSResponse(int status, String msg) {
        this(status, msg, new HashMap());
    }

    public FYSResponse(int status, String msg, Map dataMap) {
        this.status = status;
        this.message = FYStringUtils.clearNull(msg);
        // A null map argument is replaced with an empty map, so the data accessors work right
        // after construction.
        this.dataMap = dataMap == null ? new HashMap() : dataMap;
    }

    public void setDataValue(String key, Object value) {
        if (FYStringUtils.isEmpty(key)) {
            return;
        }
        // A null value is ignored rather than stored, so it never removes an existing entry for
        // that key.
        if (value == null) {
            return;
        }
        dataMap.put(key, value);
    }

    public Object getDataValue(String key) {
        if (FYStringUtils.isEmpty(key)) {
            return null;
        }
        return dataMap.get(key);
    }

    public Map toMap() {
        Map resultMap = new HashMap<>();
        // toMap reads the raw message field, not getMessage, so an empty message stays "" in the
        // output. extraMessage is never included.
        resultMap.put("status", status);
        resultMap.put("message", message);
        // The live data map is placed in the result, so later setDataValue calls show up in a map
        // returned earlier.
        resultMap.put("data", dataMap);
        return resultMap;
    }

    public String toJSON() {
        Map resultMap = toMap();
        return FYJSONUtils.mapToJSON(resultMap);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        if (FYStringUtils.isEmpty(message)) {
            // The fallback text applies only when the message is empty and the status is exactly
            // FAILURE or SUCCESS. Any other status gets "".
            switch (status) {
                case FAILURE:
                    return "失败";
                case SUCCESS:
                    return "成功";
                default:
                    return "";
            }
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map dataMap) {
        this.dataMap = dataMap;
    }

    public String getExtraMessage() {
        return FYStringUtils.clearNull(extraMessage);
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}

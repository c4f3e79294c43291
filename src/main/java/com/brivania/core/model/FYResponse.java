/*
 * Result object that modules hand back. It starts as a failure with an empty message and no data
 * until set.
 */
package com.brivania.core.model;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's answer to the game: status 0 for success, -1 for failure, a message and data values.
 */
public class FYResponse {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;
    /**
     * The default is failure, so a response whose status is never set reports -1.
     */
    private int status = FAILURE;
    private String message = "";
    private final Map<String, Object> dataMap = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = FYStringUtils.clearNull(message);
    }

    public void setDataValue(String key, Object value) {
        // An empty key or a null value is ignored, so passing null never removes an earlier value
        // for that key.
        if (FYStringUtils.isEmpty(key) || value == null) {
            return;
        }
        dataMap.put(key, value);
    }

    /**
     * This is the live map, not a copy. Callers that add to it bypass the null and empty-key
     * check.
     */
    public Map<String, Object> getDataMap() {
        return dataMap;
    }
}

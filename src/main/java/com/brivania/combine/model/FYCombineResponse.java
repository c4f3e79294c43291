/*
 * Extends FYResponse with an extra message, a fallback text for each status and a JSON rendering.
 * toJSON writes the status, the data map and the message from the overriding getMessage, so the
 * fallback text appears when no message was set. extraMessage is not included in the JSON.
 */
package com.brivania.combine.model;

import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * FYCombine's answer to the game. Status 0 ok, -1 failed, -2 cancelled, 9001 a field left empty, 11001 not
 * logged in, 12001 an init parameter error; extraMessage says which check failed.
 */
public class FYCombineResponse extends FYResponse {
    private String extraMessage;

    /**
     * The message set, or a text for the status when none was.
     */
    @Override
    public String getMessage() {
        if (!FYStringUtils.isEmpty(super.getMessage())) {
            return super.getMessage();
        }
        // Example: status 11001 with no message gives 未登录, while -1 or any unlisted code falls to
        // the default 失败.
        switch (getStatus()) {
            case SUCCESS:
                return "成功";
            case -2:
                return "取消";
            case 9001:
                return "参数错误";
            case 11001:
                return "未登录";
            case 12001:
                return "初始化参数错误";
            default:
                return "失败";
        }
    }

    public String getExtraMessage() {
        return FYStringUtils.clearNull(extraMessage);
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    /**
     * Looks the key up in the same map that toJSON writes under data.
     */
    public Object getDataValue(String key) {
        return getDataMap().get(key);
    }

    public String toJSON() {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("status", getStatus());
        resultMap.put("message", getMessage());
        resultMap.put("data", getDataMap());
        return FYJSONUtils.mapToJSON(resultMap);
    }
}

/*
 * Asks the combine server to create an order before the container collects payment for it.
 * getParams sends the same common fields as the login check, plus the player recorded by a
 * successful login, the pay info and the container's special parameters, signed with the app key.
 * The reply is parsed by the login service's responseOf, and the order_id it returns is what
 * FYCombineContainer.doPay hands to Google Play billing.
 */
package com.brivania.combine.service;

import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;

import java.util.Map;

/**
 * The order the combine server creates for a payment, before the container takes the player to pay it.
 */
public class FYCombinePayService {

    public String getURL() {
        return FYCombineURLManager.getInstance().orderCreateUrl();
    }

    /**
     * Common fields, the logged-in player, the pay info, then the special parameters (a JSON object string),
     * signed with the app key.
     */
    public Map getParams(FYCombinePayInfo payInfo, String paySpecialParams) {
        Map<String, String> params = FYCombineLoginService.baseParams();
        // uid and uuid come from FYCombineUser, which FYCombineLoginService.getLoginResponse fills
        // on status 0. An order therefore depends on an earlier confirmed login.
        params.put("uid", FYCombineUser.getInstance().getUid());
        params.put("uuid", FYCombineUser.getInstance().getUuid());
        params.put("role_id", payInfo.getRoleId());
        params.put("role_name", payInfo.getRoleName());
        params.put("role_level", payInfo.getRoleLevel());
        params.put("server_id", payInfo.getServerId());
        params.put("server_name", payInfo.getServerName());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        params.put("amount", payInfo.getAmount());
        params.put("app_order_id", payInfo.getOrderId());
        params.put("notify_url", payInfo.getNotifyURL());
        params.put("vip_level", payInfo.getVipLevel());
        params.put("coin_type", payInfo.getCoinType());
        params.put("extra", payInfo.getExtra());
        params.put("amount_exchange", payInfo.getAmountExchange());
        params.put("currency", payInfo.getCurrency());
        params.put("country_code", payInfo.getCountryCode());
        // Special parameters go in after the fixed fields, so one of them named, for example,
        // "currency" replaces the pay info's value.
        FYCombineLoginService.putAll(params, FYJSONUtils.jsonToMap(paySpecialParams));
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        return params;
    }

    /**
     * Status 0 carries the server's order (order_id and what it was made from); any other status is the
     * server's, or -1 when no reply came or it was not JSON.
     */
    public FYCombineResponse getResponse(boolean isSuccess, String content) {
        // Unlike the login reply, nothing from the container is merged in, because only the
        // server's order data is needed.
        return FYCombineLoginService.responseOf(isSuccess, content);
    }
}

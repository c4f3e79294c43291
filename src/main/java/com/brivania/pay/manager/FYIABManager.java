/*
 * Ties purchases to server verification: start records the game's order id per product and opens
 * the purchase, the helper callback hands each completed or still-owned purchase to verify, and
 * verify posts a signed request whose answer decides between consuming and reporting failure.
 * mVerifying holds tokens with a request in flight. Verification answers reach
 * FYIABManagerCallback on the main thread, where FYVolley posts them.
 */
package com.brivania.pay.manager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.pay.helper.FYIABHelper;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Google Play purchases through FYIABHelper. A purchase, and a purchase found still owned by queryPurchases,
 * is verified with the pay server against the order that start() was given for its product; once verified it
 * is consumed and reported with status 0. A failed verification is reported with status -1 and leaves the
 * purchase owned, so a later queryPurchases tries it again.
 */
public class FYIABManager {
    // The order of the last start() per product, kept across restarts for purchases found owned at init.
    private static final String ORDER_KEY = "fy_iab_order_";
    /**
     * May be null; every report checks it first, so purchases are still verified and consumed
     * without it.
     */
    private FYIABManagerCallback mCallback;
    private FYIABHelper mHelper;
    private FYVolley mVolley = new FYVolley(FYVolley.POST);
    private Set<String> mVerifying = new HashSet<>();

    private FYIABHelper.FYIABHelperCallback mHelperCallback = new FYIABHelper.FYIABHelperCallback() {
        @Override
        public void onQueryPurchases(FYPayResponse response) {
            // A failure or an empty list leaves nothing to deliver.
            if (response.getStatus() == 0) {
                for (Object purchase : (List) response.getDataMap().get("purchasesList")) {
                    verify((Map) purchase);
                }
            }
        }

        @Override
        public void onPurchasesUpdated(FYPayResponse response) {
            if (response.getStatus() == 0) {
                verify(response.getDataMap());
            } else if (mCallback != null) {
                // A purchase result with a non-zero status goes to the game unchanged, with no
                // server call.
                mCallback.iabResponse(response);
            }
        }

        @Override
        public void onConsume(FYPayResponse response) {
            FYLog.d("FYIABManager consume status:" + response.getStatus());
        }
    };

    public FYIABManager(FYIABManagerCallback callback) {
        mCallback = callback;
        mHelper = new FYIABHelper(mHelperCallback);
    }

    public void start(FYPayInfo info) {
        // Saved before the purchase opens, so the order id is there when the helper reports it,
        // even after a restart; a second start for the same product replaces the first order id.
        new FYStorageUtils().setString(ORDER_KEY + info.getProductId(), info.getOrderId());
        mHelper.start(info.getProductId());
    }

    public void queryPurchases() {
        mHelper.queryPurchases();
    }

    /**
     * purchase holds orderId (Google's), productId, token and time, as FYIABHelper reports them.
     */
    private void verify(final Map purchase) {
        // Owned purchases are queried twice at start (the helper and FYPay.doInit): one verification a token.
        if (!mVerifying.add(String.valueOf(purchase.get("token")))) {
            return;
        }
        FYPayConfigManager config = FYPayConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", config.getAppId());
        params.put("channel_id", config.getChannelId());
        params.put("platform", config.getPlatformName());
        // A product never started here reads "" from storage and is sent with an empty order id.
        params.put("order_id", new FYStorageUtils().getString(ORDER_KEY + purchase.get("productId")));
        params.put("product_id", String.valueOf(purchase.get("productId")));
        params.put("google_order_id", String.valueOf(purchase.get("orderId")));
        params.put("purchase_token", String.valueOf(purchase.get("token")));
        params.put("purchase_time", String.valueOf(purchase.get("time")));
        // The signature covers the eight parameters above, sorted by key; "sign" is added
        // afterwards, since the argument is evaluated before the put.
        params.put("sign", FYSignUtils.sign(params, config.getAppKey()));
        mVolley.request(FYPayURLManager.getInstance().iabVerifyUrl(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map info) {
                // The token is released whatever the outcome, so after a failure the next
                // queryPurchases can verify it again.
                mVerifying.remove(String.valueOf(purchase.get("token")));
                JSONObject reply = isSuccess ? FYJSONUtils.jsonToJSONObject(content) : null;
                FYPayResponse response = new FYPayResponse();
                // Success needs a reply that parses as a JSON object with status 0; a network
                // failure, bad JSON or any other status counts as failure.
                if (reply != null && reply.optInt("status", -1) == 0) {
                    response.setStatus(0);
                    for (Object key : purchase.keySet()) {
                        response.setDataValue(String.valueOf(key), purchase.get(key));
                    }
                    mHelper.consume(String.valueOf(purchase.get("token")));
                } else {
                    // Without a usable reply the message is "verify failure"; otherwise it is the
                    // server's message, "" when the reply has none.
                    response.setMessage(reply == null ? "verify failure" : reply.optString("message"));
                }
                if (mCallback != null) {
                    mCallback.iabResponse(response);
                }
            }
        });
    }

    public interface FYIABManagerCallback {
        void iabResponse(FYPayResponse response);
    }
}

/*
 * Wraps the Google Play Billing client for one-time in-app products and reports each outcome as an
 * FYPayResponse through a three-method callback. Each public operation goes through
 * executeService, which runs the work at once when the client is connected and otherwise
 * reconnects first, running it only if setup succeeds. A purchase goes from start to cached or
 * queried SKU details to the billing flow and ends in onPurchasesUpdated; the isPurchasing flag
 * guards that path so only one purchase runs at a time. Status 0 means success, -2 a user cancel
 * and -1 any other failure.
 */
package com.brivania.pay.helper;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.pay.model.FYPayResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FYIABHelper implements PurchasesUpdatedListener {
    private BillingClient mBillingClient;
    private FYIABHelperCallback mCallback;
    /**
     * SKU details cached by product id after a successful query, so later purchases of that
     * product skip the details query; entries are never removed here.
     */
    private Map<String,SkuDetails> mDetailMap;
    /**
     * Set on successful setup and cleared on disconnect; executeService reads it to decide whether
     * to reconnect.
     */
    private boolean mIsConnection;
    /**
     * True from an accepted start until onPurchasesUpdated or a failed details query clears it; a
     * start made while it is true is refused with the message "purchasing".
     */
    private boolean isPurchasing;

    public FYIABHelper(FYIABHelperCallback callback){
        mCallback=callback;
        // Built from the current top activity, which must exist when the helper is created; this
        // helper receives every purchase update.
        mBillingClient=BillingClient.newBuilder(getActivity()).setListener(this).build();
        mDetailMap=new HashMap<>();

        // Connects at once and checks owned purchases when setup succeeds; by then the connection
        // flag is set, so queryPurchases runs directly.
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Only the first purchase in the list is reported; an OK code with a null or empty list
        // falls through to status -1.
        if (responseCode == BillingClient.BillingResponse.OK&&purchases!=null&&purchases.size()>0) {
            Purchase purchase=purchases.get(0);
            String orderId=purchase.getOrderId();
            String productId=purchase.getSku();
            String token=purchase.getPurchaseToken();
            // The purchase time is a long in milliseconds, turned into its decimal string.
            String time=purchase.getPurchaseTime()+"";

            FYPayResponse response=new FYPayResponse();
            response.setStatus(0);
            response.setDataValue("orderId",orderId);
            response.setDataValue("productId",productId);
            response.setDataValue("token",token);
            response.setDataValue("time",time);
            if(mCallback!=null) mCallback.onPurchasesUpdated(response);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            FYPayResponse response=new FYPayResponse();
            response.setStatus(-2);
            if(mCallback!=null) mCallback.onPurchasesUpdated(response);
        } else {
            FYPayResponse response=new FYPayResponse();
            response.setStatus(-1);
            if(mCallback!=null) mCallback.onPurchasesUpdated(response);
        }
        // Cleared on every outcome, so a new start is accepted after any result, including the
        // failure that startConnection reports.
        setIsPurchasing(false);
    }

    public void start(final String productId) {
        // An empty product id is rejected before the busy flag is touched, so it never blocks a
        // later purchase.
        if(FYStringUtils.isEmpty(productId)){
            FYPayResponse response=new FYPayResponse();
            response.setStatus(-1);
            response.setMessage("productId empty");
            if(mCallback!=null) mCallback.onPurchasesUpdated(response);
            return;
        }

        if(getIsPurchasing()){
            FYPayResponse response=new FYPayResponse();
            response.setStatus(-1);
            response.setMessage("purchasing");
            if(mCallback!=null) mCallback.onPurchasesUpdated(response);
            return;
        }

        // Set before the work is queued, so a second start made during a reconnect or a details
        // query is refused.
        setIsPurchasing(true);
        executeService(new Runnable() {
            @Override
            public void run() {
                // With cached details the billing flow opens at once; otherwise the details are
                // fetched first and the flow opens from their callback.
                SkuDetails skuDetails=mDetailMap.get(productId);
                if(skuDetails!=null){
                    launchBillingView(skuDetails);
                }else{
                    queryDetails(productId);
                }
            }
        });
    }

    public void queryPurchases(){
        executeService(new Runnable() {
            @Override
            public void run() {
                // Synchronous query of owned in-app purchases; subscriptions are not included.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult == null) {
                    FYPayResponse response=new FYPayResponse();
                    response.setStatus(-1);
                    response.setMessage("purchasesResult empty");
                    if(mCallback!=null) mCallback.onQueryPurchases(response);
                } else {
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    // A null or empty list reports status -1 with "purchases empty", so callers
                    // see owning nothing as a failure status.
                    if (purchasesList != null && purchasesList.size() != 0) {
                        List list=new ArrayList();
                        for (Purchase purchase : purchasesList) {
                            String orderId=purchase.getOrderId();
                            String productId=purchase.getSku();
                            String token=purchase.getPurchaseToken();
                            String time=purchase.getPurchaseTime()+"";

                            // Each purchase becomes a map with the same four keys that
                            // onPurchasesUpdated puts in its response data.
                            Map map=new HashMap();
                            map.put("orderId",orderId);
                            map.put("productId",productId);
                            map.put("token",token);
                            map.put("time",time);

                            list.add(map);
                        }

                        FYPayResponse response=new FYPayResponse();
                        response.setStatus(0);
                        response.setDataValue("purchasesList",list);
                        if(mCallback!=null) mCallback.onQueryPurchases(response);
                    } else {
                        FYPayResponse response=new FYPayResponse();
                        response.setStatus(-1);
                        response.setMessage("purchases empty");
                        if(mCallback!=null) mCallback.onQueryPurchases(response);
                    }
                }
            }
        });
    }

    /**
     * Consumes the purchase named by the token so the product can be bought again; onConsume gets
     * status 0 and the token on OK, and -1 otherwise.
     */
    public void consume(final String token){
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                FYPayResponse response=new FYPayResponse();
                if (responseCode == BillingClient.BillingResponse.OK) {
                    response.setStatus(0);
                    response.setDataValue("token",purchaseToken);
                } else {
                    response.setStatus(-1);
                }
                if(mCallback!=null) mCallback.onConsume(response);
            }
        };

        executeService(new Runnable() {
            @Override
            public void run() {
                // Runs through executeService, so a disconnected client reconnects before
                // consuming.
                mBillingClient.consumeAsync(token, listener);
            }
        });
    }

    /**
     * The runnable runs only when setup returns OK. On any other code it is dropped; a purchase in
     * flight is then reported as failed, so isPurchasing is cleared.
     */
    private void startConnection(final Runnable runnable){
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mIsConnection = true;
                    if(runnable!=null){
                        runnable.run();
                    }
                } else if (getIsPurchasing()) {
                    onPurchasesUpdated(responseCode, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared here; the next executeService call reconnects.
                mIsConnection = false;
            }
        });
    }

    /**
     * When not connected, the runnable goes to startConnection, so it runs later from the setup
     * callback, or never if setup fails.
     */
    private void executeService(Runnable runnable){
        if (mIsConnection) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    private void queryDetails(final String productId){
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList!=null&&skuDetailsList.size()>0) {
                            SkuDetails skuDetails=skuDetailsList.get(0);
                            // Cached before the flow is launched, so a retry for the same product
                            // skips this query.
                            mDetailMap.put(productId,skuDetails);
                            launchBillingView(skuDetails);
                        } else {
                            FYPayResponse response=new FYPayResponse();
                            response.setStatus(-1);
                            response.setMessage("queryDetails failure");
                            if(mCallback!=null) mCallback.onPurchasesUpdated(response);

                            // A successful query leaves the flag set until the purchase update
                            // arrives, but a failed one ends the purchase here.
                            setIsPurchasing(false);
                        }
                    }
                });
    }

    private void launchBillingView(SkuDetails skuDetails){
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The result does not come back here; it arrives through onPurchasesUpdated on this
        // helper.
        mBillingClient.launchBillingFlow(getActivity(), billingFlowParams);
    }

    private Activity getActivity(){
        // The top activity is read on every call, so the flow opens on whichever activity is in
        // front at that moment.
        return FYAPP.getInstance().getTopActivity();
    }

    public boolean getIsPurchasing() {
        return isPurchasing;
    }

    public void setIsPurchasing(boolean isPurchasing) {
        this.isPurchasing = isPurchasing;
    }

    public interface FYIABHelperCallback{
        void onQueryPurchases(FYPayResponse response);
        void onPurchasesUpdated(FYPayResponse response);
        void onConsume(FYPayResponse response);
    }
}

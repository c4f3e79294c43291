package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing Library 1.2's consume listener (see BillingClient).
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}

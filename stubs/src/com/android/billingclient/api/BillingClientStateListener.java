package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing Library 1.2's setup listener (see BillingClient).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}

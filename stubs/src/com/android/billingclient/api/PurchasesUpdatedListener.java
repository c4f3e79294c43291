package com.android.billingclient.api;

import java.util.List;

/**
 * STAND-IN for Google Play Billing Library 1.2's purchase listener (see BillingClient).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}

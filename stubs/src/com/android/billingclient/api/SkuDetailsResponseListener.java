package com.android.billingclient.api;

import java.util.List;

/**
 * STAND-IN for Google Play Billing Library 1.2's product details listener (see BillingClient).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}

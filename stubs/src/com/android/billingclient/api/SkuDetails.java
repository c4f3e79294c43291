package com.android.billingclient.api;

/**
 * STAND-IN for Google Play Billing Library 1.2's SkuDetails (see BillingClient): a product by its id.
 */
public class SkuDetails {
    /**
     * Only the product id is kept; the library's SkuDetails also gives price, title and
     * description.
     */
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api, billing 4.x API),
 * written for PaymentActivity: only the members it calls. No payment is ever taken here: every
 * purchase flow ends unpaid.
 */
package com.android.billingclient.api;

/** The product a billing flow is launched for. */
public class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.skuDetails = skuDetails;
            return params;
        }
    }
}

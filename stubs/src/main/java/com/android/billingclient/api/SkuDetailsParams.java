/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api, billing 4.x API),
 * written for PaymentActivity: only the members it calls. No payment is ever taken here: every
 * purchase flow ends unpaid.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which SKUs of which type a query asks for. */
public class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList = skusList;
            params.skuType = skuType;
            return params;
        }
    }
}

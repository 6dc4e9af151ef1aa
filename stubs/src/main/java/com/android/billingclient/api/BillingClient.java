/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api, billing 4.x API),
 * written for PaymentActivity: only the members it calls. No payment is ever taken here: every
 * purchase flow ends unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once, offers every SKU asked for, and answers each billing flow with ERROR and no
 * purchase. Listeners are called later on the main looper, as the real client does.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ERROR = 6;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK on the main looper without reaching any billing service, while Play Billing may
     * fail here or later call onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = connected ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        final List<SkuDetails> details = new ArrayList<>();
        if (connected) {
            // Every requested SKU is offered, with no price or title, whereas the real library
            // returns only products that exist.
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(sku, params.getSkuType()));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        // No purchase screen appears, and each flow ends with ERROR and null purchases.
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.ERROR, "no payment is taken by this stand-in"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

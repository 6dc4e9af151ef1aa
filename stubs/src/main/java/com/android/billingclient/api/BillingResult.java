/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api, billing 4.x API),
 * written for PaymentActivity: only the members it calls. No payment is ever taken here: every
 * purchase flow ends unpaid.
 */
package com.android.billingclient.api;

/** A response code and its debug message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

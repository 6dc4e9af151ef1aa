/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api, billing 4.x API),
 * written for PaymentActivity: only the members it calls. No payment is ever taken here: every
 * purchase flow ends unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

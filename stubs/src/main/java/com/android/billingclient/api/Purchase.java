/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api, billing 4.x API),
 * written for PaymentActivity: only the members it calls. No payment is ever taken here: every
 * purchase flow ends unpaid.
 */
package com.android.billingclient.api;

/** A completed purchase; this stand-in never makes one. */
public class Purchase {
    private Purchase() {
    }
}

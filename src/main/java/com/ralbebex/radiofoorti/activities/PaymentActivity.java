/*
 * Lets the user pick one of three tip amounts and buy it with Google Play Billing. A tap on pay
 * opens a billing connection, looks up the product at the selected index of TIP_SKUS, and launches
 * its purchase flow. The final result comes back through onPurchasesUpdated because this activity
 * is registered as the client's listener. amountViews and TIP_SKUS share the same index, so the
 * two arrays must keep the same order and length.
 */
package com.ralbebex.radiofoorti.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.widget.CustomLayoutView;

import java.util.Collections;
import java.util.List;

/**
 * Tip amounts, one of them chosen, and a pay button that buys the chosen amount through Play
 * Billing. The first amount is chosen when the screen opens.
 */
public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Product ids in the same order as amountViews: index 0 is the small amount, 1 the medium and
     * 2 the large.
     */
    private static final String[] TIP_SKUS = {"tip_50", "tip_100", "tip_500"};

    private ImageButton backButton;
    private Button payButton;
    private CustomLayoutView[] amountViews;
    /**
     * Index into both amountViews and TIP_SKUS.
     */
    private int selectedAmount = 0;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();
        initListener();
        // Registering this activity with setListener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
    }

    public void initViews() {
        backButton = findViewById(R.id.back_button);
        payButton = findViewById(R.id.pay_button);
        // The position in this array fixes the product each view buys: view i pays for
        // TIP_SKUS[i].
        amountViews = new CustomLayoutView[]{findViewById(R.id.amount_small), findViewById(R.id.amount_medium), findViewById(R.id.amount_large)};
    }

    public void initListener() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        for (CustomLayoutView amountView : amountViews) {
            amountView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The back and pay buttons are matched by id. Any other clicked view falls through to
        // default and is matched against the amount views.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.pay_button:
                pay();
                break;
            default:
                // Views are compared by reference. For example, tapping amount_medium selects
                // index 1, which later buys "tip_100".
                for (int i = 0; i < amountViews.length; i++) {
                    if (amountViews[i] == view) {
                        selectAmount(i);
                    }
                }
        }
    }

    // Only one amount is shown active; the others get the deactive style.
    private void selectAmount(int index) {
        selectedAmount = index;
        for (int i = 0; i < amountViews.length; i++) {
            // Both flags are set on every view each time, so the view chosen before is switched
            // off.
            amountViews[i].setActive(i == index);
            amountViews[i].setDeactive(i != index);
        }
    }

    /**
     * Connects to billing, looks up the chosen amount's product and launches its purchase. Any
     * answer short of a purchase reports that the payment did not go through.
     */
    private void pay() {
        // A new connection is started on each press of pay. Setup finishes asynchronously in the
        // callback below.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    paymentFailed();
                    return;
                }
                // selectedAmount is read when setup finishes, not at the moment of the tap, so a
                // change of amount in between decides which product is bought.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(TIP_SKUS[selectedAmount]))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        // A null or empty list, for example when Play does not know the product
                        // id, is treated as a failure.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                            paymentFailed();
                            return;
                        }
                        // Only one product id was asked for, so the first entry is that product.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        // This code reports only whether the flow could be started. The outcome of
                        // the purchase itself arrives later in onPurchasesUpdated.
                        if (billingClient.launchBillingFlow(PaymentActivity.this, flowParams).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            paymentFailed();
                        }
                    }
                });
            }

            // A lost connection is not handled here. The next press of pay starts a new one.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other result, including the user cancelling, falls to the else branch and shows the
        // failure toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            Toast.makeText(this, "Thank you for your tip!", Toast.LENGTH_LONG).show();
        } else {
            paymentFailed();
        }
    }

    private void paymentFailed() {
        Toast.makeText(this, "The payment did not go through", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection together with the activity that is its listener.
        billingClient.endConnection();
        super.onDestroy();
    }
}

/*
 * Follows a tip from the artist list into the payment screen. The test waits for three artists to
 * be listed, then opens the first one's payment screen from the started intent. It checks that
 * picking an amount moves the highlight colour, and expects the pay button to report a failed
 * payment by toast.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TippingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static int titleColor(PaymentActivity payment, int amountId) {
        // Each amount option holds its own title_text view, and that view's current colour tells
        // whether the amount is chosen.
        return ((TextView) payment.findViewById(amountId).findViewById(R.id.title_text)).getCurrentTextColor();
    }

    /** The artists are listed; one opens the payment screen, an amount is chosen, paying does not go through. */
    @Test
    public void artistOpensPaymentWhereTheChosenAmountIsNotPaid() {
        AppTestSupport.station();
        TippingActivity tipping = Robolectric.buildActivity(TippingActivity.class).setup().get();
        RecyclerView artists = tipping.findViewById(R.id.recyclerview);
        AppTestSupport.waitUntil("the artists", () -> {
            // Each poll moves the paused clock 20 ms so queued UI work can lay out the rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return artists.getChildCount() == 3;
        });
        TextView first = artists.getChildAt(0).findViewById(R.id.rjname);
        assertEquals("  Arnob Band", first.getText().toString());
        assertEquals("  The Monsoons", ((TextView) artists.getChildAt(2).findViewById(R.id.rjname)).getText().toString());

        first.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        int chosen = Color.parseColor("#640F26");
        // The small amount is already chosen when the screen opens.
        assertEquals(chosen, titleColor(payment, R.id.amount_small));
        payment.findViewById(R.id.amount_large).performClick();
        assertEquals(chosen, titleColor(payment, R.id.amount_large));
        // Choosing one amount sets each of the others back to white.
        assertEquals(Color.WHITE, titleColor(payment, R.id.amount_small));
        assertEquals(Color.WHITE, titleColor(payment, R.id.amount_medium));

        payment.findViewById(R.id.pay_button).performClick();
        // Polls until any toast has been shown, then checks its text.
        AppTestSupport.waitUntil("the billing answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("The payment did not go through", ShadowToast.getTextOfLatestToast());
    }
}

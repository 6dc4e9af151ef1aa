/*
 * Tests `GetPhoneNumberActivity`, where a logged-in user enters a phone number, picks a birthday
 * and saves. `open` logs in and fills the phone field. `pickBirthday` opens the date dialog,
 * checks it starts on today, sets the date and confirms. The tests cover a successful save and a
 * later log-in that goes straight to the player, a refused future date, and a number already
 * registered to another email through a direct POST to `UPDATE_URL`.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.PlayRadioActivity;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetPhoneNumberActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private GetPhoneNumberActivity open(String name, String email, String phone) {
        AppTestSupport.logIn(app, name, email);
        GetPhoneNumberActivity activity = Robolectric.buildActivity(GetPhoneNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        return activity;
    }

    /** Picks a date in the date dialog the birthday field opens. */
    private void pickBirthday(GetPhoneNumberActivity activity, Calendar date) {
        activity.findViewById(R.id.birthday).performClick();
        // The main looper is idled so the dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Both sides use zero-based months, as `Calendar` and `DatePicker` do, so 5 March compares
        // as "year-2-5".
        assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DAY_OF_MONTH),
                dialog.getDatePicker().getYear() + "-" + dialog.getDatePicker().getMonth() + "-" + dialog.getDatePicker().getDayOfMonth());
        // The month passes through unchanged because `Calendar` and `updateDate` both count months
        // 0–11.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the date callback's changes to the birthday field take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back goes to onboarding; phone and birthday are saved, then the player opens. */
    @Test
    public void savesPhoneAndBirthdayThenOpensThePlayer() {
        GetPhoneNumberActivity activity = open("Mina", "mina@example.com", "01711111111");
        activity.findViewById(R.id.back_button_phn).performClick();
        // Back starts `OnboardingScreen`; the test then keeps using the same activity to fill in
        // and save the form.
        assertEquals(OnboardingScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Calendar birthday = Calendar.getInstance();
        birthday.set(2000, Calendar.MARCH, 5);
        pickBirthday(activity, birthday);
        assertEquals("  5-3-2000", ((TextView) activity.findViewById(R.id.birthday)).getText().toString());
        activity.findViewById(R.id.save_btn).performClick();
        // Saving goes through the station, so the test waits for the activity to finish rather
        // than checking at once.
        AppTestSupport.waitUntil("the player", activity::isFinishing);

        assertEquals(PlayRadioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PreferenceManager preferences = new PreferenceManager(app);
        assertEquals("01711111111", preferences.getString("mobile_number", ""));
        assertEquals("5-3-2000", preferences.getString("birthday", ""));
        assertTrue(preferences.getBoolean("Loggedin", false));
        // The station now holds this number for the email, which is the check the third test
        // relies on.
        assertEquals("01711111111", AppTestSupport.station().phoneNumber("mina@example.com"));

        // Logged out and in again: the known number goes straight to the player.
        preferences.ClearPre();
        OnboardingScreen onboarding = Robolectric.buildActivity(OnboardingScreen.class).setup().get();
        ((EditText) onboarding.findViewById(R.id.email)).setText("mina@example.com");
        ((EditText) onboarding.findViewById(R.id.password)).setText("secret1");
        onboarding.findViewById(R.id.login_btn).performClick();
        AppTestSupport.waitUntil("the log-in", onboarding::isFinishing);
        assertEquals(PlayRadioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preferences.getBoolean("Loggedin", false));
        assertEquals("5-3-2000", preferences.getString("birthday", ""));
    }

    @Test
    public void futureBirthdayIsRefusedAndNothingIsSent() {
        GetPhoneNumberActivity activity = open("Tuli", "tuli@example.com", "01722222222");
        Calendar tomorrow = Calendar.getInstance();
        // `add` rolls over month and year ends, so "tomorrow" is always one day after today.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickBirthday(activity, tomorrow);

        TextView birthday = activity.findViewById(R.id.birthday);
        assertEquals("Please Enter a Valid Date", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter a valid Date", birthday.getError().toString());
        // The refused date leaves the field empty, with an error and a toast.
        assertEquals("", birthday.getText().toString());
        activity.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving with an empty birthday sets "Can't be blank", does not finish the activity and
        // stores no phone number.
        assertEquals("Can't be blank", birthday.getError().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", new PreferenceManager(app).getString("mobile_number", ""));
    }

    @Test
    public void phoneNumberOfAnotherEmailIsRefused() throws Exception {
        // Sumi is added, then her record claims the number through a raw form POST (`%40` encodes
        // `@`); the station must answer "success".
        AppTestSupport.station().addUser("Sumi", "sumi@example.com", "secret1", "female");
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.UPDATE_URL).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("email=sumi%40example.com&mobile_number=01733333333&dob=1-1-1990".getBytes());
        assertEquals("success", new String(connection.getInputStream().readAllBytes()).trim());

        GetPhoneNumberActivity activity = open("Rafi", "rafi@example.com", "01733333333");
        Calendar birthday = Calendar.getInstance();
        birthday.set(1999, Calendar.JULY, 9);
        pickBirthday(activity, birthday);
        activity.findViewById(R.id.save_btn).performClick();
        // Waits for an AppCompat `AlertDialog`, because until the answer arrives the latest dialog
        // is still the `DatePickerDialog` from `pickBirthday`.
        AppTestSupport.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Phone Number is Already Used", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // The refused number is not stored locally.
        assertEquals("", new PreferenceManager(app).getString("mobile_number", ""));
    }
}

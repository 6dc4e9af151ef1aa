/*
 * Robolectric tests of SignupScreen. signUp writes a name, an email and a fixed password straight
 * into the activity's fields and clicks the sign-up button; each test then checks the screen and
 * what PreferenceManager holds. A successful sign-up must finish the screen, start
 * GetPhoneNumberActivity and store the logged-in flag, name, email, id and token. A blank name is
 * refused with a field error, and an email that is already taken brings the button back with a
 * Snackbar message, storing no login and starting nothing.
 */
package com.ralbebex.radiofoorti.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.activities.GetPhoneNumberActivity;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignupScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SignupScreen signUp(String name, String email) {
        // AppTestSupport.station() is called before the screen is built, as in the other tests
        // here that go through the backend.
        AppTestSupport.station();
        SignupScreen screen = Robolectric.buildActivity(SignupScreen.class).setup().get();
        screen.mUserFirstNameRegister.setText(name);
        screen.mUserEmailRegister.setText(email);
        screen.mUserPassWordRegister.setText("secret7");
        screen.findViewById(R.id.signup_btn).performClick();
        return screen;
    }

    /** A new user signs up, is stored as logged in and is asked for the phone. */
    @Test
    public void signUpStoresTheUserAndAsksForThePhone() {
        SignupScreen screen = signUp("Nadia", "nadia@example.com");
        // isFinishing turning true is the sign that the screen has moved on to the next activity.
        AppTestSupport.waitUntil("the phone screen", screen::isFinishing);

        assertEquals(GetPhoneNumberActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PreferenceManager preferences = new PreferenceManager(app);
        assertTrue(preferences.getBoolean("Loggedin", false));
        assertEquals("Nadia", preferences.getString("name", ""));
        assertEquals("nadia@example.com", preferences.getString("email", ""));
        assertFalse(preferences.getString("id", "").isEmpty());
        assertFalse(preferences.getString("token_foorti", "").isEmpty());
    }

    @Test
    public void blankNameIsRefusedAndATakenEmailShowsTheButtonAgain() {
        AppTestSupport.station().addUser("Karim", "karim@example.com", "secret1", "male");
        // A single space counts as blank; the email field is left with no error.
        SignupScreen screen = signUp(" ", "karim@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Can't be blank", screen.mUserFirstNameRegister.getError().toString());
        assertNull(screen.mUserEmailRegister.getError());
        View button = screen.findViewById(R.id.signup_btn);
        assertEquals(View.VISIBLE, button.getVisibility());

        screen.mUserFirstNameRegister.setText("Karim");
        // The button is hidden as soon as it is clicked and must reappear once the request for the
        // taken email fails.
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        AppTestSupport.waitUntil("the button again", () -> button.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The message is read from the text view that the Material library's Snackbar layout uses.
        TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Invalid email or password", message.getText().toString());
        assertFalse(new PreferenceManager(app).getBoolean("Loggedin", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

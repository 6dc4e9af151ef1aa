/*
 * Drives the onboarding screen through its real login form in Robolectric. logIn fills the email
 * and password fields and taps the login button. Each test then checks what follows: the next
 * screen, the stored preferences, a snackbar message or a field error. Users are added through
 * AppTestSupport.station() before logging in, and results that arrive after the click are polled
 * with AppTestSupport.waitUntil.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.ui.SignupScreen;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the screen straight after the click, without waiting, so callers can see its state
     * while the login request is still running.
     */
    private OnboardingScreen logIn(String email, String password) {
        OnboardingScreen screen = Robolectric.buildActivity(OnboardingScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        return screen;
    }

    /** A known user logs in, is stored as logged in and is asked for the phone; sign-up is offered. */
    @Test
    public void logInStoresTheUserAndAsksForThePhone() {
        String[] idAndToken = AppTestSupport.station().addUser("Rana", "rana@example.com", "secret1", "female");
        OnboardingScreen screen = logIn("rana@example.com", "secret1");
        // The screen finishing is the sign that the login reply was handled, and only then is the
        // next started activity there to read.
        AppTestSupport.waitUntil("the next screen", screen::isFinishing);

        assertEquals(GetPhoneNumberActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PreferenceManager preferences = new PreferenceManager(app);
        assertTrue(preferences.getBoolean("Loggedin", false));
        // addUser hands back the id at index 0 and the token at index 1, and the screen must store
        // both under "id" and "token_foorti".
        assertEquals(idAndToken[0], preferences.getString("id", ""));
        assertEquals(idAndToken[1], preferences.getString("token_foorti", ""));
        assertEquals("Rana", preferences.getString("name", ""));
        assertEquals("rana@example.com", preferences.getString("email", ""));
        assertEquals("female", preferences.getString("gender", ""));

        // A fresh screen is built because the first one is finishing; its sign-up button is tapped
        // without logging in.
        Robolectric.buildActivity(OnboardingScreen.class).setup().get().findViewById(R.id.open_signup_btn).performClick();
        assertEquals(SignupScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndTheButtonAgain() {
        AppTestSupport.station().addUser("Omar", "omar@example.com", "secret1", "male");
        OnboardingScreen screen = logIn("omar@example.com", "wrong1");
        View loginButton = screen.findViewById(R.id.login_btn);
        // Right after the click the button is hidden while the request runs, so it turning visible
        // again marks the handled failure.
        assertEquals(View.GONE, loginButton.getVisibility());
        AppTestSupport.waitUntil("the button again", () -> loginButton.getVisibility() == View.VISIBLE);
        // Idling the main looper lets the snackbar be laid out so its text view can be found.
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Invalid email or password", message.getText().toString());
        assertFalse(new PreferenceManager(app).getBoolean("Loggedin", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void blankFieldGetsItsErrorAndSendsNothing() {
        // The password is a single space, so the screen must treat whitespace-only input as blank
        // while the email gets no error.
        OnboardingScreen screen = logIn("omar@example.com", " ");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(((EditText) screen.findViewById(R.id.email)).getError());
        assertEquals("Can't be blank", ((EditText) screen.findViewById(R.id.password)).getError().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_btn).getVisibility());
        // No started activity shows the login went no further than the field check.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

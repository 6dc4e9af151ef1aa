/*
 * Checks the three sign-up fields, posts them as JSON to the registration URL with the plain
 * Accept header, and hands the reply to OnboardingScreen.storeUser, whose boolean decides success.
 * On success the phone-number screen starts and this one finishes; on failure the hidden button is
 * shown again. ButterKnife must bind in onCreate before the click handler reads the fields, and
 * the PreferenceManager made there is the one the response callback writes through.
 */
package com.ralbebex.radiofoorti.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.activities.GetPhoneNumberActivity;
import com.ralbebex.radiofoorti.activities.OnboardingScreen;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user with name, email and password, stores it as the logged-in user and asks for
 * the phone number and birthdate next.
 */
public class SignupScreen extends AppCompatActivity {
    @BindView(R.id.name) EditText mUserFirstNameRegister;
    @BindView(R.id.email) EditText mUserEmailRegister;
    @BindView(R.id.password) EditText mUserPassWordRegister;

    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        ButterKnife.bind(this);
        preferenceManager = new PreferenceManager(this);
    }

    @OnClick(R.id.signup_btn)
    public void registerUserClickListener(final Button signupButton) {
        String name = mUserFirstNameRegister.getText().toString().trim();
        String email = mUserEmailRegister.getText().toString().trim();
        // Only the password is left untrimmed, so leading or trailing spaces are sent as typed;
        // the blank check below trims a copy just for the test.
        String password = mUserPassWordRegister.getText().toString();
        // Each blank field gets its own error before the method returns, so all missing fields are
        // marked on one tap rather than one per tap.
        if (name.isEmpty()) {
            mUserFirstNameRegister.setError("Can't be blank");
        }
        if (email.isEmpty()) {
            mUserEmailRegister.setError("Can't be blank");
        }
        if (password.trim().isEmpty()) {
            mUserPassWordRegister.setError("Can't be blank");
        }
        if (name.isEmpty() || email.isEmpty() || password.trim().isEmpty()) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put(Config.NAME, name);
            body.put(Config.EMAIL, email);
            body.put(Config.PASSWORD, password);
            // No gender is asked here; the reply and the user details carry the stored one.
            body.put(Config.GENDER, "");
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with whatever keys were
            // added before it.
            e.printStackTrace();
        }

        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {
                // For example, a reply that storeUser rejects leaves the user on this screen with
                // the button visible again to retry.
                if (OnboardingScreen.storeUser(preferenceManager, response)) {
                    startActivity(new Intent(SignupScreen.this, GetPhoneNumberActivity.class));
                    // finish takes sign-up off the back stack, so Back from the phone-number
                    // screen does not return here.
                    finish();
                } else {
                    signupButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // As on log-in, the button is hidden while the request is pending and comes back on failure.
        signupButton.setVisibility(View.GONE);
        new VolleyCustomMethods(this, serverResponse).headerRequestLogin(Request.Method.POST, Config.REGIS_URL,
                body.toString(), new Utils().generateSignUpHeader(), true, mUserEmailRegister, signupButton);
    }
}

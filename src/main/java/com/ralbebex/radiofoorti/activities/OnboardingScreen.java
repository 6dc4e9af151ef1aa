package com.ralbebex.radiofoorti.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.PlayRadioActivity;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.ui.SignupScreen;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with email and password and opens the radio player, asking for the phone number
 * and birthdate first when none is stored. New users go on to sign up from here.
 */
public class OnboardingScreen extends AppCompatActivity implements View.OnClickListener {

    private EditText emailEditText, passwordEditText;
    private Button loginButton, signupButton;
    private PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding);

        emailEditText = findViewById(R.id.email);
        passwordEditText = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_btn);
        signupButton = findViewById(R.id.open_signup_btn);
        preferenceManager = new PreferenceManager(this);

        loginButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        }
        if (v == signupButton) {
            startActivity(new Intent(this, SignupScreen.class));
        }
    }

    private void login() {
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (email.isEmpty()) {
            emailEditText.setError("Can't be blank");
        }
        if (password.trim().isEmpty()) {
            passwordEditText.setError("Can't be blank");
        }
        if (email.isEmpty() || password.trim().isEmpty()) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put(Config.EMAIL, email);
            body.put(Config.PASSWORD, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void getResponse(String response) {
                if (storeUser(preferenceManager, response)) {
                    // A user who has not given a phone number yet is asked for it first.
                    if (preferenceManager.getString(Config.SP_PHONE, "").isEmpty()) {
                        startActivity(new Intent(OnboardingScreen.this, GetPhoneNumberActivity.class));
                    } else {
                        startActivity(new Intent(OnboardingScreen.this, PlayRadioActivity.class));
                    }
                    finish();
                } else {
                    loginButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // The button stays hidden while the request is pending; a failed request shows it again.
        loginButton.setVisibility(View.GONE);
        new VolleyCustomMethods(this, serverResponse).headerRequestLogin(Request.Method.POST, Config.LOGIN_URL,
                body.toString(), new Utils().generateSignUpHeader(), true, emailEditText, loginButton);
    }

    /**
     * Stores the user of a log-in or sign-up reply as the logged-in user. Returns false when the
     * reply is not a status 200 reply with data.
     */
    public static boolean storeUser(PreferenceManager preferenceManager, String response) {
        try {
            JSONObject responseJsonObj = new JSONObject(response);
            JSONObject dataObj = responseJsonObj.optJSONObject("data");
            if (!"200".equals(responseJsonObj.optString(Config.STATUS)) || dataObj == null) {
                return false;
            }
            preferenceManager.setString(Config.ID, dataObj.optString("id"));
            preferenceManager.setString(Config.TOKEN_FOORTI, dataObj.optString("token"));
            preferenceManager.setString(Config.NAME, dataObj.optString("name"));
            preferenceManager.setString(Config.EMAIL, dataObj.optString("email"));
            preferenceManager.setString(Config.GENDER, dataObj.optString("gender"));
            // The phone number and birthdate the user gave before, if any.
            preferenceManager.setString(Config.SP_PHONE, dataObj.optString(Config.SP_PHONE));
            preferenceManager.setString(Config.BIRTHDAY, dataObj.optString(Config.BIRTHDAY));
            preferenceManager.setBoolean(Config.LOGGEDIN, true);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}

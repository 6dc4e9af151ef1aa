/*
 * Checks the email and password fields, then signs in through Firebase Authentication. Only on
 * success does it write a User record to the Realtime Database and open ConnectWithRJActivity.
 * Validation stops at the first blank field. The sign-in listener is tied to this activity and
 * moves on to onSignedIn only when the task succeeded.
 */
package com.ralbebex.radiofoorti.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.ChatUsersChatAdapter;
import com.ralbebex.radiofoorti.model.User;
import com.ralbebex.radiofoorti.ui.ConnectWithRJActivity;

import java.util.Date;

/**
 * Signs in to the chat with email and password, stores the user under users/<uid> and opens
 * ConnectWithRJActivity.
 */
public class ChatLogInActivity extends AppCompatActivity {

    private EditText mUserEmail, mUserPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_log_in);
        mUserEmail = findViewById(R.id.email);
        mUserPassword = findViewById(R.id.password);
        findViewById(R.id.chat_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    private void logIn() {
        final String email = mUserEmail.getText().toString().trim();
        // The email is trimmed but the password is not, so spaces in the password count as
        // characters.
        String password = mUserPassword.getText().toString();
        if (email.isEmpty()) {
            mUserEmail.setError("Enter your email");
            return;
        }
        if (password.isEmpty()) {
            mUserPassword.setError("Enter your password");
            return;
        }
        // Passing this activity ties the completion listener to the activity's lifecycle, so it is
        // removed when the activity stops.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            // Every failed sign-in, whatever the cause, is reported on the
                            // password field with this same message.
                            mUserPassword.setError("Wrong password");
                            return;
                        }
                        onSignedIn(email, task.getResult().getUser());
                    }
                });
    }

    private void onSignedIn(String email, FirebaseUser user) {
        // The name shown to other users is the part of the email before '@'.
        String displayName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        // The user is stored with the ONLINE status and the current time in milliseconds. An email
        // with no '@' is used whole as the name.
        User chatUser = new User(displayName, email, ChatUsersChatAdapter.ONLINE, 0, new Date().getTime(), "user");
        // setValue replaces whatever was stored under this uid. The write is not awaited, so the
        // next screen opens straight away.
        FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).setValue(chatUser);

        startActivity(new Intent(this, ConnectWithRJActivity.class));
        // Finishing removes the login screen from the back stack, so going back from
        // ConnectWithRJActivity does not return to it.
        finish();
    }
}

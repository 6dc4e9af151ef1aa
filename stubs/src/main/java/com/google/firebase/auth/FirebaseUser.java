package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser, written from the app's callers: the signed-in
 * account's uid and email.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}

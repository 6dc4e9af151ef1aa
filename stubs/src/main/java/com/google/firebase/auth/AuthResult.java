package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult, written from the app's callers: the result of a
 * successful sign-in.
 */
public interface AuthResult {
    FirebaseUser getUser();
}

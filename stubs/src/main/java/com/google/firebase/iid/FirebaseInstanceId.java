package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID, written from the app's callers: one token per process.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}

package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Auth, written from the app's callers. One account per email, created on
 * its first sign-in; later sign-ins need the same password. Sign-in answers with a completed
 * Task. Listeners are told on the main looper
 * of the state when they are added and of every sign-in and sign-out, as Firebase does.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * A completed task: its result holds the signed-in user, or it fails, leaving the current user
     * as it was, when the password does not match the one this email first signed in with.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        final FirebaseUser user;
        synchronized (this) {
            if (!passwords.containsKey(email)) {
                passwords.put(email, password);
                users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email));
            }
            if (!passwords.get(email).equals(password)) {
                return Tasks.forException(new Exception("The password is invalid"));
            }
            user = users.get(email);
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) post(listener);
    }

    private void post(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener removed before this runs is not called.
                if (listeners.contains(listener)) listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}

package com.ralbebex.radiofoorti;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import java.util.function.BooleanSupplier;

import station.StationServer;

/**
 * What the tests share: the station stand-in behind the HTTP proxy, a logged-in user, and a wait
 * that runs the main looper (where Volley, the feed and image loads deliver) until a condition holds.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the station stand-in once and points this JVM's HTTP proxy at it. */
    public static StationServer station() {
        return StationServer.get();
    }

    /** Registers a user on the station stand-in and stores it as the logged-in user, as log-in does. */
    public static void logIn(Context context, String name, String email) {
        String[] idAndToken = station().addUser(name, email, "secret1", "male");
        PreferenceManager preferences = new PreferenceManager(context);
        preferences.setString("id", idAndToken[0]);
        preferences.setString("token_foorti", idAndToken[1]);
        preferences.setString("name", name);
        preferences.setString("email", email);
        preferences.setString("gender", "male");
        preferences.setBoolean("Loggedin", true);
    }

    /** Volley's network dispatcher threads alive in this JVM: a request queue starts four. */
    public static long networkDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}

/*
 * Resolves one activity from a system property or the launcher, builds it through setup, then
 * loops in 100 ms wall-clock steps, each creating the services queued to start, destroying those
 * queued to stop and idling the main looper by the same 100 ms. Afterwards it walks the visible
 * view tree for texts, reports the last toast and the next requested activity, renders the decor
 * view to a bitmap and destroys the services still tracked.
 */
package com.ralbebex.radiofoorti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not a test: starts the station stand-in, starts the manifest's
 * launcher activity (or -Dactivity=) under Robolectric, does the system's part for the services it
 * starts, runs the main looper for -Dseconds= seconds, then prints the texts on screen and writes a
 * PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStarter {

    @Test
    public void start() throws Exception {
        AppTestSupport.station();
        Application app = RuntimeEnvironment.getApplication();
        // Empty means the launcher; a value starting with "." is appended to the package name, so
        // ".ui.SignupScreen" becomes the package plus ".ui.SignupScreen"; anything else is taken
        // as a full class name.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        // With no launcher activity the intent is null and this line throws; a named class that is
        // not an Activity fails in asSubclass.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        List<ServiceController<? extends Service>> services = new ArrayList<>();
        // Wall-clock deadline; with the default 10 seconds the loop runs at most about a hundred
        // 100 ms steps.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
        while (System.currentTimeMillis() < end) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> serviceClass = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("[start] starting service " + serviceClass.getSimpleName());
                services.add(Robolectric.buildService(serviceClass, started).create().startCommand(0, 1));
            }
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                // Iterates over a copy so removing from services inside the loop cannot throw
                // ConcurrentModificationException; every tracked controller of the stopped class
                // is destroyed, not only the first.
                for (ServiceController<? extends Service> service : new ArrayList<>(services)) {
                    if (service.get().getClass().getName().equals(stopped.getComponent().getClassName())) {
                        System.out.println("[start] stopping service " + service.get().getClass().getSimpleName());
                        service.destroy();
                        services.remove(service);
                    }
                }
            }
            // The real sleep gives background threads such as network calls time to progress; the
            // looper idle then moves Robolectric's clock by the same 100 ms so delayed main-thread
            // posts fall due.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("[start] screen of " + activityClass.getName() + ":");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("[start] it asked to start " + next.getComponent().getClassName());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File png = new File("target/screen-" + activityClass.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + png.getPath());
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are skipped, and newlines become spaces so each view prints on
            // one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

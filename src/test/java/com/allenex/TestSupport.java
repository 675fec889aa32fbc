/*
 * Shared helpers for the Robolectric tests. start() launches activities and records their
 * controllers, and waitFor() pumps the main looper until background work has produced a result.
 * leaveAll() and afterWorkersOf() tidy up between tests, offline() points the proxy ports at a
 * closed port, and texts() and nextStarted() read what a screen shows or opens. start() always
 * calls backend() first, so any test that opens a screen has the backend and AppCenter ready. The
 * started list is static and shared by every test in the JVM, so it is pruned by comparing each
 * controller's application with the current one.
 */
package com.allenex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test helpers: the backend stand-in, waiting for the app's background work, and reading screens. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and AppCenter, as the app's start does. */
    public static Backend backend() {
        Backend backend = Backend.get();
        // AppCenter.init is run on every call with the current application, since each Robolectric
        // test gets an application of its own.
        AppCenter.init(RuntimeEnvironment.getApplication());
        return backend;
    }

    /** Runs the main looper, with its clock, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        // Each pass sleeps 10 ms of real time so worker threads can progress, then advances the
        // main looper by 100 ms so posted and delayed tasks fire. A two-second timer therefore
        // needs about 20 passes.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail() throws an AssertionError, which is an Error rather than an Exception,
                    // so it passes the catch below unwrapped.
                    fail("condition not reached");
                }
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (Exception e) {
            // Exceptions from the condition itself, or an interrupted sleep, become assertion
            // failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The screens start() opened in this test. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity with the intent its caller sends, up to resumed and visible. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        backend();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // each test has an application of its own: screens of earlier tests are gone with theirs
        started.removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication());
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys the screens start() opened and takes their windows away, so that an image or a
     * timer tick that arrives after the test has ended lays out nothing.
     */
    public static void leaveAll() {
        for (ActivityController<?> controller : started) {
            // Controllers of an earlier application are skipped, and a screen that is already
            // destroyed is not destroyed again.
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication() && !controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        started.clear();
    }

    /** Waits for the worker threads of this class to end, then runs what they posted. */
    public static void afterWorkersOf(Class<?> owner) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Workers are recognised by class name: a nested or anonymous Thread subclass of owner
            // is named owner$ followed by more, such as SplashActivity$1. A plain Thread running a
            // Runnable does not match, and a thread still running after 10 s is left as is.
            if (thread.getClass().getName().startsWith(owner.getName() + "$")) {
                thread.join(10000);
            }
        }
        // idle() runs everything the finished threads posted to the main looper, without advancing
        // its clock.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs with the network down: the backend's proxy ports refuse connections. */
    public static void offline(Runnable during) {
        String port = System.getProperty("http.proxyPort");
        String httpsPort = System.getProperty("https.proxyPort");
        // Port 1 refuses connections, so every request sent through the proxy fails fast. The
        // finally block puts the earlier ports back even when the body fails an assertion.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            during.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", httpsPort);
        }
    }

    /** The intent of the next activity started from this one. */
    public static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns from the recorded queue, so a second call gives
        // the next intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of every shown TextView under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing. EditTexts and Buttons are TextViews, so their texts count
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, which is the layout order texts() promises.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

/*
 * Drives the launcher's splash screen through its three exits: the guide after a fresh install,
 * login or the main screen when a version is already stored (chosen by whether a uuid is stored),
 * and the guide again when the network is down. Each test launches the splash with the real
 * launcher intent. It then waits in next() until the splash has started its successor, finished,
 * and either shown its advertisement or toasted the network error, so no background work runs on
 * into the following test.
 */
package com.allenex;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash screen as the launcher starts it. */
    private static SplashActivity launch() {
        // Asking the package manager for the launch intent gives the splash what the launcher
        // would send, not a hand-built intent.
        Context app = RuntimeEnvironment.getApplication();
        return start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The screen it opens after its two seconds. */
    private static String next(final SplashActivity splash) {
        // the splash's own thread starts the next screen, then finishes; its advertisement has
        // arrived or failed by then, so that none of its work is left for the next test
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing()
                && (((ImageView) splash.findViewById(R.id.tuling_splash_imageView)).getDrawable() != null
                || "网络请求出错".equals(ShadowToast.getTextOfLatestToast())));
        // getNextStartedActivity removes the recorded intent, so a second next() on the same
        // splash would find nothing to read.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Writes the preferences an earlier run would leave: a stored version and the given uuid,
     * which may be null. commit() writes them before returning, so the next launch reads them.
     */
    private static void installed(String uuid) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("version", Context.MODE_PRIVATE).edit().putString("version", "1.0").commit();
        app.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
    }

    @Test
    public void aFreshInstallShowsTheAdvertisementThenTheGuide() {
        final SplashActivity splash = launch();
        // The advertisement is fetched in the background, so the test waits for its drawable
        // before it checks that the backend saw the image request.
        waitFor(() -> ((ImageView) splash.findViewById(R.id.tuling_splash_imageView)).getDrawable() != null);
        assertTrue(backend().seen.contains("GET http://img.app.example/images/splash-ad.png"));
        assertEquals(GuideActivity.class.getName(), next(splash));
    }

    @Test
    public void theSameVersionOpensLoginWithoutAUuidAndTheMainScreenWithOne() {
        // With a stored version but no uuid, the splash opens login.
        installed(null);
        assertEquals(LoginActivity.class.getName(), next(launch()));
        // The second launch runs in the same application, so the preferences just rewritten decide
        // where it goes.
        installed("me-user-1");
        assertEquals(MainActivity.class.getName(), next(launch()));
        // the toast is posted just before the splash finishes
        waitFor(() -> "登陆成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutNetworkItToastsAndStillMovesOn() {
        // Starts the backend and AppCenter while the proxy ports still have their normal values.
        // start() calls backend() again inside the offline block, where only the ports differ.
        backend();
        offline(() -> {
            SplashActivity splash = launch();
            waitFor(() -> "网络请求出错".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(GuideActivity.class.getName(), next(splash));
        });
    }
}

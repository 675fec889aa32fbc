/*
 * Drives the app screen by screen. run() asks the package manager for the launcher intent, builds
 * that activity, and hands it to follow(). follow() acts on the screen according to its type and
 * returns the intent that screen starts next. The loop ends when follow() returns null, which only
 * the MainActivity branch does. Every screen is printed through print(), which collects the
 * visible texts of its window.
 */
package com.allenex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.adapter.GuideAdapter;
import com.allenex.backend.StartApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Run"), not a test of the suite: starts the backend stand-in and the
 * app's launcher activity under Robolectric, on a fresh install, and follows the screens it opens as
 * a user would (the guide's pages, the login with the code the stand-in sends, the location
 * permission), printing each screen it reaches: its activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * The phone number typed at login; its sent code is later read back from StartApi.CODES under
     * this same key.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void run() throws Exception {
        // The backend is started before any activity, so the first screen's requests already have
        // something to answer them.
        backend();
        Context app = RuntimeEnvironment.getApplication();
        // This is the intent the launcher would fire: the activity the manifest marks as launcher,
        // inside this package.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // The next screen's class is resolved from the component of the started intent, so the
            // loop follows whatever activity the app itself chose to open.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed in so the new screen sees the extras its caller put there;
            // setup() takes it through create, start, resume and making it visible.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // A screen that starts nothing never returns: waitFor on the started-activity check is
            // what decides whether the walk can go on.
            next = follow(screen);
        }
    }

    /** Does on the screen what a user does there, prints it, and returns the next screen it opens (null at the main screen). */
    private static Intent follow(final Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        if (screen instanceof SplashActivity) {
            // The splash screen is printed only after its image view has a drawable.
            waitFor(() -> ((ImageView) screen.findViewById(R.id.tuling_splash_imageView)).getDrawable() != null);
            print(screen, "(the advertisement image is shown)");
        } else if (screen instanceof GuideActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
            GuideAdapter pages = (GuideAdapter) pager.getAdapter();
            // Page 0 is already showing, so the walk starts at 1. Each page change is followed by
            // draining the main looper so the pager's callbacks run before the next swipe.
            for (int page = 1; page < pages.getCount(); page++) {
                pager.setCurrentItem(page);
                shadowOf(getMainLooper()).idle();
            }
            print(screen, "(swiped through " + pages.getCount() + " pages; tapping the last one)");
            // Only the last page's image is clicked, because that click is what starts the next
            // screen.
            pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.guide_image).performClick();
        } else if (screen instanceof LoginActivity) {
            print(screen, null);
            ((EditText) screen.findViewById(R.id.et_phone)).setText(MOBILE);
            screen.findViewById(R.id.get_password).performClick();
            // The code is read only after this toast appears, which shows the request for it has
            // been answered.
            toast("获取验证码成功");
            String code = StartApi.CODES.get(MOBILE);
            System.out.println("   (the code sent to " + MOBILE + " is " + code + ")");
            ((EditText) screen.findViewById(R.id.et_password)).setText(code);
            screen.findViewById(R.id.btn_login).performClick();
        } else if (screen instanceof MainActivity) {
            MainActivity main = (MainActivity) screen;
            // A permission request was made only if the screen asked at start; the grant is set
            // first so a later permission check passes, and then the result is delivered with
            // request code 1.
            if (shadowOf(main).getLastRequestedPermission() != null) {
                System.out.println("   (asked for the location permission: allowed)");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // The walk waits for a toast beginning with 定位失败 before printing the main screen.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("定位失败"));
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            // The city label and the user name are filled asynchronously; printing before both
            // have text would show an empty screen.
            waitFor(() -> ((TextView) main.findViewById(R.id.travel_city_textview)).length() > 0
                    && ((TextView) main.findViewById(R.id.me_jiemian_name)).length() > 0);
            print(screen, null);
            main.findViewById(R.id.travel_cebianlan_imageview).performClick();
            // The side menu is taken as the grandparent of its message row, so its texts are
            // listed as one block.
            View menu = (View) main.findViewById(R.id.my_jiemian_message_linear).getParent().getParent();
            System.out.println("   side menu: " + String.join(" | ", texts(menu)));
            return null;
        }
        // peek leaves the intent in place until something has been started; get then takes it off,
        // so the next screen is not seen twice.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void toast(final String text) {
        // Only an exact match with the latest toast counts, so an older toast with the same text
        // does not satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("   toast: " + text);
    }

    private static void print(Activity screen, String note) {
        // A screen with no visible text prints "(no text)" rather than an empty line.
        List<String> shown = texts(screen.getWindow().getDecorView());
        System.out.println("   " + (shown.isEmpty() ? "(no text)" : String.join(" | ", shown)));
        if (note != null) {
            System.out.println("   " + note);
        }
    }
}

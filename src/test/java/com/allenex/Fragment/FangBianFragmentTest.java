/*
 * Checks that the home-page fragment loads its page with the session given to its latest factory
 * call, and that its loading dialog follows the activity when it is recreated. The uuid preference
 * is seeded and the location permission granted before MainActivity is set up, so the screen
 * starts as a signed-in user.
 */
package com.allenex.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.MainActivity;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.allenex.TestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FangBianFragmentTest {

    @Test
    public void theHomePageCarriesTheLatestSessionOverHttpsAndARecreatedActivityShowsItsLoadingDialog() {
        backend();
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", "me-user-1").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // A first instance for another user is created and thrown away. The assertion below then
        // proves the page URL carries the uuid of the later call.
        FangBianFragment.getNewInstance("old-user", main.get());
        FangBianFragment home = FangBianFragment.getNewInstance("me-user-1", main.get());
        main.get().getSupportFragmentManager().beginTransaction().add(R.id.container, home, "home").commitNow();
        WebView page = (WebView) home.getView().findViewById(R.id.fangbian_webView);
        // The URL is https and ends with client=android and the uuid of the fragment that was
        // actually added.
        assertEquals("https://h5.travelguide.example/#!/?client=android&uuid=me-user-1", shadowOf(page).getLastLoadedUrl());

        // After recreate, main.get() is the new activity. The latest dialog must be showing and
        // wrap that new instance, not the destroyed one.
        main.recreate();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(main.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}

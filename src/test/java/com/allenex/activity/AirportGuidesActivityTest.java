/*
 * Tests the airport guide web screen in its two modes. Without an extra, it loads the guide for
 * the airport manager id saved in AppCenter, and its title-bar buttons call page functions. With a
 * guideUrl extra, it loads that URL with client=android added, and back only closes the screen. A
 * loading dialog shows from the start until the page reports it has finished.
 */
package com.allenex.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.allenex.AppCenter;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirportGuidesActivityTest {

    @Test
    public void showsMyAirportsGuideAndTheButtonsCallThePage() {
        // backend() initialises AppCenter before the id is saved; start() would only do that after
        // this line.
        backend();
        // The saved id 12 appears as airport_manager_id=12 in the loaded URL.
        AppCenter.getInstance().saveAirportManagerId("12");
        AirportGuidesActivity activity = start(AirportGuidesActivity.class, new Intent(RuntimeEnvironment.getApplication(), AirportGuidesActivity.class));
        WebView page = (WebView) activity.findViewById(R.id.airport_guides_webView);
        assertEquals("http://api.airport-service.example//interface/airport_guides?airport_manager_id=12&client=android", shadowOf(page).getLastLoadedUrl());
        // The loading dialog is up while the page loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Replaying page-finished with the loaded URL dismisses the dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.airport_guides_search).performClick();
        assertEquals("search_button_function()", shadowOf(page).getLastEvaluatedJavascript());
        activity.findViewById(R.id.airport_guides_category).performClick();
        assertEquals("category_button_function()", shadowOf(page).getLastEvaluatedJavascript());
        activity.findViewById(R.id.airport_guides_back).performClick();
        assertEquals("back_button_function()", shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTripsGuideLinkIsShownAndBackJustCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportGuidesActivity.class);
        intent.putExtra("guideUrl", "http://h5.travelguide.example/interface/my_travel_redirect_path/go_to_airport_guide_map?travel_id=4");
        AirportGuidesActivity activity = start(AirportGuidesActivity.class, intent);
        WebView page = (WebView) activity.findViewById(R.id.airport_guides_webView);
        // client=android is appended after the link's own query with an ampersand.
        assertEquals("http://h5.travelguide.example/interface/my_travel_redirect_path/go_to_airport_guide_map?travel_id=4&client=android",
                shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.airport_guides_back).performClick();
        // No JavaScript is evaluated in this mode: back finishes the screen without calling
        // back_button_function().
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(activity.isFinishing());
    }
}

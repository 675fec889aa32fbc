/*
 * Tests the leisure screen's three radio tabs, each loading its own page into one shared WebView
 * and colouring its label. assertShown checks the last loaded address and that only the given tab
 * is checked and shown in the title colour, with the other tabs white.
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XiuXianYuLeActivityTest {
    private static final String PAGES = "http://api.travelguide.example/interface/xiu_xian_yu_le/";
    /**
     * assertShown walks all three ids, so any tab left checked or coloured by mistake fails the
     * check.
     */
    private static final int[] TABS = {R.id.travel_xiu_xian_yu_le_radio_video, R.id.travel_xiu_xian_yu_le_radio_music, R.id.travel_xiu_xian_yu_le_radio_duanzi};

    private static void assertShown(XiuXianYuLeActivity activity, String page, int tab) {
        assertEquals(PAGES + page, shadowOf((WebView) activity.findViewById(R.id.xiuxianyule_webView)).getLastLoadedUrl());
        for (int id : TABS) {
            RadioButton radio = (RadioButton) activity.findViewById(id);
            assertEquals(id == tab, radio.isChecked());
            // getColor resolves the colour resource to the same packed int that
            // getCurrentTextColor reports, so the two can be compared directly.
            assertEquals(id == tab ? activity.getResources().getColor(R.color.title_color) : Color.WHITE, radio.getCurrentTextColor());
        }
    }

    @Test
    public void eachTabLoadsItsPageAndColoursItsText() {
        XiuXianYuLeActivity activity = start(XiuXianYuLeActivity.class, new Intent(RuntimeEnvironment.getApplication(), XiuXianYuLeActivity.class));
        assertShown(activity, "video_list", R.id.travel_xiu_xian_yu_le_radio_video);
        // performClick returns true only when a click listener handled the click. The screen opens
        // on video, and each tab click after that, including the return to video, loads that tab's
        // page again.
        assertTrue(activity.findViewById(R.id.travel_xiu_xian_yu_le_radio_music).performClick());
        assertShown(activity, "music_list", R.id.travel_xiu_xian_yu_le_radio_music);
        activity.findViewById(R.id.travel_xiu_xian_yu_le_radio_duanzi).performClick();
        assertShown(activity, "joke_list", R.id.travel_xiu_xian_yu_le_radio_duanzi);
        activity.findViewById(R.id.travel_xiu_xian_yu_le_radio_video).performClick();
        assertShown(activity, "video_list", R.id.travel_xiu_xian_yu_le_radio_video);
    }
}

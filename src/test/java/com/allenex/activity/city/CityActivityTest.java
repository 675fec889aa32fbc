/*
 * Tests CityActivity, the city picker, against the local backend. The caller name in the name
 * extra chooses which city service is asked, and the list shows cities grouped under their initial
 * letters. A tapped city comes back as result code 2 with its name and id. The helpers open the
 * picker and wait for rows, read every row's texts, and tap a city by name; other screens' tests
 * can use them to drive the picker. Sidebar touches are simulated by their y position, and the
 * main looper is idled so the work they post has run before anything is checked.
 */
package com.allenex.activity.city;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    /** Opens the picker as the ticket or hotel screen does and waits for its first list. */
    private static CityActivity openPicker(String caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class);
        intent.putExtra("name", caller);
        return open(intent);
    }

    public static CityActivity open(Intent intent) {
        final CityActivity activity = start(CityActivity.class, intent);
        // The list fills only after the load completes, so the test polls instead of reading it
        // right after start.
        waitFor(() -> list(activity).getCount() > 0);
        return activity;
    }

    static ListView list(CityActivity activity) {
        return (ListView) activity.findViewById(R.id.listView_cities);
    }

    /** The texts of every row, headers included. */
    static List<String> rows(CityActivity activity) {
        List<String> out = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            // Passing no recycled view makes the adapter build each row fresh, so every header
            // letter and city name it shows is collected.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps a city by name and returns the picker's result. */
    public static Intent pick(CityActivity activity, String city) {
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            if (((UserModel) list.getAdapter().getItem(i)).getCityName().equals(city)) {
                // A null view is enough: the list's item click listener gets position i and id i,
                // as from a tap on that row.
                list.performItemClick(null, i, i);
                // The picker reports result code 2, not RESULT_OK.
                assertEquals(2, shadowOf(activity).getResultCode());
                return shadowOf(activity).getResultIntent();
            }
        }
        throw new AssertionError(city + " not listed");
    }

    @Test
    public void ticketPickerListsAirportCitiesByInitialAndReturnsThePick() {
        CityActivity activity = openPicker("机票专柜");
        assertTrue(backend().seen.contains("GET http://api.cityservice.example/interface/cities/ctrip_airport_city?client=android"));
        // Each letter appears once, just before the first city filed under it, and the groups run
        // in alphabetical order.
        assertEquals(Arrays.asList("B", "北京", "C", "成都", "H", "杭州", "K", "昆明", "S", "上海", "T", "天津"), rows(activity));
        Intent result = pick(activity, "杭州");
        assertEquals("杭州", result.getStringExtra("ctityName"));
        assertEquals("17", result.getStringExtra("ctityId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotelPickerAsksForTheHotelCitiesAndFilesPlaceNamesByTheirPlaceReading() {
        CityActivity activity = openPicker("酒店预订");
        assertTrue(backend().seen.contains("GET http://api.cityservice.example/interface/cities/ctrip_hotel_city?client=android"));
        // 重庆 chong, 长沙 chang and 厦门 xia, not pinyin4j's first readings zhong, zhang and sha
        assertEquals(Arrays.asList("B", "北京", "C", "重庆", "长沙", "L", "丽江", "S", "三亚", "X", "厦门"), rows(activity));
    }

    @Test
    public void foreignTabPutsHashLastAndTheLetterBarJumps() {
        final CityActivity activity = openPicker("机票专柜");
        // The all_button loads a different list, so the test waits for a city that only the
        // foreign list has.
        activity.findViewById(R.id.all_button).performClick();
        waitFor(() -> rows(activity).contains("东京"));
        // Ålesund begins with a letter outside A to Z, so it is filed under #, and # comes after
        // every letter.
        assertEquals(Arrays.asList("B", "巴黎", "D", "东京", "M", "曼谷", "#", "Ålesund"), rows(activity));

        // Slot 12 is M when A is slot 0.
        touchLetter(activity, 12);   // M
        assertEquals("M", ((TextView) activity.findViewById(R.id.textView_dialog)).getText().toString());
        // Position 2 is 曼谷, after 巴黎 at 0 and 东京 at 1, so the list jumped to the first M city.
        assertEquals(2, list(activity).getSelectedItemPosition());
        // With no city under Z, the selection must stay where the M touch left it.
        touchLetter(activity, 25);   // Z: no city, the list stays
        assertEquals(2, list(activity).getSelectedItemPosition());
    }

    @Test
    public void aLetterBeforeAnyListLoadedDoesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class).putExtra("name", "机票专柜");
        // A one-element array lets the lambda hand back the activity it creates.
        final CityActivity[] activity = new CityActivity[1];
        // Started inside offline, the load fails, and the test waits only until the loading dialog
        // has closed.
        offline(() -> {
            activity[0] = start(CityActivity.class, intent);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        touchLetter(activity[0], 12);   // M
        // The touched letter is still shown in the dialog text even though the list has nothing to
        // jump to.
        assertEquals("M", ((TextView) activity[0].findViewById(R.id.textView_dialog)).getText().toString());
        assertEquals(0, list(activity[0]).getCount());
    }

    private static void touchLetter(CityActivity activity, int index) {
        View bar = activity.findViewById(R.id.sidebarView_main);
        long now = SystemClock.uptimeMillis();
        // The touch lands mid-slot when the bar's height is cut into 27 equal slots: a 270 px bar
        // and index 12 give y = 270 × 12.5 / 27 = 125.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (index + 0.5f) / 27, 0));
        // Idling the main looper runs whatever the touch posted before the dialog text or
        // selection is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

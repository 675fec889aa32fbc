/*
 * Tests the flight search form. The city rows open the city picker, the date row opens the
 * calendar, the swap button exchanges the cities, and searching opens a web screen whose page
 * follows a server redirect. pickCity, pickDate and text are package-level helpers that the hotel
 * test reuses. Each one taps a row, checks the intent the form sent, drives the opened screen, and
 * feeds its result back with receiveResult, so the form's onActivityResult runs as it would on a
 * device.
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.activity.city.CityActivity;
import com.allenex.activity.city.CityActivityTest;
import com.allenex.activity.date.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirplaneTicketActivityTest {

    /** Taps a row of the caller, picks a city in the picker it opens and hands the result back. */
    static void pickCity(Activity caller, int row, String expectedName, String city) {
        caller.findViewById(row).performClick();
        // The click only records the intent; nextStarted reads it and removes it from the queue.
        Intent request = nextStarted(caller);
        assertEquals(CityActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(expectedName, request.getStringExtra("name"));
        CityActivity picker = CityActivityTest.open(request);
        // Hands the picker's result back under result code 2 together with the original request,
        // so the caller's onActivityResult sees its own request code.
        shadowOf(caller).receiveResult(request, 2, CityActivityTest.pick(picker, city));
    }

    /** Taps a row of the caller, picks the day that many days from today in the calendar and hands it back. */
    static Calendar pickDate(Activity caller, int row, String type, int daysFromToday) {
        caller.findViewById(row).performClick();
        Intent request = nextStarted(caller);
        assertEquals(type, request.getStringExtra("type"));
        CalendarActivity calendar = start(CalendarActivity.class, request);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years: 9 days from the 25th of a 30-day month lands
        // on the 4th of the next month.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((DatePicker) calendar.findViewById(R.id.calendar_date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        calendar.findViewById(R.id.calendar_sure).performClick();
        // Confirming must finish the calendar, so the result code and intent read next are the
        // ones it set.
        assertTrue(calendar.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        return day;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AirplaneTicketActivity open() {
        return start(AirplaneTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), AirplaneTicketActivity.class));
    }

    /** Starts the booking page screen the search opens, and waits for its redirect to answer. */
    private static WebView search(AirplaneTicketActivity activity) {
        activity.findViewById(R.id.button_ss).performClick();
        Intent next = nextStarted(activity);
        assertEquals(AirplaneTicketWebViewActivity.class.getName(), next.getComponent().getClassName());
        // start() gives the web screen the exact intent the form sent, carrying whatever the form
        // put into it for the search.
        return (WebView) start(AirplaneTicketWebViewActivity.class, next).findViewById(R.id.AirplaneTicket_webView);
    }

    @Test
    public void citiesDateAndSwapGiveTheBookingPage() {
        AirplaneTicketActivity activity = open();
        // Before any pick, the date row shows today in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), text(activity, R.id.tv_time));
        pickCity(activity, R.id.layout_start, "机票专柜", "北京");
        pickCity(activity, R.id.layout_end, "机票专柜", "成都");
        Calendar day = pickDate(activity, R.id.layout_time, "AIRPLANE", 9);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(date, text(activity, R.id.tv_time));
        // The weekday is two spaces, 周, then one character at index DAY_OF_WEEK - 1: Sunday is 1
        // and gives index 0, Saturday is 7 and gives index 6.
        assertEquals("  周" + "天一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1), text(activity, R.id.tv_day));

        // After the swap, the start and end rows trade their cities.
        activity.findViewById(R.id.iv_barter).performClick();
        assertEquals("成都", text(activity, R.id.tv_start_add));
        assertEquals("北京", text(activity, R.id.tv_end_add));

        final WebView page = search(activity);
        // The web screen loads its page only once the redirect request has answered, so the test
        // waits for a loaded URL.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The redirect request carries the cities in their swapped order, URL-encoded, plus the
        // picked date.
        assertTrue(backend().seen.contains("GET https://h5.travel.example/interface/redirect_to_ctrips/redirect_to_ticket_counter?origin_city=%E6%88%90%E9%83%BD&end_city=%E5%8C%97%E4%BA%AC&date=" + date));
        // What the page finally loads is the redirect's target, which has city codes in place of
        // city names.
        assertEquals("http://m.trip.example/webapp/flight/list?dcity=CTU&acity=BJS&ddate=" + date, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aSearchWithoutCitiesLeavesThePageBlank() throws Exception {
        // No city was picked, so both city parameters are sent empty.
        final WebView page = search(open());
        waitFor(() -> backend().seen.stream().anyMatch(r -> r.contains("redirect_to_ticket_counter?origin_city=&end_city=")));
        // After the request has been seen, a 300 ms real-time pause and an idle give its answer
        // time to arrive and be handled before the test checks that nothing was loaded.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getLastLoadedUrl());
    }
}

/*
 * Tests the hotel booking form, reusing the flight test's city and date helpers. It picks a city,
 * check-in and check-out dates, a keyword, and price and star filters from a dialog, then opens a
 * web screen whose page follows the server's answer. The form passes the web screen a query string
 * in URL_FIND. The second test reads that string directly to see the defaults used when no dates
 * are picked, and the third checks that an empty city stops the search.
 */
package com.allenex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static com.allenex.activity.AirplaneTicketActivityTest.pickCity;
import static com.allenex.activity.AirplaneTicketActivityTest.pickDate;
import static com.allenex.activity.AirplaneTicketActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrogshopReserveActivityTest {

    private static GrogshopReserveActivity open() {
        return start(GrogshopReserveActivity.class, new Intent(RuntimeEnvironment.getApplication(), GrogshopReserveActivity.class));
    }

    @Test
    public void cityDatesKeywordAndFiltersGiveTheBookingPage() {
        GrogshopReserveActivity activity = open();
        // The hotel form sends 酒店预订 as the picker's name extra, where the flight form sends 机票专柜.
        pickCity(activity, R.id.layout_city, "酒店预订", "丽江");
        assertEquals("丽江", text(activity, R.id.ev_ctiy));
        // Check-in is 3 days and check-out 5 days from today, both chosen through the calendar
        // with type GROGSHOP.
        Calendar in = pickDate(activity, R.id.layout_start_time, "GROGSHOP", 3);
        Calendar out = pickDate(activity, R.id.layout_end_time, "GROGSHOP", 5);
        // The date rows show only month and day, in MM月dd日 form.
        assertEquals(new SimpleDateFormat("MM月dd日").format(in.getTime()), text(activity, R.id.tv_start_time));
        ((EditText) activity.findViewById(R.id.et_address)).setText("古城 客栈");

        activity.findViewById(R.id.layout_level).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each click toggles a box in the filter dialog; sure writes the chosen price and stars
        // into the level row.
        for (int id : new int[]{R.id.ck1_checkbox3, R.id.ck2_checkbox1, R.id.ck2_checkbox4, R.id.ck2_checkbox5}) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("价格:￥301-￥450,星级:四星级/高档五星级/豪华", text(activity, R.id.tv_level));

        activity.findViewById(R.id.button_find).performClick();
        Intent next = nextStarted(activity);
        assertEquals(GrogshopReserveWebViewActivity.class.getName(), next.getComponent().getClassName());
        final WebView page = (WebView) start(GrogshopReserveWebViewActivity.class, next).findViewById(R.id.grogshop_reserve_webView);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The loaded page is the server's answer. Dates are in yyyy-MM-dd form, the keyword is
        // form-encoded so its space becomes +, and star and price come from the boxes.
        assertEquals("http://m.trip.example/webapp/hotel/list?cityid=37&checkin=" + day.format(in.getTime())
                + "&checkout=" + day.format(out.getTime()) + "&keyword=%E5%8F%A4%E5%9F%8E+%E5%AE%A2%E6%A0%88&star=4,5,&price=301,450&chain=1",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void unpickedDatesSearchFromToday() {
        GrogshopReserveActivity activity = open();
        pickCity(activity, R.id.layout_city, "酒店预订", "丽江");
        activity.findViewById(R.id.button_find).performClick();
        Calendar today = Calendar.getInstance();
        // Unpicked dates default to today for both check-in and check-out, with no zero padding,
        // so the fifth of March gives a year followed by -3-5.
        String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        // Unset keyword, star and price filters still appear as empty parameters.
        assertEquals("city=%E4%B8%BD%E6%B1%9F&check_in_date=" + date + "&check_out_date=" + date + "&key_word=&star=&price_range=",
                nextStarted(activity).getStringExtra("URL_FIND"));
    }

    @Test
    public void anEmptyCityIsRefused() {
        GrogshopReserveActivity activity = open();
        activity.findViewById(R.id.button_find).performClick();
        // An empty city is refused with a toast, and no screen is started.
        assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}

/*
 * Drives the flight-status search screen under Robolectric: the take-off date is changed through
 * the wheel dialog, a flight number is typed, search is pressed, and the details screen is started
 * from the intent that search fired. open() and search() chain together, so every test runs from
 * the search screen to the details screen. Both tests rely on the backend answering CA1501 with
 * one flight and ZZ999 with nothing.
 */
package com.allenex.Fragment.TravelAssistant;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.allenex.Fragment.TravelAssistant.hangbandongtai.HangBanDongTaiDetailsActivity;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HangBanDongTaiNativeActivityTest {

    /**
     * Builds the screen from a plain intent with no extras, so it starts on its default date,
     * which the first test expects to be today.
     */
    private static HangBanDongTaiNativeActivity open() {
        return start(HangBanDongTaiNativeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HangBanDongTaiNativeActivity.class));
    }

    /** Searches that flight on the date shown and opens the details screen it starts. */
    private static HangBanDongTaiDetailsActivity search(final HangBanDongTaiNativeActivity activity, String flightNumber) {
        ((EditText) activity.findViewById(R.id.edittext_hang_ban_hao)).setText(flightNumber);
        // A click alone does not mean an intent has been queued yet; waitFor polls until the
        // shadow sees one, so nextStarted below always finds it.
        activity.findViewById(R.id.button_search).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        // Fails early if search opened any screen other than details, then starts details from the
        // very intent that was sent, so its extras reach it unchanged.
        assertEquals(HangBanDongTaiDetailsActivity.class.getName(), next.getComponent().getClassName());
        return start(HangBanDongTaiDetailsActivity.class, next);
    }

    @Test
    public void aFlightOnTheDatePickedInTheDialogIsShownInDetail() {
        HangBanDongTaiNativeActivity activity = open();
        TextView date = (TextView) activity.findViewById(R.id.edittext_qi_fei_ri_qi);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        // The field starts on today in yyyy-MM-dd form. The day object is kept and moved forward a
        // year below, so the expected text follows the real clock: a year N in the field must
        // become N+1.
        assertEquals(format.format(day.getTime()), date.getText().toString());

        date.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view holds the picker as its first child, and the picker's first
        // child is the year wheel.
        WheelDatePicker picker = (WheelDatePicker) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // drag the year wheel up by one row: the next year
        int row = activity.getResources().getDimensionPixelSize(R.dimen.TextSizeLarge) + activity.getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
        View years = picker.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A press at 3 rows and a release at 2 rows, 100 ms later, moves the finger up exactly one
        // row height (text size plus item space). Any other distance, or a change to either
        // dimension, would land on a different year.
        years.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        day.add(Calendar.YEAR, 1);
        String picked = format.format(day.getTime());
        // Turning the wheel writes straight back into the date field, with no confirm step in
        // between.
        assertEquals(picked, date.getText().toString());

        HangBanDongTaiDetailsActivity details = search(activity, "CA1501");
        ListView list = (ListView) details.findViewById(R.id.hang_ban_dong_tai_details_listview);
        // Exactly one row, whose texts must all match in view order. The picked date appears in
        // both the departure and arrival times, which shows the chosen day reached the search.
        assertEquals(1, list.getCount());
        assertEquals(Arrays.asList("CA1501", "中国国际航空", "计划", "出发", picked + " 08:00", "北京首都", "T3",
                "到达", picked + " 10:15", "上海虹桥", "T2", "准点率", "92%", "值机柜台", "C01-C12", "登机口", "C36", "行李转盘", "28"), texts(list));
    }

    @Test
    public void aFlightNumberThatFindsNothingSaysSo() {
        HangBanDongTaiDetailsActivity details = search(open(), "ZZ999");
        ListView list = (ListView) details.findViewById(R.id.hang_ban_dong_tai_details_listview);
        // An unknown number still opens the details screen: the list is empty and the empty view
        // carries the not-found message.
        assertEquals(0, list.getCount());
        assertEquals(Collections.singletonList("没有找到该航班"), texts(details.findViewById(R.id.hang_ban_dong_tai_details_empty)));
    }
}

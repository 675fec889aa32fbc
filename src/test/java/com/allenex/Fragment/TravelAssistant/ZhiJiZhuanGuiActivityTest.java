/*
 * Tests the check-in counter screen, which shows the current airport's name and lists airlines
 * with their counters as fetched from the backend. The airport is the one AppCenter has saved; the
 * second test saves an id the backend has no data for and expects an error toast instead of a
 * list.
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.Fragment.TravelAssistant.zhijizhuangui.ZhiJiZhuanGuiActivity;
import com.allenex.R;
import com.allenex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZhiJiZhuanGuiActivityTest {

    // as the home grid starts it: no extras
    private static ZhiJiZhuanGuiActivity open() {
        return start(ZhiJiZhuanGuiActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZhiJiZhuanGuiActivity.class));
    }

    @Test
    public void theCurrentAirportsCountersAreListed() {
        ZhiJiZhuanGuiActivity activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.zhi_ji_zhuan_gui_listview);
        // Two laid-out rows, each giving the airline and then its counter text, make up the four
        // strings checked below.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("北京首都国际机场", ((TextView) activity.findViewById(R.id.zhi_ji_zhuan_gui_airport)).getText().toString());
        assertEquals(Arrays.asList("中国国际航空", "T3  C区 01-12号柜台", "中国东方航空", "T2  E区 01-08号柜台"), texts(list));
    }

    @Test
    public void anAirportTheServerDoesNotKnowGivesANetworkError() {
        TestSupport.backend();
        // Saving id 99 as the current airport makes the screen's request fail, and the failure
        // path shows the network-error toast.
        AppCenter.getInstance().saveAirportManagerId("99");
        open();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络请求出错", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the city picker, opened with the current city's id and name. Its list shows the current
 * city row, a hot-cities grid, an all-cities header, then one row per letter group, each holding a
 * GridView of cities. assertPicked checks that a pick ends with RESULT_OK, the chosen city_id and
 * city_name, and the activity finishing. A failed load must toast "网络出错".
 */
package com.allenex.Fragment.ToastWorld.searchList;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.allenex.Fragment.ToastWorld.SpotsTests.intent;
import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastSearchCityActivityTest {

    /** The picker as the food, fun and shop tabs open it, with their current city. */
    private static ToastSearchCityActivity openPicker() {
        final ToastSearchCityActivity activity = start(ToastSearchCityActivity.class,
                intent(ToastSearchCityActivity.class, "city_id", "1", "city_name", "北京"));
        // More than four attached rows means rows 0 to 4 exist, the last one being the "C" group
        // the tests use.
        waitFor(() -> list(activity).getChildCount() > 4);
        return activity;
    }

    private static ListView list(ToastSearchCityActivity activity) {
        return (ListView) activity.findViewById(R.id.toast_search_city_listview);
    }

    private static void assertPicked(ToastSearchCityActivity activity, String id, String name) {
        // The result code and intent are read from the Robolectric shadow, which records
        // setResult; isFinishing shows finish was called.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(id, result.getStringExtra("city_id"));
        assertEquals(name, result.getStringExtra("city_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentHotAndAllCitiesAreListed() {
        ToastSearchCityActivity activity = openPicker();
        assertEquals(Arrays.asList("当前定位城市", "北京"), texts(list(activity).getChildAt(0)));
        assertEquals(Arrays.asList("热门城市", "北京", "上海", "广州", "深圳"), texts(list(activity).getChildAt(1)));
        assertEquals(Arrays.asList("全部城市"), texts(list(activity).getChildAt(2)));
        assertEquals(Arrays.asList("B", "北京"), texts(list(activity).getChildAt(3)));
        assertEquals(Arrays.asList("C", "成都", "重庆"), texts(list(activity).getChildAt(4)));
    }

    @Test
    public void aHotCityIsPicked() {
        ToastSearchCityActivity activity = openPicker();
        GridView hot = (GridView) list(activity).getChildAt(1).findViewById(R.id.toast_search_list_gridview);
        // Hot-grid position 1 is 上海, expected with id "2".
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertPicked(activity, "2", "上海");
    }

    @Test
    public void aCityOfAGroupIsPicked() {
        ToastSearchCityActivity activity = openPicker();
        GridView group = (GridView) list(activity).getChildAt(4).findViewById(R.id.toast_search_list_gridview);
        // Row 4 is the "C" group; its position 1 is 重庆, expected with id "6", so ids do not follow
        // list positions.
        group.performItemClick(group.getChildAt(1), 1, 1);
        assertPicked(activity, "6", "重庆");
    }

    @Test
    public void theCurrentCityIsPicked() {
        ToastSearchCityActivity activity = openPicker();
        // The current-city name view takes a plain click, not an item click, and must return the
        // id and name passed in.
        list(activity).getChildAt(0).findViewById(R.id.toast_search_city_dingwei_city_name).performClick();
        assertPicked(activity, "1", "北京");
    }

    @Test
    public void aFailedLoadSaysNetworkError() {
        offline(() -> {
            start(ToastSearchCityActivity.class, intent(ToastSearchCityActivity.class, "city_id", "1", "city_name", "北京"));
            waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}

/*
 * Tests the search screen opened with "content" and "mold" extras. The helpers read its result
 * list and its no-results hint. The tests check that one match lists its three texts and opens the
 * detail with its id. They also check that an empty result shows the hint and a new search from
 * the box brings the list back, and that a failed request shows a network-error toast.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.allenex.Fragment.ToastWorld.SpotsTests.intent;
import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastSearchGoodsActivityTest {

    /** The search as a home tab's search box opens it. */
    private static ToastSearchGoodsActivity search(String content, String mold) {
        return start(ToastSearchGoodsActivity.class, intent(ToastSearchGoodsActivity.class, "content", content, "mold", mold));
    }

    private static ListView list(ToastSearchGoodsActivity activity) {
        return (ListView) activity.findViewById(R.id.toast_search_details_listview);
    }

    private static View hint(ToastSearchGoodsActivity activity) {
        return activity.findViewById(R.id.toast_search_goods_details_textview);
    }

    @Test
    public void spotsOfThatKindWhoseNameHoldsTheTextAreListed() {
        final ToastSearchGoodsActivity activity = search("小吃", "0");
        // One row is expected for the single match. The adapter check keeps the wait from reading
        // the list before it loads.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getChildCount() == 1);
        // The match's name, description and address, in that order.
        assertEquals(Arrays.asList("护国寺小吃", "老北京的早点", "西城区护国寺大街93号"), texts(list(activity)));
        list(activity).performItemClick(list(activity).getChildAt(0), 0, 0);
        Intent next = nextStarted(activity);
        assertEquals(ToastWorldThirdActivity.class.getName(), next.getComponent().getClassName());
        // The detail is opened with the matched spot's id, "11".
        assertEquals("11", next.getStringExtra("id"));
    }

    @Test
    public void nothingFoundShowsTheHintAndAnotherSearchFindsAgain() {
        final ToastSearchGoodsActivity activity = search("南锣", "0");
        // Nothing of this kind matches "南锣", so the hint is shown and the list is hidden.
        waitFor(() -> hint(activity).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(activity).getVisibility());

        ((EditText) activity.findViewById(R.id.toast_search_goods_edittext)).setText("烤鸭");
        // The search button runs the query again with the box's new text, and the list and hint
        // must swap visibility back.
        activity.findViewById(R.id.toast_search_goods_sousuo).performClick();
        waitFor(() -> list(activity).getVisibility() == View.VISIBLE && list(activity).getChildCount() == 1);
        assertEquals(View.GONE, hint(activity).getVisibility());
        assertEquals("四季民福烤鸭店", texts(list(activity)).get(0));
    }

    @Test
    public void aFailedSearchSaysNetworkError() {
        // The search runs inside offline(), where the request is to fail, so the screen must toast
        // "网络出错".
        offline(() -> {
            search("小吃", "0");
            waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}

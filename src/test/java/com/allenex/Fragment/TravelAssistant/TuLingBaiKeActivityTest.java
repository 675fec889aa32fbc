package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allenex.CustomView.CustomHorizontalScrollView;
import com.allenex.Fragment.TravelAssistant.tulingbaike.TuLingBaiKeDetailsActivity;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuLingBaiKeActivityTest {

    private TuLingBaiKeActivity openWiki() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuLingBaiKeActivity.class);
        intent.putExtra("name", "途铃百科");
        final TuLingBaiKeActivity activity = start(TuLingBaiKeActivity.class, intent);
        waitFor(() -> list(activity) != null && list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(TuLingBaiKeActivity activity) {
        return (ListView) activity.findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview);
    }

    private static ViewGroup tabs(TuLingBaiKeActivity activity) {
        CustomHorizontalScrollView bar = (CustomHorizontalScrollView) activity.findViewById(R.id.travel_tu_ling_bai_ke_horizontal_scrollview);
        return (ViewGroup) bar.getChildAt(0);
    }

    @Test
    public void categoriesBecomeTabsAndTheFirstOnesArticlesAreListed() {
        TuLingBaiKeActivity activity = openWiki();
        assertEquals(Arrays.asList("登机须知", "行李托运", "证件办理"), texts(tabs(activity)));
        assertTrue(tabs(activity).getChildAt(0).isSelected());
        assertEquals(Arrays.asList("办理登机牌", "值机柜台与自助值机", "安检规定", "哪些物品不能随身携带"), texts(list(activity)));
    }

    @Test
    public void anotherTabListsItsOwnArticles() {
        final TuLingBaiKeActivity activity = openWiki();
        tabs(activity).getChildAt(1).performClick();
        waitFor(() -> list(activity).getCount() == 2 && texts(list(activity)).contains("免费行李额"));
        assertTrue(tabs(activity).getChildAt(1).isSelected());
        assertEquals(Arrays.asList("免费行李额", "经济舱与头等舱的差别", "超重行李", "超出部分如何收费"), texts(list(activity)));
    }

    @Test
    public void aRowOpensThatArticlesTitleAndContent() {
        TuLingBaiKeActivity activity = openWiki();
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = nextStarted(activity);
        assertEquals(TuLingBaiKeDetailsActivity.class.getName(), next.getComponent().getClassName());
        final TuLingBaiKeDetailsActivity details = start(TuLingBaiKeDetailsActivity.class, next);
        waitFor(() -> shadowOf(webView(details)).getLastLoadDataWithBaseURL() != null);
        assertEquals("安检规定", ((android.widget.TextView) details.findViewById(R.id.travel_tu_ling_bai_ke_details_title_textview)).getText().toString());
        assertTrue(shadowOf(webView(details)).getLastLoadDataWithBaseURL().data.contains("液体每件不超过100毫升"));
    }

    private static android.webkit.WebView webView(TuLingBaiKeDetailsActivity details) {
        return (android.webkit.WebView) details.findViewById(R.id.travel_tu_ling_bai_ke_details_webview);
    }
}

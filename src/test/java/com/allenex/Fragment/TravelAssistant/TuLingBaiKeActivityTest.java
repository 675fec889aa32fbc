/*
 * Tests the wiki screen. It fetches categories in the background, turns them into tabs in a
 * horizontal scroll bar and lists the selected tab's articles; a row opens a details screen that
 * loads the article into a WebView. openWiki waits for the first list to fill, because replies are
 * delivered from worker threads. The last two tests hold backend()'s lock while the screen is
 * built, so the reply cannot arrive until the screen has closed or gone to the background.
 * afterWorkersOf then lets the reply land, so the tests can check that a closed screen takes it
 * quietly and that a stopped one shows it on return.
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.allenex.CustomView.CustomHorizontalScrollView;
import com.allenex.Fragment.TravelAssistant.tulingbaike.TuLingBaiKeDetailsActivity;
import com.allenex.Fragment.TravelAssistant.tulingbaike.TuLingBaiKeDetailsSecondFragment;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.allenex.TestSupport.afterWorkersOf;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuLingBaiKeActivityTest {

    private TuLingBaiKeActivity openWiki() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuLingBaiKeActivity.class);
        intent.putExtra("name", "途铃百科");
        // start only drives the lifecycle, and the list stays empty until the background reply is
        // posted, hence the wait. list(activity) can be null before the list view exists, so null
        // is checked before the count.
        final TuLingBaiKeActivity activity = start(TuLingBaiKeActivity.class, intent);
        waitFor(() -> list(activity) != null && list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(TuLingBaiKeActivity activity) {
        return (ListView) activity.findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview);
    }

    private static ViewGroup tabs(TuLingBaiKeActivity activity) {
        // The scroll view holds a single child layout whose children are the tabs, one per
        // category, in reply order.
        CustomHorizontalScrollView bar = (CustomHorizontalScrollView) activity.findViewById(R.id.travel_tu_ling_bai_ke_horizontal_scrollview);
        return (ViewGroup) bar.getChildAt(0);
    }

    @Test
    public void categoriesBecomeTabsAndTheFirstOnesArticlesAreListed() {
        TuLingBaiKeActivity activity = openWiki();
        assertEquals(Arrays.asList("登机须知", "行李托运", "证件办理"), texts(tabs(activity)));
        // The first tab is selected on load, which is why the list shows its articles.
        assertTrue(tabs(activity).getChildAt(0).isSelected());
        assertEquals(Arrays.asList("办理登机牌", "值机柜台与自助值机", "安检规定", "哪些物品不能随身携带"), texts(list(activity)));
    }

    @Test
    public void anotherTabListsItsOwnArticles() {
        final TuLingBaiKeActivity activity = openWiki();
        tabs(activity).getChildAt(1).performClick();
        // Waiting for two rows and a known title avoids reading the previous tab's list, which
        // stays in place until the new reply arrives. Each row gives two texts, so 2 rows give the
        // 4 strings asserted below.
        waitFor(() -> list(activity).getCount() == 2 && texts(list(activity)).contains("免费行李额"));
        assertTrue(tabs(activity).getChildAt(1).isSelected());
        assertEquals(Arrays.asList("免费行李额", "经济舱与头等舱的差别", "超重行李", "超出部分如何收费"), texts(list(activity)));
    }

    @Test
    public void aRowOpensThatArticlesTitleAndContent() {
        TuLingBaiKeActivity activity = openWiki();
        ListView list = list(activity);
        // Position 1 is the second article, whose title the details screen must show.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = nextStarted(activity);
        assertEquals(TuLingBaiKeDetailsActivity.class.getName(), next.getComponent().getClassName());
        final TuLingBaiKeDetailsActivity details = start(TuLingBaiKeDetailsActivity.class, next);
        // The details screen fills its WebView through loadDataWithBaseURL only after its own
        // fetch, so the test waits for that call before reading the title and the HTML.
        waitFor(() -> shadowOf(webView(details)).getLastLoadDataWithBaseURL() != null);
        assertEquals("安检规定", ((android.widget.TextView) details.findViewById(R.id.travel_tu_ling_bai_ke_details_title_textview)).getText().toString());
        assertTrue(shadowOf(webView(details)).getLastLoadDataWithBaseURL().data.contains("液体每件不超过100毫升"));
    }

    @Test
    public void anArticleWithoutImageOrContentIsListedAndOpensUnderItsTitle() {
        final TuLingBaiKeActivity activity = openWiki();
        tabs(activity).getChildAt(2).performClick();
        waitFor(() -> texts(list(activity)).contains("儿童乘机"));
        ListView list = list(activity);
        assertEquals(Arrays.asList("临时身份证明", "忘带身份证怎么办", "儿童乘机", "正文整理中"), texts(list));
        // The second row's article has no image, so its row falls back to the launcher icon,
        // checked through the resource id the drawable was created from.
        ImageView image = (ImageView) list.getChildAt(1).findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview_item_imageview);
        assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());

        list.performItemClick(list.getChildAt(1), 1, 1);
        final TuLingBaiKeDetailsActivity details = start(TuLingBaiKeDetailsActivity.class, nextStarted(activity));
        waitFor(() -> shadowOf(webView(details)).getLastLoadDataWithBaseURL() != null);
        assertEquals("儿童乘机", ((android.widget.TextView) details.findViewById(R.id.travel_tu_ling_bai_ke_details_title_textview)).getText().toString());
        // The article has no body, and null is what reaches the WebView as data.
        assertNull(shadowOf(webView(details)).getLastLoadDataWithBaseURL().data);
        // the article fragment reads the same reply
        TuLingBaiKeDetailsSecondFragment fragment = new TuLingBaiKeDetailsSecondFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", "7");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment at once, so getView() below is not null; the "id"
        // argument picks the article the fragment fetches.
        details.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final android.webkit.WebView page = (android.webkit.WebView) fragment.getView().findViewById(R.id.travel_tu_ling_bai_ke_details_second_webview);
        // No content is checked here: reaching a load call without an exception is what the test
        // requires.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
    }

    @Test
    public void closingTheWikiBeforeItsCategoriesArriveIsQuiet() throws Exception {
        // the stand-in answers under its lock: holding it keeps the categories back until the screen has closed
        synchronized (backend()) {
            // setup runs create through resume, so the category request goes out while the lock is
            // still held.
            ActivityController<TuLingBaiKeActivity> controller = Robolectric.buildActivity(TuLingBaiKeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TuLingBaiKeActivity.class)).setup();
            // Back is pressed and the whole lifecycle is then ended, so the screen is destroyed
            // before any reply can reach it.
            controller.get().findViewById(R.id.tu_ling_bai_ke_back).performClick();
            controller.pause().stop().destroy();
        }
        // then the reply reaches the closed screen
        afterWorkersOf(TuLingBaiKeActivity.class);
    }

    @Test
    public void categoriesThatArriveWhileTheWikiIsInTheBackgroundShowOnReturn() throws Exception {
        ActivityController<TuLingBaiKeActivity> controller;
        synchronized (backend()) {
            // setup sends the request under the lock, so no reply can reach the screen before it
            // has stopped and saved its state.
            controller = Robolectric.buildActivity(TuLingBaiKeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TuLingBaiKeActivity.class)).setup();
            // Home: the screen stops and its state is saved
            controller.pause().stop().saveInstanceState(new Bundle());
        }
        // Leaving the synchronized block releases the lock, and waiting on the workers makes the
        // reply arrive while the screen is still stopped.
        afterWorkersOf(TuLingBaiKeActivity.class);
        // Restarting the same instance, rather than recreating it, must still show the categories
        // that arrived while it was in the background.
        final TuLingBaiKeActivity activity = controller.restart().resume().get();
        waitFor(() -> list(activity) != null && list(activity).getCount() > 0);
        assertEquals(Arrays.asList("登机须知", "行李托运", "证件办理"), texts(tabs(activity)));
    }

    private static android.webkit.WebView webView(TuLingBaiKeDetailsActivity details) {
        return (android.webkit.WebView) details.findViewById(R.id.travel_tu_ling_bai_ke_details_webview);
    }
}

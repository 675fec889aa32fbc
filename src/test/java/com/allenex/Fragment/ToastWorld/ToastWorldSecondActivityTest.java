/*
 * Drives the topic screen under Robolectric. Each test opens it through openTopic with a title,
 * city id "1" and a topic id. It then reads the title, the tab labels and each tab's spot rows
 * back through list, names and tabs, which reach into the ViewPager adapter's pages. The tests
 * cover the three tab orderings, a row opening the detail screen, the like toggle reloading the
 * list, a reload dropped after teardown, and the share intent. leaveAll runs after every test.
 */
package com.allenex.Fragment.ToastWorld;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.allenex.R;
import com.allenex.adapter.ToastSecondViewPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.allenex.Fragment.ToastWorld.SpotsTests.intent;
import static com.allenex.Fragment.ToastWorld.SpotsTests.signIn;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.leaveAll;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastWorldSecondActivityTest {

    @After
    public void leaveTheScreens() {
        leaveAll();
    }

    /** A topic as a home tab's topic cell opens it. */
    private static ToastWorldSecondActivity openTopic(String id, String title) {
        // The extras go to SpotsTests.intent as key/value pairs; the title passed here is the
        // exact text the first test reads back from the title TextView.
        final ToastWorldSecondActivity activity = start(ToastWorldSecondActivity.class,
                intent(ToastWorldSecondActivity.class, "topic_title", title, "city_id", "1", "topic_id", id));
        // the next tab's page loads with it: both answers are in before the test goes on
        waitFor(() -> list(activity, 0) != null && list(activity, 0).getCount() > 0 && list(activity, 1) != null && list(activity, 1).getCount() > 0);
        return activity;
    }

    /** The spot list of a tab's page, or null before it is built. */
    private static ListView list(ToastWorldSecondActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.toast_second_viewPager);
        // The lookup reads the view of whatever getItem(tab) returns, so it only finds rows when
        // getItem hands back the fragment the pager is actually showing; a missing adapter or a
        // view not yet built gives null rather than an exception.
        if (pager.getAdapter() == null || ((ToastSecondViewPagerAdapter) pager.getAdapter()).getItem(tab).getView() == null) {
            return null;
        }
        return (ListView) ((ToastSecondViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.toast_second_viewPager_listView);
    }

    /**
     * Reads only attached child rows (getChildCount), not the adapter's items, so callers wait on
     * getChildCount before comparing names.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.toast_second_listview_textview_name)).getText().toString());
        }
        return names;
    }

    /**
     * Labels come back in tab order; getTabAt is not null-checked because the index stays below
     * getTabCount.
     */
    private static List<String> tabs(ToastWorldSecondActivity activity) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.toast_tabLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            out.add(tabLayout.getTabAt(i).getText().toString());
        }
        return out;
    }

    @Test
    public void aTopicListsItsSpotsLatestHottestAndNearest() {
        // Topic "3" has three spots; the same three names appear on every tab, and only their
        // order changes from tab to tab.
        final ToastWorldSecondActivity activity = openTopic("3", "京味小吃");
        assertEquals("京味小吃", ((TextView) activity.findViewById(R.id.toast_second_title_textview)).getText().toString());
        assertEquals(Arrays.asList("最新的", "最热的", "最近的"), tabs(activity));
        assertEquals(Arrays.asList("四季民福烤鸭店", "护国寺小吃", "姚记炒肝店"), names(list(activity, 0)));
        View row = list(activity, 0).getChildAt(0);
        // The expected strings pin the row format exactly: a shortened address ending in "...·",
        // the distance with its km unit and the price without one.
        assertEquals("东城区东华门大街32...·", ((TextView) row.findViewById(R.id.toast_second_listview_textview_address)).getText().toString());
        assertEquals("3.5km", ((TextView) row.findViewById(R.id.toast_second_listview_textview_distance)).getText().toString());
        assertEquals("150", ((TextView) row.findViewById(R.id.toast_second_price_textview)).getText().toString());
        // The topic image fills in after the list, so the test waits for a drawable instead of
        // asserting at once; it is found through the row's root view, that is, the window's view
        // tree.
        waitFor(() -> ((ImageView) list(activity, 0).getRootView().findViewById(R.id.toast_second_topic_imageView)).getDrawable() != null);

        ((TabLayout) activity.findViewById(R.id.toast_tabLayout)).getTabAt(1).select();
        // The wait is on three attached rows rather than getCount, because names reads children.
        waitFor(() -> list(activity, 1).getChildCount() == 3);
        assertEquals(Arrays.asList("护国寺小吃", "姚记炒肝店", "四季民福烤鸭店"), names(list(activity, 1)));
        ((TabLayout) activity.findViewById(R.id.toast_tabLayout)).getTabAt(2).select();
        // Tab 2 gets a null check because openTopic never waited for its page, unlike tabs 0 and
        // 1.
        waitFor(() -> list(activity, 2) != null && list(activity, 2).getChildCount() == 3);
        assertEquals(Arrays.asList("姚记炒肝店", "护国寺小吃", "四季民福烤鸭店"), names(list(activity, 2)));
    }

    @Test
    public void aRowOpensItsSpot() {
        ToastWorldSecondActivity activity = openTopic("3", "京味小吃");
        ListView list = list(activity, 0);
        // Position 1 with id 1 clicks the second row, 护国寺小吃, whose spot must arrive at the detail
        // screen as extra "id" "11".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = nextStarted(activity);
        assertEquals(ToastWorldThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("id"));
    }

    @Test
    public void aRowsLikeTogglesAndTheListReloads() {
        // The like is made as a signed-in user; topic "5" has two spots.
        signIn();
        final ToastWorldSecondActivity activity = openTopic("5", "胡同漫步");
        // The adapter object is kept so the waits below can detect a reload by reference: a reload
        // installs a different adapter instance.
        final Object loaded = list(activity, 0).getAdapter();
        final ImageView like = (ImageView) list(activity, 0).getChildAt(0).findViewById(R.id.toast_second_dianzan_icon);
        assertFalse(like.isSelected());
        like.performClick();
        // All three must hold together: the success toast, a new adapter and two attached rows, so
        // the row read next belongs to the reloaded list.
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && list(activity, 0).getAdapter() != loaded
                && list(activity, 0).getChildCount() == 2);
        assertTrue(list(activity, 0).getChildAt(0).findViewById(R.id.toast_second_dianzan_icon).isSelected());
        final Object reloaded = list(activity, 0).getAdapter();
        // reloaded is captured before the second click, so the next wait again tells a fresh
        // adapter apart from the current one.
        list(activity, 0).getChildAt(0).findViewById(R.id.toast_second_dianzan_icon).performClick();
        waitFor(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()) && list(activity, 0).getAdapter() != reloaded
                && list(activity, 0).getChildCount() == 2);
        assertFalse(list(activity, 0).getChildAt(0).findViewById(R.id.toast_second_dianzan_icon).isSelected());
    }

    @Test
    public void aReloadThatArrivesAfterTheUserLeftIsDropped() throws Exception {
        signIn();
        ToastWorldSecondActivity activity = openTopic("5", "胡同漫步");
        ListView shown = list(activity, 0);
        Object loaded = shown.getAdapter();
        // The fragment's private field "handler" is read by reflection; renaming or removing it in
        // ToastSecondViewPagerFragment makes this test fail with NoSuchFieldException.
        java.lang.reflect.Field field = ToastSecondViewPagerFragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler tab = (Handler) field.get(((ToastSecondViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.toast_second_viewPager)).getAdapter()).getItem(0));
        // Clearing toasts means showedToast below only sees the toast from this click.
        ShadowToast.reset();
        shown.getChildAt(0).findViewById(R.id.toast_second_dianzan_icon).performClick();
        // the user leaves at once; the like's answer starts the list's reload, one main-thread task at a time
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The activity is paused, stopped and destroyed by hand straight after the click, before
        // any main-thread task for the answer has run.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Runs queued main-thread tasks one at a time until the success toast appears; when
        // nothing is scheduled (getNextScheduledTaskTime is zero) it sleeps 10 ms so the
        // background answer can post work. Both loops share the 10 s deadline.
        while (!ShadowToast.showedToast("点赞成功") && System.currentTimeMillis() < end) {
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // Then waits for a message with what == 1 on the fragment's handler, and asserts it is
        // there so a timeout fails at that point.
        while (!tab.hasMessages(1) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(tab.hasMessages(1));
        // idle delivers the queued message after teardown; the list must still hold the very same
        // adapter object.
        main.idle();
        assertSame(loaded, shown.getAdapter());
    }

    @Test
    public void shareSendsTheTopicsTitleAndLink() {
        ToastWorldSecondActivity activity = openTopic("3", "京味小吃");
        // The started intent carries the send intent in EXTRA_INTENT, and only the inner one is
        // checked here.
        activity.findViewById(R.id.toast_second_fengxiang).performClick();
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("京味小吃", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title, a newline and a link whose id parameter is 4, not the topic id 3
        // given in the extras.
        assertEquals("京味小吃\nhttp://api.travelapp.example/interface/wechats?id=4", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

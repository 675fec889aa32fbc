/*
 * Tests the two list tabs of the main screen: city label, page request, banner, topics, spot
 * lists, likes, pull-to-refresh, city picker, search, side menu and error toasts. Each test signs
 * in, opens MainActivity, and switches tabs through tab(), which waits until the loading dialog is
 * gone. Requests are checked against backend().seen, which holds entries written as "GET "
 * followed by the URL. view() reaches a tab's views through a prefix chosen by the fragment's
 * type. Banner threads are found by reflection, and screens are left after every test.
 */
package com.allenex.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.allenex.Fragment.ToastWorld.ToastSearchGoodsActivity;
import com.allenex.Fragment.ToastWorld.ToastWorldSecondActivity;
import com.allenex.Fragment.ToastWorld.ToastWorldThirdActivity;
import com.allenex.Fragment.ToastWorld.searchList.ToastSearchCityActivity;
import com.allenex.MainActivity;
import com.allenex.R;
import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.allenex.TestSupport.leaveAll;
import static com.allenex.TestSupport.offline;
import static com.allenex.Fragment.ToastWorld.SpotsTests.signIn;
import static com.allenex.MainActivityTest.open;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The food (途有好吃, views toast_*) and fun (途有好玩, views scene_*) tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FoodAndFunTabsTest {
    /**
     * FOOD and FUN are the ids of the two tab buttons.
     */
    private static final int FOOD = R.id.btn_tuyouhaochi, FUN = R.id.btn_tuyouhaowan;
    /**
     * BEIJING is the coordinate suffix expected in page requests when no location fix was handed
     * to the screen.
     */
    private static final String BEIJING = "&lon=116.470126&lat=39.993669";
    /** The main screens a test opened are left after it (their banner timers stop). */
    @After
    public void leaveTheScreens() {
        leaveAll();
    }

    /** The user leaves the main screen for good: it pauses, stops and is destroyed. */
    private static void leave(MainActivity activity) {
        // Pause, stop and destroy run in the order a real exit uses; the pull test relies on
        // destroy to see the banner thread end.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }

    /** Taps a tab and waits for its page to load. */
    private static Fragment tab(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Idling runs the fragment transaction the click posted; without it the old tab would
        // still be the one shown.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first fragment that is not hidden is taken as the tab, which assumes the manager
        // shows exactly one fragment at a time.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The main screen after a location fix in Shanghai. */
    private static MainActivity inShanghai(String uuid) {
        MainActivity activity = open(uuid);
        // A fix with error code 0 at 31.2, 121.5 is passed straight to onLocationChanged, as if
        // the location client had delivered it. The init request that follows carries lon=121.5
        // and lat=31.2.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        activity.onLocationChanged(fix);
        return activity;
    }

    /** A view of the tab by the name its ids share after the toast_/scene_ prefix. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Fragment tab, String name) {
        // For example, view(food, "viewPager") looks up "toast_viewPager", while the same name on
        // any other fragment looks up "scene_viewPager".
        String id = (tab instanceof ToastWorldFragment ? "toast_" : "scene_") + name;
        return (T) tab.getView().findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.allenex"));
    }

    private static View city(Fragment tab) {
        // The two tabs keep their city label under different ids, so neither can go through
        // view().
        return tab.getView().findViewById(tab instanceof ToastWorldFragment ? R.id.button_title_right : R.id.scene_first_city_textview);
    }

    private static List<String> names(ListView list, int nameId) {
        List<String> out = new ArrayList<>();
        // Only rows the list currently has as child views are read, so this sees what is laid out,
        // not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return out;
    }

    private static boolean seen(String url) {
        return backend().seen.contains("GET " + url);
    }

    /** The thread that turns the tab's banner. */
    private static Thread timer(Fragment tab) throws Exception {
        // getDeclaredField finds only fields declared on the fragment's own class. A renamed
        // field, or one moved into a superclass, fails here with NoSuchFieldException.
        java.lang.reflect.Field thread = tab.getClass().getDeclaredField("thread");
        thread.setAccessible(true);
        return (Thread) thread.get(tab);
    }

    /** Draws a frame of the screen, which steps its scroll animations (Robolectric draws none). */
    private static void frame(Fragment tab) {
        tab.getActivity().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    /** The user's pull down on the tab's page, once its scroll animations are over. */
    private static void pull(Fragment tab) {
        // The one-second idle lets earlier scroll animations settle, and the frame then steps
        // them, so the drag starts from a resting page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame(tab);
        PullToRefreshScrollView ptr = view(tab, "first_putorefresh_scrollview");
        long t = SystemClock.uptimeMillis();
        // Every event shares down time t and x=100. y goes 50, 100, 110, 750 and is released at
        // 750, a 700-pixel drag downward.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 110},
                {MotionEvent.ACTION_MOVE, 750}, {MotionEvent.ACTION_UP, 750}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /** Taps the tab's city, picks hot city n in the picker (北京, 上海, 广州, 深圳) and hands the choice back. */
    private static void pickHotCity(MainActivity activity, Fragment tab, int n) {
        city(tab).performClick();
        // The picker is asked for with city_id "1" and 北京, so each tab passes its own current
        // city; the fun tab still sends Beijing after the food tab picked another.
        Intent request = nextStarted(activity);
        assertEquals(ToastSearchCityActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("1", request.getStringExtra("city_id"));
        assertEquals("北京", request.getStringExtra("city_name"));
        final ToastSearchCityActivity picker = start(ToastSearchCityActivity.class, request);
        final ListView cities = (ListView) picker.findViewById(R.id.toast_search_city_listview);
        // Child 0 of the picker list is some other row. The hot-city grid sits in child 1, which
        // is why at least two children must exist.
        waitFor(() -> cities.getChildCount() > 1);
        GridView hot = (GridView) cities.getChildAt(1).findViewById(R.id.toast_search_list_gridview);
        hot.performItemClick(hot.getChildAt(n), n, n);
        // The picker's result intent is handed back to the main screen as the answer to the same
        // request, so onActivityResult sees what the picker set.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Taps the first topic cell shown and returns the title of the topic it opens. */
    private static String firstTopic(MainActivity activity, Fragment tab) {
        GridView grid = view(tab, "customGridView");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // nextStarted is used so the topic's own intent is read, not one left over from earlier.
        return nextStarted(activity).getStringExtra("topic_title");
    }

    /**
     * Shanghai's fix yields city_id=2 in both tabs' requests. The food tab asks with mold=0 and
     * the fun tab with mold=1, each from its own host.
     */
    @Test
    public void eachTabShowsTheCityOfItsInitAndLoadsItsPage() {
        String uuid = signIn();
        MainActivity activity = inShanghai(uuid);
        Fragment food = tab(activity, FOOD);
        assertEquals("上海", ((TextView) city(food)).getText().toString());
        assertTrue(seen("http://api.travelguide.example/interface/common/init?uuid=" + uuid + "&client=android&lon=121.5&lat=31.2"));
        assertTrue(seen("http://h5.app.example/interface/pin_wei_tian_xia/first_level_page?city_id=2&mold=0&uuid=" + uuid + "&lat=31.2&lon=121.5"));
        Fragment fun = tab(activity, FUN);
        assertEquals("上海", ((TextView) city(fun)).getText().toString());
        assertTrue(seen("http://h5.travel.example/interface/pin_wei_tian_xia/first_level_page?city_id=2&mold=1&uuid=" + uuid + "&lat=31.2&lon=121.5"));
    }

    @Test
    public void theBannerHasADotPerImageMarksTheCurrentOneAndAdvancesOrIsHiddenWithoutImages() throws Exception {
        MainActivity activity = inShanghai(signIn());
        Fragment food = tab(activity, FOOD);
        final ViewPager pager = view(food, "viewPager");
        final ViewGroup dots = view(food, "viewPager_points");
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.toast_ViewPager_image)).getDrawable() != null);
        // The banner turns on its own thread in real time, so the test sleeps in real time too;
        // idling the looper would not advance it.
        Thread.sleep(6000);
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        Fragment fun = tab(activity, FUN);
        // The fun tab has no banner images, so its pager is gone and no dots are added.
        assertEquals(View.GONE, view(fun, "viewPager").getVisibility());
        assertEquals(0, ((ViewGroup) view(fun, "viewPager_points")).getChildCount());
    }

    @Test
    public void aTopicCellOpensThatTopicsList() {
        MainActivity activity = open(signIn());
        // Each row pairs a title with the topic id that the opened list must receive.
        String[][] topics = {{"京味小吃", "3"}, {"胡同漫步", "5"}};
        int[] tabs = {FOOD, FUN};
        for (int i = 0; i < 2; i++) {
            GridView grid = view(tab(activity, tabs[i]), "customGridView");
            assertEquals(Arrays.asList(topics[i][0]), texts(grid));
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Intent next = nextStarted(activity);
            assertEquals(ToastWorldSecondActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(topics[i][0], next.getStringExtra("topic_title"));
            assertEquals(topics[i][1], next.getStringExtra("topic_id"));
            assertEquals("1", next.getStringExtra("city_id"));
        }
    }

    @Test
    public void theSpotListsShowEachSpotAndARowOpensIt() {
        MainActivity activity = open(signIn());
        Fragment food = tab(activity, FOOD);
        final ListView popular = view(food, "customListView_love");
        final ListView newest = view(food, "customListView_newest");
        // The popular list is checked by membership only, since its order is not asserted, while
        // the newest list's order is exact.
        assertEquals(3, popular.getChildCount());
        assertTrue(names(popular, R.id.toast_listview_textview_name_special).containsAll(Arrays.asList("护国寺小吃", "姚记炒肝店", "四季民福烤鸭店")));
        assertEquals(Arrays.asList("四季民福烤鸭店", "护国寺小吃", "姚记炒肝店"), names(newest, R.id.toast_first_listview_textview_name));
        // texts() returns a row's visible strings in layout order. The first row's address is
        // shown cut with "..." before the distance.
        assertEquals(Arrays.asList("皮酥肉嫩的烤鸭", "四季民福烤鸭店", "东城区东华门大街32...·", "3.5km", "人均￥", "150"), texts(newest.getChildAt(0)));
        assertEquals(Arrays.asList("老北京的早点", "护国寺小吃", "西城区护国寺大街93号·1.2km", "人均￥", "30"), texts(newest.getChildAt(1)));
        assertFalse(newest.getChildAt(0).findViewById(R.id.toast_first_meirisouluo_dianzan).isSelected());
        waitFor(() -> ((ImageView) popular.getChildAt(0).findViewById(R.id.toast_listview_imageview_special)).getDrawable() != null
                && ((ImageView) newest.getChildAt(0).findViewById(R.id.toast_first_listview_imageview)).getDrawable() != null);

        newest.performItemClick(newest.getChildAt(0), 0, 0);
        Intent next = nextStarted(activity);
        assertEquals(ToastWorldThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
        // The popular row is found by name because its position is not fixed.
        int row = names(popular, R.id.toast_listview_textview_name_special).indexOf("姚记炒肝店");
        popular.performItemClick(popular.getChildAt(row), row, row);
        assertEquals("13", nextStarted(activity).getStringExtra("id"));
    }

    @Test
    public void aRowsLikeTogglesAndTheTabReloadsWithIt() {
        String uuid = signIn();
        MainActivity activity = open(uuid);
        final Fragment fun = tab(activity, FUN);
        final ListView newest = view(fun, "customListView_newest");
        assertEquals(Arrays.asList("什刹海", "南锣鼓巷"), names(newest, R.id.toast_first_listview_textview_name));
        for (String toast : new String[]{"点赞成功", "已取消点赞"}) {
            final boolean liked = "点赞成功".equals(toast);
            // The adapter is captured before the tap. A different adapter afterwards shows the tab
            // reloaded rather than toggling the row in place.
            final Object loaded = newest.getAdapter();
            // The toast log is cleared on each pass, so the unlike pass cannot be satisfied by the
            // like pass's toast.
            ShadowToast.reset();
            newest.getChildAt(0).findViewById(R.id.toast_first_meirisouluo_dianzan).performClick();
            waitFor(() -> ShadowToast.showedToast(toast) && newest.getAdapter() != loaded && newest.getChildCount() == 2);
            assertEquals(liked, newest.getChildAt(0).findViewById(R.id.toast_first_meirisouluo_dianzan).isSelected());
            ListView popular = view(fun, "customListView_love");
            int row = names(popular, R.id.toast_listview_textview_name_special).indexOf("什刹海");
            // The like shows in both lists after the reload, so the popular row for the same place
            // must match the newest row.
            assertEquals(liked, popular.getChildAt(row).findViewById(R.id.toast_first_benzhourenqi_dianzan).isSelected());
        }
        // the reload sends the tab's query with its own uuid and coordinates
        assertTrue(seen("http://h5.travel.example/interface/pin_wei_tian_xia/first_level_page?city_id=1&mold=1&uuid=" + uuid + BEIJING));
    }

    @Test
    public void aPullReloadsThePageAndBackToTopScrollsUp() throws Exception {
        String uuid = signIn();
        MainActivity activity = open(uuid);
        final Fragment food = tab(activity, FOOD);
        final PullToRefreshScrollView ptr = view(food, "first_putorefresh_scrollview");
        final Object loaded = ((ListView) view(food, "customListView_newest")).getAdapter();
        final Thread banner = timer(food);
        pull(food);
        // Refreshing is already true right after the drag, before any response arrives.
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing() && ((ListView) view(food, "customListView_newest")).getAdapter() != loaded);
        assertTrue(seen("http://h5.app.example/interface/pin_wei_tian_xia/first_level_page?city_id=1&mold=0&uuid=" + uuid + BEIJING));
        // the reloaded banner has one timer: the first one stops
        waitFor(() -> !banner.isAlive() && timer(food).isAlive());

        final View top = view(food, "back_top");
        final View page = view(food, "scrollview");
        assertEquals(View.GONE, top.getVisibility());
        page.scrollTo(0, 400);
        assertEquals(400, page.getScrollY());
        // Scrolling 400 down reveals the back-to-top button, which is hidden at the top.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        waitFor(() -> {
            // The scroll back to the top is animated and moves only when a frame is drawn, so
            // every check draws one first.
            frame(food);
            return page.getScrollY() == 0 && top.getVisibility() == View.GONE;
        });

        final Thread reloaded = timer(food);
        leave(activity);
        // Destroying the screen must also end the banner thread of the reloaded page.
        waitFor(() -> !reloaded.isAlive());
    }

    @Test
    public void aCityPickedInThePickerReloadsTheTabForIt() {
        String uuid = signIn();
        MainActivity activity = open(uuid);
        final Fragment food = tab(activity, FOOD);
        // Hot city 1 is 上海. Its request keeps city_id=2 but sends the device's Beijing
        // coordinates, so only the city changes.
        pickHotCity(activity, food, 1);
        // until the picked city's page is in, the topics shown still open
        assertEquals("京味小吃", firstTopic(activity, food));
        assertEquals("上海", ((TextView) city(food)).getText().toString());
        waitFor(() -> Arrays.asList("南翔馒头店").equals(names(view(food, "customListView_newest"), R.id.toast_first_listview_textview_name)));
        assertEquals(Arrays.asList("本帮菜"), texts(view(food, "customGridView")));
        assertTrue(seen("http://h5.app.example/interface/pin_wei_tian_xia/first_level_page?city_id=2&mold=0&uuid=" + uuid + "&lon=116.470126&lat=39.993669"));

        // nothing to see in 广州 yet: Beijing's topics and spots go
        final Fragment fun = tab(activity, FUN);
        // Hot city 2 is 广州, city_id=3, for which the page has no topics or spots, so all three
        // lists empty.
        pickHotCity(activity, fun, 2);
        assertEquals("胡同漫步", firstTopic(activity, fun));
        assertEquals("广州", ((TextView) city(fun)).getText().toString());
        waitFor(() -> ((ListView) view(fun, "customListView_newest")).getChildCount() == 0);
        assertEquals(0, ((ListView) view(fun, "customListView_love")).getChildCount());
        assertEquals(0, ((GridView) view(fun, "customGridView")).getChildCount());
        String guangzhou = "GET http://h5.travel.example/interface/pin_wei_tian_xia/first_level_page?city_id=3&mold=1&uuid=" + uuid + BEIJING;
        assertTrue(backend().seen.contains(guangzhou));
        // a pull asks for the picked city again, the same way
        final PullToRefreshScrollView ptr = view(fun, "first_putorefresh_scrollview");
        pull(fun);
        waitFor(() -> !ptr.isRefreshing());
        // The pull repeats the exact same request, so the URL appears twice in the log.
        assertEquals(2, Collections.frequency(backend().seen, guangzhou));
    }

    @Test
    public void theSearchBoxOpensTheSearchWithTheTextAndTheTabsMold() {
        MainActivity activity = open(signIn());
        int[] tabs = {FOOD, FUN};
        for (int i = 0; i < 2; i++) {
            Fragment tab = tab(activity, tabs[i]);
            ((EditText) tab.getView().findViewById(R.id.toast_search_goods_edittext_layout_edittext)).setText("烤鸭");
            tab.getView().findViewById(R.id.toast_search_goods_edittext_layout_imageview).performClick();
            Intent next = nextStarted(activity);
            assertEquals(ToastSearchGoodsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("烤鸭", next.getStringExtra("content"));
            assertEquals(String.valueOf(i), next.getStringExtra("mold"));
        }
    }

    @Test
    public void theTitlesMenuButtonOpensTheSideMenu() {
        MainActivity activity = open(signIn());
        View menu = activity.findViewById(R.id.my_jiemian_message_linear);
        View food = tab(activity, FOOD).getView().findViewById(R.id.button_title_left);
        food.performClick();
        assertTrue(menu.isShown());
        food.performClick();
        assertFalse(menu.isShown());
        tab(activity, FUN).getView().findViewById(R.id.scene_first_cebianlan).performClick();
        assertTrue(menu.isShown());
    }

    @Test
    public void aPageThatCannotBeReadOrDownloadedIsReported() {
        MainActivity activity = open(signIn());
        for (int button : new int[]{FOOD, FUN}) {
            final Fragment tab = tab(activity, button);
            // a city the server has no page for
            city(tab).performClick();
            // The result is delivered without running the picker: city_id 99 with 拉萨 is a city the
            // server has no page for.
            shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                    new Intent().putExtra("city_id", "99").putExtra("city_name", "拉萨"));
            waitFor(() -> ShadowToast.showedToast("数据解析异常"));
            // An unreadable page gives only the parse toast, never the empty-download one.
            assertFalse(ShadowToast.showedToast("下载数据为空"));
            offline(() -> {
                pull(tab);
                waitFor(() -> ShadowToast.showedToast("下载数据为空"));
            });
            // After the failed download, the pull spinner must have stopped.
            assertFalse(((PullToRefreshScrollView) view(tab, "first_putorefresh_scrollview")).isRefreshing());
            // Resetting the toasts keeps the second tab's checks from being met by the first tab's
            // toasts.
            ShadowToast.reset();
        }
    }

    @Test
    public void aTabOpenedWithoutNetworkLoadsTheDefaultCityAndSaysWhenThatFails() {
        final MainActivity activity = open(signIn());
        for (final int button : new int[]{FOOD, FUN}) {
            ShadowToast.reset();
            // the init fails, the default city's page then fails too: the spinner goes
            offline(() -> {
                tab(activity, button);
                waitFor(() -> ShadowToast.showedToast("下载数据为空"));
            });
        }
    }
}

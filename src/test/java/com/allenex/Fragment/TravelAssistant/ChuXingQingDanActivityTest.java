/*
 * Tests the packing-list screen, one activity that swaps fragments in a single container. The
 * screens are my lists, create or rename, quick choice, category details and a list's check list.
 * open stores the user's uuid in the "tulinguuid" preferences, so each test picks a uuid whose
 * lists the backend knows. The helpers find views by their text, wait for a fragment type or for
 * an adapter view to reach an exact row count, and send touches and swipes. Several tests hold
 * backend()'s lock while the user moves on, then check how late replies are handled.
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanFifthWoDeFragment;
import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanFirstFragment;
import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanForthDetailsFragment;
import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanSecondAddFragment;
import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanSecondUpdateFragment;
import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanThirdQuickChoiceFragment;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.allenex.TestSupport.afterWorkersOf;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ChuXingQingDanActivityTest {

    /** Opens the packing lists as the home grid's 出行清单 icon does, for a user logged in as uuid. */
    private static ChuXingQingDanActivity open(String uuid) {
        // commit is synchronous, so the uuid is stored before the activity is started.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE)
                .edit().putString("uuid", uuid).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChuXingQingDanActivity.class);
        intent.putExtra("name", "出行清单");
        return start(ChuXingQingDanActivity.class, intent);
    }

    private static Fragment shown(ChuXingQingDanActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.travel_chu_xing_qing_dan_container);
    }

    private static void waitShown(final ChuXingQingDanActivity activity, final Class<? extends Fragment> type) {
        // Both the fragment type and its view are required, since a fragment can be in the
        // container before its view exists.
        waitFor(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
    }

    /** The list view of the shown screen, once it holds count rows. */
    private static <T extends AdapterView<?>> T list(final ChuXingQingDanActivity activity, final int id, final int count) {
        // Requires an adapter holding exactly count items plus at least one attached row, so a
        // list of another size never passes; the unchecked cast below means a wrong T surfaces as
        // ClassCastException in the caller.
        waitFor(() -> activity.findViewById(id) != null && ((AdapterView<?>) activity.findViewById(id)).getAdapter() != null
                && ((AdapterView<?>) activity.findViewById(id)).getCount() == count
                && ((AdapterView<?>) activity.findViewById(id)).getChildCount() > 0);
        @SuppressWarnings("unchecked") T view = (T) activity.findViewById(id);
        return view;
    }

    private static ListView myLists(ChuXingQingDanActivity activity, int count) {
        return list(activity, R.id.travel_chu_xing_qing_dan_first_listview, count);
    }

    /** The TextView with this text under root. */
    private static TextView find(View root, String text) {
        // Depth-first search returning the first TextView whose text equals text exactly, or null;
        // callers use the result without a check, so a missing label fails with
        // NullPointerException.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(ChuXingQingDanActivity activity, String... texts) {
        for (String text : texts) {
            // Labels are searched only inside the container and clicked in the given order, so
            // click(a, "商务", "多雨", "确定") picks both options before confirming.
            find(activity.findViewById(R.id.travel_chu_xing_qing_dan_container), text).performClick();
        }
    }

    private static void openRow(ChuXingQingDanActivity activity, int position, int rows) {
        // Taps the row's centre with real touch events and no horizontal travel (0.5 to 0.5), so
        // the gesture is a tap, not a swipe.
        touch(myLists(activity, rows), position, 0.5f, 0.5f);
        waitShown(activity, ChuXingQingDanFifthWoDeFragment.class);
    }

    /** Ticks the check-list item with this name. */
    private static void tick(ChuXingQingDanActivity activity, String name) {
        ListView groups = (ListView) activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_listview);
        // The label's parent is taken as the row, so the item name must sit directly in the row
        // layout; getPositionForView turns that row into its adapter position.
        View row = (View) find(groups, name).getParent();
        groups.performItemClick(row, groups.getPositionForView(row), 0);
    }

    private static List<String> categories(ChuXingQingDanActivity activity) {
        // Each category gives three texts (name, done count with slash, total), so four categories
        // give twelve.
        return texts(list(activity, R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list, 4));
    }

    private static ListView checkList(ChuXingQingDanActivity activity) {
        // The check list counts as ready only when it is visible and has rows.
        waitFor(() -> activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_listview).getVisibility() == View.VISIBLE
                && ((ListView) activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_listview)).getChildCount() > 0);
        return (ListView) activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_listview);
    }

    private static void toastSays(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Creates a list through 新建清单 and stays on its quick choice. */
    private static ChuXingQingDanActivity createList(String uuid, String name) {
        ChuXingQingDanActivity activity = open(uuid);
        activity.findViewById(R.id.travel_chu_xing_qing_dan_first_add).performClick();
        waitShown(activity, ChuXingQingDanSecondAddFragment.class);
        EditText edit = (EditText) activity.findViewById(R.id.travel_chu_xing_qing_dan_second_edittext);
        edit.setText(name);
        shadowOf(activity).setCurrentFocus(edit);   // the field being typed in
        activity.findViewById(R.id.travel_chu_xing_qing_dan_second_finish).performClick();
        waitShown(activity, ChuXingQingDanThirdQuickChoiceFragment.class);
        // Two quick-choice rows must be present before callers click options in them.
        list(activity, R.id.travel_chu_xing_qing_dan_third_listview, 2);
        return activity;
    }

    /** A finger put on a row at fromX (share of the width), moved and lifted at toX. */
    private static void touch(ListView list, int position, float fromX, float toX) {
        View row = list.getChildAt(position);
        // y is the row's vertical centre in list coordinates; x values are shares of the list
        // width. On a 480-pixel list, fromX 0.9 and toX 0.1 give down at 432, a move at
        // (0.9+0.1)/2 × 480 = 240, and up at 48.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, with event times 50 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() * fromX, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() * (fromX + toX) / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() * toX, y, 0));
    }

    private static void swipe(ListView list, int position) {
        touch(list, position, 0.9f, 0.1f);
    }

    @Test
    public void myListsShowEachListsNameAndDateOrTheEmptyHint() {
        ChuXingQingDanActivity activity = open("lin");
        // User "lin" has two lists, each showing its name and "创建于：" with its date; the empty hint
        // must be hidden.
        assertEquals(Arrays.asList("三亚度假", "创建于：2016-05-02", "北京出差", "创建于：2016-05-10"), texts(myLists(activity, 2)));
        assertFalse(activity.findViewById(R.id.travel_chu_xing_qing_dan_first_textview_null).isShown());

        final ChuXingQingDanActivity none = open("no-lists-yet");
        // The empty hint is waited for, since it can only appear after the load answers.
        waitFor(() -> none.findViewById(R.id.travel_chu_xing_qing_dan_first_textview_null).isShown());
    }

    @Test
    public void aNewListGoesOnToQuickChoiceAndIsAmongMyLists() {
        ChuXingQingDanActivity activity = createList("creator", "厦门");
        assertTrue(texts(activity.findViewById(R.id.travel_chu_xing_qing_dan_third_listview)).containsAll(Arrays.asList("出行目的", "商务", "目的地天气", "多雨")));
        toastSays("创建成功");
        // The new list's date is expected to be today in yyyy-MM-dd; reopening as the same uuid
        // must list it.
        assertEquals(Arrays.asList("厦门", "创建于：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())),
                texts(myLists(open("creator"), 1)));
    }

    @Test
    public void quickPicksCheckTheirItemsInCustomChoiceAndCustomStartsBlank() {
        ChuXingQingDanActivity activity = createList("quick", "出差");
        click(activity, "商务", "多雨", "确定");
        waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
        // Picking 商务 and 多雨 prechecks items, giving 1, 0, 2 and 1 of 3; the second list holds all
        // 12 items, four categories of three.
        assertEquals(Arrays.asList("证件", "1/", "3", "衣物", "0/", "3", "电子产品", "2/", "3", "日用品", "1/", "3"), categories(activity));
        assertEquals(12, list(activity, R.id.travel_chu_xing_qing_dan_forth_details_listview_second_list, 12).getCount());

        activity.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_back).performClick();
        waitShown(activity, ChuXingQingDanThirdQuickChoiceFragment.class);
        list(activity, R.id.travel_chu_xing_qing_dan_third_listview, 2);
        click(activity, "自定义");
        waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
        // Going back and choosing 自定义 instead starts every category at 0/3.
        assertEquals(Arrays.asList("证件", "0/", "3", "衣物", "0/", "3", "电子产品", "0/", "3", "日用品", "0/", "3"), categories(activity));
    }

    @Test
    public void customChoiceCountsFollowTogglesAndConfirmingSavesTheCheckList() {
        ChuXingQingDanActivity activity = createList("custom", "草原");
        click(activity, "自定义");
        waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
        // Called only to wait until the categories have loaded before items are clicked.
        categories(activity);
        // 护照 is clicked twice, so it ends unchecked: 证件 shows 1/3 (身份证) and 衣物 1/3 (短袖).
        click(activity, "身份证", "护照", "短袖", "护照");
        waitFor(() -> categories(activity).subList(0, 6).equals(Arrays.asList("证件", "1/", "3", "衣物", "1/", "3")));

        click(activity, "确定");
        waitShown(activity, ChuXingQingDanFifthWoDeFragment.class);
        // The saved check list holds only the chosen items, each group at 0/1 because none is
        // ticked yet.
        assertEquals(Arrays.asList("证件", "0/", "1", "身份证", "衣物", "0/", "1", "短袖"), texts(checkList(activity)));
    }

    @Test
    public void tickingAnItemCountsItInItsGroupAndTheServerKeepsIt() {
        ChuXingQingDanActivity activity = open("zhou");
        openRow(activity, 0, 1);
        // "zhou" has one list with three groups of one item each, all unticked.
        assertEquals(Arrays.asList("证件", "0/", "1", "登机牌", "电子产品", "0/", "1", "相机", "日用品", "0/", "1", "雨伞"), texts(checkList(activity)));
        tick(activity, "相机");
        waitFor(() -> texts(checkList(activity)).subList(4, 6).equals(Arrays.asList("电子产品", "1/")));
        assertTrue(((View) find(checkList(activity), "相机").getParent()).findViewById(R.id.imageView).isSelected());
        // backend().seen holds the request strings; one must mention
        // change_single_current_trip_page_status before the test leaves the screen.
        waitFor(() -> backend().seen.stream().anyMatch(s -> s.contains("change_single_current_trip_page_status")));

        activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_back).performClick();
        waitShown(activity, ChuXingQingDanFirstFragment.class);
        openRow(activity, 0, 1);
        // Reopening reloads the check list, and 电子产品 must still read 1/1.
        assertEquals(Arrays.asList("电子产品", "1/", "1", "相机"), texts(checkList(activity)).subList(4, 8));
    }

    @Test
    public void addingItemsStartsCustomChoiceWithTheListsItemsChecked() {
        ChuXingQingDanActivity activity = open("lin");
        openRow(activity, 0, 2);
        checkList(activity);
        activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_title_add).performClick();
        waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
        // Adding from lin's first list opens the details with that list's items already checked:
        // 1, 2, 0 and 1 of 3.
        assertEquals(Arrays.asList("证件", "1/", "3", "衣物", "2/", "3", "电子产品", "0/", "3", "日用品", "1/", "3"), categories(activity));
    }

    @Test
    public void clearingACheckListReachedFromCustomChoiceLeavesItEmpty() {
        final ChuXingQingDanActivity activity = createList("clearer", "露营");
        click(activity, "自定义");
        waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
        categories(activity);
        click(activity, "身份证", "短袖", "确定");
        waitShown(activity, ChuXingQingDanFifthWoDeFragment.class);
        checkList(activity);

        // Clear all must show the empty text now and again when the list is reopened in a new
        // activity.
        activity.findViewById(R.id.chu_xing_qingdan_clear_all).performClick();
        waitFor(() -> activity.findViewById(R.id.qing_dan_kong_text).isShown());
        final ChuXingQingDanActivity again = open("clearer");
        openRow(again, 0, 1);
        waitFor(() -> again.findViewById(R.id.qing_dan_kong_text).isShown());
    }

    @Test
    public void confirmAndAddDoNothingBeforeTheirItemsHaveLoaded() {
        ChuXingQingDanActivity activity = createList("early", "海岛");
        ChuXingQingDanActivity lin = open("lin");
        // lin's lists load before the lock is taken, so only the later item requests are held
        // back.
        myLists(lin, 2);
        // the stand-in answers under its lock: holding it keeps the items from arriving
        synchronized (backend()) {
            click(activity, "自定义");
            waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
            // Confirm on the details and add on the check list are pressed while their items are
            // pending; after the main looper drains, neither screen may have moved.
            activity.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_title_queding).performClick();
            openRow(lin, 0, 2);
            lin.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_title_add).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(shown(activity) instanceof ChuXingQingDanForthDetailsFragment);
            assertTrue(shown(lin) instanceof ChuXingQingDanFifthWoDeFragment);
        }
    }

    @Test
    public void leavingANewListBeforeItsReplyStaysOnMyLists() throws Exception {
        ChuXingQingDanActivity activity = open("leaver");
        activity.findViewById(R.id.travel_chu_xing_qing_dan_first_add).performClick();
        waitShown(activity, ChuXingQingDanSecondAddFragment.class);
        ((EditText) activity.findViewById(R.id.travel_chu_xing_qing_dan_second_edittext)).setText("丽江");
        synchronized (backend()) {
            // Finish is sent and back pressed while the create reply is held back; once the lock
            // is released, afterWorkersOf is called for the add fragment, and the late reply must
            // leave my lists shown.
            activity.findViewById(R.id.travel_chu_xing_qing_dan_second_finish).performClick();
            activity.findViewById(R.id.travel_chu_xing_qing_dan_second_back).performClick();
            waitShown(activity, ChuXingQingDanFirstFragment.class);
        }
        afterWorkersOf(ChuXingQingDanSecondAddFragment.class);
        assertTrue(shown(activity) instanceof ChuXingQingDanFirstFragment);
    }

    @Test
    public void closingTheScreenBeforeARenamesReplyIsQuiet() throws Exception {
        createList("renamer", "敦煌");
        // A controller-built activity lets the test pause, stop and destroy it by hand; setup runs
        // it through create, start and resume.
        ActivityController<ChuXingQingDanActivity> screen = Robolectric.buildActivity(ChuXingQingDanActivity.class, open("renamer").getIntent()).setup();
        ChuXingQingDanActivity activity = screen.get();
        myLists(activity, 1).getChildAt(0).findViewById(R.id.qing_dan_first_sliding_edit).performClick();
        waitShown(activity, ChuXingQingDanSecondUpdateFragment.class);
        ((EditText) activity.findViewById(R.id.travel_chu_xing_qing_dan_update_second_edittext)).setText("敦煌之行");
        synchronized (backend()) {
            activity.findViewById(R.id.travel_chu_xing_qing_dan_update_second_finish).performClick();
            // The screen is torn down while the rename reply is held; the test passes if handling
            // the late reply throws nothing.
            screen.pause().stop().destroy();
        }
        afterWorkersOf(ChuXingQingDanSecondUpdateFragment.class);
    }

    @Test
    public void addingToAListDeletedMeanwhileOffersNoCategories() {
        createList("gone", "敦煌");
        final ChuXingQingDanActivity activity = open("gone");
        openRow(activity, 0, 1);
        waitFor(() -> activity.findViewById(R.id.qing_dan_kong_text).isShown());
        // The list is deleted from another screen while its check list stays open here; adding
        // then must give a category list with an adapter but no items.
        swipe(myLists(open("gone"), 1), 0);
        toastSays("删除成功！");
        activity.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_title_add).performClick();
        waitShown(activity, ChuXingQingDanForthDetailsFragment.class);
        final ListView categories = (ListView) activity.findViewById(R.id.travel_chu_xing_qing_dan_forth_details_listview_first_list);
        waitFor(() -> categories.getAdapter() != null);
        assertEquals(0, categories.getCount());
    }

    @Test
    public void aListOpensItsCheckListWithDoneCounts() {
        ChuXingQingDanActivity activity = open("lin");
        openRow(activity, 0, 2);
        assertEquals(Arrays.asList("证件", "1/", "1", "身份证", "衣物", "0/", "2", "短袖", "泳衣", "日用品", "0/", "1", "防晒霜"),
                texts(checkList(activity)));
    }

    @Test
    public void renamingAListShowsTheNewNameInMyLists() {
        ChuXingQingDanActivity activity = open("zhao");
        myLists(activity, 1).getChildAt(0).findViewById(R.id.qing_dan_first_sliding_edit).performClick();
        waitShown(activity, ChuXingQingDanSecondUpdateFragment.class);
        EditText edit = (EditText) activity.findViewById(R.id.travel_chu_xing_qing_dan_update_second_edittext);
        assertEquals("出差", edit.getText().toString());
        edit.setText("上海出差");
        activity.findViewById(R.id.travel_chu_xing_qing_dan_update_second_finish).performClick();
        waitShown(activity, ChuXingQingDanFirstFragment.class);
        // Renaming returns to my lists showing the new name with the original date.
        assertEquals(Arrays.asList("上海出差", "创建于：2016-06-03"), texts(myLists(activity, 1)));
    }

    @Test
    public void swipingARowDeletesThatList() {
        ChuXingQingDanActivity activity = open("qian");
        // Swiping the first of qian's two rows deletes it, and a fresh screen must load just one
        // list.
        swipe(myLists(activity, 2), 0);
        toastSays("删除成功！");
        assertEquals(Arrays.asList("成都美食", "创建于：2016-06-06"), texts(myLists(activity, 1)));
        myLists(open("qian"), 1);
    }

    @Test
    public void withoutNetworkListsAndCreatingSayTheRequestFailed() {
        backend();
        offline(() -> {
            ChuXingQingDanActivity activity = open("lin");
            toastSays("网络请求出错");
            // Toasts are reset between the load failure and the create failure so the second wait
            // sees a new toast.
            ShadowToast.reset();
            activity.findViewById(R.id.travel_chu_xing_qing_dan_first_add).performClick();
            waitShown(activity, ChuXingQingDanSecondAddFragment.class);
            ((EditText) activity.findViewById(R.id.travel_chu_xing_qing_dan_second_edittext)).setText("桂林");
            activity.findViewById(R.id.travel_chu_xing_qing_dan_second_finish).performClick();
            toastSays("网络请求出错");
        });
    }

    @Test
    public void anUnexpectedAnswerSaysTheDataWasWrongAndChangesNothing() {
        ChuXingQingDanActivity activity = open("nameless");
        activity.findViewById(R.id.travel_chu_xing_qing_dan_first_add).performClick();
        waitShown(activity, ChuXingQingDanSecondAddFragment.class);
        // Finishing with no name typed must toast "数据解析错误" and keep the create screen.
        activity.findViewById(R.id.travel_chu_xing_qing_dan_second_finish).performClick();
        toastSays("数据解析错误");
        assertTrue(shown(activity) instanceof ChuXingQingDanSecondAddFragment);

        // a list deleted on another screen: the server no longer knows it
        ChuXingQingDanActivity first = open("sun");
        ChuXingQingDanActivity second = open("sun");
        // Two screens show sun's single list; deleting it from the first succeeds, and deleting it
        // again from the second gets the parse error while that screen keeps listing it.
        swipe(myLists(first, 1), 0);
        toastSays("删除成功！");
        ShadowToast.reset();
        swipe(myLists(second, 1), 0);
        toastSays("数据解析错误");
        assertEquals(Arrays.asList("回家过年", "创建于：2016-01-20"), texts(myLists(second, 1)));
    }
}

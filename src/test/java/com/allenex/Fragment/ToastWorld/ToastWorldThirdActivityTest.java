/*
 * Tests the spot detail screen, which is started with only an "id" extra. openSpot waits for the
 * praise count text, and the helper text reads any TextView. tap clears the toasts, clicks a view
 * and waits for one given toast. The tests check the rendered details and comments, like and
 * collect toggles, error toasts with no user, no network or an unknown id, and the dial
 * confirmation. They also check the coordinates handed to TakeMeGoingActivity and the share text.
 */
package com.allenex.Fragment.ToastWorld;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.Fragment.ToastWorld.TakeMeGoing.TakeMeGoingActivity;
import com.allenex.R;
import com.allenex.adapter.ToastThirdContentListViewAdapter;
import com.allenex.javabean.ToastWorldThirdDataBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.allenex.Fragment.ToastWorld.SpotsTests.intent;
import static com.allenex.TestSupport.offline;
import static com.allenex.Fragment.ToastWorld.SpotsTests.signIn;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.leaveAll;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastWorldThirdActivityTest {

    @After
    public void leaveTheScreens() {
        leaveAll();
    }

    /** The detail as a row of a list opens it (extra id), once loaded. */
    static ToastWorldThirdActivity openSpot(String id) {
        final ToastWorldThirdActivity activity = start(ToastWorldThirdActivity.class, intent(ToastWorldThirdActivity.class, "id", id));
        // A non-empty praise count is taken as proof the load finished; tests read every other
        // field right after, relying on them being filled in the same step.
        waitFor(() -> text(activity, R.id.toast_third_content_praise_conunt).length() > 0);
        return activity;
    }

    static String text(ToastWorldThirdActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(ToastWorldThirdActivity activity, int id, final String toast) {
        // Resetting first keeps an identical earlier toast from satisfying the wait, which matters
        // when the same message repeats, as "出错了" does for like and then collect.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSpotShowsItsDetailsPraiseAndComments() {
        ToastWorldThirdActivity activity = openSpot("13");
        assertEquals("炒肝包子一条街", text(activity, R.id.toast_third_title_textview));
        assertEquals("姚记炒肝店", text(activity, R.id.toast_third_top_name));
        assertEquals("东城区鼓楼东大街311号", text(activity, R.id.toast_third_top_address));
        assertEquals("25", text(activity, R.id.toast_third_top_price));
        // The page content is checked through Robolectric's record of the last loadDataWithBaseURL
        // call on the WebView.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.third_content_webView)).getLastLoadDataWithBaseURL().data.contains("炒肝配小笼包"));
        assertEquals("共赞了2次", text(activity, R.id.toast_third_content_praise_conunt));
        // texts yields each comment's name, time and body in list order.
        assertEquals(Arrays.asList("大麦", "2016-04-20 07:50", "包子皮薄馅大", "老王", "2016-04-18 09:10", "排队半小时，值"),
                texts(activity.findViewById(R.id.toast_third_content_listview)));
    }

    @Test
    public void likeTogglesTheUsersLikeAndTheCountReloads() {
        signIn();
        final ToastWorldThirdActivity activity = openSpot("21");
        // Spot 21 starts at one praise; a like must raise the count to 2 and un-liking must bring
        // it back to 1. The count is waited for separately after each toast.
        assertEquals("共赞了1次", text(activity, R.id.toast_third_content_praise_conunt));
        tap(activity, R.id.btn_toastWorld_zan, "点赞成功");
        waitFor(() -> text(activity, R.id.toast_third_content_praise_conunt).equals("共赞了2次"));
        tap(activity, R.id.btn_toastWorld_zan, "已取消点赞");
        waitFor(() -> text(activity, R.id.toast_third_content_praise_conunt).equals("共赞了1次"));
    }

    @Test
    public void collectTogglesTheUsersCollect() {
        signIn();
        ToastWorldThirdActivity activity = openSpot("11");
        tap(activity, R.id.btn_toastWorld_shoucang, "已收藏");
        tap(activity, R.id.btn_toastWorld_shoucang, "已取消收藏");
    }

    @Test
    public void likeAndCollectWithoutUserOrNetworkAreReported() {
        // No signIn here, so like and collect both toast "出错了"; inside offline the like toasts
        // "网络出错" instead.
        final ToastWorldThirdActivity activity = openSpot("11");
        tap(activity, R.id.btn_toastWorld_zan, "出错了");
        tap(activity, R.id.btn_toastWorld_shoucang, "出错了");
        offline(() -> tap(activity, R.id.btn_toastWorld_zan, "网络出错"));
    }

    @Test
    public void aSpotThatFailsToLoadIsReported() {
        // Id "999" produces the parse-error toast "数据解析错误" instead of a loaded spot.
        ToastWorldThirdActivity failed = start(ToastWorldThirdActivity.class, intent(ToastWorldThirdActivity.class, "id", "999"));
        waitFor(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
        // call, take me there and share have no spot to act on
        for (int button : new int[]{R.id.btn_toastWorld_dianhua, R.id.btn_toastWorld_go, R.id.toast_third_fengxiang}) {
            failed.findViewById(button).performClick();
        }
        // Neither a dialog nor a started activity may follow those clicks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextStarted(failed));
        // A network failure during the load itself toasts "网络出错", distinct from the parse error
        // above.
        offline(() -> {
            start(ToastWorldThirdActivity.class, intent(ToastWorldThirdActivity.class, "id", "11"));
            waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void aCommentWithAnEmptyIconShowsTheDefaultAvatar() {
        // The adapter is built directly with one comment whose user_icon is the empty string;
        // getView with null convertView and parent must still put a drawable on the avatar.
        ToastWorldThirdDataBean.CommentsEntity comment = new ToastWorldThirdDataBean.CommentsEntity();
        comment.setUser_name("大麦");
        comment.setUser_icon("");
        View row = new ToastThirdContentListViewAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(comment)).getView(0, null, null);
        assertNotNull(((ImageView) row.findViewById(R.id.toast_third_listview_touxiang)).getDrawable());
    }

    @Test
    public void callConfirmsTheNumberThenDials() {
        ToastWorldThirdActivity activity = openSpot("13");
        activity.findViewById(R.id.btn_toastWorld_dianhua).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is "拨打:" followed by the spot's number; dialing waits for the positive
        // button.
        assertEquals("拨打:010-84015404", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals("tel:010-84015404", dial.getDataString());
    }

    @Test
    public void takeMeThereHandsTheSpotsPlaceToTakeMeGoing() {
        ToastWorldThirdActivity activity = openSpot("13");
        activity.findViewById(R.id.btn_toastWorld_go).performClick();
        Intent go = nextStarted(activity);
        assertEquals(TakeMeGoingActivity.class.getName(), go.getComponent().getClassName());
        // Latitude and longitude travel as string extras, together with the address text.
        assertEquals("39.9413", go.getStringExtra("latitude"));
        assertEquals("116.3967", go.getStringExtra("longitude"));
        assertEquals("东城区鼓楼东大街311号", go.getStringExtra("address"));
    }

    @Test
    public void shareSendsTheTitleAndTheSpotsLink() {
        ToastWorldThirdActivity activity = openSpot("13");
        activity.findViewById(R.id.toast_third_fengxiang).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the spot title, a newline and a link ending in id=13, the same id passed as
        // the extra.
        assertEquals("炒肝包子一条街\nhttp://service.example/interface/wechats?id=13", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

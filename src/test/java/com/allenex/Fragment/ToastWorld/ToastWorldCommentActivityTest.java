/*
 * Tests the comment screen reached from a spot detail's 评论 button. openComment() opens the detail
 * through ToastWorldThirdActivityTest.openSpot, presses the button and starts the intent it sent.
 * The tests check the 300-character counter and limit. They also check that a posted comment shows
 * a success toast, returns to the detail for the same spot and appears there under the user's
 * default name. Finally they check that a failed send keeps the screen open and that back returns
 * to the detail.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.allenex.TestSupport.offline;
import static com.allenex.Fragment.ToastWorld.SpotsTests.signIn;
import static com.allenex.Fragment.ToastWorld.ToastWorldThirdActivityTest.openSpot;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ToastWorldCommentActivityTest {

    /** The comment screen as the detail's 评论 opens it. */
    private static ToastWorldCommentActivity openComment(String spot) {
        ToastWorldThirdActivity detail = openSpot(spot);
        detail.findViewById(R.id.btn_toastWorld_pinglun).performClick();
        // Starting the exact intent the detail sent keeps the spot id the comment screen needs.
        return start(ToastWorldCommentActivity.class, nextStarted(detail));
    }

    private static String counter(ToastWorldCommentActivity activity) {
        return ((TextView) activity.findViewById(R.id.toast_comment_textView_show_zishu)).getText().toString();
    }

    @Test
    public void aCommentIsPostedAndTheDetailListsIt() {
        String uuid = signIn();
        ToastWorldCommentActivity activity = openComment("12");
        EditText text = (EditText) activity.findViewById(R.id.toast_comment_edittext);
        assertEquals("300", counter(activity));
        // 310 characters are typed, but the field keeps only 300, so the counter shows 0.
        text.setText(new String(new char[310]).replace('\0', '好'));
        assertEquals(300, text.length());
        assertEquals("0", counter(activity));
        text.setText("鸭皮蘸白糖，绝了");
        // This text is 8 characters long, so the counter shows 300 - 8 = 292.
        assertEquals("292", counter(activity));

        activity.findViewById(R.id.toast_comment_submit_button).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = nextStarted(activity);
        assertEquals(ToastWorldThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
        final ToastWorldThirdActivity detail = start(ToastWorldThirdActivity.class, next);
        // A comment row gives three texts, so a count of 3 means exactly one comment is listed.
        waitFor(() -> texts(detail.findViewById(R.id.toast_third_content_listview)).size() == 3);
        List<String> row = texts(detail.findViewById(R.id.toast_third_content_listview));
        // The default name is 途铃用户 followed by the last four characters of the uuid, so a uuid
        // ending "a1b2" shows as 途铃用户a1b2. The row's second text is not checked.
        assertEquals(Arrays.asList("途铃用户" + uuid.substring(uuid.length() - 4), "鸭皮蘸白糖，绝了"), Arrays.asList(row.get(0), row.get(2)));
    }

    @Test
    public void anUnsentCommentStaysOnTheScreen() {
        signIn();
        final ToastWorldCommentActivity activity = openComment("12");
        ((EditText) activity.findViewById(R.id.toast_comment_edittext)).setText("好吃");
        offline(() -> {
            activity.findViewById(R.id.toast_comment_submit_button).performClick();
            waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        });
        // A failed send must not start the detail.
        assertNull(nextStarted(activity));
    }

    @Test
    public void backReturnsToTheDetail() {
        ToastWorldCommentActivity activity = openComment("12");
        activity.findViewById(R.id.toast_comment_back_button).performClick();
        // Back starts the detail again with the same spot id.
        assertEquals("12", nextStarted(activity).getStringExtra("id"));
    }
}

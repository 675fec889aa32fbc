/*
 * Tests the screen that shows the help, feedback and about pages, chosen by the "name" extra.
 * open() stores the uuid and starts the screen, and page() returns the HTML last loaded into a
 * given WebView. openFeedback() waits for the FAQ to load, then presses its submit button so the
 * feedback form replaces it. The tests cover the FAQ content and base URL, the 500-character
 * counter, feedback reaching MeApi, an empty or refused submission, and the about page's back
 * button.
 */
package com.allenex.Fragment.MyMessage.setting;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.backend.MeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BangZhuHeFanKuiActivityTest {

    /** Started as the side menu (常见问题文档) and the settings (关于我们, 版本号) start it. */
    private static BangZhuHeFanKuiActivity open(String uuid, String name) {
        // Feedback is sent under the uuid stored here. One test uses "nobody", whose feedback the
        // server refuses.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BangZhuHeFanKuiActivity.class);
        intent.putExtra("name", name);
        return start(BangZhuHeFanKuiActivity.class, intent);
    }

    private static String page(BangZhuHeFanKuiActivity activity, int webView) {
        WebView view = (WebView) activity.findViewById(webView);
        // Returns null both when the WebView is not in the current layout and when nothing has
        // been loaded into it yet, so callers can poll on it until the page shows.
        return view == null || shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** The FAQ page, then its 提交 opens the feedback form. */
    private static EditText openFeedback(final BangZhuHeFanKuiActivity activity) {
        // The form opens from the FAQ page, so its submit button is pressed only after the FAQ
        // HTML has arrived.
        waitFor(() -> page(activity, R.id.wo_de_jie_mian_setting_changjian_wenti_webView) != null);
        activity.findViewById(R.id.wo_de_jie_mian_setting_changjian_wenti_submit_button).performClick();
        // The edit text exists only once the form has replaced the FAQ, so it is polled for rather
        // than read at once.
        waitFor(() -> activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_edittext) != null);
        return (EditText) activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_edittext);
    }

    @Test
    public void helpShowsTheFaqAndItsSubmitOpensTheFeedbackForm() {
        final BangZhuHeFanKuiActivity activity = open("me-user-1", "常见问题文档");
        waitFor(() -> page(activity, R.id.wo_de_jie_mian_setting_changjian_wenti_webView) != null);
        WebView faq = (WebView) activity.findViewById(R.id.wo_de_jie_mian_setting_changjian_wenti_webView);
        assertEquals("http://h5.app.example/", shadowOf(faq).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(page(activity, R.id.wo_de_jie_mian_setting_changjian_wenti_webView).contains("如何修改昵称"));
        openFeedback(activity);
        // With nothing typed, the counter shows all 500 characters remaining.
        assertEquals("500", counter(activity));
    }

    private static String counter(BangZhuHeFanKuiActivity activity) {
        return ((TextView) activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_textView_show_zishu)).getText().toString();
    }

    @Test
    public void aFeedbackIsSentThenTheFaqComesBack() {
        final BangZhuHeFanKuiActivity activity = open("me-user-1", "常见问题文档");
        openFeedback(activity).setText("希望增加夜间模式");
        // "希望增加夜间模式" is 8 characters long, so the counter drops from 500 to 492.
        assertEquals("492", counter(activity));
        activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_submit_button).performClick();
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // MeApi.FEEDBACKS holds the stored feedback keyed by uuid.
        assertTrue(MeApi.FEEDBACKS.get("me-user-1").contains("希望增加夜间模式"));
        // After a successful send, the form is removed and the FAQ is loaded again in its place.
        waitFor(() -> activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_edittext) == null
                && page(activity, R.id.wo_de_jie_mian_setting_changjian_wenti_webView) != null);
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndOneTheServerRefusesFails() {
        BangZhuHeFanKuiActivity activity = open("nobody", "常见问题文档");
        EditText text = openFeedback(activity);
        // Submitting the empty field must be refused with a toast.
        activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_submit_button).performClick();
        waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        text.setText("你好");
        activity.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_submit_button).performClick();
        // Non-empty text is sent, and the server's refusal for this uuid must show "反馈失败".
        waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutUsAndVersionShowTheAboutPage() {
        // Both settings entries open the same about page.
        for (String name : Arrays.asList("关于我们", "版本号")) {
            final BangZhuHeFanKuiActivity activity = open("me-user-1", name);
            waitFor(() -> page(activity, R.id.wo_de_jie_mian_setting_guan_yu_wo_men_webView) != null);
            assertTrue(page(activity, R.id.wo_de_jie_mian_setting_guan_yu_wo_men_webView).contains("旅行助手陪你"));
            activity.findViewById(R.id.wo_de_jie_mian_guanyuwomen_back).performClick();
            // The about page's back button finishes the activity.
            assertTrue(activity.isFinishing());
        }
    }
}

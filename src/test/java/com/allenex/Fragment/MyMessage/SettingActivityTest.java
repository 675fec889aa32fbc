/*
 * Tests the settings screen reached from the side menu. Its rows open the about page, ask before
 * clearing the image cache, and log out. Each test starts the screen through open(), and tapRow()
 * clicks a list row and returns the intent that row starts. The logout test then signs in again
 * through LoginActivityTest's helpers, to show a fresh session replaces the old one.
 */
package com.allenex.Fragment.MyMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.allenex.AppCenter;
import com.allenex.Fragment.MyMessage.setting.BangZhuHeFanKuiActivity;
import com.allenex.LoginActivity;
import com.allenex.LoginActivityTest;
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.javabean.MyMessageDataBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.leaveAll;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The code button's countdown ticks for 30 s: its screen goes, so late ticks lay out nothing at a later test's start. */
    @After
    public void leaveTheScreens() {
        leaveAll();
    }

    /** Settings as the side menu opens it. */
    private static SettingActivity open() {
        return start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    private static Intent tapRow(SettingActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.wo_de_jie_mian_setting_listView);
        // The row position doubles as its id, and nextStarted makes a row that starts nothing fail
        // here.
        list.performItemClick(list.getChildAt(position), position, position);
        return nextStarted(activity);
    }

    @Test
    public void aboutUsAndVersionOpenTheAboutPage() {
        SettingActivity activity = open();
        // 设置 is the title and 退出登录 the exit button. The rows between them sit at positions 0, 1
        // and 2.
        assertEquals(Arrays.asList("设置", "关于我们", "清除缓存", "版本信息", "退出登录"), texts(activity.getWindow().getDecorView()));
        Intent about = tapRow(activity, 0);
        assertEquals(BangZhuHeFanKuiActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("name"));
        // The version row, position 2, opens the same page named 版本号.
        assertEquals("版本号", tapRow(activity, 2).getStringExtra("name"));
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Exception {
        // 2048 bytes in the image cache give a known size to read in the dialog.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache/image");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = open();
        tapRow(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title shows 2048 bytes as 2.05 kB: 2048 / 1000 = 2.048, rounded to two places.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("删除提示框2.05 kB", "确认删除该数据？")));
        // Declining must leave the file in place, which proves the dialog is asked before anything
        // is deleted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(cached.exists());

        tapRow(activity, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After confirming, the cache directory is empty: the picasso-cache folder goes too, not
        // just the file.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
    }

    @Test
    public void logoutForgetsTheUserSoTheNextLoginIsAnotherOne() {
        Context app = RuntimeEnvironment.getApplication();
        // A saved uuid and a cached user set up a signed-in state for logout to clear.
        app.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", "me-user-1").commit();
        AppCenter.init(app);
        AppCenter.getInstance().setUserCache(new MyMessageDataBean());
        SettingActivity activity = open();
        activity.findViewById(R.id.wo_de_jie_mian_setting_exit).performClick();
        assertTrue(activity.isFinishing());
        // Logout finishes settings and starts the login screen, and clears both the saved uuid and
        // the cached user.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNull(app.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).getString("uuid", null));
        assertNull(AppCenter.getInstance().getUserCache());

        final LoginActivity login = LoginActivityTest.open();
        String code = LoginActivityTest.askCode(login, "13900000009");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The new login must bring a uuid other than the cleared one, and that uuid must be the
        // one now saved in preferences.
        assertNotEquals("me-user-1", AppCenter.getInstance().getUuid());
        assertEquals(app.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).getString("uuid", null), AppCenter.getInstance().getUuid());
    }

    @Test
    public void backCloses() {
        SettingActivity activity = open();
        // The back button only finishes the screen; the test checks no other effect.
        activity.findViewById(R.id.wo_de_jie_mian_setting_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

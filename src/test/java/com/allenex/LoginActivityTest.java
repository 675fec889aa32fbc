/*
 * Covers the login screen: asking for an SMS code for a mobile, the code button's countdown, and
 * logging in with that code. Each call goes against the test backend, which records every request
 * in backend().seen. Other tests use open() and askCode() to reach the screen and to get a valid
 * code for a mobile.
 */
package com.allenex;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.backend.StartApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.leaveAll;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The code button's countdown ticks for 30 s: its screen goes, so late ticks lay out nothing at a later test's start. */
    @After
    public void leaveTheScreens() {
        leaveAll();
    }

    /** The login screen as Splash, the guide and logout open it. */
    public static LoginActivity open() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toasted(String text) {
        // Waits until the latest toast equals text, because the toast follows a backend answer.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String button(LoginActivity activity) {
        return ((TextView) activity.findViewById(R.id.get_password)).getText().toString();
    }

    /** Asks the code for that mobile and returns it, as the SMS brings it. */
    public static String askCode(LoginActivity activity, String mobile) {
        type(activity, R.id.et_phone, mobile);
        activity.findViewById(R.id.get_password).performClick();
        toasted("获取验证码成功");
        // Returns the code that StartApi.CODES holds for that mobile after the request succeeded.
        return StartApi.CODES.get(mobile);
    }

    private static String uuidOf(String mobile) {
        // A name-based UUID over the mobile's UTF-8 bytes; it is the value a successful login must
        // store under "uuid".
        return UUID.nameUUIDFromBytes(mobile.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Test
    public void theCodeIsSentAndEachTapRestartsTheCountdown() {
        final LoginActivity activity = open();
        assertEquals("获取动态验证码", button(activity));
        askCode(activity, "13900000001");
        assertTrue(backend().seen.contains("GET https://h5.app.example/interface/users/send_login_token?mobile=13900000001"));
        // Seeing 28秒 proves the countdown is running before the second tap.
        waitFor(() -> "28秒".equals(button(activity)));
        final List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.get_password)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        activity.findViewById(R.id.get_password).performClick();
        waitFor(() -> !shown.isEmpty());
        assertEquals("29秒", shown.get(0));
    }

    @Test
    public void anEmptyPhoneOrNoNetworkGetsNoCode() {
        LoginActivity activity = open();
        activity.findViewById(R.id.get_password).performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        // No request for an empty mobile may reach the backend, whether the parameter ends the URL
        // or is followed by another.
        assertFalse(backend().seen.stream().anyMatch(s -> s.contains("send_login_token?mobile=&") || s.endsWith("send_login_token?mobile=")));
        // Inside offline the code request cannot succeed, so the screen toasts a network message
        // instead.
        offline(() -> {
            type(activity, R.id.et_phone, "13900000002");
            activity.findViewById(R.id.get_password).performClick();
            toasted("请检查你的网络");
        });
    }

    @Test
    public void theRightCodeSavesTheUuidAndOpensTheMainScreen() {
        LoginActivity activity = open();
        String code = askCode(activity, "13900000003");
        type(activity, R.id.et_password, code);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.isFinishing());
        // The login request carries the mobile and the code exactly as typed.
        assertTrue(backend().seen.contains("GET https://h5.app.example/interface/users/login_with_token?mobile=13900000003&token=" + code));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(uuidOf("13900000003"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).getString("uuid", null));
    }

    @Test
    public void aWrongCodeOrNoNetworkDoesNotLogIn() {
        LoginActivity activity = open();
        String code = askCode(activity, "13900000004");
        // Picks a six-digit code that always differs from the real one.
        type(activity, R.id.et_password, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        toasted("登录失败");
        // With the right code but no network the login fails too; neither failure closes the
        // screen or stores a uuid.
        offline(() -> {
            type(activity, R.id.et_password, code);
            activity.findViewById(R.id.btn_login).performClick();
            toasted("网络出错");
        });
        assertFalse(activity.isFinishing());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).getString("uuid", null));
    }

    @Test
    public void backCloses() {
        LoginActivity activity = open();
        activity.findViewById(R.id.register_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

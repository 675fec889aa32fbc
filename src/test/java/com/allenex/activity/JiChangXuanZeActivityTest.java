/*
 * Drives the airport picker end to end without a real page. A host FragmentActivity holds a bare
 * fragment, show() launches the picker from it, and the screen is built from the intent the host
 * recorded. choose() makes the screen finish, and each test then reads the result code and extras
 * the screen left behind. A complete answer must give RESULT_OK with four extras, and any
 * incomplete answer must give RESULT_CANCELED.
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.allenex.Constans.PageUrls;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.activity.AirplaneTicketActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JiChangXuanZeActivityTest {

    /** Opens the page as its caller's fragment does, taps 完成 and answers get_success_url() as the page. */
    private static JiChangXuanZeActivity choose(String answer) {
        // The uuid must be stored before the screen starts, because the page address checked below
        // must carry it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", "u3").commit();
        backend();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment at once, so it is already added to the host
        // when show() starts the screen from it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "fangbian").commitNow();
        JiChangXuanZeActivity.show(fragment, PageUrls.SELECT_CITY, "选择城市", 666);
        JiChangXuanZeActivity activity = start(JiChangXuanZeActivity.class, nextStarted(host));
        WebView page = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("http://h5.travelguide.example/#!/cities?uuid=u3&client=android", shadowOf(page).getLastLoadedUrl());
        assertEquals("选择城市", text(activity, R.id.tv_title));
        activity.findViewById(R.id.button_title_right).performClick();
        assertEquals("get_success_url()", shadowOf(page).getLastEvaluatedJavascript());
        // The answer is fed in as evaluateJavascript hands values back, as JSON: a string keeps
        // its quotes and no value is the bare word null.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        // Every answer, complete or not, must close the screen; only the result code tells the
        // cases apart.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void doneReturnsTheCityAndAirportThePageChose() {
        // Four comma-separated fields, in the order name, id, image address, airport, map one to
        // one onto the extras checked below.
        JiChangXuanZeActivity activity = choose("\"成都,28,http://img.app.example/images/chengdu.png,双流国际机场\"");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("成都", result.getStringExtra("city_name"));
        assertEquals("28", result.getStringExtra("city_id"));
        assertEquals("http://img.app.example/images/chengdu.png", result.getStringExtra("image"));
        assertEquals("双流国际机场", result.getStringExtra("airport"));
    }

    @Test
    public void anIncompleteAnswerJustCloses() {
        // The three cases that must cancel are a null answer, an empty first field, and an answer
        // that stops after the id.
        for (String answer : new String[]{"null", "\",28,http://img.app.example/images/chengdu.png,双流国际机场\"", "\"成都,28,\""}) {
            assertEquals(answer, Activity.RESULT_CANCELED, shadowOf(choose(answer)).getResultCode());
        }
    }
}

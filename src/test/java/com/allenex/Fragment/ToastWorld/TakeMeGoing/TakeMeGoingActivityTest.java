/*
 * Tests the screen that hands a spot's coordinates and address to an installed map app and then
 * finishes. One test registers an activity that accepts geo VIEW intents and checks the URI sent
 * to it. Another starts the screen with no such activity, then with no coordinates, and checks the
 * two toasts. A third checks that ToastUtil replaces a short toast that is still showing and
 * cancels the new one after its duration.
 */
package com.allenex.Fragment.ToastWorld.TakeMeGoing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.allenex.Fragment.ToastWorld.SpotsTests.intent;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakeMeGoingActivityTest {

    /** The detail's intent for spot 13 (姚记炒肝店). */
    private static Intent toSpot() {
        // Latitude, longitude and address all travel as String extras.
        return intent(TakeMeGoingActivity.class, "latitude", "39.9413", "longitude", "116.3967", "address", "东城区鼓楼东大街311号");
    }

    @Test
    public void theDestinationGoesToTheMapApp() {
        // Registers an activity that answers ACTION_VIEW with the geo scheme in the DEFAULT
        // category, so the screen's intent resolves to it.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.RouteActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        pm.addIntentFilterForActivity(maps, filter);

        TakeMeGoingActivity activity = start(TakeMeGoingActivity.class, toSpot());
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI is decoded before the comparison so the address reads as plain text. It has the
        // coordinates, then a query repeating them, with the address in parentheses.
        assertEquals("geo:39.9413,116.3967?q=39.9413,116.3967(东城区鼓楼东大街311号)", Uri.decode(view.getDataString()));
        // The screen finishes itself once it has started the map app.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortTipShownWhileAnotherIsUpReplacesIt() {
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "正在规划路线");
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "已到达终点");
        // Idling the main looper runs the queued show calls, after which the latest toast holds
        // the second text.
        shadowOf(Looper.getMainLooper()).idle();
        Toast tip = ShadowToast.getLatestToast();
        assertEquals("已到达终点", ((TextView) tip.getView()).getText().toString());
        assertFalse(shadowOf(tip).isCancelled());
        // One second later the short toast must be cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(tip).isCancelled());
    }

    @Test
    public void withoutMapAppOrCoordinatesItSaysSo() {
        TakeMeGoingActivity activity = start(TakeMeGoingActivity.class, toSpot());
        // With no map activity registered, nothing is started and the screen shows a toast
        // instead.
        assertNull(nextStarted(activity));
        assertEquals("没有可以导航的地图应用", ShadowToast.getTextOfLatestToast());
        // An intent with no extras at all gives the missing-location message.
        start(TakeMeGoingActivity.class, intent(TakeMeGoingActivity.class));
        assertEquals("没有该地点的位置信息", ShadowToast.getTextOfLatestToast());
    }
}

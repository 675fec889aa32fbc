/*
 * Exercises the main screen: startup with or without a location update or permission, the tab bar
 * and its fragments, and the side menu and the screens it opens. It also covers a network failure
 * and the double back press that exits. open() is the entry other tests use to reach a signed-in
 * main screen; it stores the uuid and grants location first, so the screen starts signed in
 * without asking. Content checks read every text in the window through screen(), and shown() finds
 * the tab fragment that is not hidden.
 */
package com.allenex;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.LoveSceneFragment;
import com.allenex.Fragment.MyMessage.SettingActivity;
import com.allenex.Fragment.MyMessage.WoDeShouCangActivity;
import com.allenex.Fragment.MyMessage.WoDeYouHuiActivity;
import com.allenex.Fragment.MyMessage.setting.BangZhuHeFanKuiActivity;
import com.allenex.Fragment.MyMessageActivity;
import com.allenex.Fragment.ToastWorldFragment;
import com.allenex.Fragment.TravelAssistantFragment;
import com.allenex.Fragment.html.ketao.KeTaoFragment;
import com.allenex.activity.WebViewActivity;
import com.allenex.javabean.MyMessageDataBean;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import static com.allenex.TestSupport.offline;
import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.leaveAll;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void leaveTheScreens() {
        leaveAll();
    }

    private static final String USER = "me-user-1";
    private static final String LOCATION_FAILED = "定位失败,默认定位到北京. 请您检查: 1. 网络是否正常;2. GPS是否打开;3. 您可以关闭，重新打开APP尝试.";

    /** The main screen as Splash and Login open it, for a signed-in user who allowed location. */
    public static MainActivity open(String uuid) {
        // commit writes synchronously, so the uuid is already stored when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Every text in the window; used to check what the tabs and the menu show.
     */
    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The tab fragment shown. */
    static Fragment shown(MainActivity activity) {
        // Returns the first fragment that is not hidden, or null when every fragment is hidden.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsOnTheHomeTabAndFallsBackToBeijingWhenLocationFails() {
        final MainActivity activity = open(USER);
        // The loading dialog exists but is already dismissed once start returns.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在加载数据", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertTrue(shown(activity) instanceof TravelAssistantFragment);
        // Without a location update the home tab is built with the Beijing fallback coordinates
        // 39.993669, 116.470126.
        assertEquals("39.993669", shown(activity).getArguments().getString("lat"));
        assertEquals("116.470126", shown(activity).getArguments().getString("lon"));
        waitFor(() -> LOCATION_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // common/init loads for the fallback coordinates, which the home tab shows
        waitFor(() -> screen(activity).contains("首都国际机场"));
        // The init request goes over http, with those coordinates as lat and lon.
        assertTrue(backend().seen.contains("GET http://h5.app.example/interface/common/init?lat=39.993669&lon=116.470126"));
        assertTrue(screen(activity).containsAll(Arrays.asList("北京", "晴 26℃", "首都国际机场")));
        waitFor(() -> ((ImageView) activity.findViewById(R.id.travel_airport_imageview)).getDrawable() != null);
    }

    @Test
    public void aLocationFixAfterTheBeijingFallbackLoadsThatPlacesCityWeatherAndAirport() {
        final MainActivity activity = open(USER);
        waitFor(() -> screen(activity).contains("首都国际机场"));
        // A successful update (error code 0) after the fallback must reload the city, weather and
        // airport. The update carries 成都市, while the screen and the init data show 成都.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCity("成都市");
        fix.setLatitude(30.57);
        fix.setLongitude(104.07);
        activity.onLocationChanged(fix);
        waitFor(() -> screen(activity).contains("双流国际机场"));
        assertTrue(screen(activity).containsAll(Arrays.asList("成都", "阴 22℃")));
        assertEquals("成都", activity.getInitData().getResult().getCurrent_city());
    }

    @Test
    public void withoutLocationPermissionItAsksAndARefusalShowsTheHomeTabForBeijing() {
        // The uuid is stored but the permission is not granted, so the screen asks for fine
        // location when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", USER).commit();
        final MainActivity activity = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Answering request 1 with a denial must still dismiss the dialog and show the home tab at
        // the fallback coordinates.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling runs the main-thread work queued by the permission answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(activity) instanceof TravelAssistantFragment);
        assertEquals("39.993669", shown(activity).getArguments().getString("lat"));
        waitFor(() -> screen(activity).contains("首都国际机场"));

        MainActivity allowed = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The grant is recorded before the answer, so the screen finds the permission held if it
        // checks again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        allowed.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(allowed) instanceof TravelAssistantFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingTheScreenBeforeAnyFixStopsTheLocationClient() throws Exception {
        backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is built directly so the test can reach its location client through the
        // private field mlocationClient; renaming that field breaks this test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mlocationClient");
        field.setAccessible(true);
        AMapLocationClient client = (AMapLocationClient) field.get(controller.get());
        assertTrue(client.isStarted());
        // Tearing the screen down before any update arrives must still stop the client; the wait
        // allows for the stop to land after destroy returns.
        controller.pause().stop().destroy();
        waitFor(() -> !client.isStarted());
    }

    @Test
    public void eachTabShowsItsFragmentAndMyTripOpensTheTripKeepingTheTab() {
        final MainActivity activity = open(USER);
        // The tabs are tried only after the user cache holds the expected profile name.
        waitFor(() -> AppCenter.getInstance().getUserCache() != null && "小游".equals(AppCenter.getInstance().getUserCache().getUser_name()));
        // Each row holds the tab button, the fragment class it must show, and a text that
        // fragment's view must contain; KeTaoFragment's text is not checked.
        Object[][] tabs = {{R.id.btn_tuyouhaochi, ToastWorldFragment.class, "途有好吃"}, {R.id.btn_tuyouhaowan, LoveSceneFragment.class, "途有好玩"},
                {R.id.btn_tuyouketao, KeTaoFragment.class, null}, {R.id.btn_tugefangbian, TravelAssistantFragment.class, "航班动态"}};
        for (final Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            waitFor(() -> ((Class<?>) tab[1]).isInstance(shown(activity)));
            // The tab bar must check the tapped button itself.
            assertEquals(tab[0], ((RadioGroup) activity.findViewById(R.id.main_tabBar)).getCheckedRadioButtonId());
            if (tab[2] != null) {
                assertTrue(texts(shown(activity).getView()).contains(tab[2]));
            }
        }
        // My trip opens a WebViewActivity for the MY_TRIP page ending in /7, with type 33. The tab
        // bar stays on the last tab tapped, the home tab.
        activity.findViewById(R.id.btn_wodexingcheng).performClick();
        Intent trip = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(PageUrls.MY_TRIP + "/7", trip.getStringExtra("pageUrl"));
        assertEquals(33, trip.getIntExtra("type", 0));
        assertEquals(R.id.btn_tugefangbian, ((RadioGroup) activity.findViewById(R.id.main_tabBar)).getCheckedRadioButtonId());
        assertTrue(shown(activity) instanceof TravelAssistantFragment);
    }

    @Test
    public void sideMenuShowsTheUserAndOpensEachScreen() {
        final MainActivity activity = open(USER);
        // The avatar loads asynchronously, so the test waits for its drawable before reading the
        // name.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.my_jiemian_touxiang)).getDrawable() != null);
        assertEquals("小游", ((TextView) activity.findViewById(R.id.me_jiemian_name)).getText().toString());
        View menu = activity.findViewById(R.id.my_jiemian_message_linear);
        // The menu is hidden until the side bar image is tapped.
        assertFalse(menu.isShown());
        activity.findViewById(R.id.travel_cebianlan_imageview).performClick();
        assertTrue(menu.isShown());

        Intent trip = opens(activity, R.id.tuling_my_xingcheng, WebViewActivity.class);
        assertEquals(PageUrls.MY_TRIP + "/7", trip.getStringExtra("pageUrl"));
        assertEquals("我的行程", trip.getStringExtra("title"));
        opens(activity, R.id.tuling_my_shoucang, WoDeShouCangActivity.class);
        Intent orders = opens(activity, R.id.tuling_my_dingdan, WebViewActivity.class);
        assertEquals("https://h5.app.example/#!/myorders", orders.getStringExtra("pageUrl"));
        assertEquals(27, orders.getIntExtra("type", 0));
        assertEquals("我的优惠", opens(activity, R.id.tuling_my_youhui, WoDeYouHuiActivity.class).getStringExtra("name"));
        assertEquals("常见问题文档", opens(activity, R.id.tuling_my_bangzhuyufankui, BangZhuHeFanKuiActivity.class).getStringExtra("name"));
        Intent address = opens(activity, R.id.tuling_my_address, WebViewActivity.class);
        assertEquals("http://h5.app.example/#!/addresses", address.getStringExtra("pageUrl"));
        assertEquals(10, address.getIntExtra("type", 0));
        // Tapping the user block opens the profile screen, with the user data serialised in the
        // data extra.
        MyMessageDataBean user = (MyMessageDataBean) opens(activity, R.id.my_jiemian_message_linear, MyMessageActivity.class).getSerializableExtra("data");
        assertEquals("13800000001", user.getPhone());
        opens(activity, R.id.tuling_my_shezhi, SettingActivity.class);
        // Two different controls both open the settings screen.
        opens(activity, R.id.wo_de_jie_mian_setting_button, SettingActivity.class);
    }

    /**
     * Taps the view, takes the next started intent and checks that it targets screen; returns the
     * intent so the caller can check its extras.
     */
    private static Intent opens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        Intent next = nextStarted(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void withTheNetworkDownTheMenuTellsSo() {
        backend();
        // Opening the screen inside offline makes the user load fail, which the screen reports
        // with a network toast.
        offline(() -> {
            open(USER);
            waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity activity = open(USER);
        back(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Sleeping past the two-second window makes the second press count as a first press again.
        Thread.sleep(2100);
        // Resetting toasts makes the next assertion see a new warning rather than the first one.
        ShadowToast.reset();
        back(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The third press within two seconds calls System.exit. This manager turns the exit into a
        // SecurityException carrying the status, while the empty checkPermission lets every other
        // check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(activity);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so nothing after this test runs under the exit-blocking
            // manager.
            System.setSecurityManager(before);
        }
        // Since the exit threw, the screen must have been finished before it asked to exit.
        assertTrue(activity.isFinishing());
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

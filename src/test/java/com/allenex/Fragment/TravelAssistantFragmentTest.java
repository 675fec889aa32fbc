/*
 * Drives the home tab of the main screen under Robolectric. It reads both pages of the icon grid,
 * taps every icon and checks which screen starts and with which extras. It then walks the airport
 * picker round trip. grid reaches the grid through the main screen's first fragment and the child
 * fragment for the page, and tap clicks one cell and returns the intent that click started. The
 * second test depends on AppCenter, which carries the picker's answer to the label and then to the
 * airport guide URL.
 */
package com.allenex.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.TravelAssistant.ChuXingQingDanActivity;
import com.allenex.Fragment.TravelAssistant.HangBanDongTaiNativeActivity;
import com.allenex.Fragment.TravelAssistant.TravelWebViewActivity;
import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.Fragment.TravelAssistant.XingChengTiXingActivity;
import com.allenex.Fragment.TravelAssistant.XiuXianYuLeActivity;
import com.allenex.Fragment.TravelAssistant.zhijizhuangui.ZhiJiZhuanGuiActivity;
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.activity.AirplaneTicketActivity;
import com.allenex.activity.AirportConsumptionsActivity;
import com.allenex.activity.AirportGuidesActivity;
import com.allenex.activity.GrogshopReserveActivity;
import com.allenex.activity.JiChangXuanZeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.allenex.MainActivityTest.open;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelAssistantFragmentTest {

    /** The icon grid of page 0 or 1 of the home tab. */
    private static GridView grid(MainActivity activity, int page) {
        // Assumes the home fragment is the first one in the main screen's manager and that the
        // child fragment index equals the page number. If the fragment order changes, the cast or
        // the index fails.
        TravelAssistantFragment home = (TravelAssistantFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return (GridView) home.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.travel_first_gridView);
    }

    private static Intent tap(MainActivity activity, int page, int position) {
        GridView grid = grid(activity, page);
        // performItemClick takes the child view, the position and an id. The position is passed as
        // the id too, so the listener sees position 3 with id 3.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return nextStarted(activity);
    }

    @Test
    public void eachOfTheTwelveIconsOpensItsScreen() {
        MainActivity activity = open("me-user-1");
        assertEquals(Arrays.asList("机票专柜", "值机专柜", "机场导航", "机场餐饮", "机场购物", "机场租车"), texts(grid(activity, 0)));
        assertEquals(Arrays.asList("出行清单", "行程提醒", "休闲娱乐", "酒店预订", "百宝箱", "途铃百科"), texts(grid(activity, 1)));
        // Rows are the pages and columns are the grid positions. 机场餐饮 and 机场购物 both open
        // AirportConsumptionsActivity and differ only in the mold extra.
        Class<?>[][] screens = {{AirplaneTicketActivity.class, ZhiJiZhuanGuiActivity.class, AirportGuidesActivity.class,
                AirportConsumptionsActivity.class, AirportConsumptionsActivity.class, TravelWebViewActivity.class},
                {ChuXingQingDanActivity.class, XingChengTiXingActivity.class, XiuXianYuLeActivity.class,
                        GrogshopReserveActivity.class, TravelWebViewActivity.class, TuLingBaiKeActivity.class}};
        // Each entry is key=value for one string extra, or null where no extra is checked. For
        // example, "mold=1" splits into the key mold and the expected value 1.
        String[][] extras = {{null, null, null, "mold=0", "mold=1", "name=机场租车"}, {"name=出行清单", null, null, null, "name=百宝箱", "name=途铃百科"}};
        for (int page = 0; page < 2; page++) {
            for (int i = 0; i < 6; i++) {
                Intent next = tap(activity, page, i);
                // Compares class names, because the intent holds only the component name.
                assertEquals(screens[page][i].getName(), next.getComponent().getClassName());
                if (extras[page][i] != null) {
                    String[] extra = extras[page][i].split("=");
                    assertEquals(extra[1], next.getStringExtra(extra[0]));
                }
            }
        }
        // The flight status entry sits outside the grid, so it is clicked directly.
        activity.findViewById(R.id.travel_hangban_dongtai).performClick();
        assertEquals(HangBanDongTaiNativeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void theAirportChosenIsSavedShownAndUsedByTheAirportGuide() {
        MainActivity activity = open("me-user-1");
        TextView choice = (TextView) activity.findViewById(R.id.travel_jichang_xuanze);
        // Before any choice, the label shows whatever city name AppCenter already holds.
        assertEquals(AppCenter.getInstance().getFangbianCityName(), choice.getText().toString());
        choice.performClick();
        Intent request = nextStarted(activity);
        assertEquals(JiChangXuanZeActivity.class.getName(), request.getComponent().getClassName());
        // The picker is a web screen, and SELECT_CITY is the page it loads.
        assertEquals(PageUrls.SELECT_CITY, request.getStringExtra("pageUrl"));
        JiChangXuanZeActivity picker = start(JiChangXuanZeActivity.class, request);
        picker.findViewById(R.id.button_title_right).performClick();
        WebView page = (WebView) picker.findViewById(R.id.web_view);
        // Plays the page's answer to the script run by the title button: a quoted comma list. The
        // asserts below show that the first field becomes the name, the second the city id and the
        // last the airport id. The third field is not checked.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"成都,5,http://img.app.example/images/airport-ctu.png,12\"");
        // The picker's result is fed back to the main screen by hand, since the test starts the
        // picker itself.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertEquals("成都", choice.getText().toString());
        assertEquals("5", AppCenter.getInstance().getFangbianCityId());
        assertEquals("成都", AppCenter.getInstance().getFangbianCityName());
        // Position 2 of page 0 is the airport guide icon, and its intent starts that screen.
        AirportGuidesActivity guide = start(AirportGuidesActivity.class, tap(activity, 0, 2));
        WebView guidePage = (WebView) guide.findViewById(R.id.airport_guides_webView);
        // The last answer field, 12, shows up as airport_manager_id followed by '&'.
        assertTrue(shadowOf(guidePage).getLastLoadedUrl().contains("airport_manager_id=12&"));
    }
}

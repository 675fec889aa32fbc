/*
 * Robolectric tests for the favourites screen. Each test stores a signed-in uuid and, where
 * needed, adds favourites on the backend. It then starts the screen through the TestSupport
 * helpers and reads the rows back as plain text. The tests check the food tab's list and its row
 * clicks, the goods tab's empty page, and the adapter reusing a row. The last test checks that the
 * fragment manager comes back from recreation holding exactly one visible tab.
 */
package com.allenex.Fragment.MyMessage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allenex.Fragment.MyMessage.wodeshoucang.WoDeShouCangChiHeDetailFragment;
import com.allenex.Fragment.ToastWorld.ToastWorldThirdActivity;
import com.allenex.R;
import com.allenex.adapter.WoDeJieMianShouCangListViewAdapter;
import com.allenex.javabean.WoDeShouCangDataBean;
import com.allenex.utils.HttpURLConnHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WoDeShouCangActivityTest {

    @Test
    public void theFoodTabListsTheSpotsCollectedOnTheSpotScreensAndARowOpensTheSpot() {
        // The screen reads the signed-in user from the "tulinguuid" preferences under "uuid", so
        // this must be written before the activity starts. commit() writes synchronously, so the
        // value is already there when the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", "me-fav-1").commit();
        backend();
        // Spots are collected in the order 21 then 12, and the expected list shows the four texts
        // of 21 first, then those of 12.
        for (int spot : new int[]{21, 12}) {
            HttpURLConnHelper.loadByteFromURL("http://service.example/interface/scenic_spots/collect?uuid=me-fav-1&scenic_spot_id=" + spot);
        }
        final WoDeShouCangActivity activity = start(WoDeShouCangActivity.class, new Intent(RuntimeEnvironment.getApplication(), WoDeShouCangActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.wo_de_jie_mian_shoucang_listView);
        // Each row gives four texts, so a count of 8 means both favourites are bound. The adapter
        // check keeps the wait from reading the list before it is loaded.
        waitFor(() -> list.getAdapter() != null && texts(list).size() == 8);
        assertEquals(Arrays.asList("胡同里的文艺小店", "南锣鼓巷", "东城区南锣鼓巷", "途有好玩",
                "皮酥肉嫩的烤鸭", "四季民福烤鸭店", "东城区东华门大街32号故宫东门对面", "途有好吃"), texts(list));
        // Position 1 is the second row, the spot collected second, so the detail must be started
        // with id "12".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = nextStarted(activity);
        assertEquals(ToastWorldThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
    }

    @Test
    public void aRecycledRowOfASpotWithoutAddressShowsNoAddress() {
        // Two favourites that differ only in address: a filled one at position 0 and an empty one
        // at position 1.
        List<WoDeShouCangDataBean.UserCollectEntity> spots = new ArrayList<>();
        for (String address : new String[]{"东城区南锣鼓巷", ""}) {
            WoDeShouCangDataBean.UserCollectEntity spot = new WoDeShouCangDataBean.UserCollectEntity();
            spot.setStatus("1");
            spot.setSpot_address(address);
            spots.add(spot);
        }
        WoDeJieMianShouCangListViewAdapter adapter = new WoDeJieMianShouCangListViewAdapter(RuntimeEnvironment.getApplication(), spots);
        // The row built for position 0 is passed back as convertView for position 1. The adapter
        // must overwrite the address with the empty one rather than keep the old row's text.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.toast_second_listview_textview_address)).getText().toString());
    }

    @Test
    public void theGoodsTabShowsItsPage() {
        final WoDeShouCangActivity activity = start(WoDeShouCangActivity.class, new Intent(RuntimeEnvironment.getApplication(), WoDeShouCangActivity.class));
        RadioButton goods = (RadioButton) activity.findViewById(R.id.mymessage_wodeshoucang_radio_shangpin);
        // The goods tab, with no goods favourites, must swap the container to a page whose only
        // text is the empty-state message.
        goods.performClick();
        waitFor(() -> texts(activity.findViewById(R.id.mymessage_wodeshoucang_container)).contains("暂无收藏的商品"));
        assertEquals(Collections.singletonList("暂无收藏的商品"), texts(activity.findViewById(R.id.mymessage_wodeshoucang_container)));
        // The selected tab's label takes the title_color resource.
        assertEquals(activity.getResources().getColor(R.color.title_color), goods.getCurrentTextColor());
    }

    @Test
    public void aRecreatedScreenShowsTheFoodTabAloneWithoutDuplicates() {
        backend();
        // setup() takes the activity through create, start and resume, so the food tab is already
        // added.
        ActivityController<WoDeShouCangActivity> controller = Robolectric.buildActivity(WoDeShouCangActivity.class).setup();
        // Showing the goods tab adds its fragment, so two fragments exist before recreation.
        controller.get().findViewById(R.id.mymessage_wodeshoucang_radio_shangpin).performClick();
        // Recreation restores both fragments. The screen must reuse them rather than add new ones,
        // and show only the food tab.
        controller.recreate();
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(2, fragments.size());
        assertEquals(1, fragments.stream().filter(f -> !f.isHidden()).count());
        assertTrue(fragments.stream().filter(f -> !f.isHidden()).findFirst().get() instanceof WoDeShouCangChiHeDetailFragment);
    }
}

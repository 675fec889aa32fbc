/*
 * Tests the footprint form: its text box and photo grid are filled, the title-bar button posts
 * them, and on success the screen finishes with RESULT_OK. open() starts the form through its own
 * show() from a bare activity, so the intent is built as the app builds it. pick() plays the whole
 * GalleryFinal round trip. The grid cell starts the library's PickPhotoActivity, which starts the
 * system picker, and the test answers that picker with ClipData of files written to the cache
 * directory. The grid holds one cell per photo plus an adding cell while fewer than six photos are
 * held.
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import com.alibaba.fastjson.JSONObject;
import com.allenex.R;
import com.allenex.backend.MeApi;

import cn.finalteam.galleryfinal.PickPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateFootprintActivityTest {

    /** Started as the footprint page starts it: CreateFootprintActivity.show(activity, travelId, requestCode). */
    private static CreateFootprintActivity open(String uuid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Travel id 7 and request code 3. The posted footprint later carries travel_id 7.
        CreateFootprintActivity.show(caller, 7, 3);
        // The intent comes from the start-for-result record, which also holds request code 3.
        return start(CreateFootprintActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
    }

    private static GridLayout grid(CreateFootprintActivity activity) {
        return (GridLayout) activity.findViewById(R.id.gl_photo);
    }

    /** Taps a grid cell, and answers the system picker that GalleryFinal opens with these files. */
    private static void pick(CreateFootprintActivity activity, int cell, String... names) throws Exception {
        grid(activity).getChildAt(cell).findViewById(R.id.iv_photo).performClick();
        // The gallery intent is read from the application's record of started activities, not the
        // form's.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, gallery).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        ClipData clip = null;
        for (String name : names) {
            // Each file holds its own name as content, so its file URI points at a real, readable
            // file.
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // ClipData takes its first item in the constructor; every later item is added to it.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Answering with RESULT_OK and the clip data gives PickPhotoActivity what a multi-select
        // in the system picker would return. The request intent matches the picker's own request
        // code.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, result);
    }

    private static boolean removable(CreateFootprintActivity activity, int cell) {
        return grid(activity).getChildAt(cell).findViewById(R.id.iv_remove).getVisibility() == View.VISIBLE;
    }

    @Test
    public void textAndPhotosArePostedAndTheCallerGetsOk() throws Exception {
        CreateFootprintActivity activity = open("me-user-1");
        ((EditText) activity.findViewById(R.id.et_desc)).setText("在湖边看日落");
        // Two photos give three cells: the two photos and the adding cell.
        pick(activity, 0, "sunset.jpg", "lake.jpg");
        assertEquals(3, grid(activity).getChildCount());
        activity.findViewById(R.id.button_title_right).performClick();
        waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The post carries the stored uuid and client=android in its query.
        assertTrue(backend().seen.contains("POST https://h5.app.example/interface/my_trips/create_footprint_in_mobile?uuid=me-user-1&client=android"));
        // MeApi.FOOTPRINTS keeps what the backend received for each uuid, and the last entry is
        // the one just posted.
        List<JSONObject> kept = MeApi.FOOTPRINTS.get("me-user-1");
        JSONObject footprint = kept.get(kept.size() - 1);
        assertEquals("在湖边看日落", footprint.getString("content"));
        assertEquals("7", footprint.getString("travel_id"));
        assertEquals(Arrays.asList("sunset.jpg", "lake.jpg"), footprint.getJSONArray("photos"));
    }

    @Test
    public void nothingToPostIsRefusedAndAtMostSixPhotosAreKeptAndCanBeRemoved() throws Exception {
        CreateFootprintActivity activity = open("me-user-1");
        activity.findViewById(R.id.button_title_right).performClick();
        // With neither text nor photo, the form refuses at once with a toast and sends no request.
        assertEquals("请输入文字或选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pick(activity, 0, "a.jpg", "b.jpg", "c.jpg", "d.jpg");
        // The second pick taps cell 4, the adding cell after four photos, and offers three more.
        // Only two fit, giving six photos and no adding cell, so the last cell can be removed.
        pick(activity, 4, "e.jpg", "f.jpg", "g.jpg");
        assertEquals(6, grid(activity).getChildCount());
        assertTrue(removable(activity, 5));
        // Removing the second photo leaves five photos plus the adding cell, so cell 5 has no
        // remove icon.
        grid(activity).getChildAt(1).findViewById(R.id.iv_remove).performClick();
        assertEquals(6, grid(activity).getChildCount());
        assertTrue(removable(activity, 4));
        assertFalse(removable(activity, 5));
    }

    @Test
    public void aFootprintTheServerRefusesShowsItsMessage() {
        // The backend refuses the uuid nobody; its message is shown as a toast and the form stays
        // open.
        CreateFootprintActivity activity = open("nobody");
        ((EditText) activity.findViewById(R.id.et_desc)).setText("到此一游");
        activity.findViewById(R.id.button_title_right).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}

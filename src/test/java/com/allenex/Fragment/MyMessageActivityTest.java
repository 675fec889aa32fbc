/*
 * Tests the profile screen. openProfile() stores the uuid and passes, as the "data" extra, the
 * user bean parsed from the backend's mobile_users reply, the way the side menu does. user()
 * fetches that reply again to see what the server now holds, and settingPosts() counts POSTs to
 * set_mobile_user_setting in the backend's request log. The tests cover the fields shown, saving
 * the nickname on Enter, the sex popup, choosing and clipping an album avatar, turning a content
 * URI into a file path, and an upload the server refuses. Server state is polled with waitFor
 * rather than read once.
 */
package com.allenex.Fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allenex.Fragment.MyMessage.touxiang.ClipImageActivity;
import com.allenex.R;
import com.allenex.javabean.MyMessageDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
    /**
     * A user the backend knows. Tests use "nobody" where the server is to refuse the request.
     */
    private static final String USER = "me-user-1";

    /** Opens the profile as the side menu does: extra data = what mobile_users returned for the user. */
    private static MyMessageActivity openProfile(String uuid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
        Bundle bundle = new Bundle();
        // If the request returns no body, user() returns null and the extra is null.
        bundle.putSerializable("data", user(uuid));
        return start(MyMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtras(bundle));
    }

    private static MyMessageDataBean user(String uuid) {
        backend();
        byte[] body = HttpURLConnHelper.loadByteFromURL("http://h5.app.example/interface/mobile_users?uuid=" + uuid);
        // A missing body gives null rather than a parse of nothing. The bytes are decoded as UTF-8
        // so Chinese names compare correctly.
        return body == null ? null : JsonUtils.getMyMessageData(new String(body, StandardCharsets.UTF_8));
    }

    private static PopupWindow popup() {
        // Both the sex-choice popup and the avatar-source popup are reached through the
        // application shadow's latest PopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static long settingPosts() {
        // Each log entry starts with its HTTP method, so only setting POSTs are counted. Tests
        // compare this with a count taken before the action.
        return backend().seen.stream().filter(s -> s.startsWith("POST ") && s.contains("/set_mobile_user_setting")).count();
    }

    @Test
    public void profileShowsAvatarNicknamePhoneAndSexAndThePhoneCannotBeChanged() {
        MyMessageDataBean user = user(USER);
        final MyMessageActivity activity = openProfile(USER);
        // The current nickname is shown as the hint of the editable field, not as its text.
        assertEquals(user.getUser_name(), ((EditText) activity.findViewById(R.id.my_jiemian_textview_nicheng)).getHint().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.my_jiemian_textview_phone)).getText().toString());
        assertEquals(user.getSex(), ((TextView) activity.findViewById(R.id.my_jiemian_textview_xingbie)).getText().toString());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.my_jiemian_touxiang_imageView)).getDrawable() != null);
        // The phone row answers with a toast instead of letting the number be edited.
        activity.findViewById(R.id.wode_jiemian_shezhi_phone).performClick();
        assertEquals("电话号码不能更改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterPostsTheNewNicknameOnce() throws Exception {
        MyMessageActivity activity = openProfile(USER);
        EditText name = (EditText) activity.findViewById(R.id.my_jiemian_textview_nicheng);
        // Focus is on the name field so that the Enter key sent below is handled as the end of its
        // edit.
        name.requestFocus();
        name.setText("旅行者");
        long before = settingPosts();
        // Both key down and key up are sent, and the test requires that the pair causes exactly
        // one POST, not two.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Polls the server until the new name is stored, then sleeps so that a second, late POST
        // has time to show up in the count.
        waitFor(() -> "旅行者".equals(user(USER).getUser_name()));
        Thread.sleep(300);
        assertEquals(before + 1, settingPosts());
    }

    @Test
    public void aSexChangePostsTheSexAndKeepsTheCurrentName() {
        String name = user(USER).getUser_name();
        MyMessageActivity activity = openProfile(USER);
        activity.findViewById(R.id.wode_jiemian_shezhi_xingbie).performClick();
        PopupWindow popup = popup();
        // The sex popup uses the btn_take_baidu_map id for its "女" choice.
        assertEquals("女", ((TextView) popup.getContentView().findViewById(R.id.btn_take_baidu_map)).getText().toString());
        popup.getContentView().findViewById(R.id.btn_take_baidu_map).performClick();
        // Choosing an option closes the popup and updates the label at once, without waiting for
        // the server.
        assertFalse(popup.isShowing());
        assertEquals("女", ((TextView) activity.findViewById(R.id.my_jiemian_textview_xingbie)).getText().toString());
        waitFor(() -> "女".equals(user(USER).getSex()));
        // The sex update must keep the user's existing name on the server, so the stored name is
        // unchanged.
        assertEquals(name, user(USER).getUser_name());
    }

    /** Album pick, then the clip screen, whose result comes back to the profile. */
    private static void pickAndClipAvatar(MyMessageActivity activity) throws Exception {
        // Opens the avatar popup and picks the album entry, which starts a GET_CONTENT request for
        // a result.
        activity.findViewById(R.id.wode_jiemian_shezhi_touxiang).performClick();
        popup().getContentView().findViewById(R.id.btn_wode_touxiang_xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // A 60 by 40 PNG is written to the cache directory so the clip screen has a real file to
        // decode.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning a file URI as the album result makes the profile start the clip screen for a
        // result.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult clip = shadowOf(activity).getNextStartedActivityForResult();
        // The clip screen is started with the exact intent the profile sent. Its OK button then
        // sets RESULT_OK with the clipped image in the result intent.
        ClipImageActivity clipActivity = start(ClipImageActivity.class, clip.intent);
        clipActivity.findViewById(R.id.clip_image_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipActivity).getResultCode());
        // That result is passed back to the profile, which shows the new avatar and uploads it.
        shadowOf(activity).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(clipActivity).getResultIntent());
    }

    @Test
    public void anAlbumContentUriGivesTheClipScreenTheImagesFilePath() {
        MyMessageActivity activity = openProfile(USER);
        final String file = new File(activity.getCacheDir(), "album.png").getPath();
        // Registers a provider for the "media" authority whose query always returns one row, with
        // _data set to the cache file path. It uses the requested projection when one is given.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id", "_display_name", "_data"});
                cursor.newRow().add("_id", 5).add("_display_name", "album.png").add("_data", file);
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // a provider that answers the path, and one that is not there (no cursor)
        String[][] picks = {{"content://media/external/images/media/5", file}, {"content://nothing/1", null}};
        for (String[] pick : picks) {
            activity.findViewById(R.id.wode_jiemian_shezhi_touxiang).performClick();
            popup().getContentView().findViewById(R.id.btn_wode_touxiang_xiangce).performClick();
            ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick[0])));
            // The next intent started for a result is the clip screen's, and it carries the
            // resolved path as "path".
            assertEquals(pick[1], shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("path"));
        }
    }

    @Test
    public void aClippedPhotoIsUploadedAsTheNewAvatar() throws Exception {
        // The icon is read before the upload so the test can see it change on the server.
        String icon = user(USER).getIcon();
        MyMessageActivity activity = openProfile(USER);
        pickAndClipAvatar(activity);
        // The clipped image is shown on the profile at once.
        assertNotNull(((ImageView) activity.findViewById(R.id.my_jiemian_touxiang_imageView)).getDrawable());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(icon, user(USER).getIcon());
    }

    @Test
    public void anUploadTheServerRefusesIsNotReportedAsDone() throws Exception {
        MyMessageActivity activity = openProfile("nobody");
        // The count is taken before the upload so the wait below can see the refused POST arrive.
        long before = settingPosts();
        pickAndClipAvatar(activity);
        waitFor(() -> settingPosts() > before);
        // The sleep and one more wait give a late toast time to appear before the count is
        // checked.
        Thread.sleep(300);
        waitFor(() -> true);
        // No toast may appear at all, neither success nor failure.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

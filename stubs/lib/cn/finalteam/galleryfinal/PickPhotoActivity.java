// A stand-in for GalleryFinal's picking screen, written from the app's calls: asks the system
// picker for images and reports them through GalleryFinal's callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system picker (ACTION_GET_CONTENT, image/*, several allowed). A file: uri gives its
 * path; any other is copied into the cache directory and that copy's path is reported.
 */
public class PickPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // This stub hands the choice to Android's system picker, while GalleryFinal itself
            // shows its own in-app gallery of the device's photos; because the system picker can
            // return content: uris, path() copies those into the cache so the callback still gets
            // file paths.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        try {
            if (uris.isEmpty()) {
                GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, "no photo picked");
            } else {
                List<PhotoInfo> result = GalleryFinal.selected;
                for (int i = 0; i < uris.size() && result.size() < GalleryFinal.maxSize; i++) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.setPhotoPath(path(uris.get(i)));
                    result.add(photo);
                }
                GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode, result);
            }
        } catch (IOException e) {
            GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, e.toString());
        }
        finish();
    }

    private String path(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.nanoTime() + "_"
                + String.valueOf(uri.getLastPathSegment()).replaceAll("[^\\w.-]", "_"));
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}

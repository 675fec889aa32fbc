/*
 * Decodes the image at the path passed in and shows it. On confirmation it crops the centred
 * square and saves it as a JPEG in the cache directory, then returns that file's absolute path
 * under crop_image. startActivity is the entry point that supplies the path and request code. Any
 * failure finishes without setting a result, which the caller receives as RESULT_CANCELED.
 */
package com.allenex.Fragment.MyMessage.touxiang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allenex.Fragment.MyMessageActivity;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示选中的图片，确定后裁成正方形保存，返回 RESULT_OK 和保存的路径 crop_image
 */
public class ClipImageActivity extends TulingBaseActivity {

    /**
     * Decoded source image; set in onCreate and read by clip.
     */
    private Bitmap bitmap;

    public static void startActivity(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (bitmap == null) {
            // A missing or unreadable file closes the screen at once with no result.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image_view)).setImageBitmap(bitmap);
        findViewById(R.id.clip_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    //取图片中间的正方形保存
    private void clip() {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The crop is centred: a 400x300 image gives size 300 and origin (50, 0).
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // The file name is the same every time, so each crop overwrites the last one.
        File file = new File(getCacheDir(), MyMessageActivity.TMP_PATH);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 90 out of 100.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("crop_image", file.getAbsolutePath()));
        finish();
    }
}

/*
 * Lets the user write a short text and pick photos for a trip footprint, then uploads them as one
 * multipart POST. Picked photos live in photoInfoList. refreshPhotoGrid rebuilds the grid from
 * that list each time it changes, reusing cached tile holders. An extra "add" tile appears only
 * while fewer than six tiles are shown. Tapping any tile opens the photo selector, whose callback
 * replaces the list. The remove icon deletes one entry by its tagged position. On a server status
 * of 200 the activity returns RESULT_OK to whoever started it through show().
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.allenex.AppCenter;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.CreateFootprintResultBean;
import com.allenex.photo.PhotoSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateFootprintActivity extends TulingBaseActivity implements View.OnClickListener {

    EditText etInput;
    GridLayout glPhoto;
    /**
     * Read from the launching intent, -1 when the extra is absent, and sent unchanged as the
     * "travel_id" form field.
     */
    private int travel_id;

    /**
     * Tile holders cached by grid position and reused on every refresh, so each tile is inflated
     * and given its click listeners only once.
     */
    List<Holder> holderList = new ArrayList<>();
    /**
     * Single source for both the grid and the upload; position i here is tile i in the grid and
     * field "photo" + i in the request.
     */
    List<PhotoInfo> photoInfoList = new ArrayList<>();

    GalleryFinal.OnHanlderResultCallback onHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result keeps the current selection; a non-null list replaces the selection
            // rather than being appended to it.
            if (resultList != null) {
                photoInfoList.clear();
                photoInfoList.addAll(resultList);
                refreshPhotoGrid();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Launches with startActivityForResult, so the caller's onActivityResult receives RESULT_OK
     * with this requestCode only after a successful create.
     */
    public static void show(Activity activity, int travel_id, int requestCode) {
        Intent intent = new Intent(activity, CreateFootprintActivity.class);
        intent.putExtra("travel_id", travel_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_footprint);

        travel_id = getIntent().getIntExtra("travel_id", -1);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("创建足迹");

        findViewById(R.id.button_title_left).setOnClickListener(this);
        TextView btnRight = (TextView) findViewById(R.id.button_title_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("完成");
        btnRight.setOnClickListener(this);

        etInput = (EditText) findViewById(R.id.et_desc);
        glPhoto = (GridLayout) findViewById(R.id.gl_photo);
        refreshPhotoGrid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            // Photo tiles and the add tile share the iv_photo id, so a tap on any of them opens
            // the selector with the current list.
            case R.id.iv_photo:
                PhotoSelector.getInstance().selectPhoto(0, photoInfoList, onHanlderResultCallback);
                break;
            case R.id.iv_remove:
                // The tag is the tile position set in refreshPhotoGrid. Casting it to int makes
                // remove(int) delete by index instead of by object. The rebuild then re-tags the
                // remaining tiles from 0.
                int index = (int) v.getTag();
                photoInfoList.remove(index);
                refreshPhotoGrid();
                break;
            case R.id.button_title_right:
                submit();
                break;
        }
    }

    /**
     * Removes every view and re-adds one holder per photo, then the add tile. Example: with 2
     * photos, tiles 0 and 1 show images and remove icons, and tile 2 shows the add image with its
     * remove icon hidden. With 6 or more photos, no add tile is added.
     */
    private void refreshPhotoGrid() {
        glPhoto.removeAllViews();
        int count = photoInfoList.size();
        int index = 0;
        for (; index < count; index++) {
            Holder holder = getHolder(index);
            holder.ivPhoto.setTag(index);
            holder.ivRemove.setTag(index);
            Picasso.with(this).load(new File(photoInfoList.get(index).getPhotoPath())).resize(400, 400).into(holder.ivPhoto);
            holder.ivRemove.setVisibility(View.VISIBLE);
            glPhoto.addView(holder.view);
        }
        // After the loop, index equals the photo count, so the add tile takes the next position.
        if (index < 6) {
            Holder holder = getHolder(index);
            holder.ivPhoto.setTag(index);
            holder.ivRemove.setTag(index);
            // The reused holder may have shown a photo before, so the image is replaced and the
            // remove icon is hidden explicitly.
            Picasso.with(this).load(R.drawable.add_photo).into(holder.ivPhoto);
            holder.ivRemove.setVisibility(View.GONE);
            glPhoto.addView(holder.view);
        }
    }

    /**
     * Returns the cached holder for position i or inflates a new one. New holders are appended,
     * which matches i because refreshPhotoGrid asks for positions in order from 0. Inflating with
     * attachToRoot false leaves adding the view to refreshPhotoGrid.
     */
    private Holder getHolder(int i) {
        Holder holder;
        if (i < holderList.size()) {
            holder = holderList.get(i);
        } else {
            View view = getLayoutInflater().inflate(R.layout.item_photo_select_view, glPhoto, false);
            holder = new Holder(view);
            holderList.add(holder);
            holder.ivRemove.setOnClickListener(this);
            holder.ivPhoto.setOnClickListener(this);
        }
        return holder;
    }

    private class Holder {

        View view;
        ImageView ivPhoto;
        ImageView ivRemove;

        public Holder(View view) {
            this.view = view;
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            ivRemove = (ImageView) view.findViewById(R.id.iv_remove);
        }
    }

    /**
     * Needs text or at least one photo. The body holds content, travel_id, count and one file
     * field per photo. Example: 2 photos give count "2" plus files photo0 and photo1.
     */
    private void submit() {
        String desc = etInput.getText().toString();
        if (TextUtils.isEmpty(desc) && photoInfoList.size() == 0) {
            Toast.makeText(this, "请输入文字或选择图片", Toast.LENGTH_SHORT).show();
        } else {
            int count = photoInfoList.size();
            RequestParams params = new RequestParams();
            params.addBodyParameter("content", desc);
            params.addBodyParameter("travel_id", String.valueOf(travel_id));
            params.addBodyParameter("count", String.valueOf(count));
            for (int i = 0; i < count; i++) {
                String key = "photo" + i;
                File file = new File(photoInfoList.get(i).getPhotoPath());
                params.addBodyParameter(key, file);
            }
            showLoadingDialog();
            // The query carries the app's current uuid and client=android alongside the POST body.
            String url = String.format("%s?uuid=%s&client=%s", "https://h5.app.example/interface/my_trips/create_footprint_in_mobile", AppCenter.getInstance().getUuid(), "android");
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Both callbacks dismiss the loading dialog before anything else, so it closes
                    // on success, on error and on a bad response.
                    dismissLoadingDialog();
                    // Any exception while parsing the response or reading the parsed bean falls to
                    // the generic failure toast.
                    try {
                        CreateFootprintResultBean resultBean = JSON.parseObject(responseInfo.result, CreateFootprintResultBean.class);
                        // Only status 200 finishes with RESULT_OK. Any other status shows the
                        // server's message and keeps the screen open, with the input intact, for
                        // another try.
                        if (resultBean.getStatus() == 200) {
                            Toast.makeText(CreateFootprintActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(CreateFootprintActivity.this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(CreateFootprintActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dismissLoadingDialog();
                    Toast.makeText(CreateFootprintActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            });
        }
    }

}

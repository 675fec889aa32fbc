/*
 * Shows and edits the user's profile from a MyMessageDataBean passed in the intent. Avatar changes
 * take one of two routes, album pick or camera capture. Both lead to the crop screen, and the
 * cropped file is uploaded through UploadUtil. Nickname and sex are sent as a form POST by upLoad,
 * on a worker thread. The popup choice for sex and the Enter key trigger that POST. Every request
 * carries the uuid read from the "tulinguuid" preference file, which SettingActivity clears on
 * exit.
 */
package com.allenex.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.allenex.CustomView.CustomPopupWindow;
import com.allenex.CustomView.CustomPopupWindowPhoto;
import com.allenex.Fragment.MyMessage.touxiang.ClipImageActivity;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.MyMessageDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyMessageActivity extends TulingBaseActivity implements UploadUtil.OnUploadProcessListener {
  
    private ImageView my_jiemian_touxiang_imageView;
    private EditText my_jiemian_textview_nicheng;
    private TextView my_jiemian_textview_phone;
    private TextView my_jiemian_textview_sex;
    /**
     * Profile passed in the extras under "data"; FillData does nothing if it is null.
     */
    private MyMessageDataBean data;
    /**
     * These three request codes route results in onActivityResult, so they must stay distinct.
     */
    private final int START_ALBUM_REQUESTCODE = 1; //相册
    private final int CAMERA_WITH_DATA = 2;//相机
    private final int CROP_REQUESTCODE = 3;//裁剪
    private CustomPopupWindowPhoto photoPopWinPhoto;
    private String path;
    private static final String REQUEST_URL = "http://h5.app.example/interface/mobile_users/set_mobile_user_setting?";
    /**
     * The camera writes to this name under the external storage root, and the camera branch of
     * onActivityResult reads the same path back.
     */
    public static final String TMP_PATH = "clip_temp.jpg";
    private String fileKey = "photo";
    private CustomPopupWindow popupWindow;
    /**
     * Holds the last response code reported by UploadUtil.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_xinxi);
        Intent intent = getIntent();
        data = (MyMessageDataBean) intent.getExtras().getSerializable("data");
        initView();
        // Runs after initView, because it writes into the views found there.
        FillData();
    }

    private void initView() {
        my_jiemian_touxiang_imageView = (ImageView) findViewById(R.id.my_jiemian_touxiang_imageView);
        my_jiemian_textview_nicheng = (EditText) findViewById(R.id.my_jiemian_textview_nicheng);
        my_jiemian_textview_phone = (TextView) findViewById(R.id.my_jiemian_textview_phone);
        my_jiemian_textview_sex = (TextView) findViewById(R.id.my_jiemian_textview_xingbie);
    }

    private void FillData() {
        if (data != null) {
            //头像
            if (data.getIcon() != null) {
                Picasso.with(this).load(data.getIcon()).into(my_jiemian_touxiang_imageView);
            }
            //昵称
            if (data.getUser_name() != null) {
                // The nickname is set as a hint, not text, so the field stays empty until the user
                // types; upLoad falls back to this hint.
                my_jiemian_textview_nicheng.setHint(data.getUser_name());
            }
            //电话
            if (data.getPhone() != null) {
                // Concatenating with "" turns whatever type the getter returns into a String.
                my_jiemian_textview_phone.setText("" + data.getPhone());
            }
            //性别
            if (data.getSex() != null) {
                my_jiemian_textview_sex.setText("" + data.getSex());
            }
        }
    }

    public void my_click(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 处理结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing changes when the user backs out of
        // the picker, camera or crop screen.
        if (resultCode == RESULT_OK) {
            String filePath;
            switch (requestCode) {
                case START_ALBUM_REQUESTCODE: //相册
                    // The album hands back a URI, which getFilePath turns into a file path before
                    // cropping.
                    Uri mUri = data.getData();
                    filePath = getFilePath(mUri);
                    startCropImageActivity(filePath);
                    break;
                case CAMERA_WITH_DATA: //相机拍照
                    // The returned intent is not read here; the photo is in the file that
                    // startCapture named through EXTRA_OUTPUT.
                    filePath = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
                    startCropImageActivity(filePath);
                    break;
                case CROP_REQUESTCODE: //裁剪结果
                    // The crop screen returns its output path under "crop_image". The image is
                    // shown at once, before the upload finishes.
                    path = data.getStringExtra("crop_image");
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    ImageView imageView = (ImageView) findViewById(R.id.my_jiemian_touxiang_imageView);
                    imageView.setImageBitmap(bm);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uuid", getUuid());
                    if (path != null) {
                        UploadUtil uploadUtil = UploadUtil.getInstance();
                        // The listener is set on the shared UploadUtil instance before each upload
                        // so that onUploadDone calls back into this activity.
                        uploadUtil.setOnUploadProcessListener(this);
                        uploadUtil.uploadFile(path, fileKey, REQUEST_URL, params);
                    }
                    break;
            }
        }
    }

    /**
     * 打开裁剪界面
     */
    private void startCropImageActivity(String path) {
        // Passes CROP_REQUESTCODE so the cropped result comes back to the crop branch of
        // onActivityResult.
        ClipImageActivity.startActivity(this, path, CROP_REQUESTCODE);
    }

    /**
     * 打开相册
     */
    private void startAlbum() {
        try {
            // ACTION_GET_CONTENT is tried first. If no app handles it, ACTION_PICK on MediaStore
            // images is tried. Both use the album request code, so their results are handled the
            // same way.
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
            contentIntent.setType("image/*");
            startActivityForResult(contentIntent, START_ALBUM_REQUESTCODE);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, START_ALBUM_REQUESTCODE);
            } catch (Exception e) {
                anf.printStackTrace();
            }
        }
    }

    /**
     * 打开照相
     */
    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Giving an output file makes the camera write the image there; onActivityResult then
        // reads that same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * 获取文件路径
     */
    public String getFilePath(Uri mUri) {
        String mPath = null;
        try {
            // A file URI already carries its path; any other scheme is looked up through the
            // content resolver.
            if (mUri.getScheme().equals("file")) {
                mPath = mUri.getPath();
            } else {
                mPath = getFilePathByUri(mUri);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return mPath;
    }

    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path = null;
        // 只取图片文件路径一列；查不到时返回 null
        Cursor cursor = getContentResolver().query(mUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read; an empty cursor leaves path null, and the cursor is closed
        // in both cases.
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    //返回事件
    public void My_Details_Click(View view) {
        switch (view.getId()) {
            case R.id.my_details_back:
                finish();
                break;
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        code = responseCode;
        // Only HTTP 200 shows a toast; other codes are just stored in code.
        if (code == HttpURLConnection.HTTP_OK) {
            Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * 获得sharePreference中的uuid
     */
    public String getUuid() {
        SharedPreferences sp = getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        // Returns null when no uuid is stored, which is the case after SettingActivity's exit
        // clears the file.
        String uuid = sp.getString("uuid", null);
        return uuid;
    }

    public void wode_xinxi_click_xiugai(View view) {
        switch (view.getId()) {
            case R.id.wode_jiemian_shezhi_touxiang:
                // A new popup is built on each click; keeping it in a field lets
                // photoClickListener dismiss it.
                photoPopWinPhoto = new CustomPopupWindowPhoto(MyMessageActivity.this, photoClickListener);
                photoPopWinPhoto.showAtLocation((View) MyMessageActivity.this.findViewById(R.id.myjiemian_alert_show),
                        Gravity.CENTER, 0, 0);
                photoPopWinPhoto.setText("拍照", "从手机相册选择");
                break;
            case R.id.wode_jiemian_shezhi_xingbie:
                popupWindow = new CustomPopupWindow(MyMessageActivity.this, sexClickListener);
                popupWindow.showAtLocation((View) MyMessageActivity.this.findViewById(R.id.myjiemian_alert_show),
                        Gravity.CENTER, 0, 0);
                popupWindow.setText("男", "女");
                break;
            case R.id.wode_jiemian_shezhi_phone:
                Toast.makeText(this, "电话号码不能更改", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //popwindow 选择拍照或者从相册获取事件
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_wode_touxiang_xiangce:
                    startAlbum();
                    photoPopWinPhoto.dismiss();
                    break;
                case R.id.btn_wode_touxiang_paizhao:
                    photoPopWinPhoto.dismiss();
                    startCapture();
                    break;
            }
        }
    };

    //popwindow 男女选择事件
    private View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chosen label is written to the sex view first, because upLoad reads that view's
            // text for the request.
            switch (view.getId()) {
                case R.id.btn_take_gaode_map:
                    popupWindow.dismiss();
                    my_jiemian_textview_sex.setText("男");
                    break;
                case R.id.btn_take_baidu_map:
                    popupWindow.dismiss();
                    my_jiemian_textview_sex.setText("女");
                    break;
            }
            // upLoad runs after any click on this popup, even one matching neither button, and
            // then sends the current values unchanged.
            upLoad();
        }
    };

    /**
     * 监听回车键上传用户修改数据
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed on both key down and key up, hiding the keyboard each time. The upload
        // runs only on ACTION_UP, so one press sends one request. Returning true keeps the key
        // from reaching the nickname field.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            my_jiemian_textview_nicheng.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                upLoad();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 上传用户修改数据至服务器
     */
    private void upLoad() {
        // The POST runs on a new thread rather than the UI thread; each call starts its own
        // thread, so repeated triggers send repeated requests.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                //未输入新昵称时提交当前昵称（提示文字）
                CharSequence name = my_jiemian_textview_nicheng.getText();
                if (name.length() == 0 && my_jiemian_textview_nicheng.getHint() != null) {
                    name = my_jiemian_textview_nicheng.getHint();
                }
                // Each value is form-encoded as UTF-8. Example: a nickname "a b" becomes
                // "user_name=a+b", and a missing uuid is sent as "uuid=null".
                String params = "uuid=" + encodeParam(getUuid()) + "&user_name=" + encodeParam(name.toString()) + "&sex=" + encodeParam(my_jiemian_textview_sex.getText().toString());
                HttpURLConnHelper.doPostSubmit(REQUEST_URL, params);
            }
        };
        thread.start();
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text "null" instead of throwing. UTF-8 is always
            // available, so the checked exception is only rethrown as an unchecked one.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

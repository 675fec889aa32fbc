/*
 * Shows the latest Android version number that a server reports. onCreate styles the title bar and
 * starts a worker thread that downloads and parses the JSON reply. It then finds the text view and
 * clears it. The worker hands the version string to the main-thread handler with what = 1, and the
 * handler writes it into the text view. initData is called before the view is looked up, but the
 * handler can only run after onCreate returns on the main thread, so the field is set by then.
 */
package com.allenex.Fragment.MyMessage.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//wo de jie mian ban ben hao xin xi
//jie mian

public class BanBenHaoActivity extends TulingBaseActivity{
    private static final String BANBENHAO_URL = "http://h5.app.example/interface/common/init";

    private TextView wo_de_jie_mian_setting_ban_ben_hao;
    private TitleBarColor titleBarColor;
    /**
     * Version string from the last parsed reply. The worker thread writes it, and the handler
     * writes it again from the message.
     */
    private String data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_ben_hao);

        if (titleBarColor == null){
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        initData();
        wo_de_jie_mian_setting_ban_ben_hao = (TextView) findViewById(R.id.wo_de_jie_mian_setting_ban_ben_hao);
        wo_de_jie_mian_setting_ban_ben_hao.setText("");
    }

    /**
     * Click handler for the back view. Only that id ends the activity; any other id is ignored.
     */
    public void banbenxinxi_click(View v){
        switch (v.getId()){
            case R.id.wo_de_jie_mian_banbenxinxi_back:
                finish();
                break;
        }
    }

    /**
     * Built as a field initializer during construction on the main thread, with no Looper
     * argument, so its messages run on the UI thread, where the text view may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    data = (String) msg.obj;
                    wo_de_jie_mian_setting_ban_ben_hao.setText("版本信息：" + data);
                    break;
            }
        }
    };


    //shuju
    private void initData(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(BANBENHAO_URL);
                // A null download sends no message, so the text view stays empty.
                if (bytes != null){

                    try {
                        // The reply must be a JSON object whose "result" object holds
                        // "latest_android_version". A missing key throws JSONException, which is
                        // only logged, so no message is sent and the text stays empty.
                        JSONObject jsonObject = new JSONObject(new String(bytes,"utf-8"));
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        BanBenHaoActivity.this.data = resultObject.getString("latest_android_version");
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = BanBenHaoActivity.this.data;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

}

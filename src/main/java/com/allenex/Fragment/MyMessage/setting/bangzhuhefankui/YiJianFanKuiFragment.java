/*
 * Collects a feedback text and sends it together with the uuid read from the "tulinguuid" shared
 * preferences. Submitting starts a worker thread. If the input is empty, the thread reports what =
 * 2. Otherwise it URL-encodes the text, appends uuid and content as query parameters, downloads
 * and parses the reply, and posts a non-null bean as what = 1. The handler shows a success toast
 * only for status "200". It then swaps the host to a new common-questions fragment through
 * changFragment, which the back button also does.
 */
package com.allenex.Fragment.MyMessage.setting.bangzhuhefankui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.CustomView.CustomTextWatcher;
import com.allenex.Fragment.MyMessage.setting.BangZhuHeFanKuiActivity;
import com.allenex.R;
import com.allenex.javabean.WoDeJieMianYiJianFanKuiDataBean;
import com.allenex.utils.AndroidUtil;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//yi jian fan kui

public class YiJianFanKuiFragment extends Fragment implements View.OnClickListener{
    /**
     * Host activity from onAttach, needed for changFragment. The cast fails for any host other
     * than BangZhuHeFanKuiActivity.
     */
    private BangZhuHeFanKuiActivity activity;

    private Button wo_de_jie_mian_setting_yijian_fankui_submit_button;
    private View view;
    private static final String BANGZHU_URL = "http://h5.app.example//interface/help_and_feedbacks/create_feedback?";
    private FragmentChangeHelper helper;
    private ImageView wo_de_jie_mian_setting_yijian_fankui_back_button;
    private EditText editText;
    private WoDeJieMianYiJianFanKuiDataBean data;
    private TextView textViewRest;
    /**
     * Read once in onCreateView; null if the preferences hold no "uuid" entry.
     */
    private String uuid;
    /**
     * Last submit outcome, written by the worker thread. 2 means empty content, 1 means a request
     * was being sent, and it stays 0 until the first submit.
     */
    private int state = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity =  (BangZhuHeFanKuiActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_yi_jian_fan_kui,container,false);
        wo_de_jie_mian_setting_yijian_fankui_submit_button = (Button) view.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_submit_button);
        wo_de_jie_mian_setting_yijian_fankui_submit_button.setOnClickListener(this);
        wo_de_jie_mian_setting_yijian_fankui_back_button = (ImageView) view.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_back_button);
        wo_de_jie_mian_setting_yijian_fankui_back_button.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_edittext);
        textViewRest = (TextView) view.findViewById(R.id.wo_de_jie_mian_setting_yijian_fankui_textView_show_zishu);
        // Attaches a CustomTextWatcher built with 500, the edit text and the counter text view.
        editText.addTextChangedListener(new CustomTextWatcher(500, editText, textViewRest));
        SharedPreferences tulinguuid = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        uuid = tulinguuid.getString("uuid", null);
        return view;
    }

    /**
     * Runs on the main thread, so the toasts and the fragment swap happen there rather than on the
     * worker thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    data = (WoDeJieMianYiJianFanKuiDataBean) msg.obj;
                    // Success needs a parsed bean whose status is exactly the string "200". Any
                    // other status shows the failure toast.
                    if (data != null && data.getStatus().equals("200")){
                        AndroidUtil.toast(getActivity(),"反馈成功",Toast.LENGTH_SHORT);
                    }else{
                        AndroidUtil.toast(getActivity(), "反馈失败", Toast.LENGTH_SHORT);
                    }
                    // The form is replaced after either toast, so a failed submit also leaves it.
                    tiaozhuan();
                    break;
                case 2:
                    // Empty input keeps the form open so the user can type and submit again.
                    AndroidUtil.toast(getActivity(),"反馈内容不能为空",Toast.LENGTH_SHORT);
                    break;
            }
        }

    };

    private void initData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The text is read on the worker thread. An empty string sends message 2, and
                // nothing goes over the network.
                String content = editText.getText().toString();
                if (content == null || content.equals("")){
                    state = 2;
                    handler.sendEmptyMessage(2);
                }else{
                    state = 1;
                    try {
                        // Encoding before concatenation keeps '&', '=' and spaces in the text from
                        // breaking the query; for example "a b&c" becomes "a+b%26c". If encoding
                        // throws, the raw text is appended instead.
                        content = URLEncoder.encode(content, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // BANGZHU_URL already ends with '?', so the parameters are appended directly
                    // after it.
                    String params = "uuid="+uuid+"&content="+content;
                    String requestUrl = BANGZHU_URL;
                    requestUrl = requestUrl+params;
                    byte[] bytes = HttpURLConnHelper.loadByteFromURL(requestUrl);
                    // A null download or a null parse sends no message, so no toast appears and
                    // the form stays open.
                    if (bytes != null){
                        try {
                            String json =  new String(bytes,"utf-8");
                            YiJianFanKuiFragment.this.data = JsonUtils.getWoDeJieMianBangZhuData(json);
                            if (YiJianFanKuiFragment.this.data != null) {
                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = YiJianFanKuiFragment.this.data;
                                handler.sendMessage(message);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wo_de_jie_mian_setting_yijian_fankui_submit_button:
                initData();
                break;
            case R.id.wo_de_jie_mian_setting_yijian_fankui_back_button:
                tiaozhuan();
                break;
        }
    }

    /**
     * Builds a new common-questions fragment and swaps it in with no tag and no clear flag, so
     * this swap adds no back-stack entry of its own.
     */
    private void tiaozhuan() {
        helper = new FragmentChangeHelper();
        ChangJianWenTiWenDangFragment changJianWenTiWenDangFragment = new ChangJianWenTiWenDangFragment();
        helper.setTargetFragment(changJianWenTiWenDangFragment);
        activity.changFragment(helper);
    }

}

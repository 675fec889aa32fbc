/*
 * Shows the help-and-feedback questions as HTML in a WebView and leads on to the feedback form. It
 * keeps its host from onAttach because the submit button asks the host's changFragment to swap in
 * a YiJianFanKuiFragment. That swap is tagged, so Back returns here. Data flows from a worker
 * thread that downloads and parses the JSON, through a main-thread handler with what = 1, into the
 * WebView with JavaScript and DOM storage on. The back button finishes the activity.
 */
package com.allenex.Fragment.MyMessage.setting.bangzhuhefankui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.Fragment.MyMessage.setting.BangZhuHeFanKuiActivity;
import com.allenex.R;
import com.allenex.javabean.ChangJianWenTiWenDangDataBean;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

//常见问题文档

public class ChangJianWenTiWenDangFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onAttach. The cast means this fragment can only live in a BangZhuHeFanKuiActivity;
     * any other host throws ClassCastException there.
     */
    private BangZhuHeFanKuiActivity activity;
    private WebView wo_de_jie_mian_setting_changjian_wenti_webView;
    private static final String HELP_URL = "http://h5.app.example//interface/help_and_feedbacks";

    private View view;
    private TextView wo_de_jie_mian_setting_changjian_wenti_submit_button;
    private FragmentChangeHelper helper;
    private ImageView wo_de_jie_mian_setting_changjian_wenti_back_button;
    /**
     * Bean from the last parse. The worker writes it, and the handler overwrites it from the
     * message before reading it.
     */
    private ChangJianWenTiWenDangDataBean data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //obtain fragment's parents
        activity = (BangZhuHeFanKuiActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chang_jian_wen_ti_wen_dang,container,false);

        wo_de_jie_mian_setting_changjian_wenti_submit_button = (TextView) view.findViewById(R.id.wo_de_jie_mian_setting_changjian_wenti_submit_button);
        wo_de_jie_mian_setting_changjian_wenti_submit_button.setOnClickListener(this);

        wo_de_jie_mian_setting_changjian_wenti_back_button = (ImageView) view.findViewById(R.id.wo_de_jie_mian_setting_changjian_wenti_back_button);
        wo_de_jie_mian_setting_changjian_wenti_back_button.setOnClickListener(this);

        wo_de_jie_mian_setting_changjian_wenti_webView = (WebView) view.findViewById(R.id.wo_de_jie_mian_setting_changjian_wenti_webView);

        // Views are found before the download starts, so the handler's WebView field is already
        // set.
        initData();
        return view;
    }

    private void initData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                //网络请求
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(HELP_URL);
                // A null download or a null parse sends no message, so the WebView is not loaded
                // in either case.
                if (bytes != null){
                    try {
                        String json =  new String(bytes,"utf-8");
                        ChangJianWenTiWenDangFragment.this.data = JsonUtils.getChangJianWenTiWenDangData(json);
                        if (ChangJianWenTiWenDangFragment.this.data != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = ChangJianWenTiWenDangFragment.this.data;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Created on the main thread when the fragment is constructed, so handleMessage runs on the UI
     * thread, where the WebView may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    data = (ChangJianWenTiWenDangDataBean) msg.obj;
                    // Falls back to an empty page when the message carries no bean. Only the
                    // answer_and_question of the first help_and_feedback entry is shown.
                    String html = "";
                    if (data != null){
                        String answerAndQuestion = data.getHelp_and_feedback().get(0).getAnswer_and_question().toString();
                        if (answerAndQuestion != null ){
                            html = answerAndQuestion;
                        }
                    }
                    // These settings are applied before the HTML is loaded, so the page runs with
                    // plugins, JavaScript and DOM storage enabled.
                    wo_de_jie_mian_setting_changjian_wenti_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    wo_de_jie_mian_setting_changjian_wenti_webView.getSettings().setJavaScriptEnabled(true);
                    wo_de_jie_mian_setting_changjian_wenti_webView.getSettings().setDomStorageEnabled(true);
                    // Unlike the about-us screen, a base URL is given here, so relative links and
                    // resources in the HTML resolve against that host.
                    wo_de_jie_mian_setting_changjian_wenti_webView.loadDataWithBaseURL("http://h5.app.example/", html, "text/html", "utf-8", null);
                    break;
            }
        }
    };

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wo_de_jie_mian_setting_changjian_wenti_submit_button:
                // Starts another download, whose reply goes to this fragment's handler, before
                // asking the host to swap fragments.
                initData();
                YiJianFanKuiFragment yiJianFanKuiFragment = new YiJianFanKuiFragment();
                //做传递的自定义类对象
                helper = new FragmentChangeHelper();
                helper.setTargetFragment(yiJianFanKuiFragment);
                // The tag makes changFragment push this swap on the back stack, so system Back
                // from the feedback form returns to this screen.
                helper.setTagFragment("YiJianFanKuiFragment");
                activity.changFragment(helper);
                break;
            case R.id.wo_de_jie_mian_setting_changjian_wenti_back_button:
                getActivity().finish();
                break;
        }
    }

}

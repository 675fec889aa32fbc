/*
 * Shows the about-us text as HTML in a WebView. onCreateView inflates the layout, wires the back
 * button, then starts a worker thread that downloads the menu JSON. The worker parses the reply
 * through JsonUtils into a bean and passes a non-null bean to the main-thread handler with what =
 * 1. The handler takes the text of the first menu entry and loads it into the WebView. The back
 * button finishes the host activity.
 */
package com.allenex.Fragment.MyMessage.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.allenex.R;
import com.allenex.javabean.MyMessageGuanYuWoMenDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.WebViewUtils;

import java.io.UnsupportedEncodingException;

//关于我们 ,使用webview 显示内容
public class GuanYuWoMenFragment extends Fragment implements View.OnClickListener{
    private View view;
    private static final String GUAN_YU_URL = "http://h5.app.example/interface/about_us_menus";

    private WebView wo_de_jie_mian_setting_guan_yu_wo_men_webView;
    private ImageView wo_de_jie_mian_guanyuwomen_back;
    /**
     * Parsed reply. The worker thread sets it, and the handler sets it again from the message.
     */
    private MyMessageGuanYuWoMenDataBean data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_guan_yu_wo_men,container,false);
        // Views are looked up before initData, so the handler has a WebView to fill when the reply
        // arrives.
        initView();
        initData();

        return view;
    }

    private void initView() {
        wo_de_jie_mian_setting_guan_yu_wo_men_webView = (WebView) view.findViewById(R.id.wo_de_jie_mian_setting_guan_yu_wo_men_webView);

        wo_de_jie_mian_guanyuwomen_back = (ImageView) view.findViewById(R.id.wo_de_jie_mian_guanyuwomen_back);
        wo_de_jie_mian_guanyuwomen_back.setOnClickListener(this);
    }

    private void initData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(GUAN_YU_URL);
                if (bytes != null) {
                    try {
                        GuanYuWoMenFragment.this.data = JsonUtils.getMyMessageGuanYuWoMenData(new String(bytes, "utf-8"));
                        // A null parse result sends no message, so the WebView stays blank.
                        if (GuanYuWoMenFragment.this.data != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = GuanYuWoMenFragment.this.data;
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
     * Created during construction on the main thread, so handleMessage runs on the UI thread,
     * where the WebView may be used.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    GuanYuWoMenFragment.this.data = (MyMessageGuanYuWoMenDataBean) msg.obj;
                    // Only the first entry of about_us_menu is shown.
                    String html = GuanYuWoMenFragment.this.data.getAbout_us_menu().get(0).getText().toString();
                    if (html != null ) {
                        // Loads the text as UTF-8 HTML with no base URL and no history URL.
                        // WebViewUtils.setWebViewNEW is applied to the view after the load call.
                        wo_de_jie_mian_setting_guan_yu_wo_men_webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        WebViewUtils.setWebViewNEW(wo_de_jie_mian_setting_guan_yu_wo_men_webView ,getActivity());
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wo_de_jie_mian_guanyuwomen_back:
                // Back ends the host activity rather than popping a fragment, because the activity
                // adds this fragment without a back-stack entry.
                getActivity().finish();
                break;
        }
    }

}

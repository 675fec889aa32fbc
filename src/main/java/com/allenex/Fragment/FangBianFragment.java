/*
 * Hosts the home web page in a WebView and shows a spinner until a page finishes loading; a header
 * tap opens city selection. getNewInstance must run before the view is created, because it writes
 * the uuid into the static homeUrl that onCreateView loads. Since that field is static, the latest
 * call decides the URL for every instance. onCreateView shows the dialog, binds the views, starts
 * the load and then applies the settings, and the client's onPageFinished closes the dialog.
 */
package com.allenex.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.Constans.PageUrls;
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.activity.JiChangXuanZeActivity;

public class FangBianFragment extends Fragment implements View.OnClickListener {
    /**
     * This default carries no uuid value. getNewInstance replaces it, so uuid "abc" gives HOME_URL
     * + "?client=android&uuid=abc".
     */
    private static String homeUrl = PageUrls.HOME_URL + "?client=android&uuid=";
    private WebView webView;
    private RelativeLayout title;
    private ImageView imageview;
    private TextView city_name;
    private View view;
    private ProgressDialog loadingDialog;
    private LinearLayout jichang_xuanze;
    /**
     * Request code passed to JiChangXuanZeActivity.show so the result of this picker can be told
     * apart from other requests.
     */
    private static final int REQUEST_SELECT_CITY = 666;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can fire for each page load. dismissLoadingDialog acts only while the
            // dialog is showing, so repeated calls do nothing.
            super.onPageFinished(view, url);
            Log.d("FangBianFragment","图个方便 onPageFinished");
            try {
                dismissLoadingDialog();
            } catch (Exception e) {
                try {
                    dismissLoadingDialog();
                } catch (Exception exx) {
                }
            }
        }

    };

    public static FangBianFragment getNewInstance(String uuid, MainActivity mainActivity) {
        homeUrl = PageUrls.HOME_URL + "?client=android&uuid=" + uuid;
        return new FangBianFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The spinner appears before inflation so that it is visible during the first load; only
        // onPageFinished or the user's cancel closes it.
        showLoadingDialog();
        view = inflater.inflate(R.layout.fragment_fang_bian, container, false);
        initView();
        Log.d("FangBianFragment","homeUrl========="+homeUrl);
        webView.loadUrl(homeUrl);
        setWebView();
        return view;
    }

    private void initView() {
        webView = (WebView) view.findViewById(R.id.fangbian_webView);
        webView.setWebViewClient(webViewClient);
        title = (RelativeLayout) view.findViewById(R.id.fangbian_title);
        imageview = (ImageView) view.findViewById(R.id.fangbian_imageview);
        jichang_xuanze = (LinearLayout) view.findViewById(R.id.jichang_xuanze);
        jichang_xuanze.setOnClickListener(this);
        city_name = (TextView) view.findViewById(R.id.fangbian_city_name);
    }

    private void setWebView() {
        Log.d("FangBianFragment","图个方便 setWebView");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // A color of 0 is fully transparent, so the fragment's own layout shows behind the WebView
        // until the page paints.
        webView.setBackgroundColor(0);
        webView.setVisibility(View.VISIBLE);
    }

    public void dismissLoadingDialog(){
        Log.d("FangBianFragment","图个方便 onPageFinished");
        // The null check covers calls made before showLoadingDialog ever ran, and isShowing skips
        // a dialog that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jichang_xuanze:
                // Passes this fragment, the city route, a title and REQUEST_SELECT_CITY to the
                // picker activity.
                JiChangXuanZeActivity.show(this, PageUrls.SELECT_CITY, "选择城市", REQUEST_SELECT_CITY);
                break;
        }
    }

    public void showLoadingDialog()
    {
        // The dialog is created once and reused afterwards. getActivity() must be non-null at that
        // point, as it is during onCreateView.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(false);
            // Because the dialog is cancelable, back closes the spinner, but nothing stops the
            // page load.
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("正在加载数据");
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

}

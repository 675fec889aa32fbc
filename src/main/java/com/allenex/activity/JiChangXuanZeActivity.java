/*
 * Lets the user pick an airport on a web page and returns the choice to the launching fragment.
 * show starts this activity for a result with a page address and title, and onCreate appends the
 * device uuid and client name to that address and loads it. The right-hand title button asks the
 * page's get_success_url function for a comma-separated answer, and finishWithOk turns its first
 * four parts into result extras. The left button, an incomplete answer or an empty city closes the
 * screen without setting a result.
 */
package com.allenex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

public class JiChangXuanZeActivity extends TulingBaseActivity implements View.OnClickListener {

    private static final String TAG = "JiChangXuanZeActivity";
    private String pageUrl;
    private TextView tvTitle;
    private View ivBack;
    private Button btnTitleRight;
    private WebView webview;

    /**
     * fragment.startActivityForResult delivers the result back to that fragment's onActivityResult
     * with the given requestCode.
     */
    public static void show(Fragment fragment, String pageUrl, String title, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), JiChangXuanZeActivity.class);
        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web_view);

        Bundle bundles = this.getIntent().getExtras();
        if (bundles != null) {
            pageUrl = bundles.getString("pageUrl");
            // initViews runs before setTitle because setTitle writes to tvTitle, which initViews
            // assigns.
            initViews();
            String title = bundles.getString("title");
            setTitle(title);
            Log.d(TAG, "机场选择pageUrl=========="+pageUrl);
            // The query is appended after a literal '?', so pageUrl is expected to carry no query
            // string yet; for example "page" becomes "page?uuid=U&client=android" for uuid U.
            pageUrl = String.format("%s?uuid=%s&client=%s", pageUrl, AppCenter.getInstance().getUuid(), "android");

            webview.loadUrl(pageUrl);
        }
    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    private void initViews() {

        webview = (WebView) findViewById(R.id.web_view);

        WebSettings settings = webview.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        // JavaScript is enabled because getSuccessUrl calls a function that the loaded page
        // defines.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);

        webview.setFocusableInTouchMode(false);
        webview.setFocusable(true);
        webview.requestFocus();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.button_title_left);
        btnTitleRight = (Button) findViewById(R.id.button_title_right);
        btnTitleRight.setText("完成");
        btnTitleRight.clearAnimation();
        btnTitleRight.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied and destroyed before super.onDestroy runs.
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }

    /**
     * 调用 js 中的方法
     */
    public void getSuccessUrl() {
        // evaluateJavascript passes the function's return value to the callback JSON-encoded, on
        // the main thread, so a returned string arrives wrapped in double quotes.
        webview.evaluateJavascript("get_success_url()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Every double quote is stripped and the rest is split on commas; for example
                // "A,7,x.png,B" becomes the four parts A, 7, x.png and B. A value that itself
                // contains a comma would shift the later fields.
                value = value.replace("\"", "");
                String[] result = value.split(",");
                Log.d(TAG, "get_success_url value=" + value);
                // 页面未返回完整的选择结果
                if (result.length < 4) {
                    // Finishing without setResult leaves the caller with RESULT_CANCELED. A page
                    // that returns null yields the text null, which is one part and ends here.
                    finish();
                    return;
                }
                // Any parts beyond the fourth are ignored.
                finishWithOk(result[0], result[1], result[2],result[3]);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.button_title_right:
                //完成
                getSuccessUrl();
                break;
        }
    }

    /**
     * The four values go to the city_name, city_id, image and airport extras in that order, and an
     * empty city is treated as no choice.
     */
    public void finishWithOk(String city, String id, String image, String airport) {
        if (TextUtils.isEmpty(city)) {
            finish();
            return;
        }

        Log.d(TAG, "finishWithOk==============");
        Intent data = new Intent();
        data.putExtra("city_name", city);
        data.putExtra("city_id", id);
        data.putExtra("image", image);
        data.putExtra("airport", airport);
        setResult(RESULT_OK, data);
        finish();
    }
}

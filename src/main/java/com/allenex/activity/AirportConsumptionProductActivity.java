/*
 * Shows one shop product page in a WebView and takes the title bar text from that page. onCreate
 * starts a loading dialog, appends the stored uuid and a client flag to the "url" extra and loads
 * the result. setWebView then enables JavaScript and DOM storage and installs myWebViewClient.
 * When a page finishes, the client closes the dialog and calls getTextCenter, which asks the
 * page's own get_title() script for the title.
 */
package com.allenex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

/**
 * 机场餐饮(购物) 店铺 产品详情
 */
public class AirportConsumptionProductActivity extends TulingBaseActivity {

	private WebView activity_airport_consumption_product_webView;

	private String URL = "";

	private RelativeLayout activity_airport_consumption_product_top;
	private ImageView activity_airport_consumption_product_back;
	private TextView activity_airport_consumption_product_text_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Shown before super.onCreate so the dialog is up before the page starts loading;
		// onPageFinished closes it.
		Log.d(TAG, "加载小菊花");
		showLoadingDialog();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_consumption_product);
		Bundle bundle = this.getIntent().getExtras();

		initView();

		if (bundle != null) {
			// The uuid is appended with no separator, so the passed url must already end where the
			// uuid value belongs.
			URL = bundle.getString("url") + getUuid() + "&client=android";
		}

		Log.d(TAG, "----------机场餐饮(购物) 店铺产品详情 load url---------" + URL);
		activity_airport_consumption_product_webView.loadUrl(URL);
		setWebView();
	}

	public void initView() {
		activity_airport_consumption_product_webView = (WebView) findViewById(R.id.activity_airport_consumption_product_webView);
		activity_airport_consumption_product_top = (RelativeLayout) findViewById(R.id.activity_airport_consumption_product_top);
		activity_airport_consumption_product_back = (ImageView) findViewById(R.id.activity_airport_consumption_product_back);
		activity_airport_consumption_product_text_center = (TextView) findViewById(R.id.activity_airport_consumption_product_text_center);

		Log.d(TAG, "机场餐饮(购物) 店铺产品详情 initView end.");
	}

	private void setWebView() {
		Log.d(TAG, "机场餐饮(购物) 店铺产品详情 setWebView");
		activity_airport_consumption_product_webView.getSettings().setJavaScriptEnabled(true);
		activity_airport_consumption_product_webView.getSettings().setDomStorageEnabled(true);

		WebSettings webSettings = activity_airport_consumption_product_webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认为utf-8

		activity_airport_consumption_product_webView.setWebViewClient(new myWebViewClient());
	}

	/**
	 * Closes the screen when the clicked view is the back image; other ids are ignored.
	 */
	public void airport_consumption_product_click(View v) {
		switch (v.getId()) {
		case R.id.activity_airport_consumption_product_back:
			finish();
			break;
		}
	}

	public class myWebViewClient extends WebViewClient {
		/**
		 * Loads every clicked link in this same WebView instead of handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			Log.d(TAG, "----shouldOverrideUrlLoading()------url:" + url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 取消小菊花
			Log.d(TAG, "取消小菊花开始...");
			// A failed dismiss is tried once more; a second failure is only logged.
			try {
				dismissLoadingDialog();
			} catch (Exception e) {
				Log.i(TAG, "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + e);
				try {
					dismissLoadingDialog();
				} catch (Exception e2) {
					Log.e(TAG, "== 取消小菊花出错了: " + e.toString());
				}
			}
			getTextCenter();// 标题文字由页面的 get_title() 给出
		}

	}

	public void getTextCenter() {
		// evaluateJavascript is asynchronous and its callback runs later on the main thread, so
		// the log line after this call is written first.
		activity_airport_consumption_product_webView.evaluateJavascript("get_title()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				// The result arrives JSON-encoded, e.g. the title Noodle Bar comes back as
				// "\"Noodle Bar\"" and is shown without the quotes; any result containing null or
				// NULL leaves the title unchanged.
				if (!value.contains("null") && !value.contains("NULL")) {
					Log.d(TAG, "back_button_function value=" + value);
					activity_airport_consumption_product_text_center.setText(value.replace("\"", ""));
				}
			}
		});
		Log.d(TAG, "接收了javascript的返回值");
	}

	/**
	 * Reads the "uuid" entry from the private "tulinguuid" preferences; returns null when it was
	 * never stored.
	 */
	public String getUuid() {
		SharedPreferences sp = getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		return uuid;
	}
}

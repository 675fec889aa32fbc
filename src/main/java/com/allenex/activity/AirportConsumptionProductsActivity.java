/*
 * Shows a shop's product list in a WebView and opens tapped products in
 * AirportConsumptionProductActivity. onCreate starts a loading dialog and sets the title from the
 * "name" extra. It builds the address from the "url" extra plus the stored uuid and a client flag,
 * and loads it before setWebView installs myWebViewClient. That client checks every navigation:
 * product links start the detail screen and close this list, while other links stay here. The
 * dialog is closed when a page finishes.
 */
package com.allenex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 机场餐饮(购物) 店铺 产品列表
 */
public class AirportConsumptionProductsActivity extends TulingBaseActivity {
	
	private WebView activity_airport_consumption_products_webView;
	
	private String URL = "";
	
	private RelativeLayout activity_airport_consumption_products_top;
	private ImageView activity_airport_consumption_products_back;
	private TextView activity_airport_consumption_products_text_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "加载小菊花");
		showLoadingDialog();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_consumption_products);
		Bundle bundle = this.getIntent().getExtras();
		
		initView();
		
		if (bundle != null) {
			// Unlike on the detail screen, the title comes from the caller, not from the page.
			activity_airport_consumption_products_text_center.setText(bundle.getString("name"));// 标题显示传入的名称
			URL = bundle.getString("url") + getUuid() + "&client=android"; 
		}
		
		Log.d(TAG, "----------机场餐饮(购物) 产品列表 load url---------" + URL);
		activity_airport_consumption_products_webView.loadUrl(URL);
		setWebView();
	}
	
	public void initView(){
		activity_airport_consumption_products_webView = (WebView) findViewById(R.id.activity_airport_consumption_products_webView);
		activity_airport_consumption_products_top = (RelativeLayout) findViewById(R.id.activity_airport_consumption_products_top);
		activity_airport_consumption_products_back = (ImageView) findViewById(R.id.activity_airport_consumption_products_back);
		activity_airport_consumption_products_text_center = (TextView) findViewById(R.id.activity_airport_consumption_products_text_center);
		
		Log.d(TAG, "机场餐饮(购物) 列表页 initView end.");
	}
	
	private void setWebView() {
		Log.d(TAG, "机场餐饮(购物) 列表页 setWebView");
		activity_airport_consumption_products_webView.getSettings().setJavaScriptEnabled(true);
		activity_airport_consumption_products_webView.getSettings().setDomStorageEnabled(true);

		WebSettings webSettings = activity_airport_consumption_products_webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认为utf-8

		activity_airport_consumption_products_webView.setWebViewClient(new myWebViewClient());
	}
	
	public class myWebViewClient extends WebViewClient{
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			Log.d(TAG, "----shouldOverrideUrlLoading()------url:"+url);
			
			// find() matches anywhere in the url, e.g. ".../shopping/product/42?x=1" matches,
			// while ".../shopping/product/abc" does not.
			Pattern pattern = Pattern.compile("/shopping/product/\\d+");//用Pattern类的matcher()方法来生成一个Matcher对象
			Matcher matcher = pattern.matcher(url);
			
			boolean shouldOverrideUrlLoading = false;
			
			if(matcher.find()){
				Log.d(TAG, "拦截到了,开始显示店铺 餐厅 产品详情页===");
				Intent intent = new Intent(getActivity(), AirportConsumptionProductActivity.class);
				Bundle bundle = new Bundle();
				// Passed unchanged; the detail screen appends the uuid and "&client=android"
				// again.
				bundle.putString("url", url);  // 获取到了 点击的 具体的 产品的  url;
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes the list from the back stack, so pressing back on the detail
				// screen does not return here.
				finish();
				// true tells the WebView that this navigation was handled here.
				shouldOverrideUrlLoading = true;
			}
			
			return shouldOverrideUrlLoading;
		};
		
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
		}
		
	}
	
	/**
	 * Inside myWebViewClient, this refers to the client, so this method supplies the activity used
	 * as the Intent context.
	 */
	public AirportConsumptionProductsActivity getActivity(){
		return this;
	}
	
	public void airport_consumption_products_click(View v){
		switch(v.getId()){
		case R.id.activity_airport_consumption_products_back : 
			finish();
			break;
		}
	}
	
	/**
	 * Same lookup as on the detail screen: the "uuid" entry of the private "tulinguuid"
	 * preferences, or null when absent.
	 */
	public String getUuid() {
		SharedPreferences sp = this.getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		return uuid;
	}
}

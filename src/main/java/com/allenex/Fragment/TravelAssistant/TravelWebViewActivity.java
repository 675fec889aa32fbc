/*
 * Shows one of several pages chosen by the "name" string extra. onCreate sets the title text and,
 * for most names, loads a fixed entry of external_urls into a WebView. For "百宝箱" it instead hides
 * the WebView and adds BaiBaoXiangFragment to a container. Both WebView setup methods run before
 * that choice, setWebviewAttr first and setWebViewNEW second, so for a setting both touch, the
 * second value stays. The Back key steps through the WebView's history before closing, and
 * onDestroy detaches and destroys the WebView.
 */
package com.allenex.Fragment.TravelAssistant;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.travelwebview.BaiBaoXiangFragment;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

/**
 * @desc 按传入的名称显示对应网页,做统一的标题设置和WebView设置
 */
public class TravelWebViewActivity extends TulingBaseActivity{
	private TextView travel_webView_title_textview;
	private WebView travel_webView_webView;
	private TitleBarColor titleBarColor;
	private String titleName = "";//标题栏
	private RelativeLayout travel_webView_title;
	private LinearLayout travel_webview_linear;
	private WebSettings settings;
	private LinearLayout travel_webView_container;
	/**
	 * Used only in the "百宝箱" branch, where it adds the fragment.
	 */
	private FragmentManager manager;
	//要加载网页部分的URL,要放入响应的网址
	private String[] external_urls = {"https://m.ctrip.com/html5/Flight/", "http://car.ctrip.com/", "http://h5.travelapp.example/interface/trips", "http://hotels.ctrip.com/", "没用的字符串,原来给百宝箱用","http://h5.travelapp.example/interface/wikis/"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "== 进入到了 TravelWebViewActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_webview);
		//获得标题栏
		if (titleBarColor == null)  {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(this);

		initView();
		// Must follow initView, since the WebView is looked up there.
		settings = travel_webView_webView.getSettings();
		Bundle bundle = getIntent().getExtras();
		// Without extras no WebView setup runs and nothing loads; the title keeps its layout text.
		if(bundle != null) {
			// Bundle.getString returns null when "name" is absent, and the equals calls below
			// would then throw, so any caller passing extras must include "name".
			titleName = bundle.getString("name");

			//设置WebView
			setWebviewAttr();
			// setWebviewAttr turned built-in zoom controls on; this call turns them off, so they
			// end up off.
			setWebViewNEW();
			// Name to URL: 机票专柜 uses index 0, 机场租车 1, 出行清单 2, 酒店预订 3, 途铃百科 5; index 4 is not read.
			// A name matching no branch leaves the WebView empty.
			if(titleName.equals("机票专柜")){
				travel_webView_title_textview.setText("机票专柜");
				//要加载网页部分
				travel_webView_webView.loadUrl(external_urls[0]);
			}else if(titleName.equals("机场租车")){
				travel_webView_title_textview.setText("机场租车");
				//要加载网页部分
				travel_webView_webView.loadUrl(external_urls[1]);
			}else if(titleName.equals("出行清单")){
				travel_webView_title_textview.setText("出行清单");
				setWebViewForSelf();
				//要加载网页部分
				travel_webView_webView.loadUrl(external_urls[2]);
			}else if(titleName.equals("酒店预订")){
				travel_webView_title_textview.setText("酒店预订");
				//要加载网页部分
				travel_webView_webView.loadUrl(external_urls[3]);
			}else if (titleName.equals("百宝箱")){//百宝箱用的并不是webView,而是其他的东西
				travel_webView_title_textview.setText("百宝箱");
				// The WebView is hidden and the linear layout shown so the fragment placed in
				// travel_webView_container is what appears.
				travel_webview_linear.setVisibility(View.VISIBLE);
				travel_webView_webView.setVisibility(View.GONE);
				manager = getSupportFragmentManager();
				// commit schedules the transaction, so the fragment is attached after onCreate
				// returns, not during this call.
				manager.beginTransaction().add(R.id.travel_webView_container,new BaiBaoXiangFragment()).commit();
			}else if (titleName.equals("途铃百科")){

				travel_webView_title_textview.setText("途铃百科");
				//要加载网页部分
				travel_webView_webView.loadUrl(external_urls[5]);
			}
		}

	}
	/**
	 * @desc 设置WebView的方法
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	@SuppressWarnings("deprecation")
	public void setWebViewNEW() {

		// An exception here is printed and the settings after the failing call are skipped; the
		// activity carries on.
		try {
			//<-----------------------------------------------Obtain Setting
			WebSettings setting = travel_webView_webView.getSettings();
			//-----------------------------------------------Basic Setting---->
			//set Javascript
			setting.setJavaScriptEnabled(true);
			//set zoom button
			setting.setBuiltInZoomControls(false);
			//set can zoom
			setting.setSupportZoom(true);
			//set Application Cache
			setting.setAppCacheMaxSize(8*1024*1024);
			//set Plugin state
			setting.setPluginState(WebSettings.PluginState.ON);
			//set cache mode
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);

			//set RenderPriority High
			setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

			//<----------------------------------------------Obtain New SetWebChromeClient
			travel_webView_webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public boolean onJsAlert(WebView view, String url, String message,
										 JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});
			//---------------------------------------------New SetWebChromeClient---->

			travel_webView_webView.setVerticalScrollbarOverlay(true);
			travel_webView_webView.getSettings().setJavaScriptEnabled(true);
			// Color 0 is fully transparent, so whatever lies behind the WebView shows through
			// until a page paints.
			travel_webView_webView.setBackgroundColor(0);
			travel_webView_webView.setWebChromeClient(new WebChromeClient());
			travel_webView_webView.setWebViewClient(new WebViewClient());

			// Default zoom by density: high uses FAR, medium and low use MEDIUM, and every other
			// density keeps the WebView default.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int densityDpi = dm.densityDpi;
			if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
				travel_webView_webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				travel_webView_webView.getSettings().setDefaultZoom(
						WebSettings.ZoomDensity.MEDIUM);
			} else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
				travel_webView_webView.getSettings().setDefaultZoom(
						WebSettings.ZoomDensity.MEDIUM);
			}
			travel_webView_webView.setOnLongClickListener(new View.OnLongClickListener() {
				// 屏蔽WebView长按事件
				@Override
				public boolean onLongClick(View v) {
					// Returning true marks the long press as consumed, so the WebView's own
					// long-press handling does not run.
					return true;
				}
			});
			travel_webView_webView.setWebViewClient(new WebViewClient() {
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 对WebView进行的相关设置
	 */
	private void setWebviewAttr() {
		WebSettings s = travel_webView_webView.getSettings();
		// Zoom controls and JavaScript are set again in setWebViewNEW, which runs after this
		// method and has the final say.
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSavePassword(true);
		s.setSaveFormData(true);
		s.setJavaScriptEnabled(true);
		// enable navigator.geolocation
		s.setGeolocationEnabled(true);
		s.setDomStorageEnabled(true);
		// Gives the WebView focus so the page can receive key input, such as typing into form
		// fields.
		travel_webView_webView.requestFocus();
		travel_webView_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}
	/**
	 * @desc 出行清单的额外WebView设置,目前为空
	 */
	private void setWebViewForSelf(){
	}
	/**
	 * @desc 初始化界面控件
	 */
	private void initView() {
		travel_webView_title_textview = (TextView) findViewById(R.id.travel_webView_title_textview);
		travel_webView_webView = (WebView) findViewById(R.id.travel_webView_webView);
		travel_webview_linear = (LinearLayout) findViewById(R.id.travel_webview_linear);
		travel_webView_container = (LinearLayout) findViewById(R.id.travel_webView_container);
		travel_webView_title = (RelativeLayout) findViewById(R.id.travel_webView_title);
	}

	/**
	 * @desc 界面的关闭操作,单击事件
	 * @params view 单击的View组件
	 */
	public void travel_webView_click(View view) {
		// Only travel_webView_back is handled; any other view passed here does nothing.
		switch (view.getId()) {
			case R.id.travel_webView_back:
				this.finish();
				break;

			default:
				break;
		}
	}

	/**
	 * @desc 在销毁时的操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//移除并销毁webView
		travel_webview_linear.removeView(travel_webView_webView);
		travel_webView_webView.removeAllViews();
		// Must come last: the WebView is unusable after destroy, so no call on it may follow.
		travel_webView_webView.destroy();
	}
	//返回键,关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; Back with no history finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && travel_webView_webView.canGoBack()) {
			travel_webView_webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		// false hands every key not consumed above to default handling, including Back after
		// finish.
		return false;
	}

}

/*
 * Turns the search query from AirplaneTicketActivity into a page address and shows that page.
 * initData reads the "url" extra, then a background thread requests the base address plus that
 * query, parses the JSON reply and takes result.url. The address goes as message 1 to handler,
 * which sets up and loads the WebView on the main thread, because views may only be touched there.
 * If the reply is empty or lacks the expected fields, nothing is loaded.
 */
package com.allenex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.TitleBarColor;
import com.allenex.utils.WebViewUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票专柜展示页面
 */
public class AirplaneTicketWebViewActivity extends TulingBaseActivity{
	private WebView AirplaneTicket_webView;
	private String url;
	private ImageView airplane_ticket_back;
	private String pageUrl;
	private TitleBarColor titleBarColor;
	/**
	 * Ends with "?" so the query string passed in can be appended directly.
	 */
	private static final String AIRPLANE_TICKET_URL="https://h5.travel.example/interface/redirect_to_ctrips/redirect_to_ticket_counter?";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplane_ticket_web_view);
		
				if (titleBarColor == null) {
					titleBarColor = new TitleBarColor();
				}
				titleBarColor.setTitleBar(this);
		
		initView();
		initData();
	}
	private void initView() {
		AirplaneTicket_webView=(WebView) findViewById(R.id.AirplaneTicket_webView);
		airplane_ticket_back=(ImageView) findViewById(R.id.airplane_ticket_back);
		airplane_ticket_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		Bundle bundle=getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}
		new Thread(){
			public void run() {
				super.run();
				// Blocks this worker thread, not the UI, until the request finishes.
				byte[] b=HttpURLConnHelper.loadByteFromURL(AIRPLANE_TICKET_URL+url);
				if(b!=null&&b.length>0){
				try {
					String resultInfo=new String(b,"utf-8");
					JSONObject response=new JSONObject(resultInfo);
					// getJSONObject and getString throw JSONException when "result" or its "url"
					// is missing, which skips the message and the load.
					JSONObject result=response.getJSONObject("result");
					pageUrl=result.getString("url");
					if(pageUrl!=null){
						Message message=Message.obtain();
						message.what=1;
						message.obj=pageUrl;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				}
			};
		}.start();
	}
	
	/**
	 * Created on the main thread during construction, so handleMessage runs on the main looper.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					pageUrl=(String) msg.obj;
					WebViewUtils.setWebViewNEW(AirplaneTicket_webView,
							AirplaneTicketWebViewActivity.this);
					WebViewUtils.setWebviewAttr(AirplaneTicket_webView,AirplaneTicketWebViewActivity.this);
					AirplaneTicket_webView.loadUrl(pageUrl);
					break;
			}
		};
	};
}

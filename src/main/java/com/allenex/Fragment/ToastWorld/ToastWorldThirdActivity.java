/*
 * Shows the detail page for one spot whose id arrives in the launching intent's extras, and lets
 * the user comment on it, collect it, like it, phone it, navigate to it or share it. onCreate
 * sizes and binds the views, then calls getData, which fetches and parses the page on a worker
 * thread and posts the result to the main-thread handler. The handler fills the header, the
 * WebView body, up to four liker avatars, the like count and the comment list. Collect and like
 * requests also run on worker threads and post their JSON reply as message 5; a 200 status there
 * triggers getData again so the page shows the new counts. The handler, data, list and
 * isZanRefresh are shared between the UI thread and these threads.
 */
package com.allenex.Fragment.ToastWorld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.picasso.Picasso;
import com.allenex.CustomView.CustomCircleImage;
import com.allenex.Fragment.ToastWorld.TakeMeGoing.TakeMeGoingActivity;
import com.allenex.R;
import com.allenex.adapter.ToastThirdContentListViewAdapter;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.ToastWorldThirdDataBean;
import com.allenex.javabean.ToastWorldThirdDataBean.CommentsEntity;
import com.allenex.utils.DataUtils;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen whose click handlers dispatch on view id; the phone, navigation and share actions
 * all read data and do nothing until the first successful load has set it.
 */
public class ToastWorldThirdActivity extends TulingBaseActivity implements
		OnClickListener {
	private TextView toastThirdTitleTextview;
	/**
	 * Spot id from the intent extras; it is appended to the page, like and collect request URLs
	 * and passed on to the comment screen.
	 */
	private String id;
	private LinearLayout toast_third_title;
	private ImageView toastThirdTopImageView;
	private RelativeLayout toast_third_top_image_relative;
	private TextView toastThirdTopName;
	private TextView toastThirdTopAddress;
	private TextView toastThirdTopPrice;
	private LinearLayout toastThirdContentIconLinearlayout;
	private ListView toastThirdContentListView;
	private ScrollView toastThirdContentScrollView;
	private TextView toastThirdContentPraiseCount;
	/**
	 * Body WebView, loaded from the HTML in the spot's content field; it is detached and destroyed
	 * in onDestroy.
	 */
	private WebView thirdContentWebView;
	// 赞数据
	private int result_Zan = 0;
	private String zanMessage;
	private RelativeLayout toast_third_content_webview_parent_relative;
	private CustomCircleImage toast_third_bianji_touxiang_imageView;
	private TitleBarColor titleBarColor;
	/**
	 * Device identifier read from the "tulinguuid" preferences in onCreate; it is null if nothing
	 * was stored there, and it is sent with like and collect requests.
	 */
	private String uuid;
	/**
	 * 第三级界面接口链接的id
	 */
	private static final String THIRD_LEVEL_PAGE = "http://service.example/interface/pin_wei_tian_xia/third_level_page?scenic_spot_id=";

	/**
	 * 收藏接口链接
	 */
	private static final String THIRD_SHOU_CANG_URL = "http://service.example/interface/scenic_spots/collect?";
	/**
	 * 点赞接口链接
	 */
	private static final String THIRD_DIANZAN_URL = "http://service.example/interface/scenic_spots/like?";
	// 数据模型
	private ToastWorldThirdDataBean data;
	// 处理接收到的数据
	private Handler handler = new Handler() {
		// Runs on the thread that created this handler, which is the activity's main thread.
		// Message codes: 1 carries a parsed ToastWorldThirdDataBean, 2 means the reply could not
		// be parsed, 3 means a network failure, and 5 carries the JSON reply of a like or collect
		// request.
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 将消息解析出来
				data = null;
				data = (ToastWorldThirdDataBean) msg.obj;
				toastThirdTitleTextview.setText(data.getScenic_spots()
						.getTitle());
				if (data.getScenic_spots().getImage() != null) {
					Picasso.with(ToastWorldThirdActivity.this)
							.load(data.getScenic_spots().getImage())
							.into(toastThirdTopImageView);
				}

				// 填充“景区名称”
				if (data.getScenic_spots().getTitle() != null) {
					toastThirdTopName.setText(data.getScenic_spots().getName());
				}

				// 填充“景区地址”
				if (data.getScenic_spots().getAddress() != null) {
					toastThirdTopAddress.setText(data.getScenic_spots()
							.getAddress());
				}

				// 填充“景区价格”
				if (data.getScenic_spots().getConsumption() != 0) {
					toastThirdTopPrice.setText(data.getScenic_spots()
							.getConsumption() + "");
				} else {
					toastThirdTopPrice.setText("0");
				}

				if (data.getScenic_spots().getEditer_icon() != ""
						&& data.getScenic_spots().getEditer_icon()
								.contains("http://")) {
					// 填充编辑头像
					Picasso.with(ToastWorldThirdActivity.this)
							.load(data.getScenic_spots().getEditer_icon())
							.into(toast_third_bianji_touxiang_imageView);
				} else {
					toast_third_bianji_touxiang_imageView
							.setImageResource(R.drawable.guide_1);
				}

				// 填充Webview
				String url = null;
				if (data.getScenic_spots().getContent().toString() != null) {
					url = data.getScenic_spots().getContent().toString();
				}

				thirdContentWebView.getSettings().setPluginState(
						WebSettings.PluginState.ON);
				// js启用
				thirdContentWebView.getSettings().setJavaScriptEnabled(true);
				// 启用本地存储（若是不启用，WebView本身并不会保存任何数据）
				thirdContentWebView.getSettings().setDomStorageEnabled(true);
				// 设置可以显示图片
				thirdContentWebView.getSettings().setBlockNetworkImage(false);

				// 填充数据
				thirdContentWebView.loadDataWithBaseURL(
						"http://service.example/", url, "text/html",
						"utf-8", null);

				// Fills at most four avatar slots. With 2 likers, only slots 0 and 1 are loaded
				// and slots 2 and 3 keep what they showed before. With 4 or more likers, the first
				// four are used and any liker without an icon gets the circle_xiaoyuandian
				// placeholder.
				ImageView imageView1 = (ImageView) findViewById(R.id.toast_third_circleImage1);
				ImageView imageView2 = (ImageView) findViewById(R.id.toast_third_circleImage2);
				ImageView imageView3 = (ImageView) findViewById(R.id.toast_third_circleImage3);
				ImageView imageView4 = (ImageView) findViewById(R.id.toast_third_circleImage4);
				ImageView[] imageViews = { imageView1, imageView2, imageView3,
						imageView4 };
				// “赞”头像数据加载
				if (data.getPraise_users().size() < imageViews.length) {
					for (int i = 0; i < data.getPraise_users().size(); i++) {

						if (!TextUtils.isEmpty(data.getPraise_users().get(i)
								.getIcon())) {
							Picasso.with(ToastWorldThirdActivity.this)
									.load(data.getPraise_users().get(i)
											.getIcon()).into(imageViews[i]);
						}
					}
				} else {
					for (int i = 0; i < 4; i++) {
						if (!TextUtils.isEmpty(data.getPraise_users().get(i)
								.getIcon())) {
							Picasso.with(ToastWorldThirdActivity.this)
									.load(data.getPraise_users().get(i)
											.getIcon()).into(imageViews[i]);
						} else {
							imageViews[i]
									.setImageResource(R.drawable.circle_xiaoyuandian);
						}
					}
				}
				// The like count is also stored as the view's tag, so it stays available as a
				// number next to the formatted text.
				int praiseCount = data.getPraise_user_count();
				toastThirdContentPraiseCount.setTag(praiseCount);
				if (praiseCount == 0) {
					toastThirdContentPraiseCount.setText("欢迎您点赞");
				} else {
					toastThirdContentPraiseCount.setText("共赞了"
							+ data.getPraise_user_count() + "次");
				}
				// Clearing before copying keeps the comment list from piling up duplicates when
				// getData reruns after a like or collect.
				list.clear();

				// 将服务器传过来的数据赋值到自己新建的集合中去
				if (data.getComments().size() > 0) {
					for (int i = 0; i < data.getComments().size(); i++) {
						list.add(data.getComments().get(i));
					}
				}
				// A new adapter is built on the shared list each time a load completes.
				ToastThirdContentListViewAdapter listViewAdapter = new ToastThirdContentListViewAdapter(
						ToastWorldThirdActivity.this, list);
				toastThirdContentListView.setAdapter(listViewAdapter);
				listViewAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(ToastWorldThirdActivity.this, "数据解析错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(ToastWorldThirdActivity.this, "网络出错",
						Toast.LENGTH_SHORT).show();
				break;
			// Parses "message" and the numeric "status" out of a like or collect reply. A status
			// of 200 refetches the page and shows the server's message. Any other non-zero status
			// shows a generic error toast.
			case 5:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					zanMessage = obj.getString("message");
					result_Zan = Integer.parseInt(obj.getString("status"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (result_Zan != 0) {
					switch (result_Zan) {
					case 200:
						getData();
						Toast.makeText(ToastWorldThirdActivity.this, zanMessage,
								Toast.LENGTH_SHORT).show();

						break;

					default:
						Toast.makeText(ToastWorldThirdActivity.this, "出错了",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
		}
	};
	/**
	 * Comment entries for the adapter. The handler fills this list only on the main thread, and
	 * only after onCreate has started the first load.
	 */
	private List<CommentsEntity> list = new ArrayList<CommentsEntity>();
	/**
	 * Counts loads in progress so getData can tell a repeat fetch from the first one; it is reset
	 * to 0 and set back to 1 on each repeat.
	 */
	private int isZanRefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toast_world_third);
		if (null == titleBarColor) {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(ToastWorldThirdActivity.this);

		// 获取uuid
		uuid = getSharedPreferences("tulinguuid", Context.MODE_PRIVATE)
				.getString("uuid", null);
		// 顶部标题栏
		toastThirdTitleTextview = (TextView) findViewById(R.id.toast_third_title_textview);

		// 评论，收藏，点赞，电话，导航
		findViewById(R.id.btn_toastWorld_pinglun).setOnClickListener(this);
		findViewById(R.id.btn_toastWorld_shoucang).setOnClickListener(this);
		findViewById(R.id.btn_toastWorld_zan).setOnClickListener(this);
		findViewById(R.id.btn_toastWorld_dianhua).setOnClickListener(this);
		findViewById(R.id.btn_toastWorld_go).setOnClickListener(this);
		toast_third_title = (LinearLayout) findViewById(R.id.toast_third_title);

		// 景区图
		toastThirdTopImageView = (ImageView) findViewById(R.id.toast_third_top_image);
		// The header image is sized to 16:9 using integer division before multiplying. For a width
		// of 1080, 1080/16 = 67, and 67*9 = 603 rather than 607.5.
		int width = DataUtils.getWidth(this);
		DataUtils.getHeight(this);
		RelativeLayout.LayoutParams params_imageview = new RelativeLayout.LayoutParams(
				width, width / 16 * 9);
		toastThirdTopImageView.setLayoutParams(params_imageview);
		// 编辑头像设置高度
		toast_third_bianji_touxiang_imageView = (CustomCircleImage) findViewById(R.id.toast_third_bianji_touxiang_imageView);
		// The container is made taller than the image by half the editor icon's width dimension,
		// so that icon can sit across the image's bottom edge. For a width of 1080 and an icon
		// width of 96, the height is 603 + 48 = 651.
		toast_third_top_image_relative = (RelativeLayout) findViewById(R.id.toast_third_top_image_relative);
		RelativeLayout.LayoutParams params_relative = new RelativeLayout.LayoutParams(
				width, (int) (width / 16 * 9 + getResources().getDimension(
						R.dimen.toast_third_editor_icon_width) / 2));
		toast_third_top_image_relative.setLayoutParams(params_relative);

		// topView中的景区名称
		toastThirdTopName = (TextView) findViewById(R.id.toast_third_top_name);

		// topView中的景区地址
		toastThirdTopAddress = (TextView) findViewById(R.id.toast_third_top_address);

		// topView中的景区价格
		toastThirdTopPrice = (TextView) findViewById(R.id.toast_third_top_price);

		// 赞的头像
		toastThirdContentIconLinearlayout = (LinearLayout) findViewById(R.id.toast_third_content_icon_linearlayout);

		// 评论列表
		toastThirdContentListView = (ListView) findViewById(R.id.toast_third_content_listview);

		// 赞的数据
		toastThirdContentPraiseCount = (TextView) findViewById(R.id.toast_third_content_praise_conunt);

		// 内容界面WebView
		thirdContentWebView = (WebView) findViewById(R.id.third_content_webView);
		// Keeping the WebView unfocusable means it does not take focus when its content loads.
		thirdContentWebView.setFocusableInTouchMode(false);
		thirdContentWebView.setFocusable(false);
		toast_third_content_webview_parent_relative = (RelativeLayout) findViewById(R.id.toast_third_content_webview_parent_relative);

		// ScrollView
		toastThirdContentScrollView = (ScrollView) findViewById(R.id.toast_third_content_scrollview);
		// Requests a scroll back to the top of the page as the screen is set up.
		toastThirdContentScrollView.smoothScrollTo(0, 0);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
		}
		// Starts the first load. If the intent has no extras, id stays null and "null" is appended
		// to the request URL.
		getData();
	}

	/**
	 * 获取数据的方法
	 */
	private void getData() {
		// The network call runs off the main thread, and every outcome reaches the UI only through
		// the handler: 1 on success, 2 on a parse failure, 3 on an empty or null reply.
		new Thread() {
			public void run() {
				super.run();
				// The first call finds 0 and fetches at once. Every later call, such as the
				// refetch after a like status of 200, sleeps one second, resets the counter and
				// then sets it back to 1. So every fetch after the first is delayed by a second.
				if (isZanRefresh != 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isZanRefresh = 0;
				}
				isZanRefresh++;
				byte[] bytes = HttpURLConnHelper
						.loadByteFromURL(THIRD_LEVEL_PAGE + id);
				if (bytes != null && bytes.length > 0) {
					data = new ToastWorldThirdDataBean();
					try {
						data = JsonUtils.getToastWorldThirdData(new String(
								bytes, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (data != null) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = data;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the comment screen for the same id and finishes this one, so going back from
		// comments does not return here.
		case R.id.btn_toastWorld_pinglun:
			// 评论
			Intent intent = new Intent(ToastWorldThirdActivity.this,
					ToastWorldCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_toastWorld_shoucang:

			// The collect reply goes through the same message 5 path as a like, so a 200 status
			// refetches the page here too.
			final String shouCangParams = "uuid=" + uuid + "&scenic_spot_id=" + id;
			new Thread() {
				public void run() {
					super.run();
					byte[] bytes = HttpURLConnHelper.loadByteFromURL(THIRD_SHOU_CANG_URL + shouCangParams);
					// 服务器返回收藏或取消收藏的结果，和赞一样处理
					try {
						// A null reply, a decoding failure or invalid JSON all end up in the catch
						// and are reported as message 3, a network error.
						handler.obtainMessage(5, new JSONObject(new String(bytes, "utf-8"))).sendToTarget();
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
					}
				};
			}.start();
			break;
		case R.id.btn_toastWorld_zan:
			// 赞
			final String zanParams = "scenic_spot_id=" + id + "&uuid=" + uuid;
			new Thread() {
				public void run() {
					super.run();
					byte[] bytes = HttpURLConnHelper
							.loadByteFromURL(THIRD_DIANZAN_URL + zanParams);
					// A null reply is reported as a network error. A reply that is not valid JSON
					// is only logged, and no message is sent for it.
					if (bytes == null) {
						handler.sendEmptyMessage(3);
						return;
					}
					try {
						JSONObject obj = new JSONObject(new String(bytes,
								"utf-8"));
						Message message = Message.obtain();
						message.what = 5;
						message.obj = obj;
						handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				};
			}.start();

			break;
		case R.id.btn_toastWorld_dianhua:
			if (data == null) {
				break;// 数据未加载
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ToastWorldThirdActivity.this);
			// ACTION_DIAL opens the dialer with the number already filled in; the call is placed
			// only if the user confirms there.
			final String phone = data.getScenic_spots().getPhone();
			builder.setTitle("提示").setMessage("拨打:" + phone)
					.setIcon(R.drawable.phone2x)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:" + phone);
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(intent);
						}
					}).setNegativeButton("否", null).create().show();
			break;
		case R.id.btn_toastWorld_go:
			if (data == null) {
				break;// 数据未加载
			}
			Intent takeMeGoingIntent = new Intent(this, TakeMeGoingActivity.class);
			String latitude = data.getScenic_spots().getLatitude();
			String longitude = data.getScenic_spots().getLongitude();
			String address = data.getScenic_spots().getAddress();
			Bundle locationBundle = new Bundle();
			// Coordinates and address are passed only when both coordinates are present. Otherwise
			// the navigation screen is started with an empty bundle.
			if (latitude != null && longitude != null) {
				locationBundle.putString("latitude", latitude);
				locationBundle.putString("longitude", longitude);
				locationBundle.putString("address", address);
			}
			takeMeGoingIntent.putExtras(locationBundle);
			startActivity(takeMeGoingIntent);
			break;

		default:
			break;
		}

	}

	/**
	 * topView中返回、分享按钮监听事件
	 * 
	 * @param view
	 */
	public void click3(View view) {
		// Called for the back and share views in the title bar; it is not attached in onCreate.
		switch (view.getId()) {
		case R.id.toast_third_back:
			// 返回
			finish();
			break;
		case R.id.toast_third_fengxiang:
			// 分享
			showShare();
			break;

		}

	}

	/*************************** 分享 *********************************/
	// 分享
	private void showShare() {
		if (data == null) {
			return;// 数据未加载
		}
		// The QQ title link, the site link and the WeChat link all point at the same share page
		// for this id. The title and image come from the loaded spot.
		ShareSDK.initSDK(ToastWorldThirdActivity.this, "YOUR_SHARESDK_APP_KEY");
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(data.getScenic_spots().getTitle());
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://service.example/interface/wechats?id=" + id);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://service.example/interface/wechats?id=" + id);
		// 分享内容的图片地址
		oks.setImageUrl(data.getScenic_spots().getImage());
		// url微信朋友圈、微信好友和人人网点击后的跳转链接
		oks.setUrl("http://service.example/interface/wechats?id=" + id);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		oks.show(ToastWorldThirdActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁webView
		toast_third_content_webview_parent_relative
				.removeView(thirdContentWebView);
		thirdContentWebView.removeAllViews();
		thirdContentWebView.destroy();
	}
}

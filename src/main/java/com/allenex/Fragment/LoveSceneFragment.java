/*
 * Shows a scrolling page for one city: an image carousel with page dots, a topic grid and two spot
 * lists, and each tap opens another activity. onCreateView shows a progress dialog and wires the
 * views. initData then settles on a city, either from a location-based init request or from the
 * field defaults, and posts code 5 to the handler. The handler then calls FillGridView, whose
 * worker thread downloads and parses the page and posts code 1, 2 or 3 back to the handler, where
 * code 1 rebuilds every section. Pull-to-refresh and the city picker result call FillGridView
 * again with urlParams, which holds the current city. A timer thread posts code 4 every five
 * seconds to advance the carousel; each new timer first interrupts the previous one.
 */
package com.allenex.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.allenex.Constans.PageUrls;
import com.allenex.CustomView.CustomScrollView;
import com.allenex.Fragment.ToastWorld.ToastSearchGoodsActivity;
import com.allenex.Fragment.ToastWorld.ToastWorldSecondActivity;
import com.allenex.Fragment.ToastWorld.ToastWorldThirdActivity;
import com.allenex.Fragment.ToastWorld.searchList.ToastSearchCityActivity;
import com.allenex.R;
import com.allenex.adapter.ToastFirstGridViewAdapter;
import com.allenex.adapter.ToastFirstListViewAdapter;
import com.allenex.adapter.ToastFirstListViewAdapterSpecial;
import com.allenex.adapter.ToastViewPagerAdapter;
import com.allenex.javabean.ToastWorldDataBean;
import com.allenex.utils.AndroidUtil;
import com.allenex.utils.DataUtils;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoveSceneFragment extends Fragment{

	private static final String TAG = "LoveSceneFragment";
	/**
	 * Page data is requested as FIRST_LEVEL_PAGE + urlParams + getUuid() + the lon and lat query
	 * pairs.
	 */
	private static final String FIRST_LEVEL_PAGE="http://h5.travel.example/interface/pin_wei_tian_xia/first_level_page?";
	/**
	 * Ends with "uuid=" so the stored uuid can be appended directly; only its city_id part is
	 * rewritten, in case 5 and in onActivityResult.
	 */
	private String urlParams="city_id=1&mold=1&uuid=";
	/**
	 * Defaults used when there are no arguments or the init request fails; the init thread and
	 * case 5 overwrite them, and the city picker receives them.
	 */
	private String city_id="1";
	private String city_name="北京"; 
	/**
	 * Coordinates come as strings from the fragment arguments and stay empty when there are none.
	 */
	private String lat="";
	private String lon="";
	private CustomScrollView scrollView;// 自定义scrollView
	private ViewPager sceneViewPager; // viewpager
	private LinearLayout sceneViewPagerPoints;// 圆点
	private List<View> bannerViews; // viewpager的页面
	private View[] dots;// 存放点点的视图容器
	private GridView sceneGridView;// 自定义gridview
	private ListView sceneListViewLove;// 自定义listView;
	private ListView sceneListViewNewest;
	private ToastWorldDataBean data; // bean
	private TextView sceneDingWeiTextView;
	private RelativeLayout scene_Framlayout_ViewPager;
	/**
	 * Screen width from DataUtils; the carousel height is width_relative / 16 * 9 in integer
	 * steps, e.g. 1080 gives 1080 / 16 = 67, then 67 * 9 = 603.
	 */
	private int width_relative;
	/**
	 * Current carousel timer thread, replaced on each initTime call and interrupted in
	 * onDestroyView.
	 */
	private Thread thread;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ImageButton backTop;
	/**
	 * Display height in pixels, passed to both list adapters.
	 */
	private int height;
	/**
	 * Created with the main looper, so the worker threads below post here and every view update
	 * runs on the UI thread. Codes in what: 1 parsed page data in obj, 2 empty or failed download,
	 * 3 JSON the parser rejected, 4 carousel tick, 5 city to load (located or default) as
	 * "city_id,city_name".
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
	
					// The field is assigned only here, on the main thread; the worker thread uses
					// its own local of the same name.
					data = (ToastWorldDataBean) msg.obj;
					
					// 取消进度条
					dismissDialog();
					// Old dots and the old page list are dropped so a reload or city change
					// doesn't append to the previous carousel.
					sceneViewPagerPoints.removeAllViews();
					bannerViews = new ArrayList<View>();
					
					if(data.getAdvertisement().size()>0){
					
						bannerViews.clear();
						
						// One dot per advertisement, indexed like bannerViews.
						dots = new View[data.getAdvertisement().size()];
						
		
						sceneViewPager.setVisibility(View.VISIBLE);
						
						// A single page gets no timer of its own.
						if(data.getAdvertisement().size()>1){
							// 设置时间自动播放
							initTime(true);
						}
						
						// 底下的原点点
						for (int j = 0; j < data.getAdvertisement().size(); j++) {
							// Each page is inflated with no parent and sized width × width/16*9 to
							// match the pager set up in initView.
							View view = LayoutInflater.from(getActivity())
									.inflate(R.layout.fragment_toast_world_view_pager, null);
							ImageView imageView = (ImageView) view
									.findViewById(R.id.toast_ViewPager_image);
							RelativeLayout.LayoutParams params_image = new RelativeLayout.LayoutParams(
									width_relative, width_relative / 16 * 9);
							imageView.setLayoutParams(params_image);
							Picasso.with(getActivity()).load(data.getAdvertisement().get(j).getImage()).into(imageView);
							bannerViews.add(view);
							View dot = new View(getActivity());// 每循环一次实例一个点点。
							dot.setBackgroundResource(R.drawable.dot_bg);
							// Dots are square, sized from a dimension resource; every dot after
							// the first gets a 20 px left gap.
							int dotSize = (int) getResources().getDimension(
									R.dimen.tuling_kongjian_width_8);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									dotSize, dotSize);
							if (j == 0) {
								params.leftMargin = 0; // 第一个点点不需要设置左边距
								dot.setLayoutParams(params);
								sceneViewPagerPoints.addView(dot);
							} else {
								params.leftMargin = 20;
								dot.setLayoutParams(params);
								sceneViewPagerPoints.addView(dot);
							}
							dots[j] = dot;// 把这个画好的点加入到点点容器里面。
						}
		
						// A fresh adapter over the new page list replaces the previous one on
						// every load.
						ToastViewPagerAdapter adapter = new ToastViewPagerAdapter(bannerViews);
						sceneViewPager.setAdapter(adapter);
						// 告诉adapter适配器数据可能发生了变化。
						adapter.notifyDataSetChanged();
						sceneViewPager.setCurrentItem(0);// 设置默认在第一页
						// A disabled dot marks the current page. onPageSelected re-enables every
						// dot and disables only the selected one, so dots and bannerViews must stay the
						// same length.
						dots[0].setEnabled(false);// 初始化状态
						sceneViewPager
								.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
									@Override
									public void onPageSelected(int position) {
										// Stores the swiped-to page so the next timer tick
										// continues from there.
										currentPage = position;
										// 所有圆点恢复默认，再选中当前页的圆点
										for (int i = 0; i < bannerViews.size(); i++) {
											dots[i].setEnabled(true);
										}
										dots[currentPage].setEnabled(false);
									}
		
									@Override
									public void onPageScrolled(int arg0, float arg1,
											int arg2) {
										// 这里没啥用。
									}
		
									@Override
									public void onPageScrollStateChanged(int arg0) {
										// 不作操作
		
									}
		
								});
					}else{
						sceneViewPager.setVisibility(View.GONE);
						// With false the new thread's loop never runs, so this call only
						// interrupts the running carousel thread.
						initTime(false);
					}
					
					// 特色专题
					if (data.getSpecial_topic() != null) {
						// Clearing first keeps repeated loads from duplicating topics; the click
						// listener reads from this same list by position.
						specialTopics.clear();// 1.先清空  2.再添加
						for (int i = 0; i < data.getSpecial_topic().size(); i++) {
							specialTopics.add(data.getSpecial_topic().get(i));
						}
						ToastFirstGridViewAdapter adapter = new ToastFirstGridViewAdapter(getActivity(),specialTopics);
						sceneGridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						sceneGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> parent,
											View view, int pos, long id) {
										// Ids are passed as strings by appending "", so the
										// receiving activity reads them with getString.
										Intent intent = new Intent(getActivity(),ToastWorldSecondActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString(
												"city_id",
												specialTopics.get(pos).getCity_id()+ "");
										bundle.putString(
												"topic_id",
												specialTopics.get(pos).getId()+ "");
										bundle.putString(
												"topic_title",
												specialTopics.get(pos).getTitle());
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
					}
		
					// 本周人气热点
					if (data.getBen_zhou_ren_qi() != null) {
						// Same clear-then-copy as the topics, so list positions in the click
						// handler match the adapter.
						benZhouRenQiSpots.clear();
						for (int i = 0; i < data.getBen_zhou_ren_qi().size(); i++) {
							benZhouRenQiSpots.add(data.getBen_zhou_ren_qi().get(i));
						}
						// This adapter also gets the handler, the current page URL and the screen
						// height.
						ToastFirstListViewAdapterSpecial myListViewAdapter = new ToastFirstListViewAdapterSpecial(benZhouRenQiSpots,getActivity(),FIRST_LEVEL_PAGE+urlParams+getUuid()+"&lon="+lon+"&lat="+lat,handler,height);
						sceneListViewLove.setAdapter(myListViewAdapter);
						myListViewAdapter.notifyDataSetChanged();
						sceneListViewLove.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
										Intent intent = new Intent(getActivity(),ToastWorldThirdActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("id", benZhouRenQiSpots.get(position).getId()+ "");
										intent.putExtras(bundle);
										startActivity(intent);
									}
		
								});
					}
					// 每日搜罗
					if (data.getMei_ri_sou_luo() != null) {
						// Cleared and refilled like the other sections so positions match the
						// adapter built next.
						meiRiSouLuoSpots.clear();
						for (int i = 0; i < data.getMei_ri_sou_luo().size(); i++) {
						meiRiSouLuoSpots.add(data.getMei_ri_sou_luo().get(i));
						}
						ToastFirstListViewAdapter adapter = new ToastFirstListViewAdapter(getActivity(),meiRiSouLuoSpots,handler,FIRST_LEVEL_PAGE+urlParams+getUuid()+"&lon="+lon+"&lat="+lat,height);
						sceneListViewNewest.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						sceneListViewNewest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView,	View view, int position, long id) {
										Intent intent = new Intent(getActivity(),ToastWorldThirdActivity.class);
										// The bundle merged next stores "id" again as a String
										// under the same key, so the receiver sees the string
										// form.
										intent.putExtra("id",meiRiSouLuoSpots.get(position).getId());
										Bundle bundle = new Bundle();
										bundle.putString("id",meiRiSouLuoSpots.get(position).getId() + "");
										intent.putExtras(bundle);
										startActivity(intent);
									}
		
								});
					}
					// 关闭加载的啊小菊花
					pullToRefreshScrollView.onRefreshComplete();
					break;
				case 2:
					// 下载数据空
					dismissDialog();
					// Failure paths also close the dialog and the pull indicator, so the page
					// never stays stuck loading.
					pullToRefreshScrollView.onRefreshComplete();
					AndroidUtil.toast(getActivity(), "下载数据为空", Toast.LENGTH_SHORT);
					break;
				case 3:
					// 解析数据异常
					dismissDialog();
					pullToRefreshScrollView.onRefreshComplete();
					AndroidUtil.toast(getActivity(), "数据解析异常", Toast.LENGTH_SHORT);
					break;
				case 4:
					// Post-increment shows page currentPage and then advances it. With 3 pages and
					// currentPage 4 this selects page 1 and leaves currentPage at 5. The size check
					// keeps the modulo from dividing by zero when there are no pages. Swipes reset
					// currentPage in onPageSelected.
					int curpage = bannerViews.size() == 0?0:currentPage++ % bannerViews.size();
					sceneViewPager.setCurrentItem(curpage);
					break;
				case 5:
					// Expects "city_id,city_name", e.g. "1,北京" gives id "1" and name "北京"; a
					// string without a comma would throw at index 1.
					String city = (String) msg.obj;
					city_name = city.split(",")[1];
					city_id = city.split(",")[0];
					sceneDingWeiTextView.setText(city_name);
					// Keeps urlParams in step with the city so later pulls reload the same city.
					urlParams="city_id="+city_id+"&mold=1&uuid=";
					FillGridView(FIRST_LEVEL_PAGE+urlParams+getUuid()+"&lat="+lat+"&lon="+lon);
					break;
			}
		}
	};
	private List<ToastWorldDataBean.SpecialTopicEntity> specialTopics = new ArrayList<ToastWorldDataBean.SpecialTopicEntity>(); // 特色专题
	private List<ToastWorldDataBean.BenZhouRenQiEntity> benZhouRenQiSpots = new ArrayList<ToastWorldDataBean.BenZhouRenQiEntity>(); // 每周人气
	private List<ToastWorldDataBean.MeiRiSouLuoEntity> meiRiSouLuoSpots = new ArrayList<ToastWorldDataBean.MeiRiSouLuoEntity>();// 每日
	private int currentPage = 0;// 当前轮播页
	private ProgressDialog progDialog = null;// 进度条

	@TargetApi(23)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.d(TAG, "途有好玩...");
		final View view = inflater.inflate(R.layout.fragment_love_scene, container, false);
		// The dialog must exist before showDialog; dismissDialog later closes it from the handler.
		progDialog = new ProgressDialog(getActivity());
		// 加载进度条
		showDialog();

		// Views are bound before initData, and messages posted to the main-thread handler run only
		// after onCreateView returns, so every view the handler touches is already set, including
		// the pull view bound in refresh.
		initView(view);// 初始化布局
		initData();// 用户服务器定位过来获取初始化数据
		refresh(view);// 刷新数据
		return view;
	}

	/**
	 * 描述：初始化刷新方法.
	 *
	 */
	private void refresh(View view) {
		pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scene_first_putorefresh_scrollview);
		// Pulling only from the top; the content stays scrollable while a refresh runs.
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        

        //刷新
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // The pull header shows the date and time of this refresh as its last-updated
                // label.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                /** 请求网路数据  需刷新   */
                FillGridView(FIRST_LEVEL_PAGE + urlParams + getUuid() + "&lon=" + lon+ "&lat=" + lat);

            }
        });
		
	}

	/**
	 * 描述：用于定位获取初始化数据.
	 *
	 */
	private void initData() {
		Bundle bundle = getArguments();
		// Without arguments, or when the init request fails, the field defaults' city is loaded.
		if (bundle != null) {
			// Either value may be null when the arguments lack the key; the URL check below covers
			// that.
			lon = bundle.getString("lon");
			lat = bundle.getString("lat");
			
			Log.d(TAG, "==initData()===发送init请求...");
			new Thread() {
				@Override
				public void run() {
					super.run();
					Log.d(TAG, "get_init_data()===init请求url===" + PageUrls.INIT_URL
							+ "?uuid=" + getUuid() + "&client=android&lon="
							+ lon + "&lat=" + lat);

					String url = PageUrls.INIT_URL
							+ "?uuid=" + getUuid() + "&client=android&lon="
							+ lon + "&lat=" + lat;
					
					// With missing or zero coordinates the init request is sent without location.
					if("0.0".equals(lon)||"0.0".equals(lat)||lon==null||lat==null){
						url = PageUrls.INIT_URL
								+ "?uuid=" + getUuid() + "&client=android";
					}

					// Blocking download, so it runs on this worker thread; null means the request
					// failed.
					byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);

					if (bytes != null) {
						try {
							// Expects an object whose "result" holds "current_city" and "city_id";
							// a missing key throws JSONException and falls through to the default
							// message.
							JSONObject result = new JSONObject(new String(bytes, "utf-8")).getJSONObject("result");
							Log.d(TAG, "==initData()===开始设置定位城市");
							city_name = result.getString("current_city");
							city_id = result.getString("city_id");
							
					        Message msg = Message.obtain();
					        msg.what = 5;
					        msg.obj = city_id+","+city_name;
					        handler.sendMessage(msg);
							Log.d(TAG, "==initData()===定位城市结束 city_name:"+city_name+"===city_id:"+city_id);
							// Returning skips the fallback message below, so exactly one code 5 is
							// sent per init request.
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// Reached on a failed download or parse; whatever city is in the fields is
					// loaded instead.
					handler.obtainMessage(5, city_id+","+city_name).sendToTarget();// init失败,加载默认城市

				}
			}.start();
		} else {
			// No arguments: load the default city without any init request.
			handler.obtainMessage(5, city_id+","+city_name).sendToTarget();
		}
	}

	/**
	 * 描述：初始化布局.
	 *
	 * @param view
	 *            the view
	 */
	private void initView(final View view) {
		WindowManager windowManager=(WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display=windowManager.getDefaultDisplay();
		
	
		// Deprecated Display size, used only to pass a height to the list adapters.
		height=display.getHeight();
		
		sceneViewPager = (ViewPager) view.findViewById(R.id.scene_viewPager);
		width_relative = DataUtils.getWidth(getActivity());
		sceneViewPager = (ViewPager) view.findViewById(R.id.scene_viewPager);
		// The 16:9 size computed here is shared by the pager and its container, and matches the
		// page images built in case 1.
		RelativeLayout.LayoutParams params_viewpager = new RelativeLayout.LayoutParams(width_relative, width_relative/16*9);
		sceneViewPager.setLayoutParams(params_viewpager);
		
		scene_Framlayout_ViewPager = (RelativeLayout) view.findViewById(R.id.scene_Framlayout_ViewPager);
		// Gives the container the same size as the pager.
		scene_Framlayout_ViewPager.setLayoutParams(params_viewpager);

		sceneViewPagerPoints = (LinearLayout) view.findViewById(R.id.scene_viewPager_points);

		// 设置viewpager可以获得焦点
		sceneViewPager.setFocusable(true);
		sceneViewPager.setFocusableInTouchMode(true);
		sceneViewPager.requestFocus();
		sceneViewPagerPoints = (LinearLayout) view.findViewById(R.id.scene_viewPager_points);
		// 自定义gridView
		sceneGridView = (GridView) view.findViewById(R.id.scene_customGridView);
		sceneListViewLove = (ListView) view.findViewById(R.id.scene_customListView_love);
		sceneListViewNewest = (ListView) view.findViewById(R.id.scene_customListView_newest);
		// 滚动Scrollview
		scrollView = (CustomScrollView) view.findViewById(R.id.scene_scrollview);
		backTop = (ImageButton) view.findViewById(R.id.scene_back_top);
		// Starts the page at the top.
		scrollView.smoothScrollTo(0, 0);
		// 实例化一个自定义的回调方法
		scrollView.setScrollListener(backTop);
		
		// 搜索栏
		final ImageButton imageView = (ImageButton)view.findViewById(R.id.toast_search_goods_edittext_layout_imageview);
		final EditText editText = (EditText) view.findViewById(R.id.toast_search_goods_edittext_layout_edittext);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent( getActivity()  , ToastSearchGoodsActivity.class);
				Bundle bundle = new Bundle();
				// Typed text goes to the search screen with mold "1", the same mold value sent in
				// urlParams.
				bundle.putString("content",editText.getText().toString());
				bundle.putString("mold", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		sceneDingWeiTextView = (TextView) view.findViewById(R.id.scene_first_city_textview);
		sceneDingWeiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( getActivity() , ToastSearchCityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("city_id",city_id);
				bundle.putString("city_name",city_name);
				intent.putExtras(bundle);
				// Request code 2 is the one onActivityResult handles.
				startActivityForResult(intent,2);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// 城市选择页面的回调
		if (resultCode == Activity.RESULT_OK && resultData != null) {
			// Assumes the result intent carries extras; either value may still be null.
			String cityName = resultData.getExtras().getString("city_name");
			String cityId = resultData.getExtras().getString("city_id");
			switch (requestCode) {
				case 2:
					if (cityName != null) {
						// A new name clears the shown data and updates the label; the sections
						// keep their old content until the reload arrives.
						data = null;
						sceneDingWeiTextView.setText(cityName);
					}
					if (cityId != null) {
						// Only urlParams changes here; the city_id and city_name fields keep their
						// earlier values.
						urlParams = "city_id=" + cityId + "&mold=1&uuid=";
						Log.i("haha", "-------------url_scene222" + FIRST_LEVEL_PAGE+ urlParams);
						FillGridView(FIRST_LEVEL_PAGE+ urlParams+getUuid()+"&lon="+lon+"&lat="+lat);
					}
					break;
			}
		}
	}

	// 显示进度条
	public void showDialog(){
		// Cancelable, so the user can close the spinner with back before any data arrives.
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在加载数据");
		progDialog.show();
	}

	// 隐藏进度条
	public void dismissDialog() {
		// Guards against dismissing before onCreateView has created the dialog.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 描述：网络获取数据.
	 *
	 * @param url
	 *            the url
	 */
	private void FillGridView(final String url) {
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread and never touches views; every outcome reaches the UI
				// through a handler message.
				byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);
				// 如果返回数据不为空 进行解析
				if (bytes != null && bytes.length > 0) {
					// 封装到Json对象中 进行解析
					try {
						String jsonData = new String(bytes, "utf-8");
						// json解析
						ToastWorldDataBean data = JsonUtils.getToastWorldData(jsonData);// data字段只在主线程的case 1里赋值
						// 不为空 解析成功
						if (data != null) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = data;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					// 下载数据出错
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	// 轮播定时器，每5秒切换一页
	private void initTime(final boolean autoPlay){
		// Interrupting before starting a replacement keeps only the newest timer ticking.
		if (thread != null) {
			thread.interrupt();// 停止上一个轮播线程
		}
		thread = new Thread() {
			@Override
			public void run() {
				// An interrupt ends the loop, which otherwise keeps going because autoPlay cannot
				// change.
				while (autoPlay) {
					try {
						// Five-second period between carousel advances.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
					// Code 4 moves the pager on the main thread.
					handler.sendEmptyMessage(4);
				}
			}
		};
		thread.start();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timer so it no longer posts ticks to a pager whose view is gone.
		if (thread != null) {
			thread.interrupt();// 停止广告轮播
		}
	}

	// 利用sharedPreferences 存取uuid
	private String getUuid() {
		// Needs an attached activity; returns null when no uuid has been saved under "uuid".
		SharedPreferences tulinUuid = getActivity().getSharedPreferences("tulinguuid",Context.MODE_PRIVATE);
		return tulinUuid.getString("uuid", null);
	}

}

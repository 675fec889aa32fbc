/*
 * Builds a city-based listing page from one JSON page fetched over HTTP: a banner carousel with
 * page dots, a grid of special topics and two lists of spots. onCreateView shows a progress dialog
 * and binds the views. initData then settles the city on a worker thread, or takes the default,
 * and posts message 5. The handler turns that message into a page URL, and FillGridView downloads
 * and parses it on another worker thread, posting message 1, 2 or 4 back. Pull-to-refresh, the
 * city picker result and message 5 all rebuild the URL from urlParams, getUuid(), lon and lat and
 * run FillGridView again. Views are touched only on the handler's thread, and initView must run
 * before any message is handled, since every handler case uses the views it binds.
 */
package com.allenex.Fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.adapter.ToastFirstGridViewAdapter;
import com.allenex.adapter.ToastFirstListViewAdapter;
import com.allenex.adapter.ToastFirstListViewAdapterSpecial;
import com.allenex.adapter.ToastViewPagerAdapter;
import com.allenex.javabean.InitDataBean;
import com.allenex.javabean.ToastWorldDataBean;
import com.allenex.utils.AndroidUtil;
import com.allenex.utils.DataUtils;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a MainActivity, because onResume casts getActivity() to that type.
 */
public class ToastWorldFragment extends Fragment {
    private ViewPager toastViewPager;
    /**
     * Screen width in pixels from DataUtils; it sets the width of the banner pager, its frame and
     * every banner image, and their height is derived from it.
     */
    private int width_relative;//屏幕宽
    private int height;//广告条高
    private List<View> bannerViews;
    private LinearLayout toastViewPagerPoints;//存放底部的点点
    private GridView toastGridView;//期刊专区--专题
    private ListView toastListViewLove;//热门推荐--最爱
    private ListView toastListViewNewest;//最新
    private ToastWorldDataBean data;//初始化数据实体类
    /**
     * Index of the banner page last selected by a swipe or advanced by a carousel tick; message 3
     * reads it and then increments it.
     */
    private int currentPage;
    /**
     * The running carousel thread. initTime interrupts it before replacing it, and onDestroyView
     * interrupts it to stop its tick loop once the view is gone.
     */
    private Thread thread;
    /**
     * Holds one dot per advertisement, indexed like the banner pages; the dot that is disabled
     * marks the current page.
     */
    private View dots[];//广告条底部的点点

    private PullToRefreshScrollView pullToRefreshScrollView;

    private RelativeLayout toast_relative;

    private ImageButton backTop;//返回顶部
    private CustomScrollView scrollView;//滑动的ScrollView

    /**
     * Message 5 and onActivityResult rebuild this in the same shape when the city changes, so the
     * uuid can always be appended right after it.
     */
    private String urlParams = "city_id=1" + "&mold=0&uuid=";//北京默认的
    /**
     * Both stay empty strings when the fragment has no arguments, so URLs then carry "&lon=&lat=";
     * if the arguments lack a key, initData stores null and concatenation writes "null".
     */
    private String lat = "";//维度
    private String lon = "";//经度
    /**
     * This default id and name go into message 5 when there are no arguments or the init request
     * fails; message 5 then writes the resolved pair back into these fields.
     */
    private String city_id = "1";//城市id
    private String city_name = "北京";//城市名称

    private RelativeLayout toast_Framlayout_ViewPager;//定义RelativeLayout

    // 期刊专区/热门推荐 /最爱/最新 主题地址
    private static final String FIRST_LEVEL_PAGE = "http://h5.app.example/interface/pin_wei_tian_xia/first_level_page?";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toast_world, container, false);
        Log.d("ToastWorldFragment", "途有好吃...onCreateView()");
        // The dialog is created before showDialog, which uses it without a null check.
        // dismissDialog runs once the first load ends in case 1, 2 or 4.
        progDialog = new ProgressDialog(getActivity());
        showDialog();
        // Views must be bound before any handler message runs, since message 5 sets the city label
        // and every load fills the pager, grid and lists.
        initView(view);
        initDataInfo(view);
        // Registering lets EventBus deliver each posted InitDataBean to onEventMainThread on the
        // main thread; onDestroy undoes this.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * 填充数据
     *
     * @param view 整个view
     */
    private void initDataInfo(View view) {
        // Both branches of initData post message 5 instead of loading directly, so the first
        // download starts only when the handler processes that message.
        initData();
        Log.d("ToastWorldFragment", "===city_id===" + city_id);
        refresh(view);//刷新

    }

    /**
     * 刷新
     */
    private void refresh(View view) {
        // Only a pull from the top triggers a refresh, scrolling stays possible while the
        // indicator shows, and handler cases 1, 2 and 4 call onRefreshComplete to hide it.
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.toast_first_putorefresh_scrollview);
        pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The last-updated label shows the date and time of this pull in abbreviated,
                // locale-formatted form.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // urlParams always ends in "uuid=", so appending getUuid() fills in that value.
                FillGridView(FIRST_LEVEL_PAGE + urlParams + getUuid() + "&lon=" + lon + "&lat=" + lat);//重新加载数据
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        width_relative = DataUtils.getWidth(getActivity());
        //广告条
        toastViewPager = (ViewPager) view.findViewById(R.id.toast_viewPager);
        // Integer division runs before the multiplication, so the height is about 16:9 of the
        // width: a width of 1080 px gives 1080 / 16 = 67, times 9 = 603 px, not 607.5.
        RelativeLayout.LayoutParams params_viewpager = new RelativeLayout.LayoutParams(width_relative, width_relative / 16 * 9);
        toastViewPager.setLayoutParams(params_viewpager);
        //设置布局的宽高和设置上相同
        toast_Framlayout_ViewPager = (RelativeLayout) view.findViewById(R.id.toast_Framlayout_ViewPager);
        // The frame around the pager reuses the same params object, so both get exactly the same
        // width and height.
        toast_Framlayout_ViewPager.setLayoutParams(params_viewpager);

        toastViewPager.setFocusable(true);
        toastViewPager.setFocusableInTouchMode(true);
        toastViewPager.requestFocus();

        toastViewPagerPoints = (LinearLayout) view.findViewById(R.id.toast_viewPager_points);//广告条底部的原点
        toastGridView = (GridView) view.findViewById(R.id.toast_customGridView);
        toastListViewLove = (ListView) view.findViewById(R.id.toast_customListView_love);
        toastListViewNewest = (ListView) view.findViewById(R.id.toast_customListView_newest);

        backTop = (ImageButton) view.findViewById(R.id.toast_back_top);
        scrollView = (CustomScrollView) view.findViewById(R.id.toast_scrollview);

        scrollView.smoothScrollTo(0, 0);

        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setScrollListener(backTop);
        //搜索框
        final ImageButton imageView = (ImageButton) view.findViewById(R.id.toast_search_goods_edittext_layout_imageview);
        final EditText editText = (EditText) view.findViewById(R.id.toast_search_goods_edittext_layout_edittext);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the typed text, an empty string if nothing was typed,
                // and mold "0", the same mold value that urlParams sends.
                Intent intent = new Intent(getActivity(), ToastSearchGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", editText.getText().toString());
                bundle.putString("mold", "0");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        toastDingWeiText = (TextView) view.findViewById(R.id.button_title_right);//默认定位

        toastDingWeiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the only code onActivityResult acts on; the current city id
                // and name go along as string extras.
                Intent intent = new Intent(getActivity(), ToastSearchCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("city_id", city_id);
                bundle.putString("city_name", city_name);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }

    private TextView toastDingWeiText;
    /**
     * Set by the first non-null InitDataBean and never reset, so later events and later onResume
     * calls skip the logging.
     */
    boolean isLocationInitialized = false;

    @Override
    public void onResume() {
        super.onResume();

        // The bean MainActivity already holds goes through the same method EventBus calls, so the
        // flag is set whether the bean arrives as an event or is already present on resume.
        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            InitDataBean initDataBean = mainActivity.getInitData();
            if (initDataBean != null) {
                onEventMainThread(initDataBean);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An interrupt during Thread.sleep makes the carousel loop return, so no more ticks reach
        // toastViewPager through the handler.
        if (thread != null) {
            thread.interrupt();//停止广告轮播
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // EventBus keeps a reference to every registered subscriber, so without this call the
        // fragment would keep receiving events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 finds this method by its name and parameter type and calls it on the main thread
     * for each posted InitDataBean.
     */
    public void onEventMainThread(InitDataBean initDataBean) {
        if (initDataBean != null && !isLocationInitialized) {
            isLocationInitialized = true;
            Log.d("ToastWorldFragment", "====onEventMainThread===");
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The arguments may carry "lon" and "lat"; with no arguments, nothing is requested and the
        // default city goes straight to message 5.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lon = bundle.getString("lon");
            lat = bundle.getString("lat");
            Log.d("ToastWorldFragment", "==initData()===发送init请求...");

            // The init request runs on a worker thread because the network call blocks, and every
            // path through run() posts exactly one message 5.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.d("ToastWorldFragment", "get_init_data()===init请求url===" + PageUrls.INIT_URL + "?uuid=" + getUuid() + "&client=android&lon=" + lon + "&lat=" + lat);
                    String url = PageUrls.INIT_URL + "?uuid=" + getUuid() + "&client=android&lon=" + lon + "&lat=" + lat;

                    // When either coordinate is missing or equals "0.0", the URL is rebuilt with
                    // only uuid and client.
                    if ("0.0".equals(lon) || "0.0".equals(lat) || lon == null || lat == null) {
                        url = PageUrls.INIT_URL + "?uuid=" + getUuid() + "&client=android";
                    }
                    byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);
                    if (bytes != null) {
                        JSONObject jsonObject = null;
                        try {
                            // The response is decoded as UTF-8 and must be a JSON object that
                            // contains a "result" object.
                            jsonObject = new JSONObject(new String(bytes, "utf-8"));//总返回的数据---JsonObject
                            JSONObject json_key_result = jsonObject.getJSONObject("result");//获取result值---JsonOject
                            Log.d("ToastWorldFragment", "==initData()===开始设置定位城市");
                            // Both keys must be present under "result". A missing key throws
                            // JSONException, and message 5 below then loads the default city.
                            city_name = json_key_result.getString("current_city");
                            city_id = json_key_result.getString("city_id");
                            Message msg = Message.obtain();
                            msg.what = 5;
                            // The id and the name are joined with a comma in that order; message 5
                            // splits them back, so "1,北京" yields id "1" and name "北京".
                            msg.obj = city_id + "," + city_name;
                            handler.sendMessage(msg);
                            Log.d("ToastWorldFragment", "==initData()===定位城市结束 city_name:" + city_name + "===city_id:" + city_id);
                            // Returning here skips the fallback below, so a successful parse posts
                            // only this one message 5.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.obtainMessage(5, city_id + "," + city_name).sendToTarget();//init失败,加载默认城市
                }
            }.start();
        } else {
            // Even though it is sent on the main thread, the message is queued and handled only
            // after onCreateView has returned.
            handler.obtainMessage(5, city_id + "," + city_name).sendToTarget();
        }
    }

    /**
     * 主线程处理消息
     */
    private Handler handler = new Handler() {
        // Message codes: 1 means parsed data is ready, 2 means the parse returned null, 3 is a
        // carousel tick, 4 means nothing was downloaded, and 5 carries the city to load, resolved by
        // the init request or the default.
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that constructs the
            // fragment, so every case runs there while worker threads and the list adapters post
            // into it.
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://下载数据,解析完成
                    Log.d("ToastWorldFragment", "开始handleMessage=====");
                    Log.d("ToastWorldFragment", "==handleMessage()===定位城市信息 city_name:" + city_name + "===city_id:" + city_id);
                    // The data field is written only here, on the handler's thread, from the
                    // object the download thread parsed.
                    data = (ToastWorldDataBean) msg.obj;
                    dismissDialog();
                    //移除所有的原点
                    toastViewPagerPoints.removeAllViews();

                    //下载广告图片,在加上原点
                    bannerViews = new ArrayList<View>();
                    //广告条:
                    if (data.getAdvertisement().size() > 0) {
                        bannerViews.clear();
                        dots = new View[data.getAdvertisement().size()];
                        toastViewPager.setVisibility(View.VISIBLE);
                        // With one advertisement no carousel thread is started; with none,
                        // initTime(false) below interrupts any earlier thread and starts one that
                        // ends at once.
                        if (data.getAdvertisement().size() > 1) {//自动轮播
                            initTime(true);
                        }
                        for (int j = 0; j < data.getAdvertisement().size(); j++) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_toast_world_view_pager, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.toast_ViewPager_image);
                            // Each banner image gets the same 16:9 size as the pager, computed the
                            // same way.
                            RelativeLayout.LayoutParams params_image = new RelativeLayout.LayoutParams(width_relative, width_relative / 16 * 9);
                            imageView.setLayoutParams(params_image);
                            Picasso.with(getActivity()).load(data.getAdvertisement().get(j).getImage()).into(imageView);
                            bannerViews.add(view);
                            View dot = new View(getActivity());
                            dot.setBackgroundResource(R.drawable.dot_bg);

                            // getDimension returns the size in pixels for the screen density, and
                            // the cast drops any fraction.
                            int dotSize = (int) ToastWorldFragment.this.getResources().getDimension(R.dimen.tuling_kongjian_width_8);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);

                            // Only the first dot has no left margin; each later one is 20 px from
                            // its neighbour, so spacing appears only between dots.
                            if (j == 0) {
                                params.leftMargin = 0;
                                dot.setLayoutParams(params);
                                toastViewPagerPoints.addView(dot);
                            } else if (j != 0) {
                                params.leftMargin = 20;
                                dot.setLayoutParams(params);
                                toastViewPagerPoints.addView(dot);
                            }
                            dots[j] = dot;
                        }
                        ToastViewPagerAdapter adapter = new ToastViewPagerAdapter(bannerViews);
                        toastViewPager.setAdapter(adapter);
                        toastViewPager.setCurrentItem(0);
                        // Page 0 starts selected, so its dot starts disabled; onPageSelected
                        // re-enables every dot and disables only the one at the new position.
                        dots[0].setEnabled(false);
                        toastViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Storing the swiped position makes the next carousel tick
                                // continue from the page the user chose.
                                currentPage = position;
                                for (int i = 0; i < bannerViews.size(); i++) {
                                    dots[i].setEnabled(true);
                                }
                                dots[currentPage].setEnabled(false);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    } else {
                        toastViewPager.setVisibility(View.GONE);
                        initTime(false);
                    }
                    //期刊专区(专题)
                    if (data.getSpecial_topic() != null) {
                        // Entries are copied into the field list that click listeners index, so a
                        // position maps to the item the adapter shows; a null section leaves the
                        // previous list, adapter and listener in place.
                        specialTopics.clear();
                        for (int i = 0; i < data.getSpecial_topic().size(); i++) {
                            specialTopics.add(data.getSpecial_topic().get(i));
                        }
                        ToastFirstGridViewAdapter adapter = new ToastFirstGridViewAdapter(getActivity(), specialTopics);
                        toastGridView.setAdapter(adapter);
                        toastGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ToastWorldSecondActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("topic_title", specialTopics.get(position).getTitle());
                                // Numeric ids are turned into strings by concatenating with ""
                                // before they go into the bundle.
                                bundle.putString("city_id", specialTopics.get(position).getCity_id() + "");
                                bundle.putString("topic_id", specialTopics.get(position).getId() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }

                    //热门推荐(最爱)
                    if (data.getBen_zhou_ren_qi() != null) {
                        benZhouRenQiSpots.clear();
                        for (int i = 0; i < data.getBen_zhou_ren_qi().size(); i++) {
                            benZhouRenQiSpots.add(data.getBen_zhou_ren_qi().get(i));
                        }
                        ToastFirstListViewAdapterSpecial adapter = new ToastFirstListViewAdapterSpecial(benZhouRenQiSpots, getActivity(), FIRST_LEVEL_PAGE + urlParams + getUuid() + "&lon=" + lon + "&lat=" + lat, handler, height);
                        toastListViewLove.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        //点击事件
                        toastListViewLove.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ToastWorldThirdActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", benZhouRenQiSpots.get(position).getId() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }

                    //最新(最新)
                    if (data.getMei_ri_sou_luo() != null) {
                        meiRiSouLuoSpots.clear();
                        for (int i = 0; i < data.getMei_ri_sou_luo().size(); i++) {
                            meiRiSouLuoSpots.add(data.getMei_ri_sou_luo().get(i));
                        }
                        ToastFirstListViewAdapter adapter = new ToastFirstListViewAdapter(getActivity(), meiRiSouLuoSpots, handler, FIRST_LEVEL_PAGE + urlParams + getUuid() + "&lon=" + lon + "&lat=" + lat, height);
                        toastListViewNewest.setAdapter(adapter);
                        //点击事件
                        toastListViewNewest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ToastWorldThirdActivity.class);
                                // The id is added twice under the same key; putExtras merges the
                                // bundle into the intent's extras, so the string value replaces
                                // the raw one.
                                intent.putExtra("id", meiRiSouLuoSpots.get(position).getId());
                                Bundle bundle = new Bundle();
                                bundle.putString("id", meiRiSouLuoSpots.get(position).getId() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                    // The pull indicator is closed whether this load came from a pull, the first
                    // start or a city change.
                    pullToRefreshScrollView.onRefreshComplete();
                    //设置获取焦点
                    toastGridView.setFocusable(false);
                    toastGridView.setFocusableInTouchMode(false);
                    toastListViewLove.setFocusable(false);
                    toastListViewLove.setFocusableInTouchMode(false);
                    toastListViewNewest.setFocusable(false);
                    toastListViewNewest.setFocusableInTouchMode(false);
                    scrollView.setFocusable(true);
                    scrollView.setFocusableInTouchMode(true);
                    scrollView.setScrollListener(backTop);
                    break;
                case 2:
                    // Both failure cases close the dialog and the pull indicator before the toast,
                    // so neither stays on screen after a failed load.
                    dismissDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                    AndroidUtil.toast(getActivity(), "数据解析异常", Toast.LENGTH_SHORT);
                    break;
                case 4:
                    dismissDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                    AndroidUtil.toast(getActivity(), "下载数据为空", Toast.LENGTH_SHORT);
                    break;
                case 3://广告自动轮播
                    //设置相应的当前项
                    toastViewPager.setCurrentItem(bannerViews.size() == 0 ? 0 : currentPage++ % bannerViews.size());
                    break;
                case 5:
                    String city = (String) msg.obj;
                    city_name = city.split(",")[1];
                    city_id = city.split(",")[0];
                    toastDingWeiText.setText(city_name);
                    // urlParams is rebuilt for the resolved city before the download, so later
                    // pulls to refresh ask for the same city.
                    urlParams = "city_id=" + city_id + "&mold=0&uuid=";
                    FillGridView(FIRST_LEVEL_PAGE + urlParams + getUuid() + "&lat=" + lat + "&lon=" + lon);
            }
        }
    };

    /**
     * These lists live as long as the fragment: each load clears and refills them rather than
     * replacing them.
     */
    private List<ToastWorldDataBean.SpecialTopicEntity> specialTopics = new ArrayList<ToastWorldDataBean.SpecialTopicEntity>();
    private List<ToastWorldDataBean.BenZhouRenQiEntity> benZhouRenQiSpots = new ArrayList<ToastWorldDataBean.BenZhouRenQiEntity>();
    private List<ToastWorldDataBean.MeiRiSouLuoEntity> meiRiSouLuoSpots = new ArrayList<ToastWorldDataBean.MeiRiSouLuoEntity>();

    private ProgressDialog progDialog = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            Log.d("ToastWorldFragment", "=====选择城市信息:===" + resultData);
            if (resultData != null) {
                String city_name = resultData.getExtras().getString("city_name");
                String city_id = resultData.getExtras().getString("city_id");
                switch (requestCode) {
                    case 1:
                        if (city_name != null) {
                            data = null;
                            toastDingWeiText.setText(city_name);
                        }
                        if (city_id != null) {
                            urlParams = "city_id=" + city_id + "&mold=0&uuid=";
                            // A result without city_id leaves urlParams and the page as they were,
                            // even when the label was changed.
                            FillGridView(FIRST_LEVEL_PAGE + urlParams + getUuid() + "&lon=" + lon + "&lat=" + lat);
                        }
                }
            }
        }
    }

    /**
     * 显示进度条
     */
    public void showDialog() {
        // progDialog must already exist here; the dialog can be cancelled, and cancelling it does
        // not stop the download thread.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载数据");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 下载数据并填充
     */
    private void FillGridView(final String url) {
        new Thread() {
            @Override
            public void run() {
                // An empty response is treated like a failed download and posts message 4.
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);//下载数据
                if (bytes != null && bytes.length > 0) {
                    // Parsed into a local: the field is only set on the main thread, in case 1.
                    ToastWorldDataBean data = null;
                    try {
                        // UTF-8 is a charset every Java platform must support, so data stays null
                        // only when getToastWorldData returns null, which posts message 2.
                        data = JsonUtils.getToastWorldData(new String(bytes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    if (data != null) {
                        msg.what = 1;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }


    /**
     * 广告线程自动轮播
     */
    private void initTime(final Boolean autoPlay) {
        if (thread != null) {
            thread.interrupt();//停止上一个轮播线程
        }
        // The earlier thread has already been interrupted above, so its loop stops and does not
        // keep posting ticks next to the new one.
        thread = new Thread() {
            @Override
            public void run() {
                // A true autoPlay loops until the thread is interrupted, posting a tick every 5
                // seconds. A false value lets the thread end at once.
                while (autoPlay) {
                    try {
                        // Interruption is noticed at this sleep: an interrupt while sleeping
                        // throws and the return ends the thread, and one that arrives while
                        // posting stays set and makes the next sleep throw at once.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    handler.sendEmptyMessage(3);
                }
            }
        };
        thread.start();
    }

    private String getUuid() {
        // Reads "uuid" from the private preferences "tulinguuid"; with nothing stored it returns
        // null, which URL concatenation writes as "null". It needs an attached activity, including
        // when called from the worker threads.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        return sharedPreferences.getString("uuid", null);
    }

}

/*
 * Builds the app's main screen: a bottom tab bar swaps four tab fragments inside one container,
 * and a left sliding menu shows the user's avatar, nickname and shortcut rows. The user profile
 * and the init data are fetched on plain background threads, and the results come back through a
 * Handler bound to the main thread. Profile data goes into the menu header and the AppCenter
 * cache, and init data is posted on the default EventBus. Location starts with fixed fallback
 * coordinates and is then refined by one AMap fix. The shared latitude, longitude and cityName
 * feed both the fragment arguments and the init-data request URL.
 */
package com.allenex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.LoveSceneFragment;
import com.allenex.Fragment.MyMessage.SettingActivity;
import com.allenex.Fragment.MyMessage.WoDeShouCangActivity;
import com.allenex.Fragment.MyMessage.WoDeYouHuiActivity;
import com.allenex.Fragment.MyMessage.setting.BangZhuHeFanKuiActivity;
import com.allenex.Fragment.MyMessageActivity;
import com.allenex.Fragment.ToastWorldFragment;
import com.allenex.Fragment.TravelAssistantFragment;
import com.allenex.Fragment.html.ketao.KeTaoFragment;
import com.allenex.activity.WebViewActivity;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.InitDataBean;
import com.allenex.javabean.MyMessageDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the five bottom tab buttons and as the AMap location listener. It
 * also implements KeTaoFragment.OnShowMenuClick, so that fragment can open the side menu through
 * showMenu. Coordinates, city name, profile and init data are kept in fields that several
 * callbacks and background threads write and read.
 */
public class MainActivity extends TulingBaseActivity implements View.OnClickListener, AMapLocationListener, KeTaoFragment.OnShowMenuClick {

    /**
     * Taken once when the activity is constructed; each showFragment call begins a new transaction
     * on this manager.
     */
    private FragmentManager manager = getSupportFragmentManager();
    private TravelAssistantFragment travelAssistantFragment;
    private SlidingMenu slidingMenu;
    private RadioGroup main_tabBar;
    private RadioButton btnTuGeFangBian;
    private RadioButton btnWoDeXingCheng;
    private RadioButton btnTuYouHaoChi;
    private RadioButton btnTuYouHaoWan;
    private RadioButton btnTuYouKeTao;
    /**
     * When this holds "refresh", getSlidingMenuData waits 3 s before fetching. onResume sets it
     * from whether the launch intent had extras, and the fetch thread puts it back to "haha".
     */
    private String refresh = "haha";
    /**
     * Points at the tab fragment most recently created in showFragment; setFragmentArguments
     * writes its bundle into whatever this holds.
     */
    private Fragment fragment = null;
    /**
     * Read from the launch extras under key "haha". Only when this is non-null does
     * setFragmentArguments also pass list on to the fragment.
     */
    private String hangban;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Codes accepted by showFragment. A code with no matching case there only hides every created
     * tab and commits.
     */
    private static final int TRAVEL_ASSISTANT_CODE = 1;
    private static final int WO_DE_XING_CHENG_CODE = 2;
    private static final int TOAST_WORLD_CODE = 3;
    private ToastWorldFragment toastWorldFragment;
    private static final int LOVE_SCENE_CODE = 4;
    private static final int TU_YOU_KE_TAO_CODE = 5;
    private LoveSceneFragment loveSceneFragment;
    private Fragment keTaoFragment;
    /**
     * Latest parsed profile, or null until the first fetch succeeds. The fetch thread writes it
     * and handler case 1 writes it again; the profile row hands it to MyMessageActivity as is.
     */
    private MyMessageDataBean data;
    private ImageView imageView_touxiang;
    private TextView textView_nicheng;
    /**
     * Both coordinates stay 0.0 until get_location or the permission-denied branch sets the
     * fallback, and they change again only on a successful AMap fix.
     */
    private double longitude;
    private double latitude;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Stays null until a successful fix, so fragments created before then receive a null
     * "cityname".
     */
    private String cityName;
    /**
     * Written by the init-data thread before its handler message is sent, so getInitData can
     * return the new value slightly before the EventBus post.
     */
    private InitDataBean initData;

    private static final String MY_MESSAGE_URL = "http://h5.app.example/interface/mobile_users?uuid=";
    private static final String INIT_URL = "http://h5.app.example/interface/common/init?";

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may touch views. Message what 1 carries a profile, 2 means the profile parsed to
     * null, 3 means no bytes were returned, and 4 carries init data.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    data = (MyMessageDataBean) msg.obj;
                    // Cached so the side menu's trip row can read the travel status and id without
                    // this activity's field.
                    AppCenter.getInstance().setUserCache(data);
                    // A null icon or name leaves whatever the header already shows.
                    if (data.getIcon() != null) {
                        Picasso.with(MainActivity.this).load(data.getIcon()).into(imageView_touxiang);
                    }
                    if(data.getUser_name() != null) {
                        textView_nicheng.setText(data.getUser_name());
                    }
                    break;
                case 2:
                    Toast.makeText(MainActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MainActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    initData = (InitDataBean) msg.obj;
                    if(null != initData){
                        // Subscribers of the default EventBus receive the init data here, on the
                        // main thread.
                        EventBus.getDefault().post(initData);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Shown before layout inflation. It is dismissed only when the first tab is shown, on both
        // the permission-granted and permission-refused paths.
        showLoadingDialog();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Optional extras: a string under "haha" and a serialized list under "list". Both are kept
        // for the fragment arguments.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            hangban = bundle.getString("haha");
            list = (ArrayList<HashMap<String, Object>>) bundle.getSerializable("list");
        }
        Log.i(TAG, "------加载航班动态的页面hangban----------" + hangban);
        //设置主界面radiogroup的高度
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        main_tabBar = (RadioGroup) findViewById(R.id.main_tabBar);
        // The tab bar is one twelfth of the display height, e.g. 1920 px gives 160 px, in integer
        // division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height / 12);
        main_tabBar.setLayoutParams(params);

        // The menu layout must be attached before initLeftMenu. That method looks up rows through
        // slidingMenu and through the activity, and those rows exist only after attachToActivity.
        initSlidingMenu(width);

        // 头像
        imageView_touxiang = (ImageView) findViewById(R.id.my_jiemian_touxiang);
        textView_nicheng = (TextView) findViewById(R.id.me_jiemian_name);
        // The header views above must be found before getSlidingMenuData, because its handler
        // message writes into them. onResume starts a second profile fetch right after this one.
        initLeftMenu();
        getSlidingMenuData();
        initBottomView();

        // 获取定位
        Log.d(TAG, "======before get location..");
        // A request is made only when both fine and coarse location are denied, so either grant
        // alone starts location at once. Request code 1 is the one matched in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "== in android 6.0, getting permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }else {
            Log.d(TAG, "== in android 5.0");
            get_location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled; any other code falls through with no effect.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "=== got granted");
                    get_location();
                } else {
                    Log.d(TAG, "=== NOT got granted");
                    // 未允许定位：不启动定位，按默认坐标(北京)显示首页并加载初始化数据
                    latitude = 39.993669;
                    longitude = 116.470126;
                    showFragment(TRAVEL_ASSISTANT_CODE);
                    loadInitDataFromServer();
                }
                return;
            }
        }
    }

    private void get_location() {
        // Fallback coordinates are set before the first tab is created, so its arguments carry
        // these values rather than 0.0. A later fix updates the fields but not the arguments
        // already handed to that fragment.
        latitude = 39.993669;
        longitude = 116.470126;
        Log.d(TAG, "======after get location.."+"===lat:" + latitude + "===lon:" + longitude);
        showFragment(TRAVEL_ASSISTANT_CODE);

        // The init data is loaded from onLocationChanged on both success and failure, not here.
        getLocationByAmap();
    }

    /**
     * A new client is made each call and repeats every 20 s until stopped. The first successful
     * fix stops it; after a failed fix it keeps reporting on the next interval. onDestroy releases
     * it in either case.
     */
    private void getLocationByAmap() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化高德定位参数对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位时间间隔
        mLocationOption.setInterval(20*1000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * Sets the first tab as checked and highlighted at start. From then on, onClick keeps the
     * title color on exactly one of the four switching tabs.
     */
    private void initBottomView() {
        btnTuGeFangBian = (RadioButton) findViewById(R.id.btn_tugefangbian);
        btnTuGeFangBian.setOnClickListener(this);
        btnWoDeXingCheng = (RadioButton) findViewById(R.id.btn_wodexingcheng);
        btnWoDeXingCheng.setOnClickListener(this);
        btnTuYouHaoChi = (RadioButton) findViewById(R.id.btn_tuyouhaochi);
        btnTuYouHaoChi.setOnClickListener(this);
        btnTuYouHaoWan = (RadioButton) findViewById(R.id.btn_tuyouhaowan);
        btnTuYouHaoWan.setOnClickListener(this);
        btnTuYouKeTao = (RadioButton) findViewById(R.id.btn_tuyouketao);
        btnTuYouKeTao.setOnClickListener(this);

        // Looks up the same RadioGroup that onCreate already sized.
        main_tabBar = (RadioGroup) findViewById(R.id.main_tabBar);
        main_tabBar.check(R.id.btn_tugefangbian);
        btnTuGeFangBian.setTextColor(getResources().getColor(R.color.title_color));
        btnWoDeXingCheng.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
        btnTuYouHaoChi.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
        btnTuYouHaoWan.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
        btnTuYouKeTao.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
    }

    private void initLeftMenu() {

        // The trip row reads the AppCenter profile cache at click time. Until a profile with
        // travel_status "1" is cached, the URL ends in "/" with an empty travel id.
        RelativeLayout tuling_my_xingcheng = (RelativeLayout) findViewById(R.id.tuling_my_xingcheng);
        tuling_my_xingcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String travelId = "";
                MyMessageDataBean bean = AppCenter.getInstance().getUserCache();
                if (bean != null && "1".equals(bean.getTravel_status())) {
                    travelId =  bean.getTravel_id();
                }
                // The bottom "my trip" tab reaches this same handler through performClick.
                WebViewActivity.show(MainActivity.this, PageUrls.MY_TRIP + "/" +travelId, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP_DETAIL,true);
            }
        });
        RelativeLayout tuling_my_shoucang = (RelativeLayout) findViewById(R.id.tuling_my_shoucang);
        tuling_my_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WoDeShouCangActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout tuling_my_dingdan = (RelativeLayout) findViewById(R.id.tuling_my_dingdan);
        tuling_my_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.show(MainActivity.this, "https://h5.app.example/#!/myorders", "我的订单",WebViewActivity.FRAGMENT_MY_ORDER,true);
            }
        });
        RelativeLayout tuling_my_youhui = (RelativeLayout) findViewById(R.id.tuling_my_youhui);
        tuling_my_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WoDeYouHuiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "我的优惠");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        RelativeLayout tuling_my_bangzhuyufankui = (RelativeLayout) findViewById(R.id.tuling_my_bangzhuyufankui);
        tuling_my_bangzhuyufankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BangZhuHeFanKuiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "常见问题文档");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        View myAddress = findViewById(R.id.tuling_my_address);
        myAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.show(MainActivity.this, "http://h5.app.example/#!/addresses", "我的地址",WebViewActivity.FRAGMENT_MY_ADDRESS,true);
            }
        });

        // These two rows are looked up inside the menu view itself rather than through the
        // activity.
        LinearLayout my_jiemian_message_linear = (LinearLayout) slidingMenu.findViewById(R.id.my_jiemian_message_linear);
        my_jiemian_message_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyMessageActivity.class);
                Bundle bundle = new Bundle();
                // If no profile has arrived yet, data is null and the extra is stored as null.
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RelativeLayout tuling_my_shezhi = (RelativeLayout) slidingMenu.findViewById(R.id.tuling_my_shezhi);
        tuling_my_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The menu is four fifths of the display width, with integer division done first. For example,
     * 1080 gives 216 * 4 = 864 px, and 1079 gives 215 * 4 = 860 px.
     */
    private void initSlidingMenu(int width) {
        //1、创建SlidingMenu实例
        slidingMenu = new SlidingMenu(this);
        //2、设置SlidingMenu滑动的模式
        slidingMenu.setMode(SlidingMenu.LEFT);
        //4\设置SlidingMenu左边侧滑菜单
        slidingMenu.setMenu(R.layout.activity_left);
        //5\设置触碰屏幕的模式
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        //6\设置SlidingMenu左边侧滑菜单滑动的偏移量
        slidingMenu.setBehindWidth(width / 5 * 4);
        //7\设置SlidingMenu的最小高度
        slidingMenu.setMinimumHeight(300);
        //8\设置渐变的程度
        slidingMenu.setFadeDegree(0f);
        //13将SlidingMenu和Activity进行关联M_ CONTENT
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        //14\设置决定SlidingMenu左边Menu侧滑状态的滚动的数值
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setAnimation(null);
    }

    /**
     * Guards loadInitDataFromServer; it is written from both the main thread and the request
     * thread.
     */
    private boolean isInitDataLoader = false;
    // 正在显示的tab
    private int shownTab = R.id.btn_tugefangbian;

    private void loadInitDataFromServer(){
        // The flag is set before the thread starts, so repeated tab clicks and location callbacks
        // start at most one request at a time. It is cleared when no bytes arrive or decoding
        // throws, which lets a later call retry, and by a successful location fix. A response that
        // parses to null still returns early, so the flag stays set.
        if(!isInitDataLoader){
            isInitDataLoader = true;
            Thread thread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    // The coordinates are read when the thread runs, not when
                    // loadInitDataFromServer is called.
                    String url = INIT_URL + "lat=" + latitude + "&lon=" + longitude;
                    byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);
                    if(bytes != null){
                        try {
                            // initData is assigned here on the background thread, even when the
                            // parse result is null.
                            initData = JsonUtils.getInitData(new String(bytes, "utf-8"));
                            if(initData != null){
                                Message message = Message.obtain();
                                message.what = 4;
                                message.obj = initData;
                                handler.sendMessage(message);
                            }
                            // Every decoding path that does not throw returns here, whether the
                            // parse result is null or not.
                            return;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when no bytes came back or the UTF-8 decode threw, so a later
                    // call can try again.
                    isInitDataLoader = false;
                }
            };
            thread.start();
        }

    }


    /**
     * Only the settings button id opens SettingActivity; any other view is ignored.
     */
    public void click1(View view){
        switch (view.getId()) {
            case R.id.wo_de_jie_mian_setting_button:

                //触发设置响应
                Intent intent = new Intent(this,SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Runs on every tab tap, including taps on the tab already shown. The flag inside turns it
        // into a no-op while a load is running or after one has succeeded.
        loadInitDataFromServer();
        switch (view.getId()) {
            case R.id.btn_tugefangbian:
                //途个方便
                //设置radiobutton被选中
                main_tabBar.check(R.id.btn_tugefangbian);
                //请求数据  展示界面
                // 设置baseFragment显示
                showFragment(TRAVEL_ASSISTANT_CODE);
                btnTuGeFangBian.setTextColor(getResources().getColor(R.color.title_color));
                btnWoDeXingCheng.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoChi.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoWan.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouKeTao.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                break;
            case R.id.btn_wodexingcheng:
                //我的行程：同侧边栏的我的行程，打开用户的行程；底部仍选中正在显示的tab
                findViewById(R.id.tuling_my_xingcheng).performClick();
                main_tabBar.check(shownTab);
                break;
            case R.id.btn_tuyouhaochi:
                //设置radiobutton被选中
                main_tabBar.check(R.id.btn_tuyouhaochi);
                //请求数据  展示界面
                // 设置baseFragment显示
                showFragment(TOAST_WORLD_CODE);
                btnTuGeFangBian.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnWoDeXingCheng.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoChi.setTextColor(getResources().getColor(R.color.title_color));
                btnTuYouHaoWan.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouKeTao.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                break;
            case R.id.btn_tuyouhaowan:
                //设置radiobutton被选中
                main_tabBar.check(R.id.btn_tuyouhaowan);
                //请求数据  展示界面
                // 设置baseFragment显示
                showFragment(LOVE_SCENE_CODE);
                btnTuGeFangBian.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnWoDeXingCheng.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoChi.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoWan.setTextColor(getResources().getColor(R.color.title_color));
                btnTuYouKeTao.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                break;
            case R.id.btn_tuyouketao:
                //设置radiobutton被选中
                main_tabBar.check(R.id.btn_tuyouketao);
                //请求数据  展示界面
                // 设置baseFragment显示
                showFragment(TU_YOU_KE_TAO_CODE);
                btnTuGeFangBian.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnWoDeXingCheng.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoChi.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouHaoWan.setTextColor(getResources().getColor(R.color.tuling_dibu_ziti_yanse));
                btnTuYouKeTao.setTextColor(getResources().getColor(R.color.title_color));
                break;
        }
        // After the trip case this reads back the restored shownTab, so the remembered tab does
        // not change.
        shownTab = main_tabBar.getCheckedRadioButtonId();
    }

    public void click_cebianlan(View v) {
        Log.d(TAG, "===点击了侧边栏...");
        switch (v.getId()) {
            // Three title or menu buttons from different layouts all toggle the same sliding menu.
            case R.id.button_title_left://点击按钮，打开菜单
                //切换
                slidingMenu.toggle();
                break;
            case R.id.travel_cebianlan_imageview:
                slidingMenu.toggle();
                break;
            case R.id.scene_first_cebianlan:
                slidingMenu.toggle();
                break;
        }
    }

    /**
     * Each call hides every tab fragment created so far, then shows the requested one or creates
     * and adds it on first use. Fragments are kept after creation, so their state survives tab
     * switches. For example, the first call with code 1 adds TravelAssistantFragment, and a later
     * call with code 3 hides it and adds ToastWorldFragment.
     */
    public void showFragment(int index) {
        Log.d(TAG, "showFragment(int index)  ====定位的lon为:" + String.valueOf(longitude) + "定位的lat为:" + String.valueOf(latitude));
        // All hides and the show or add go into one transaction, so they are committed together at
        // the end.
        FragmentTransaction ft = manager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case TRAVEL_ASSISTANT_CODE:
                Log.d(TAG, "MainActivity====执行到了这里, 开始showFragment=== ");
                if (travelAssistantFragment != null) {
                    ft.show(travelAssistantFragment);
                } else {
                    travelAssistantFragment = new TravelAssistantFragment();
                    // fragment must point at the new instance before setFragmentArguments(),
                    // because setFragmentArguments() writes its arguments into fragment. Arguments must
                    // also be set before the add is committed.
                    fragment = travelAssistantFragment;
                    setFragmentArguments();
                    ft.add(R.id.container, travelAssistantFragment);
                }
                // The loading dialog shown in onCreate is dismissed only here; the first tab is
                // shown whether the location permission is allowed or refused.
                dismissLoadingDialog();
                break;
            case TOAST_WORLD_CODE:
                if (toastWorldFragment != null) {
                    ft.show(toastWorldFragment);
                } else {
                    toastWorldFragment = new ToastWorldFragment();
                    fragment = toastWorldFragment;
                    setFragmentArguments();
                    ft.add(R.id.container, toastWorldFragment);
                }
                break;
            case LOVE_SCENE_CODE:
                if (loveSceneFragment != null) {
                    ft.show(loveSceneFragment);
                } else {
                    loveSceneFragment = new LoveSceneFragment();
                    fragment = loveSceneFragment;
                    setFragmentArguments();
                    ft.add(R.id.container, loveSceneFragment);
                }
                break;
            case TU_YOU_KE_TAO_CODE:
                if (keTaoFragment != null) {
                    ft.show(keTaoFragment);
                } else {
                    // This tab builds its arguments through newInstance and skips
                    // setFragmentArguments(), so the city and coordinates it gets are the ones current
                    // at first creation.
                    keTaoFragment = KeTaoFragment.newInstance(PageUrls.KE_TAO, "", true, String.valueOf(latitude), String.valueOf(longitude), "1", "北京");
                    fragment = keTaoFragment;
                    ft.add(R.id.container, keTaoFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Sends the flight extras only when hangban is set; otherwise "haha" is an empty string and no
     * list is added. Coordinates are sent as strings, e.g. 39.993669 becomes "39.993669", and
     * "uuid" is null when no uuid has been stored.
     */
    private void setFragmentArguments(){
        Bundle bundle = new Bundle();
        bundle.putString("cityname",cityName);
        if(hangban != null){
            bundle.putString("haha",hangban);
            bundle.putSerializable("list", list);
        }else {
            bundle.putString("haha","");
        }
        bundle.putString("lon", String.valueOf(longitude));
        bundle.putString("lat", String.valueOf(latitude));
        bundle.putString("uuid", getUuid());
        Log.d(TAG, "setFragmentArguments()===定位的lon为:" + String.valueOf(longitude) + "定位的lat为:" + String.valueOf(latitude));
        fragment.setArguments(bundle);
    }

    /**
     * Fragments not yet created are skipped, so early calls hide only what exists.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (travelAssistantFragment != null) {
            ft.hide(travelAssistantFragment);
        }

        if (toastWorldFragment != null) {
            ft.hide(toastWorldFragment);
        }
        if (loveSceneFragment != null) {
            ft.hide(loveSceneFragment);
        }
        if (keTaoFragment != null) {
            ft.hide(keTaoFragment);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Passes touches to the default handling unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * Called from onCreate and from each onResume. Each run posts at most one message: 1 with the
     * parsed profile, 2 when parsing yields null, or 3 when no bytes came back. A decode exception
     * posts nothing.
     */
    public void getSlidingMenuData() {
        // 获取侧滑栏的数据
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Reads the value onResume set just before starting this thread, so launches with
                // extras delay every header refresh by 3 s.
                if (refresh.equals("refresh")) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                refresh = "haha";
                // Java string concatenation turns a null uuid into the text "null" in this URL.
                String url = MY_MESSAGE_URL + getUuid();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);
                if(bytes != null){
                    try {
                        // The field is written here on the background thread; handler case 1 then
                        // stores the same object again on the main thread.
                        data = JsonUtils.getMyMessageData(new String(bytes, "utf-8"));
                        if(data != null){
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = data;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    handler.sendEmptyMessage(3);
                }
            }
        }.start();
    }

    /**
     * Returns null until an init-data response has been parsed.
     */
    public InitDataBean getInitData() {
        return initData;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(TAG, "=========onLocationChanged()执行了这个方法");
        // AMap reports success with error code 0; any other code leaves the fallback coordinates
        // and cityName untouched and loads the init data for them.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            cityName = aMapLocation.getCity();
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            // The fix loads the init data for its own coordinates, even after the fallback's load.
            isInitDataLoader = false;
            loadInitDataFromServer();
            // Stops after the first good fix, so each activity instance applies at most one AMap
            // location.
            mlocationClient.stopLocation();
        } else {
            if (aMapLocation != null) {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.i(TAG, "onLocationChanged: " + errText);
            }
            // Shown on each failed callback, which can repeat at the 20 s interval while the
            // client keeps running.
            Toast.makeText(this, "定位失败,默认定位到北京. 请您检查: 1. 网络是否正常;2. GPS是否打开;3. 您可以关闭，重新打开APP尝试." , Toast.LENGTH_LONG).show();
            // 按默认坐标加载初始化数据（已加载过则不再请求）
            loadInitDataFromServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checks the launch intent's extras on each resume, so an activity started with extras
        // always takes the delayed refresh path.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            refresh = "refresh";
        }else {
            refresh = "haha";
        }
        // Re-fetches the profile on every resume, so edits made in activities opened from the menu
        // appear in the header.
        getSlidingMenuData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止并释放定位，无论是否已定位成功
        if (mlocationClient != null) {
            // The client exists only if location was started; it stays null when permission was
            // refused.
            mlocationClient.onDestroy();
        }
    }

    /**
     * Reads "uuid" from the private "tulinguuid" preferences and returns null when none is stored.
     * It is called from both the main thread and the fetch threads.
     */
    public String getUuid(){
        SharedPreferences prefs = getSharedPreferences("tulinguuid", MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        Log.i("haha", "--------------->uuid" + uuid);
        return uuid;
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool;
        // A second back press within 2000 ms finishes the activity and ends the process. For
        // example, presses at t and t+1500 ms exit, while a press at t+2500 ms shows the hint
        // again and resets the timer. Other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
            if((System.currentTimeMillis()-exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            else
            {
                finish();
                System.exit(0);
            }
            bool = true ;
        }else{
            bool = super.onKeyDown(keyCode, event);
        }
        return bool ;
    }


    @Override
    public void showMenu() {
        // Called from KeTaoFragment through OnShowMenuClick; each call flips the menu between open
        // and closed.
        slidingMenu.toggle();
    }

    private ProgressDialog loadingDialog;

    @Override
    public void showLoadingDialog() {
        // One dialog is created on first use and reused afterwards. The isShowing check keeps
        // repeated calls from showing it twice, and it is cancelable, so Back can close it early.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(MainActivity.this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("正在加载数据");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is not currently showing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

}

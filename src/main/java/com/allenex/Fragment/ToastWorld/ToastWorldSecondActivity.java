/*
 * Shows a topic's second-level page: a title and three tabs, each backed by a fragment that lists
 * the topic's items in one sort order. onCreate reads topic_id and topic_title from the extras,
 * sizes the tab strip, creates the three tabs, then getData fetches the page on a worker thread.
 * When the response parses, the handler sets the title and builds one fragment per tab, passing it
 * the rank and topic id. It then installs the adapter and links the tabs and the pager in both
 * directions. The parsed bean stays in data so the share sheet can use its image. If the fetch
 * yields nothing, no message is sent, and the tabs show with no pages behind them.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.allenex.R;
import com.allenex.adapter.ToastSecondViewPagerAdapter;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.ToastWorldSecondDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级页
 */
public class ToastWorldSecondActivity extends TulingBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String topic_id;
    private String topic_title;
    private ImageView toastSecondImageView;
    /**
     * Parameters are appended right after the trailing "?", so topic 7 gives
     * "...second_level_page?special_category_id=7".
     */
    private static final String SECOND_LEVEL_PAGE = "http://api.travelapp.example/interface/pin_wei_tian_xia/second_level_page?";
    private ToastSecondViewPagerFragment fragment;
    private String params;
    private TextView toast_second_title_textview;
    private TitleBarColor titleBarColor;
    /**
     * tabTitles and tabRanks are parallel: tab i titled tabTitles[i] loads rank tabRanks[i]. For
     * example, tab 1 "最热的" loads "hottest". The handler indexes tabRanks by list position, so
     * both arrays must stay the same length.
     */
    private String tabTitles[] = {"最新的","最热的","最近的"};
    private String tabRanks[] = {"latest","hottest","nearest"};
    private List<HashMap<String,String>> list = new ArrayList<>();
    private ToastWorldSecondDataBean data;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_world_second);

        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Each key is checked on its own, so a missing key leaves its field null while the
            // other is still read.
            if (bundle.getString("topic_id") != null) {
                topic_id = bundle.getString("topic_id");
            }
            if (bundle.getString("topic_title") != null) {
                topic_title = bundle.getString("topic_title");
            }
        }

        params = "special_category_id=" + topic_id;
        viewPager = (ViewPager) findViewById(R.id.toast_second_viewPager);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayHeight = display.getHeight();

        toast_second_title_textview = (TextView) findViewById(R.id.toast_second_title_textview);

        tabLayout = (TabLayout) findViewById(R.id.toast_tabLayout);
        // The tab strip is one twelfth of the display height, so a 1920 px tall screen gives a 160
        // px strip.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayHeight / 12);
        tabLayout.setLayoutParams(lp);
        initData();
        getData();
    }

    //初始化数据
    private void initData(){
        for (int i=0;i<tabTitles.length;i++){
            HashMap<String,String> map = new HashMap<>();
            map.put("title",tabTitles[i]);
            // The "id" entry is the tab index as text: "0", "1" and "2" for the three titles.
            map.put("id",i+"");
            list.add(map);
        }

        for (int i=0;i<list.size();i++){
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(list.get(i).get("title")));
        }

        // MODE_FIXED spreads the tabs across the full width with no scrolling, which suits a fixed
        // set of three.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    //获取到二层数据
    private void getData(){
        new Thread(){
            @Override
            public void run() {
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(SECOND_LEVEL_PAGE + params);
                // A null or empty body is treated as a failed load and sends no message.
                if(bytes != null && bytes.length > 0){
                    try {
                        data = JsonUtils.getToastWorldSecondData(new String(bytes, "utf-8"));
                        if(data != null){
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    data = (ToastWorldSecondDataBean) msg.obj;
                    toast_second_title_textview.setText(topic_title);

                    // The loop runs over list.size(), which equals tabTitles.length, and reads
                    // tabRanks[i], so fragment 2 receives "nearest" to match the tab titled "最近的".
                    for(int i=0;i<list.size();i++){
                        // A fresh fragment is made on each pass; the field keeps only a reference
                        // to the last one.
                        fragment = new ToastSecondViewPagerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("rank",tabRanks[i]);
                        bundle.putString("topic_id",topic_id);
                        fragment.setArguments(bundle);
                        // getData is called once from onCreate, so after the single message 1 the
                        // list holds exactly three fragments in tab order.
                        fragments.add(fragment);
                    }
                    ToastSecondViewPagerAdapter adapter = new ToastSecondViewPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(adapter);

                    // The two listeners keep the views in step: a swipe moves the tab indicator,
                    // and a tab tap moves the pager to that position.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * This is public and takes a View, which is the signature android:onClick needs in a layout;
     * it dispatches on the clicked view's id.
     */
    public void click2(View view) {
        switch (view.getId()) {
            case R.id.toast_second_back:
                finish();
                break;
            case R.id.toast_second_fengxiang:
                showShare();
                break;
        }
    }

    private void showShare() {
        // The SDK is initialised with the app key before the OnekeyShare sheet is built.
        ShareSDK.initSDK(getApplicationContext(), "YOUR_SHARESDK_APP_KEY");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(topic_title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://api.travelapp.example/interface/wechats?id=4");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://api.travelapp.example/interface/wechats?id=4");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://api.travelapp.example/interface/wechats?id=4");
        // 数据尚未加载时不设置图片
        if (data != null) {
            // data is set only after a successful fetch, so a share before that carries no image.
            oks.setImageUrl(data.getTitle_part().getImage());
        }
        // 启动分享GUI
        oks.show(this);
    }
}

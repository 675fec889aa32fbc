/*
 * Loads the list of wiki categories from a server on a background thread, parses it into a
 * TravelTuLingBaiKeFirstListDataBean and hands it to the main thread as a Handler message. When
 * the data arrives, the first category is shown in a fragment added to the container, and all
 * category names become tabs in the CustomHorizontalScrollView. showFragment(position) builds a
 * fresh fragment for that category and swaps it in through changFragment. If the fragment manager
 * has already saved its state when the data arrives, display waits for onResumeFragments, using
 * the showOnResume flag. The field data is written on the worker thread and read on the main
 * thread.
 */
package com.allenex.Fragment.TravelAssistant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.CustomView.CustomHorizontalScrollView;
import com.allenex.Fragment.TravelAssistant.tulingbaike.TuLingBaiKeFirstFragment;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.TravelTuLingBaiKeFirstListDataBean;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图灵百科
 * @see com.allenex.CustomView.CustomHorizontalScrollView
 */
public class TuLingBaiKeActivity extends TulingBaseActivity {
    private TitleBarColor titleBarColor;
    private static final String TU_LING_BAI_KE_FIRST_URL="http://h5.travelguide.example/interface/wiki_on_mobiles/";
    private FragmentChangeHelper helper;
    private CustomHorizontalScrollView travel_tu_ling_bai_ke_horizontal_scrollview;
    private LinearLayout travel_tu_ling_bai_ke_first_container;
    private FragmentManager manager;
    private List<Fragment> list = new ArrayList<Fragment>();
    private TuLingBaiKeFirstFragment firstFragment,selectedFragment;
    private static final int SUCCESS_CODE=1;
    private static final int NETWORK_ERROR_CODE=2;
    private static final int DATA_ERROR_CODE=3;
    /**
     * Parsed result. Category i in getTuling_wikis() backs both tab i and the fragment for
     * position i.
     */
    private TravelTuLingBaiKeFirstListDataBean data;
    /**
     * True only while parsed data is waiting because it arrived after state was saved.
     * onResumeFragments uses it up once.
     */
    private boolean showOnResume;
    /**
     * Built during field initialisation on the main thread, so handleMessage runs there too, where
     * fragment transactions and view changes are allowed.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS_CODE:
                    // Takes the parsed bean from the message again, so the main thread works from
                    // the object that was posted.
                    data= (TravelTuLingBaiKeFirstListDataBean) msg.obj;
                    // 数据到达前已关闭页面时不再显示
                    if (isFinishing()) {
                        break;
                    }
                    // 页面已保存状态（如按了Home键）时，回到页面再显示
                    if (manager.isStateSaved()) {
                        showOnResume = true;
                        break;
                    }
                    showFragmentFrist();
                    initHorzontalScrollView();
                    break;
            }
        }
    };

    /**
     * 离开时到达的数据，回到页面时再显示
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before showing, so a later resume cannot add a second first fragment
        // or rebuild the tabs.
        if (showOnResume) {
            showOnResume = false;
            showFragmentFrist();
            initHorzontalScrollView();
        }
    }

    /**
     * 初始化水平滑动ScrollView
     */
    private void initHorzontalScrollView() {
        // The tab array has one slot per category, in list order. With three categories, tab has
        // length 3, and position 2 refers to the third category.
        String [] tab=new String[data.getTuling_wikis().size()];
        for (int i=0;i<tab.length;i++){
            tab[i]=data.getTuling_wikis().get(i).getWiki_category_name();
        }
        // Passes the category count and this activity to the scroll view together with the names.
        travel_tu_ling_bai_ke_horizontal_scrollview.setTabs(null,null,tab,tab.length,TuLingBaiKeActivity.this);
    }

    /**
     * 先显示第一个Fragment
     */
    private void showFragmentFrist() {
        firstFragment = new TuLingBaiKeFirstFragment();
        Bundle bundle = new Bundle();
        // Needs at least one category, because index 0 is read without a size check.
        bundle.putSerializable("data",data.getTuling_wikis().get(0));
        firstFragment.setArguments(bundle);
        // Uses add, because the container starts empty. Later switches go through changFragment's
        // replace, which removes this fragment.
        manager.beginTransaction().add(R.id.travel_tu_ling_bai_ke_first_container,firstFragment).commit();
    }

    /**
     * 根据不同position 显示Fragment
     * @param position
     */
    public void showFragment(int position) {
        // A new fragment instance is made on every switch, carrying only the category at the given
        // position.
        selectedFragment = new TuLingBaiKeFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data.getTuling_wikis().get(position));
        selectedFragment.setArguments(bundle);
        // Only the target is set on this fresh helper. Tag, bundle and clear flag are whatever a
        // new FragmentChangeHelper returns.
        helper=new FragmentChangeHelper();
        helper.setTargetFragment(selectedFragment);
        changFragment(helper);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tu_ling_bai_ke);
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
        // The handler reads manager, so it is assigned before initData starts the request.
        manager = getSupportFragmentManager();
        initView();
        initData();
    }

    /**
     * 网络请求数据并解析
     */
    private void initData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Blocking download, which is why it runs off the main thread. A null or empty
                // result posts nothing, and the page stays without tabs.
                byte []b= HttpURLConnHelper.loadByteFromURL(TU_LING_BAI_KE_FIRST_URL);
                if(b!=null&&b.length>0){
                    try {
                        //解析数据
                        data= JsonUtils.getTravelTuLingBaiKeFirstListData(new String(b,"utf-8"));
                        if(data!=null){
                            Message message=Message.obtain();
                            message.what=SUCCESS_CODE;
                            message.obj=data;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 初始化视图控件，绑定控件ID
     */
    private void initView() {
        travel_tu_ling_bai_ke_horizontal_scrollview = (CustomHorizontalScrollView) findViewById(R.id.travel_tu_ling_bai_ke_horizontal_scrollview);
        travel_tu_ling_bai_ke_first_container = (LinearLayout) findViewById(R.id.travel_tu_ling_bai_ke_first_container);
    }
    /**
     * Closes the page. The (View) signature fits a layout onClick handler.
     */
    public void tu_ling_bai_ke_click(View view){
        finish();
    }

    /**
     * Applies a helper's settings to one fragment switch. Optional arguments come first, then an
     * optional back-stack clear, then a replace in the container that is recorded under the tag
     * when one is given.
     */
    public void changFragment(FragmentChangeHelper helper) {
        Fragment targetFragment = helper.getTargetFragment();
        String tagFragment = helper.getTagFragment();
        Bundle bundle = helper.getBundle();
        boolean clearBackStack = helper.isClearBackStack();

        // 传值
        if (bundle != null) {
            // A non-null helper bundle replaces any arguments already set on the fragment,
            // including the category set in showFragment.
            targetFragment.setArguments(bundle);
        }
        manager = getSupportFragmentManager();
        if (clearBackStack) {
            // 实现清空返回栈
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (tagFragment != null) {
            // 实现返回
            transaction.addToBackStack(tagFragment);
        }
        transaction.replace(R.id.travel_tu_ling_bai_ke_first_container, targetFragment);
        transaction.commit();
    }
    public void back(FragmentManager manager) {
        // Pops only the top entry of the given manager.
        manager.popBackStack();
    }

}

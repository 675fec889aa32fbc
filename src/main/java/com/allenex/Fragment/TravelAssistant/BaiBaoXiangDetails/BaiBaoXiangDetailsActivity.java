/*
 * Shows a details screen for one tool entry. It reads "name" and "url" from the launching intent,
 * sets the title when the name matches one of four fixed labels, and loads a WanNianLiFragment
 * carrying the url into the content container. changFragment then lets callers swap that
 * container's content, optionally clearing the back stack first. The back button closes the
 * screen.
 */
package com.allenex.Fragment.TravelAssistant.BaiBaoXiangDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.TitleBarColor;

public class BaiBaoXiangDetailsActivity extends TulingBaseActivity {

    private FragmentManager manager;
    private String name = "";
    private String url = "";
    private WanNianLiFragment fragment = null;
    private TitleBarColor titleBarColor;
    private TextView travel_webView_baibaoxiang_details_title_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_bao_xiang_details);
        //标题栏颜色
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        manager = getSupportFragmentManager();


        // The title TextView must be looked up here, before the extras below write to it;
        // findViewById only works after setContentView.
        initView();
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added, so the container stays empty.
        if (bundle != null) {
            name = bundle.getString("name");
            url = bundle.getString("url");

            // The title changes only on an exact match with one of these four labels; any other
            // name keeps the layout's own text.
            if (name.equals("汇率")) {
                travel_webView_baibaoxiang_details_title_textview.setText("汇率");
            }
            if (name.equals("单位换算")) {
                travel_webView_baibaoxiang_details_title_textview.setText("单位换算");
            }
            if (name.equals("尺码对照表")) {
                travel_webView_baibaoxiang_details_title_textview.setText("尺码对照表");
            }
            if (name.equals("万年历")) {
                travel_webView_baibaoxiang_details_title_textview.setText("万年历");
            }
            // The same fragment type is used for every name; only the "url" argument differs.
            fragment = new WanNianLiFragment();
            Bundle arguments = new Bundle();
            arguments.putString("url", url);
            fragment.setArguments(arguments);
            // The initial fragment is added without a back-stack entry, so Back does not remove it
            // on its own.
            manager.beginTransaction().add(R.id.travel_webView_baibaoxiang_linear, fragment).commit();
        }


    }

    private void initView() {
        travel_webView_baibaoxiang_details_title_textview = (TextView) findViewById(R.id.travel_webView_baibaoxiang_details_title_textview);
    }

    /**
     * fragment的切换
     *
     * @param fragmentChangeHelper
     */
    public void changFragment(FragmentChangeHelper fragmentChangeHelper) {
        Fragment targetFragment = fragmentChangeHelper.getTargetFragment();
        String tagFragment = fragmentChangeHelper.getTagFragment();
        Bundle bundle = fragmentChangeHelper.getBundle();
        boolean clearBackStack = fragmentChangeHelper.isClearBackStack();

        // A null bundle keeps whatever arguments targetFragment already has.
        if (bundle != null) {
            targetFragment.setArguments(bundle);
        }

        manager = getSupportFragmentManager();

        if (clearBackStack) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction beginTransaction = manager.beginTransaction();
        // A null tag means this replacement is not recorded, so Back cannot undo it.
        if (tagFragment != null) {
            beginTransaction.addToBackStack(tagFragment);
        }
        beginTransaction.replace(R.id.travel_webView_baibaoxiang_linear, targetFragment);
        beginTransaction.commit();
    }

    //点击事件
    public void travel_baibaoxiang_click(View view) {
        // Only the title back button is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            //返回按钮点击事件
            case R.id.travel_webView_baibaoxiang_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}

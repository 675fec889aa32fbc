/*
 * Hosts one help screen in a single container, chosen by the "name" string extra: the
 * common-questions fragment for one value and the about-us fragment for the other two.
 * changFragment is the shared way to swap fragments. The common-questions and feedback fragments
 * call it with a FragmentChangeHelper that carries a target, an optional back-stack tag, optional
 * arguments and a clear-stack flag. With no extras bundle, name stays empty, none of the branches
 * match, and the container stays empty.
 */
package com.allenex.Fragment.MyMessage.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.allenex.Fragment.MyMessage.setting.bangzhuhefankui.ChangJianWenTiWenDangFragment;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.TitleBarColor;

public class BangZhuHeFanKuiActivity extends TulingBaseActivity {

    /**
     * Defaults to empty, so the equals checks below have a string to compare when the intent
     * carries no extras bundle.
     */
    private String name = "";
    private TitleBarColor titleBarColor;
    //常见问题文档
    private ChangJianWenTiWenDangFragment fragment;
    private FragmentManager manager;
    //关于我们
    private GuanYuWoMenFragment guanYuWoMenFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_zhu_he_fan_kui);

        if (titleBarColor == null){
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        manager = getSupportFragmentManager();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null ) {
            name = bundle.getString("name");
        }


        //show fragment
        if (name.equals("常见问题文档")){
            if (fragment == null) {
                fragment = new ChangJianWenTiWenDangFragment();
            }
            manager.beginTransaction().
                    add(R.id.bangzhufankui_container, fragment).
                    commit();
            //使用这种方式去替换activity中的fragment
                FragmentChangeHelper fragmentChangeHelper = new FragmentChangeHelper();
                fragmentChangeHelper.setTargetFragment(fragment);
                fragmentChangeHelper.setIsClearBackStack(true);
                changFragment(fragmentChangeHelper);
        }else if (name.equals("关于我们")){
            if (guanYuWoMenFragment == null){
                guanYuWoMenFragment = new GuanYuWoMenFragment();
            }
            manager.beginTransaction().
                    add(R.id.bangzhufankui_container,guanYuWoMenFragment).
                    commit();
        }else if (name.equals("版本号")){
            if (guanYuWoMenFragment == null){
                guanYuWoMenFragment = new GuanYuWoMenFragment();
            }
            manager.beginTransaction().
                    add(R.id.bangzhufankui_container,guanYuWoMenFragment).
                    commit();
        }
    }


    //fragment 的跳转方法
    /**
     * 通过参数进行跳转
     * @param helper 包含需要添加到的fragment
     */
        public void changFragment(FragmentChangeHelper helper) {
            Fragment targetFragment = helper.getTargetFragment();//目标fragment
            String tag = helper.getTagFragment();
            Bundle bundle = helper.getBundle();
            boolean isClearBack = helper.isClearBackStack();

            //通过bundle为fragment传参数
            if (bundle != null) {
                // Arguments are attached before the fragment goes into any transaction.
                targetFragment.setArguments(bundle);
            }
            manager = getSupportFragmentManager();
            //是否需要清空回退栈
            if (isClearBack) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new fragment
                // has nothing beneath it.
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction transaction = manager.beginTransaction();
            if (tag != null) {
                //添加到退栈
                transaction.addToBackStack(tag);
            }
            transaction.replace(R.id.bangzhufankui_container, targetFragment);
            transaction.commit();
    }


}

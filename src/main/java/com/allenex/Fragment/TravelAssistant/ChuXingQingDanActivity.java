/*
 * Hosts every checklist fragment in one container. onCreate adds the first one, and changFragment
 * replaces whatever is shown. FragmentChangeHelper supplies the arguments, the back stack tag and
 * whether to clear the stack.
 */
package com.allenex.Fragment.TravelAssistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.allenex.Fragment.TravelAssistant.chuxingqingdan.ChuXingQingDanFirstFragment;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.FragmentChangeHelper;

/**
 * 出行清单：各个清单界面（Fragment）都在这一个容器里切换，先显示清单列表
 */
public class ChuXingQingDanActivity extends TulingBaseActivity {
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_xing_qing_dan);
        manager = getSupportFragmentManager();
        manager.beginTransaction().add(R.id.travel_chu_xing_qing_dan_container, new ChuXingQingDanFirstFragment()).commit();
    }

    /**
     * fragment的切换
     */
    public void changFragment(FragmentChangeHelper helper) {
        Fragment targetFragment = helper.getTargetFragment();
        String tagFragment = helper.getTagFragment();
        Bundle bundle = helper.getBundle();
        boolean clearBackStack = helper.isClearBackStack();

        // 传值
        if (bundle != null) {
            // Arguments must be attached before the fragment is added, because a fragment that is
            // already active cannot take new ones.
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
        transaction.replace(R.id.travel_chu_xing_qing_dan_container, targetFragment);
        transaction.commit();
    }
}

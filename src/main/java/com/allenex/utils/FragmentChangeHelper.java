/*
 * Carries the details of one fragment switch from whoever requests it to whoever performs it.
 * These are the target, a back stack tag, arguments, and whether to clear the back stack. It only
 * stores values; all fields start null or false.
 */
package com.allenex.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 切换 Fragment 时传递的参数：目标 Fragment、返回栈标记、参数、是否清空返回栈
 */
public class FragmentChangeHelper {
    private Fragment targetFragment;
    private String tagFragment;
    private Bundle bundle;
    /**
     * Defaults to false, so the back stack is kept unless a caller sets this.
     */
    private boolean isClearBackStack;

    public Fragment getTargetFragment() {
        return targetFragment;
    }

    public void setTargetFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public String getTagFragment() {
        return tagFragment;
    }

    public void setTagFragment(String tagFragment) {
        this.tagFragment = tagFragment;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isClearBackStack() {
        return isClearBackStack;
    }

    public void setIsClearBackStack(boolean isClearBackStack) {
        this.isClearBackStack = isClearBackStack;
    }
}

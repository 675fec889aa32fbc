/*
 * Base activity that removes the title bar, records the screen size once per process in static
 * fields, and offers toast helpers and a click throttle. initViewFromXML runs the ViewInit stages
 * initView, initListener and initData in that order, each in its own try block.
 */
package com.allenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

public abstract class BasicActivity extends Activity implements
        ViewInit {

    /**
     * Zero means not yet measured. The first onCreate in the process fills in both sizes, and
     * later activities reuse them.
     */
    public static int deviceWidth = 0;
    public static int deviceHeight;
    public long lastClickTime = 0;
    public static String shareString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses call
        // setContentView only after this super call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (deviceWidth == 0) {
            deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
            deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        }
    }

    @Override
    public void initViewFromXML() {
        // A failure in one stage is printed and toasted, and the later stages still run.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("界面初始化出错");
        }
        try {
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("设置监听报错");
        }
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("初始化数据报错");
        }
    }

    /**
     * Returns true when a call comes within time ms of the last accepted click, and false
     * otherwise. Example with time 500: calls at 1000, 1300 and 1600 ms return false, true and
     * false. The rejected call at 1300 does not move lastClickTime, so 1600 is measured from 1000.
     */
    public Boolean clickInterval(int time) {
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastClickTime) <= time) {
                return true;
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        }
        return false;
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Sets the status bar to the title bar colour on Android 5.0 and later, and does nothing on
 * earlier versions.
 */
package com.allenex.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.allenex.R;

/**
 * 设置状态栏颜色为标题栏颜色，setContentView 前后调用均可
 */
public class TitleBarColor {

    public void setTitleBar(Activity activity) {
        // setStatusBarColor exists only from LOLLIPOP, so older devices return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be cleared, and the window must draw system bar backgrounds,
        // or the colour set next is not shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.title_color));
    }
}

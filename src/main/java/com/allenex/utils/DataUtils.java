/*
 * Holds fixed labels and drawable icons for two six-item menus, plus helpers that read the default
 * display's pixel width and height through the WindowManager system service.
 */
package com.allenex.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.allenex.R;

/**
 * The label and icon arrays are parallel: index i of a names array matches index i of its
 * large_icons array, so any edit must keep both at six entries in the same order.
 */
public class DataUtils {
    //机场服务列表
    public static final String[] ji_chang_fu_wu_names = {"机票专柜", "值机专柜", "机场导航", "机场餐饮", "机场购物", "机场租车"};
    //途铃秘书列表
    public static final String[] tu_ling_mi_shu_names = {"出行清单", "行程提醒", "休闲娱乐", "酒店预订", "百宝箱", "途铃百科"};
    //机场服务大图标
    public static final int[] ji_chang_fu_wu_large_icons = {R.drawable.jipiaozhuangui_icon, R.drawable.zhijizhuangui_icon, R.drawable.jichangdaohang_icon, R.drawable.jichangcanyin_icon, R.drawable.jichanggouwu_icon, R.drawable.jichangzuche_icon};
    //途铃秘书大图标
    public static final int[] tu_ling_mi_shu_large_icons = {R.drawable.chuxingqingdan_icon, R.drawable.xingchengtixing_icon, R.drawable.xiuxianyule_icon, R.drawable.jiudianyuding_icon, R.drawable.baibaoxiang_icon, R.drawable.tulingbaike_icon};

    /**
     * 获取手机屏幕宽度
     *
     * @param context 上下文环境
     * @return 宽度值
     */
    @SuppressWarnings("deprecation")
    public static int getWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getWidth is deprecated, which is why the method suppresses deprecation warnings;
        // the result is in pixels.
        return display.getWidth();
    }

    /**
     * 获取手机屏幕高度
     *
     * @param context 上下文环境
     * @return 高度值
     */
    @SuppressWarnings("deprecation")
    public static int getHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Same path as getWidth, reading the height from the same default display.
        return display.getHeight();
    }
}

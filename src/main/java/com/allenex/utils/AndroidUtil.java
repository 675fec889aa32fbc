/*
 * Shows a Toast for the given Activity, skipping it when the Activity is null or already
 * finishing.
 */
package com.allenex.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * 自定义 Toast 工具类，Activity 为空或正在结束时不弹出 Toast
 */
public class AndroidUtil {
    public static void toast(Activity context, String text, int duration) {
        if (context == null || context.isFinishing()) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}

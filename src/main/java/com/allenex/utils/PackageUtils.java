/*
 * Reads the app's versionName from the PackageManager.
 */
package com.allenex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 获取应用的版本号（versionName）
     */
    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so callers need not declare it. A
            // failure propagates as a crash.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Walks the app's internal and external cache directories recursively. One method sums file sizes
 * and formats them for display; the other deletes everything inside but keeps the directories
 * themselves.
 */
package com.allenex.Fragment.MyMessage.setting;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "12 kB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 清除缓存目录里的全部文件
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    // 外部缓存目录不可用时为 null
    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file, so that file's length counts. A directory that
            // cannot be listed counts only its own length.
            return file.length();
        }
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are deleted first, because a directory can only be deleted once it is
            // empty. Failed deletes are ignored.
            deleteContents(f);
            f.delete();
        }
    }
}

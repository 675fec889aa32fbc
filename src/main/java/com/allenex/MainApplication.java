/*
 * Application entry point. It initializes image loading, the photo selector and AppCenter before
 * any activity runs, so AppCenter's context is set by the time activities use it.
 */
package com.allenex;

import android.app.Application;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.allenex.photo.PhotoSelector;
import com.allenex.utils.ImageCache.RequestManager;

/**
 * 应用入口，初始化全局组件
 */

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化图片加载
        RequestManager.createInstance(this.getApplicationContext());
        //初始化图片选择器
        PhotoSelector.getInstance().init(this);
        //初始化Context
        AppCenter.init(this);
    }


    /**
     * BlockCanary settings: a main-thread stall longer than 500 ms counts as a block, nothing is
     * shown on screen, and stack logs go to the returned path.
     */
    public class AppBlockCanaryContext extends BlockCanaryContext {
        // 阻塞的阈值，单位为毫秒
        @Override
        public int getConfigBlockThreshold() {
            return 500;
        }
        // 是否需要展示阻塞信息
        @Override
        public boolean isNeedDisplay() {
            return false;
        }

        // 自定义堆栈记录日志地址
        @Override
        public String getLogPath() {
            return "/tuling/performance";
        }
    }

}

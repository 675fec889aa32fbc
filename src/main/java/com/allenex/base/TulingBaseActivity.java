/*
 * Base activity that, on creation, logs the concrete subclass name and applies
 * TitleBarColor.setTitleBar to itself. It also offers a cancelable spinner dialog, built on first
 * use and kept, that subclasses show while loading data and dismiss afterwards.
 */
package com.allenex.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.allenex.utils.TitleBarColor;

public class TulingBaseActivity extends AppCompatActivity {

    /**
     * Evaluated per instance with getClass(), so it holds the subclass's simple name rather than
     * TulingBaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    private ProgressDialog loadingDialog;
    private TitleBarColor titleBarColor;

    @TargetApi(19)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String className = this.getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // Logged under one fixed tag, so the creation of every subclass appears under the same log
        // tag.
        Log.d("TuLingBaseActivity", className);
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        // Applied after super.onCreate, on each creation of the activity.
        titleBarColor.setTitleBar(this);

    }

    /**
     * 显示数据加载中的提示框
     */
    public void showLoadingDialog() {
        // The dialog is built on the first call and kept; every call shows it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("正在加载数据");
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if showLoadingDialog was never called, so callers need no check of their
        // own.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

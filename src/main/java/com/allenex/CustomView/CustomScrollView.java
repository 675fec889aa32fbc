package com.allenex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

/**
 * 带“返回顶部”按钮的ScrollView：向下滚动后显示按钮，点击按钮滚回顶部
 */
public class CustomScrollView extends ScrollView {
    private ImageButton backTop;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ImageButton backTop) {
        this.backTop = backTop;
        backTop.setVisibility(getScrollY() > 0 ? View.VISIBLE : View.GONE);
        backTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (backTop != null) {
            backTop.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

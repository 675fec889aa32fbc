/*
 * Shows or hides the given back-to-top button from the current scroll offset. It also adapts
 * measuring and touch handling so it can sit inside a pull-to-refresh ScrollView.
 * setScrollListener must be called for the button to appear; before that, onScrollChanged has no
 * button to update.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
        // Sets the starting state now, because onScrollChanged only runs after the offset changes.
        backTop.setVisibility(getScrollY() > 0 ? View.VISIBLE : View.GONE);
        backTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * 放在下拉刷新（PullToRefreshScrollView自带的ScrollView）里时，外层不限高度：只占外层给的一屏高，滚动的是自己
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Keeps the same size number but turns it into a ceiling, so this view is at most that
            // tall and scrolls its own content.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 外层的ScrollView不再滚动，下拉刷新便总以为在顶部：已经滚下去了就不让它把手势当成下拉
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getScrollY() > 0) {
            // The request holds for this gesture only, because ViewGroup resets it on the next
            // down. At offset 0 the parent can again treat a downward drag as pull-to-refresh.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (backTop != null) {
            backTop.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

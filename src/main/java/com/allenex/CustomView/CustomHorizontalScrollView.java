/*
 * Builds a row of text tabs inside one LinearLayout child and keeps exactly one tab marked as
 * selected. setTabs must run before any click, because select reads the container it stores. A tab
 * click first updates the marks, then asks TuLingBaiKeActivity to show the page at the same index.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.R;

/**
 * 可横向滑动的标签栏：每个标题一个标签，点击后标记该标签并通知 Activity 显示对应页面
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * The scroll view's only child once setTabs has run; null before that.
     */
    private LinearLayout tabContainer;
    private Drawable selectedBackground;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param tabContainer       标签所在的布局，为 null 时新建一个
     * @param selectedBackground 选中标签的背景，为 null 时只改变文字颜色
     * @param titles             标签标题
     * @param count              标签数
     * @param activity           点击标签时调用其 showFragment(position)
     */
    public void setTabs(LinearLayout tabContainer, Drawable selectedBackground, String[] titles, int count,
                        final TuLingBaiKeActivity activity) {
        this.selectedBackground = selectedBackground;
        // A HorizontalScrollView takes a single direct child, so the old container is removed
        // before adding again. A container passed in must not already have another parent.
        removeAllViews();
        this.tabContainer = tabContainer != null ? tabContainer : new LinearLayout(getContext());
        this.tabContainer.removeAllViews();
        // 12dp in pixels; at density 2 each tab gets 24px horizontal and 12px vertical padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // titles must hold at least count entries.
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    activity.showFragment(position);
                }
            });
            this.tabContainer.addView(tab);
        }
        addView(this.tabContainer);
        // The first tab starts selected; with count 0, select finds no children and does nothing.
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.title_color : R.color.tuling_dibu_ziti_yanse));
            if (selectedBackground != null) {
                // Clearing the other tabs' backgrounds removes the old highlight. Without a
                // selected background, tab backgrounds are never touched.
                tab.setBackgroundDrawable(i == position ? selectedBackground : null);
            }
        }
    }
}

// A stand-in for the SlidingMenu library, written from the app's calls (MainActivity).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left menu beside the activity's content. Closed, the menu is hidden and the content fills the
 * view; toggle() shows the menu, on top at the left, and moves the content right by the behind width.
 * Only toggle() opens and closes it: the touch mode, fade and scroll scale are not used.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout above;
    private View menu;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public SlidingMenu(Activity activity) {
        super(activity);
        above = new FrameLayout(activity);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only LEFT is offered. */
    public void setMode(int mode) {
    }

    /** Inflates the menu layout, hidden until toggle(). */
    public void setMenu(int layoutId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = inflate(getContext(), layoutId, null);
        menu.setVisibility(GONE);
        // The menu is added after the content, so it draws over it; in SlidingMenu the menu lies
        // behind the content, which slides aside to uncover it.
        addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (menu != null) {
            menu.getLayoutParams().width = width;
            menu.requestLayout();
        }
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }

    /** Moves the activity's content (the children of android.R.id.content) into this view and puts it there. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens a closed menu and closes an open one. */
    public void toggle() {
        // The switch is instant here, whereas SlidingMenu's toggle() animates the slide.
        boolean open = menu.getVisibility() != VISIBLE;
        menu.setVisibility(open ? VISIBLE : GONE);
        above.setTranslationX(open && behindWidth > 0 ? behindWidth : 0);
    }
}

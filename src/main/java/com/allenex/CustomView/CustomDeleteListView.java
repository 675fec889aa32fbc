/*
 * Follows one touch gesture from its down event. While the finger moves, the touched row moves
 * sideways with it. On release the row snaps back; if the move counts as a swipe, the row is
 * reported through OnDeleteCallback instead of being clicked. The down point and row position are
 * kept between events and are cleared on every up or cancel.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可横向滑动删除的 ListView：一行横向滑过列表宽度的三分之一即通知删除该行；点击行和行内控件照常响应
 */
public class CustomDeleteListView extends ListView {
    private OnDeleteCallback callback;
    private float downX, downY;
    /**
     * Adapter position under the last down event, or INVALID_POSITION when no gesture is running
     * or the down hit no row.
     */
    private int downPosition = INVALID_POSITION;

    public CustomDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDeleteCallback {
        void onDelete(AdapterView<?> parent, int deletePosition);
    }

    public void setOnItemDeleteCallback(OnDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Turns the adapter position into a child index, because ListView holds views only for
        // visible rows.
        View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
        float dx = ev.getX() - downX;
        // A swipe needs more than a third of the width horizontally and more than twice the
        // vertical travel. With width 900, dx 350 and dy 100, both tests pass (350 > 300 and 350 >
        // 200).
        boolean swiped = Math.abs(dx) > getWidth() / 3 && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // 行随手指横向移动
                if (row != null) {
                    row.setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (row != null) {
                    row.setTranslationX(0);
                }
                int position = downPosition;
                downPosition = INVALID_POSITION;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && swiped && position != INVALID_POSITION && callback != null) {
                    // 滑动不算点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // Sending CANCEL lets the list and its children drop the pressed row, so no
                    // item click fires for the swipe.
                    super.dispatchTouchEvent(ev);
                    callback.onDelete(this, position);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

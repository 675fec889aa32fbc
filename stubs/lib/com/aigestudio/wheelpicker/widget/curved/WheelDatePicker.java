// A stand-in for the WheelPicker library's WheelDatePicker, written from the app's calls
// (HangBanDongTaiNativeActivity) and the listener its date dialog needs.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Three wheels side by side: year, month (1-12) and day. Each shows its current value (with its
 * label 年, 月 or 日) between the previous and the next value. On a wheel, dragging up or down by
 * N rows moves the value by N; tapping the row above or below the middle steps it back or on by
 * one. Every such pick that changes the date is told to the OnDatePickedListener, if one is set;
 * setCurrentDate tells nothing.
 */
public class WheelDatePicker extends LinearLayout {

    /** Told the new date each time the user picks one. */
    public interface OnDatePickedListener {
        void onDatePicked(int year, int month, int day);
    }

    private final Wheel yearWheel;
    private final Wheel monthWheel;
    private final Wheel dayWheel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = 0xFF888888;
    private int currentTextColor = 0xFF000000;
    private int labelColor = 0xFF000000;
    private int itemSpace = 24;
    private OnDatePickedListener listener;

    public WheelDatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
        yearWheel = new Wheel(1900, 2100, "年");
        monthWheel = new Wheel(1, 12, "月");
        dayWheel = new Wheel(1, 31, "日");
        Calendar today = Calendar.getInstance();
        setCurrentDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    /** Month 1-12. */
    public void setCurrentDate(int year, int month, int day) {
        yearWheel.value = year;
        monthWheel.value = month;
        dayWheel.value = day;
        fitDay();
    }

    /** The colour of the rows above and below the current one. */
    public void setTextColor(int color) {
        textColor = color;
        invalidateWheels();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidateWheels();
    }

    public void setLabelColor(int color) {
        labelColor = color;
        invalidateWheels();
    }

    /** In pixels. */
    public void setTextSize(int size) {
        paint.setTextSize(size);
        invalidateWheels();
    }

    /** The space between rows, in pixels. */
    public void setItemSpace(int space) {
        itemSpace = space;
        invalidateWheels();
    }

    private void fitDay() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearWheel.value, monthWheel.value - 1, 1);
        dayWheel.max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.value = Math.min(dayWheel.value, dayWheel.max);
        invalidateWheels();
    }

    private void invalidateWheels() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
            getChildAt(i).invalidate();
        }
    }

    private int rowHeight() {
        return (int) paint.getTextSize() + itemSpace;
    }

    private class Wheel extends View {
        final int min;
        int max;
        int value;
        final String label;
        float downY;

        Wheel(int min, int max, String label) {
            super(WheelDatePicker.this.getContext());
            this.min = min;
            this.max = max;
            this.label = label;
            WheelDatePicker.this.addView(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = (int) (paint.measureText(max + label) + paint.getTextSize());
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(rowHeight() * 3, heightMeasureSpec));
        }

        /**
         * Three rows are drawn flat here; the library's curved wheels draw their items bent, as on
         * a turning drum.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2f;
            float middle = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            for (int row = -1; row <= 1; row++) {
                int v = value + row;
                if (v >= min && v <= max) {
                    paint.setColor(row == 0 ? currentTextColor : textColor);
                    canvas.drawText(String.valueOf(v), x, middle + row * rowHeight(), paint);
                }
            }
            paint.setColor(labelColor);
            canvas.drawText(label, x + paint.measureText(max + label) / 2, middle, paint);
        }

        /**
         * Only ACTION_DOWN and ACTION_UP count. The wheel does not follow the finger while it
         * moves and stops dead on release, unlike the WheelPicker library's wheels, which scroll
         * with the drag and keep turning after a fling.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float moved = event.getY() - downY;
                int steps = Math.abs(moved) >= rowHeight() / 2f ? -Math.round(moved / rowHeight())
                        : Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                int picked = Math.max(min, Math.min(max, value + steps));
                if (picked != value) {
                    value = picked;
                    fitDay();
                    if (listener != null) {
                        listener.onDatePicked(yearWheel.value, monthWheel.value, dayWheel.value);
                    }
                }
            }
            return true;
        }
    }
}

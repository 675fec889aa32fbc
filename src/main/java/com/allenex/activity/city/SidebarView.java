/*
 * Vertical letter bar. onDraw splits the height into one equal cell per entry in LETTERS, and
 * onTouchEvent maps a touch's y position to the same cell. The touched letter is shown in the
 * optional textView and reported to the optional listener until the finger lifts.
 */
package com.allenex.activity.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母条 A-Z 与 #，按下的字母显示在提示框中并通知监听者
 */
public class SidebarView extends View {

    public interface OnLetterClickedListener {
        void onLetterClicked(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLetterClickedListener listener;
    private TextView textView;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp is converted to pixels with scaledDensity, so the letters follow the user's
        // font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnLetterClickedListener(OnLetterClickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits at 0.7 of each cell. With a height of 540 each of the 27 cells is 20
        // px, so A is drawn at y 14.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same cell size as onDraw. With a height of 540, y 250 gives 250 / 540 * 27 =
        // 12.5, cast to 12, which is M.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps touches dragged above or below the view to A or #.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Lifting or cancelling only hides the hint; no letter is reported for these events.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return true;
        }
        if (textView != null) {
            textView.setText(LETTERS[index]);
            textView.setVisibility(View.VISIBLE);
        }
        // Called on down and on every move, so the same letter can be reported many times in a
        // row.
        if (listener != null) {
            listener.onLetterClicked(LETTERS[index]);
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }
}

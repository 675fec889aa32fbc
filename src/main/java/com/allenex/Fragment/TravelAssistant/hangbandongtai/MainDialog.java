/*
 * Date dialog with no title that closes on an outside touch. Any content view set on it must be a
 * WheelDatePicker, and each picked date is written into the given TextView.
 */
package com.allenex.Fragment.TravelAssistant.hangbandongtai;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;

import java.util.Locale;

/**
 * 选择起飞日期的对话框：显示传入的日期滚轮，把选中的日期按 yyyy-MM-dd 写入起飞日期控件
 */
public class MainDialog extends Dialog {
    private TextView dateView;

    public MainDialog(Activity activity, TextView dateView) {
        super(activity);
        this.dateView = dateView;
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ((WheelDatePicker) view).setOnDatePickedListener(new WheelDatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Pads the year to four digits and the month and day to two; Locale.US keeps the
                // digits ASCII.
                dateView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
            }
        });
    }
}

/*
 * Date-picking screen started for result. Confirming returns the chosen date and a weekday label.
 * Both the back arrow and confirm finish the screen. The type extra only changes the title.
 */
package com.allenex.activity.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.utils.TitleBarColor;

import java.util.Calendar;

/**
 * 选择日期：返回 selectDate（yyyy-MM-dd）和 week（如 "  周一"）；extra type 为 AIRPLANE 或 GROGSHOP
 */
public class CalendarActivity extends Activity implements View.OnClickListener {

    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calendar);
        new TitleBarColor().setTitleBar(this);

        ImageView title_image_left = (ImageView) findViewById(R.id.title_image_left);
        title_image_left.setVisibility(View.VISIBLE);
        title_image_left.setOnClickListener(this);
        TextView title_text_center = (TextView) findViewById(R.id.title_text_center);
        // Any type other than AIRPLANE, including a missing extra, gets the check-in/check-out
        // title.
        title_text_center.setText("AIRPLANE".equals(getIntent().getStringExtra("type")) ? "出发日期" : "入住/离店日期");

        datePicker = (DatePicker) findViewById(R.id.calendar_date_picker);
        // 只能选今天及以后
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        findViewById(R.id.calendar_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendar_sure) {
            Calendar c = Calendar.getInstance();
            // Only year, month and day are set; the time fields keep the current time, which does
            // not affect DAY_OF_WEEK.
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // DatePicker months are 0-based, hence the +1, so month index 0 is written as 01.
            String selectDate = String.format("%04d-%02d-%02d", datePicker.getYear(),
                    datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            Intent data = new Intent();
            data.putExtra("selectDate", selectDate);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
            // string: Sunday gives 天 and Monday gives 一.
            data.putExtra("week", "  周" + "天一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
            setResult(RESULT_OK, data);
        }
        // Also reached from the back arrow, which sets no result, so the caller then receives
        // RESULT_CANCELED.
        finish();
    }
}

/*
 * Collects hotel search criteria and opens a web view with them as a query string. The city comes
 * from CityActivity (request 3) and the check-in and check-out dates from CalendarActivity
 * (requests 1 and 2), all returned through onActivityResult. A filter dialog rewrites the star and
 * price_range query fragments, and an optional keyword is typed directly. The find button requires
 * a city, then findJiuDian joins the fields into URL_FIND and starts
 * GrogshopReserveWebViewActivity. Dates default to today until the user picks one.
 */
package com.allenex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.R;
import com.allenex.activity.city.AssessModer;
import com.allenex.activity.city.CityActivity;
import com.allenex.activity.date.CalendarActivity;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GrogshopReserveActivity extends BasicActivity implements OnClickListener {

    private LinearLayout layout_city;
    private LinearLayout layout_start_time;
    private LinearLayout layout_end_time;
    private LinearLayout layout_level;

    private ImageView title_image_left;

    private EditText et_address;
    private TextView ev_ctiy;
    private TextView title_text_center;

    private TextView tv_level;
    private TextView tv_end_time;
    private TextView tv_start_time;

    /**
     * Display placeholders at first; after a pick they hold the raw "selectDate" string returned
     * by the calendar screen.
     */
    private String selectDateStart = "";
    private String selectDateend = "";

    private String startctityName = "";
    /**
     * Holds the city name returned by CityActivity, which is also written into ev_ctiy.
     */
    private String endctityName = "";

    /**
     * Values sent as check_in_date and check_out_date; set to today in initView and replaced by a
     * yyyy-MM-dd string after a pick.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Query fragments appended verbatim by findJiuDian. Until the dialog is confirmed they send
     * both keys with empty values.
     */
    private String star = "&star=";
    private String price_range = "&price_range=";
    private TitleBarColor titleBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grogshop_reserve);
        // Created on first use, then applied to this activity's title bar.
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
        initViewFromXML();
    }

    @Override
    public void initView() throws Exception {
        title_image_left = (ImageView) findViewById(R.id.title_image_left);
        title_image_left.setVisibility(View.VISIBLE);

        ev_ctiy = (TextView) findViewById(R.id.ev_ctiy);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_level = (TextView) findViewById(R.id.tv_level);

        title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("酒店预定");

        TextView tv_sm = (TextView) findViewById(R.id.tv_sm);
        // Colors the characters from index 12 up to, but not including, 15 green. The layout text
        // must be at least 15 characters long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_sm.getText().toString());
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
        builder.setSpan(greenSpan, 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_sm.setText(builder);

        findViewById(R.id.button_find).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
        findViewById(R.id.layout_start_time).setOnClickListener(this);
        findViewById(R.id.layout_end_time).setOnClickListener(this);
        findViewById(R.id.layout_level).setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. No zero padding is applied, so month 3 day 7
        // becomes year + "-3-7", unlike the yyyy-MM-dd form used after a pick.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int weekD = c.get(Calendar.DAY_OF_WEEK);

        String weekDay = String.valueOf(weekD);

        // The placeholders stay visible until a date is picked, while the query already uses today
        // for both check-in and check-out.
        selectDateStart = "-月-日";
        selectDateend = "-月-日";

        startTime = year + "-" + month + "-" + day;
        endTime = year + "-" + month + "-" + day;

        tv_start_time.setText(selectDateStart);
        tv_end_time.setText(selectDateend);


    }

    @Override
    public void initListener() throws Exception {
        title_image_left.setOnClickListener(this);
    }


    /**
     * Builds the filter dialog from dialog_main_screen. The content view is set on the window
     * after show(), and every checkbox is looked up on that window. The six price boxes behave
     * like one radio group through their click listeners, while the five star boxes are
     * independent. Only the confirm button writes back to star, price_range and tv_level.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.dialog_main_screen);
        final CheckBox ck1_checkbox1 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck1_checkbox1);
        final CheckBox ck1_checkbox2 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck1_checkbox2);
        final CheckBox ck1_checkbox3 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck1_checkbox3);
        final CheckBox ck1_checkbox4 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck1_checkbox4);
        final CheckBox ck1_checkbox5 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck1_checkbox5);
        final CheckBox ck1_checkbox6 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck1_checkbox6);

        final CheckBox ck2_checkbox1 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck2_checkbox1);
        final CheckBox ck2_checkbox2 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck2_checkbox2);
        final CheckBox ck2_checkbox3 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck2_checkbox3);
        final CheckBox ck2_checkbox4 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck2_checkbox4);
        final CheckBox ck2_checkbox5 = (CheckBox) alertDialog.getWindow().findViewById(R.id.ck2_checkbox5);

        // Each time the dialog opens it starts with the lowest price band checked, whatever was
        // chosen before.
        ck1_checkbox1.setChecked(true);

        alertDialog.getWindow().findViewById(R.id.btn_sure)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String priceText = "";
                        String priceKey = "";

                        String starText = "";
                        String starKey = "";

                        String liansuo = "";

                        // The first checked box wins. If the user unchecks every price box,
                        // priceKey stays empty and the query gets "&price_range=" with no value.
                        if (ck1_checkbox1.isChecked() == true) {
                            priceText = "￥150元以下";
                            priceKey = "0,150";
                        } else if (ck1_checkbox2.isChecked() == true) {
                            priceText = "￥151-￥300";
                            priceKey = "151,300";
                        } else if (ck1_checkbox3.isChecked() == true) {
                            priceText = "￥301-￥450";
                            priceKey = "301,450";
                        } else if (ck1_checkbox4.isChecked() == true) {
                            priceText = "￥451-￥600";
                            priceKey = "451,600";
                        } else if (ck1_checkbox5.isChecked() == true) {
                            priceText = "￥601-￥1000";
                            priceKey = "601,1000";
                        } else if (ck1_checkbox6.isChecked() == true) {
                            priceText = "￥1000以上";
                            priceKey = "1000";
                        }


                        // One entry per star box, built from its checked state, label and numeric
                        // id, in box order.
                        List<AssessModer> list = new ArrayList<AssessModer>();
                        list.add(new AssessModer(ck2_checkbox1.isChecked(), "快捷酒店", 1));
                        list.add(new AssessModer(ck2_checkbox2.isChecked(), "二星级及以下/经济", 2));
                        list.add(new AssessModer(ck2_checkbox3.isChecked(), "三星级/舒适", 3));
                        list.add(new AssessModer(ck2_checkbox4.isChecked(), "四星级/高档", 4));
                        list.add(new AssessModer(ck2_checkbox5.isChecked(), "五星级/豪华", 5));


                        // A checked first box (快捷酒店) adds "&liansuo=1" instead of a star id. Other
                        // checked boxes append their label to starText and their id plus a comma
                        // to starKey. Example: first, fourth and fifth checked give liansuo
                        // "&liansuo=1" and starKey "4,5,", trailing comma included.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).checked) {
                                if (i == 0) {
                                    liansuo += "&liansuo=" + "1";
                                } else {
                                    starText += list.get(i).label;
                                    starKey += list.get(i).id + ",";
                                }
                            }

                        }

                        // Debug log of the chosen display texts and keys before they are applied.
                        Log.i("iii", "onClick: one" + priceText + "two" + starText + "one_key" + priceKey + "two_key" + starKey);

                        alertDialog.dismiss();
                        tv_level.setText("价格:" + priceText + "," + "星级:" + starText);

                        // Replaces both earlier fragments outright, so the last confirmed dialog
                        // wins. Example: "&liansuo=1&star=4,5," and "&price_range=151,300".
                        star = liansuo + "&star=" + starKey;
                        price_range = "&price_range=" + priceKey;

                    }
                });

        alertDialog.getWindow().findViewById(R.id.ck1_checkbox1)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a price box clears the other five, so at most one band stays
                        // checked at a time.
                        ck1_checkbox2.setChecked(false);
                        ck1_checkbox3.setChecked(false);
                        ck1_checkbox4.setChecked(false);
                        ck1_checkbox5.setChecked(false);
                        ck1_checkbox6.setChecked(false);

                    }
                });

        alertDialog.getWindow().findViewById(R.id.ck1_checkbox2)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ck1_checkbox1.setChecked(false);
                        ck1_checkbox3.setChecked(false);
                        ck1_checkbox4.setChecked(false);
                        ck1_checkbox5.setChecked(false);
                        ck1_checkbox6.setChecked(false);

                    }
                });

        alertDialog.getWindow().findViewById(R.id.ck1_checkbox3)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ck1_checkbox1.setChecked(false);
                        ck1_checkbox2.setChecked(false);
                        ck1_checkbox4.setChecked(false);
                        ck1_checkbox5.setChecked(false);
                        ck1_checkbox6.setChecked(false);

                    }
                });

        alertDialog.getWindow().findViewById(R.id.ck1_checkbox4)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ck1_checkbox1.setChecked(false);
                        ck1_checkbox2.setChecked(false);
                        ck1_checkbox3.setChecked(false);
                        ck1_checkbox5.setChecked(false);
                        ck1_checkbox6.setChecked(false);

                    }
                });

        alertDialog.getWindow().findViewById(R.id.ck1_checkbox5)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ck1_checkbox1.setChecked(false);
                        ck1_checkbox2.setChecked(false);
                        ck1_checkbox4.setChecked(false);
                        ck1_checkbox3.setChecked(false);
                        ck1_checkbox6.setChecked(false);

                    }
                });

        alertDialog.getWindow().findViewById(R.id.ck1_checkbox6)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ck1_checkbox1.setChecked(false);
                        ck1_checkbox2.setChecked(false);
                        ck1_checkbox4.setChecked(false);
                        ck1_checkbox5.setChecked(false);
                        ck1_checkbox3.setChecked(false);

                    }
                });


    }

    @Override
    public void initData() throws Exception {

    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.layout_city:
                // Opens city selection with request code 3; the "name" extra passes this screen's
                // title text.
                Bundle cityBundle = new Bundle();
                cityBundle.putString("name", "酒店预订");
                startActivityForResult(new Intent(this, CityActivity.class)
                        .putExtras(cityBundle), 3);
                break;
            case R.id.layout_start_time:

                Intent intent = new Intent(
                        GrogshopReserveActivity.this, CalendarActivity.class);
                // Check-in and check-out use the same calendar screen and type. Only request code
                // 1 or 2 tells onActivityResult which field to fill.
                intent.putExtra("type", "GROGSHOP");
                startActivityForResult(intent, 1);
                break;

            case R.id.layout_end_time:

                Intent endIntent = new Intent(
                        GrogshopReserveActivity.this, CalendarActivity.class);
                endIntent.putExtra("type", "GROGSHOP");
                startActivityForResult(endIntent, 2);
                break;

            case R.id.layout_level:
                showDialog();
                break;

            case R.id.button_find:

                // Only a city is required; dates, keyword and filters fall back to their defaults.
                if (ev_ctiy.getText().toString() == null || ev_ctiy.getText().toString().isEmpty()) {

                    Toast.makeText(this, "请输入城市名称", Toast.LENGTH_SHORT).show();
                } else {
                    findJiuDian();
                }
                break;

            case R.id.title_image_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((data != null) || (resultCode == RESULT_OK)) {
            if (requestCode == 1) {
                // Request 1 reads "selectDate" and parses it as yyyy-MM-dd. It is then formatted
                // twice: MM月dd日 for display and yyyy-MM-dd for the query. Example: month 3 day 7
                // shows as 03月07日.
                selectDateStart = data.getExtras().getString("selectDate");
                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                String str = selectDateStart;
                Date date = null;
                try {
                    date = fmt.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.d("GrogshopReserveActivity", "选择的时间是==dateToStr(date)========" + dateToStr(date));
                tv_start_time.setText(dateToStr(date));

                startTime = dateToStrForUrl(date);

                Log.d("GrogshopReserveActivity", "设置后的startTime为========" + startTime);
            } else if (requestCode == 2) {
                // Reads the same "selectDate" key through getStringExtra and fills the check-out
                // fields the same way.
                selectDateend = data.getStringExtra("selectDate");

                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                String str = selectDateend;
                Date date = null;
                try {
                    date = fmt.parse(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tv_end_time.setText(dateToStr(date));

                endTime = dateToStrForUrl(date);

                Log.d("GrogshopReserveActivity", "设置后的endTime为========" + endTime);

            }
            else if (requestCode == 3) {
                // The city from extra "ctityName" is shown in ev_ctiy, the field the find button
                // checks.
                endctityName = data.getStringExtra("ctityName");
                ev_ctiy.setText(endctityName);
            }

        }
    }

    /**
     * URL-encodes the city and keyword as UTF-8 and appends the dates and filter fragments as they
     * are. The result has no base URL or leading "?". With defaults it reads
     * city=…&check_in_date=…&check_out_date=…&key_word=…&star=&price_range=.
     */
    public void findJiuDian() {
        String URL_FIND = "";

        try {
            String city_name = "city=" + URLEncoder.encode(ev_ctiy.getText().toString(), "utf-8");
            String address = "&key_word=" + URLEncoder.encode(et_address.getText().toString(), "utf-8");
            URL_FIND = city_name + "&check_in_date=" + startTime + "&check_out_date=" + endTime + address + star + price_range;

            Log.d("GrogshopReserveActivity", "-----findJiuDian()-----URL_FIND" + URL_FIND);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("URL_FIND", URL_FIND);
        Intent intent = new Intent(this, GrogshopReserveWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);


    }

    public String dateToStr(Date dateDate) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe. It
        // formats with the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    public String dateToStrForUrl(Date dateDate) {
        // Uses the same pattern that parses the picked string, so a picked date reaches the query
        // in the form it arrived.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

}

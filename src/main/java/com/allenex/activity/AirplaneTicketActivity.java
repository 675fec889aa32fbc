/*
 * Lets the user pick an origin city, a destination city and a travel date for a flight search,
 * then passes them to AirplaneTicketWebViewActivity as a query string. initView runs through
 * initViewFromXML from onCreate. It fills in today's date and wires the clickable rows to onClick.
 * The city rows and the date row start picker screens for a result, and onActivityResult writes
 * the picked values back into the text views using request codes 1 (date), 2 (origin) and 3
 * (destination). The search button reads those text views, so whatever they show is what gets
 * searched.
 */
package com.allenex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.activity.city.CityActivity;
import com.allenex.activity.date.CalendarActivity;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class AirplaneTicketActivity extends BasicActivity implements
		View.OnClickListener {

	private TextView tv_day;
	private TextView tv_end_add;
	private TextView tv_start_add;
	/**
	 * Date as yyyy-MM-dd: today's date from initView, or the calendar screen's "selectDate" extra.
	 */
	private String selectDate="";
	private String startctityName = "";
	private TextView title_text_center;
	private String endctityName = "";
	private TextView tv_time;
	private ImageView title_image_left;
	/**
	 * Created once per instance and applied in onCreate before any views are looked up.
	 */
	private TitleBarColor titleBarColor;private Button title_iv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_air_tick);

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
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_end_add = (TextView) findViewById(R.id.tv_end_add);
		tv_start_add = (TextView) findViewById(R.id.tv_start_add);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("机票专柜");
		TextView tv_sm = (TextView) findViewById(R.id.tv_sm);
		// Colours characters 10 to 12 of the layout's text, since end index 13 is exclusive; the
		// text must be at least 13 characters long or setSpan throws.
		SpannableStringBuilder builder = new SpannableStringBuilder(tv_sm
				.getText().toString());
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.title_color));
		builder.setSpan(greenSpan, 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_sm.setText(builder);

		findViewById(R.id.button_ss).setOnClickListener(this);
		findViewById(R.id.layout_time).setOnClickListener(this);
		findViewById(R.id.layout_end).setOnClickListener(this);
		findViewById(R.id.layout_start).setOnClickListener(this);
		findViewById(R.id.iv_barter).setOnClickListener(this);
		/* 获取当前的年、月、日、星期 */
		java.util.Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar numbers days from 1 for Sunday to 7 for Saturday; the chain below turns that
		// number into the Chinese character shown after 周.
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		// Pads to two digits so the date is always 10 characters, e.g. month 3 and day 5 give "03"
		// and "05"; the search button relies on that length through substring(0, 10).
		String month=mMonth+"";
		String day=mDay+"";
		if(mMonth<10){
			month="0"+mMonth;
		}
		if(mDay<10){
			day="0"+mDay;
		}
		selectDate=mYear+"-"+month+"-"+day;
		tv_time.setText(selectDate);
		tv_day.setText("  周" + mWay);
		
	}

	@Override
	public void initListener() throws Exception {
		title_image_left.setOnClickListener(this);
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
		case R.id.layout_end:
			// Request code 3 marks the destination picker; onActivityResult puts the returned
			// "ctityName" into tv_end_add.
			Bundle endBundle = new Bundle();
			endBundle.putString("name", "机票专柜");
			startActivityForResult(new Intent(this, CityActivity.class)
					.putExtras(endBundle), 3);
			break;
		case R.id.layout_start:
			Bundle bundle = new Bundle();
			bundle.putString("name", "机票专柜");
			Intent startIntent=new Intent(this, CityActivity.class);
			// Request code 2 marks the origin picker; its result goes into tv_start_add.
			startActivityForResult(startIntent.putExtras(bundle), 2);
			break;
		case R.id.iv_barter:
			// Swaps only the displayed text; startctityName and endctityName keep their old
			// values, but the search reads the text views.
			String startText = tv_start_add.getText().toString();
			String endText = tv_end_add.getText().toString();
			tv_start_add.setText(endText);
			tv_end_add.setText(startText);
			break;
		case R.id.layout_time:
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra("type", "AIRPLANE");
			// Request code 1: the calendar returns "selectDate" and "week", which replace the date
			// and weekday text.
			startActivityForResult(intent, 1);

			break;
		case R.id.button_ss:
			String start_city = null;
			String end_city = null;
			try {
				// City names are percent-encoded as UTF-8 so Chinese characters survive inside the
				// query string.
				start_city = URLEncoder.encode(tv_start_add.getText()
						.toString(), "utf-8");
				end_city = URLEncoder.encode(tv_end_add.getText().toString(),
						"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Keeps only the first 10 characters, the yyyy-MM-dd part, of the date text.
			String date = "date="
					+ tv_time.getText().toString().substring(0, 10);
			// Only the query part is built here, shaped like "origin_city=…&end_city=…&date=…";
			// the web view screen puts its base address in front of it.
			String url = "origin_city="
					+ start_city + "&"
					+ "end_city=" + end_city + "&"+date;
			Intent webViewIntent = new Intent(this,
					AirplaneTicketWebViewActivity.class);
			Bundle urlBundle = new Bundle();
			urlBundle.putString("url", url);
			webViewIntent.putExtras(urlBundle);
			this.startActivity(webViewIntent);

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
		if (null != data || resultCode == RESULT_OK) {
			// Request codes match the ones passed to startActivityForResult in onClick.
			if (requestCode == 1) {// 日历返回
				selectDate = data.getStringExtra("selectDate");
				
				tv_day.setText(data.getStringExtra("week"));
				
				tv_time.setText(selectDate);
				
			} else if (requestCode == 2) {// 出发地返回
				startctityName = data.getStringExtra("ctityName");
				tv_start_add.setText(startctityName);
			} else if (requestCode == 3) {// 目的地返回
				endctityName = data.getStringExtra("ctityName");
				tv_end_add.setText(endctityName);
			}
		}

	}

}

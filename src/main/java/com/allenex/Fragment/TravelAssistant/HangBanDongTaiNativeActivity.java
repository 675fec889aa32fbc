/*
 * Lets the user enter a flight number and pick a departure date, then fetches that flight's status
 * as a JSON array and opens HangBanDongTaiDetailsActivity with the parsed rows. onCreate binds the
 * views and fills the date field with today's date. It also stores today's year, month and day,
 * which onClick later uses to seed a wheel date picker shown in MainDialog. A search reads both
 * fields, builds the query URL, resets the shared list and hands the URL to getJson. The Volley
 * callback in getJson fills that list and passes it on through a Serializable bundle extra named
 * "list".
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.allenex.Fragment.TravelAssistant.hangbandongtai.HangBanDongTaiDetailsActivity;
import com.allenex.Fragment.TravelAssistant.hangbandongtai.MainDialog;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HangBanDongTaiNativeActivity extends TulingBaseActivity implements View.OnClickListener{
	private ImageView imageview_button;
	private Button button_search;//搜索
	private TextView qi_fei_ri_qi;//选择起飞日期
	private EditText hang_ban_hao;//航班号
	private TitleBarColor titleBarColor;
	private MainDialog dialog;
	private int year;
	private int month;
	private int day;
	private int padding;
	private int textSize;
	private int itemSpace;
	/**
	 * Result rows for the latest search, one map per flight keyed by the JSON field names; created
	 * in onClick and filled in the Volley callback.
	 */
	private ArrayList<HashMap<String ,Object>> list;
	private ArrayList<HashMap<String ,Object>> data;
	private RequestQueue requestQueue;
	private String params = "flight_number=CA111&fly_at=2016-06-29";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hang_ban_dong_tai_native);
		//获得标题栏
		if (titleBarColor == null)  {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(this);
		// initView must run before initDate, because initDate writes today's date into the date
		// TextView that initView looks up.
		initView();
		initDate();
		// Pixel sizes are read once here and reused by every picker built in onClick.
		padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
		textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
		itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);
		//弹出的日期dialog
		dialog = new MainDialog(HangBanDongTaiNativeActivity.this,qi_fei_ri_qi);

		Log.d(TAG,"HangBanDongTaiNativeActivity-------航班动态onCreate");
	}

	/**
	 * @desc   初始化日期，今天的日期
	 */
	private void initDate() {
		Calendar calendar  = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), which is why onClick adds one before
		// seeding the picker.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// This yyyy-MM-dd text is what a search sends as fly_at, so an untouched field queries
		// today's date.
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		qi_fei_ri_qi.setText(currentDate);

	}

	/**
	 * @desc 初始化控件方法
	 */
	private void initView() {
		hang_ban_hao = (EditText) findViewById(R.id.edittext_hang_ban_hao);
		qi_fei_ri_qi = (TextView) findViewById(R.id.edittext_qi_fei_ri_qi);
		qi_fei_ri_qi.setOnClickListener(this);
		button_search = (Button) findViewById(R.id.button_search);
		button_search.setOnClickListener(this);
		imageview_button = (ImageView) findViewById(R.id.imageview_button);
		imageview_button.setOnClickListener(this);
	}

	/**
	 * @desc 实现接口
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回按钮
			case R.id.imageview_button:
				finish();
				break;
			//选择起飞日期
			case R.id.edittext_qi_fei_ri_qi:
				//数据
				WheelDatePicker wheelDatePicker =  new WheelDatePicker(this);
				// A new picker is built on every tap and seeded only from the fields set in
				// initDate.
				wheelDatePicker.setPadding(padding,0,padding,0);
				wheelDatePicker.setBackgroundColor(0xFFFFFFFF);
				wheelDatePicker.setTextColor(0x00000000);
				wheelDatePicker.setCurrentTextColor(0xFF006620);
				wheelDatePicker.setLabelColor(0xFF006620);
				wheelDatePicker.setTextSize(textSize);
				wheelDatePicker.setItemSpace(itemSpace);
				// Example: for a date in June, Calendar gives month 5, so the picker receives 6.
				wheelDatePicker.setCurrentDate(year,month+1,day);
				// MainDialog was given the date TextView in onCreate; the fresh picker becomes its
				// content on each tap.
				dialog.setContentView(wheelDatePicker);
				dialog.show();
				break;
			//搜索
			case R.id.button_search:
				String hang_ban = hang_ban_hao.getText().toString();
				String ri_qi = qi_fei_ri_qi.getText().toString();
				//拼接url
				params = "?flight_number="+hang_ban+"&fly_at="+ri_qi;
				// A fresh list per search; the response callback fills whatever list this field
				// holds when the reply arrives.
				list = new ArrayList<HashMap<String ,Object>>();
				String url = "http://h5.travelapp.example/interface/flights/details"+params;
				getJson(url);
				Log.i("haha","----------url"+url);
				break;
			default:
				break;
		}
	}
	private void getJson(String url) {
		// One request queue, made at the first search, serves every search.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Cleared so the list holds only this response's rows.
						list.clear();
						try {
							// getString throws JSONException when any of the thirteen keys is
							// missing; the catch only prints the trace, no screen opens and rows
							// already added stay in the list.
							for (int i = 0; i < response.length(); i++) {
								JSONObject jsonObject = response.getJSONObject(i);
								HashMap<String ,Object> map = new HashMap<String ,Object>();
								map.put("FlightNo", jsonObject.getString("FlightNo"));
								map.put("FlightCompany", jsonObject.getString("FlightCompany"));
								map.put("FlightDeptimePlanDate", jsonObject.getString("FlightDeptimePlanDate"));
								map.put("FlightArrtimePlanDate", jsonObject.getString("FlightArrtimePlanDate"));
								map.put("FlightDepAirport", jsonObject.getString("FlightDepAirport"));
								map.put("FlightHTerminal", jsonObject.getString("FlightHTerminal"));
								map.put("FlightState", jsonObject.getString("FlightState"));
								map.put("OntimeRate", jsonObject.getString("OntimeRate"));
								map.put("FlightArrAirport", jsonObject.getString("FlightArrAirport"));
								map.put("FlightTerminal", jsonObject.getString("FlightTerminal"));
								map.put("CheckinTable", jsonObject.getString("CheckinTable"));
								map.put("BoardGate", jsonObject.getString("BoardGate"));
								map.put("BaggageID", jsonObject.getString("BaggageID"));
								list.add(map);
								Log.i("list", "------------list" + list.toString());
							}

							// Runs even for an empty array, so the details screen then opens with
							// an empty list.
							Intent intent = new Intent(HangBanDongTaiNativeActivity.this, HangBanDongTaiDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("list", list);
							intent.putExtras(bundle);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        // Network and parse failures are only logged; no screen opens and the list
                        // stays as onClick left it.
                        Log.i("haha","---------数据请求出错");
					}
				}
		);
		// Volley runs the request off the main thread and delivers either callback on the main
		// thread, so the listener can start an activity directly.
		requestQueue.add(jsonArrayRequest);
	}
}

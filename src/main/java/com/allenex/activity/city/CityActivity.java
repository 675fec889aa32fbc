/*
 * Shows a list of cities fetched over HTTP, grouped by the first letter of each name's pinyin, and
 * returns the tapped city to the calling screen. get_city_list(type) picks the airport or hotel
 * endpoint from the "name" extra and fetches it with Volley. The success callback fills cityModels
 * from the nested JSON, turns them into UserModel rows via get_city_list(), sorts them by letter
 * and installs a new MySortAdapter. The two tab buttons reload with type "1" (civil_cities) or "2"
 * (foreign_cities), and the sidebar scrolls the list to a letter's section. A tap puts the city's
 * name and id into a result intent with code 2 and finishes.
 */
package com.allenex.activity.city;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.allenex.R;
import com.allenex.activity.BasicActivity;
import com.allenex.utils.TitleBarColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the list's item listener and as the click listener for both tab buttons
 * and the back arrow, told apart by view id in onClick.
 */
public class CityActivity extends BasicActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private String TAG = "CityActivity";
    /**
     * Default endpoint, also used when the "name" extra matches neither known page title.
     */
    private static final String AIRPLANE_URL =
            "http://api.cityservice.example/interface/cities/ctrip_airport_city?client=android";
    private static final String HOTEL_URL =
            "http://api.cityservice.example/interface/cities/ctrip_hotel_city?client=android";
    /**
     * Page title read from the launching intent's "name" extra; it decides which endpoint
     * get_city_list(type) calls. It starts empty so the comparison still has a value when the
     * intent carries no extras.
     */
    private String name = "";
    @ViewInject(R.id.listView_cities)
    private ListView listView_cities;
    @ViewInject(R.id.textView_emptyinfo)
    private TextView textView_emptyinfo;
    /**
     * Rows shown in the list, in sorted order. onItemClick indexes it by list position, which
     * lines up because this same list instance is handed to the adapter.
     */
    private List<UserModel> cities_to_render_in_list = new ArrayList<UserModel>();

    /**
     * Null until the first response has been parsed, and replaced by a new instance on every
     * reload.
     */
    private MySortAdapter adapter = null;

    // 正在加载动画控件
    private ProgressDialog progDialog = null;

    // 设置标题栏
    private TitleBarColor titleBarColor;

    // 标题
    private TextView title_text_center;
    // 返回
    private ImageView title_image_left;

    // 内销标签
    private Button current_button;
    // 国际标签
    private Button all_button;

    /**
     * Raw cities from the latest response. It is cleared at the start of each request and read by
     * get_city_list() to build rows.
     */
    public List<CityModel> cityModels = new ArrayList<CityModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maincity);
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(CityActivity.this);
        initViewFromXML();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @ViewInject(R.id.sidebarView_main)
    private SidebarView sidebarView_main;

    @ViewInject(R.id.textView_dialog)
    private TextView textView_dialog;

    // 加载XML文件，初始化控件
    @Override
    public void initView() {
        // Injection fills the @ViewInject fields (list, empty text, sidebar, letter dialog), so it
        // must run before sidebarView_main and listView_cities are used below.
        ViewUtils.inject(this);
        all_button = (Button) findViewById(R.id.all_button);
        all_button.setOnClickListener(this);
        current_button = (Button) findViewById(R.id.current_button);
        current_button.setOnClickListener(this);

        // 返回
        title_image_left = (ImageView) findViewById(R.id.title_image_left);
        title_image_left.setVisibility(View.VISIBLE);
        title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("城市列表");

        // 设置字母提示框
        sidebarView_main.setTextView(textView_dialog);
        // 按键点击事件
        title_image_left.setOnClickListener(this);

        // The dialog is created here and reused by every showDialog call, so a fetch must not
        // start before initView has run.
        progDialog = new ProgressDialog(this);
        // While the list has no rows, textView_emptyinfo is shown in its place, both before the
        // first response and after a failed request.
        listView_cities.setEmptyView(textView_emptyinfo);
        listView_cities.setOnItemClickListener(CityActivity.this);
        sidebarView_main.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
            // 当字母点击时触发
            @Override
            public void onLetterClicked(String letter) {
                // Only the first character of the sidebar letter is used. The adapter is assigned
                // only after a response has been parsed; until then a letter does nothing.
                if (adapter == null) {
                    return;
                }
                // The section position comes from MySortAdapter and is passed straight to
                // setSelection to scroll the list.
                int position = adapter.getPositionForSection(letter.charAt(0));
                listView_cities.setSelection(position);
            }

        });

    }

    /**
     * Configures and shows the shared spinner. get_city_list(type) calls it before each request,
     * and both Volley callbacks dismiss it.
     */
    public void showDialog() {
        // 设置进度条风格，风格为圆形，旋转的
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 的进度条是否不明确
        progDialog.setIndeterminate(false);
        // 设置ProgressDialog 是否可以按退回按键取消
        progDialog.setCancelable(true);
        // 设置ProgressDialog 提示信息
        progDialog.setMessage("正在加载数据");
        // 让ProgressDialog显示
        progDialog.show();
    }

    /** dismiss progress dialog **/
    public void dismissDialog() {
        // The null check covers calls made before initView has created the dialog.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Converts each CityModel in cityModels into a UserModel carrying the name, the id and an
     * index letter, keeping response order. Sorting happens in the caller.
     */
    private List<UserModel> get_city_list() {
        List<UserModel> list_city = new ArrayList<UserModel>();

        Log.d(TAG, "== cityModels: " + cityModels.size());
        for (int i = 0; i < cityModels.size(); i++) {
            UserModel userModel = new UserModel();
            String city_name = cityModels.get(i).getName();
            String city_id = cityModels.get(i).getId();
            // 取得城市名首个字母并进行判断
            String firstLetter =
                    ChineseToPinyinHelper.getInstance().getPinyin(city_name).substring(0, 1).toUpperCase();
            // Example: a pinyin string starting with "shanghai" gives "S" and passes; one starting
            // with a digit gives a character outside A–Z and becomes "#".
            if (firstLetter.matches("[A-Z]")) {// 是否为A-Z的字母
                userModel.setFirstLetter(firstLetter);
            } else {
                userModel.setFirstLetter("#");// 设置为#，将显示在列表最后
            }
            userModel.setCityName(city_name);
            userModel.setCityId(city_id);
            list_city.add(userModel);
        }
        return list_city;
    }

    // 初始化监听事件
    @Override
    public void initListener() throws Exception {}

    @Override
    public void initData() throws Exception {
        // The first load uses type "1", which matches the tab handled by current_button.
        get_city_list("1");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当在列表选中时响应
        adapter.getChecked(1);

        String cityName = cities_to_render_in_list.get(position).getCityName();
        String cityId = cities_to_render_in_list.get(position).getCityId();

        Intent intent = new Intent();
        // The keys are spelled "ctityName" and "ctityId", and the receiving screen must read
        // exactly these names.
        intent.putExtra("ctityName", cityName);
        intent.putExtra("ctityId", cityId);
        // Result code 2 is what the caller receives together with these extras.
        setResult(2, intent);
        finish();
    }

    // 按键点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.current_button:
                // Disabling the active tab keeps a second tap from starting a duplicate request.
                // The other tab is re-enabled so the user can switch back.
                current_button.setClickable(false);
                all_button.setClickable(true);

                current_button.setTextColor(getResources().getColor(android.R.color.white));
                all_button.setTextColor(getResources().getColor(R.color.titlecolo));

                current_button.setBackgroundResource(R.drawable.shape_radio_btn_left_pressed);
                all_button.setBackgroundResource(R.drawable.shape_radio_btn_right);
                // Type "1" selects the civil_cities array of the response.
                get_city_list("1");

                break;

            case R.id.all_button:
                all_button.setClickable(false);
                current_button.setClickable(true);

                all_button.setTextColor(getResources().getColor(android.R.color.white));
                current_button.setTextColor(getResources().getColor(R.color.titlecolo));

                current_button.setBackgroundResource(R.drawable.shape_radio_btn_left);
                all_button.setBackgroundResource(R.drawable.shape_radio_btn_right_pressed);
                // Type "2" selects the foreign_cities array of the response.
                get_city_list("2");

                break;

            case R.id.title_image_left:
                finish();
                break;
        }
    }

    /**
     * Each call clears cityModels, re-reads the "name" extra to pick the endpoint, shows the
     * spinner and queues one GET. The list is rebuilt only in the success callback, so until then
     * the old rows stay on screen.
     */
    private void get_city_list(final String type) {

        cityModels.clear();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("name");
        }

        String url = AIRPLANE_URL;

        // Only these two titles are recognised: "机票专柜" keeps the airport URL and "酒店预订" switches
        // to the hotel URL.
        if (name.equals("机票专柜")) {
            url = AIRPLANE_URL;
        } else if (name.equals("酒店预订")) {
            url = HOTEL_URL;
        }

        Log.d(TAG, "===请求的url是:" + url);

        showDialog();

        // 获取RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(CityActivity.this);
        Log.d(TAG, "== url " + url);
        Map<String, String> map = new HashMap<String, String>();
        // The request body is an empty JSON object built from an empty map.
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest =
                new JsonObjectRequest(Request.Method.GET, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "== response: " + response.toString());

                                JSONObject json = null;
                                try {
                                    // The response is re-parsed from its string form into a
                                    // separate object before any field is read.
                                    json = new JSONObject(response.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONArray categoryTypeJsonArray = null;

                                try {
                                    // Only types "1" and "2" select an array; any other value
                                    // leaves it null.
                                    if ("1".equals(type)) {
                                        categoryTypeJsonArray =
                                                json.getJSONArray("civil_cities");

                                    } else if ("2".equals(type)) {
                                        categoryTypeJsonArray =
                                                json.getJSONArray("foreign_cities");

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A JSONException inside these loops stops parsing at that point.
                                // Cities added before it stay in cityModels and are still shown.
                                try {
                                    for (int i = 0; i < categoryTypeJsonArray.length(); i++) {

                                        // Expected shape: the top array holds group objects, each
                                        // with a "cities" array of objects carrying "name", "id"
                                        // and "code" strings.
                                        JSONArray categoryJsonArray =
                                                ((JSONObject) categoryTypeJsonArray.get(i))
                                                        .getJSONArray("cities");
                                        for (int j = 0; j < categoryJsonArray.length(); j++) {
                                            JSONObject cityJson =
                                                    (JSONObject) categoryJsonArray.get(j);
                                            CityModel cityModel = new CityModel();
                                            // 设置名字
                                            cityModel.setName(cityJson.getString("name"));
                                            // 设置城市id
                                            cityModel.setId(cityJson.getString("id"));
                                            cityModel.setCode(cityJson.getString("code"));

                                            cityModels.add(cityModel);
                                        }
                                    }

                                    Log.d(TAG, "== after add, cityModels: " + cityModels.size());
                                } catch (JSONException e) {
                                }

                                // The spinner is dismissed before the rows are built, whether or
                                // not parsing succeeded.
                                dismissDialog();

                                // Clearing empties the list still held by the previous adapter;
                                // the field is then pointed at a freshly built list.
                                cities_to_render_in_list.clear();

                                cities_to_render_in_list = get_city_list();

                                // Orders rows by index letter and puts "#" rows after the A–Z
                                // rows. For example, "S" against "B" returns a positive value, so
                                // B comes first. Because the sort is stable, rows with the same
                                // letter keep their response order.
                                Collections.sort(cities_to_render_in_list, new Comparator<UserModel>() {

                                    @Override
                                    public int compare(UserModel lhs, UserModel rhs) {
                                        if (lhs.getFirstLetter().equals("#")) {
                                            return 1;
                                        } else if (rhs.getFirstLetter().equals("#")) {
                                            return -1;
                                        } else {
                                            return lhs.getFirstLetter()
                                                    .compareTo(rhs.getFirstLetter());
                                        }
                                    }

                                });

                                // A new adapter is built on every response instead of updating the
                                // old one, and both the sidebar listener and onItemClick rely on
                                // it.
                                adapter =
                                        new MySortAdapter(CityActivity.this,
                                                cities_to_render_in_list);
                                listView_cities.setAdapter(adapter);

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the rows already shown stay as they were, although
                                // cityModels was already cleared when the request started.
                                Log.e(TAG, error.getMessage(), error);
                                dismissDialog();
                            }
                        });
        // Volley delivers both callbacks on the main thread, so the list and the dialog are
        // updated from there.
        requestQueue.add(jsonRequest);
    }
}

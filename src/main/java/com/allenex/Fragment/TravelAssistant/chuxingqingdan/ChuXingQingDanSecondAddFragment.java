/*
 * Lets the user name a new trip checklist, create it on the server, and then move on to the
 * quick-choice step for that list. A tap on finish builds a query from the stored uuid and the
 * URL-encoded name. It sends the query on a background thread and reports the outcome to the
 * handler as a numeric code. On an error code the handler shows a toast. On success, tiaozhuan
 * loads the next fragment and its list id into the shared helper, and then the activity switches
 * to it; the back button instead sends the activity to the first checklist page.
 */
package com.allenex.Fragment.TravelAssistant.chuxingqingdan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.Fragment.TravelAssistant.ChuXingQingDanActivity;
import com.allenex.R;
import com.allenex.utils.AndroidUtil;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuXingQingDanSecondAddFragment extends Fragment implements View.OnClickListener {

    private static final String ADD_LIST_URL = "http://h5.trip-planner.example/interface/trip_on_mobiles/new_list?";
    private View view;
    private TextView travel_chu_xing_qing_dan_second_finish;
    private ImageView travel_chu_xing_qing_dan_second_back;
    private EditText travel_chu_xing_qing_dan_second_edittext;
    /**
     * Query string built in upLoadFinish and read by the worker thread it starts; it keeps its
     * previous value, initially empty, if encoding fails.
     */
    private String params = "";
    /**
     * Created once in initView and reused: each navigation sets a new target fragment on it before
     * passing it to the activity.
     */
    private FragmentChangeHelper helper;
    /**
     * Filled from the server reply on success; tiaozhuan passes it on as the "trip_list_id"
     * argument of the next step.
     */
    private String trip_list_id;
    /**
     * Set in onAttach; the cast throws ClassCastException if the fragment is attached to any other
     * activity type.
     */
    private ChuXingQingDanActivity activity;
    private ImageView qing_dan_second_add_clear;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ChuXingQingDanActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chu_xing_qing_dan_second_add, container, false);
        // initView must run before initData, because setting the text fires afterTextChanged,
        // which needs the clear icon field to be assigned.
        initView();
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String id = arguments.getString("id");
            String name = arguments.getString("name");
            // Prefills the name field with the passed name so it can be edited before creating the
            // list.
            travel_chu_xing_qing_dan_second_edittext.setText(name);
        }
    }

    private void initView() {
        travel_chu_xing_qing_dan_second_finish = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_second_finish);
        travel_chu_xing_qing_dan_second_finish.setOnClickListener(this);
        travel_chu_xing_qing_dan_second_back = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_second_back);
        travel_chu_xing_qing_dan_second_back.setOnClickListener(this);

        travel_chu_xing_qing_dan_second_edittext = (EditText) view.findViewById(R.id.travel_chu_xing_qing_dan_second_edittext);
        travel_chu_xing_qing_dan_second_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds at least one character.
                if (s.length() > 0) {
                    qing_dan_second_add_clear.setVisibility(View.VISIBLE);
                } else {
                    qing_dan_second_add_clear.setVisibility(View.GONE);
                }
            }
        });
        // Assigned after the watcher is added; the watcher first runs on the setText in initData,
        // which comes after this.
        qing_dan_second_add_clear = (ImageView) view.findViewById(R.id.qing_dan_second_add_clear);
        qing_dan_second_add_clear.setOnClickListener(this);
        helper = new FragmentChangeHelper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_chu_xing_qing_dan_second_back:
                // Back builds a fresh first page rather than popping the back stack.
                ChuXingQingDanFirstFragment fragment = new ChuXingQingDanFirstFragment();
                helper.setTargetFragment(fragment);
                activity.changFragment(helper);
                break;
            case R.id.travel_chu_xing_qing_dan_second_finish:
                upLoadFinish();
                break;
            case R.id.qing_dan_second_add_clear:
                travel_chu_xing_qing_dan_second_edittext.setText("");
                qing_dan_second_add_clear.setVisibility(View.GONE);
                break;
        }
    }

    private void upLoadFinish() {
        String name = travel_chu_xing_qing_dan_second_edittext.getText().toString();
        try {
            String encode = URLEncoder.encode(name, "utf-8");
            // Example: name "a b" with stored uuid U1 gives "uuid=U1&name=a+b", since URLEncoder
            // turns spaces into '+'. The uuid is appended unencoded; if none is stored, getUuid
            // returns null and the text "null" is written.
            params = "uuid=" + getUuid() + "&name=" + encode;
        } catch (UnsupportedEncodingException e) {
            // utf-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            e.printStackTrace();
        }
        // The request runs off the main thread; results reach the UI only through handler
        // messages.
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(ADD_LIST_URL + params);
                // A null or empty body counts as a network failure and gives code 2.
                if (bytes != null && bytes.length > 0) {
                    try {
                        String result = new String(bytes, "utf-8");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without a "result" object, or without a "message" string
                            // inside it, throws JSONException and ends in code 3.
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            String message = resultObject.getString("message");
                            // Success is recognised only by this exact server text; any other
                            // message, or a JSONException, gives code 3.
                            if (message.equals("创建成功!")) {
                                trip_list_id = resultObject.getString("trip_list_id");
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = trip_list_id;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // No message is sent from this branch, so the user sees no toast.
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * 跳转到快捷添加界面
     */
    public void tiaozhuan() {
        // Hides the keyboard before the page changes.
        hideSoftInput();
        ChuXingQingDanThirdQuickChoiceFragment fragment = new ChuXingQingDanThirdQuickChoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putString("trip_list_id", trip_list_id);
        fragment.setArguments(arguments);
        // Only fills the helper; the caller must pass it to activity.changFragment afterwards, as
        // the handler does.
        helper.setTargetFragment(fragment);
        helper.setTagFragment("ChuXingQingDanThirdQuickChoiceFragment");
    }

    /**
     * Codes: 1 means created, with the list id in obj; 2 means no reply; 3 means the reply was not
     * the success text or not readable. The no-argument Handler posts to the thread that builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Copies the id again on this thread, so tiaozhuan reads the value carried by
                    // this message.
                    trip_list_id = (String) msg.obj;
                    // 回复到达前已离开本页面时不再切换
                    if (!isAdded()) {
                        break;
                    }
                    // tiaozhuan must run first so that the helper already holds the quick-choice
                    // fragment when the activity switches.
                    tiaozhuan();
                    activity.changFragment(helper);
                    AndroidUtil.toast(getActivity(), "创建成功", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    AndroidUtil.toast(getActivity(), "网络请求出错", Toast.LENGTH_SHORT);
                    break;
                case 3:
                    AndroidUtil.toast(getActivity(), "数据解析错误", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * 获得UUID
     */
    private String getUuid() {
        // Reads the "uuid" entry from the private "tulinguuid" preferences file; the default null
        // is returned when it was never saved.
        SharedPreferences preferences = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String tuling_uuid = preferences.getString("uuid", null);
        return tuling_uuid;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
}

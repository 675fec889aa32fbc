/*
 * Lets the user rename an existing trip checklist on the server and then returns to the first
 * checklist page. The list id and current name come from the fragment arguments. A tap on finish
 * sends the stored uuid, the encoded name and that id on a background thread. The thread reports a
 * numeric code to the handler, which shows an error toast or, on code 1, has tiaozhuan put a new
 * first page into the shared helper before the activity switches to it. The flow matches the add
 * page, except that the id is supplied rather than returned.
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

public class ChuXingQingDanSecondUpdateFragment extends Fragment implements View.OnClickListener {


    private static final String EDIT_LIST_URL = "http://h5.trip-planner.example/interface/trip_on_mobiles/edit_list?";
    private View view;
    private TextView travel_chu_xing_qing_dan_update_second_finish;
    private ImageView travel_chu_xing_qing_dan_second_update_back;
    private EditText travel_chu_xing_qing_dan_update_second_edittext;
    private String params = "";
    private FragmentChangeHelper helper;
    /**
     * Comes from the "id" argument and is sent back unchanged; the server reply is not read for
     * it.
     */
    private String trip_list_id;
    /**
     * Set in onAttach; attaching to another activity type throws ClassCastException.
     */
    private ChuXingQingDanActivity activity;
    private ImageView qing_dan_second_update_clear;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ChuXingQingDanActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chu_xing_qing_dan_second_update, container, false);
        // initView goes first because the setText in initData fires the watcher, which uses the
        // clear icon field.
        initView();
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String id = arguments.getString("id");
            String name = arguments.getString("name");
            travel_chu_xing_qing_dan_update_second_edittext.setText(name);
            // Without arguments this stays null, and upLoadFinish then sends the text "null" as
            // the id.
            trip_list_id = id;
        }
    }


    private void initView() {
        travel_chu_xing_qing_dan_update_second_finish = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_update_second_finish);
        travel_chu_xing_qing_dan_update_second_finish.setOnClickListener(this);
        travel_chu_xing_qing_dan_second_update_back = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_second_update_back);
        travel_chu_xing_qing_dan_second_update_back.setOnClickListener(this);

        travel_chu_xing_qing_dan_update_second_edittext = (EditText) view.findViewById(R.id.travel_chu_xing_qing_dan_update_second_edittext);
        travel_chu_xing_qing_dan_update_second_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field is non-empty.
                if (s.length() > 0) {
                    qing_dan_second_update_clear.setVisibility(View.VISIBLE);
                } else {
                    qing_dan_second_update_clear.setVisibility(View.GONE);
                }
            }
        });
        // Assigned after the watcher is registered; the watcher first runs on the setText in
        // initData, after this point.
        qing_dan_second_update_clear = (ImageView) view.findViewById(R.id.qing_dan_second_update_clear);
        qing_dan_second_update_clear.setOnClickListener(this);
        helper = new FragmentChangeHelper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_chu_xing_qing_dan_second_update_back:
                // Back builds a new first page instead of popping the back stack.
                ChuXingQingDanFirstFragment fragment = new ChuXingQingDanFirstFragment();
                helper.setTargetFragment(fragment);
                activity.changFragment(helper);
                break;
            case R.id.travel_chu_xing_qing_dan_update_second_finish:
                upLoadFinish();
                break;
            case R.id.qing_dan_second_update_clear:
                travel_chu_xing_qing_dan_update_second_edittext.setText("");
                qing_dan_second_update_clear.setVisibility(View.GONE);
                break;
        }
    }

    private void upLoadFinish() {
        String name = travel_chu_xing_qing_dan_update_second_edittext.getText().toString();
        try {
            String encode = URLEncoder.encode(name, "utf-8");
            // Only the name is encoded; uuid and id are appended as they are. Example: name "my
            // list", uuid U1, id 42 gives "uuid=U1&name=my+list&id=42".
            params = "uuid=" + getUuid() + "&name=" + encode + "&id=" + trip_list_id;
        } catch (UnsupportedEncodingException e) {
            // Not expected to run, as utf-8 support is required on every Java platform; params
            // would keep its earlier value.
            e.printStackTrace();
        }
        // Network work stays off the main thread; only handler messages touch the UI.
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(EDIT_LIST_URL + params);
                // A null or empty reply means code 2.
                if (bytes != null && bytes.length > 0) {
                    try {
                        String result = new String(bytes, "utf-8");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "result" object or "message" field throws JSONException,
                            // which leads to code 3.
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            String message = resultObject.getString("message");
                            // The edit endpoint's success text differs from the create endpoint's.
                            // Any other text, or a JSONException, gives code 3.
                            if (message.equals("编辑成功!")) {
                                // Code 1 carries no object here, because the id is already known.
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(3);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }
                    } catch (
                            UnsupportedEncodingException e)

                    {
                        // No message is sent from this branch, so the user sees no toast.
                        e.printStackTrace();
                    }

                } else

                {
                    handler.sendEmptyMessage(2);
                }

            }
        }.

                start();
    }

    /**
     * 跳转回出行清单首页
     */
    public void tiaozhuan() {
        // Builds the first page with the edited list's id as its "trip_list_id" argument; the
        // caller then passes the helper to the activity.
        ChuXingQingDanFirstFragment fragment = new ChuXingQingDanFirstFragment();
        Bundle arguments = new Bundle();
        arguments.putString("trip_list_id", trip_list_id);
        fragment.setArguments(arguments);
        helper.setTargetFragment(fragment);
    }

    /**
     * Codes match the add page: 1 means edited, 2 means no reply, 3 means an unexpected or
     * unreadable reply. The handler is built at construction, so it posts to the thread that
     * creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 回复到达前已离开本页面时不再切换
                    if (!isAdded()) {
                        break;
                    }
                    // Fills the helper before changFragment reads it.
                    tiaozhuan();
                    activity.changFragment(helper);
                    AndroidUtil.toast(getActivity(), "编辑成功", Toast.LENGTH_SHORT);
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
        // Same preferences lookup as the other checklist pages; null is returned when no uuid was
        // saved.
        SharedPreferences preferences = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String tuling_uuid = preferences.getString("uuid", null);

        return tuling_uuid;
    }
}

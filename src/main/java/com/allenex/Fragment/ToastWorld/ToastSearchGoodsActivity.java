/*
 * Runs a keyword search against a remote endpoint and lists the results; tapping a result opens
 * ToastWorldThirdActivity with its id. onCreate sets up the title bar and views, then getFirstData
 * copies an incoming "content" keyword into the EditText, keeps a "mold" value and starts the
 * first search. initData reads the EditText on a new thread, URL-encodes it, downloads and parses
 * the results, and reports through the Handler with one of three codes. The Handler changes the
 * views on the thread that created the activity. Each press of the search button starts one more
 * such search.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.R;
import com.allenex.adapter.ToastSearchGoodsResultListViewAdapter;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.ToastSearchGoodsResultData;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/***
 * 搜索界面
 */
public class ToastSearchGoodsActivity extends TulingBaseActivity {

    private TitleBarColor titleBarColor;
    private static final String TOAST_SERCH_GOODS_URL="http://h5.travelguide.example/interface/searchs?name=";
    private ImageView toastSearchGoodsBack;
    private EditText editText;
    private ListView toast_search_details_listview;
    private TextView toast_search_goods_details_textview;
    /**
     * Sent as the mold query value: with no extras it stays "" and the URL ends in "&mold="; if
     * extras exist without a "mold" key, Bundle.getString gives null and the URL ends in
     * "&mold=null".
     */
    private String mold="";
    List<String> list=new ArrayList<>();

    //适配
    private List<ToastSearchGoodsResultData> data=new ArrayList<>();

    /**
     * Message codes: 1 means a parsed list with results was received, 2 means there was no response
     * or an empty one (network error toast), and 3 means the parse returned null or nothing was
     * found (hide the list and show the hint text).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Replaces the field with the list just posted. The click listener reads this
                    // field when a row is tapped, so positions match the adapter built from the
                    // same list.
                    data=(List<ToastSearchGoodsResultData>) msg.obj;
                    toast_search_details_listview.setVisibility(View.VISIBLE);
                    toast_search_goods_details_textview.setVisibility(View.GONE);

                    //适配
                    ToastSearchGoodsResultListViewAdapter adapter = new ToastSearchGoodsResultListViewAdapter(data, ToastSearchGoodsActivity.this);
                    toast_search_details_listview.setAdapter(adapter);
                    //item点击处理事件
                    toast_search_details_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String spotId=data.get(position).getId()+"";
                            Intent intent=new Intent(ToastSearchGoodsActivity.this,ToastWorldThirdActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("id",spotId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(ToastSearchGoodsActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    toast_search_details_listview.setVisibility(View.GONE);
                    toast_search_goods_details_textview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_search_goods);
        if (titleBarColor ==null){
            titleBarColor =new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
        // initView must come first, because getFirstData sets listeners, text and visibility on
        // the views it looks up.
        initView();
        getFirstData();
    }

    private void getFirstData() {

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            String content=bundle.getString("content");
            mold=bundle.getString("mold");
            // This back listener is only attached when extras are present; clickSearchGoods also
            // calls finish for the same view id.
            toastSearchGoodsBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //填入传入的搜索内容
            editText.setText(content);
            //光标移到最后
            editText.setSelection(editText.length());
        }else {
            //默认隐藏数据，显示提示文字
            toast_search_details_listview.setVisibility(View.GONE);
            toast_search_goods_details_textview.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so with no extras the first search uses the empty EditText,
        // giving the URL "name=&mold=".
        initData();
    }

    private void initView() {
        toastSearchGoodsBack = (ImageView) findViewById(R.id.toast_search_goods_back);
        editText= (EditText) findViewById(R.id.toast_search_goods_edittext);
        toast_search_details_listview= (ListView) findViewById(R.id.toast_search_details_listview);
        toast_search_goods_details_textview=(TextView)findViewById(R.id.toast_search_goods_details_textview);
    }

    //按钮点击事件
    public void clickSearchGoods(View view) {
        switch (view.getId()) {
            case R.id.toast_search_goods_back:
                finish();
                break;
            // Each press starts a new thread and none is cancelled, so with several searches in
            // flight the last response to arrive decides what is shown.
            case R.id.toast_search_goods_sousuo:
                initData();
                break;
        }
    }

    private void initData() {
        new Thread() {

            private String encodedKeyword;

            @Override
            public void run() {
                super.run();
                String keyword=editText.getText().toString();
                try {
                    // For example, "机场" becomes "%E6%9C%BA%E5%9C%BA" and a space becomes "+". If
                    // encoding throws, encodedKeyword stays null and the URL carries "name=null".
                    encodedKeyword= URLEncoder.encode(keyword,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The keyword is encoded but mold is appended as it stands.
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(TOAST_SERCH_GOODS_URL+encodedKeyword+"&mold="+mold);

                // A zero-length body is treated like no response, giving the code-2 network toast
                // rather than the code-3 empty hint.
                if (bytes != null && bytes.length > 0) {
                    try {
                        // This local list shadows the activity's data field, which changes only on
                        // the handler thread in case 1.
                        List<ToastSearchGoodsResultData> data= JsonUtils.getToastSearchGoodsResult(new String(bytes,"utf-8"));

                        if (data!=null&&data.size()>0){
                            //handler
                            Message message=Message.obtain();
                            message.what=1;
                            message.obj=data;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If decoding fails, no message is sent and the screen keeps its previous
                        // state.
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
}

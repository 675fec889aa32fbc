/*
 * Lets the user write a comment on the item whose id arrives in the launching intent's extras,
 * then posts it together with the stored uuid and reports the result on the main thread. A tap on
 * submit starts a worker thread that URL-encodes the text, posts the form parameters, parses the
 * reply into a list of strings and hands it to the Handler as message 1, or sends message 2 when
 * no bytes came back. On message 1 the handler toasts the first string, reopens the detail
 * activity with the same id and finishes this screen. The back button opens that detail activity
 * in the same way without posting. The uuid is read from the "tulinguuid" preferences at the end
 * of onCreate, so it is loaded before any click on submit can be handled.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.CustomView.CustomTextWatcher;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class ToastWorldCommentActivity extends TulingBaseActivity {
    /**
     * The form parameters go to doPostSubmit as a separate argument, not appended to this URL.
     */
    private static final String TOAST_THIRD_COMMENT_URL = "http://api.travelapp.example//interface/comments/create_comment?";
    private EditText editText;
    private TextView textViewRest, toastCommentSubmitButton;
    private ImageView toastCommentBackButton;
    private TitleBarColor titleBarColor;
    private String id;
    private String uuid=null;
    private List<String> data = new ArrayList<>();
    private String params="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_world_comment);

        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras; in that case id stays null.
        if (bundle != null) {
            id = bundle.getString("id");
        }
        editText = (EditText) findViewById(R.id.toast_comment_edittext);//评论内容
        textViewRest = (TextView) findViewById(R.id.toast_comment_textView_show_zishu);//实时显示字数
        editText.addTextChangedListener(new CustomTextWatcher(300,editText,textViewRest));

        toastCommentBackButton=(ImageView)findViewById(R.id.toast_comment_back_button);
        toastCommentBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens a new detail activity for the same id instead of going back through
                // the stack, and finish() removes this screen from the back stack.
                Intent intent=new Intent(ToastWorldCommentActivity.this,ToastWorldThirdActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        toastCommentSubmitButton=(TextView)findViewById(R.id.toast_comment_submit_button);
        toastCommentSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createComment();
            }
        });
        //获取用户的uuid
        SharedPreferences sharedPreferences=getSharedPreferences("tulinguuid", MODE_PRIVATE);
        uuid=sharedPreferences.getString("uuid",null);
    }
    //创建评论信息
    private void createComment(){
        // Android does not allow network I/O on the main thread, so the post runs here and the
        // result returns through the handler; each tap starts another thread.
        new Thread() {
            private String encodedContent;

            @Override
            public void run() {
                super.run();
                String content = editText.getText().toString();
                try {
                    // With UTF-8, spaces become "+" and other non-ASCII characters become
                    // percent-escaped bytes, so "好 玩" becomes "%E5%A5%BD+%E7%8E%A9".
                    encodedContent = URLEncoder.encode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params = "scenic_spot_id=" + id
                        +"&uuid="+uuid
                        + "&content=" + encodedContent;
                byte[] bytes = HttpURLConnHelper.doPostSubmit(TOAST_THIRD_COMMENT_URL, params);
                // A null response sends message 2; a response that parses to null sends no
                // message, so the screen stays as it is.
                if (bytes != null) {
                    try {
                        data = JsonUtils.getToastWorldCommentReturnData(new String(bytes, "utf-8"));
                        if (data != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = data;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread during activity construction, so handleMessage can show toasts and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    data = (List<String>) msg.obj;
                    // The list must hold at least one element, or get(0) throws
                    // IndexOutOfBoundsException.
                    Toast.makeText(ToastWorldCommentActivity.this, data.get(0), Toast.LENGTH_SHORT).show();
                    //发送成功，跳转到详情页面
                    Intent intent=new Intent(ToastWorldCommentActivity.this,ToastWorldThirdActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    Toast.makeText(ToastWorldCommentActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    public void clickComment(View view) {
        switch (view.getId()) {
        }
    }
}

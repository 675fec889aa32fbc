/*
 * Logs in with a phone number and a one-time code that the server sends. click_password requests
 * the code on a worker thread and starts a 30-tick countdown thread. click_login sends mobile and
 * token as a GET query on another thread. Worker threads never touch views; they post what codes
 * to handler, which runs on the main thread. handler shows toasts, updates the countdown label, or
 * on success saves the uuid to the "tulinguuid" preferences and opens MainActivity, which is the
 * uuid that SplashActivity checks on the next launch.
 */
package com.allenex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends TulingBaseActivity {
	private static final String LOGIN_URL = "https://h5.app.example/interface/users/login_with_token?";
	private static final String GET_PASSWORD_URL = "https://h5.app.example/interface/users/send_login_token?mobile=";
	private List<String> data = new ArrayList<String>();
	private String codeResult;
	private EditText phoneEditText;
	private EditText et_password;
	private Button btn_login;
	private String phone;
	private String password;
	private TextView getPassword;
	private String token;
	private ImageView register_back;
	/**
	 * Seconds shown on the code button. click_password resets it to 29 and case 6 counts it down.
	 */
	private int jishiqi = 29;
	private TitleBarColor titleBarColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请勿将 onCreate(Bundle savedInstanceState)与 onCreate() 两个方法混淆
		setContentView(R.layout.activity_login);
		if (titleBarColor == null) {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(this);
		//初始化View
		getPassword = (TextView) findViewById(R.id.get_password);
		phoneEditText = (EditText) findViewById(R.id.et_phone );
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		register_back = (ImageView) findViewById(R.id.register_back);
		register_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginActivity.this.finish();
			}
		});

	}
	private String params = null;
	public void click_login(View view){
		phone = phoneEditText.getText().toString();
		password = et_password.getText().toString();
		//发起登陆请求,使用GET请求
		params = "mobile="+phone+"&token="+password;
		new Thread(){
			public void run() {
				super.run();
				byte[] bytes = HttpURLConnHelper.loadByteFromURL(LOGIN_URL + params);
				if (bytes != null) {
					try {
						// The handler uses index 0 as the status and index 1 as the uuid.
						data = JsonUtils.getLoginData(new String(bytes, "utf-8"));
						// A null parse result sends no message, so the user sees nothing.
						if (data!=null) {
							if (data.get(0).equals("success")) {
								Message message = Message.obtain();
								message.what = 1;
								message.obj = data;
								handler.sendMessage(message);
							}else {
								handler.sendEmptyMessage(2);
							}

						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else {
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}
	/**
	 * Created on the main thread, so handleMessage runs there. Codes: 1 login success with the
	 * list, 2 login rejected, 3 no login response, 4 and 5 code request result, 6 countdown tick,
	 * 7 no code response.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				data =(List<String>) msg.obj;
				//获取uuid
				String uuid = data.get(1);

				//保存uuid到cache
				SharedPreferences preferences = getSharedPreferences("tulinguuid", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("uuid",uuid);
				// commit is synchronous, so the uuid is stored before MainActivity starts.
				// AppCenter's in-memory copy is not set here; its getUuid reloads it when its own
				// copy is empty.
				editor.commit();

				//跳转到主页面
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
				break;
			case 2:
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(LoginActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(LoginActivity.this, "验证码获取出错", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// With jishiqi at 29, the first 29 ticks show 29秒 down to 1秒. The 30th tick sees 0
				// and restores the label.
				if (jishiqi==0) {
					getPassword.setText("获取动态验证码");
					break;
				}
				getPassword.setText(jishiqi+"秒");
				jishiqi--;
				break;
			case 7:
				Toast.makeText(LoginActivity.this, "请检查你的网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 获取密码
	 * @param view
	 */
	public void click_password(View view){
		phone = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(LoginActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
		}else {
			new Thread(){
				public void run() {
					super.run();
					byte[] bytes = HttpURLConnHelper.loadByteFromURL(GET_PASSWORD_URL+ phone);
					if (bytes != null) {
						try {
							codeResult = JsonUtils.getPassWord(new String(bytes, "utf-8"));
							// The server's parameter-empty message counts as a failed request; any
							// other text counts as the code.
							if (codeResult.equals("参数不能为空")) {
								handler.sendEmptyMessage(5);
							}else {
								token = codeResult;
								handler.sendEmptyMessage(4);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}else {
						handler.sendEmptyMessage(7);
					}
				};
			}.start();
		}
		//倒计时，每次点击从头开始
		jishiqi = 29;
		// Runs whether or not the phone check passed. It posts one tick per second, 30 in all.
		new Thread(){
			public void run() {
				super.run();
				for (int i=0;i<30;i++) {
					try {
						Thread.sleep(1000);
						handler.sendEmptyMessage(6);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();

	}

}

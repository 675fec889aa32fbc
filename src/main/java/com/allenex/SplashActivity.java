/*
 * Launch screen that shows a server-supplied image and, after two seconds, routes to the guide,
 * login or main screen. One thread fetches the init JSON, extracts an image address and posts it
 * to handler, which loads it with Picasso. A second thread sleeps 2000 ms and then calls goNext.
 * goNext compares the running package version with the one GuideActivity saved, then checks for a
 * uuid that LoginActivity saved. The two threads do not wait for each other.
 */
package com.allenex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.allenex.base.TulingBaseActivity;
import com.squareup.picasso.Picasso;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.PackageUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;

public class SplashActivity extends TulingBaseActivity {
	private static final String SPLASH_IMAGE_URL = "http://h5.app.example/interface/common/init";
	private String data;
	private ImageView tulingSplashImageView;
	private byte[] bytes;
	private String newVersion;
	private String oldVersion;
	private TitleBarColor titleBarColor;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请勿将 onCreate(Bundle savedInstanceState)与 onCreate() 两个方法混淆
		setContentView(R.layout.activity_splash);

		if (titleBarColor == null) {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(this);
		//初始化view方法
		initView();


		//获取版本信息，对比新旧版本号是否一样，不一样跳转到引导页
				//获取最新版本号
		newVersion = PackageUtils.getPackageVersion(this);
				//获取旧版本号
		SharedPreferences sp = getSharedPreferences("version", Context.MODE_PRIVATE);
		// null on first install, so newVersion.equals(oldVersion) is false and goNext opens the
		// guide.
		oldVersion = sp.getString("version", null);

		//这部分代码必须在子线程中
		//开启一个线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (SPLASH_IMAGE_URL != null) {
					//加载图片请求
					bytes = HttpURLConnHelper.loadByteFromURL(SPLASH_IMAGE_URL);
					// A missing or empty body posts code 2, which shows the network error toast.
					if (bytes != null&&bytes.length>0) {
						//解析json字符串
						try {
							//获取的服务器中的图片地址
							data = JsonUtils.getSplashData(new String(bytes, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						//使用handler把图片地址传给主线程
						Message msg = Message.obtain();
						// obj carries the image address for Picasso on the main thread.
						msg.what = 1;
						msg.obj = data;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(2);
					}
				}else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
		//停留过程中 mainthread空闲
		//开启一个线程,睡眠2000,然后跳转到下一个界面





		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(2000);
					// goNext runs on this worker thread, not the main thread.
					goNext();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * 启动页停留2s后判断下一个界面：(1)引导页(2)主界面 (3)登陆界面
	 * 版本号不一样（第一次打开或升级后）跳转到引导页
	 * 版本号相同的话，判断登陆过没有，没登陆过跳转到用户登陆界面，登陆过就跳转到主界面
	 */
	private void goNext() {
		//版本号相同，判断是否登录过
		if (newVersion.equals(oldVersion)) {
			SharedPreferences preferences = getSharedPreferences("tulinguuid", MODE_PRIVATE);
			//判断cache里面的uuid是不是null
			String uuid = preferences.getString("uuid", null);
			// No uuid saved means the user has never logged in, so they go to login.
			if (uuid == null) {
				Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}else {
				//跳转到主界面
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				// The toast goes through handler because this code runs on the worker thread.
				handler.sendEmptyMessage(4);
				SplashActivity.this.finish();
			}

		}else {
			// Reached on first launch and whenever the package version changed.
			Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
			startActivity(intent);
			//关闭splash界面 否则返回会返回
			SplashActivity.this.finish();
		}

	}

	/**
	 * Main-thread handler. Code 1 loads the image; codes 2 to 5 show toasts.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				//显示广告图片
				Picasso.with(SplashActivity.this).load(data).into(tulingSplashImageView);
				break;
			case 2:
				Toast.makeText(SplashActivity.this, "网络请求出错", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(SplashActivity.this, "地址请求错误", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(SplashActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(SplashActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();

			default:
				break;
			}
		};
	};
	private void initView(){
		tulingSplashImageView = (ImageView) findViewById(R.id.tuling_splash_imageView);
	}

}

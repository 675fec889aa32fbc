/*
 * Displays a fixed layout and styles the title bar through TitleBarColor after the content view is
 * set; the screen has no other state or behaviour.
 */
package com.allenex.Fragment.TravelAssistant;

import android.os.Bundle;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

/**
 * @desc 机场餐饮
 */
public class JiChangCanYinActivity extends TulingBaseActivity {
	private TitleBarColor titleBarColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_chang_can_yin);
		//获得标题栏
		if (titleBarColor == null)  {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(this);
	}

}

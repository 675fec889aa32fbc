/*
 * Shows a four-page first-run guide and records the current package version under the "version"
 * key. SplashActivity compares the running version with that saved value, so later launches of the
 * same version skip the guide. Each of the four GuideFragments gets its index as "id", and a
 * ViewPager pages through them. A page listener keeps the RadioGroup indicator on the matching
 * button.
 */
package com.allenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioGroup;

import com.allenex.Fragment.GuideFragment;
import com.allenex.adapter.GuideAdapter;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.PackageUtils;
import com.allenex.utils.TitleBarColor;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends TulingBaseActivity {

	private ViewPager viewPager;
	private RadioGroup guide_tarBar;
	private TitleBarColor titleBarColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请勿将 onCreate(Bundle savedInstanceState)与 onCreate() 两个方法混淆
		setContentView(R.layout.activity_guide);
		if (titleBarColor == null) {
			titleBarColor = new TitleBarColor();
		}
		titleBarColor.setTitleBar(this);
				//第一次打开应用,保存版本信息
		//获取版本信息
		SharedPreferences sp = getSharedPreferences("version", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		
		String packageVersion = PackageUtils.getPackageVersion(this);
		editor.putString("version", packageVersion);
		// commit writes synchronously, so the version is on disk before the user can leave the
		// guide.
		editor.commit();
		
		initView();
	}
	
	private void initView(){
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		//存放Fragment
		//定义一个List
		List<Fragment>list=new ArrayList<Fragment>();
		// The count of 4 must match the four radio buttons handled in onPageSelected. For example,
		// a fifth page at position 4 would hit the default case and leave radioOne checked.
		for (int i = 0; i < 4; i++) {
			//创建一个Fragment
			GuideFragment fragment = new GuideFragment();
			//储存每个界面的对应的ID
			Bundle bundle = new Bundle();
			bundle.putInt("id", i);
			//赋值给Fragment
			fragment.setArguments(bundle);
			//添加到List
			list.add(fragment);
		}
		Log.d(TAG, "=====guide list======="+list);
		//准备适配器
		GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager(), list);
		//初始化Fragment
		viewPager.setAdapter(adapter);
		//查找radiobtn
		guide_tarBar = (RadioGroup) findViewById(R.id.guide_tarBar);
		//设置监听器
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Fallback for any position outside 0 to 3.
				int checkId = R.id.radioOne;
				switch (position) {
				case 0:
					checkId = R.id.radioOne;
					break;
				case 1:
					checkId = R.id.radioTwo;
					break;
				case 2:
					checkId = R.id.radioThree;
					break;
				case 3:
					checkId = R.id.radioFour;
					break;
				default:
					break;
				}
				guide_tarBar.check(checkId);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		//初始状态
		guide_tarBar.check(R.id.radioOne);
		
	}
}

/*
 * Hosts two favorites tabs as fragments sharing one container. Switching hides both and shows the
 * chosen one inside a single transaction. Each fragment is created only the first time its tab is
 * chosen and is added under the tag "chihe" or "shangpin". When the activity is recreated,
 * onCreate looks them up by those tags again, so showFragment reuses the restored fragments
 * instead of stacking new copies. The radio click handler keeps the checked button, the two text
 * colors and the visible fragment in step, and it relies on manager and the views being set up in
 * onCreate first.
 */
package com.allenex.Fragment.MyMessage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.allenex.Fragment.MyMessage.wodeshoucang.WoDeShouCangChiHeDetailFragment;
import com.allenex.Fragment.MyMessage.wodeshoucang.WoDeShouCangShangPinDetailFragment;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

public class WoDeShouCangActivity extends TulingBaseActivity{

  private RadioButton mymessage_wodeshoucang_radio_chihe;
  private RadioButton mymessage_wodeshoucang_radio_shangpin;
  private RadioGroup mymessage_wodeshoucang_radiogroup;
  private WoDeShouCangChiHeDetailFragment chiHeFragment;
  private WoDeShouCangShangPinDetailFragment shangPinFragment;
  private TitleBarColor titleBarColor;
  private FragmentManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wo_de_shou_cang);
    if (titleBarColor == null){
      titleBarColor = new TitleBarColor();
    }
    titleBarColor.setTitleBar(this);
    // manager has to be assigned before showFragment runs below, because every tab switch opens
    // its transaction from it.
    manager = getSupportFragmentManager();
    // 重建时取回系统已恢复的 fragment，避免重复添加
    chiHeFragment = (WoDeShouCangChiHeDetailFragment) manager.findFragmentByTag("chihe");
    shangPinFragment = (WoDeShouCangShangPinDetailFragment) manager.findFragmentByTag("shangpin");
    // Must come before the check and setTextColor calls, which would otherwise use null view
    // fields.
    initView();
    //RadioGroup选中
    mymessage_wodeshoucang_radiogroup.check(R.id.mymessage_wodeshoucang_radio_chihe);
    mymessage_wodeshoucang_radio_chihe.setTextColor(getResources().getColor(R.color.title_color));
    showFragment(1);
  }

  private void initView() {
    mymessage_wodeshoucang_radio_chihe = (RadioButton) findViewById(R.id.mymessage_wodeshoucang_radio_chihe);
    mymessage_wodeshoucang_radio_shangpin = (RadioButton) findViewById(R.id.mymessage_wodeshoucang_radio_shangpin);
    mymessage_wodeshoucang_radiogroup = (RadioGroup) findViewById(R.id.mymessage_wodeshoucang_radiogroup);
  }
  public void mymessage_wodeshoucang_click(View view){
    switch (view.getId()){
      case R.id.mymessage_wodeshoucang_back:
      finish();
      break;
      case R.id.mymessage_wodeshoucang_radio_chihe:
        mymessage_wodeshoucang_radiogroup.check(R.id.mymessage_wodeshoucang_radio_chihe);
        mymessage_wodeshoucang_radio_chihe.setTextColor(getResources().getColor(R.color.title_color));
        mymessage_wodeshoucang_radio_shangpin.setTextColor(Color.WHITE);
        showFragment(1);
        break;
      case R.id.mymessage_wodeshoucang_radio_shangpin:
        mymessage_wodeshoucang_radiogroup.check(R.id.mymessage_wodeshoucang_radio_shangpin);
        mymessage_wodeshoucang_radio_chihe.setTextColor(Color.WHITE);
        mymessage_wodeshoucang_radio_shangpin.setTextColor(getResources().getColor(R.color.title_color));
        showFragment(2);
        break;
    }
  }

  /**
   * 1 selects the chihe fragment and 2 the shangpin fragment; any other value only hides both.
   * Example: if the first call is showFragment(2), there is nothing to hide, so the shangpin
   * fragment is created and added. A later showFragment(1) hides it and adds the chihe fragment.
   */
  public void showFragment(int index) {
    FragmentTransaction ft = manager.beginTransaction();

    // Hiding comes first in the same transaction, and operations apply in order, so the show or
    // add below leaves only the chosen fragment visible.
    hideFragments(ft);
    switch (index) {
      case 1:
        if (chiHeFragment != null) {
          ft.show(chiHeFragment);
        } else {
          chiHeFragment = new WoDeShouCangChiHeDetailFragment();
          // This tag must match the one looked up in onCreate, or a recreated activity would add a
          // second copy.
          ft.add(R.id.mymessage_wodeshoucang_container, chiHeFragment, "chihe");
        }
        break;
      case 2:
        if (shangPinFragment != null) {
          ft.show(shangPinFragment);
        } else {
          shangPinFragment = new WoDeShouCangShangPinDetailFragment();
          ft.add(R.id.mymessage_wodeshoucang_container, shangPinFragment, "shangpin");
        }
        break;
    }
    ft.commit();
  }

  /**
   * A fragment that has not been created yet is still null and was never added, so it is skipped.
   */
  public void hideFragments(FragmentTransaction ft) {
    if (chiHeFragment != null) {
      ft.hide(chiHeFragment);
    }
    if (shangPinFragment != null) {
      ft.hide(shangPinFragment);
    }
  }

}

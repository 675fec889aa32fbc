/*
 * Uses one layout for two screens, picked by the "name" extra. "我的优惠" shows only the wode_youhui
 * text and "我的订单" shows only wode_dingdan.
 */
package com.allenex.Fragment.MyMessage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

public class WoDeYouHuiActivity extends TulingBaseActivity {

  private TextView wode_youhui;
  private TextView wode_dingdan;
  private TitleBarColor titleBarColor;
  private String name = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wo_de_you_hui);
    if (titleBarColor == null){
      titleBarColor = new TitleBarColor();
    }
    titleBarColor.setTitleBar(this);
    wode_youhui = (TextView) findViewById(R.id.wode_youhui);
    wode_dingdan = (TextView) findViewById(R.id.wode_dingdan);
    Bundle bundle = getIntent().getExtras();
    // With no extras, or with any other name, both views keep the visibility set in the layout.
    if (bundle != null){
      name = bundle.getString("name");
      if (name.equals("我的优惠")){
        wode_youhui.setVisibility(View.VISIBLE);
        wode_dingdan.setVisibility(View.GONE);
      }else if (name.equals("我的订单")){
        wode_youhui.setVisibility(View.GONE);
        wode_dingdan.setVisibility(View.VISIBLE);
      }
    }
  }
}

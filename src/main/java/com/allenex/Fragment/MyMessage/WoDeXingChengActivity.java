/*
 * Shows a fixed layout and applies the shared title bar color; it holds no data and handles no
 * input.
 */
package com.allenex.Fragment.MyMessage;

import android.os.Bundle;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

public class WoDeXingChengActivity extends TulingBaseActivity {

  private TitleBarColor titleBarColor;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wo_de_xing_cheng);
    if (titleBarColor == null){
      titleBarColor = new TitleBarColor();
    }
    titleBarColor.setTitleBar(this);
  }
}

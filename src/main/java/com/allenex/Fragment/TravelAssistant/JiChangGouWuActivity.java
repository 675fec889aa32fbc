/*
 * Inflates a fixed layout as its whole content and then applies the title bar styling from
 * TitleBarColor; nothing else happens on this screen, which keeps no state beyond that helper.
 */
package com.allenex.Fragment.TravelAssistant;

import android.os.Bundle;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

/**
 * @desc 机场购物
 */
public class JiChangGouWuActivity extends TulingBaseActivity {
    private TitleBarColor titleBarColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_chang_gou_wu);
        //获得标题栏
        if (titleBarColor == null)  {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
    }

}

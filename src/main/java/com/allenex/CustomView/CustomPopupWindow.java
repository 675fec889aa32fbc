/*
 * Full-screen popup with two buttons labelled by the caller and a cancel button. The caller's
 * listener receives both option clicks and tells them apart by view id; cancel only dismisses.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.allenex.R;

/**
 * 两个选项的弹出框：两个按钮交给调用者的监听，取消只关闭弹框
 */
public class CustomPopupWindow extends PopupWindow {

    private Button btn_take_gaode_map;
    private Button btn_take_baidu_map;

    /**
     * The layout must contain btn_take_gaode_map, btn_take_baidu_map and btn_take_cancel, since
     * each lookup is used right away.
     */
    public CustomPopupWindow(Context mContext, View.OnClickListener itemOnClickListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_two_choices, null);
        btn_take_gaode_map = (Button) view.findViewById(R.id.btn_take_gaode_map);
        btn_take_baidu_map = (Button) view.findViewById(R.id.btn_take_baidu_map);
        btn_take_gaode_map.setOnClickListener(itemOnClickListener);
        btn_take_baidu_map.setOnClickListener(itemOnClickListener);
        view.findViewById(R.id.btn_take_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable with a non-null background lets a back press or an outside touch dismiss
        // the window. The translucent black fill also dims the screen behind it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * text1 labels the first option button and text2 the second.
     */
    public void setText(String text1, String text2) {
        btn_take_gaode_map.setText(text1);
        btn_take_baidu_map.setText(text2);
    }
}

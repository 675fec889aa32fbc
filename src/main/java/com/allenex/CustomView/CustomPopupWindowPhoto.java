/*
 * Builds a full-screen, dimmed popup from alert_dialog_photo with two action buttons and a cancel
 * button. The caller passes one click listener that both action buttons share, so that listener
 * must branch on the clicked view's id. Cancel, or a release above the content area, closes the
 * popup internally. setText relabels the two action buttons after construction.
 */
package com.allenex.CustomView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.allenex.R;

public class CustomPopupWindowPhoto extends PopupWindow {

    private Button btn_wode_touxiang_paizhao;
    private Button btn_wode_touxiang_xiangce;
    private Button btn_wode_touxiang_cancel;
    private View view;
    private Context mContext;


    public CustomPopupWindowPhoto(final Context mContext, View.OnClickListener itemOnClickListener) {
        view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_photo, null);
        btn_wode_touxiang_paizhao = (Button) view.findViewById(R.id.btn_wode_touxiang_paizhao);
        btn_wode_touxiang_xiangce = (Button) view.findViewById(R.id.btn_wode_touxiang_xiangce);
        btn_wode_touxiang_cancel = (Button) view.findViewById(R.id.btn_wode_touxiang_cancel);
        btn_wode_touxiang_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the caller's listener handles these two buttons, so the popup stays open after a
        // choice unless that listener dismisses it.
        btn_wode_touxiang_paizhao.setOnClickListener(itemOnClickListener);
        btn_wode_touxiang_xiangce.setOnClickListener(itemOnClickListener);
        setOutsideTouchable(true);
        // Dismiss when the touch is released above the popup content
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release y against pop_layout's top edge. With the top at 600,
                // releasing at y 200 dismisses the popup, while releasing at y 700 does not.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch event, including down and move, so only the
                // up event decides whether the popup closes.
                return true;
            }
        });
        setContentView(view);

        // Matching the parent in both directions lets the translucent background cover the whole
        // screen, which is the area the touch listener treats as above the content.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        // 0xb0000000 is black with alpha 0xb0 (176 of 255), which gives a dark, semi-transparent
        // backdrop behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        setAnimationStyle(R.style.take_photo_anim);

    }

    /**
     * text1 labels the first action button and text2 the second; the buttons are created in the
     * constructor, so this is always safe to call on a built instance.
     */
    public void setText(String text1, String text2) {
        btn_wode_touxiang_paizhao.setText(text1);
        btn_wode_touxiang_xiangce.setText(text2);
    }

}

/*
 * Shows a fixed layout for the goods tab of the user's collection, with no data loading or
 * listeners.
 */
package com.allenex.Fragment.MyMessage.wodeshoucang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.R;

/***
 * 我的界面收藏--商品
 */
public class WoDeShouCangShangPinDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wo_de_shou_cang_shang_pin_detail, container, false);
    }
}

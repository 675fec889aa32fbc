/*
 * Has no screen of its own. It reads latitude, longitude and address from the extras and hands a
 * geo URI to a map app. It shows a toast when the data or a map app is missing, and finishes in
 * every case.
 */
package com.allenex.Fragment.ToastWorld.TakeMeGoing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allenex.base.TulingBaseActivity;

/**
 * 带我去：把景点的坐标和地址交给地图应用规划路线
 */
public class TakeMeGoingActivity extends TulingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String latitude = bundle == null ? null : bundle.getString("latitude");
        String longitude = bundle == null ? null : bundle.getString("longitude");
        if (latitude == null || longitude == null) {
            ToastUtil.show(this, "没有该地点的位置信息");
        } else {
            String position = latitude + "," + longitude;
            // With latitude 1.5 and longitude 2.5 the URI is geo:1.5,2.5?q=1.5,2.5(address). The
            // bracketed label is encoded so that spaces and brackets in the address survive.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position
                    + "(" + Uri.encode(bundle.getString("address")) + ")"));
            // Checking for a handler first avoids the exception startActivity throws when no app
            // can open the URI.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastUtil.show(this, "没有可以导航的地图应用");
            }
        }
        finish();
    }
}

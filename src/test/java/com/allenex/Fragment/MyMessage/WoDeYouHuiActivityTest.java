/*
 * Checks that opening the coupons screen with the "name" extra "我的优惠", as the side menu passes it,
 * shows the coupon section and hides the order section of the shared layout.
 */
package com.allenex.Fragment.MyMessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WoDeYouHuiActivityTest {

    @Test
    public void theSideMenusCouponsShowTheCouponPage() {
        // The screen chooses which section to show from this "name" String extra.
        Bundle bundle = new Bundle();
        bundle.putString("name", "我的优惠");
        WoDeYouHuiActivity activity = start(WoDeYouHuiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WoDeYouHuiActivity.class).putExtras(bundle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wode_youhui).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wode_dingdan).getVisibility());
    }
}

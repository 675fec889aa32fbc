/*
 * Hosts one web-page fragment chosen by an integer type code. The static show methods pack the
 * page address, title, type and toolbar flag into an Intent and start this activity for a result,
 * from either an activity or a fragment. onCreate reads those extras back and
 * createWebViewFragment maps the type code to a fragment factory. The fragment is then added to
 * the container and kept in currentFragment. onActivityResult forwards the results of requests
 * this activity started to that fragment and leaves the rest to the framework.
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.allenex.Fragment.html.BindTripFragment;
import com.allenex.Fragment.html.CreateFootprintFragment;
import com.allenex.Fragment.html.CreateQingDanMyTripFragment;
import com.allenex.Fragment.html.CreateTripFragment;
import com.allenex.Fragment.html.DefaultWebViewFragment;
import com.allenex.Fragment.html.FootprintFragment;
import com.allenex.Fragment.html.MyTripFragment;
import com.allenex.Fragment.html.MyTripsFragment;
import com.allenex.Fragment.html.MyTripsHistoryFragment;
import com.allenex.Fragment.html.QuickChoiceFragment;
import com.allenex.Fragment.html.TripsNewMyTripFragment;
import com.allenex.Fragment.html.address.CreateAddressFragment;
import com.allenex.Fragment.html.address.EditAddressFragment;
import com.allenex.Fragment.html.address.MyAddressFragment;
import com.allenex.Fragment.html.ketao.KeTaoArticleFragment;
import com.allenex.Fragment.html.ketao.KeTaoFragment;
import com.allenex.Fragment.html.ketao.KeTaoProductFragment;
import com.allenex.Fragment.html.ketao.KeTaoProductListFragment;
import com.allenex.Fragment.html.ketao.KeTaoSearchProductFragment;
import com.allenex.Fragment.html.ketao.KeTaoSliderFragment;
import com.allenex.Fragment.html.order.ConfirmOrderFragment;
import com.allenex.Fragment.html.order.CreateOrderFragment;
import com.allenex.Fragment.html.order.MyOrderFragment;
import com.allenex.Fragment.html.order.OrderDetailFragment;
import com.allenex.Fragment.html.order.OrderLogisticsFragment;
import com.allenex.Fragment.html.order.OrderPayFailFragment;
import com.allenex.Fragment.html.order.OrderPaySuccessFragment;
import com.allenex.Fragment.html.order.SelectOrderAddressFragment;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

public class WebViewActivity extends TulingBaseActivity {

    private static final String TAG = "WebViewActivity";
    /**
     * These type codes are read back by createWebViewFragment. They are 0 and then 10 through 37
     * in no particular order. Each value must stay distinct, because duplicate case labels in that
     * switch do not compile. A code with no case falls back to the default fragment.
     */
    public static final int FRAGMENT_DEFAULT = 0;
    public static final int FRAGMENT_MY_ADDRESS = 10;
    public static final int FRAGMENT_MY_ADDRESS_NEW = 11;
    public static final int FRAGMENT_EDIT_ADDRESS = 12;
    public static final int FRAGMENT_FOOTPRINT = 13;
    public static final int FRAGMENT_FOOTPRINT_NEW = 16;
    public static final int FRAGMENT_CREATE_ORDER = 23;
    public static final int FRAGMENT_KE_TAO = 17;
    public static final int FRAGMENT_MY_TRIP_HISTORY = 18;
    public static final int FRAGMENT_KE_TAO_SLIDER = 19;

    public static final int FRAGMENT_KE_TAO_PRODUCT_LIST = 20;
    public static final int FRAGMENT_KE_TAO_ARTICLE = 21;
    public static final int FRAGMENT_MY_PRODUCT = 22;
    public static final int FRAGMENT_TRIP_NEW = 14;
    public static final int FRAGMENT_MY_TRIP = 15;
    public static final int FRAGMENT_SELECT_ORDER_ADDRESS = 24;
    public static final int FRAGMENT_ORDER_CONFIRM = 25;
    public static final int FRAGMENT_ORDER_DETAIL=26;
    public static final int FRAGMENT_MY_ORDER=27;
    //物流详情
    public static final int FRAGMENT_ORDER_LOGISTICS= 28;
    public static final int FRAGMENT_ORDER_PAY_SUCCESS=29;
    public static final int FRAGMENT_ORDER_PAY_FAIL=30;
    //机场指南
    public static final int FRAGMENT_AIRPORT_GUIDES=31;
    //商品搜索
    public static final int FRAGMENT_SEARCH_PRODUCT=32;

    //我的行程-购物清单
    public static final int FRAGMENT_MY_TRIP_DETAIL = 33;

    public static final int FRAGMENT_BIND_TRIP = 34;

    public static final int FRAGMENT_CREATE_QING_DAN_MY_TRIP = 35;

    public static final int FRAGMENT_QUICK_CHOICE_MY_TRIP = 36;

    public static final int FRAGMENT_TRIP_NEW_MY_TRIP = 37;

    /**
     * pageUrl is set in onCreate before createWebViewFragment runs, because every factory call in
     * the switch reads it.
     */
    private String pageUrl;

    /**
     * This stays null when the activity starts without extras, and onActivityResult then passes
     * every result to super.
     */
    Fragment currentFragment;

    /**
     * Delegates with requestCode 0. A result returned with that code goes to currentFragment,
     * since 0 >> 16 is 0.
     */
    public static void show(Activity activity, String pageUrl, String title, int type,
                            boolean showToolBar) {
        Log.i("title=====", title);
        show(activity, pageUrl, title, type, showToolBar, 0);
    }

    /**
     * The extra keys written here must match the ones onCreate reads. The key is spelled
     * showToolbar, while the parameter is showToolBar.
     */
    public static void show(Activity activity, String pageUrl, String title, int type,
                            boolean showToolBar, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("pageUrl", pageUrl);
        Log.i("title=====", title);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("showToolbar", showToolBar);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Because the request is started through the fragment, the support library tags the request
     * code with the fragment's index, and the result returns to that fragment rather than to
     * currentFragment.
     */
    public static void show(Fragment fragment, String pageUrl, String title, int type,
                            boolean showToolBar, int requestCode) {
        Log.d(TAG, "== 开始显示 webview了");
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("showToolbar", showToolBar);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        Bundle bundles = this.getIntent().getExtras();

        // Without extras no fragment is added, so the container stays empty.
        if (bundles != null) {
            pageUrl = bundles.getString("pageUrl");
            String title = bundles.getString("title");
            // getInt returns 0 when type is absent, which selects the default fragment; getBoolean
            // likewise gives false for a missing showToolbar.
            int fragmentType = bundles.getInt("type");
            boolean showToolbar = bundles.getBoolean("showToolbar");
            currentFragment = createWebViewFragment(title, fragmentType, showToolbar);
            // commit schedules the transaction to run later, so the fragment's views do not exist
            // yet when onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.web_view_fragment_container, currentFragment).commit();
        }
    }

    @SuppressWarnings("deprecation")
    private Fragment createWebViewFragment(String title, int fragmentType, boolean showToolbar) {
        // This is called once per fragment creation, before the type is examined, so it runs for
        // every branch including the default.
        showLoadingDialog();
        Fragment fragment = null;
        Log.d(TAG, fragmentType + "====---type是");
        switch (fragmentType) {
            case FRAGMENT_MY_ADDRESS:
                fragment = MyAddressFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_MY_ADDRESS_NEW:
                fragment = CreateAddressFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_EDIT_ADDRESS:
                fragment = EditAddressFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_FOOTPRINT:
                fragment = FootprintFragment.newInstance(pageUrl, title, showToolbar);
                break;
            // FRAGMENT_TRIP_NEW maps to CreateTripFragment, which is a different class from
            // TripsNewMyTripFragment used by FRAGMENT_TRIP_NEW_MY_TRIP.
            case FRAGMENT_TRIP_NEW:
                fragment = CreateTripFragment.newInstance(pageUrl, title, showToolbar);
                break;
            // FRAGMENT_MY_TRIP opens MyTripsFragment, while FRAGMENT_MY_TRIP_DETAIL opens
            // MyTripFragment; the two class names differ by one letter.
            case FRAGMENT_MY_TRIP:
                fragment = MyTripsFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_FOOTPRINT_NEW:
                fragment = CreateFootprintFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_KE_TAO:
                // This is the only case that passes four fixed string arguments beyond the common
                // three.
                fragment = KeTaoFragment.newInstance(pageUrl, title, showToolbar, "33.91447425",
                        "106.5268412",
                        "1", "北京");
                break;
            case FRAGMENT_MY_TRIP_HISTORY:
                fragment = MyTripsHistoryFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_KE_TAO_SLIDER:
                fragment = KeTaoSliderFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_KE_TAO_PRODUCT_LIST:
                fragment = KeTaoProductListFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_KE_TAO_ARTICLE:
                fragment = KeTaoArticleFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_MY_PRODUCT:
                fragment = KeTaoProductFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_CREATE_ORDER:
                fragment = CreateOrderFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_SELECT_ORDER_ADDRESS:
                fragment = SelectOrderAddressFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_ORDER_CONFIRM:
                fragment = ConfirmOrderFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_ORDER_DETAIL:
                fragment = OrderDetailFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_MY_ORDER:
                fragment = MyOrderFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_ORDER_LOGISTICS:
                fragment = OrderLogisticsFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_ORDER_PAY_SUCCESS:
                fragment = OrderPaySuccessFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_ORDER_PAY_FAIL:
                fragment = OrderPayFailFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_AIRPORT_GUIDES:
                // The airport-guide code uses the same class as the default case; only the code
                // the caller passes differs.
                fragment = DefaultWebViewFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_SEARCH_PRODUCT:
                // This uses an overload that takes two arguments beyond the common three.
                fragment = KeTaoSearchProductFragment.newInstance(pageUrl, title, showToolbar, "", "");
                break;
            case FRAGMENT_MY_TRIP_DETAIL:
                fragment = MyTripFragment.newInstance(pageUrl, title, showToolbar);
                break;

            case FRAGMENT_BIND_TRIP:
                fragment = BindTripFragment.newInstance(pageUrl, title, showToolbar);
                break;

            case FRAGMENT_CREATE_QING_DAN_MY_TRIP:
                fragment = CreateQingDanMyTripFragment.newInstance(pageUrl, title, showToolbar);
                break;

            case FRAGMENT_QUICK_CHOICE_MY_TRIP:

                fragment = QuickChoiceFragment.newInstance(pageUrl, title, showToolbar);
                break;
            case FRAGMENT_TRIP_NEW_MY_TRIP:
                fragment = TripsNewMyTripFragment.newInstance(pageUrl, title, showToolbar);
                break;
            // FRAGMENT_DEFAULT and any code without its own case, such as 1 or 99, end here, so
            // every path assigns fragment from a factory call.
            case FRAGMENT_DEFAULT:
            default:
                fragment = DefaultWebViewFragment.newInstance(pageUrl, title, showToolbar);
                break;
        }
        return fragment;
    }


    /**
     * A result for a request this activity started goes to currentFragment with its requestCode.
     * A request the fragment started itself carries the support library's fragment index in the
     * high bits: super decodes it and hands the fragment its own requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "== onActivityResult , 在这里,页面就加载完毕了");
        // For example, code 5 gives 5 >> 16 = 0 and goes to currentFragment, while 65541 (0x10005)
        // gives 1 and goes to super. Codes this activity starts must therefore fit in the low 16
        // bits to reach the fragment.
        if (currentFragment != null && (requestCode >> 16) == 0) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            // super handles fragment-started requests and, when currentFragment is null, every
            // result.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

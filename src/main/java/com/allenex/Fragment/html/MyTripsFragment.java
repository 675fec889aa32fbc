/*
 * Shows the trip list web page in the shared WebView fragment base and redirects its navigations.
 * overrideUrlLoading checks each URL against an ordered chain of substring patterns. A match opens
 * a WebViewActivity screen or a native activity and finishes the current activity. A URL that
 * matches nothing dismisses the host's loading dialog and returns false. The right button shows a
 * popup menu, built once: its history item opens the history page, and its delete and finish items
 * run page JavaScript and then reopen the trip list. A RESULT_OK from a started screen reloads the
 * page.
 */
package com.allenex.Fragment.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.TravelAssistant.TravelWebViewActivity;
import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.MainActivity;
import com.allenex.activity.AirportConsumptionsActivity;
import com.allenex.activity.AirportGuidesActivity;
import com.allenex.activity.GrogshopReserveActivity;
import com.allenex.activity.WebViewActivity;
import com.allenex.base.TulingBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTripsFragment extends WebViewFragmentBase {

    /**
     * Created lazily on the first right-button tap and kept for later taps.
     */
    PopupMenu popupMenu;

    /**
     * Creates the fragment and hands url, title and toolbar flag to the base class's setArguments
     * before it is attached.
     */
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        MyTripsFragment f = new MyTripsFragment();
        f.setArguments(url, title, showToolbar);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void setup() {
        setTitle("我的行程");
    }



    /**
     * Builds the menu on the first tap, anchored to the base class's buttonRight and aligned
     * right, then shows it on this tap and every later one.
     */
    @Override
    public void triggerRightBtn() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), buttonRight, Gravity.RIGHT);
            popupMenu.getMenu().add("历史");
            popupMenu.getMenu().add("删除");
            popupMenu.getMenu().add("完成");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Items are matched by title, so these strings must stay identical to the ones
                    // passed to add above.
                    if("历史".equals(item.getTitle())) {
                        WebViewActivity.show(getActivity(), "http://h5.app.example/#!/mytrips/history", "历史行程", WebViewActivity.FRAGMENT_MY_TRIP_HISTORY, true);
                    } else if ("删除".equals(item.getTitle())) {
                        deleteMyTrip();
                    } else if ("完成".equals(item.getTitle())) {
                        finishMyTrip();
                    }
                    // Returning false leaves the click unconsumed; the selected action has already
                    // run.
                    return false;
                }
            });
        }
        popupMenu.show();
    }

    /**
     * Calls the page's global delete function. When the script returns, it opens the trip list at
     * PageUrls.MY_TRIP and finishes this activity. The returned value is only logged and never
     * checked.
     */
    public void deleteMyTrip() {
        interceptRequest=false;//重置拦截标志
        // The callback fires asynchronously on the UI thread once the script completes, so the
        // navigation waits for the page action.
        webview.evaluateJavascript("globalMytripRightDeleteButtonClick()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "deleteMyTrip value="+value);
                WebViewActivity.show(getActivity(), PageUrls.MY_TRIP, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP, true);
                finishActivity();
            }
        });
    }
    /**
     * Follows the same sequence as deleteMyTrip, using the page's finish function instead.
     */
    public void finishMyTrip() {
        interceptRequest=false;//重置拦截标志
        webview.evaluateJavascript("globalMytripRightFinishButtonClick()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "finishMyTrip value="+value);
                WebViewActivity.show(getActivity(), PageUrls.MY_TRIP, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP, true);
                finishActivity();
            }
        });
    }

    /**
     * Matching uses find, so any substring counts, and the order of tests decides overlaps:
     * ".../mytrips/new" stops at the first test, and ".../mytrips/8" at the second. Every matched
     * branch returns true.
     */
    @Override
    public boolean overrideUrlLoading(WebView view,String url) {
        Log.d(TAG,"=====================overrideUrlLoading=========================="+ url);
        Pattern newTripPattern =  Pattern.compile( "mytrips/new" );
        Matcher newTripMatcher = newTripPattern.matcher( url );
        if( newTripMatcher.find() ){
            WebViewActivity.show(getActivity(), url, "创建行程", WebViewActivity.FRAGMENT_TRIP_NEW, true);
            finishActivity();
        } else {
            // A detail URL such as "mytrips/8" opens a separate screen with the detail fragment
            // type, and this activity finishes. "mytrips/history" has no digits and falls through.
            Pattern tripDetailPattern =  Pattern.compile( "mytrips/\\d+" );
            Matcher tripDetailMatcher = tripDetailPattern.matcher( url );
            if( tripDetailMatcher.find() ){
                Log.d(TAG,"拦截到了，进入了我的行程详情页面，开始显示右上角按钮===");
                WebViewActivity.show(getActivity(), url, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP_DETAIL, true);
                finishActivity();
            }else {

                // Needs at least one digit after "footprints/", e.g. "footprints/3".
                Pattern footprintPattern =  Pattern.compile( "footprints/\\d+" );
                Matcher footprintMatcher = footprintPattern.matcher( url );
                if( footprintMatcher.find() ){
                    WebViewActivity.show(getActivity(), url, "我的足迹", WebViewActivity.FRAGMENT_FOOTPRINT, true);
                    finishActivity();
                }else {
                    Pattern unearthingPattern =  Pattern.compile( "mytrips/unearthing" );
                    Matcher unearthingMatcher = unearthingPattern.matcher( url );
                    if( unearthingMatcher.find() ) {
                        WebViewActivity.show(getActivity(), url, "发现", WebViewActivity.FRAGMENT_DEFAULT, true);
                        finishActivity();
                    } else {

                        // The redirect-path tests pass the whole URL as an extra: "guideUrl" for
                        // the guide map, and "consumptionUrl" for restaurant and shopping.
                        Pattern guideMapPattern =  Pattern.compile( "interface/my_travel_redirect_path/go_to_airport_guide_map" );
                        Matcher guideMapMatcher = guideMapPattern.matcher( url );
                        if( guideMapMatcher.find() ) {
                            Intent intent = new Intent(getActivity(),AirportGuidesActivity.class);
                            intent.putExtra("guideUrl",url);
                            startActivity(intent);
                            finishActivity();
                        } else {
                            Pattern restaurantPattern =  Pattern.compile( "interface/my_travel_redirect_path/go_to_airport_restaurant" );
                            Matcher restaurantMatcher = restaurantPattern.matcher( url );
                            if( restaurantMatcher.find() ) {
                                Intent intent = new Intent(getActivity(),AirportConsumptionsActivity.class);
                                intent.putExtra("consumptionUrl",url);
                                // Restaurant and shopping share AirportConsumptionsActivity and
                                // differ only by "mold": "0" here and "1" below.
                                intent.putExtra("mold","0");
                                startActivity(intent);
                                finishActivity();
                            } else {
                                Pattern shoppingPattern =  Pattern.compile( "interface/my_travel_redirect_path/go_to_airport_shopping" );
                                Matcher shoppingMatcher = shoppingPattern.matcher( url );
                                if( shoppingMatcher.find() ) {
                                    Intent intent = new Intent(getActivity(),AirportConsumptionsActivity.class);
                                    intent.putExtra("consumptionUrl",url);
                                    intent.putExtra("mold","1");
                                    startActivity(intent);
                                    finishActivity();
                                } else {
                                    // The car-rental and hotel branches start their activities
                                    // without the URL; only car rental passes a "name" extra.
                                    Pattern carRentalPattern = Pattern.compile("m.ctrip.com/webapp/car");
                                    Matcher carRentalMatcher = carRentalPattern.matcher(url);
                                    if (carRentalMatcher.find()) {
                                        Log.d(TAG,"拦截到了,开始显示接送机===");
                                        Intent intent = new Intent(getActivity(), TravelWebViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("name", "机场租车");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finishActivity();
                                    } else {
                                        Pattern hotelPattern =  Pattern.compile( "m.ctrip.com/webapp/hotel" );
                                        Matcher hotelMatcher = hotelPattern.matcher( url );
                                        if( hotelMatcher.find() ) {
                                            Log.d(TAG,"拦截到了,开始显示酒店预订===");
                                            Intent intent = new Intent(getActivity(), GrogshopReserveActivity.class);
                                            startActivity(intent);
                                            finishActivity();
                                        } else {
                                            // "baike" is tested last because it can appear
                                            // anywhere in the URL.
                                            Pattern baikePattern =  Pattern.compile( "baike" );
                                            Matcher baikeMatcher = baikePattern.matcher( url );
                                            if( baikeMatcher.find() ) {
                                                Log.d(TAG,"拦截到了,开始显示途铃百科===");
                                                Intent intent = new Intent(getActivity(), TuLingBaiKeActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("name", "途铃百科");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                finishActivity();
                                            } else {
                                                // Reached only when nothing matched. getActivity()
                                                // is first cast to TulingBaseActivity. If the host
                                                // is another type, the cast throws
                                                // ClassCastException, which is caught, and the call
                                                // is retried on MainActivity. A null activity also
                                                // lands in the catch, through a
                                                // NullPointerException.
                                                try {
                                                    ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
                                                } catch (Exception e) {
                                                    Log.i(TAG, "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + e);
                                                    try {
                                                        ((MainActivity) getActivity()).dismissLoadingDialog();
                                                    } catch (Exception e1) {
                                                        // If neither cast works, the error is only logged,
                                                        // and the method still returns false.
                                                        Log.e(TAG, "== 取消小菊花出错了: " + e1.toString());
                                                    }
                                                }
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Reloads only on RESULT_OK; any other result code leaves the page unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }
}

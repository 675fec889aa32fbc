/*
 * Shows a trip web page in the shared WebView fragment base and turns the page's navigations into
 * other screens. When the page tries to load a URL, overrideUrlLoading tests it against an ordered
 * chain of substring patterns. The first match either opens another WebViewActivity screen or
 * starts a native activity, and most branches then finish the current activity; a URL that matches
 * nothing returns false. The right toolbar button opens a popup menu that is built once: its
 * delete and finish items run page JavaScript and then reopen the trip list. A RESULT_OK coming
 * back from a started screen reloads the page.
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
import com.allenex.activity.AirportConsumptionsActivity;
import com.allenex.activity.AirportGuidesActivity;
import com.allenex.activity.GrogshopReserveActivity;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTripFragment extends WebViewFragmentBase {

    /**
     * Built on the first right-button tap in mode 0 and reused after that, so the three items and
     * the click listener are added only once.
     */
    PopupMenu popupMenu;

    /**
     * Creates the fragment and stores url, title and toolbar flag through the base class's
     * setArguments overload before it is attached.
     */
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        MyTripFragment f = new MyTripFragment();
        f.setArguments(url, title, showToolbar);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Labels the toolbar and gives the right button text, so triggerRightBtn has a visible button
     * to answer.
     */
    @Override
    public void setup() {
        setTitle("我的行程");
        setRightButtonText("。。。");
    }

    /**
     * Selects the right-button behaviour. It starts at 0, which shows the trip menu; 1 and 2 only
     * write a log line, and any other value does nothing.
     */
    private int rightButtonMode = 0;

    /**
     * Right button handler. What it does depends on rightButtonMode.
     */
    @Override
    public void triggerRightBtn() {
        switch (rightButtonMode) {
            case 0:
                // The anchor is the base class's buttonRight, and Gravity.RIGHT aligns the menu to
                // its right edge.
                if (popupMenu == null) {
                    popupMenu = new PopupMenu(getContext(), buttonRight, Gravity.RIGHT);
                    popupMenu.getMenu().add("历史");
                    popupMenu.getMenu().add("删除");
                    popupMenu.getMenu().add("完成");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Items are told apart only by their titles, so a title changed in the
                            // add calls above must be changed here too. For example, tapping the
                            // second item gives the title "删除" and calls deleteMyTrip.
                            if("历史".equals(item.getTitle())) {
                                // The history page opens in a new WebViewActivity with the history
                                // fragment type. This activity is not finished, so backing out of
                                // history returns here.
                                WebViewActivity.show(getActivity(), "http://h5.app.example/#!/mytrips/history", "历史行程", WebViewActivity.FRAGMENT_MY_TRIP_HISTORY, true);
                            } else if ("删除".equals(item.getTitle())) {
                                deleteMyTrip();
                            } else if ("完成".equals(item.getTitle())) {
                                finishMyTrip();
                            }
                            // Returning false reports the click as not consumed; the chosen action
                            // has already run by this point.
                            return false;
                        }
                    });
                }
                // show is called on every tap, whether the menu was just built or reused.
                popupMenu.show();
                break;
            case 1:
                Log.d(TAG,"点击了新建清单右上角");
                break;
            case 2:
                Log.d(TAG,"点击了绑定清单右上角");
                break;
        }

    }
    /**
     * Asks the page to delete the shown trip by calling a global JavaScript function. Once the
     * script returns, it opens a fresh trip-list screen at PageUrls.MY_TRIP and finishes this
     * activity. The script's result is only logged, so the list reopens whatever the page returns.
     */
    public void deleteMyTrip() {
        interceptRequest=false;//重置拦截标志
        // evaluateJavascript is asynchronous and its callback runs on the UI thread after the
        // script finishes. The navigation sits inside the callback so that it waits for the page
        // action.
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
     * Follows the same flow as deleteMyTrip but calls the page's finish function; both end by
     * replacing this screen with the trip list.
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
     * Each test uses Matcher.find, so a pattern matches anywhere in the URL, and the order of the
     * tests settles overlaps. ".../mytrips/new" stops at the first test and ".../mytrips/15" at
     * the second. Only URLs containing "mytrips" that escaped every earlier test reach the final
     * list case. The method returns true for every match and false only when nothing matched.
     */
    @Override
    public boolean overrideUrlLoading(WebView view,String url) {
        Log.d(TAG,"=====================overrideUrlLoading=========================="+ url);
        // This test must stay ahead of the final "mytrips" case, which would otherwise open
        // creation URLs as the list.
        Pattern newTripPattern =  Pattern.compile( "mytrips/new" );
        Matcher newTripMatcher = newTripPattern.matcher( url );
        if( newTripMatcher.find() ){
            WebViewActivity.show(getActivity(), url, "创建行程", WebViewActivity.FRAGMENT_TRIP_NEW, true);
            finishActivity();
        } else {

            // "\\d+" needs at least one digit after the slash, so "mytrips/15" matches and
            // "mytrips/history" does not.
            Pattern tripDetailPattern =  Pattern.compile( "mytrips/\\d+" );
            Matcher tripDetailMatcher = tripDetailPattern.matcher( url );
            if( tripDetailMatcher.find() ){
                Log.d(TAG,"拦截到了，进入了我的行程详情页面，开始显示右上角按钮===");
                // The detail page stays in this WebView. Only the right button text is set again,
                // and the method still returns true.
                setRightButtonText("。。。");//详情页,显示右上角按钮.
            }else {

                // The footprint test also needs digits: "footprints/7" matches, but a bare
                // "footprints/" does not.
                Pattern footprintPattern =  Pattern.compile( "footprints/\\d+" );
                Matcher footprintMatcher = footprintPattern.matcher( url );
                if( footprintMatcher.find() ){
                    WebViewActivity.show(getActivity(), url, "我的足迹", WebViewActivity.FRAGMENT_FOOTPRINT, true);
                    finishActivity();
                }else {
                    // The discovery page opens with the default fragment type. Like the creation
                    // test, it must precede the "mytrips" catch-all.
                    Pattern unearthingPattern =  Pattern.compile( "mytrips/unearthing" );
                    Matcher unearthingMatcher = unearthingPattern.matcher( url );
                    if( unearthingMatcher.find() ) {
                        WebViewActivity.show(getActivity(), url, "发现", WebViewActivity.FRAGMENT_DEFAULT, true);
                        finishActivity();
                    } else {

                        // The three redirect-path tests pass the full URL to native activities:
                        // the guide map under the extra "guideUrl", and restaurant and shopping
                        // under "consumptionUrl".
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
                                // Restaurant and shopping URLs go to the same activity, and the
                                // "mold" extra is the only thing that separates them: "0" here and
                                // "1" in the shopping branch.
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
                                    // The car-rental and hotel branches do not forward the URL.
                                    // The car-rental screen gets only a "name" extra in a Bundle,
                                    // and the hotel screen gets no extras at all.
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
                                            // "baike" can match anywhere in the URL, including the
                                            // query, so this broad test has to stay after the more
                                            // specific ones.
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
                                                //添加新建清单的拦截
                                                Pattern newChecklistPattern =  Pattern.compile( "triplists/new");
                                                Matcher newChecklistMatcher = newChecklistPattern.matcher( url );
                                                if( newChecklistMatcher.find() ) {
                                                    Log.d(TAG,"拦截到了,开始显示新建清单===");
                                                    // Unlike most branches, the new-checklist and
                                                    // bind-checklist screens open without
                                                    // finishActivity, so this activity stays beneath
                                                    // them.
                                                    WebViewActivity.show(getActivity(), url, "出行清单", WebViewActivity.FRAGMENT_CREATE_QING_DAN_MY_TRIP, true);
                                                } else {
                                                    //添加绑定清单
                                                    Pattern bindTripPattern =  Pattern.compile( "mytrips/bindtrip");
                                                    Matcher bindTripMatcher = bindTripPattern.matcher( url );
                                                    if( bindTripMatcher.find() ) {
                                                        Log.d(TAG,"拦截到了,开始显示绑定清单===");
                                                        WebViewActivity.show(getActivity(), url, "选择清单", WebViewActivity.FRAGMENT_BIND_TRIP, true);
                                                    } else {
                                                        //拦截进入我的行程页面
                                                        Pattern myTripsPattern =  Pattern.compile( "mytrips");
                                                        Matcher myTripsMatcher = myTripsPattern.matcher( url );
                                                        // Catch-all for any remaining URL containing
                                                        // "mytrips". For example, ".../mytrips/history"
                                                        // reopens in a new trip-list screen, and this one
                                                        // finishes.
                                                        if( myTripsMatcher.find() ) {
                                                            Log.d(TAG,"拦截到了，开始显示我的行程列表页面");
                                                            WebViewActivity.show(getActivity(), url, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP, true);
                                                            finishActivity();
                                                        } else {
                                                            // This is the only path that returns false.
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
                }
            }

        }
        return true;
    }

    /**
     * Reloads the page only when a started screen returns RESULT_OK; a cancelled or any other
     * result leaves the page as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }
}

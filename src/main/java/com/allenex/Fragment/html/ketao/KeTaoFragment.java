/*
 * Serves as the main shopping page: a WebView whose right button shows the current city and whose
 * search entry is visible. When coordinates were passed in, setup starts a background request that
 * looks up the user's city, and the handler then sets the button text and reloads the page for
 * that city. Picking a city from ToastSearchCityActivity does the same and also stores the choice
 * in AppCenter. overrideUrlLoading sends slider, product-list, article and product links to their
 * own WebViewActivity screens; other URLs stay in place.
 */
package com.allenex.Fragment.html.ketao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.ToastWorld.searchList.ToastSearchCityActivity;
import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.HttpURLConnHelper;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KeTaoFragment extends WebViewFragmentBase {

    /**
     * Request code for the city picker. Only results that carry this code update the city in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_CITY = 3;
    /**
     * Static fields, read from AppCenter once when the class loads. newInstance, the location
     * lookup and a picked city overwrite them for every instance.
     */
    private static String city_id = AppCenter.getInstance().getCityId();
    private static String city_name = AppCenter.getInstance().getCityName();
    private static String lat = "";
    private static String lon = "";

    /**
     * newInstance writes the four static fields before the fragment is shown. An empty gpsLat or
     * gpsLon makes initData skip the location request.
     */
    public static WebViewFragmentBase newInstance(String url, String title,
                                                  boolean showToolbar, String gpsLat, String gpsLon, String cityId, String cityName) {

        KeTaoFragment fragment = new KeTaoFragment();
        fragment.setArguments(url, title, showToolbar);
        lat = gpsLat;
        lon = gpsLon;
        city_id = cityId;
        city_name = cityName;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((TulingBaseActivity)getActivity()).showLoadingDialog();
        // The loading dialog appears before the view is built, and the cast requires the host
        // activity to be a TulingBaseActivity.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_ke_tao;
    }

    @Override
    public void setup() {
        // The title stays blank because the toolbar shows the city button and the search entry.
        // initData runs each time setup is called.
        setTitle("");
        initData();
        editText.setVisibility(View.GONE);
        titleSearch.setVisibility(View.VISIBLE);//搜索按钮可用
    }

    private String getUuid() {
        return AppCenter.getInstance().getUuid();
    }

    /**
     * Description: 在主页面就进行初始化操作  获取定位的城市信息。
     */
    private void initData() {
        // The guard only rejects empty strings; a null lat or lon passes it and is handled inside
        // the thread.
        if (!"".equals(lat) && !"".equals(lon)) {
            Log.d(TAG, "==initData()===发送init请求...");
            // The HTTP call runs off the main thread, because Android rejects network I/O on the
            // main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Log.d(TAG, "get_init_data()===init请求url===" + PageUrls.INIT_URL + "?uuid=" + getUuid() + "&client=android&lon=" + lon + "&lat=" + lat);
                    String url = PageUrls.INIT_URL + "?uuid=" + getUuid() + "&client=android&lon=" + lon + "&lat=" + lat;
                    // A missing or zero coordinate drops both of them. For example, lat "0.0" with
                    // lon "121.4" sends only uuid and client=android.
                    if ("0.0".equals(lon) || "0.0".equals(lat) || lon == null || lat == null) {
                        url = PageUrls.INIT_URL + "?uuid=" + getUuid() + "&client=android";
                    }
                    // When data is null, no city is set and the page is not reloaded.
                    byte[] data = HttpURLConnHelper.loadByteFromURL(url);

                    if (data != null) {
                        try {
                            String content = new String(data, "utf-8");
                            // The response must be a JSON object holding a "result" object with
                            // "current_city" and "city_id".
                            JSONObject resultObject = new JSONObject(content).getJSONObject("result");
                            Log.d(TAG, "==initData()===开始设置定位城市");
                            city_name = resultObject.getString("current_city");
                            city_id = resultObject.getString("city_id");

                            // The static fields are already set on this thread. The message
                            // carries them as "id,name" to the handler, which touches the views.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = city_id + "," + city_name;
                            handler.sendMessage(message);
                            Log.d(TAG, "==initData()===定位城市结束 city_name:" + city_name + "===city_id:" + city_id);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }.start();
        }
    }

    /**
     * Created without a looper argument, so the handler runs on the thread that constructed the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String cityInfo = (String) msg.obj;
                    // The city info is split on ",": "12,CityA" gives id "12" and name "CityA". A
                    // name that contains a comma keeps only the part before that second comma.
                    city_name = cityInfo.split(",")[1];
                    city_id = cityInfo.split(",")[0];
                    // 搜索（WebViewFragmentBase 的 cityId）也按定位到的城市
                    cityId = city_id;
                    buttonRight.setText(city_name);
                    buttonRight.setVisibility(View.VISIBLE);
                    // The city id is appended with "&", so pageUrl must already carry a query
                    // string.
                    webview.loadUrl(pageUrl + "&cityId=" + city_id);
                    break;
            }
        }
    };

    /**
     * The host activity must implement OnShowMenuClick, or the cast throws.
     */
    @Override
    public void triggerLeftBtn() {
        ((OnShowMenuClick) getActivity()).showMenu();
    }

    @Override
    public void triggerRightBtn() {
        // The picker opens with the current city; its choice comes back through onActivityResult
        // under REQUEST_SELECT_CITY.
        Intent intent = new Intent(getActivity(), ToastSearchCityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("city_name", city_name);
        bundle.putString("city_id", city_id);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SELECT_CITY);
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean result = true;
        Log.d(TAG, "overrideUrlLoading: " + url);


        // The patterns are tried in order: slider, product list, article, then product. For
        // example, ".../ketao/products/7" fails the slider pattern and matches the list pattern,
        // so it opens request 2. "ketao/product/\d+" would not match it, because an "s" follows
        // "product".
        Pattern sliderPattern = Pattern.compile("ketao/slider/\\d+");
        Matcher sliderMatcher = sliderPattern.matcher(url);
        if (sliderMatcher.find()) {
            // These three screens are started from the fragment with request codes 1, 2 and 3; the
            // product screen further down is started from the activity without a code.
            WebViewActivity.show(this, url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_SLIDER, true, 1);//轮播图跳转
        } else {
            Pattern productListPattern = Pattern.compile("ketao/products/\\d+");
            Matcher productListMatcher = productListPattern.matcher(url);
            if (productListMatcher.find()) {
                WebViewActivity.show(this, url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_PRODUCT_LIST, true, 2);
            } else {
                Pattern articlePattern = Pattern.compile("ketao/article/\\d+");
                Matcher articleMatcher = articlePattern.matcher(url);
                if (articleMatcher.find()) {
                    WebViewActivity.show(this, url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_ARTICLE, true, 3);
                } else {
                    // This home check does not end the chain, so the same URL is still tested
                    // against the product pattern.
                    Pattern homePattern = Pattern.compile("ketao?uuid=");
                    Matcher homeMatcher = homePattern.matcher(url);
                    if (homeMatcher.find()) {
                        Log.d(TAG, "重新load途有可淘页面");
                        webview.loadUrl(url);
                    }

                    Pattern productPattern = Pattern.compile("ketao/product/\\d+");
                    Matcher productMatcher = productPattern.matcher(url);
                    if (productMatcher.find()) {
                        WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_MY_PRODUCT, true);
                    } else {

                        // A search match does nothing extra; result stays false, so the search
                        // page loads in this WebView.
                        Pattern searchPattern = Pattern.compile("ketao/search/\\d+");
                        Matcher searchMatcher = searchPattern.matcher(url);
                        if (searchMatcher.find()) {
                            // 搜索页在当前页面内加载
                        }
                        result = false;
                    }
                }

            }


        }


        return result;
    }

    @Override
    public boolean shouldInterceptUrlRequest(WebView view, String url) {
        boolean result = false;
        Pattern pattern = Pattern.compile("ketao/slider/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            result = true;
            Log.d(TAG, "shouldInterceptUrlRequest: " + url);
            Log.d(TAG, "重新load途有可淘页面");
            webview.loadUrl(url);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Interception is turned off for every result, including a cancel or another request code.
        setInterceptRequest(false);
        if (Activity.RESULT_OK == resultCode) {

            if (REQUEST_SELECT_CITY == requestCode) {
                // The picker must return extras holding "city_name" and "city_id"; a null data
                // would throw here.
                cityName = data.getExtras().getString("city_name");
                cityId = data.getExtras().getString("city_id");
                city_name = cityName;
                city_id = cityId;
                setRightButtonText(cityName);
                // AppCenter is saved as well, and the static city fields read it when the class
                // loads.
                AppCenter.getInstance().setCityId(cityId);
                AppCenter.getInstance().setCityName(cityName);
                webview.loadUrl(pageUrl + "&cityId=" + cityId);
            }

        }
    }

    @Override
    public void onResume() {
        Log.d("KeTaoFragment", "== on Resume");
        super.onResume();
    }

    /**
     * The host activity implements this so that the left button can open its menu.
     */
    public interface OnShowMenuClick {
        void showMenu();
    }
}

/*
 * Product search page. During setup it reads the city id from the page address into the inherited
 * cityId. It sends any product link the page tries to open to a new WebViewActivity instead of
 * loading it in this WebView.
 */
package com.allenex.Fragment.html.ketao;

import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 途有可淘的商品搜索：带搜索框的页面（输入即搜索，见 WebViewFragmentBase），商品链接开商品页
 */
public class KeTaoSearchProductFragment extends WebViewFragmentBase {
    /**
     * gpsLat、gpsLon 同 KeTaoFragment，调用方传空串，页面不用它们
     */
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar, String gpsLat, String gpsLon) {
        // gpsLat and gpsLon are not used here; only url, title and showToolbar go into the
        // arguments.
        KeTaoSearchProductFragment fragment = new KeTaoSearchProductFragment();
        fragment.setArguments(url, title, showToolbar);
        return fragment;
    }

    @Override
    protected int getResId() {
        return R.layout.fragment_ke_tao;
    }

    @Override
    public void setup() {
        setTitle("途有可淘搜索");
        // 在页面地址（SEARCH_URL + 城市 id）的城市里搜索
        Matcher matcher = Pattern.compile("ketao/search/(\\d+)").matcher(getArguments().getString("pageUrl"));
        if (matcher.find()) {
            cityId = matcher.group(1);
        }
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the link is handled, so the product page opens only in
        // the new activity. Every other link returns false and loads here.
        if (Pattern.compile("ketao/product/\\d+").matcher(url).find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_MY_PRODUCT, true);
            return true;
        }
        return false;
    }
}

/*
 * Hosts a web page in a WebView under an optional toolbar with title, back button, right button
 * and search box, leaving subclasses to decide how URLs are handled. onCreateView inflates the
 * layout from getResId, then initViews wires the WebView settings, the "android" script bridge and
 * the toolbar views, then setup runs as a subclass hook, then loadData reads the arguments,
 * appends uuid and client parameters and loads the page. The WebViewClient passes page start,
 * navigation and page finish to handlePageStart, overrideUrlLoading and handlePageFinish, which by
 * default all return the subclass's overrideUrlLoading answer. The toolbar and search box call
 * script functions in the page through evaluateJavascript and act on the string results, and the
 * interceptRequest flag links page finish, history updates, onResume and onActivityResult.
 */
package com.allenex.Fragment.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.AndroidObjectInJavascript;
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;
import com.allenex.base.TulingBaseActivity;

public abstract class WebViewFragmentBase extends Fragment implements View.OnClickListener {
    /**
     * Built from the runtime class, so logs name the concrete subclass rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected WebView webview;
    protected TextView buttonRight;
    protected View view;
    protected EditText editText;
    protected ImageView titleSearch;
    protected View backView;

    private TextView title;
    protected ImageButton ivBack;

    protected ImageButton ding_wei;

    private View llToolbar;
    private boolean showToolbar = true;
    protected String pageUrl;
    /**
     * Set to true when handlePageFinish reports a page handled and to false otherwise; while true,
     * doUpdateVisitedHistory skips the default history update. onResume's reload, onActivityResult
     * and setInterceptRequest also change it.
     */
    public boolean interceptRequest;   // 是否拦截下一次请求
    /**
     * 设置标题的  handler .
     */
    Handler title_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a non-null String, because toString throws on null and the cast
            // fails on any other type.
            Log.d(TAG, msg.obj.toString() + "---------------------------------");
            title.setText((String) msg.obj);
        }
    };

    /**
     * Other code can post a Message whose obj is the new title; the no-argument Handler binds to
     * the thread that created the fragment, so handleMessage sets the text on that thread's
     * looper.
     */
    public Handler get_title_handler() {
        return title_handler;
    }

    /**
     * Stores the values under "pageUrl", "title" and "showToolbar"; loadData later reads pageUrl
     * and showToolbar. Fragment.setArguments only accepts this before the fragment's state is
     * saved.
     */
    public void setArguments(String pageUrl, String title, boolean showToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString("pageUrl", pageUrl);
        bundle.putString("title", title);
        bundle.putBoolean("showToolbar", showToolbar);
        setArguments(bundle);
    }

    /**
     * These are the defaults for the search URLs and the keTaoSearch call, and this class never
     * reassigns cityName or cityId.
     */
    protected String cityName = "北京";
    protected String cityId = "1";
    protected String keyWord = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Order matters here: initViews must find the WebView and toolbar before setup and
        // loadData use them.
        view = inflater.inflate(getResId(), container, false);
        initViews(view);
        setup();
        loadData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment lifecycle so the WebView pauses and resumes its own processing
        // along with it.
        webview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webview.onResume();
        // getUrl() 在尚未加载页面时为 null；已加载（或页内已跳转）的页面不再重新加载
        if (webview.getUrl() == null) {
            Log.d(TAG, "load url at onResume: " + pageUrl + "&cityId=" + AppCenter.getInstance().getCityId());
            interceptRequest = false;
            webview.loadUrl(pageUrl + "&cityId=" + AppCenter.getInstance().getCityId());
        }
    }

    protected int getResId() {
        return R.layout.fragment_web_view;
    }

    /**
     * 子类可以重写覆盖此函数，达到灵活显示
     */
    public void setup() {
    }

    // 加载数据
    private void loadData() {
        // With no arguments the toolbar keeps its layout visibility and no page is loaded here.
        Bundle bundle = getArguments();

        if (bundle != null) {
            showToolbar = bundle.getBoolean("showToolbar", true);

            showOrHideToolbar(showToolbar);
            pageUrl = bundle.getString("pageUrl");
            // pageUrl has to have its client parameters before refreshWebView loads it and before
            // onResume builds on it.
            pageUrl = addClientParamToUrl(pageUrl);
            Log.d(TAG, pageUrl);
            refreshWebView();
        }
    }

    public String addClientParamToUrl(String pageUrl) {
        if (pageUrl == null) {
            return pageUrl;
        }
        if (!pageUrl.contains("client=android")) {
            if (pageUrl.contains("?")) {
                pageUrl = String.format("%s&uuid=%s&client=%s"
                        , pageUrl, AppCenter.getInstance().getUuid(), "android");
            } else {
                pageUrl = String.format("%s?uuid=%s&client=%s"
                        , pageUrl, AppCenter.getInstance().getUuid(), "android");
            }
        }

        return pageUrl;
    }

    /**
     * 重新加载 pageUrl
     */
    public void refreshWebView() {
        Log.d("WebViewFragmentBase", "== 开始渲染 webview了 ");
        // Loads pageUrl as it stands, without the cityId suffix that onResume adds.
        webview.loadUrl(pageUrl);
    }

    protected void showOrHideToolbar(boolean showToolbar) {
        if (showToolbar) {
            llToolbar.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the toolbar from the layout, so the WebView can use its space.
            llToolbar.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title is ignored and the current text stays.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }

    public void setRightButtonText(String text) {
        // This method only ever shows the button; empty text leaves both the text and the
        // visibility as they were.
        if (!TextUtils.isEmpty(text)) {
            buttonRight.setText(text);
            buttonRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 搜索框获得焦点时，加载带当前关键字的搜索页；输入时的搜索由 clickSearch 在页面内进行
     */
    private void search() {
        // Uri.encode percent-encodes the keyword, so "a b" is sent as searchText=a%20b and a "&"
        // cannot start a new parameter.
        webview.loadUrl(PageUrls.SEARCH_URL + cityId
                + "?client=android&searchText=" + Uri.encode(keyWord));
    }

    /**
     * 单击搜索框的时候，进行搜索
     */
    private void clickSearch() {
        // Saving the text into keyWord lets a later search() on focus reuse the last text typed.
        keyWord = editText.getText().toString();
        // 转义输入内容，避免破坏 js 字符串字面量
        String escapedKeyWord = keyWord.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // For example, the input it's becomes it\'s, so the script runs as keTaoSearch('1',
        // 'it\'s'). The callback result is only logged.
        webview.evaluateJavascript("keTaoSearch('" + cityId + "', '" + escapedKeyWord
                + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Any result containing "null" or "NULL" counts as no value and skips the log.
                if (value.contains("null") || value.contains("NULL")) {
                    return;
                }
                Log.d(TAG, "afterTextChanged()" + "开始执行 keTaoSearch " + "value=" + value);
            }
        });
    }

    private void initViews(View view) {
        webview = (WebView) view.findViewById(R.id.web_view);

        // Making the WebView focusable and requesting focus lets it take key input as soon as it
        // is shown.
        webview.setFocusableInTouchMode(true);
        webview.setFocusable(true);
        webview.requestFocus();
        webview.setWebViewClient(webViewClient);

        webview.setWebChromeClient(new WebChromeClient());
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings settings = webview.getSettings();
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);  // 启用 JavaScript
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true); // 自适应屏幕

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // html5 配置
        // 使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 bytes is the 8 MB limit, and the cache lives in the app-private
        // "web_cache" directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8); //缓存文件最大值为8M
        String appCacheDir = getContext().getDir("web_cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);

        settings.setAllowFileAccess(true); //可以读取文件缓存
        settings.setAppCacheEnabled(true);  //应用可以有缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The bridge is given this fragment, so page script reaches it under the name "android".
        AndroidObjectInJavascript androidObject = new AndroidObjectInJavascript(this);

        webview.addJavascriptInterface(androidObject, "android");

        title = (TextView) view.findViewById(R.id.tv_title);

        // In some layouts button_title_left is not an ImageButton. Then the cast fails, ivBack
        // stays null and the view is kept as backView. Either way this fragment is the click
        // listener, and onClick handles the button under the same id.
        try {
            ivBack = (ImageButton) view.findViewById(R.id.button_title_left);
            ivBack.setOnClickListener(this);
        } catch (ClassCastException e) {
            Log.d(TAG, e.getMessage() + "ivBack出错了");
            backView = view.findViewById(R.id.button_title_left);
            backView.setOnClickListener(this);
        }

        llToolbar = view.findViewById(R.id.ll_toolbar);

        // Null if the layout has no such view; no listener is attached here.
        ding_wei = (ImageButton) view.findViewById(R.id.ding_wei);
        // A layout without these views makes findViewById return null, and the exception from
        // setOnClickListener is caught. If buttonRight is missing, titleSearch is never looked up.
        try {
            buttonRight = (TextView) view.findViewById(R.id.button_title_right);
            buttonRight.setOnClickListener(this);

            titleSearch = (ImageView) view.findViewById(R.id.toast_search_goods_titleSearch_layout_titleSearch);
            titleSearch.setOnClickListener(this);


        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "titleSearch buttonRight   出错了");
        }
        editText = (EditText) view.findViewById(R.id.toast_search_goods_edittext_layout_edittext);


        // A missing search box throws here and is caught, so that layout gets no focus or text
        // listeners.
        try {
            editText = (EditText) view.findViewById(R.id.toast_search_goods_edittext_layout_edittext);
            editText.setOnFocusChangeListener(myEditTextFocus);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit calls clickSearch, so the page's keTaoSearch gets the whole
                    // current text after each change.
                    clickSearch();
                }
            });
        } catch (RuntimeException e) {
            Log.d(TAG, e.getMessage() + "exception, 不存在控件引起的");
        }

    }

    @Override
    public void onDestroyView() {
        // destroy leaves the WebView unusable, so it must be the last use of webview in the
        // fragment's view lifecycle.
        webview.removeAllViews();
        webview.destroy();
        super.onDestroyView();
    }


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Log.d(TAG, "== onPageStarted:" + url);

            // Returning true skips the default onPageStarted handling for that URL.
            if (handlePageStart(view, url, favicon)) {
                return;
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "== 触发了shouldOverrideUrlLoading:" + url);

            // True means the WebView does not load the URL itself and the subclass has dealt with
            // it.
            return overrideUrlLoading(view, url);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onUnhandledInputEvent(WebView view, InputEvent event) {

            super.onUnhandledInputEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (handlePageFinish(view, url)) {
                // A handled finish sets the flag, which suppresses history updates until something
                // resets it.
                interceptRequest = true;
                super.onPageFinished(view, url);
            } else {
                interceptRequest = false;
            }

            // The host may be a TulingBaseActivity or a MainActivity. A failed cast, or a null
            // activity, falls through to the second try, and if that fails too the error is only
            // logged.
            try {
                ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
            } catch (Exception e) {
                Log.i(TAG, "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + e);

                try {
                    ((MainActivity) getActivity()).dismissLoadingDialog();
                } catch (Exception e1) {
                    Log.e(TAG, "== 取消小菊花出错了: " + e.toString());
                }
            }
        }

        // 拦截 请求
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d(TAG, "== shouldInterceptRequest: ---" + url);
            // Only logs; returning the default result lets the WebView fetch the resource itself.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // A history entry is recorded only while interceptRequest is false.
            if (!interceptRequest) {
                Log.d(TAG, "doUpdateVisitedHistory:" + url);
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        }
    };


    /**
     * The subclass's per-URL decision; by default handlePageStart and handlePageFinish reuse it.
     */
    public abstract boolean overrideUrlLoading(WebView view, String url);

    public boolean handlePageFinish(WebView view, String url) {
        Log.d(TAG, "== in handlePageFinish(WebViewFragmentBase): " + url);
        return overrideUrlLoading(view, url);
    }

    public boolean shouldInterceptUrlRequest(WebView view, String url) {
        return false;
    }

    public boolean handlePageStart(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "== handlePageStart:" + url);
        return overrideUrlLoading(view, url);
    }

    /**
     * 添加了商品搜索监听
     */
    private View.OnFocusChangeListener myEditTextFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //此处为得到焦点时的处理内容
            if (hasFocus) {

                Log.d(TAG, "myEditTextFocus()" + "点击了搜索框，" + "加载地址为:" + PageUrls.SEARCH_URL + cityId
                        + "?client=android&searchText=" + keyWord);
                // Gaining focus loads the search page with the last keyword. Losing focus sends
                // the current text to keTaoSearch in whichever page is then loaded.
                search();
            } else {
                clickSearch();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                triggerLeftBtn();
                break;
            case R.id.button_title_right:
                triggerRightBtn();
                break;
            // 添加搜索列表
            case R.id.toast_search_goods_titleSearch_layout_titleSearch:
                // Opens the search page in a new activity with an empty searchText; the trailing 2
                // is passed on as it is.
                WebViewActivity.show(this, PageUrls.SEARCH_URL + cityId
                        + "?client=android&searchText=", "途有可淘搜索", WebViewActivity.FRAGMENT_SEARCH_PRODUCT, true, 2);
                break;

            default:
                break;
        }

    }


    public void finishActivity() {
        // Script callbacks can run after the fragment is detached, when getActivity returns null,
        // so this checks first.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void finishActivityWithOk() {
        Activity activity = getActivity();
        // RESULT_OK goes to the caller's onActivityResult before this activity closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before super so that history is recorded again for pages loaded after another
        // activity returns.
        interceptRequest = false;

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 从 html 获取相应资源的函数
    public void getTitleFromHtml() {
        try {
            // Waits 200 ms on the calling thread before asking the page for its title.
            Thread.sleep(200);
            // The result of get_title() goes to setTextFromHtml, which falls back to the WebView's
            // own title when there is no value.
            webview.evaluateJavascript("get_title()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    setTextFromHtml(title, value);
                    Log.d(TAG, "getTitleFromHtml value=" + value);
                }
            });
        } catch (InterruptedException e) {
        }
    }

    public void getRightBtnTextFromHtml() {
        // Same path as the title, but without a fallback: if there is no value, the button text
        // stays unchanged.
        webview.evaluateJavascript("get_right_button_text()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                setTextFromHtml(buttonRight, value);
                Log.d(TAG, "get_right_button_text value=" + value);
            }
        });
    }

    public void set_title(String title) {
        // Unlike setTitle, this applies null or empty text as well and always makes the title
        // visible.
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
    }

    // 有值时显示该值；没有值时，标题改用 webView 的标题
    public void setTextFromHtml(TextView textView, String value) {
        // 返回 "null" 说明没有拿到值
        if (value.contains("null") || value.contains("NULL")) {
            if (textView == title) {   // 对于 当title 获取失败后, 取webView标题.
                String webViewTitle = webview.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    textView.setText(webViewTitle);
                }
            }
        } else {
            // For example, a script result of "Orders" with its JSON quotes is shown as Orders and
            // the view is made visible.
            textView.setText(translateHtmlStringToLocal(value));
            textView.setVisibility(View.VISIBLE);
        }

    }

    public void triggerRightBtn() {

        // Acts on what the page's global_function returns. A value containing null closes this
        // activity. A "status;;;url" value with status success or fail opens the url in a new
        // WebViewActivity and keeps this one open. Any other value is opened as a URL, and then
        // this activity finishes.
        webview.evaluateJavascript("global_function()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value.contains("null") || value.contains("NULL")) {
                    finishActivity();
                    Log.d(TAG, "trigger_right_button_click value=" + value);
                    return;
                }

                // value 形如 状态;;;地址
                if (value.contains(";;;")) {
                    value = translateHtmlStringToLocal(value);
                    String[] param = value.split(";;;");
                    if ("success".equals(param[0])) {
                        WebViewActivity.show(getActivity(), translateHtmlStringToLocal(param[1]), "", WebViewActivity.FRAGMENT_DEFAULT, true);
                        return;
                    }
                    if ("fail".equals(param[0])) {
                        WebViewActivity.show(getActivity(), translateHtmlStringToLocal(param[1]), "", WebViewActivity.FRAGMENT_DEFAULT, true);
                        return;
                    }
                }
                WebViewActivity.show(getActivity(), translateHtmlStringToLocal(value), "", WebViewActivity.FRAGMENT_DEFAULT, true);
                finishActivity();
                Log.d(TAG, "trigger_right_button_click value=" + value);
            }
        });
    }

    public void triggerLeftBtn() {
        finishActivity();
    }

    /**
     * 去掉 js 返回值中的双引号
     */
    protected String translateHtmlStringToLocal(String input) {
        // Removes every double quote, including any inside the text, and leaves backslash escapes
        // as they are.
        return input.replace("\"", "");
    }

    public void setInterceptRequest(boolean interceptRequest) {
        // The next onPageFinished overwrites whatever value is set here.
        this.interceptRequest = interceptRequest;
    }
}

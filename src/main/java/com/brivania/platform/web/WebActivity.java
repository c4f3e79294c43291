/*
 * Shows one web page whose address comes from the launching Intent, with an optional title bar, a
 * reload view for failed loads, and a JavaScript bridge named "fy". initData reads mTb and mWb,
 * which initView sets, so initView must run first. Page script calls call with a query-style
 * string, and loadMethod then reloads the start address, pops a fragment or closes the screen. The
 * isLoadError flag is shared: the error callbacks and an error-looking title set it, the reload
 * button clears it, and onPageFinished turns it into the visibility of reloadview. Every close
 * ends in onDestroy, which clears the shared cookie store.
 */
package com.brivania.platform.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.widget.XTitleBar;
import com.brivania.platform.widget.ZoomRelativeLayout;

import java.util.Map;

import org.json.JSONObject;

public class WebActivity extends PlatActivity<WebContract.Presenter> implements WebContract.View {
    private XTitleBar mTb;
    private WebView mWb;
    private String url;
    private String title;
    private LinearLayout reloadview;
    private ZoomRelativeLayout zoom_reload;
    /**
     * -1 means unset; only the value 1 makes the title-bar back button and the WebView back key
     * call payCancel.
     */
    private int payStatus = -1;
    private boolean isLoadError = false;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("activity_web");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing, empty or non-URL address closes the screen at once, and the return keeps the
        // views from being touched or loaded.
        if (url == null || "".equals(url) || !RegexUtils.isURL(url)) {
            finish();
            return;
        }
        title = intent.getStringExtra("title");

        // The bar is shown only when a title was passed, but its text is set either way.
        if (FYStringUtils.isEmpty(title)) {
            mTb.setVisibility(View.GONE);
        } else {
            mTb.setVisibility(View.VISIBLE);
        }
        mTb.getCenterTextView().setText(title);

        // The start address kept in url is loaded again by errorBackAction and errorRefreshAction.
        mWb.loadUrl(url);
    }

    @Override
    public void initView(View view) {
        reloadview = findViewById(FYResUtils.getId("reloadview"));
        zoom_reload = findViewById(FYResUtils.getId("zoom_reload"));
        mTb = findViewById(FYResUtils.getId("tb"));
        mWb = findViewById(FYResUtils.getId("wb_content"));
        // Clearing isLoadError lets the next onPageFinished hide reloadview, unless an error
        // callback sets the flag again first.
        zoom_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWb.reload();
                isLoadError = false;
            }
        });
        mTb.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // A pending payment is reported as cancelled before closing, and the empty
                    // catch keeps a missing or throwing listener from stopping finish.
                    case XTitleBar.ACTION_LEFT_BUTTON:
                        try {
                            if (payStatus != -1 && payStatus == 1) {
                                //payStatus 为 1 时回调 payCancel
                                FYPlatform.getInstance().getFYPlatformListener().payCancel();
                            }
                        } catch (Exception e) {
                        }
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        WebSettings webSettings = mWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // With LOAD_NO_CACHE, every load, including a reload, goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        mWb.setWebChromeClient(new FYWebChromeClient());
        mWb.setWebViewClient(new FYWebViewClient());
        // On API 11 to 18 the platform WebView registers its own object under this name, so it is
        // removed before the "fy" bridge is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWb.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Page script reaches this Activity as window.fy; on API 17 and above only methods marked
        // @JavascriptInterface, here call, can be invoked.
        mWb.addJavascriptInterface(this, "fy");
        mWb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The listener does not check the key action, so the cookie clearing and payCancel
                // run for both the down and the up event of one press. Returning false passes the
                // key on to onKeyDown.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.flush();
                        // removeAllCookies with a null callback runs asynchronously and reports no
                        // completion.
                        CookieManager.getInstance().removeAllCookies(null);
                    } else {
                        CookieSyncManager.createInstance(WebActivity.this);
                        cookieManager.removeAllCookie();
                        CookieSyncManager.getInstance().sync();
                    }
                    try {
                        if (payStatus != -1 && payStatus == 1) {
                            //payStatus 为 1 时回调 payCancel
                            FYPlatform.getInstance().getFYPlatformListener().payCancel();
                        }
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
    }

    @JavascriptInterface
    public void call(String param) {
        // A param such as "method=errorRefreshAction&x=1" gives method "errorRefreshAction", and
        // only x=1 is left in the map. Without a method entry, method is null and matches no
        // branch in loadMethod.
        Map map = FYURLUtils.urlParamsToMap(param);
        String method = (String) map.get("method");
        map.remove("method");
        loadMethod(method, map);
    }

    /**
     * Called through the bridge, this runs off the UI thread, so every WebView call is posted to
     * the WebView's thread. Unknown method names do nothing.
     */
    public void loadMethod(String method, Map params) {
        if ("errorBackAction".equals(method)) {
            // With no fragment on the back stack, going back reloads the start address; otherwise
            // one fragment is popped.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                mWb.post(new Runnable() {
                    @Override
                    public void run() {
                        mWb.loadUrl(url);
                    }
                });
            } else {
                getFragmentManager().popBackStack();
            }
        } else if ("errorRefreshAction".equals(method)) {//刷新当前界面
            mWb.post(new Runnable() {
                @Override
                public void run() {
                    mWb.loadUrl(url);
                }
            });
        } else if ("close_notice_layer".equals(method)) {//只关闭一个activity
            finish();
        } else if ("close_welfare_layer".equals(method)) {//关闭webview和之前的内容

            // Cookies are cleared here before finish, in the same way as on the back key and in
            // onDestroy.
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(this);
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            finish();
        }
    }

    class FYWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // A title such as "404 Error" contains "error" in any case, so it marks the load as
            // failed and shows reloadview. Other titles leave the flag as it is.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                isLoadError = true;
                if (isLoadError) {
                    reloadview.setVisibility(View.VISIBLE);
                } else {
                    reloadview.setVisibility(View.GONE);
                }
            }
        }
    }

    class FYWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning false makes the WebView load the link itself, in place, instead of handing
            // it to another app.
            stopLoading();
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Calling stopLoading before startLoading ends any earlier loading state before a new
            // one begins; onPageFinished ends it again.
            stopLoading();
            startLoading("");

        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            stopLoading();
            // With userInfoJson fixed at "null", every finished page gets
            // conmmenJs.set_welfare_value('null') called.
            String userInfoJson = "null";
            if (!userInfoJson.equals("null")) {
                JSONObject userInfoJsonObj = new JSONObject();
                userInfoJsonObj = FYJSONUtils.jsonToJSONObject(userInfoJson);
                mWb.loadUrl("javascript:conmmenJs.set_welfare_value('" + userInfoJsonObj + "')");
            } else if (userInfoJson.equals("null")) {
                String userAuth_null = "null";
                mWb.loadUrl("javascript:conmmenJs.set_welfare_value('" + userAuth_null + "')");
            }
            // A successful reload hides reloadview only here, after the page has finished.
            if (isLoadError) {
                reloadview.setVisibility(View.VISIBLE);
            } else {
                reloadview.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Only the page itself failing shows the reload view, not one of its images or its icon.
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            // The super call above passes main-frame errors on to the four-argument overload as
            // well, so one failure can run both methods; both set the same flag.
            isLoadError = true;
            if (isLoadError) {
                reloadview.setVisibility(View.VISIBLE);
            } else {
                reloadview.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isLoadError = true;
            if (isLoadError) {
                reloadview.setVisibility(View.VISIBLE);
            } else {
                reloadview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opened without a title, this page has no close button, so back still closes it: tracked on the way
     * down, it closes the page on the way up, as an Activity does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public WebContract.Presenter bindPresenter() {
        return new WebPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy on every close, including the title-bar back button and
        // close_notice_layer, so no cookie survives this screen.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }
}

/*
 * setListener must run before the page loads: it stores the activity and installs the page,
 * download and chooser callbacks. One file request is pending at a time, and onActivityResult
 * completes it.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The service page's web view: it reports page starts, finishes, errors, downloads and links to other
 * apps to one Listener, and lets the page pick a file through an activity whose result the owning
 * activity hands back with onActivityResult.
 */
public class AdvancedWebView extends WebView {
    /**
     * The owning activity must forward its result with this request code for the chooser to
     * complete.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;
    private Activity activity;
    /**
     * The page's pending chooser callback: set in onShowFileChooser, cleared once a result is
     * delivered.
     */
    private ValueCallback<Uri[]> fileCallback;

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any clients set earlier; listener must not be null, as every callback calls it
     * without a check.
     */
    public void setListener(Activity activity, final Listener listener) {
        this.activity = activity;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in the view; other schemes (mailto:, market:, ...) go to the listener.
                if (URLUtil.isNetworkUrl(url)) {
                    // Returning false lets the WebView load http and https itself.
                    return false;
                }
                listener.onExternalPageRequest(url);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // guessFileName builds the suggested name from the URL, the disposition header and
                // the MIME type.
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // An earlier request still open is answered with null, which closes it before the
                // new one takes its place.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                // Uses the activity given to setListener; the result comes back through that
                // activity's onActivityResult.
                AdvancedWebView.this.activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                // Returning true tells the WebView the chooser is handled and the callback will be
                // answered.
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null) {
            // parseResult gives null on cancel, which tells the page no file was picked; clearing
            // the field leaves the next request starting fresh.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }
}

/*
 * Hosts a full-screen web page inside the app and hands it the player's session and device
 * details. onCreate runs initView, initData and initWebView in that order. The page-finished
 * callback reads the views and fields that the first two steps set. Role fields come from the
 * launching Intent's extras, and device, domain and config values come from helper singletons.
 * After every page load, these values go into the page's callParam function as one JSON string.
 * Toolbar buttons drive back, forward, reload and close, and the web view's cookies are wiped when
 * the activity is destroyed.
 */
package com.brivania.service.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.service.js.JSInterface;
import com.brivania.service.manager.FYSUrlManager;
import com.brivania.service.widget.AdvancedWebView;
import com.brivania.service.widget.FYKefuReSourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FYServiceActivity extends Activity implements View.OnClickListener {
	private AdvancedWebView adVancedWebView;
	private ProgressBar advancewebview_progress_bar;

	private Button adbuttonhoutui;
	private Button adbuttonqianjin;
	private Button adbuttonshuaxin;
	private Button adbuttonclose;

	/**
	 * These fields are set once in initData and read again on every page finish, so a later load
	 * sends the same values.
	 */
	private String serverId;
	private String uuid;
	private String roleName;
	private String roleId;
	private String gameVersion;
	private String roleLevel;
	private String vipLevel;
	private String extra;
	private String domain;
	private String os_version;
	private String device_model;
	private int currentApiVersion = 1;
	/**
	 * Both are recomputed on each page finish from uuid and roleId before being placed in the
	 * payload.
	 */
	private String login_type = "";
	private String app_id = "";
	private String uid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		adVancedWebView.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cookies are cleared each time the activity is destroyed, so the next launch starts
		// without the previous page session.
		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
			cookieManager.removeAllCookies(null);
		} else {
			// Before Lollipop, CookieSyncManager must be created before getInstance can be used,
			// and sync pushes the removal to storage.
			CookieSyncManager.createInstance(this);
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(FYResUtils.getLayoutId("fyservicewebview"));

		// initView must run before initWebView because the listener writes to the buttons and the
		// progress bar.
		initView();
		initData(getIntent());
		initWebView(adVancedWebView);
	}

	@Override
	public void onClick(View view) {
		// Ids are resolved by name on each click, and closing accepts either the close layout or
		// the close button.
		int id = view.getId();
		if (id == FYKefuReSourceUtil.getId(this, "adrelayoutClose") || id == FYKefuReSourceUtil.getId(this, "adbuttonclose")) {
			adVancedWebView.destroy();
			finish();
		} else if (id == FYKefuReSourceUtil.getId(this, "adbuttonhoutui")) {
			adVancedWebView.goBack();
		} else if (id == FYKefuReSourceUtil.getId(this, "adbuttonqianjin")) {
			adVancedWebView.goForward();
		} else if (id == FYKefuReSourceUtil.getId(this, "adbuttonshuaxin")) {
			adVancedWebView.reload();
		}
	}

	private void initView() {
		// The web view and the progress bar are found using the activity, while the buttons
		// resolve their ids through the application context.
		adVancedWebView = findViewById(FYKefuReSourceUtil.getId(this, "fyadvancewebview"));
		advancewebview_progress_bar = findViewById(FYKefuReSourceUtil.getId(this, "advancewebview_progress_bar"));

		adbuttonhoutui = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonhoutui"));
		adbuttonqianjin = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonqianjin"));
		adbuttonshuaxin = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonshuaxin"));
		adbuttonclose = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonclose"));

		adbuttonhoutui.setOnClickListener(this);
		adbuttonqianjin.setOnClickListener(this);
		adbuttonshuaxin.setOnClickListener(this);
		adbuttonclose.setOnClickListener(this);
	}

	private void initData(Intent intent) {

		// Each value is read through getExtras(), so the Intent must carry an extras bundle; an
		// absent key yields null.
		serverId = intent.getExtras().getString("serverId");
		uid = intent.getExtras().getString("serverId");
		uuid = intent.getExtras().getString("uuid");
		roleName = intent.getExtras().getString("roleName");
		roleId = intent.getExtras().getString("roleId");
		gameVersion = intent.getExtras().getString("gameVersion");
		roleLevel = intent.getExtras().getString("roleLevel");
		vipLevel = intent.getExtras().getString("vipLevel");
		extra = intent.getExtras().getString("extra");
		domain = FYSUrlManager.getInstance().domainUrl();
		os_version = FYDeviceInfo.getOSVersion();
		device_model = FYDeviceInfo.getDeviceModel();
	}

	private void initWebView(final AdvancedWebView adVancedWebView) {
		// JavaScript must be on for the bridge object and for the javascript: call made after each
		// load, and caching is off so each load fetches fresh content.
		adVancedWebView.getSettings().setJavaScriptEnabled(true);
		adVancedWebView.getSettings().setAppCacheEnabled(false);
		adVancedWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 添加与JS的交互
		adVancedWebView.addJavascriptInterface(new JSInterface(), "JSInterface2");

		// Posting defers the first load until the current main-thread work, including the rest of
		// onCreate, has finished.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				adVancedWebView.loadUrl(FYSUrlManager.getInstance().baseUrl());
			}
		});

		adVancedWebView.setListener(FYServiceActivity.this, new AdvancedWebView.Listener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageStarted(String url, Bitmap favicon) {
				// The icons show whether history allows back or forward at the moment a page
				// starts loading.
				if (adVancedWebView.canGoBack()) {
					adbuttonhoutui.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "fyservicelefticon"));
				} else if (!adVancedWebView.canGoBack()) {
					adbuttonhoutui.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "fyservicelefticonnoend"));
				}

				if (adVancedWebView.canGoForward()) {
					adbuttonqianjin.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "fyservicerighticon"));
				} else if (!adVancedWebView.canGoForward()) {
					adbuttonqianjin.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "fyservicerighticonnoend"));
				}

				// The bar stays visible from page start until onPageFinished hides it.
				advancewebview_progress_bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(String url) {
				advancewebview_progress_bar.setVisibility(View.GONE);

				// For example, uuid "u1" with an empty roleId skips the first two branches and
				// gives login_type "2" with the configured app id. An empty uuid always gives "1"
				// with no app id.
				if (uuid.equals("") || uuid.length() == 0) {
					login_type = "1";
					app_id = "";
				} else if (!roleId.equals("") && roleId.length() != 0) {
					login_type = "4";
					app_id = FYCoreConfigManager.getInstance().FY_GAME_APPID;
				} else {
					login_type = "2";
					app_id = FYCoreConfigManager.getInstance().FY_GAME_APPID;
				}

				// A JSONException is only printed, and the object keeps whatever keys were added
				// before it. org.json drops a key whose value is null, so a missing extra leaves
				// its key out.
				JSONObject obj = new JSONObject();
				try {
					obj.put("app_id", app_id);
					obj.put("company_id", "1");
					obj.put("sid", serverId);
					obj.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
					obj.put("pid", roleId);
					obj.put("uuid", uuid);
					obj.put("uid", uuid);
					obj.put("p_name", roleName);
					obj.put("p_nickname", roleName);
					obj.put("platform", "android");
					obj.put("player_level", roleLevel);
					obj.put("p_vip_level", vipLevel);
					obj.put("login_type", login_type);
					obj.put("domain", domain);
					obj.put("os_version", os_version);
					obj.put("game_version", gameVersion);
					obj.put("device_model", device_model);
					obj.put("orientation", FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION);
					obj.put("language", FYKefuReSourceUtil.getLocalLanguage());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The page's global callParam receives the JSON as a string argument and must
				// parse it itself.
				FYLog.d(obj);

				// pass the JSON text as an escaped JS string literal so quotes in values cannot break out
				adVancedWebView.loadUrl("javascript:callParam(" + JSONObject.quote(obj.toString()) + ")");
			}

			// Errors, download requests and external page requests are all ignored by this
			// activity.
			@Override
			public void onPageError(int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
			}

			@Override
			public void onExternalPageRequest(String url) {
			}

		});
	}
}

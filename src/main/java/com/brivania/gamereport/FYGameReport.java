/*
 * Validates game telemetry calls, turns each into a signed request and queues it for sending,
 * while mirroring every outcome to the debugger. A public report method checks the info object's
 * required fields in a fixed order. It asks the controller for the parameter map, then
 * tickTaskWithAction signs the map and adds it to the queue. After that it logs success, or the
 * first failing field with status "0", and passes the same info to mCompat. login() stores the
 * role and starts a timer that sends an online-time heartbeat while the app is in the foreground;
 * logout() clears the role and stops it. open() and onRestart() compare the current time with a
 * stored last-open time to set the overtime flag.
 */
package com.brivania.gamereport;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.gamereport.bean.FYGAccountLoginInfo;
import com.brivania.gamereport.bean.FYGActivityInfo;
import com.brivania.gamereport.bean.FYGEnterGameInfo;
import com.brivania.gamereport.bean.FYGEventInfo;
import com.brivania.gamereport.bean.FYGLoginInfo;
import com.brivania.gamereport.bean.FYGMissionInfo;
import com.brivania.gamereport.bean.FYGOpenInfo;
import com.brivania.gamereport.bean.FYGPayInfo;
import com.brivania.gamereport.bean.FYGRecordInfo;
import com.brivania.gamereport.bean.FYGRoleInfo;
import com.brivania.gamereport.bean.FYGUserInfo;
import com.brivania.gamereport.controller.FYGameReportController;
import com.brivania.gamereport.datastorage.FYGStorage;
import com.brivania.gamereport.manager.FYGURLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏内报表
 */
public class FYGameReport {

	/**
	 * Created by the first getInstance() call and reused after that; bridgeCallFunc also sends its
	 * calls through getInstance().
	 */
	private static FYGameReport instance;
	public static final String FLAG = "FYGameReport";
	public static final String NAME = "FYGameReport";
	/**
	 * Sent to the debugger with NAME by every sendDebugger call and registered once at
	 * construction.
	 */
	public static final String VERSION = "1.1.7-compat";
	/**
	 * Storage key for the last reported open time, kept as a decimal string so it survives
	 * restarts.
	 */
	public static final String FLAG_LAST_OPEN_TIME = "FYGameReport_LAST_OPEN_TIME";
	public static final String ACTION_ACTIVITY = "activity";
	public static final String ACTION_ACCOUNT_LOGIN = "accountlogin";
	public static final String ACTION_USER = "user";
	public static final String ACTION_CREATE_ROLE = "createRole";
	public static final String ACTION_UPDATE_ROLE = "updateRole";
	public static final String ACTION_LOGIN = "login";
	public static final String ACTION_RECORD = "record";
	public static final String ACTION_MISSION = "mission";
	public static final String ACTION_PLAYER = "player";
	public static final String ACTION_PAY = "pay";
	public static final String ACTION_EVENT = "event";
	public static final String ACTION_OPEN = "open";
	public static final String ACTION_ENTER_GAME = "entergame";
	/**
	 * Threshold used by open(): if last open was at 1000 and now is 1100, the gap of 100 exceeds
	 * 90, so the open is flagged as overtime "1".
	 */
	public static final long OPEN_INTERVAL = 90;
	/**
	 * Passed to setIntervalSecond, so the login heartbeat fires every 300 seconds while the timer
	 * runs.
	 */
	public static final int TIMER_DELAY = 300;
	/**
	 * Threshold used by onRestart(): last open 1000 and now 30000 give a gap of 29000, which
	 * exceeds 28800 and triggers a new open report.
	 */
	public static final long OVERTIME_INTERVAL = 28800; // 8 * 60 * 60,单位：秒
	/**
	 * Builds the parameter map for each action; this class only validates the input and signs the
	 * map.
	 */
	private FYGameReportController controller;
	private FYRequestQueue queue;
	private List<String> mModules;
	private FYDebugger debugger;
	private FYGURLManager urlManager;
	private FYTimer timer;
	/**
	 * Role of the current session; non-null only between a valid login() and logout(), and read by
	 * the timer heartbeat.
	 */
	private FYGLoginInfo loginInfo;
	/**
	 * Set by onStop() and cleared by onStart(); the timer keeps ticking in the background, but
	 * onTick sends nothing while this is true.
	 */
	private boolean mIsBackground = false;
	/**
	 * Receives the same info objects after the main report is queued, even when a dedup check
	 * skipped the request.
	 */
	private FYGameReportCompat mCompat;
	private boolean isDev;

	public static FYGameReport getInstance() {
		if (instance == null) {
			instance = new FYGameReport();
		}
		return instance;
	}

	/**
	 * Instance field initializers run before this body, so queueListener and timerListener are
	 * already assigned when passed to the queue and timer here.
	 */
	private FYGameReport() {
		controller = new FYGameReportController();
		queue = new FYRequestQueue(FLAG, queueListener);
		timer = new FYTimer();
		timer.setIntervalSecond(TIMER_DELAY);
		timer.setListener(timerListener);
		debugger = FYDebugger.getInstance();
		debugger.logModuleVersion(name(), version());
		urlManager = FYGURLManager.getInstance();
		debugger.registModuleVersion(name(),version());
		// Module names joined by the debugger into the SDK version string that sendDebugger
		// reports on every call.
		mModules = new ArrayList<String>();
		mModules.add(name());
		mModules.add(FYAPP.getInstance().name());
		mModules.add(FYDebugger.getInstance().name());
		queue.tick();
		mCompat = new FYGameReportCompat();
	}

	public void doInit() {

	}

	public String name() {
		return NAME;
	}

	public String version() {
		return VERSION;
	}

	/**
	 * Handles each finished queue task; a transport failure (isSuccess false) or a body that isn't
	 * JSON is dropped without any debugger entry.
	 */
	private FYRequestQueue.FYRequestQueueListener queueListener = new FYRequestQueue.FYRequestQueueListener() {

		@Override
		public void response(boolean isSuccess, String response, Map params, FYRequestQueueTask task) {
			// 错误
			if (!isSuccess) {
				return;
			}
			JSONObject object = FYJSONUtils.jsonToJSONObject(response);
			if (object == null) {
				return;
			}
			String status = object.optString("status", "");
			String message = object.optString("message", "");
			JSONObject data = object.optJSONObject("data");
			// Any successful response that carries data updates the stored child channel id,
			// storing "" when the field is absent.
			if ("success".equals(status)) {
				if (data == null) {
					return;
				}
				String child_channel_id = data.optString("child_channel_id", "");
				FYGStorage.getInstance().saveChildChannelId(child_channel_id);
			} else {
				// Recovers the report name from the task URL so a server-side failure shows up
				// under the same method name the caller used.
				String method = getMethod(task.getUrl(), task.getParams());
				if (FYStringUtils.isEmpty(method)) {
					return;
				}
				// Rebuilds the full query URL only for display in the debugger; the request itself
				// has already been sent.
				String url = task.getUrl() + "?" + FYURLUtils.mapToURLParam(task.getParams());
				sendDebugger(method, "", url, message, response, "0");
				logDebugger(method, message);
			}
		}
	};

	private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {

		@Override
		public void onTick() {
			// No heartbeat before a valid login or after logout.
			if (loginInfo == null) {
				return;
			}
			if (mIsBackground) {
				return;
			}
			// Uses the short login params instead of the full login map, so periodic ticks are
			// distinguishable from the real login report.
			HashMap<String, String> params = controller.getShortLoginParams(loginInfo);
			tickTaskWithAction(ACTION_LOGIN, params);
			logDebugger(ACTION_LOGIN, "在线时长统计");
		}

		@Override
		public void onFinish() {

		}
	};

	/**
	 * 角色活动信息上报
	 *
	 * @param info
	 */
	public void activity(FYGActivityInfo info) {
		if (info == null) {
			sendDebugger(ACTION_ACTIVITY, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_ACTIVITY, "info 不能为空");
			return;
		}
		// Only gameVersion is required; it is also the key for the local check below.
		if (FYStringUtils.isEmpty(info.getGameVersion())) {
			sendDebugger(ACTION_ACTIVITY, info.getParams(), "", "gameVersion 不能为空", "", "0");
			logDebugger(ACTION_ACTIVITY, "gameVersion 不能为空");
			return;
		}
		// 本地已上报过，不再请求
		if (!FYGStorage.getInstance().isActivity(info.getGameVersion())) {
			HashMap<String, String> params = controller.getActivityParams(info);
			tickTaskWithAction(ACTION_ACTIVITY, params);
		}
		// Runs even when the request was skipped, so the debugger shows status "1" for a repeat
		// report of the same game version.
		sendDebugger(ACTION_ACTIVITY, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_ACTIVITY, "");
		mCompat.activity(info);
	}

	/**
	 * 用户信息上报
	 *
	 * @param info
	 */
	public void user(FYGUserInfo info) {
		if (info == null) {
			sendDebugger(ACTION_USER, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_USER, "info 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getUserId())) {
			sendDebugger(ACTION_USER, info.getParams(), "", "userId 不能为空", "", "0");
			logDebugger(ACTION_USER, "userId 不能为空");
			return;
		}
		// Keyed by userId: a user already recorded in local storage is not posted again, but the
		// debugger and mCompat still see the call.
		if (!FYGStorage.getInstance().isCreateAccount(info.getUserId())) {
			HashMap<String, String> params = controller.getUserParams(info);
			tickTaskWithAction(ACTION_USER, params);
		}
		sendDebugger(ACTION_USER, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_USER, "");
		mCompat.user(info);
	}

	/**
	 * 创角上报
	 *
	 * @param info
	 */
	public void createRole(FYGRoleInfo info) {
		if (info == null) {
			sendDebugger(ACTION_CREATE_ROLE, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_CREATE_ROLE, "info 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getRoleId())) {
			sendDebugger(ACTION_CREATE_ROLE, info.getParams(), "", "roleId 不能为空", "", "0");
			logDebugger(ACTION_CREATE_ROLE, "roleId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getServerId())) {
			sendDebugger(ACTION_CREATE_ROLE, info.getParams(), "", "serverId 不能为空", "", "0");
			logDebugger(ACTION_CREATE_ROLE, "serverId 不能为空");
			return;
		}
		// 本地已上报过，不再请求
		if (!FYGStorage.getInstance().isCreateRole(info.getRoleId())) {
			HashMap<String, String> params = controller.getCreateRoleParams(info);
			// Posts to the player endpoint, as updateRole does; getMethod later tells the two
			// apart by the update param when reporting failures.
			tickTaskWithAction(ACTION_PLAYER, params);
		}
		sendDebugger(ACTION_CREATE_ROLE, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_CREATE_ROLE, "");
		mCompat.createRole(info);
	}

	/**
	 * 角色信息上报
	 *
	 * @param info
	 */
	public void updateRole(FYGRoleInfo info) {
		if (info == null) {

			sendDebugger(ACTION_UPDATE_ROLE, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_UPDATE_ROLE, "info 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getRoleId())) {
			sendDebugger(ACTION_UPDATE_ROLE, info.getParams(), "", "roleId 不能为空", "", "0");
			logDebugger(ACTION_UPDATE_ROLE, "roleId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getServerId())) {
			sendDebugger(ACTION_UPDATE_ROLE, info.getParams(), "", "serverId 不能为空", "", "0");
			logDebugger(ACTION_UPDATE_ROLE, "serverId 不能为空");
			return;
		}
		// No local dedup here: every valid update is sent.
		HashMap<String, String> params = controller.getUpdateRoleParams(info);
		tickTaskWithAction(ACTION_PLAYER, params);
		sendDebugger(ACTION_UPDATE_ROLE, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_UPDATE_ROLE, "");
		mCompat.updateRole(info);
	}

	/**
	 * 角色登录登出上报（开始计费 结束计费）
	 *
	 * @param info
	 */
	public void login(FYGLoginInfo info) {
		if (info == null) {
			sendDebugger(ACTION_LOGIN, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_LOGIN, "info 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getRoleId())) {
			sendDebugger(ACTION_LOGIN, info.getParams(), "", "roleId 不能为空", "", "0");
			logDebugger(ACTION_LOGIN, "roleId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getServerId())) {
			sendDebugger(ACTION_LOGIN, info.getParams(), "", "serverId 不能为空", "", "0");
			logDebugger(ACTION_LOGIN, "serverId 不能为空");
			return;
		}
		// Validation comes first, so an invalid login neither replaces the current loginInfo nor
		// restarts the timer.
		HashMap<String, String> params = controller.getLoginParams(info);
		tickTaskWithAction(ACTION_LOGIN, params);
		sendDebugger(ACTION_LOGIN, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_LOGIN, "");
		// Stored only after validation. The timer heartbeat and logout() both read this info; logout()
		// clears it and stops the timer. A later login replaces it and calls timer.start again.
		loginInfo = info;
		timer.start();
		mCompat.login(info);
	}

	/**
	 * 角色登录登出上报（开始计费 结束计费）
	 */
	public void logout() {
		// Calling logout() without an active login does nothing, not even a debugger entry.
		if (loginInfo == null) {
			return;
		}
		// Logout params are built from the stored login info, so the role and server of the last
		// login are reported.
		HashMap<String, String> params = controller.getLogoutParams(loginInfo);
		tickTaskWithAction(ACTION_LOGIN, params);
		// The literal "logout" is the debugger method name; no ACTION constant exists for it, and
		// the request goes to the login endpoint.
		sendDebugger("logout", "", "", "", "", "1");
		logDebugger("logout", "");
		mCompat.logout();
		// The role is logged out: no more online-time heartbeats until the next login.
		loginInfo = null;
		timer.stop();
	}

	/**
	 * 帐号登录上报
	 *
	 * @param info
	 */
	public void accountLogin(FYGAccountLoginInfo info) {
		if (info == null) {
			sendDebugger("accountLogin", "", "", "info 不能为空", "", "0");
			logDebugger("accountLogin", "info 不能为空");
			return;
		}
		// Only null is rejected; an empty userId still produces a request.
		HashMap<String, String> params = controller.getAccountLoginParams(info);
		tickTaskWithAction(ACTION_ACCOUNT_LOGIN, params);
		sendDebugger("accountLogin", info.getParams(), "", "", "", "1");
		logDebugger("accountLogin", "");
		mCompat.accountLogin(info);
	}

	/**
	 * 记录增减游戏币、道具
	 *
	 * @param info
	 */
	public void record(FYGRecordInfo info) {
		// Nine required fields are checked in this order, and only the first empty one is
		// reported; level and vipLevel are optional.
		if (info == null) {
			sendDebugger(ACTION_RECORD, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "info 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getRoleId())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "roleId 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "roleId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getServerId())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "serverId 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "serverId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getMission())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "mission 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "mission 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getItem())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "item 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "item 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getItemNum())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "itemNum 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "itemNum 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getItemRemain())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "itemRemain 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "itemRemain 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getCurrency())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "currency 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "currency 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getCurrencyNum())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "currencyNum 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "currencyNum 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getCurrencyRemain())) {
			sendDebugger(ACTION_RECORD, info.getParams(), "", "currencyRemain 不能为空", "", "0");
			logDebugger(ACTION_RECORD, "currencyRemain 不能为空");
			return;
		}
		HashMap<String, String> params = controller.getRecordParams(info);
		tickTaskWithAction(ACTION_RECORD, params);
		sendDebugger(ACTION_RECORD, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_RECORD, "");
		mCompat.record(info);
	}

	/**
	 * 任务数据上报
	 *
	 * @param info
	 */
	public void mission(FYGMissionInfo info) {
		if (info == null) {
			sendDebugger(ACTION_MISSION, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_MISSION, "info 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getRoleId())) {
			sendDebugger(ACTION_MISSION, info.getParams(), "", "roleId 不能为空", "", "0");
			logDebugger(ACTION_MISSION, "roleId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getServerId())) {
			sendDebugger(ACTION_MISSION, info.getParams(), "", "serverId 不能为空", "", "0");
			logDebugger(ACTION_MISSION, "serverId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getMission())) {
			sendDebugger(ACTION_MISSION, info.getParams(), "", "mission 不能为空", "", "0");
			logDebugger(ACTION_MISSION, "mission 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getStatus())) {
			sendDebugger(ACTION_MISSION, info.getParams(), "", "status 不能为空", "", "0");
			logDebugger(ACTION_MISSION, "status 不能为空");
			return;
		}
		HashMap<String, String> params = controller.getMissionParams(info);
		tickTaskWithAction(ACTION_MISSION, params);
		sendDebugger(ACTION_MISSION, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_MISSION, "");
		mCompat.mission(info);
	}

	/**
	 * Only a null info is rejected; none of the payment fields are validated before the request is
	 * built.
	 */
	public void pay(FYGPayInfo info) {
		if (info == null) {
			sendDebugger(ACTION_PAY, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_PAY, "info 不能为空");
			return;
		}
		HashMap<String, String> params = controller.getPayParams(info);
		tickTaskWithAction(ACTION_PAY, params);
		sendDebugger(ACTION_PAY, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_PAY, "");
		mCompat.pay(info);
	}

	/**
	 * 自定义事件上报
	 *
	 * @param info
	 */
	public void event(FYGEventInfo info) {
		if (info == null) {
			sendDebugger(ACTION_EVENT, "", "", "info 不能为空", "", "0");
			logDebugger(ACTION_EVENT, "info 不能为空");
			return;
		}
		// event, key and value are all required; roleId, serverId and userId may be empty.
		if (FYStringUtils.isEmpty(info.getEvent())) {
			sendDebugger(ACTION_EVENT, info.getParams(), "", "event 不能为空", "", "0");
			logDebugger(ACTION_EVENT, "event 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getKey())) {
			sendDebugger(ACTION_EVENT, info.getParams(), "", "key 不能为空", "", "0");
			logDebugger(ACTION_EVENT, "key 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getValue())) {
			sendDebugger(ACTION_EVENT, info.getParams(), "", "value 不能为空", "", "0");
			logDebugger(ACTION_EVENT, "value 不能为空");
			return;
		}
		HashMap<String, String> params = controller.getEventParams(info);
		tickTaskWithAction(ACTION_EVENT, params);
		sendDebugger(ACTION_EVENT, info.getParams(), "", "", "", "1");
		logDebugger(ACTION_EVENT, "");
		mCompat.event(info);
	}

	/**
	 * 打开游戏
	 */
	public void open() {
		FYGOpenInfo info = new FYGOpenInfo();
		// Type "1" marks a cold open; onRestart uses "2" for a return from background.
		info.setOpenType("1");
		long time = getCurrentTime();
		// On the very first open nothing is stored, getLastOpenTime returns 0, and isOvertime
		// answers false, so overtime is "0".
		boolean isOvertime = isOvertime(getLastOpenTime(), time, OPEN_INTERVAL);
		if (isOvertime) {
			info.setOvertime("1");
		} else {
			info.setOvertime("0");
		}
		HashMap<String, String> params = controller.getOpenParams(info);
		tickTaskWithAction(ACTION_OPEN, params);
		sendDebugger(ACTION_OPEN, "", "", "", "", "1");
		logDebugger(ACTION_OPEN, "");
		// Saved after the request is queued, so the next open or onRestart measures its gap from
		// this open.
		saveCurrentTime(time);
		mCompat.open(info);
	}

	/**
	 * 进入游戏
	 *
	 * @param info
	 */
	public void enterGame(FYGEnterGameInfo info) {
		if (info == null) {
			sendDebugger("enterGame", "", "", "info 不能为空", "", "0");
			logDebugger("enterGame", "info 不能为空");
			return;
		}
		// serverId is checked before roleId, the reverse of the other role-based reports, so a
		// call missing both logs the serverId message.
		if (FYStringUtils.isEmpty(info.getServerId())) {
			sendDebugger("enterGame", info.getParams(), "", "serverId 不能为空", "", "0");
			logDebugger("enterGame", "serverId 不能为空");
			return;
		}
		if (FYStringUtils.isEmpty(info.getRoleId())) {
			sendDebugger("enterGame", info.getParams(), "", "roleId 不能为空", "", "0");
			logDebugger("enterGame", "roleId 不能为空");
			return;
		}
		HashMap<String, String> params = controller.getEnterGameParams(info);
		tickTaskWithAction(ACTION_ENTER_GAME, params);
		sendDebugger("enterGame", info.getParams(), "", "", "", "1");
		logDebugger("enterGame", "");
		mCompat.enterGame(info);
	}

	/**
	 * APP前台运行
	 */
	public void onStart() {
		// Resumes heartbeats without restarting the timer; the timer was never stopped by onStop.
		mIsBackground = false;
		sendDebugger("onStart", "", "", "", "", "1");
		logDebugger("onStart", "");
	}

	/**
	 * APP后台运行
	 */
	public void onStop() {
		mIsBackground = true;
		sendDebugger("onStop", "", "", "", "", "1");
		logDebugger("onStop", "");
	}

	/**
	 * 切换到前台
	 */
	public void onRestart() {
		long time = getCurrentTime();
		// Uses the 8-hour threshold instead of open()'s 90 seconds, so a short trip to the
		// background produces no new open report.
		boolean isOvertime = isOvertime(getLastOpenTime(), time, OVERTIME_INTERVAL);
		if (isOvertime) {
			FYGOpenInfo info = new FYGOpenInfo();
			info.setOpenType("2");
			info.setOvertime("1");
			HashMap<String, String> params = controller.getOpenParams(info);
			tickTaskWithAction(ACTION_OPEN, params);
			// Time is saved only when an open was reported, so repeated short returns keep
			// measuring from the last reported open.
			saveCurrentTime(time);
			mCompat.open(info);
		}
		// The debugger entry is written whether or not an open was reported.
		sendDebugger("onRestart", "", "", "", "", "1");
		logDebugger("onRestart","");
	}

	/**
	 * 桥接调用
	 *
	 * @param funcName
	 * @param infoJson
	 * @return
	 */
	public String bridgeCallFunc(String funcName, String infoJson) {
		// Maps a bridge call to the matching report method and always returns "". JSON fields
		// missing from infoJson become "", so required-field errors come from the target method's
		// own checks.
		if (FYStringUtils.isEmpty(funcName)) {
			logDebugger("bridgeCallFunc", "funcName 不能为空");
			return "";
		}
		if (ACTION_ACTIVITY.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGActivityInfo info = new FYGActivityInfo();
			info.setGameVersion(json.optString("gameVersion", ""));
			FYGameReport.getInstance().activity(info);
		} else if (ACTION_USER.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGUserInfo info = new FYGUserInfo();
			info.setUserId(json.optString("userId", ""));
			info.setUsername(json.optString("username", ""));
			FYGameReport.getInstance().user(info);
		} else if (ACTION_CREATE_ROLE.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGRoleInfo info = new FYGRoleInfo();
			info.setRoleId(json.optString("roleId", ""));
			info.setRoleName(json.optString("roleName", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setUserId(json.optString("userId", ""));
			info.setLevel(json.optString("level", ""));
			FYGameReport.getInstance().createRole(info);
		} else if (ACTION_UPDATE_ROLE.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGRoleInfo info = new FYGRoleInfo();
			info.setRoleId(json.optString("roleId", ""));
			info.setRoleName(json.optString("roleName", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setUserId(json.optString("userId", ""));
			info.setLevel(json.optString("level", ""));
			FYGameReport.getInstance().updateRole(info);
		} else if (ACTION_LOGIN.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGLoginInfo info = new FYGLoginInfo();
			info.setRoleId(json.optString("roleId", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setUserId(json.optString("userId", ""));
			FYGameReport.getInstance().login(info);
		} else if ("accountLogin".equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGAccountLoginInfo info = new FYGAccountLoginInfo();
			info.setUserId(json.optString("userId", ""));
			FYGameReport.getInstance().accountLogin(info);
		} else if (ACTION_RECORD.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGRecordInfo info = new FYGRecordInfo();
			info.setRoleId(json.optString("roleId", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setMission(json.optString("mission", ""));
			info.setItem(json.optString("item", ""));
			info.setItemNum(json.optString("itemNum", ""));
			info.setItemRemain(json.optString("itemRemain", ""));
			info.setCurrency(json.optString("currency", ""));
			info.setCurrencyNum(json.optString("currencyNum", ""));
			info.setCurrencyRemain(json.optString("currencyRemain", ""));
			info.setLevel(json.optString("level", ""));
			info.setVipLevel(json.optString("vipLevel", ""));
			FYGameReport.getInstance().record(info);
		} else if (ACTION_MISSION.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGMissionInfo info = new FYGMissionInfo();
			info.setRoleId(json.optString("roleId", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setMission(json.optString("mission", ""));
			info.setStatus(json.optString("status", ""));
			info.setLevel(json.optString("level", ""));
			info.setFirstpass(json.optString("firstpass", ""));
			info.setFirstfail(json.optString("firstfail", ""));
			info.setFirstenter(json.optString("firstenter", ""));
			info.setMissionLevel1(json.optString("missionLevel1", ""));
			info.setMissionLevel2(json.optString("missionLevel2", ""));
			info.setMissionLevel3(json.optString("missionLevel3", ""));
			info.setUserId(json.optString("userId", ""));
			FYGameReport.getInstance().mission(info);
		} else if (ACTION_PAY.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGPayInfo info = new FYGPayInfo();
			info.setProductId(json.optString("productId", ""));
			info.setProductName(json.optString("productName", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setRoleId(json.optString("roleId", ""));
			info.setRoleName(json.optString("roleName", ""));
			info.setRoleLevel(json.optString("roleLevel", ""));
			info.setUserId(json.optString("userId", ""));
			info.setUsername(json.optString("username", ""));
			info.setPlatform(json.optString("platform", ""));
			info.setAmount(json.optString("amount", ""));
			info.setGetGold(json.optString("getGold", ""));
			info.setOrderId(json.optString("orderId", ""));
			info.setVipLevel(json.optString("vipLevel", ""));
			info.setSandbox(json.optString("sandbox", ""));
			info.setIapType(json.optString("iapType", ""));
			info.setCoinType(json.optString("coinType", ""));
			info.setPublishCompany(json.optString("publishCompany", ""));
			FYGameReport.getInstance().pay(info);
		} else if (ACTION_EVENT.equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGEventInfo info = new FYGEventInfo();
			info.setEvent(json.optString("event", ""));
			info.setKey(json.optString("key", ""));
			info.setValue(json.optString("value", ""));
			info.setRoleId(json.optString("roleId", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setUserId(json.optString("userId", ""));
			FYGameReport.getInstance().event(info);
		} else if ("logout".equals(funcName)) {
			FYGameReport.getInstance().logout();
		} else if (ACTION_OPEN.equals(funcName)) {
			FYGameReport.getInstance().open();
		} else if ("enterGame".equals(funcName)) {
			JSONObject json = getBridgeInfo(funcName, infoJson);
			if (json == null) {
				return "";
			}
			FYGEnterGameInfo info = new FYGEnterGameInfo();
			info.setRoleId(json.optString("roleId", ""));
			info.setServerId(json.optString("serverId", ""));
			info.setUserId(json.optString("userId", ""));
			FYGameReport.getInstance().enterGame(info);
		} else {
			// Unknown names are only logged locally, with no sendDebugger status entry.
			String message = "funcName 不存在:" + funcName;
			logDebugger("bridgeCallFunc", message);
		}
		return "";
	}

	/**
	 * Returns null after logging when infoJson is empty or doesn't parse as a JSON object; each
	 * caller then returns "" at once.
	 */
	private JSONObject getBridgeInfo(String funcName, String infoJson) {
		if (FYStringUtils.isEmpty(infoJson)) {
			String message = "funcName:" + funcName + ">>infoJson 不能为空";
			logDebugger("bridgeCallFunc", message);
			return null;
		}
		JSONObject json = FYJSONUtils.jsonToJSONObject(infoJson);
		if (json == null) {
			String message = "funcName:" + funcName + ">>infoJson 格式错误";
			logDebugger("bridgeCallFunc", message);
			return null;
		}
		return json;
	}

	/**
	 * 提交
	 */
	private void tickTaskWithAction(String action, HashMap<String, String> params) {
		// Drops the report with only a local log line when any input is missing, so no request and
		// no error reaches the debugger.
		if (queue == null) {
			FYLog.d("queue is null");
			return;
		}
		if (FYStringUtils.isEmpty(action)) {
			FYLog.d("action is null");
			return;
		}
		if (params == null) {
			FYLog.d("params is null");
			return;
		}
		String uuid = FYStringUtils.getRandomUUID();
		// The endpoint is the base URL with the action appended, so ACTION_PLAYER serves both
		// createRole and updateRole.
		String url = urlManager.baseUrl() + action;
		// The signature is computed before "sign" is put, so it covers the map without its own
		// key; the caller's map is changed in place.
		params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
		// A fresh random UUID per task lets repeated identical reports exist in the queue as
		// separate tasks.
		FYRequestQueueTask task = new FYRequestQueueTask(uuid, url, params);
		queue.addTask(task);
		// Ticks right after each add so the new task is picked up without waiting for another
		// trigger.
		queue.tick();
	}

	/**
	 * Status is "1" for an accepted call and "0" for a validation or server failure; empty strings
	 * fill fields that don't apply.
	 */
	private void sendDebugger(String method, String params, String url, String message, String response, String status) {
		FYDebuggerInfo info = new FYDebuggerInfo();
		info.setSdk(NAME);
		info.setMethod(method);
		info.setVersion(VERSION);
		info.setParams(params);
		info.setUrl(url);
		info.setMessage(message);
		info.setResponse(response);
		info.setStatus(status);
		debugger.send(info);
		// 上报版本号
		String sdkVersion = debugger.getSDKVersion(NAME, mModules);
		debugger.reportSDKVersion(NAME, sdkVersion);
		debugger.logSDKVersion(NAME, sdkVersion);
	}

	/**
	 * Writes both to the debugger log and to the local log line, so messages show up even without
	 * the debugger.
	 */
	private void logDebugger(String method, String message) {
		FYDebuggerLogInfo info = new FYDebuggerLogInfo();
		info.setSdk(NAME);
		info.setMethod(method);
		info.setMessage(message);
		debugger.log(info);
		FYLog.d("#SDK:" + NAME + ">>method:" + method + ">>message:" + message);
	}

	/**
	 * Takes the last path segment of the URL: ".../player" with update "0" gives createRole, any
	 * other update value gives updateRole, and no update key leaves "player".
	 */
	private String getMethod(String url, Map params) {
		if (FYStringUtils.isEmpty(url)) {
			return "";
		}
		String[] array = url.split("\\/");
		String method = "";
		if (array != null && array.length > 0) {
			method = array[array.length - 1];
		}
		if (ACTION_PLAYER.equals(method) && params != null) {
			String update = (String) params.get("update");
			if (update != null) {
				if ("0".equals(update)) {
					method = ACTION_CREATE_ROLE;
				} else {
					method = ACTION_UPDATE_ROLE;
				}
			}
		}
		return method;
	}

	/**
	 * Returns 0 if the timestamp isn't a valid long; isOvertime then compares against 0, giving a
	 * negative gap and false.
	 */
	private long getCurrentTime() {
		String time = FYTimeUtils.getTimestamp();
		long currentTime = 0;
		try {
			currentTime = Long.valueOf(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	private void saveCurrentTime(long time) {
		FYStorageUtils utils = new FYStorageUtils();
		utils.setString(FLAG_LAST_OPEN_TIME, "" + time);
	}

	/**
	 * Returns 0 when nothing is stored or the stored text isn't a number, which isOvertime treats
	 * as never opened.
	 */
	private long getLastOpenTime() {
		FYStorageUtils utils = new FYStorageUtils();
		String cache = utils.getString(FLAG_LAST_OPEN_TIME);
		if (FYStringUtils.isEmpty(cache)) {
			return 0;
		}
		long lastOpenTime = 0;
		try {
			lastOpenTime = Long.valueOf(cache);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastOpenTime;
	}

	public boolean isDev() {
		return isDev;
	}

	/**
	 * Also passes the flag to the URL manager, so requests queued afterwards use whatever base URL
	 * it chooses for that mode.
	 */
	public void setDev(boolean dev) {
		isDev = dev;
		FYGURLManager.getInstance().setDev(dev);
	}

	/**
	 * Strict comparison: with disSecond 90, a gap of exactly 90 is not overtime and 91 is. A
	 * lastTime of 0 always answers false.
	 */
	private boolean isOvertime(long lastTime, long currentTime, long disSecond) {
		if (lastTime == 0) {
			return false;
		}
		long dis = currentTime - lastTime;
		if (dis > disSecond) {
			return true;
		} else {
			return false;
		}
	}
}

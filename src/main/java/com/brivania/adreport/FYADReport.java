/*
 * Turns game lifecycle events (activation, account creation, account and role logins, payments,
 * app opens and restarts, entering a server) into signed HTTP requests. Each event method
 * validates its info, asks the controller for a parameter map, and passes it to tickTask, which
 * signs it with the configured game app key and queues a request to the URL manager's base URL
 * plus the action name. Those event methods also report their outcome to the debugger and the log.
 * After a valid login, a timer resends the same login parameters every tick, and a persisted open
 * timestamp decides the overtime flag for open and whether onRestart reports at all.
 */
package com.brivania.adreport;

import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADActivityInfo;
import com.brivania.adreport.bean.FYADEnterGameInfo;
import com.brivania.adreport.bean.FYADLoginInfo;
import com.brivania.adreport.bean.FYADOpenInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADUserInfo;
import com.brivania.adreport.controller.FYADReportController;
import com.brivania.adreport.datastorage.FYADStorage;
import com.brivania.adreport.manager.FYADURLManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYADReport {

    public static final String NAME = "FYADReport";
    public static final String VERSION = "1.2.2";

    /**
     * 8 × 3600 = 28800; onRestart only reports a new open when more than this many seconds have
     * passed since the last saved open.
     */
    public static final long OVERTIME_INTERVAL = 60 * 60 * 8;   //超时间隔，单位是秒
    /**
     * open() always sends its request; this shorter window only decides whether its overtime flag
     * is "1" or "0".
     */
    public static final long OPEN_INTERVAL = 90;                    //启动间隔，单位是秒
    /**
     * 600 seconds between timer ticks; the timer is configured in the constructor but only started
     * by login().
     */
    public static final int TIMER_DELAY = 60 * 10;              //计时器间隔，单位是秒

    /**
     * Storage key under which the last reported open time is kept as a decimal string; written by
     * saveCurrentTime and read by getLastOpenTime.
     */
    public static final String FLAG_LAST_OPEN_TIME = "FYADReport_LAST_OPEN_TIME";

    //接口名称
    public static final String ACTION_ACTIVITY = "activity";
    /**
     * Action names are appended directly to the base URL to form each endpoint, and getMethod
     * later recovers them from the last path segment of a failed task's URL.
     */
    public static final String ACTION_USER = "user";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_ACCOUNT_LOGIN = "accountlogin";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_ENTER_GAME = "entergame";


    //本地变量
    private FYRequestQueue queue;
    /**
     * Last login that passed validation; null until then, and read on every timer tick to resend
     * the login request.
     */
    private FYADLoginInfo loginInfo;
    private FYADReportController controller;
    private FYTimer timer;

    private FYDebugger debugger;
    private FYADURLManager urlManager;

    /**
     * Only mirrored into the URL manager by setDev, which changes the base URL used by later
     * tasks.
     */
    private boolean isDev;

    /**
     * Module names passed to the debugger on every sendDebugger call to build the reported SDK
     * version string.
     */
    private List<String> mModules;       //用于获取SDK版本信息

    private static FYADReport instance;
    /**
     * Creates the single instance lazily on the first call, which is also when the queue, timer
     * and debugger registration are set up.
     */
    public static FYADReport getInstance() {
        if (instance == null) {
            instance = new FYADReport();
        }

        return instance;
    }
    private FYADReport() {
        controller = new FYADReportController();
        // The listener fields are instance initializers, so they already hold their objects when
        // the constructor body runs and passes them here.
        queue = new FYRequestQueue(name(), queueListener);
        debugger = FYDebugger.getInstance();
	    urlManager = FYADURLManager.getInstance();

        timer = new FYTimer();
        timer.setIntervalSecond(FYADReport.TIMER_DELAY);
        timer.setListener(timerListener);


        debugger.logModuleVersion(name(),version());
	    debugger.registModuleVersion(name(),version());


	    mModules = new ArrayList<>();
        mModules.add(name());
        mModules.add(FYAPP.getInstance().name());
        mModules.add(FYDebugger.getInstance().name());

        queue.tick();
    }

    /**
     * The request is skipped when storage already reports this gameVersion as activated, yet the
     * debugger still records a success ("1") in both cases.
     */
    public void activity(FYADActivityInfo info) {
        if(info == null) {
	        sendDebugger(ACTION_ACTIVITY,"","","info 不能为空","","0");
            logDebugger(ACTION_ACTIVITY, "info 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(info.getGameVersion())) {
	        sendDebugger(ACTION_ACTIVITY,info.getParams(),"","gameVersion 不能为空","","0");
            logDebugger(ACTION_ACTIVITY, "gameVersion 不能为空");
            return;
        }

        if (!FYADStorage.getInstance().isActivity(info.getGameVersion())) {
            tickTask(ACTION_ACTIVITY, controller.getActivityParams(info));
        }

	    sendDebugger(ACTION_ACTIVITY,info.getParams(),"","","","1");
        logDebugger(ACTION_ACTIVITY, "");
    }

    /**
     * Same pattern as activity: nothing is sent when storage already reports an account for this
     * userId, but success is still recorded.
     */
    public void user(FYADUserInfo info) {
        if(info == null) {
	        sendDebugger(ACTION_USER,"","","info 不能为空","","0");
            logDebugger(ACTION_USER, "info 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(info.getUserId())) {
	        sendDebugger(ACTION_USER,info.getParams(),"","userId 不能为空","","0");
            logDebugger(ACTION_USER, "userId 不能为空");
            return;
        }

        if (!FYADStorage.getInstance().isCreateAccount(info.getUserId())) {
            tickTask(ACTION_USER, controller.getUserParams(info));
        }

	    sendDebugger(ACTION_USER,info.getParams(),"","","","1");
        logDebugger(ACTION_USER, "");
    }

    /**
     * Only a null info is rejected; no field is checked before the parameters are built and
     * queued.
     */
    public void accountLogin(FYADAccountLoginInfo info) {
        if(info == null) {
	        sendDebugger("accountLogin","","","info 不能为空","","0");
            logDebugger("accountLogin", "info 不能为空");
            return;
        }

        tickTask(ACTION_ACCOUNT_LOGIN, controller.getAccountLoginParams(info));
	    sendDebugger("accountLogin",info.getParams(),"","","","1");
        logDebugger("accountLogin", "");

    }

    /**
     * Both serverId and roleId must be non-empty. After sending, the info is kept for the timer,
     * and a later valid login replaces it before start() is called again.
     */
    public void login(FYADLoginInfo loginInfo) {
        if(loginInfo == null) {
	        sendDebugger("login","","","info 不能为空","","0");
            logDebugger("login", "info 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(loginInfo.getServerId())) {
	        sendDebugger("login",loginInfo.getParams(),"","serverId 不能为空","","0");
            logDebugger("login", "serverId 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(loginInfo.getRoleId())) {
	        sendDebugger("login",loginInfo.getParams(),"","roleId 不能为空","","0");
            logDebugger("login", "roleId 不能为空");
            return;
        }

        tickTask(ACTION_LOGIN, controller.getLoginParams(loginInfo));
	    sendDebugger("login",loginInfo.getParams(),"","","","1");
        logDebugger("login", "");
        // Stored only after the request is queued, so a login that fails validation leaves the
        // previous loginInfo and timer state untouched.
        this.loginInfo = loginInfo;
        timer.start();
    }

    /**
     * As with accountLogin, only a null info is rejected.
     */
    public void pay(FYADPayInfo info){
        if(info == null) {
	        sendDebugger("pay","","","info 不能为空","","0");
            logDebugger("pay", "info 不能为空");
            return;
        }

        tickTask(ACTION_PAY, controller.getPayParams(info));
	    sendDebugger("pay",info.getParams(),"","","","1");
        logDebugger("pay", "");
    }

    /**
     * Open type "1" is a fresh start. With a saved time of 1000 and now 1100, the gap of 100
     * exceeds 90 and the flag is "1"; on the first run the saved value is 0 and the flag is "0".
     */
    public void open() {
        FYADOpenInfo info = new FYADOpenInfo();
        info.setOpenType("1");
        long currentTime = getCurrentTime();
        if (isOvertime(getLastOpenTime(), currentTime, FYADReport.OPEN_INTERVAL)) {
            info.setOvertime("1");
        } else {
            info.setOvertime("0");
        }
        tickTask(ACTION_OPEN, controller.getOpenParams(info));
	    sendDebugger("open","","","","","1");
        logDebugger("open", "");

        // The time is saved after queuing, so the next open or onRestart measures its gap from
        // this open.
        saveCurrentTime(currentTime);
    }

    public void enterGame(FYADEnterGameInfo info) {
        if(info == null) {
	        sendDebugger("enterGame","","","info 不能为空","","0");
            logDebugger("enterGame", "info 不能为空");
            return;
        }

        if (FYStringUtils.isEmpty(info.getServerId())) {
	        sendDebugger("enterGame",info.getParams(),"","serverId 不能为空","","0");
            logDebugger("enterGame", "serverId 不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(info.getRoleId())) {
	        sendDebugger("enterGame",info.getParams(),"","roleId 不能为空","","0");
            logDebugger("enterGame", "roleId 不能为空");
            return;
        }

        tickTask(ACTION_ENTER_GAME, controller.getEnterGameParams(info));
	    sendDebugger("enterGame",info.getParams(),"","","","1");
        logDebugger("enterGame", "");
    }

    /**
     * Sends an open of type "2" with overtime "1", but only when the gap exceeds 28800 seconds.
     * The time is saved only when a request is sent, so frequent restarts never push the window
     * forward.
     */
    public void onRestart() {
        long currentTime = getCurrentTime();
        if (isOvertime(getLastOpenTime(), currentTime, FYADReport.OVERTIME_INTERVAL)) {
            FYADOpenInfo info = new FYADOpenInfo();
            info.setOpenType("2");
            info.setOvertime("1");
            tickTask(ACTION_OPEN, controller.getOpenParams(info));

            saveCurrentTime(currentTime);
        }
	    sendDebugger("onRestart","","","","","1");
        logDebugger("onRestart", "");
    }

    /**
     * Each tick rebuilds login parameters from the stored loginInfo and queues them again; the
     * debugger gets a log entry only, not a send.
     */
    private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            //轮训获取在线时长
            if (loginInfo == null) {
                return;
            }
            HashMap<String, String> params = controller.getLoginParams(loginInfo);
            tickTask(ACTION_LOGIN, params);

            logDebugger("login", "在线时长统计");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Transport failures and bodies that are not JSON are dropped without any report. Only a
     * "status" of "success" counts as accepted; any other value is reported as a failure.
     */
    private FYRequestQueue.FYRequestQueueListener queueListener = new FYRequestQueue.FYRequestQueueListener() {
        @Override
        public void response(boolean isOK, String result, Map params, FYRequestQueueTask task) {
            if (!isOK) {
                return;
            }

            JSONObject json = FYJSONUtils.jsonToJSONObject(result);
            if (json == null) {
                return;
            }

            String status = json.optString("status", "");
            String message = json.optString("message", "");
            JSONObject data = json.optJSONObject("data");
            if ("success".equals(status)) {
                if (data != null) {
                    // A missing child_channel_id is stored as an empty string, replacing any
                    // earlier value.
                    String child_channel_id = data.optString("child_channel_id", "");
                    FYADStorage.getInstance().saveChildChannelId(child_channel_id);
                }
            } else {
                // For a URL ending in "/pay" the method is "pay"; an empty result skips the
                // failure report.
                String method = getMethod(task.getUrl());
                if (!FYStringUtils.isEmpty(method)) {
                    // Rebuilds a query-string form of the request so the debugger record shows the
                    // full call that failed.
                    String url = task.getUrl() + "?" + FYURLUtils.mapToURLParam(task.getParams());
                    sendDebugger(method, "", url, message, result, "0");

                    logDebugger(method, message);
                }
            }
        }
    };

    /**
     * Mutates the caller's map by adding "sign". Each task gets a fresh random UUID, and the queue
     * is ticked right after adding it.
     */
    private void tickTask(String method, HashMap<String, String> params) {

	    if (queue == null) {
		    FYLog.d("queue is null");
		    return;
	    }

	    if (FYStringUtils.isEmpty(method)) {
		    FYLog.d("action is null");
		    return;
	    }

	    if (params == null) {
		    FYLog.d("params is null");
		    return;
	    }

	    //添加参数
	    String uuid = FYStringUtils.getRandomUUID();
	    String baseUrl = urlManager.baseUrl();
	    String url = baseUrl + method;
	    // The argument is evaluated before put runs, so the signature covers every parameter
	    // except "sign" itself.
	    params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
	    FYRequestQueueTask task = new FYRequestQueueTask(uuid, url, params);
	    queue.addTask(task);
	    queue.tick();
    }


    /**
     * Dispatches a string-named call from the bridge to the matching event method and always
     * returns an empty string. The bridge names "accountLogin" and "enterGame" differ in case from
     * ACTION_ACCOUNT_LOGIN and ACTION_ENTER_GAME. Missing JSON keys become empty strings, so
     * activity, user, login and enterGame then fail their own validation.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName 不能为空");
            return "";
        }
        if (ACTION_ACTIVITY.equals(funcName)) {
            JSONObject jo = getBridgeInfo(funcName, infoJson);
            if (jo == null) {
                return "";
            }
            FYADActivityInfo info = new FYADActivityInfo();
            info.setGameVersion(jo.optString("gameVersion", ""));
            FYADReport.getInstance().activity(info);
        } else if (ACTION_USER.equals(funcName)) {
            JSONObject jo = getBridgeInfo(funcName, infoJson);
            if (jo == null) {
                return "";
            }
            FYADUserInfo info = new FYADUserInfo();
            info.setUserId(jo.optString("userId", ""));
            info.setUsername(jo.optString("username", ""));
            FYADReport.getInstance().user(info);
        } else if (ACTION_LOGIN.equals(funcName)) {
            JSONObject jo = getBridgeInfo(funcName, infoJson);
            if (jo == null) {
                return "";
            }
            FYADLoginInfo info = new FYADLoginInfo();
            info.setRoleId(jo.optString("roleId", ""));
            info.setServerId(jo.optString("serverId", ""));
            info.setUserId(jo.optString("userId", ""));
            FYADReport.getInstance().login(info);
        } else if ("accountLogin".equals(funcName)){
            JSONObject jo = getBridgeInfo(funcName, infoJson);
            if (jo == null) {
                return "";
            }
            FYADAccountLoginInfo info = new FYADAccountLoginInfo();
            info.setUserId(jo.optString("userId", ""));
            FYADReport.getInstance().accountLogin(info);
        } else if (ACTION_PAY.equals(funcName)) {
            JSONObject jo = getBridgeInfo(funcName, infoJson);
            if (jo == null) {
                return "";
            }
            FYADPayInfo info = new FYADPayInfo();
            info.setProductId(jo.optString("productId", ""));
            info.setProductName(jo.optString("productName", ""));
            info.setServerId(jo.optString("serverId", ""));
            info.setRoleId(jo.optString("roleId", ""));
            info.setRoleName(jo.optString("roleName", ""));
            info.setRoleLevel(jo.optString("roleLevel", ""));
            info.setUserId(jo.optString("userId", ""));
            info.setUsername(jo.optString("username", ""));
            info.setPlatform(jo.optString("platform", ""));
            info.setAmount(jo.optString("amount", ""));
            info.setGetGold(jo.optString("getGold", ""));
            info.setOrderId(jo.optString("orderId", ""));
            info.setVipLevel(jo.optString("vipLevel", ""));
            FYADReport.getInstance().pay(info);
        } else if (ACTION_OPEN.equals(funcName)) {
            FYADReport.getInstance().open();
        } else if ("enterGame".equals(funcName)) {
            JSONObject jo = getBridgeInfo(funcName, infoJson);
            if (jo == null) {
                return "";
            }
            FYADEnterGameInfo info = new FYADEnterGameInfo();
            info.setRoleId(jo.optString("roleId", ""));
            info.setServerId(jo.optString("serverId", ""));
            info.setUserId(jo.optString("userId", ""));
            FYADReport.getInstance().enterGame(info);
        } else {
            logDebugger("bridgeCallFunc", "funcName 不存在:" + funcName);
        }
        return "";
    }
    /**
     * Returns null, after logging which funcName was affected, when infoJson is empty or cannot be
     * parsed; callers then return "" without calling the event method.
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc","funcName:" + funcName + ">>infoJson 不能为空");
            return null;
        }
        JSONObject jo = FYJSONUtils.jsonToJSONObject(infoJson);
        if (jo == null) {
            logDebugger("bridgeCallFunc","funcName:" + funcName + ">>infoJson 格式错误");
            return null;
        }
        return jo;
    }

    /**
     * 发送统计信息
     * */
    private void sendDebugger(String method,String params,String url,String message,String response,String status){
	    FYDebuggerInfo debuggerInfo = new FYDebuggerInfo();
	    debuggerInfo.setSdk(name());
	    debuggerInfo.setMethod(method);
	    debuggerInfo.setVersion(version());
	    debuggerInfo.setParams(params);
	    debuggerInfo.setUrl(url);
	    debuggerInfo.setMessage(message);
	    debuggerInfo.setResponse(response);
	    debuggerInfo.setStatus(status);
	    debugger.send(debuggerInfo);

	    //获取版本信息
	    String sdksVersion = debugger.getSDKVersion(name(),mModules);
	    debugger.reportSDKVersion(name(),sdksVersion);
	    debugger.logSDKVersion(name(),sdksVersion);
    }

    /**
     * 打印log信息
     * */
    private void logDebugger(String method,String message){
		FYDebuggerLogInfo logInfo = new FYDebuggerLogInfo();
	    logInfo.setSdk(name());
	    logInfo.setMethod(method);
	    logInfo.setMessage(message);
		debugger.log(logInfo);
	    FYLog.d("#SDK:" + name() + ">>method:" + method +">>message:" + message);
    }

    /**
     * String.split drops trailing empty strings, so "a/b/" yields "b", while "/" yields an empty
     * array and therefore "".
     */
    private String getMethod(String url) {
        if (FYStringUtils.isEmpty(url)) {
            return "";
        }

        String[] ss = url.split("\\/");
        if (ss != null && ss.length > 0) {
            return ss[ss.length - 1];
        } else {
            return "";
        }
    }

    /**
     * A missing or unparsable value yields 0, which isOvertime treats as never opened.
     */
    private long getLastOpenTime() {
        FYStorageUtils storageUtils = new FYStorageUtils();
        String timestamp = storageUtils.getString(FLAG_LAST_OPEN_TIME);
        if (FYStringUtils.isEmpty(timestamp)) {
            return 0;
        }

        long result;
        try {
            result = Long.valueOf(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0L;
        }

        return result;
    }

    /**
     * If the timestamp cannot be parsed, 0 is returned. isOvertime then sees a negative gap and
     * returns false, and a later save stores 0, which reads back as never opened.
     */
    private long getCurrentTime() {
        String timestamp = FYTimeUtils.getTimestamp();
        long result;
        try {
            result = Long.valueOf(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0L;
        }

        return result;
    }

    private void saveCurrentTime(long timestamp) {
        FYStorageUtils storageUtils = new FYStorageUtils();
        storageUtils.setString(FYADReport.FLAG_LAST_OPEN_TIME, "" + timestamp);
    }

    public boolean isDev() {
        return isDev;
    }

    /**
     * Propagated to the URL manager so that tasks queued afterwards use its base URL for the new
     * mode.
     */
    public void setDev(boolean isDev) {
        this.isDev = isDev;
        FYADURLManager.getInstance().setDev(isDev);
    }

    /**
     * Both timestamps are compared as plain numbers against the interval, so they must share its
     * unit. A stored value of 0 means no open was ever saved, and the result is then false. With
     * lastTime=1000, currentTime=1091 and interval 90, 91 > 90 gives true; a gap of exactly 90 gives false.
     */
    private boolean isOvertime(long lastTime, long currentTime, long interval) {
        if (lastTime == 0L) {
            return false;
        }

        if (currentTime - lastTime > interval) {
            return true;
        } else {
            return false;
        }
    }

	public void doInit(){
	}
	/**
	 * Used as the queue name and as the sdk field in every debugger record and log line.
	 */
	public String name() {
		return FYADReport.NAME;
	}
	public String version() {
		return FYADReport.VERSION;
	}
}

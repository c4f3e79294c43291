/*
 * Turns game lifecycle calls (activation, account, role, login, payment, mission, event, app open)
 * into flat string parameter maps and queues each one as a signed report request. Every public
 * method starts from getBaseParams, adds its own fields and hands the map to tick. tick builds the
 * URL from the action name, signs the map and adds a task to the shared FYRequestQueue. activity,
 * user and createRole keep the last value they reported in mStorage and skip repeats. login stores
 * its info and starts a timer whose ticks resend a short login report until logout clears the info
 * and stops the timer.
 */
package com.brivania.gamereport;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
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

import java.util.HashMap;
import java.util.Map;

public class FYGameReportCompat {

    /**
     * FLAG names the request queue. The other three are storage keys, one per deduplicated report,
     * and each holds only the last value sent.
     */
    public static final String FLAG = "FYGameReportCompat";
    public static final String USER_FLAG = "FYGameReportCompat_USER_FLAG";
    public static final String ROLE_FLAG = "FYGameReportCompat_ROLE_FLAG";
    public static final String ACTIVITY_FLAG = "FYGameReportCompat_ACTIVITY_FLAG";

    /**
     * Handed to setIntervalSecond in the constructor as the period between heartbeat ticks while a
     * login is active.
     */
    public static final int TIMER_DELAY = 600;

    private FYRequestQueue mQueue;
    private FYCoreConfigManager mConfigManager;
    private FYTimer mTimer;
    private FYStorageUtils mStorage;
    /**
     * Ids of the current login. It is non-null from login() until logout(), and both the heartbeat
     * and logout read it. The instance the caller passed in is kept, so later setter calls on it
     * change what those reports send.
     */
    private FYGLoginInfo mLoginInfo;

    /**
     * Heartbeat listener. Each tick resends a "login" report for the stored ids that differs from
     * the one login() sends only by the extra shortlogin "1" field.
     */
    private FYTimer.FYTimerListener mTimerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            // Without a current login there are no ids to send, so the tick sends nothing.
            if (mLoginInfo == null) {
                return;
            }
            Map<String, String> params = getBaseParams();
            params.put("logout", "0");
            params.put("sid", mLoginInfo.getServerId());
            params.put("pid", mLoginInfo.getRoleId());
            params.put("uid", mLoginInfo.getUserId());
            params.put("shortlogin", "1");
            tick("login", params);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The queue, storage and timer are created here and no code in this class replaces them. The
     * timer is only configured here and is first started by login().
     */
    public FYGameReportCompat() {
        mStorage = new FYStorageUtils();
        mQueue = new FYRequestQueue(FLAG);
        mConfigManager = FYCoreConfigManager.getInstance();
        mTimer = new FYTimer();
        mTimer.setIntervalSecond(TIMER_DELAY);
        mTimer.setListener(mTimerListener);
    }

    /**
     * Reports activation once per game version. Example: if "1.2" is stored, a call with "1.2"
     * returns at once, while a call with "1.3" stores "1.3" and sends. A null stored value means
     * nothing has been recorded under ACTIVITY_FLAG yet.
     */
    public void activity(FYGActivityInfo activityInfo) {

        String oldVersion = mStorage.getString(ACTIVITY_FLAG);
        if (oldVersion != null) {
            if (oldVersion.equals(activityInfo.getGameVersion())) {
                return;
            }
        }

        // The version is stored before the request is queued, so a second call with the same
        // version never sends again, whatever happens to the first request.
        mStorage.setString(ACTIVITY_FLAG, activityInfo.getGameVersion());

        Map<String, String> params = getBaseParams();
        params.put("screen", FYStringUtils.clearNull(FYDeviceInfo.getResolution()));
        params.put("osv", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("gv", FYStringUtils.clearNull(activityInfo.getGameVersion()));
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        tick("activity", params);
    }

    /**
     * Only the last user id is kept. Reporting users A, B, then A again sends A twice, because B
     * replaced it in the single slot.
     */
    public void user(FYGUserInfo userInfo) {

        String oldUserId = mStorage.getString(USER_FLAG);
        if (oldUserId != null) {
            if (oldUserId.equals(userInfo.getUserId())) {
                return;
            }
        }
        mStorage.setString(USER_FLAG, userInfo.getUserId());

        Map<String, String> params = getBaseParams();
        params.put("uid", userInfo.getUserId());
        params.put("username", userInfo.getUsername());
        tick("user", params);
    }

    /**
     * Uses the same single-slot dedupe as user(), keyed by role id alone, so the same role id
     * arriving with a different server id is also skipped.
     */
    public void createRole(FYGRoleInfo roleInfo) {

        String oldRoleId = mStorage.getString(ROLE_FLAG);
        if (oldRoleId != null) {
            if (oldRoleId.equals(roleInfo.getRoleId())) {
                return;
            }
        }
        mStorage.setString(ROLE_FLAG, roleInfo.getRoleId());

        Map<String, String> params = getBaseParams();
        params.put("sid", roleInfo.getServerId());
        params.put("pid", roleInfo.getRoleId());
        params.put("uid", roleInfo.getUserId());
        params.put("pname", roleInfo.getRoleName());
        params.put("update", "0");
        params.put("level", roleInfo.getLevel());
        tick("player", params);
    }

    /**
     * Sends the same fields as createRole but with update "1" and no dedupe, so every call is
     * sent.
     */
    public void updateRole(FYGRoleInfo roleInfo) {
        Map<String, String> params = getBaseParams();
        params.put("sid", roleInfo.getServerId());
        params.put("pid", roleInfo.getRoleId());
        params.put("uid", roleInfo.getUserId());
        params.put("pname", roleInfo.getRoleName());
        params.put("update", "1");
        params.put("level", roleInfo.getLevel());
        tick("player", params);
    }

    /**
     * The login report is queued before mLoginInfo is set and the timer started. A second login()
     * replaces the ids that the heartbeat and logout use.
     */
    public void login(FYGLoginInfo loginInfo) {
        Map<String, String> params = getBaseParams();
        params.put("logout", "0");
        params.put("sid", loginInfo.getServerId());
        params.put("pid", loginInfo.getRoleId());
        params.put("uid", loginInfo.getUserId());
        tick("login", params);

        this.mLoginInfo = loginInfo;
        mTimer.start();
    }

    /**
     * Reuses the ids of the last login, so nothing is sent if login() was never called. mLoginInfo
     * is then cleared and the timer stopped, so the heartbeat ends with the login.
     */
    public void logout() {
        if (mLoginInfo == null) {
            return;
        }
        Map<String, String> params = getBaseParams();
        params.put("logout", "1");
        params.put("sid", mLoginInfo.getServerId());
        params.put("pid", mLoginInfo.getRoleId());
        params.put("uid", mLoginInfo.getUserId());
        tick("logout", params);
        mLoginInfo = null;
        mTimer.stop();
    }

    public void accountLogin(FYGAccountLoginInfo accountLoginInfo) {
        Map<String, String> params = getBaseParams();
        params.put("uid", accountLoginInfo.getUserId());
        tick("accountlogin", params);
    }

    public void record(FYGRecordInfo recordInfo) {
        Map<String, String> params = getBaseParams();
        params.put("pid", recordInfo.getRoleId());
        params.put("sid", recordInfo.getServerId());
        params.put("mission", recordInfo.getMission());
        params.put("item", recordInfo.getItem());
        params.put("itemNum", recordInfo.getItemNum());
        params.put("itemRemain", recordInfo.getItemRemain());
        params.put("currency", recordInfo.getCurrency());
        params.put("currencyNum", recordInfo.getCurrencyNum());
        params.put("currencyRemain", recordInfo.getCurrencyRemain());
        params.put("level", recordInfo.getLevel());
        params.put("vip", recordInfo.getVipLevel());
        tick("record", params);
    }

    public void mission(FYGMissionInfo missionInfo) {
        Map<String, String> params = getBaseParams();
        params.put("pid", missionInfo.getRoleId());
        params.put("sid", missionInfo.getServerId());
        params.put("mission", missionInfo.getMission());
        params.put("status", missionInfo.getStatus());
        params.put("level", missionInfo.getLevel());
        params.put("firstpass", missionInfo.getFirstpass());
        params.put("firstfail", missionInfo.getFirstfail());
        params.put("firstenter", missionInfo.getFirstenter());
        tick("mission", params);
    }

    public void pay(FYGPayInfo payInfo) {
        Map<String, String> params = getBaseParams();
        params.put("product_id", FYStringUtils.clearNull(payInfo.getProductId()));
        params.put("product_name", FYStringUtils.clearNull(payInfo.getProductName()));
        params.put("sid", FYStringUtils.clearNull(payInfo.getServerId()));
        params.put("pid", payInfo.getRoleId());
        params.put("pname", FYStringUtils.clearNull(payInfo.getRoleName()));
        params.put("uid", FYStringUtils.clearNull(payInfo.getUserId()));
        params.put("username", FYStringUtils.clearNull(payInfo.getUsername()));
        params.put("platform", FYStringUtils.clearNull(payInfo.getPlatform()));
        params.put("player_level", FYStringUtils.clearNull(payInfo.getRoleLevel()));
        params.put("payment", FYStringUtils.clearNull(payInfo.getAmount()));
        params.put("get_gold", FYStringUtils.clearNull(payInfo.getGetGold()));
        params.put("order_id", FYStringUtils.clearNull(payInfo.getOrderId()));
        params.put("vip", FYStringUtils.clearNull(payInfo.getVipLevel()));
        params.put("sandbox", FYStringUtils.clearNull(payInfo.getSandbox()));
        params.put("iap_type", FYStringUtils.clearNull(payInfo.getIapType()));
        params.put("coin_type", FYStringUtils.clearNull(payInfo.getCoinType()));
        params.put("publish_company", FYStringUtils.clearNull(payInfo.getPublishCompany()));
        // The product id is sent twice, under product_id and under product_identity.
        params.put("product_identity", FYStringUtils.clearNull(payInfo.getProductId()));
        tick("pay", params);
    }

    /**
     * The bean's singular event, key and value fields go out under the plural names events, keys
     * and values.
     */
    public void event(FYGEventInfo eventInfo) {
        Map<String, String> params = getBaseParams();
        params.put("pid", eventInfo.getRoleId());
        params.put("sid", eventInfo.getServerId());
        params.put("events", eventInfo.getEvent());
        params.put("keys", eventInfo.getKey());
        params.put("values", eventInfo.getValue());
        tick("event", params);
    }

    /**
     * openType is sent exactly as the bean returns it. The MAC address and Android ID are read
     * from FYDeviceInfo on every call.
     */
    public void open(FYGOpenInfo openInfo) {
        Map<String, String> params = getBaseParams();
        params.put("open_type", openInfo.getOpenType());
        params.put("overtime", openInfo.getOvertime());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        tick("open", params);
    }

    public void enterGame(FYGEnterGameInfo enterGameInfo) {
        Map<String, String> params = getBaseParams();
        params.put("sid", enterGameInfo.getServerId());
        params.put("pid", enterGameInfo.getRoleId());
        params.put("uid", enterGameInfo.getUserId());
        tick("entergame", params);
    }

    /**
     * Shared sender for all reports. Each guard logs through FYLog.d and drops the report without
     * queuing anything.
     */
    private void tick(String action, Map<String, String> params) {
        if (mQueue == null) {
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
        // A new random id is made for every task, even when the params are identical.
        String uuid = FYStringUtils.getRandomUUID();
        // Example: action "login" is appended to getBaseURL(), giving one endpoint per action
        // under the same app-specific host and v1 path.
        String url = getBaseURL() + action;
        // The signature is computed over the map before "sign" is added, so it never covers
        // itself. Any field put after this line would be sent outside the signature. The key comes
        // from a fresh getInstance() call rather than from mConfigManager.
        String sign = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        params.put("sign", sign);
        FYRequestQueueTask task = new FYRequestQueueTask(uuid, url, params);
        mQueue.addTask(task);
        mQueue.tick();
    }

    private String getBaseURL() {
        // FY_GAME_APPID is read on every call, so a change to it takes effect on the next report.
        return "https://" + mConfigManager.FY_GAME_APPID + "-report.gamereport.example/v1/";
    }

    /**
     * Builds a new HashMap for every report, so a caller's fields and tick's "sign" never leak
     * into other reports. time comes from FYServerConfigManager's server time, and the three
     * memory fields are always "0".
     */
    private Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        params.put("app_id", FYStringUtils.clearNull(mConfigManager.FY_GAME_APPID));
        params.put("did", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
        params.put("channel_id", FYStringUtils.clearNull(mConfigManager.FY_GAME_CHANNELID));
        params.put("tatol_memory", "0");
        params.put("avali_memory", "0");
        params.put("app_memory", "0");
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("hd", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        return params;
    }

}

/*
 * Turns each report bean into a flat string map for a channel report request. baseParams builds
 * the fields shared by every event: server time, device ID, channel ID, IMEI, device model and a
 * fixed os value. Each get*Params method starts from a new map returned by baseParams and adds its
 * event's keys. The class has no fields, so callers fill a bean and pass it in, and every returned
 * map is independent of the others.
 */
package com.brivania.adreport.controller;

import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADActivityInfo;
import com.brivania.adreport.bean.FYADEnterGameInfo;
import com.brivania.adreport.bean.FYADLoginInfo;
import com.brivania.adreport.bean.FYADOpenInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADUserInfo;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

/**
 * 上报controller
 */
public class FYADReportController {

    /**
     * The values are read from FYServerConfigManager, FYDeviceInfo and FYCoreConfigManager and
     * each is wrapped in clearNull. os is the constant "2" for every event.
     */
    public HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        params.put("did", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID()));
        params.put("channel_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID));
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("hd", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        params.put("os", "2");
        return params;
    }

    /**
     * Activation adds the screen resolution, OS version, game version, MAC address and Android ID.
     * The Android ID is stored under the key idfa.
     */
    public HashMap<String, String> getActivityParams(FYADActivityInfo activityInfo) {
        HashMap<String, String> params = baseParams();
        params.put("screen", FYStringUtils.clearNull(FYDeviceInfo.getResolution()));
        params.put("osv", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("gv", FYStringUtils.clearNull(activityInfo.getGameVersion()));
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        return params;
    }

    /**
     * Login always reports logout as "0". pid joins the role and server IDs with "_s", so roleId
     * "1001" and serverId "7" give "1001_s7". These two getters are concatenated without an outer
     * clearNull.
     */
    public HashMap<String, String> getLoginParams(FYADLoginInfo loginInfo) {
        HashMap<String, String> params = baseParams();
        params.put("logout", "0");
        params.put("sid", FYStringUtils.clearNull(loginInfo.getServerId()));
        params.put("pid", loginInfo.getRoleId() + "_s" + loginInfo.getServerId());
        params.put("uid", FYStringUtils.clearNull(loginInfo.getUserId()));
        return params;
    }

    /**
     * Adds uid and username from the bean; extra is not sent.
     */
    public HashMap<String, String> getUserParams(FYADUserInfo userInfo) {
        HashMap<String, String> params = baseParams();
        params.put("uid", FYStringUtils.clearNull(userInfo.getUserId()));
        params.put("username", FYStringUtils.clearNull(userInfo.getUsername()));
        return params;
    }

    /**
     * Account login adds only uid to the base fields.
     */
    public HashMap<String, String> getAccountLoginParams(FYADAccountLoginInfo accountLoginInfo) {
        HashMap<String, String> params = baseParams();
        params.put("uid", FYStringUtils.clearNull(accountLoginInfo.getUserId()));
        return params;
    }

    /**
     * Renames the pay fields to the channel's keys: roleId becomes pid with no server suffix,
     * unlike login, and amount becomes payment. getGold becomes get_gold, roleLevel becomes
     * player_level and vipLevel becomes vip. pay_time reads the server time again, separately from
     * the time key already set by baseParams.
     */
    public HashMap<String, String> getPayParams(FYADPayInfo payInfo) {
        HashMap<String, String> params = baseParams();
        params.put("product_id", FYStringUtils.clearNull(payInfo.getProductId()));
        params.put("product_name", FYStringUtils.clearNull(payInfo.getProductName()));
        params.put("sid", FYStringUtils.clearNull(payInfo.getServerId()));
        params.put("pid", FYStringUtils.clearNull(payInfo.getRoleId()));
        params.put("pname", FYStringUtils.clearNull(payInfo.getRoleName()));
        params.put("uid", FYStringUtils.clearNull(payInfo.getUserId()));
        params.put("username", FYStringUtils.clearNull(payInfo.getUsername()));
        params.put("platform", FYStringUtils.clearNull(payInfo.getPlatform()));
        params.put("player_level", FYStringUtils.clearNull(payInfo.getRoleLevel()));
        params.put("pay_time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        params.put("payment", FYStringUtils.clearNull(payInfo.getAmount()));
        params.put("get_gold", FYStringUtils.clearNull(payInfo.getGetGold()));
        params.put("order_id", FYStringUtils.clearNull(payInfo.getOrderId()));
        params.put("vip", FYStringUtils.clearNull(payInfo.getVipLevel()));
        return params;
    }

    /**
     * open_type and overtime are copied from the bean's getters without the outer clearNull the
     * other methods use. The MAC address and the Android ID (as idfa) are added the same way as in
     * activation.
     */
    public HashMap<String, String> getOpenParams(FYADOpenInfo openInfo) {
        HashMap<String, String> params = baseParams();
        params.put("open_type", openInfo.getOpenType());
        params.put("overtime", openInfo.getOvertime());
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID()));
        return params;
    }

    /**
     * Uses the same sid, pid and uid keys as login, again building pid as roleId + "_s" +
     * serverId, but sends no logout flag.
     */
    public HashMap<String, String> getEnterGameParams(FYADEnterGameInfo enterGameInfo) {
        HashMap<String, String> params = baseParams();
        params.put("sid", FYStringUtils.clearNull(enterGameInfo.getServerId()));
        params.put("pid", enterGameInfo.getRoleId() + "_s" + enterGameInfo.getServerId());
        params.put("uid", FYStringUtils.clearNull(enterGameInfo.getUserId()));
        return params;
    }
}

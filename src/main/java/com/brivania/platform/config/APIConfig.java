/*
 * Holds one process-wide set of platform settings as strings, mostly "0"/"1" switches plus a few
 * URIs, kept in a single static instance that getInstance creates lazily and setApiConfig can
 * replace. Most accessors just store and return values. getAnnounce_uri and getWelfare_uri instead
 * build a fresh signed link on every call: they gather app and device data from FYPlateConfig and
 * session data from FYLoginUserInfo, add player data from FYUsercenterData for welfare, sign that
 * map with the app key and append it as a query. Those two getters give current values only after
 * the platform config and login data have been filled in.
 */
package com.brivania.platform.config;

import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUsercenterData;
import com.brivania.platform.util.FYPlatformSignUtil;

import java.util.HashMap;
import java.util.Map;

public class APIConfig {

    private String id;
    //应用ID
    private String app_id;
    //平台
    private String os;
    //包ID
    private String package_id;
    //包名
    private String package_name;
    //广告开关
    private String ad_switch = "0";
    /**
     * Defaults to "1", unlike announce_uri and welfare_uri, which default to an empty string.
     */
    private String ad_url = "1";
    //广告文件版本
    private String ad_version = "";
    //公告开关
    private String announce_switch = "0";
    //福利开关
    private String welfare_switch = "0";
    //客服开关
    private String service_switch = "0";
    //是否强制绑定手机
    private String force_mobile_bind = "0";
    //是否强制实名认证
    private String force_identityauth = "0";
    //是否开启支付实名认证
    private String pay_identityauth = "0";
    //游客是否开启实名认证
    private String visitor_identityauth = "0";
    /**
     * Has no default, so getVisitor_bind_pay returns null until it is set, while the other switch
     * fields read "0".
     */
    private String visitor_bind_pay;
    //实名认证次数
    private String identityauth_times = "0";
    //是否开启游客模式
    private String visitor_login = "0";
    //配置更新时间戳
    private String updated_at = "0";
    //公告地址
    private String announce_uri = "";
    //福利地址
    private String welfare_uri = "";

    /**
     * The two social login switches start at "1", while the other switch fields start at "0".
     */
    private String google_login = "1";
    private String facebook_login = "1";

    public String getVisitor_bind_pay() {
        return visitor_bind_pay;
    }

    public void setVisitor_bind_pay(String visitor_bind_pay) {
        this.visitor_bind_pay = visitor_bind_pay;
    }

    public String getGoogle_login() {
        return google_login;
    }

    public void setGoogle_login(String google_login) {
        this.google_login = google_login;
    }

    public String getFacebook_login() {
        return facebook_login;
    }

    public void setFacebook_login(String facebook_login) {
        this.facebook_login = facebook_login;
    }

    public String getAd_switch() {
        return ad_switch;
    }

    public void setAd_switch(String ad_switch) {
        this.ad_switch = ad_switch;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAnnounce_switch() {
        return announce_switch;
    }

    public void setAnnounce_switch(String announce_switch) {
        this.announce_switch = announce_switch;
    }

    public String getWelfare_switch() {
        return welfare_switch;
    }

    public void setWelfare_switch(String welfare_switch) {
        this.welfare_switch = welfare_switch;
    }

    public String getService_switch() {
        return service_switch;
    }

    public void setService_switch(String service_switch) {
        this.service_switch = service_switch;
    }

    public String getForce_mobile_bind() {
        return force_mobile_bind;
    }

    public void setForce_mobile_bind(String force_mobile_bind) {
        this.force_mobile_bind = force_mobile_bind;
    }

    public String getForce_identityauth() {
        return force_identityauth;
    }

    public void setForce_identityauth(String force_identityauth) {
        this.force_identityauth = force_identityauth;
    }

    public String getPay_identityauth() {
        return pay_identityauth;
    }

    public void setPay_identityauth(String pay_identityauth) {
        this.pay_identityauth = pay_identityauth;
    }

    public String getVisitor_identityauth() {
        return visitor_identityauth;
    }

    public void setVisitor_identityauth(String visitor_identityauth) {
        this.visitor_identityauth = visitor_identityauth;
    }

    public String getIdentityauth_times() {
        return identityauth_times;
    }

    public void setIdentityauth_times(String identityauth_times) {
        this.identityauth_times = identityauth_times;
    }

    public String getVisitor_login() {
        return visitor_login;
    }

    public void setVisitor_login(String visitor_login) {
        this.visitor_login = visitor_login;
    }

    /**
     * Returns the held instance as it is, so unlike getInstance it returns null before the first
     * getInstance or setApiConfig call.
     */
    public static APIConfig getApiConfig() {
        return apiConfig;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance build a new one with
     * default values.
     */
    public static void setApiConfig(APIConfig apiConfig) {
        APIConfig.apiConfig = apiConfig;
    }

    private static APIConfig apiConfig;

    /**
     * Private, so outside code obtains instances through getInstance.
     */
    private APIConfig(){

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, until
     * setApiConfig swaps it.
     */
    public static APIConfig getInstance(){
        if(apiConfig == null){
            apiConfig = new APIConfig();
        }
        return apiConfig;
    }

    public String getId() {
        return id;

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_version() {
        return ad_version;
    }

    public void setAd_version(String ad_version) {
        this.ad_version = ad_version;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Rebuilds the query on each call, so the link carries the current uid, token and device data
     * rather than the values present when announce_uri was set. The uuid is sent as its MD5 hash,
     * and os is always "android" here, whatever the os field holds.
     */
    public String getAnnounce_uri() {
        Map<String, String> announce = new HashMap<>();
        announce.put("app_id", FYPlateConfig.getInstance().getAppId());
        announce.put("channel_id", FYPlateConfig.getInstance().getChannelId());
        announce.put("device_id", FYPlateConfig.getInstance().getDeviceId());
        announce.put("os", "android");
        announce.put("platform", FYPlateConfig.getInstance().getPlatform());
        announce.put("uid", FYLoginUserInfo.getInstence().getUserId());
        announce.put("uuid", FYMD5Utils.md5(FYLoginUserInfo.getInstence().getUuid()));
        announce.put("token", FYLoginUserInfo.getInstence().getToken());
        // The signature is computed over the map before "sign" is added, so sign is not among the
        // signed fields; putting any other key in after this line would leave it unsigned.
        String sign = FYPlatformSignUtil.platformSign(announce, FYPlateConfig.getInstance().getAppKey());
        announce.put("sign", sign);
        String query = FYURLUtils.mapToURLParam(announce);

        // With the default empty announce_uri the result begins with "?", as in
        // "?app_id=...&sign=..."; the parameter order is whatever mapToURLParam produces from the
        // HashMap.
        return announce_uri + "?" + query;
    }

    public void setAnnounce_uri(String announce_uri) {
        this.announce_uri = announce_uri;
    }

    /**
     * Uses the same signing scheme as getAnnounce_uri but adds five player fields from
     * FYUsercenterData (vip level, player id and name, server id, player level), all read at call
     * time and all covered by the signature.
     */
    public String getWelfare_uri() {
        Map<String, String> welfare = new HashMap<>();
        welfare.put("app_id", FYPlateConfig.getInstance().getAppId());
        welfare.put("channel_id", FYPlateConfig.getInstance().getChannelId());
        welfare.put("device_id", FYPlateConfig.getInstance().getDeviceId());
        welfare.put("os", "android");
        welfare.put("platform", FYPlateConfig.getInstance().getPlatform());
        welfare.put("uid", FYLoginUserInfo.getInstence().getUserId());
        welfare.put("uuid", FYMD5Utils.md5(FYLoginUserInfo.getInstence().getUuid()));
        welfare.put("vip_level", FYUsercenterData.getInstence().getVipLevel());
        welfare.put("player_id", FYUsercenterData.getInstence().getPlayerId());
        welfare.put("player_name", FYUsercenterData.getInstence().getPlayerName());
        welfare.put("server_id", FYUsercenterData.getInstence().getServerId());
        welfare.put("player_level", FYUsercenterData.getInstence().getPlayerLevel());
        welfare.put("token", FYLoginUserInfo.getInstence().getToken());
        String sign = FYPlatformSignUtil.platformSign(welfare, FYPlateConfig.getInstance().getAppKey());
        welfare.put("sign", sign);
        String query = FYURLUtils.mapToURLParam(welfare);

        // As with the announcement link, an empty welfare_uri yields a bare query starting with
        // "?".
        return welfare_uri + "?" + query;
    }

    public void setWelfare_uri(String welfare_uri) {
        this.welfare_uri = welfare_uri;
    }
}

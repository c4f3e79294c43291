/*
 * Collects the details of one payment order as set by callers and turns them into a request
 * parameter map. Most getters pass their field through FYStringUtils.clearNull. getParameters
 * instead reads the raw fields, renames several of them to request keys, and adds the app, channel
 * and device IDs from FYPlateConfig, fixed method and os values, and the local language.
 * publishCompany, platform, platformUserId, vipLevel, roleLevel and coinType have getters but are
 * not part of the map.
 */
package com.brivania.platform.bean;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.util.FYPStringUtils;

import java.util.HashMap;

public class FYPPayInfo {
    /**
     * 充值金额
     */
    private String amount;
    /**
     * 交换比例后的真实金额
     */
    private String amount_exchange;
    /**
     * 用户Id
     */
    private String userId;
    private String roleId;//"这里为玩家的游戏角色ID, 对于区分多角色的应用, 需要填写此参数, 否则无需填写",
    private String roleName;//"这里为玩家的游戏角色名称, 对于区分多角色的应用, 需要填写此参数, 否则无需填写",
    private String serverName;//"服务器名称",
    private String serverId;//"这里为游戏服务器ID, 通常所有服务器的ID都应统一编号, 对于多服游戏, 必须填此字段",
    private String productName;//"商品名称, 如钻石",
    private String productId;// "商品ID",
    private String platform; //"平台名称",
    private String platformUserId;// "此UID为玩家在游戏原有post login的用户名",
    private String uuid;
    private String orderId;
    private String currency;
    private String publishCompany;
    private String product_quantity;// "购买数量, 除钻石很少需要此值大于1, 通常为1",
    private String extra;//"建议由CP自行生成一套验证机制（简单的話像是mac, ip, 时间戳, 再哈希）, 用以验证服务器回传的可靠性",
    private String notifyURL;//"这里的URL必须是游戏服务器提供的公网可以访问的订单提醒地址",
    private String sandbox;//"标识正式环境和测试环境, 常量1表示使用沙盒模式, 常量0表示使用真实模式",
    private String countryCode;// "这里为玩家所在的国家代码, 方便计算玩家支付方式"
    private String vipLevel; //vip级别
    private String roleLevel;//角色等级
    private String coinType;//币种
    private HashMap<String,String> parameters;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount_exchange() {
        return amount_exchange;
    }

    public void setAmount_exchange(String amount_exchange) {
        this.amount_exchange = amount_exchange;
    }

    /**
     * The stored quantity is not what getParameters sends, because the map always carries "1".
     */
    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    /**
     * Every getter from here through getCoinType passes its value through FYStringUtils.clearNull,
     * while getCurrency, getAmount_exchange, getProduct_quantity, getServerId and getCountryCode
     * return the raw field.
     */
    public String getRoleLevel() {
        return FYStringUtils.clearNull(roleLevel);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPublishCompany() {
        return FYStringUtils.clearNull(publishCompany);
    }

    public void setPublishCompany(String publishCompany) {
        this.publishCompany = publishCompany;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPlatform() {
        return FYStringUtils.clearNull(platform);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformUserId() {
        return FYStringUtils.clearNull(platformUserId);
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return FYStringUtils.clearNull(productName);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return FYStringUtils.clearNull(roleName);
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVipLevel() {
        return FYStringUtils.clearNull(vipLevel);
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerName() {
        return FYStringUtils.clearNull(serverName);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getNotifyURL() {
        return FYStringUtils.clearNull(notifyURL);
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSandbox() {
        return FYStringUtils.clearNull(sandbox);
    }

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public String getUuid() {
        return FYStringUtils.clearNull(uuid);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCoinType() {
        return FYStringUtils.clearNull(coinType);
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCountryCode() {

        return countryCode;
    }

    /**
     * A new HashMap is built on every call and stored in parameters, replacing the previous one,
     * so edits to a returned map do not carry over to the next call. Values come directly from the
     * fields rather than from the clearNull getters, so an unset field is stored as a null value,
     * which HashMap accepts. The result always has 23 keys.
     */
    public HashMap<String,String> getParameters() {
        parameters = new HashMap<>();
        parameters.put("amount",amount);//由CP自行决定要传送的内容
        parameters.put("amount_exchange",amount_exchange);//由CP自行决定要传送的内容
        parameters.put("currency",currency);
        parameters.put("product_name",productName);//商品名称, 如钻石
        // Some field names differ from their keys: productId is sent as product_identity, roleId
        // as app_player_id, roleName as app_player_name, extra as app_callback_ext and notifyURL
        // as app_callback_uri. For example, setProductId("gem_100") produces the entry
        // product_identity=gem_100.
        parameters.put("product_identity",productId);// 商品ID
        // This is fixed at "1" regardless of the field, so after setProduct_quantity("3") the map
        // still has product_quantity=1.
        parameters.put("product_quantity","1");   // 购买数量, 除钻石很少需要此值大于1, 通常为1
        // uid is taken from userId, while uuid is sent separately under its own key.
        parameters.put("uid",userId); // 此UID为玩家在游戏原有post login的userId
        parameters.put("app_callback_ext",extra);//建议由CP自行生成一套验证机制（简单的話像是mac, ip, 时间戳, 再哈希）, 用以验证服务器回传的可靠性
        parameters.put("app_callback_uri",notifyURL); // 这里的URL必须是游戏服务器提供的公网可以访问的订单提醒地址
        // app_id, app_channel_id and device_id are read from the FYPlateConfig singleton at call
        // time, so they reflect the config as it stands when getParameters runs, not when the
        // fields were set.
        parameters.put("app_id", FYPlateConfig.getInstance().getAppId());//这里为游戏ID; 此参数为platform提供
        parameters.put("app_order_id",orderId);//订单ID
        parameters.put("app_player_id", roleId);
        parameters.put("app_player_name", roleName);
        parameters.put("app_server_id",serverId);//这里为游戏服务器ID, 通常所有服务器的ID都应统一编号, 对于多服游戏, 必须填此字段
        parameters.put("app_channel_id",FYPlateConfig.getInstance().getChannelId());//此参数为platform提供
        parameters.put("app_server_name",serverName);//服务器名称
        parameters.put("uuid",uuid);
        parameters.put("device_id", FYPlateConfig.getInstance().getDeviceId());
        parameters.put("country_code",countryCode); //这里为玩家所在的国家代码, 方便计算玩家支付方式
        // method and os are the same for every order, and language is computed on each call from
        // FYPStringUtils.getLocalLanguage.
        parameters.put("method","wap");
        parameters.put("os","android");
        parameters.put("sandbox",sandbox);//   标识正式环境和测试环境, 常量1表示使用沙盒模式, 常量0表示使用真实模式
        parameters.put("language", FYPStringUtils.getLocalLanguage());
        return parameters;
    }
}

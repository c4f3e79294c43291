/*
 * Builds the flat string maps sent with each game-reporting event, one method per event type.
 * Every builder first calls baseParams for a fresh map of shared device and channel values, then
 * adds keys read from the event's bean. Most role-scoped builders add a composite role key, pid,
 * made from the role ID and server ID. No state is kept between calls, and the server time and
 * device values are read from FYServerConfigManager, FYCoreConfigManager and FYDeviceInfo at the
 * moment each map is built.
 */
package com.brivania.gamereport.controller;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYStringUtils;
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

/**
 * The class has no fields, so each method depends only on its argument and on the singletons and
 * device helpers it reads.
 */
public class FYGameReportController {

	/**
	 * Creates a new HashMap on every call, so builders can add keys without affecting one another.
	 * The values for time, did, channel_id, imei and hd each pass through FYStringUtils.clearNull,
	 * while os is the fixed literal "2".
	 */
	public HashMap<String, String> baseParams() {
		HashMap<String, String> params = new HashMap<>();
		// The server time is taken when the map is built, so a map that is built early and sent
		// later carries the earlier time.
		params.put("time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime())); // 服务器时间
		params.put("did", FYStringUtils.clearNull(FYDeviceInfo.getDeviceUUID())); // 手机的唯一标识
		params.put("channel_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)); // 发行渠道ID
		params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI())); // IMEI号
		params.put("hd", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel())); // 手机型号
		params.put("os", "2"); // 操作系统
		return params;
	}

	/**
	 * Adds the screen resolution, OS version, game version and MAC address to the base set. The
	 * idfa key is filled from FYDeviceInfo.getAndroidID.
	 */
	public HashMap<String, String> getActivityParams(FYGActivityInfo activityInfo) {
		HashMap<String, String> params = baseParams();
		params.put("screen", FYStringUtils.clearNull(FYDeviceInfo.getResolution())); // 分辨率
		params.put("osv", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion())); // 系统版本
		params.put("gv", FYStringUtils.clearNull(activityInfo.getGameVersion())); // 游戏版本号
		params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress())); // 网卡mac地址
		params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID())); // Android ID
		return params;
	}

	public HashMap<String, String> getUserParams(FYGUserInfo userInfo) {
		HashMap<String, String> params = baseParams();
		params.put("uid", FYStringUtils.clearNull(userInfo.getUserId())); // 用户ID
		params.put("username", FYStringUtils.clearNull(userInfo.getUsername())); // 用户名
		return params;
	}

	/**
	 * Matches getUpdateRoleParams except for the update flag, which is "0" here and "1" there;
	 * both add the same six keys to the base set.
	 */
	public HashMap<String, String> getCreateRoleParams(FYGRoleInfo roleInfo) {
		HashMap<String, String> params = baseParams();
		params.put("sid", FYStringUtils.clearNull(roleInfo.getServerId())); // 服务器id
		// pid joins the role ID and the server ID with "_s", so roleId "1024" on serverId "7"
		// gives "1024_s7". The same pattern recurs in the other builders that set pid. Unlike the
		// entries around it, the joined string is not wrapped in clearNull, and its parts come
		// straight from the bean getters.
		params.put("pid", roleInfo.getRoleId() + "_s" + roleInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(roleInfo.getUserId())); // 用户id
		params.put("pname", FYStringUtils.clearNull(roleInfo.getRoleName())); // 游戏角色名
		params.put("update", "0"); // 角色更新标识
		params.put("level", FYStringUtils.clearNull(roleInfo.getLevel())); // 角色等级
		return params;
	}

	public HashMap<String, String> getUpdateRoleParams(FYGRoleInfo roleInfo) {
		HashMap<String, String> params = baseParams();
		params.put("sid", FYStringUtils.clearNull(roleInfo.getServerId())); // 服务器id
		params.put("pid", roleInfo.getRoleId() + "_s" + roleInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(roleInfo.getUserId())); // 用户id
		params.put("pname", FYStringUtils.clearNull(roleInfo.getRoleName())); // 游戏角色名
		params.put("update", "1"); // 角色更新标识
		params.put("level", FYStringUtils.clearNull(roleInfo.getLevel())); // 角色等级
		return params;
	}

	/**
	 * Login, short login and logout all send the same sid, pid and uid. They differ only in their
	 * flags: logout is "0" for both login variants and "1" for logout, and the shortlogin key set
	 * to "1" appears only in the short-login map.
	 */
	public HashMap<String, String> getLoginParams(FYGLoginInfo loginInfo) {
		HashMap<String, String> params = baseParams();
		params.put("logout", "0"); // 角色登出标识
		params.put("sid", FYStringUtils.clearNull(loginInfo.getServerId())); // 服务器id
		params.put("pid", loginInfo.getRoleId() + "_s" + loginInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(loginInfo.getUserId())); // 用户id
		return params;
	}

	public HashMap<String, String> getShortLoginParams(FYGLoginInfo loginInfo) {
		HashMap<String, String> params = baseParams();
		params.put("logout", "0"); // 角色登出标识
		params.put("sid", FYStringUtils.clearNull(loginInfo.getServerId())); // 服务器id
		params.put("pid", loginInfo.getRoleId() + "_s" + loginInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(loginInfo.getUserId())); // 用户id
		params.put("shortlogin", "1"); // 掉线重连
		return params;
	}

	public HashMap<String, String> getLogoutParams(FYGLoginInfo loginInfo) {
		HashMap<String, String> params = baseParams();
		params.put("logout", "1"); // 角色登出标识
		params.put("sid", FYStringUtils.clearNull(loginInfo.getServerId())); // 服务器id
		params.put("pid", loginInfo.getRoleId() + "_s" + loginInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(loginInfo.getUserId())); // 用户id
		return params;
	}

	/**
	 * Account login adds only uid to the base set, with no server or role keys.
	 */
	public HashMap<String, String> getAccountLoginParams(FYGAccountLoginInfo loginInfo) {
		HashMap<String, String> params = baseParams();
		params.put("uid", FYStringUtils.clearNull(loginInfo.getUserId())); // 用户id
		return params;
	}

	/**
	 * Sends the consumption fields under their bean names, except vipLevel, which goes out as vip.
	 * No uid is added, and the bean's extra field is not sent.
	 */
	public HashMap<String, String> getRecordParams(FYGRecordInfo recordInfo) {
		HashMap<String, String> params = baseParams();
		params.put("sid", FYStringUtils.clearNull(recordInfo.getServerId())); // 服务器id
		params.put("pid", recordInfo.getRoleId() + "_s" + recordInfo.getServerId()); // 游戏角色id
		params.put("mission", FYStringUtils.clearNull(recordInfo.getMission())); // 消耗的任务名称
		params.put("item", FYStringUtils.clearNull(recordInfo.getItem())); // 消耗的道具
		params.put("itemNum", FYStringUtils.clearNull(recordInfo.getItemNum())); // 消耗的道具数量
		params.put("itemRemain", FYStringUtils.clearNull(recordInfo.getItemRemain())); // 消耗道具后剩余的数量
		params.put("currency", FYStringUtils.clearNull(recordInfo.getCurrency())); // 消耗的虚拟币
		params.put("currencyNum", FYStringUtils.clearNull(recordInfo.getCurrencyNum())); // 消耗的虚拟币数量
		params.put("currencyRemain", FYStringUtils.clearNull(recordInfo.getCurrencyRemain())); // 消耗后剩余虚拟币数量
		params.put("level", FYStringUtils.clearNull(recordInfo.getLevel())); // 当时的等级
		params.put("vip", FYStringUtils.clearNull(recordInfo.getVipLevel())); // 当时的VIP等级
		return params;
	}

	/**
	 * After the base and role keys come three dungeon level names, the mission name, its status
	 * and the role level; firstpass, firstfail and firstenter are copied from the bean after
	 * clearNull.
	 */
	public HashMap<String, String> getMissionParams(FYGMissionInfo missionInfo) {
		HashMap<String, String> params = baseParams();
		params.put("sid", FYStringUtils.clearNull(missionInfo.getServerId())); // 服务器id
		params.put("pid", missionInfo.getRoleId() + "_s" + missionInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(missionInfo.getUserId())); // 用户id
		params.put("level_1", FYStringUtils.clearNull(missionInfo.getMissionLevel1())); // 一级副本
		params.put("level_2", FYStringUtils.clearNull(missionInfo.getMissionLevel2())); // 二级副本
		params.put("level_3", FYStringUtils.clearNull(missionInfo.getMissionLevel3())); // 三级副本
		params.put("mission", FYStringUtils.clearNull(missionInfo.getMission())); // 副本名称
		params.put("status", FYStringUtils.clearNull(missionInfo.getStatus())); // 副本状态
		params.put("level", FYStringUtils.clearNull(missionInfo.getLevel())); // 游戏角色等级
		params.put("firstpass", FYStringUtils.clearNull(missionInfo.getFirstpass()));
		params.put("firstfail", FYStringUtils.clearNull(missionInfo.getFirstfail()));
		params.put("firstenter", FYStringUtils.clearNull(missionInfo.getFirstenter()));
		return params;
	}

	/**
	 * Keys here differ from FYGPayInfo.getParams: amount goes out as payment, roleLevel as
	 * player_level and vipLevel as vip. product_id and product_identity are both filled from
	 * getProductId. extra is not sent.
	 */
	public HashMap<String, String> getPayParams(FYGPayInfo payInfo) {
		HashMap<String, String> params = baseParams();
		params.put("product_id", FYStringUtils.clearNull(payInfo.getProductId())); // 商品ID
		params.put("product_name", FYStringUtils.clearNull(payInfo.getProductName())); // 商品名称
		params.put("sid", FYStringUtils.clearNull(payInfo.getServerId())); // 服务器id
		params.put("pid", payInfo.getRoleId() + "_s" + payInfo.getServerId()); // 游戏角色id
		params.put("pname", FYStringUtils.clearNull(payInfo.getRoleName())); // 游戏角色名
		params.put("uid", FYStringUtils.clearNull(payInfo.getUserId())); // 用户id
		params.put("username", FYStringUtils.clearNull(payInfo.getUsername())); // 用户名
		params.put("platform", FYStringUtils.clearNull(payInfo.getPlatform())); // 计费方式
		params.put("player_level", FYStringUtils.clearNull(payInfo.getRoleLevel())); // 玩家等级
		params.put("payment", FYStringUtils.clearNull(payInfo.getAmount())); // 充值金额
		params.put("get_gold", FYStringUtils.clearNull(payInfo.getGetGold())); // 增加游戏币
		params.put("order_id", FYStringUtils.clearNull(payInfo.getOrderId())); // 订单号
		params.put("vip", FYStringUtils.clearNull(payInfo.getVipLevel())); // VIP等级
		params.put("sandbox", FYStringUtils.clearNull(payInfo.getSandbox())); // 是否沙盒 1：沙盒 0：正式支付
		params.put("iap_type", FYStringUtils.clearNull(payInfo.getIapType()));// 内购类型
		params.put("coin_type", FYStringUtils.clearNull(payInfo.getCoinType())); // 币种类型
		params.put("publish_company", FYStringUtils.clearNull(payInfo.getPublishCompany()));// 游戏发布商
		params.put("product_identity", FYStringUtils.clearNull(payInfo.getProductId()));
		return params;
	}

	/**
	 * Sends the event name and one key/value pair, together with the server, user and composite
	 * role keys.
	 */
	public HashMap<String, String> getEventParams(FYGEventInfo eventInfo) {
		HashMap<String, String> params = baseParams();
		params.put("event", FYStringUtils.clearNull(eventInfo.getEvent())); // 事件名
		params.put("key", FYStringUtils.clearNull(eventInfo.getKey())); // 事件Key值
		params.put("value", FYStringUtils.clearNull(eventInfo.getValue())); // 事件Value值
		params.put("sid", FYStringUtils.clearNull(eventInfo.getServerId())); // 服务器id
		params.put("uid", FYStringUtils.clearNull(eventInfo.getUserId())); // 用户id
		params.put("pid", eventInfo.getRoleId() + "_s" + eventInfo.getServerId()); // 游戏角色id
		return params;
	}

	/**
	 * open_type and overtime go in exactly as the bean returns them, with no clearNull step. mac
	 * and idfa repeat the device lookups from getActivityParams.
	 */
	public HashMap<String, String> getOpenParams(FYGOpenInfo openInfo) {
		HashMap<String, String> params = baseParams();
		params.put("open_type", openInfo.getOpenType()); // 启动类型
		params.put("overtime", openInfo.getOvertime());
		params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress())); // 网卡mac地址
		params.put("idfa", FYStringUtils.clearNull(FYDeviceInfo.getAndroidID())); // Android ID
		return params;
	}

	/**
	 * Adds only sid, pid and uid to the base set.
	 */
	public HashMap<String, String> getEnterGameParams(FYGEnterGameInfo enterGameInfo) {
		HashMap<String, String> params = baseParams();
		params.put("sid", FYStringUtils.clearNull(enterGameInfo.getServerId())); // 服务器id
		params.put("pid", enterGameInfo.getRoleId() + "_s" + enterGameInfo.getServerId()); // 游戏角色id
		params.put("uid", FYStringUtils.clearNull(enterGameInfo.getUserId())); // 用户id
		return params;
	}

}

/*
 * Builds and sends the platform's account requests: config fetch, login and registration, visitor
 * play and visitor binding, Google and Facebook login, bind and unbind, security questions,
 * real-name data, nickname, passwords and email codes. A single lazily created instance owns one
 * FYVolley object that all requests share. A request follows one path. It starts from the common
 * fields made by baseParam(), adds its own fields, signs the map with the app key from
 * FYPlateConfig, stores the result under "sign", sets the HTTP method and passes the URL, map and
 * the caller's callback to request. Most URLs are FYPDebugConfig's baseLoginUrl() with an endpoint
 * path appended, while the config call uses baseConfigUrl(). Most calls that act on the signed-in
 * account read the token stored in FYLoginUserInfo rather than taking it as an argument.
 */
package com.brivania.platform.http;

import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.api.IAPI;
import com.brivania.platform.bean.FYForgetQSecurity;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.urlmanager.FYPDebugConfig;
import com.brivania.platform.util.FYPStringUtils;
import com.brivania.platform.util.FYPlatformSignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callers reach the class through getInstance(). The private constructor stops other code from
 * creating instances, so every request goes through the one FYVolley held below.
 */
public class FYPHttpUtil implements IAPI {
    /**
     * Set on the first getInstance() call and returned unchanged after that.
     */
    private static FYPHttpUtil instance;
    /**
     * The HTTP method set on this object carries over from one call to the next. For that reason
     * each request method sets GET or POST itself just before sending.
     */
    private FYVolley volley;
    /**
     * Holds the device id sent with the latest request, possibly hashed. It is rewritten by each
     * baseParam() call.
     */
    private String deviceId = "";

    private FYPHttpUtil() {
        // Starts as POST, but apiConfig, userMe and userForgetQueryQuestion switch it to GET and
        // leave it there.
        volley = new FYVolley(FYVolley.POST);
    }

    public static FYPHttpUtil getInstance() {
        // Creates the instance on first use. Later calls return the same object.
        if (instance == null) {
            instance = new FYPHttpUtil();
        }
        return instance;
    }

    @Override
    public void apiConfig(FYVolley.FYVolleyResponse response) {
        // Here GET is set before the parameters are built rather than after, as the other methods
        // do. This order is harmless because baseParam() does not touch volley.
        volley.setHttpMethod(FYVolley.GET);
        Map map = baseParam();
        // The sign covers the map as it stands at this point, before "sign" is added, so the sign
        // value does not cover itself. Any field put after this call would go out unsigned, and
        // every request method below keeps this order.
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        // The config request goes to baseConfigUrl(), not to the login base URL used by the
        // account calls.
        volley.request(FYPDebugConfig.getInstance().baseConfigUrl(), map, response);
    }

    @Override
    public void userLogin(String username, String password, FYVolley.FYVolleyResponse response) {
        // The endpoint path is appended to baseLoginUrl() exactly as written, with no separator
        // added, so the joined URL depends on what baseLoginUrl() returns.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/login/";

        // Username and password are added as given, next to the common fields, and both are
        // covered by the sign.
        Map map = baseParam();
        map.put("username", username);
        map.put("password", password);

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        // Set right before the request, because the shared volley may still be on GET from
        // apiConfig, userMe or userForgetQueryQuestion.
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);

    }

    @Override
    public void userAccountConfirm(String username, FYVolley.FYVolleyResponse response) {
        // Sends only the username with the common fields and no token.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/account/confirm/";
        Map map = baseParam();
        map.put("username", username);
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userRegister(String username, String password, String text_vcode, String verified_token_id, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/register/";

        Map map = baseParam();
        map.put("username", username);
        map.put("password", password);
        map.put("text_vcode", text_vcode);
        // The fixed code type tells the server which kind of code text_vcode is.
        // vistorAccountRegister sends "register_email_visitor" instead.
        map.put("text_vcode_type", "register_email");
        map.put("verified_token_id", verified_token_id);

        // uid goes in as an empty string before signing, so the empty value is part of the signed
        // fields.
        map.put("uid", "");
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);

    }

    @Override
    public void userLoginFast(String username, String token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/login/fast/";

        Map map = baseParam();
        // Uses the token passed by the caller, not the one stored in FYLoginUserInfo.
        map.put("token", token);
        map.put("username", username);

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void vistorPlay(FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/visitor/play/";

        // Visitor play sends nothing but the common fields and the sign.
        Map map = baseParam();

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void vistorAccountRegister(String username, String password, String text_vcode, String verified_token_id, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/visitor/account/register/";
        Map vistorAccountRegisterMap = baseParam();
        vistorAccountRegisterMap.put("username", username);
        vistorAccountRegisterMap.put("password", password);
        vistorAccountRegisterMap.put("text_vcode", text_vcode);
        vistorAccountRegisterMap.put("text_vcode_type", "register_email_visitor");
        // Reads whatever token FYLoginUserInfo holds at call time and sends it with the new
        // account data.
        vistorAccountRegisterMap.put("token", FYLoginUserInfo.getInstence().getToken());
        vistorAccountRegisterMap.put("verified_token_id", verified_token_id);


        // Signed with FYSignUtils.sign rather than FYPlatformSignUtil.platformSign.
        // vistorAccountBind, googleLogin and FBLogin use FYSignUtils.sign too.
        String sign = FYSignUtils.sign(vistorAccountRegisterMap, FYPlateConfig.getInstance().getAppKey());
        vistorAccountRegisterMap.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, vistorAccountRegisterMap, response);
    }

    @Override
    public void vistorAccountBind(String username, String password, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/visitor/account/bind/";
        Map vistorAccountBindMap = baseParam();
        vistorAccountBindMap.put("username", username);
        vistorAccountBindMap.put("password", password);


        // The stored token is sent with the username and password and is covered by the sign.
        vistorAccountBindMap.put("token", FYLoginUserInfo.getInstence().getToken());

        String sign = FYSignUtils.sign(vistorAccountBindMap, FYPlateConfig.getInstance().getAppKey());
        vistorAccountBindMap.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, vistorAccountBindMap, response);
    }

    @Override
    public void vistorFBBind(String access_token, String token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/facebook/visitor/bind/";

        Map map = baseParam();
        // The Facebook access token goes under "access_token", while the Google calls send theirs
        // under "code".
        map.put("access_token", access_token);
        // The token sent here is the one stored in FYLoginUserInfo.
        map.put("token", FYLoginUserInfo.getInstence().getToken());


        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void vistorGoogleBind(String access_token, String token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/google/visitor/bind/";

        Map map = baseParam();
        // The access_token argument is sent under the key "code", the same key googleLogin,
        // googleBind and googleUnbind use.
        map.put("code", access_token);
        map.put("token", FYLoginUserInfo.getInstence().getToken());


        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void googleLogin(String code, FYVolley.FYVolleyResponse response) {

        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/google/login/";

        Map map = baseParam();
        map.put("code", code);
        // No token is sent: the Google code and the common fields make up the whole request.
        String sign = FYSignUtils.sign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void googleUnbind(String code, FYVolley.FYVolleyResponse response) {

        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/google/unbind/";

        Map map = baseParam();
        map.put("code", code);
        // "type" = "unbind" is the only field that sets this request apart from googleBind's.
        // FBUnbind adds the same field.
        map.put("type", "unbind");
        map.put("token", FYLoginUserInfo.getInstence().getToken());
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void googleBind(String code, FYVolley.FYVolleyResponse response) {

        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/google/bind/";

        Map map = baseParam();
        map.put("code", code);
        map.put("token", FYLoginUserInfo.getInstence().getToken());

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void FBLogin(String access_token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/facebook/login/";

        Map map = baseParam();
        map.put("access_token", access_token);
        // Like googleLogin, this sends no token and is signed with FYSignUtils.sign.
        String sign = FYSignUtils.sign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void FBBind(String access_token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/facebook/bind/";

        Map map = baseParam();
        map.put("access_token", access_token);
        // Binding needs the stored token. FBUnbind sends the same fields plus "type".
        map.put("token", FYLoginUserInfo.getInstence().getToken());

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void FBUnbind(String access_token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/facebook/unbind/";

        Map map = baseParam();
        map.put("access_token", access_token);
        // Same "type" marker as googleUnbind, added before signing so it is covered by the sign.
        map.put("type", "unbind");
        map.put("token", FYLoginUserInfo.getInstence().getToken());
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userSecurityQuestionStore(String username, String data, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/security/question/store/";
        Map map = baseParam();
        map.put("username", username);
        // Here the data is sent as a String. userForgetQuestion sends a JSONObject under the same
        // key.
        map.put("json_data", data);
        map.put("token", FYLoginUserInfo.getInstence().getToken());

        // Changing already bound questions needs the token from the previous verification
        if ("1".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))) {
            // Used only when getSecurity_question_bind() reads as "1". The id is the one held by
            // FYForgetQSecurity at call time.
            map.put("verified_token_id", FYForgetQSecurity.getInstence().getSecurityVerId());
        } else {
            // Any other value takes this branch, including a null object, which String.valueOf
            // turns into "null". The key is present in both branches, once as an empty string.
            map.put("verified_token_id", "");
        }

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    /**
     * 实名认证: the real name and the ID number of the logged-in user (not in IAPI; security questions
     * are stored by userSecurityQuestionStore).
     */
    public void userRealNameAuth(String realname, String no, FYVolley.FYVolleyResponse response) {
        // Sends the stored token. The ID number goes under "identity_no".
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/identity/auth/";
        Map map = baseParam();
        map.put("realname", realname);
        map.put("identity_no", no);
        map.put("token", FYLoginUserInfo.getInstence().getToken());
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userNicknameStore(String nickname, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/nickname/store/";
        Map map = baseParam();
        // The nickname is sent as given, with the stored token.
        map.put("nickname", nickname);
        map.put("token", FYLoginUserInfo.getInstence().getToken());
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userPasswordReset(String password, String new_password, String new_password_confirmation, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/password/reset/";

        Map map = baseParam();
        // Sends the current password and the new one twice. This code passes both new values on as
        // given and does not compare them.
        map.put("password", password);
        map.put("new_password", new_password);
        map.put("new_password_confirmation", new_password_confirmation);
        map.put("token", FYLoginUserInfo.getInstence().getToken());
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userMobileConfirm(String email, FYVolley.FYVolleyResponse response) {
        // The argument is sent under "email". No token is sent.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/email/confirm/";

        Map map = baseParam();
        map.put("email", email);
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userMobileBind(String mobile, String text_vcode, boolean isRebind, String verified_token_id, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/email/bind/";

        Map map = baseParam();
        map.put("email", mobile);
        // isRebind picks the code type: true sends "rebind_email", false sends "bind_email".
        map.put("text_vcode_type", isRebind ? "rebind_email" : "bind_email");
        map.put("text_vcode", text_vcode);
        map.put("verified_token_id", verified_token_id);
        map.put("token", FYLoginUserInfo.getInstence().getToken());
        // The username comes from FYLoginUserInfo rather than from the arguments, next to the
        // stored token.
        map.put("username", FYLoginUserInfo.getInstence().getUsername());
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userForgetpwdConfirm(String username, FYVolley.FYVolleyResponse response) {
        // Sends only the username and no token.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/forgetpwd/confirm/";

        Map map = baseParam();
        map.put("username", username);
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userLogout(String token, FYVolley.FYVolleyResponse response) {

    }

    @Override
    public void apiCommonSendTextVcode(String type, String mobile, String username, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/common/send_text_vcode/";

        Map map = baseParam();

        // type is passed through unchanged as text_vcode_type, so the caller picks the code type.
        // Other methods here set fixed values instead.
        map.put("text_vcode_type", type);
        // The mobile argument goes under "sender". apiCommonVerifyTextVcode uses the same key for
        // its email argument.
        map.put("sender", mobile);
        map.put("username", username);

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void apiCommonVerifyTextVcode(String type, String uid, String eamil, String username, String text_vcode, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/common/verify_text_vcode/";

        Map map = baseParam();

        map.put("text_vcode_type", type);
        map.put("sender", eamil);
        map.put("username", username);
        // uid is sent here, while the send call has no uid field.
        map.put("uid", uid);
        map.put("text_vcode", text_vcode);

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userMe(String token, FYVolley.FYVolleyResponse response) {
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/me/";

        Map map = baseParam();
        // Uses the token passed by the caller rather than the stored one.
        map.put("token", token);

        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        // userMe uses GET, unlike the account changes, which use POST.
        volley.setHttpMethod(FYVolley.GET);
        volley.request(url, map, response);
    }

    @Override
    public void userPasswordForget(String username, String mobile, String password, String password_confirmation, String text_vcode, String verified_token_id, FYVolley.FYVolleyResponse response) {

        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/user/password/forget/";

        Map map = baseParam();
        map.put("username", username);
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("password_confirmation", password_confirmation);
        // "-1" marks a reset verified through security questions instead of a code
        if (text_vcode.equals("-1")) {
            // text_vcode must not be null, since equals is called on it. Example: "-1" selects
            // "securityqueue_forgot_password", while a value such as "123456" selects
            // "forgot_password".
            map.put("text_vcode_type", "securityqueue_forgot_password");
        } else {
            map.put("text_vcode_type", "forgot_password");
        }
        // text_vcode is sent in both branches, so the "-1" marker itself reaches the server as
        // well.
        map.put("text_vcode", text_vcode);
        map.put("verified_token_id", verified_token_id);
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userForgetQuestion(String username, JSONObject data, FYVolley.FYVolleyResponse response) {
        // Same endpoint as userSecurityQuestionStore, but json_data is a JSONObject here and no
        // token or verified_token_id is sent.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/security/question/store/";
        // Only the username and data go with the common fields, so no login state is read.
        Map map = baseParam();
        map.put("username", username);
        map.put("json_data", data);
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    @Override
    public void userForgetQueryQuestion(String username, FYVolley.FYVolleyResponse response) {
        // Looks up by username alone, with no token.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/security/question/two/";
        Map map = baseParam();
        map.put("username", username);
        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());
        map.put("sign", sign);
        // The question lookup uses GET, like userMe and apiConfig.
        volley.setHttpMethod(FYVolley.GET);
        volley.request(url, map, response);
    }

    @Override
    public void userVerifyQuestion(String username, String type, String jsonData, FYVolley.FYVolleyResponse response) {

        // type and jsonData are passed through as given, next to the username.
        String url = FYPDebugConfig.getInstance().baseLoginUrl() + "api/security/question/verify/";

        Map map = baseParam();

        map.put("username", username);
        map.put("json_data", jsonData);
        map.put("type", type);


        String sign = FYPlatformSignUtil.platformSign(map, FYPlateConfig.getInstance().getAppKey());

        map.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, map, response);
    }

    /**
     * Each call builds a new HashMap, so fields added for one request never reach the next one.
     */
    public Map baseParam() {
        Map baseMap = new HashMap();
        // Fetched again on every call, so the latest value from FYPlateConfig is used.
        deviceId = FYPlateConfig.getInstance().getDeviceId();
        // Device ids longer than 32 characters are sent as their MD5 hash
        if (deviceId.length() > 32) {
            // Example: a 40-character id is replaced by FYMD5Utils.md5 of it. An id of 32
            // characters or fewer, including an empty one, is sent unchanged.
            deviceId = FYMD5Utils.md5(deviceId);
        }
        // The app id, channel ids and platform are read from FYPlateConfig on every call rather
        // than cached.
        baseMap.put("app_id", FYPlateConfig.getInstance().getAppId());
        baseMap.put("channel_id", FYPlateConfig.getInstance().getChannelId());
        baseMap.put("device_id", deviceId);
        baseMap.put("sub_channel_id", FYPlateConfig.getInstance().getSubChannelId());
        // "os" and "from_channel" are fixed strings. The language comes from
        // FYPStringUtils.getLocalLanguage().
        baseMap.put("os", "android");
        baseMap.put("from_channel", "1");
        baseMap.put("platform", FYPlateConfig.getInstance().getPlatform());
        baseMap.put("language", FYPStringUtils.getLocalLanguage());
        return baseMap;
    }


}

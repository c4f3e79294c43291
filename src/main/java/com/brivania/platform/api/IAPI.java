/*
 * Contract for the account server calls: verification codes, registration, password login and
 * recovery, security questions, visitor play and binding, and Google and Facebook login, bind and
 * unbind. Every method returns void and hands its outcome to the FYVolley.FYVolleyResponse passed
 * last, so callers must act in that callback, not on return. apiConfig takes only the callback.
 */
package com.brivania.platform.api;

import com.brivania.core.volley.FYVolley;

import org.json.JSONObject;

public interface IAPI {
    /**
     * Several constants share one value: REGISTER_MOBILE and REGISTER_EMAIL are both
     * register_email, BIND_MOBILE equals BIND_EMAIL, and UNBIND_MOBILE equals UNBIND_EMAIL, so a
     * comparison against one of a pair also matches the other.
     */
    String REGISTER_MOBILE_VISITOR = "register_mobile_visitor";
    String REGISTER_MOBILE = "register_email";
    String REGISTER_EMAIL_VISITOR = "register_email_visitor";
    String REGISTER_EMAIL = "register_email";
    String QUERY_QUESTION = "query_question";
    String FORGOT_PASSWORD = "forgot_password";
    String FORGOT_MOBILE = "forgot_mobile";
    String FORGOT_EMAIL = "forgot_email";
    String BIND_MOBILE = "bind_email";
    String REBIND_MOBILE = "rebind_email";
    String UNBIND_MOBILE = "unbind_email";
    String BACK_MOBILE = "back_email";
    String BackUnMOBILE = "back_un_moblie";
    String SQ_EMAIL = "securityqueue_forgot_password";
    String BIND_EMAIL = "bind_email";
    String UNBIND_EMAIL = "unbind_email";
    String BACK_Q_Ver = "back_q_ver";

    void apiConfig(FYVolley.FYVolleyResponse volleyResponse);

    /**
     * The send and verify calls take the same sendType, mobile_or_email and username, and verify
     * adds uid and the entered code, so the values given to a send can be passed again to its
     * matching verify.
     */
    void apiCommonSendTextVcode(String sendType, String mobile_or_email, String username, FYVolley.FYVolleyResponse fyVolleyResponse);//获取手机短信验证码

    void apiCommonVerifyTextVcode(String sendType, String uid, String mobile_or_email, String username,String code, FYVolley.FYVolleyResponse fyVolleyResponse); //验证手机短信验证码

    /**
     * userRegister, userPasswordForget, vistorAccountRegister and userMobileBind each take both a
     * code and a verifyToken, while the password-only calls userLogin and vistorAccountBind take
     * neither.
     */
    void userRegister(String username, String password, String code, String verifyToken, FYVolley.FYVolleyResponse fyVolleyResponse);//注册

    void userLogin(String username, String password, FYVolley.FYVolleyResponse fyVolleyResponse); //登录

    void userLoginFast(String username, String token, FYVolley.FYVolleyResponse fyVolleyResponse); //快速登录

    /**
     * Takes nothing but the callback, so a visitor session starts without any user input.
     */
    void vistorPlay(FYVolley.FYVolleyResponse fyVolleyResponse); //试玩

    void userLogout(String token, FYVolley.FYVolleyResponse fyVolleyResponse);//登出

    void userMe(String token, FYVolley.FYVolleyResponse fyVolleyResponse);//获取个人信息

    void userNicknameStore(String nickname, FYVolley.FYVolleyResponse fyVolleyResponse);//绑定昵称

    /**
     * userAccountConfirm looks up by username and userMobileConfirm by mobile; both report only
     * through the callback.
     */
    void userAccountConfirm(String username, FYVolley.FYVolleyResponse fyVolleyResponse);//查询账户

    void userMobileConfirm(String mobile, FYVolley.FYVolleyResponse fyVolleyResponse);//查询账户

    void userForgetpwdConfirm(String username,FYVolley.FYVolleyResponse fyVolleyResponse);//忘记密码

    void userForgetQueryQuestion(String username,FYVolley.FYVolleyResponse fyVolleyResponse);//忘记密码

    /**
     * The answers go as one JSONObject, not as JSON text with a type as in
     * userVerifyQuestion.
     */
    void userForgetQuestion(String username,JSONObject answerDictionary,FYVolley.FYVolleyResponse fyVolleyResponse);//忘记密码

    /**
     * type and jsonData go as separate strings here, while userSecurityQuestionStore takes
     * jsonData with no type.
     */
    void userVerifyQuestion(String username, String type, String jsonData, FYVolley.FYVolleyResponse fyVolleyResponse);//验证密保问题

    void userPasswordForget(String username, String mobile, String password, String rePassword, String code, String verifyToken, FYVolley.FYVolleyResponse fyVolleyResponse);//忘记密码

    /**
     * One method covers both first binding and rebinding; the rebind flag tells the two apart, and
     * mobile_or_email carries the address to bind.
     */
    void userMobileBind(String mobile_or_email, String code, boolean rebind, String verifyToken, FYVolley.FYVolleyResponse fyVolleyResponse);//绑定手机

    /**
     * No token or username is passed here, unlike userLogout and userMe, which take the token
     * explicitly.
     */
    void userPasswordReset(String oldPassword, String newPassword, String renewPassword, FYVolley.FYVolleyResponse fyVolleyResponse);//重置密码

    void userSecurityQuestionStore(String username, String jsonData, FYVolley.FYVolleyResponse fyVolleyResponse);//设置密保问题


    void vistorAccountRegister(String username, String password, String code, String verifyToken, FYVolley.FYVolleyResponse fyVolleyResponse);//游客绑定账户

    void vistorAccountBind(String username, String password, FYVolley.FYVolleyResponse fyVolleyResponse);

    /**
     * The visitor bind calls take the provider's token and the login token, though the implementation
     * reads the login token itself. googleBind and FBBind take the provider's token alone.
     */
    void vistorFBBind(String access_token, String token, FYVolley.FYVolleyResponse fyVolleyResponse);
    void vistorGoogleBind(String access_token, String token, FYVolley.FYVolleyResponse fyVolleyResponse);

    /**
     * Login and unbind for Google and Facebook likewise take only the provider's access_token
     * besides the callback.
     */
    void googleLogin(String access_token, FYVolley.FYVolleyResponse fyVolleyResponse);//登录
    void googleUnbind(String access_token, FYVolley.FYVolleyResponse fyVolleyResponse);//解绑
    void googleBind(String access_token, FYVolley.FYVolleyResponse fyVolleyResponse);//绑定

    void FBLogin(String access_token, FYVolley.FYVolleyResponse fyVolleyResponse);//登录
    void FBBind(String access_token, FYVolley.FYVolleyResponse fyVolleyResponse);//绑定
    void FBUnbind(String access_token, FYVolley.FYVolleyResponse fyVolleyResponse);//解绑
}

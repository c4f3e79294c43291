/*
 * Drives the account-center screen. initView binds views by resource name, and initData asks the
 * presenter for user data, wires the click listeners and starts the avatar download. The presenter
 * fills the FYUserCenterInfo singleton and then calls onUserInfo, which reads that singleton to
 * set texts, colors, icons and visibility. Clicks on the edit entries post string events to MsgBus
 * rather than opening screens here, while switch-account and back finish the host activity. Each
 * time the fragment becomes visible again it refetches, so changes made on other screens show up.
 */
package com.brivania.platform.userCenter.mineCenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.bean.FYUserInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.roundview.RoundImageView;

public class MineCenterFragment extends PlatFragment<MineCenterContract.Presenter> implements MineCenterContract.View,
        View.OnClickListener {

    private TextView         mTvUsername;             // 当前用户
    private TextView         mTvSwitchAccount;        // 切换账号
    private TextView         mTvNickname;             // 昵称
    private TextView         mTvBindPhoneState;       // 绑定邮箱显示状态
    private LinearLayout     mLLUpdateNickname;       // 修改昵称入口
    private LinearLayout     mLLUpdatePassword;       // 修改密码入口
    private RelativeLayout   mRLUpdatePassword;       // 修改密码区域
    private LinearLayout     mLLBindPhone, mLLVerified, mLLThirdPart;     // 绑定邮箱入口, 安全问题, 第三方绑定入口
    private TextView         mTvVerifiedIDState;      // 安全问题显示状态
    private ImageView        mIvGoogleThirdEnable, mIvFacebookThirdEnable;       // Google、Facebook 绑定状态标识
    /**
     * Avatar view, filled asynchronously by setLogoImage.
     */
    private RoundImageView fylogo;
    /**
     * Back button; its click finishes the host activity.
     */
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        // The layout is resolved by name at runtime through FYResUtils rather than a compiled R
        // constant, so the name must match the layout resource.
        return FYResUtils.getLayoutId("fy_mine_center");
    }

    @Override
    public MineCenterContract.Presenter bindPresenter() {
        return new MineCenterPresenter();
    }

    @Override
    public void initView(View root) {
        // Logs the timestamp at which view binding starts.
        FYLog.d(System.currentTimeMillis());
        // Every view ID here is looked up by string name, so renaming an ID in the layout requires
        // changing the matching string here and in onClick.
        mTvUsername = root.findViewById(FYResUtils.getId("tv_username"));
        fylogo=root.findViewById(FYResUtils.getId("fyuserlogo"));
        mTvSwitchAccount = root.findViewById(FYResUtils.getId("tv_switch_account"));
        mTvNickname = root.findViewById(FYResUtils.getId("tv_nickname"));      // 昵称
        mTvBindPhoneState = root.findViewById(FYResUtils.getId("tv_bind_phone_state"));        // 邮箱显示状态
        mLLUpdateNickname = root.findViewById(FYResUtils.getId("ll_update_nickname"));     // 修改昵称入口
        mRLUpdatePassword = root.findViewById(FYResUtils.getId("rl_update_password"));   // 修改密码区域
        mLLUpdatePassword = root.findViewById(FYResUtils.getId("ll_update_password"));     // 修改密码入口
        mLLBindPhone = root.findViewById(FYResUtils.getId("ll_bind_phone"));               // 绑定邮箱入口
        mLLVerified = root.findViewById(FYResUtils.getId("ll_verified"));                  // 绑定安全问题入口
        mLLThirdPart = root.findViewById(FYResUtils.getId("ll_third_part"));               // 第三方绑定入口
        mIvGoogleThirdEnable = root.findViewById(FYResUtils.getId("iv_qq_third_enable"));         // Google绑定状态显示
        mIvFacebookThirdEnable = root.findViewById(FYResUtils.getId("iv_wechat_third_enable")); // Facebook绑定状态显示
        mTvVerifiedIDState = root.findViewById(FYResUtils.getId("tv_verified_state"));         // 安全问题显示状态

        iv_back = root.findViewById(FYResUtils.getId("iv_back"));
    }

    @Override
    public void initData() {
        // The request is asynchronous, and its result arrives later in onUserInfo, so the views
        // bound in initView must already exist when this runs.
        mPresenter.getUserinfo();

        mTvSwitchAccount.setOnClickListener(this);
        mLLUpdateNickname.setOnClickListener(this);
        mLLUpdatePassword.setOnClickListener(this);
        mLLBindPhone.setOnClickListener(this);
        mLLVerified.setOnClickListener(this);
        mLLThirdPart.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The avatar load does not wait for the user-info request, because it takes its URL from
        // FYLoginUserInfo instead.
        setLogoImage();
    }

    @Override
    public void onClick(View view) {
        // IDs are resolved by name at runtime and are not compile-time constants, so dispatch is
        // an if/else chain rather than a switch. Only views given this listener in initData send
        // clicks here.
        int viewID = view.getId();
        if (viewID == FYResUtils.getId("tv_username")) { // 当前用户，不处理
            
        } else if (viewID == FYResUtils.getId("tv_switch_account")) { // 切换账号
            // Finishes the current activity, then starts the switch-login flow.
            getActivity().finish();
            Navigater.doSWLogin();
        } else if (viewID == FYResUtils.getId("zoom_info")) { // 玩家公告
            Navigater.doWebNoTitle(APIConfig.getInstance().getAnnounce_uri());
        } else if (viewID == FYResUtils.getId("zoom_announce")) { // 活动公告
            Navigater.doWebNoTitle(APIConfig.getInstance().getWelfare_uri());
        } else if (viewID == FYResUtils.getId("ll_update_nickname")) { // 修改昵称
            // Posts an event with an empty payload and a tag string, and whichever MsgBus
            // subscriber handles that tag performs the navigation. The four branches below follow
            // the same pattern.
            MsgBus.get().post("", "to_update_nickname");
        } else if (viewID == FYResUtils.getId("ll_update_password")) { // 修改密码
            MsgBus.get().post("", "to_update_password");
        } else if (viewID == FYResUtils.getId("ll_bind_phone")) { // 绑定邮箱
            MsgBus.get().post("", "to_bind_phone");
        } else if (viewID == FYResUtils.getId("ll_verified")) { // 安全问题
            MsgBus.get().post("", "to_verified_id");
        } else if (viewID == FYResUtils.getId("ll_third_part")) { // 第三方绑定
            MsgBus.get().post("", "to_third_part");
        } else if (viewID == FYResUtils.getId("iv_back")) { // 返回
            getActivity().finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only on the hidden-to-visible transition, so a nickname or binding changed
        // elsewhere appears on return.
        if (!hidden){
            mPresenter.getUserinfo();
        }
    }

    @Override
    public void onUserInfo(FYUserInfo userInfo) {
        // Reads the singleton the presenter just filled; the userInfo parameter is not used.
        mTvNickname.setText(FYUserCenterInfo.getInstance().getNickname());
        mTvUsername.setText(FYUserCenterInfo.getInstance().getUsername());
        // 修改密码区域始终隐藏
        FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getShow_modify_pwd()));
        // The password area is hidden on every call, whatever show_modify_pwd holds.
        mRLUpdatePassword.setVisibility(View.GONE);

        // The Google icon is shown only when the config value is "1". It uses the "google"
        // drawable when FYStringUtils.isEnable accepts the bind flag as text, otherwise
        // "googlegray".
        if ("1".equals(APIConfig.getInstance().getGoogle_login())) {
            mIvGoogleThirdEnable.setImageResource(
                    FYResUtils.getDrawableId(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getGoogle_bind())) ? "google" : "googlegray"));
        } else {
            mIvGoogleThirdEnable.setVisibility(View.GONE);
        }

        // The whole third-party row is hidden only when both login flags are "0". For example,
        // Google "1" with Facebook "0" keeps the row but hides just the Facebook icon in the
        // branch below.
        if ("0".equals(APIConfig.getApiConfig().getGoogle_login()) && "0".equals(APIConfig.getApiConfig().getFacebook_login())) {
            mLLThirdPart.setVisibility(View.GONE);
        }

        // Same rule as Google: the icon is shown only when the config value is "1", in color when
        // bound and gray otherwise.
        if ("1".equals(APIConfig.getInstance().getFacebook_login())) {
            mIvFacebookThirdEnable.setImageResource(
                    FYResUtils.getDrawableId(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getFacebook_bind())) ? "facebook" : "facebookgray"));
        } else {
            mIvFacebookThirdEnable.setVisibility(View.GONE);
        }

        // An empty email shows the unbound text in red, and any non-empty email shows the bound
        // text in gray.
        if (FYStringUtils.isEmpty(FYUserCenterInfo.getInstance().getEmail())) {
            mTvBindPhoneState.setText(ResUtils.getStringRes(FYResUtils.getStringId("emailunbingding")));
            mTvBindPhoneState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
        } else {
            mTvBindPhoneState.setText(ResUtils.getStringRes(FYResUtils.getStringId("emailbingding")));
            mTvBindPhoneState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_gray")));
        }

        // The flag is compared as text, so only 1 means set. For example, 0, or a value the
        // presenter stored as 0 because the key was missing, shows "not set" in red.
        if ("1".equals(String.valueOf(FYUserCenterInfo.getInstance().getSecurity_question_bind()))) {
            mTvVerifiedIDState.setText(ResUtils.getStringRes(FYResUtils.getStringId("questionset")));
            mTvVerifiedIDState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_gray")));
        } else {
            mTvVerifiedIDState.setText(ResUtils.getStringRes(FYResUtils.getStringId("questionnotset")));
            mTvVerifiedIDState.setTextColor(ResUtils.getColorRes(FYResUtils.getColorId("color_red")));
        }
    }

    /**
     * Loads the avatar URL from FYLoginUserInfo into fylogo. A failed load leaves the view's
     * existing image in place. Each call builds a new request queue, stopped once the request
     * ends.
     */
    private void setLogoImage() {
        // 加载用户头像
        final RequestQueue queue = Volley.newRequestQueue(FYAPP.getInstance().getApplication());
        // The decoded bitmap is capped at 600×600, stretched with FIT_XY, and stored as RGB_565 at
        // 2 bytes per pixel with no alpha, so a full-size avatar takes 600×600×2 = 720,000 bytes.
        ImageRequest request = new ImageRequest(FYLoginUserInfo.getInstence().getAvatar(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // The one-shot queue is stopped before the bitmap is applied, because
                        // nothing else is ever added to it.
                        queue.stop();
                        fylogo.setImageBitmap(bitmap);
                    }
                }, 600, 600, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                queue.stop();
            }
        });
        queue.add(request);
    }

}

/*
 * Shows Facebook and Google binding switches whose checked state and icon colour follow the bind
 * flags cached in FYUserCenterInfo. Turning a switch on asks Navigater to start binding; turning
 * it off either starts unbinding or, when unbinding is not allowed, shows a tip dialog and puts
 * the switch back. Bind and unbind outcomes arrive later as MsgBus messages on the main thread.
 * Each handler sets the switch and icon from the result and asks the presenter to reload user
 * info. The fragment registers with MsgBus in initView and unregisters in onDestroyView, so
 * results stop reaching a destroyed view.
 */
package com.brivania.platform.userCenter.bindThirdPart;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.userCenter.bindThirdPart.dialog.ThirdBindTipDialog;
import com.brivania.platform.util.ResUtils;
import com.brivania.platform.widget.SwitchButton;

/**
 * 绑定第三方
 */

public class BindThirdPartFragment extends PlatFragment<BindThirdPartContract.Presenter> implements BindThirdPartContract.View, View.OnClickListener {

    /**
     * Code changes these switches only through the NoEvent setters, which leaves the check
     * listeners for changes made by the user.
     */
    private SwitchButton mSBFaceBook;
    private SwitchButton mSBGoogle;
    private ImageView ivFacebook;
    private ImageView iv_back;
    private RelativeLayout rl_bind_google;
    private RelativeLayout rl_bind_facebook;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_third_part");
    }

    @Override
    public void initView(View view) {
        mSBFaceBook = view.findViewById(FYResUtils.getId("sb_facebook"));
        mSBGoogle = view.findViewById(FYResUtils.getId("sb_google"));
        ivFacebook = view.findViewById(FYResUtils.getId("iv_facebook"));
        iv_back = view.findViewById(FYResUtils.getId("iv_back"));
        rl_bind_google = view.findViewById(FYResUtils.getId("rl_bind_google"));
        rl_bind_facebook = view.findViewById(FYResUtils.getId("rl_bind_facebook"));
        iv_back.setOnClickListener(this);
        mIvGoogle = view.findViewById(FYResUtils.getId("iv_google"));
        // Only a config value of exactly "0" hides the Facebook row; any other value, including
        // null, leaves it visible.
        if("0".equals(APIConfig.getInstance().getFacebook_login())){
            rl_bind_facebook.setVisibility(View.GONE);
        }else{
            rl_bind_facebook.setVisibility(View.VISIBLE);
        }
        // The Google row follows the same rule, using its own config value.
        if( "0".equals(APIConfig.getInstance().getGoogle_login())){
            rl_bind_google.setVisibility(View.GONE);
        }else{
            rl_bind_google.setVisibility(View.VISIBLE);
        }
        // Registering here lets the @OnReceiveMsg result handlers below be delivered; it is paired
        // with the unregister in onDestroyView.
        MsgBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MsgBus.get().unregister(this);
    }

    @Override
    public void initData() {
        // Initial states come from the cached user info and are set before the listeners are
        // attached, so restoring them cannot start a bind or unbind. Each int flag is turned into
        // a string for FYStringUtils.isEnable.
        mSBFaceBook.setCheckedImmediatelyNoEvent(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getFacebook_bind())));
        mSBGoogle.setCheckedImmediatelyNoEvent(FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getGoogle_bind())));
        //判断图标是否是灰色
        mIvGoogle.setImageResource(FYResUtils.getDrawableId(FYStringUtils.isEnable(String
                .valueOf(FYUserCenterInfo.getInstance().getGoogle_bind())) ? "google" : "googlegray"));
        // A bound account gets the coloured drawable and an unbound one the gray drawable; the
        // listeners and result handlers keep this same pairing.
        ivFacebook.setImageResource(FYResUtils.getDrawableId(FYStringUtils.isEnable(String
                .valueOf(FYUserCenterInfo.getInstance().getFacebook_bind())) ? "facebook" : "facebookgray"));
        //绑定选项监听
        mSBFaceBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking starts the Facebook bind and recolours the icon at once; the real
                // outcome is applied later by onFBBindResult.
                if (isChecked) {
                    Navigater.doFBBind();
                } else {
                    //判断账号是否可解绑
                    if (!FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getEnable_unbind_thirdparty()))) {
                        ThirdBindTipDialog dialog = Navigater.getThirdBindDialog(ResUtils.getStringRes(FYResUtils.getStringId("tisi")), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_bindpart")));
                        // Skips show when the returned dialog is already added to a
                        // FragmentManager.
                        if (!dialog.isAdded()) {
                            dialog.show(getFragmentManager(), "tip");
                        }
                        // isChecked is false here, so this restores the checked state. Returning
                        // skips the icon update below, so the coloured icon stays.
                        mSBFaceBook.setCheckedNoEvent(!isChecked);
                        return;
                    } else {
                        Navigater.doFBUnBind();
                    }
                }
                //选中是要显示彩色
                ivFacebook.setImageResource(FYResUtils.getDrawableId(isChecked ? "facebook" : "facebookgray"));
            }
        });

        /**
         * 选项监听
         */

        mSBGoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Follows the same flow as the Facebook listener, using the Google bind and unbind
                // calls.
                if (isChecked) {
                    Navigater.doGoogleBind();
                } else {
                    if (!FYStringUtils.isEnable(String.valueOf(FYUserCenterInfo.getInstance().getEnable_unbind_thirdparty()))) {
                        //假如控制了不能解绑，就进行提示
                        ThirdBindTipDialog dialog = Navigater.getThirdBindDialog(ResUtils.getStringRes(FYResUtils.getStringId("tisi")), ResUtils.getStringRes(FYResUtils.getStringId("hint_vis_bindpart")));
                        if (!dialog.isAdded()) {
                            dialog.show(getFragmentManager(), "tip");
                        }
                        mSBGoogle.setCheckedNoEvent(!isChecked); //取消更改
                        return;
                    } else {
                        Navigater.doGoogleUnbind();
                    }
                }
                // This line is reached only after a bind or an allowed unbind has been started.
                mIvGoogle.setImageResource(FYResUtils.getDrawableId(isChecked ? "google" : "googlegray"));

            }
        });
    }


    @Override
    public BindThirdPartContract.Presenter bindPresenter() {
        return new BindThirdPartPresenter();
    }


    /**
     * 接收谷歌绑定结果 1代表成功 ，0代表失败
     */
    @OnReceiveMsg(tags = @Tag("google_bind_result"), target = ThreadMode.MAIN)
    public void onGoogleBindResult(Integer result) {
        // The cached user info is reloaded so later reads, such as the unbind check, reflect the
        // server. A result of 1 means bound; anything else means unbound.
        mPresenter.getUserinfo();
        mSBGoogle.setCheckedNoEvent(result == 1);
        mIvGoogle.setImageResource(FYResUtils.getDrawableId(result == 1 ? "google" : "googlegray"));

    }

    /**
     * 接收解除绑定结果
     */
    @OnReceiveMsg(tags = @Tag("google_unbind_result"), target = ThreadMode.MAIN)
    public void onGoogleUnbindResult(Integer result) {
        mPresenter.getUserinfo();
        // For an unbind result, 0 keeps the switch on with the coloured icon and 1 turns it off
        // and grays it. Any other value turns the switch off but leaves the icon as it was.
        mSBGoogle.setCheckedNoEvent(result == 0);
        if (result == 0) {
            mIvGoogle.setImageResource(FYResUtils.getDrawableId("google"));
        } else if (result == 1) {
            mIvGoogle.setImageResource(FYResUtils.getDrawableId("googlegray"));
        }
    }

    /**
     * 接收facebook绑定结果
     */
    @OnReceiveMsg(tags = @Tag("fb_bind_result"), target = ThreadMode.MAIN)
    public void onFBBindResult(Integer result) {
        mPresenter.getUserinfo();
        mSBFaceBook.setCheckedNoEvent(result == 1);
        ivFacebook.setImageResource(FYResUtils.getDrawableId(result == 1 ? "facebook" : "facebookgray"));

    }

    /**
     * 接收facebook解除绑定结果
     */
    @OnReceiveMsg(tags = @Tag("fb_unbind_result"), target = ThreadMode.MAIN)
    public void onFBUnbindResult(Integer result) {
        mPresenter.getUserinfo();
        // Unlike the Google handler, any result other than 0 grays the icon here.
        mSBFaceBook.setCheckedNoEvent(result == 0);
        ivFacebook.setImageResource(FYResUtils.getDrawableId(result == 0 ? "facebook" : "facebookgray"));
    }

    @Override
    public void onClick(View v) {
        // The back button only posts an empty "to_close_third_part" message; closing the screen is
        // left to whoever subscribes to that tag.
        if (v.getId() == FYResUtils.getId("iv_back")) {
            MsgBus.get().post("", "to_close_third_part");
        }
    }


    /**
     * This Google icon is declared apart from the other views but is looked up in initView like
     * them.
     */
    private ImageView mIvGoogle;
}

/*
 * Shows a close button and two account-binding rows, one labelled for Facebook and one for Google,
 * to a visitor, and hides each row according to the remote login config. Row taps go to Navigater.
 * The close tap goes out as a message on MsgBus.
 */
package com.brivania.platform.userCenter.visitorCenter.bindPlatformRoot;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.msgbus.MsgBus;

public class BindPlatformRootFragment extends PlatFragment<BindPlatformRootContract.Presenter> implements BindPlatformRootContract.View, View.OnClickListener {
    private RelativeLayout mRLFacebookBind;
    private RelativeLayout mRLGoogleBind;
    private ImageView mIvClose;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_bind_platform_root");
    }

    @Override
    public void initView(View v) {
        // The Facebook handle is looked up under the register-platform id and the Google handle
        // under the bind-old-platform id. onClick below matches taps against the same id names.
        mRLFacebookBind = v.findViewById(FYResUtils.getId("rl_register_platform"));
        mRLGoogleBind = v.findViewById(FYResUtils.getId("rl_bind_old_platform"));
        mIvClose = v.findViewById(FYResUtils.getId("iv_close"));

        mRLFacebookBind.setOnClickListener(this);
        mRLGoogleBind.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // A config value of exactly "0" hides the row; anything else, null included, shows it. The
        // Facebook row is rl_register_platform and the Google row is rl_bind_old_platform.
        if ("0".equals(APIConfig.getInstance().getFacebook_login())) {
            mRLFacebookBind.setVisibility(View.GONE);
        } else {
            mRLFacebookBind.setVisibility(View.VISIBLE);
        }

        if ("0".equals(APIConfig.getInstance().getGoogle_login())) {
            mRLGoogleBind.setVisibility(View.GONE);
        } else {
            mRLGoogleBind.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public BindPlatformRootContract.Presenter bindPresenter() {
        // The presenter is created here but not called anywhere in this class. Each tap is handled
        // directly in onClick.
        return new BindPlatformRootPresenter();
    }


    @Override
    public void onClick(View v) {
        // View ids are resolved by name on every click, so the comparisons stay correct only while
        // these names match the ones used in initView. The close branch posts an empty payload
        // under "dialog_dismiss". Whatever listens for that tag is what closes the dialog.
        if ( v.getId() == FYResUtils.getId("rl_register_platform") ){
            Navigater.doFBVisBind();
        } else if ( v.getId() == FYResUtils.getId("rl_bind_old_platform") ){
            Navigater.doGPVisBind();
        } else if ( v.getId() == FYResUtils.getId("iv_close") ){
            MsgBus.get().post("", "dialog_dismiss");
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }
}

/*
 * Shows the visitor user center screen. It looks up its views by resource name, asks
 * VisitorCenterPresenter for the account data, and fills in the username when the presenter calls
 * onUserInfo back. The fetch runs once in initData and again each time the fragment is shown after
 * being hidden. Clicks from the five wired views all land in onClick, which finishes the activity,
 * opens the announcement page or shows BindPlatformDialog.
 */
package com.brivania.platform.userCenter.visitorCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatFragment;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.config.APIConfig;
import com.brivania.platform.userCenter.visitorCenter.bindPlatform.BindPlatformDialog;
import com.brivania.platform.widget.ZoomRelativeLayout;

public class VisitorCenterFragment extends PlatFragment<VisitorCenterContract.Presenter>implements VisitorCenterContract.View,View.OnClickListener{

    private ImageView iv_back;
    private TextView mTvUsername;
    private TextView mTvSwitchAccount;
    private ZoomRelativeLayout mZoomInfo;
    private RelativeLayout mRlHelp;
    private LinearLayout mLLBindPlatform;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_visitor_center");
    }

    /**
     * Views are resolved through FYResUtils by name, so each name must exist in the
     * fy_visitor_center layout; otherwise findViewById returns null and the setOnClickListener
     * calls below throw.
     */
    @Override
    public void initView(View view) {
        mTvUsername = view.findViewById(FYResUtils.getId("tv_username"));
        iv_back = view.findViewById(FYResUtils.getId("iv_back"));
        mTvSwitchAccount = view.findViewById(FYResUtils.getId("tv_switch_account"));
        mZoomInfo = view.findViewById(FYResUtils.getId("zoom_info"));
        mRlHelp = view.findViewById(FYResUtils.getId("rl_help"));
        mLLBindPlatform = view.findViewById(FYResUtils.getId("ll_bind_platform"));
        mZoomInfo.setOnClickListener(this);
        mRlHelp.setOnClickListener(this);
        mLLBindPlatform.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserinfo();

        mTvSwitchAccount.setOnClickListener(this);
    }
    @Override
    public VisitorCenterContract.Presenter bindPresenter() {
        return new VisitorCenterPresenter();
    }

    /**
     * A fragment that is hidden and then shown again does not rerun initData, so the profile fetch
     * is repeated here whenever hidden turns false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            mPresenter.getUserinfo();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resource ids are looked up by name at click time, not compared with constants. Each branch
     * matches one of the views given this listener in initView or initData.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == FYResUtils.getId("tv_switch_account")){
            getActivity().finish();
            Navigater.doSWLogin();
        }
        else if(id == FYResUtils.getId("zoom_info")){
            Navigater.doWebNoTitle(APIConfig.getInstance().getAnnounce_uri());
        }
        else if(id == FYResUtils.getId("rl_help")){
            // The help entry has no action.
        }
        else if(id == FYResUtils.getId("ll_bind_platform")){
            BindPlatformDialog dialog = new BindPlatformDialog();
            if(!dialog.isAdded()){
                dialog.show(getFragmentManager(),"");
            }
        }
        else if(id == FYResUtils.getId("iv_back")){
            getActivity().finish();
        }
    }

    /**
     * The userInfo argument is not read. The name comes from FYUserCenterInfo, which
     * VisitorCenterPresenter fills just before calling this method.
     */
    @Override
    public void onUserInfo(FYLoginUserInfo userInfo) {
        mTvUsername.setText(FYUserCenterInfo.getInstance().getUsername());
    }
}

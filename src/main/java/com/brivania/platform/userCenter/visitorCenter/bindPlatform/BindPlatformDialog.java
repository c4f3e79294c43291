/*
 * Hosts the bind-account flow as a dialog. Its "content" container starts with
 * BindPlatformRootFragment and swaps it for the register or existing-account fragment when MsgBus
 * messages arrive. Opening a child hides the root and adds the child; closing shows the root,
 * removes the child and clears its field, so the next open builds a fresh instance. MsgBus
 * registration lasts from initView to onDestroyView. A successful bind stores the login, greets
 * the user and dismisses the dialog.
 */
package com.brivania.platform.userCenter.visitorCenter.bindPlatform;

import android.os.Bundle;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.localData.SPLocalModel;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.userCenter.visitorCenter.bindOldPlatform.BindOldPlatformFragment;
import com.brivania.platform.userCenter.visitorCenter.bindPlatformRoot.BindPlatformRootFragment;
import com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.VisitorRegisterFragment;

import org.json.JSONObject;

public class BindPlatformDialog extends PlatDialog<BindPlatformContract.Presenter>implements BindPlatformContract.View{
    private BindPlatformRootFragment mBindPlatformRootFragment;
    private BindOldPlatformFragment mBindOldPlatformFragment;
    private VisitorRegisterFragment mRegisterFragment;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("dialog_bind_platform");
    }

    @Override
    public void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(FYResUtils.getDrawableId("fy_layout_window"));
        mBindPlatformRootFragment = new BindPlatformRootFragment();
        getChildFragmentManager().beginTransaction().add(FYResUtils.getId("content"), mBindPlatformRootFragment)
                .commitAllowingStateLoss();
        // Registration comes after the root fragment is created and added, so the open handlers
        // find mBindPlatformRootFragment set when they hide it.
        MsgBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initData() {

    }

    @Override
    public BindPlatformContract.Presenter bindPresenter() {
        return new BindPlatformPresenter();
    }

    /**
     * Receives the bind response posted by BindOldPlatformPresenter. Its data object is saved
     * through SPLocalModel, and then the FYLoginUserInfo username is passed to doHelloBack.
     */
    @OnReceiveMsg(tags = @Tag("visitor_register_Username"),target = ThreadMode.MAIN)
    public void onVisitorRegisterSuccess(Object ob){
        try {
            JSONObject data = (JSONObject) ob;
            if(data != null && data.getJSONObject("data") != null){
                JSONObject _data = data.getJSONObject("data");
                SPLocalModel.getInstance().setLoginInfo(_data);
                Navigater.doHelloBack(FYLoginUserInfo.getInstence().getUsername());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A wrong payload type, a missing data key or any other exception is only printed; the
        // dialog is dismissed in every case.
        dismiss();
    }
    @OnReceiveMsg(tags = @Tag("to_visitor_register"),target = ThreadMode.MAIN)
    public void toVisitorRegiter(Object o){
        // The register fragment is built once and reused until onCloseRegister clears it; its
        // "type" argument is register_mobile_visitor.
        if(mRegisterFragment == null){
            Bundle bundle = new Bundle();
            bundle.putString("type","register_mobile_visitor");
            mRegisterFragment = new VisitorRegisterFragment();
            mRegisterFragment.setArguments(bundle);
        }
        getChildFragmentManager().beginTransaction().hide(mBindPlatformRootFragment).add(FYResUtils.getId("content"),
                mRegisterFragment).commitAllowingStateLoss();
    }
    @OnReceiveMsg(tags = @Tag("to_bind_old_platform"),target = ThreadMode.MAIN)
    public void toBindOldPlatform(Object o){
        if(mBindOldPlatformFragment == null){
            mBindOldPlatformFragment = new BindOldPlatformFragment();
        }
        getChildFragmentManager().beginTransaction().hide(mBindPlatformRootFragment).
                add(FYResUtils.getId("content"),mBindOldPlatformFragment).commit();
    }

    @OnReceiveMsg(tags = @Tag("close_register"),target = ThreadMode.MAIN)
    public void onCloseRegister(Object o){
        // Clearing the field after removal makes the next to_visitor_register message create and
        // add a new fragment instead of re-adding the removed one.
        getChildFragmentManager().beginTransaction().show(mBindPlatformRootFragment).remove(mRegisterFragment).commit();
        mRegisterFragment = null;
    }
    @OnReceiveMsg(tags = @Tag("close_bind_old_platform"),target = ThreadMode.MAIN)
    public void onCloseBindOLdPlatform(Object o){
        getChildFragmentManager().beginTransaction().show(mBindPlatformRootFragment).remove(mBindOldPlatformFragment).commit();
        mBindOldPlatformFragment = null;
    }
    @OnReceiveMsg(tags = @Tag("dialog_dismiss"),target = ThreadMode.MAIN)
    public void onDialogDismiss(Object o){
        dismiss();
    }
}

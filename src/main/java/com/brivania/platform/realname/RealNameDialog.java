/*
 * Hosts the real-name form in a dialog. initView subscribes the dialog to MsgBus, places a new
 * UserRealNameFragment into the "content" container and sizes the window. Two bus messages close
 * it: "real_name_close" closes it plainly, and "force_name_close" closes it and then calls
 * Navigater.doSWLogin(). The subscription lasts from initView until onDestroyView, so messages
 * reach the dialog only while its view exists.
 */
package com.brivania.platform.realname;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.realname.userrealname.UserRealNameFragment;

/**
 * 实名认证
 */
public class RealNameDialog extends PlatDialog<RealNameContract.Presenter> implements RealNameContract.View {
    /**
     * Public so other code can reach the hosted form; it is set only in initView.
     */
    public UserRealNameFragment userRealNameFragment;
    @Override
    public RealNameContract.Presenter bindPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_real_dialog");
    }

    @Override
    public void initView(View view) {
        MsgBus.get().register(this);
        userRealNameFragment = new UserRealNameFragment();
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // risk of it being lost on restore.
        getChildFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),userRealNameFragment).commitAllowingStateLoss();
        setDialogSize();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops the bus from calling handlers on a
        // torn-down dialog.
        MsgBus.get().unregister(this);
        super.onDestroyView();
    }

    @OnReceiveMsg(tags = @Tag("real_name_close"),target = ThreadMode.MAIN)
    public void onCloseRealName(Object msg){
        // Allowing state loss avoids an IllegalStateException when the message arrives after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    @OnReceiveMsg(tags = @Tag("force_name_close"),target = ThreadMode.MAIN)
    public void onCloseForceRealName(Object msg){
        dismissAllowingStateLoss();
        Navigater.doSWLogin();
    }
    /**
     * 设置dialog的大小
     */
    private void setDialogSize() {
        // Makes the window square: the width is picked from screen-size bands and the height
        // copies it. A null window keeps its default size.
        Window win = getDialog().getWindow();
        if (win != null) {
            // When the config value is "0", width is a fraction of heightPixels; a height of 720
            // gives 720 * 0.95 = 684. The bounds are strict, so a height of exactly 800, 1000,
            // 1300 or 2000, or a height between 1000 and 1300 with a width of at most 1000 or
            // exactly 2000, leaves lp.width unchanged.
            if (FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION.equals("0")) {
                win.getDecorView().setPadding(10, 10, 0, 0);
                DisplayMetrics d = FYAPP.getInstance().getApplication().getResources().getDisplayMetrics();
                android.view.WindowManager.LayoutParams lp = win.getAttributes();
                if (d.heightPixels < 800){
                    lp.width = (int) (d.heightPixels * 0.95);
                }else if (800 < d.heightPixels && d.heightPixels < 1000){
                    lp.width = (int) (d.heightPixels * 0.89);
                }else if (1000 < d.heightPixels && d.heightPixels < 1300){
                    if (1000 < d.widthPixels && d.widthPixels < 2000) {
                        lp.width = (int) (d.heightPixels * 0.89);
                    }
                    else if (d.widthPixels > 2000){
                        lp.width = (int) (d.heightPixels * 0.82);
                    }
                }else if (1300 < d.heightPixels && d.heightPixels < 2000){
                    lp.width = (int) (d.heightPixels * 0.82);
                }else if (d.heightPixels > 2000){
                    lp.width = (int) (d.heightPixels * 0.86);
                }
                lp.height = lp.width;
                win.setAttributes(lp);
            } else {
                // Otherwise width is a fraction of widthPixels. For 1080 x 2340, the width band
                // matches and the height over 2000 picks 0.82, so 1080 * 0.82 = 885.6, which is
                // cast to 885 for both sides. The last height check is reached only when the width
                // falls outside 1000 to 2000.
                win.getDecorView().setPadding(10, 10, 0, 10);
                DisplayMetrics d = FYAPP.getInstance().getApplication().getResources().getDisplayMetrics();
                android.view.WindowManager.LayoutParams lp = win.getAttributes();
                if (d.heightPixels < 800){
                    lp.width = d.widthPixels;
                }else if (800 < d.heightPixels && d.heightPixels < 1000){
                    lp.width = (int) (d.widthPixels * 0.89);
                }else if (1000 < d.widthPixels && d.widthPixels < 2000){
                    if (1000 < d.heightPixels && d.heightPixels < 2000) {
                        lp.width = (int) (d.widthPixels * 0.89);
                    }
                    else if (d.heightPixels > 2000){
                        lp.width = (int) (d.widthPixels * 0.82);
                    }
                }else if (d.heightPixels > 2000){
                    lp.width = (int) (d.widthPixels * 0.84);
                }
                lp.height = lp.width;
                win.setAttributes(lp);
            }
        }
    }
}

/*
 * Requests a text code of type "forgot_password" for the static mobile and username held by
 * ForgetPasswordPresenter. On success, it runs a 60-second resend countdown that updates the
 * view's resend link once a second. Entered codes are not checked here; they go onto the message
 * bus under the "forgetCode" tag. Unbinding removes the pending countdown callback so ticks stop
 * reaching the view.
 */
package com.brivania.platform.forgetPassword.confirmCode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.forgetPassword.ForgetPasswordPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.register.confirmCode.ConfirmCodeContract;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

public class ConfirmForgetCodePresenter extends FYPresenter<ConfirmCodeContract.View> implements ConfirmCodeContract.Presenter {
    /**
     * Bound to the main looper so every countdown tick runs on the UI thread, where the view calls
     * must happen.
     */
    public Handler mHandler= new Handler(Looper.getMainLooper());
    /**
     * Seconds left in the countdown, shared by doGetCodeWaiting, which resets it, and countDown,
     * which decrements it.
     */
    public int sec=60;
    @Override
    public void doCheckGetCode(String code) {
        MsgBus.get().post(code,"forgetCode");
    }

    @Override
    public void doGetCode() {
        FYPHttpUtil.getInstance().apiCommonSendTextVcode("forgot_password", ForgetPasswordPresenter.mobile, ForgetPasswordPresenter.username, new FYVolley.FYVolleyResponse() {

            @Override
            public void onResponse(boolean isSuccess, String dataOrErroCode, Map httpInfo) {
                if(isSuccess){
                    doGetCodeWaiting();
                }else{
                    // On failure, a network toast is shown and the resend link keeps its current
                    // state.
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }
            }

        });
    }

    @Override
    public void unBindView() {
        super.unBindView();
        mHandler.removeCallbacks(countDown);
    }

    @Override
    public void doGetCodeWaiting() {
        // Resets the count and runs the first tick at once; that tick decrements before
        // displaying, so the link first shows "(59s)".
        sec=60;
        mHandler.post(countDown);
    }

    @Override
    public void cancelGetCodeWaiting() {
        mHandler.removeCallbacks(countDown);
        mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")), true);
    }

    /**
     * Trace: starting at 60, the first run shows 59s and reposts itself 1000 ms later. The 59th
     * run shows 1s, and the 60th brings sec to 0, re-enables the link with the "regetvercode" text
     * and stops posting, about 59 seconds after the start.
     */
    public Runnable countDown=new Runnable() {
        @Override
        public void run() {
            sec--;
            if(sec==0){
                mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")), true);
                mHandler.removeCallbacks(countDown);
            }else{
                mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("getvercode"))+"("+sec+"s)",false);
                mHandler.postDelayed(this,1000);
            }
        }
    };
}

/*
 * Requests a verification code, runs the 60-second resend countdown for the code step, and
 * forwards an entered code onto the message bus under the tag confirmCode. A send that returns
 * status 0 calls doGetCodeWaiting, which posts countDown to a main-thread Handler. Each tick
 * lowers sec and relabels the view until sec reaches zero. unBindView and cancelGetCodeWaiting
 * both remove the pending tick, and cancelGetCodeWaiting also restores the resend label at once.
 */
package com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.confirmCode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.userCenter.visitorCenter.vistorToRegisterAccount.VisitorRegisterPresenter;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class VisitorRegisterConfirmCodePresenter extends FYPresenter<VisitorRegisterConfirmCodeContract.View> implements VisitorRegisterConfirmCodeContract.Presenter {

    /**
     * Bound to the main looper so countDown runs on the UI thread and may update views.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void doCheckGetCode(String code) {
        // No validation here; whatever subscribes to confirmCode receives the raw trimmed code.
        MsgBus.get().post(code, "confirmCode");
    }

    @Override
    public void doGetCode() {
        FYPHttpUtil.getInstance().apiCommonSendTextVcode("register_email_visitor", VisitorRegisterPresenter.mobile, VisitorRegisterPresenter.mobile, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean connected, String resp, Map httpInfo) {
                if (connected) {
                    JSONObject response = FYJSONUtils.jsonToJSONObject(resp);
                    if (response == null) {
                        return;
                    }
                    // optInt yields 0 when status is missing, so such a reply also starts the
                    // countdown.
                    if (String.valueOf(response.optInt("status")).equals("0")) {
                        doGetCodeWaiting();
                    }else{
                        // Status 10013 is dropped without a toast; any other non-zero status shows
                        // the server's message.
                        if ("10013".equals(String.valueOf(response.optInt("status")))){
                            return;
                        }else {
                            FYToast.show(FYAPP.getInstance().getTopActivity(), "" + response.optString("message"));
                        }
                    }
                } else {
                    FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
                }

            }
        });
    }

    /**
     * Seconds left; doGetCodeWaiting resets it to 60, and each tick decrements it before display,
     * so the first label reads 59s.
     */
    public int sec = 60;

    @Override
    public void unBindView() {
        super.unBindView();
        // Removing the pending tick keeps countDown from reaching mView after the view is unbound.
        mHandler.removeCallbacks(countDown);
    }

    public Runnable countDown = new Runnable() {
        @Override
        public void run() {
            sec--;
            // After 60 ticks, one second apart after the first, sec reaches 0; the label switches
            // to the clickable resend text and no further tick is posted.
            if (sec == 0) {
                mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")), true);
                mHandler.removeCallbacks(countDown);
                return;
            }
            mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("getvercode")) + "(" + sec + "s)", false);
            mHandler.postDelayed(this, 1000);//1000ms执行一次
        }
    };

    @Override
    public void doGetCodeWaiting() {
        sec = 60;
        // post runs the first tick at once instead of after a one-second delay.
        mHandler.post(countDown);
    }

    @Override
    public void cancelGetCodeWaiting() {
        mHandler.removeCallbacks(countDown);
        mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")), true);
    }
}

/*
 * Requests a verification code, runs a one-second countdown on the main thread that locks the
 * resend link, and publishes the entered code on the message bus under the tag "confirmCode". The
 * countdown Runnable shares sec with doGetCodeWaiting, which resets it, while unBindView and
 * cancelGetCodeWaiting remove its pending ticks.
 */
package com.brivania.platform.register.confirmCode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.FYPresenter;
import com.brivania.platform.http.FYPHttpUtil;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.register.RegisterPresenter;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import java.util.Map;

import org.json.JSONObject;

public class ConfirmCodePresenter extends FYPresenter<ConfirmCodeContract.View> implements ConfirmCodeContract.Presenter {

    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the one-second tap guard is shared by every presenter instance.
     */
    private static long lastClickTime = 0;
    public int sec = 60;

    @Override
    public void doCheckGetCode(String code) {
        MsgBus.get().post(code,"confirmCode");
    }

    @Override
    public void doGetCode() {
        if (!isFastClick()) {
            // RegisterPresenter.mobile is read as a static field and sent as both account
            // arguments; a failed call or an unparsable body is silently ignored.
            FYPHttpUtil.getInstance().apiCommonSendTextVcode("register_email", RegisterPresenter.mobile, RegisterPresenter.mobile, new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map responseHeaders) {
                    if (isSuccess) {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(response);
                        if (jsonObject == null) {
                            return;
                        }
                        // Status 0 and status 10013 both restart the countdown from 60; any other
                        // status shows the server's message in a toast and does not touch the
                        // countdown.
                        if(String.valueOf(jsonObject.optInt("status")).equals("0")){
                            ConfirmCodePresenter.this.doGetCodeWaiting();
                        }else {
                            if("10013".equals(String.valueOf(jsonObject.optInt("status")))){
                                ConfirmCodePresenter.this.doGetCodeWaiting();
                            }else{
                                FYToast.show(FYAPP.getInstance().getTopActivity(), "" + jsonObject.optString("message"));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void unBindView() {
        super.unBindView();
        // Drops any queued tick so the countdown stops calling the view once it is unbound.
        mHandler.removeCallbacks(countDown);
    }

    @Override
    public void doGetCodeWaiting() {
        // Restarts from 60, in place of a countdown already running (the resend tap starts one
        // before the server answers). The first tick runs at once and shows 59s.
        sec = 60;
        mHandler.removeCallbacks(countDown);
        mHandler.post(countDown);
    }

    @Override
    public void cancelGetCodeWaiting() {
        mHandler.removeCallbacks(countDown);
        mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")),true);
    }

    public Runnable countDown = new Runnable() {
        public void run() {
            // Decrementing before the check means a start of 60 shows 59s down to 1s, and the 60th
            // tick, about 59 seconds after the first, re-enables the link.
            sec--;
            if (sec == 0) {
                mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("regetvercode")),true);
                mHandler.removeCallbacks(countDown);
            } else {
                mView.onSendCodeEnable(ResUtils.getStringRes(FYResUtils.getStringId("getvercode")) + "(" + sec + "s)",false);
                mHandler.postDelayed(this, 1000);
            }

        }
    };

    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Returns true only within the second after the last accepted call: if a call was accepted
        // at 5000 ms, a call at 5600 is rejected without updating the time, and one at 6100 is
        // accepted. An equal or earlier clock value counts as accepted.
        if (time - lastClickTime > 0 && time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

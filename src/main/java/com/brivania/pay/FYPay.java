/*
 * Entry point of the payment module: a lazily created singleton keeps the caller's callback,
 * copies the init values into the pay config singleton, and hands in-app billing to an
 * FYIABManager whose results it forwards. doInit should come before iab, since it sets the
 * callback and starts the query for purchases already owned. setDev also passes its flag to the
 * pay URL manager.
 */
package com.brivania.pay;

import com.brivania.pay.manager.FYIABManager;
import com.brivania.pay.manager.FYPayConfigManager;
import com.brivania.pay.manager.FYPayURLManager;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayInitInfo;
import com.brivania.pay.model.FYPayResponse;

public class FYPay {
    public static final String NAME="FYPay_oversea";
    public static final String VERSION="1.1.1";
    private static FYPay instance;
    private boolean isDev;
    private FYPayCallback mCallback;

    /**
     * Forwards each billing result to the callback that doInit last set; results that arrive while
     * no callback is set are dropped.
     */
    private FYIABManager.FYIABManagerCallback mIABManagerCallback=new FYIABManager.FYIABManagerCallback() {
        @Override
        public void iabResponse(FYPayResponse response) {
            if(mCallback!=null)mCallback.iabCallback(response);
        }
    };
    /**
     * Created together with the instance, so the manager exists before doInit runs and reports
     * through the forwarding callback above.
     */
    private FYIABManager mIABManager=new FYIABManager(mIABManagerCallback);

    public static FYPay getInstance() {
        if (instance == null) {
            instance = new FYPay();
        }
        return instance;
    }

    private FYPay() {

    }

    public void doInit(FYPayInitInfo initInfo,FYPayCallback callback){
        mCallback=callback;

        FYPayConfigManager configManager=FYPayConfigManager.getInstance();
        configManager.setAppId(initInfo.getAppId());
        configManager.setAppKey(initInfo.getAppKey());
        configManager.setChannelId(initInfo.getChannelId());
        configManager.setPlatformName(initInfo.getPlatformName());
        configManager.setOrientation(initInfo.getOrientation());

        // Runs only after the config values above are set, so the query sees this init's app and
        // channel.
        mIABManager.queryPurchases();
    }

    public void pay(){

    }

    public void iab(FYPayInfo info){
        mIABManager.start(info);
    }

    public boolean isDev() {
        return isDev;
    }

    public void setDev(boolean dev) {
        isDev = dev;
        FYPayURLManager.getInstance().setDev(isDev);
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }

    public interface FYPayCallback{
        void iabCallback(FYPayResponse response);
    }
}

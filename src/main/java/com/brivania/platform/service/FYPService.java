/*
 * Keeps one lazily created instance and forwards showService to the service module's own FYService
 * singleton, building a new FYServiceInfo on each call.
 */
package com.brivania.platform.service;

import android.app.Activity;

import com.brivania.platform.service.model.FYPServiceInfo;
import com.brivania.service.FYService;
import com.brivania.service.model.FYServiceInfo;

/**
 * Opens the customer-service page of the service module for the platform's screens.
 */
public class FYPService {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FYPService instance;

    public static FYPService getInstance() {
        if (instance == null) {
            instance = new FYPService();
        }
        return instance;
    }

    /**
     * The service module starts its page over the top activity, which is the one passed here.
     */
    public void showService(Activity activity, FYPServiceInfo info) {
        FYService.getInstance().showService(new FYServiceInfo());
    }
}

/*
 * Holds the source, method and text of one overlay entry; setters keep null as given and getters
 * turn it into "", so readers never get null.
 */
package com.brivania.debuger.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * One line of the debug overlay.
 */
public class FYDebuggerLogInfo {
    private String sdk;
    private String method;
    private String message;

    public String getSdk() {
        return FYStringUtils.clearNull(sdk);
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getMethod() {
        return FYStringUtils.clearNull(method);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Holds the fields of one debug record as plain Strings; setters store values as given, null
 * included, and every getter passes its field through clearNull.
 */
package com.brivania.debuger.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * One record for the debug server. Its getters never return null.
 */
public class FYDebuggerInfo {
    /**
     * All fields start null and stay so until set; a record built without any setter reads as
     * empty strings throughout.
     */
    private String sdk;
    private String method;
    private String version;
    private String params;
    private String message;
    private String url;
    private String response;
    private String status;
    private String extra;

    /**
     * A null field and one set to "" both read as "", so a caller cannot tell an unset field from
     * an empty one.
     */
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

    public String getVersion() {
        return FYStringUtils.clearNull(version);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getParams() {
        return FYStringUtils.clearNull(params);
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return FYStringUtils.clearNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponse() {
        return FYStringUtils.clearNull(response);
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return FYStringUtils.clearNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }
}

/*
 * A queued request's fixed id, URL and parameters, which FYRequestQueue stores, sends and matches
 * by id.
 */
package com.brivania.core.queue;

import java.util.Map;

/**
 * One request of a FYRequestQueue: its id, its URL, fixed when it is made, and its parameters.
 */
public class FYRequestQueueTask {
    private final String id;
    private final String url;
    private final Map<String, String> params;

    /**
     * The parameter map is kept as given, so later changes to it show in getParams and in what the
     * queue stores.
     */
    public FYRequestQueueTask(String id, String url, Map<String, String> params) {
        this.id = id;
        this.url = url;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

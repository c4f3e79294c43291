/*
 * Base presenter that keeps the bound view in mView between bindView and unBindView, so code that
 * runs after the page is gone finds null there. reply turns a raw server answer into its JSON
 * object only on success. Otherwise it toasts the reason on the top activity.
 */
package com.brivania.platform.base;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.view.IFYPresenter;
import com.brivania.platform.base.view.IFYView;
import com.brivania.platform.util.FYToast;
import com.brivania.platform.util.ResUtils;

import org.json.JSONObject;

public abstract class FYPresenter<V extends IFYView> implements IFYPresenter<V> {
    protected V mView;

    @Override
    public void bindView(V view) {
        mView = view;
    }

    /**
     * Detaches the view; the page is gone and takes no more calls.
     */
    @Override
    public void unBindView() {
        mView = null;
    }

    /**
     * The server's reply when its "status" is 0; otherwise toasts why (no connection, or the server's
     * message) and gives null. A reply that is not JSON gives null.
     */
    protected static JSONObject reply(boolean connected, String resp) {
        if (!connected) {
            FYToast.show(FYAPP.getInstance().getTopActivity(), ResUtils.getStringRes(FYResUtils.getStringId("netconnect")));
            return null;
        }
        JSONObject reply = FYJSONUtils.jsonToJSONObject(resp);
        // Text that does not parse gives null without any toast.
        if (reply == null) {
            return null;
        }
        // optInt gives 0 for a missing status too, so an object without one counts as success;
        // {"status":1,"message":"x"} toasts "x" and gives null.
        if (reply.optInt("status") == 0) {
            return reply;
        }
        FYToast.show(FYAPP.getInstance().getTopActivity(), reply.optString("message"));
        return null;
    }
}

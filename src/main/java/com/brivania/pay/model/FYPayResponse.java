/*
 * Pay response whose message becomes the fixed text 取消 whenever the inherited status equals CANCEL
 * (-2).
 */
package com.brivania.pay.model;

import com.brivania.core.model.FYResponse;

public class FYPayResponse extends FYResponse {

    public static final int CANCEL = -2;

    @Override
    public String getMessage() {
        if (super.getStatus() == CANCEL) {
            return "取消";
        }
        return super.getMessage();
    }


}

/*
 * One method receiving a response key and its JSON text.
 */
package com.brivania.service.listener;

public interface FYServiceBridgeCallback {
    void callback(String responseKey, String responseJson);
}

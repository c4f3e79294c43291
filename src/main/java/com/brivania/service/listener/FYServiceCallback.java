/*
 * One method receiving the FYSResponse from initialisation.
 */
package com.brivania.service.listener;

import com.brivania.service.model.FYSResponse;

public interface FYServiceCallback {
    void initCallback(FYSResponse response);
}

/*
 * A static pass-through: platformSign returns exactly what FYSignUtils.sign returns for the same
 * map and key.
 */
package com.brivania.platform.util;

import com.brivania.core.utils.FYSignUtils;

import java.util.Map;

/**
 * The account server's signer, kept apart from core's FYSignUtils so that each endpoint keeps the
 * signer it calls. The account server checks the same algorithm, so it hands on to FYSignUtils.
 */
public class FYPlatformSignUtil {
    /**
     * Signs every entry of params as it stands at the call.
     */
    public static String platformSign(Map params, String appKey) {
        // No copy of the map is made, so later changes to params do not alter a signature already
        // returned.
        return FYSignUtils.sign(params, appKey);
    }
}

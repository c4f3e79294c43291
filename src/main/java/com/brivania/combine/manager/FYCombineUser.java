/*
 * Keeps one process-wide login state together with the uid and uuid: login sets both ids and the
 * flag, and logout clears all three. The getters pass the ids through FYStringUtils.clearNull
 * rather than returning the fields as stored.
 */
package com.brivania.combine.manager;

import com.brivania.core.utils.FYStringUtils;

/**
 * The player as the combine server confirmed them: set by a login the server checked, cleared by logout.
 */
public class FYCombineUser {
    private static FYCombineUser instance;

    private boolean isLogin;
    private String uid;
    private String uuid;

    public static FYCombineUser getInstance() {
        if (instance == null) {
            synchronized (FYCombineUser.class) {
                if (instance == null) {
                    instance = new FYCombineUser();
                }
            }
        }
        return instance;
    }

    private FYCombineUser() {

    }

    public void login(String uid, String uuid) {
        this.uid = uid;
        this.uuid = uuid;
        // The flag is set after the ids, and login does not check whether they are empty.
        isLogin = true;
    }

    public void logout() {
        uid = null;
        uuid = null;
        isLogin = false;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getUid() {
        return FYStringUtils.clearNull(uid);
    }

    public String getUuid() {
        return FYStringUtils.clearNull(uuid);
    }
}

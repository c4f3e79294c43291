/*
 * Keeps the logged-in user's account fields in memory through a single lazily created instance,
 * together with string key constants. isLogin decides the login state from uuid alone, and clear
 * resets only part of the fields.
 */
package com.brivania.platform.bean;

public class FYLoginUserInfo {
	private String userId = "";
    private String uuid = "";
    private String username = "";
    private String nickname = "";
    private String token = "";
    private String password = "";
    private String sessionid = "";
    private String time = "";
    private String isvisitor = "";
    private String isRealName ="";
    private String logincount = "";
    private String announcement = "";//读取公告什么时候使用
    private String countCodeName = ""; //国家码名称


    private String avatar ="";



    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The key strings do not match the field names; for example USERID is "uid" and ISRealName is
     * "is_identity_authed".
     */
    public static final String TOKEN="token";
    public static final String USERID="uid";
    public static final String NICKNAME="nickname";
    public static final String USERNAME="username";
    public static final String PASSWORD="password";
    public static final String UUID="uuid";
    public static final String TIME="time";
    public static final String SESSIONID="session_id";
    public static final String ISVISITOR="is_visitor";
    public static final String ISRealName="is_identity_authed";
    public static final String LoginCount="app_login_times";
    public static final String Announcement = "show_announce";
    public static final String COUNTRYCODENAME = "country_code_name"; //国家码名称

    private static FYLoginUserInfo user;
    /**
     * The shared instance is created on the first call, and later calls return that same object,
     * so every caller reads and writes the same fields.
     */
    public static FYLoginUserInfo getInstence(){
        if(user == null){
            user = new FYLoginUserInfo();
        }
        return user;
    }

    /**
     * Only uuid, username, nickname, time, password and token are reset. userId, sessionid,
     * isvisitor, isRealName, logincount, announcement, countCodeName and avatar keep their values.
     * Because uuid becomes empty, isLogin returns false afterwards.
     */
    public void clear(){
        uuid = "";
        username = "";
        nickname = "";
        time = "";
        password = "";
        token = "";
    }
	
	public boolean isLogin(){
		// Logged in means uuid is not empty. If setUuid was given null, this call throws a
		// NullPointerException, so callers must pass "" rather than null.
		return !uuid.equals("");
	}
	
	public String getUuid() {
		return uuid;
	}
	/**
	 * uuid is the only field that isLogin checks, so setting it alone changes the login state.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
    public String getIsvisitor() {
        return isvisitor;
    }
    public void setIsvisitor(String isvisitor) {
        this.isvisitor = isvisitor;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getLogincount() {
        return logincount;
    }

    public void setLogincount(String logincount) {
        this.logincount = logincount;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCountCodeName() {
        return countCodeName;
    }

    public void setCountCodeName(String countCodeName) {
        this.countCodeName = countCodeName;
    }
}

/*
 * Holds, in one lazily made shared instance, the account details the user center shows. It is
 * filled through setters and read back through getters. The string fields start as "" and the int
 * flags as 0, so a value that was never read from the server looks empty or unset rather than
 * null. Nothing here parses a reply or checks a value; it stores what it is given.
 */
package com.brivania.platform.bean;

/**
 * What the user center last read about the logged-in account (the userMe reply). Flags are 1 for
 * set and 0 for not set.
 */
public class FYUserCenterInfo {
    private static FYUserCenterInfo info;

    /**
     * Strings start as "", so a getter never returns null before its setter runs; a setter can
     * still store null.
     */
    private String email = "";
    private String username = "";
    private String nickname = "";
    private String name = "";
    private String identity_no = "";
    private String is_visitor = "";
    private String questionOne = "";
    private String questionTwo = "";
    private String verBindType = "";
    /**
     * Flags stay 0, the unset value, until a setter changes them.
     */
    private int google_bind;
    private int facebook_bind;
    private int show_modify_pwd;
    private int security_question_bind;
    private int enable_unbind_thirdparty;

    /**
     * Made on the first call, without locking; every caller gets the same object, so values set by
     * one screen remain for the next until they are overwritten.
     */
    public static FYUserCenterInfo getInstance() {
        if (info == null) {
            info = new FYUserCenterInfo();
        }
        return info;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    public void setIs_visitor(String is_visitor) {
        this.is_visitor = is_visitor;
    }

    public String getQuestionOne() {
        return questionOne;
    }

    public void setQuestionOne(String questionOne) {
        this.questionOne = questionOne;
    }

    public String getQuestionTwo() {
        return questionTwo;
    }

    public void setQuestionTwo(String questionTwo) {
        this.questionTwo = questionTwo;
    }

    public void setVerBindType(String verBindType) {
        this.verBindType = verBindType;
    }

    public int getGoogle_bind() {
        return google_bind;
    }

    public void setGoogle_bind(int google_bind) {
        this.google_bind = google_bind;
    }

    public int getFacebook_bind() {
        return facebook_bind;
    }

    public void setFacebook_bind(int facebook_bind) {
        this.facebook_bind = facebook_bind;
    }

    public int getShow_modify_pwd() {
        return show_modify_pwd;
    }

    public void setShow_modify_pwd(int show_modify_pwd) {
        this.show_modify_pwd = show_modify_pwd;
    }

    public int getSecurity_question_bind() {
        return security_question_bind;
    }

    public void setSecurity_question_bind(int security_question_bind) {
        this.security_question_bind = security_question_bind;
    }

    public int getEnable_unbind_thirdparty() {
        return enable_unbind_thirdparty;
    }

    public void setEnable_unbind_thirdparty(int enable_unbind_thirdparty) {
        this.enable_unbind_thirdparty = enable_unbind_thirdparty;
    }
}

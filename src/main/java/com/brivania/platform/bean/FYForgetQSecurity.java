/*
 * Holds two security question IDs with their descriptions and answers, a verification ID and an
 * integer flag. They are shared through one lazily created instance.
 */
package com.brivania.platform.bean;

public class FYForgetQSecurity {
    public String securityQuestionIDOne ="";
    public String securityQuestionIDTwo = "";
    /**
     * The two answers start as null, while every other string field starts as an empty string, so
     * code that reads the answers must handle null.
     */
    public String securityQuestionIDOneAnswer;
    public String securityQuestionIDTwoAnswer;
    public String securityQuestionIDOneDesc = "";
    public String securityQuestionIDTwoDesc ="";
    public String securityVerId = "";
    /**
     * This stays 0 until setForgetIsQuestion is called.
     */
    public int forgetIsQuestion = 0;

    public String getSecurityVerId() {
        return securityVerId;
    }

    public void setSecurityVerId(String securityVerId) {
        this.securityVerId = securityVerId;
    }

    public int getForgetIsQuestion() {
        return forgetIsQuestion;
    }

    public void setForgetIsQuestion(int forgetIsQuestion) {
        this.forgetIsQuestion = forgetIsQuestion;
    }

    public String getSecurityQuestionIDOneAnswer() {
        return securityQuestionIDOneAnswer;
    }

    public void setSecurityQuestionIDOneAnswer(String securityQuestionIDOneAnswer) {
        this.securityQuestionIDOneAnswer = securityQuestionIDOneAnswer;
    }

    public String getSecurityQuestionIDTwoAnswer() {
        return securityQuestionIDTwoAnswer;
    }

    public void setSecurityQuestionIDTwoAnswer(String securityQuestionIDTwoAnswer) {
        this.securityQuestionIDTwoAnswer = securityQuestionIDTwoAnswer;
    }

    public String getSecurityQuestionIDOneDesc() {
        return securityQuestionIDOneDesc;
    }

    public void setSecurityQuestionIDOneDesc(String securityQuestionIDOneDesc) {
        this.securityQuestionIDOneDesc = securityQuestionIDOneDesc;
    }

    public String getSecurityQuestionIDTwoDesc() {
        return securityQuestionIDTwoDesc;
    }

    public void setSecurityQuestionIDTwoDesc(String securityQuestionIDTwoDesc) {
        this.securityQuestionIDTwoDesc = securityQuestionIDTwoDesc;
    }
    private static FYForgetQSecurity instance;
    /**
     * The instance is created on the first call and reused for the life of the process. Nothing
     * here resets its fields, so values from an earlier use remain until they are overwritten. The
     * constructor is still public, so new FYForgetQSecurity() creates a separate object that is
     * independent of the shared instance.
     */
    public static FYForgetQSecurity getInstence(){
        if(instance == null){
            instance = new FYForgetQSecurity();
        }
        return instance;
    }
    public String getSecurityQuestionIDOne() {
        return securityQuestionIDOne;
    }

    public void setSecurityQuestionIDOne(String securityQuestionIDOne) {
        this.securityQuestionIDOne = securityQuestionIDOne;
    }

    public String getSecurityQuestionIDTwo() {
        return securityQuestionIDTwo;
    }

    public void setSecurityQuestionIDTwo(String securityQuestionIDTwo) {
        this.securityQuestionIDTwo = securityQuestionIDTwo;
    }
}

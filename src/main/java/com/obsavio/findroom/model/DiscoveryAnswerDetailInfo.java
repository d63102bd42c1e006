/*
 * A single answer: its text, its creation time, its author as a UserBean or a BrokerVoBean, an
 * isAdmire flag as text and an int admireNum. DiscoveryQuestionAnswerListInfo rows extend it.
 */
package com.obsavio.findroom.model;

public class DiscoveryAnswerDetailInfo {
    private String createTime;
    private String answerContent;
    /**
     * user and brokerVo are separate fields. Nothing here says which one is set, so readers check
     * both for null.
     */
    private UserBean user;
    private BrokerVoBean brokerVo;
    private String isAdmire;
    private int admireNum;

    public String getCreateTime() {
        return createTime;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public UserBean getUser() {
        return user;
    }

    public BrokerVoBean getBrokerVo() {
        return brokerVo;
    }

    public String getIsAdmire() {
        return isAdmire;
    }

    public int getAdmireNum() {
        return admireNum;
    }
}

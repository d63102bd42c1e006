/*
 * A question's detail: author ids and objects, title, content, view count, time, a nested
 * userQuestion and an isAttention flag as text. It has no setters, so values come only from
 * reflection.
 */
package com.obsavio.findroom.model;

public class DiscoveryQuestionDetailsInfo {
    /**
     * userId and brokerId are Integer rather than int, so they can be null. Unboxing a null into
     * an int throws NullPointerException.
     */
    private Integer userId;
    private UserBean user;
    private Integer brokerId;
    private BrokerVoBean brokerVo;
    private String createTime;
    private String title;
    /**
     * A primitive that defaults to 0 when absent.
     */
    private int browseNum;
    private String content;
    private UserQuestionBean userQuestion;
    /**
     * Flag held as text; readers compare the exact string.
     */
    private String isAttention;

    public Integer getUserId() {
        return userId;
    }

    public UserBean getUser() {
        return user;
    }

    public Integer getBrokerId() {
        return brokerId;
    }

    public BrokerVoBean getBrokerVo() {
        return brokerVo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public String getContent() {
        return content;
    }

    public UserQuestionBean getUserQuestion() {
        return userQuestion;
    }

    public String getIsAttention() {
        return isAttention;
    }
}

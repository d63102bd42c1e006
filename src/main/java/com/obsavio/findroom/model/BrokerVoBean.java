/*
 * A broker record. Every field is a String except userBroker, which is nested. It has no setters
 * or constructor, so values come only from reflection, and each field is null when absent.
 */
package com.obsavio.findroom.model;

// A broker; also the "brokerVo" object nested in question, answer, comment and my-broker rows.
public class BrokerVoBean {
    /**
     * Can be null, so getUserBroker().getUserBrokerId() needs a null check first.
     */
    private BrokerDetailsFollowInfo userBroker;
    /**
     * Flag-like values held as text, so readers compare the exact strings.
     */
    private String attentionType;
    private String phone;
    private String nickname;
    private String realname;
    private String head;
    /**
     * Kept as text; parse it before doing any arithmetic.
     */
    private String years;
    private String areaName;
    private String companyName;
    private String valueAddedService;
    private String serviceManifesto;
    private String isRealName;

    public BrokerDetailsFollowInfo getUserBroker() {
        return userBroker;
    }

    public String getAttentionType() {
        return attentionType;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getHead() {
        return head;
    }

    public String getYears() {
        return years;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getValueAddedService() {
        return valueAddedService;
    }

    public String getServiceManifesto() {
        return serviceManifesto;
    }

    public String getIsRealName() {
        return isRealName;
    }
}

/*
 * A review row: broker id, name, phone, head, content and creatTime, all read-only.
 * ConsultantReviewItemBean reuses it unchanged, and SHHDetailBean holds a list of it.
 */
package com.obsavio.findroom.bean;

public class ReviewBean {
    /**
     * Defaults to 0 when absent; the other fields default to null.
     */
    private int brokerId;
    private String realName;
    private String phone;
    private String head;
    private String content;
    private String creatTime;

    public int getBrokerId() {
        return brokerId;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead() {
        return head;
    }

    public String getContent() {
        return content;
    }

    public String getCreatTime() {
        return creatTime;
    }
}

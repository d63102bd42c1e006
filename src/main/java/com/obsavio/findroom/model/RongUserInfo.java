/*
 * A user's id, nickname and avatar URL, all as strings, exposed through getters only.
 */
package com.obsavio.findroom.model;

public class RongUserInfo {
    private String id;
    private String nickName;
    private String headUrl;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}

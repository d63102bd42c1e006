/*
 * The account data returned by login: user id, token and profile fields, all read-only. Only
 * reflection fills them, and each is null or 0 when absent.
 */
package com.obsavio.findroom.model;

public class LoginAccountInfo {
    private int userId;
    /**
     * Read through getToken like any other field; nothing here stores or renews it.
     */
    private String token;
    private String sex;
    private String phone;
    private String headUrl;
    private String nickName;
    private String name;
    /**
     * Exposed through a public getter like any other field.
     */
    private String password;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}

/*
 * A user-question link record holding just its id.
 */
package com.obsavio.findroom.model;

public class UserQuestionBean {
    private int userQuestionId;

    public int getUserQuestionId() {
        return userQuestionId;
    }
}

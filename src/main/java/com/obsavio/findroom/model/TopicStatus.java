/*
 * The current user's admire and attention flags for a topic, held as strings, plus a nested link
 * record that holds only its id.
 */
package com.obsavio.findroom.model;

public class TopicStatus {
    private String isAdmire;
    private String isAttention;
    private UserHotTopicBean userHotTopic;

    public String getIsAdmire() {
        return isAdmire;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public UserHotTopicBean getUserHotTopic() {
        return userHotTopic;
    }

    public static class UserHotTopicBean {
        private int userHotTopicId;

        public int getUserHotTopicId() {
            return userHotTopicId;
        }
    }
}

/*
 * A PageInfo page of question rows, each with an id, title, content, answer and view counts, an
 * update time and an author as brokerVo or user.
 */
package com.obsavio.findroom.model;

public class DiscoveryQuestionListInfo extends PageInfo<DiscoveryQuestionListInfo.RecordsBean> {
    /**
     * Its simple name matches other RecordsBean classes, so references must say which one they
     * mean.
     */
    public static class RecordsBean {
        /**
         * The int counts and the id default to 0 when absent.
         */
        private int questionId;
        private String title;
        private String content;
        private int answerNum;
        private int browseNum;
        private String updateTime;
        /**
         * Either author field may be null, so readers check both.
         */
        private BrokerVoBean brokerVo;
        private UserBean user;

        public int getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public UserBean getUser() {
            return user;
        }
    }
}

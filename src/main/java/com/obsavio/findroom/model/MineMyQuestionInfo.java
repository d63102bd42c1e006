/*
 * One page of question rows: each row carries a user-side link id, the question id and a nested
 * question with its asker, broker, update time, title, counters and answer list. No field has a
 * setter, so only reflective deserialization, such as the Gson converter HttpClientManager
 * registers, fills them.
 */
package com.obsavio.findroom.model;

import java.util.List;

public class MineMyQuestionInfo extends PageInfo<MineMyQuestionInfo.RecordsBean> {
    public static class RecordsBean {
        private int userQuestionId;
        private int questionId;
        private QuestionVoBean questionVo;

        public int getUserQuestionId() {
            return userQuestionId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public QuestionVoBean getQuestionVo() {
            return questionVo;
        }

        public static class QuestionVoBean {
            private UserBean user;
            private BrokerVoBean brokerVo;
            /**
             * Kept as the server's text; nothing here parses it.
             */
            private String updateTime;
            private String title;
            private int browseNum;
            private int answerNum;
            /**
             * Stays null when the reply has no answer list, since Gson leaves absent fields at
             * their default.
             */
            private List<AnswerVoListBean> answerVoList;

            public UserBean getUser() {
                return user;
            }

            public BrokerVoBean getBrokerVo() {
                return brokerVo;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getTitle() {
                return title;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public List<AnswerVoListBean> getAnswerVoList() {
                return answerVoList;
            }

            /**
             * Answers reuse every field of DiscoveryAnswerDetailInfo; the subclass adds nothing.
             */
            public static class AnswerVoListBean extends DiscoveryAnswerDetailInfo {
            }
        }
    }
}

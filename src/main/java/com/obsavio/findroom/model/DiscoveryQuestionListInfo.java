package com.obsavio.findroom.model;

import java.util.List;

public class DiscoveryQuestionListInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int questionId;
        private String title;
        private String content;
        private int answerNum;
        private int browseNum;
        private String updateTime;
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

        public static class BrokerVoBean {
            private String head;
            private String nickname;
            private String realname;

            public String getHead() {
                return head;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRealname() {
                return realname;
            }
        }

        public static class UserBean {
            private String headUrl;
            private String nickName;

            public String getHeadUrl() {
                return headUrl;
            }

            public String getNickName() {
                return nickName;
            }
        }
    }
}

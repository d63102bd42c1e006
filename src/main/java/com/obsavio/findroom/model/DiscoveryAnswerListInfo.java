package com.obsavio.findroom.model;

import java.util.List;

public class DiscoveryAnswerListInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private UserBean user;
        private BrokerVoBean brokerVo;
        private String content;
        private String createTime;

        public UserBean getUser() {
            return user;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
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
    }
}

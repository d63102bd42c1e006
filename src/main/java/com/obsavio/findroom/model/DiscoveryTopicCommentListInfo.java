package com.obsavio.findroom.model;

import java.util.List;

public class DiscoveryTopicCommentListInfo {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String content;
        private String createTime;
        private BrokerVoBean brokerVo;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public UserBean getUser() {
            return user;
        }

        public static class BrokerVoBean {
            private String realname;
            private String nickname;
            private String companyName;
            private String head;

            public String getRealname() {
                return realname;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHead() {
                return head;
            }
        }

        public static class UserBean {
            private String name;
            private String nickName;
            private String headUrl;

            public String getName() {
                return name;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadUrl() {
                return headUrl;
            }
        }
    }
}

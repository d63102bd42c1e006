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
    }
}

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
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class DiscoveryQuestionAnswerListInfo {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int answerId;
        private UserBean user;
        private BrokerVoBean brokerVo;
        private String answerContent;
        private String createTime;
        private int admireNum;
        private String isAdmire;

        public int getAnswerId() {
            return answerId;
        }

        public UserBean getUser() {
            return user;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getAdmireNum() {
            return admireNum;
        }

        public String getIsAdmire() {
            return isAdmire;
        }
    }
}

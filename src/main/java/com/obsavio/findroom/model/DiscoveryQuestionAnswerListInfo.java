package com.obsavio.findroom.model;

public class DiscoveryQuestionAnswerListInfo extends PageInfo<DiscoveryQuestionAnswerListInfo.RecordsBean> {
    private int total;

    public int getTotal() {
        return total;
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

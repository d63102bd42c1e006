package com.obsavio.findroom.model;

import java.util.List;

public class MineMyBrokerInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int userBrokerId;
        private int brokerId;
        private BrokerVoBean brokerVo;

        public int getUserBrokerId() {
            return userBrokerId;
        }

        public int getBrokerId() {
            return brokerId;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public static class BrokerVoBean {
            private String realname;
            private String head;
            private String isRealName;
            private String phone;

            public String getRealname() {
                return realname;
            }

            public String getHead() {
                return head;
            }

            public String getIsRealName() {
                return isRealName;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}

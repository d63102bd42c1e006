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
    }
}

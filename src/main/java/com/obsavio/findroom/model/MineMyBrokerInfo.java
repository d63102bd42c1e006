/*
 * One page of broker rows; each row pairs a user-side link id and a broker id with the nested
 * broker record, read through getters only.
 */
package com.obsavio.findroom.model;

public class MineMyBrokerInfo extends PageInfo<MineMyBrokerInfo.RecordsBean> {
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

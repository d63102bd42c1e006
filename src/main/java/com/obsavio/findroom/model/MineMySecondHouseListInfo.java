/*
 * One page of rows, each pairing a user-side link id and a second-hand house id with the nested
 * listing, the record type the search pages use.
 */
package com.obsavio.findroom.model;

public class MineMySecondHouseListInfo extends PageInfo<MineMySecondHouseListInfo.RecordsBean> {
    public static class RecordsBean {
        private int userSecondHouseId;
        private int secondHouseId;
        private SecondHouseRecommendInfo secondHouse;

        public int getUserSecondHouseId() {
            return userSecondHouseId;
        }

        public int getSecondHouseId() {
            return secondHouseId;
        }

        public SecondHouseRecommendInfo getSecondHouse() {
            return secondHouse;
        }
    }
}

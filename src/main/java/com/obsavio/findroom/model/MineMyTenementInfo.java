/*
 * One page of rows, each pairing a user-side link id and a rental id with the nested rental
 * listing, the record type of the rental search page.
 */
package com.obsavio.findroom.model;

public class MineMyTenementInfo extends PageInfo<MineMyTenementInfo.RecordsBean> {
    public static class RecordsBean {
        private int userRentHouseId;
        private int rentHouseId;
        private RentHouseRecommendInfo rentHouse;

        public int getUserRentHouseId() {
            return userRentHouseId;
        }

        public int getRentHouseId() {
            return rentHouseId;
        }

        public RentHouseRecommendInfo getRentHouse() {
            return rentHouse;
        }
    }
}

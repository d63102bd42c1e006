package com.obsavio.findroom.model;

import java.util.List;

public class MineMyTenementInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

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

package com.obsavio.findroom.model;

import java.util.List;

public class MineMySecondHouseListInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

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

package com.obsavio.findroom.model;

import java.util.List;

public class HouseMessageInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    // A second-hand house row plus the time of the message.
    public static class RecordsBean extends SecondHouseRecommendInfo {
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class SearchRentHouseRecommendInfo {
    private List<RentHouseRecommendInfo> records;

    public List<RentHouseRecommendInfo> getRecords() {
        return records;
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class SearchSecondHouseRecommendInfo {
    private List<SecondHouseRecommendInfo> records;

    public List<SecondHouseRecommendInfo> getRecords() {
        return records;
    }
}

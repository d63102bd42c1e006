package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.RentHouseRecommendInfo;
import java.util.List;

public class VillageRentBean {
    private List<RentHouseRecommendInfo> records;

    public List<RentHouseRecommendInfo> getRecords() {
        return records;
    }
}

package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import java.util.List;

public class VillageSHHBean {
    private List<SecondHouseRecommendInfo> records;

    public List<SecondHouseRecommendInfo> getRecords() {
        return records;
    }
}

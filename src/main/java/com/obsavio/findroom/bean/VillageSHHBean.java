package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.SearchSecondHouseRecommendInfo;

// Same page of second-hand houses as SearchSecondHouseRecommendInfo.
public class VillageSHHBean extends SearchSecondHouseRecommendInfo {
}

package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.SearchRentHouseRecommendInfo;

// Same page of rentals as SearchRentHouseRecommendInfo.
public class VillageRentBean extends SearchRentHouseRecommendInfo {
}

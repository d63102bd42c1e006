package com.obsavio.findroom.model;

// Same page of rentals as SearchRentHouseRecommendInfo.
public class MineBrokerOnRentInfo extends SearchRentHouseRecommendInfo {
}

package com.obsavio.findroom.model;

// Same page of second-hand houses as SearchSecondHouseRecommendInfo.
public class MineBrokerOnSellInfo extends SearchSecondHouseRecommendInfo {
}

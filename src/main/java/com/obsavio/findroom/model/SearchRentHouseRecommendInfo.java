/*
 * A page whose rows are rental listings; the class adds nothing.
 */
package com.obsavio.findroom.model;

public class SearchRentHouseRecommendInfo extends PageInfo<RentHouseRecommendInfo> {
}

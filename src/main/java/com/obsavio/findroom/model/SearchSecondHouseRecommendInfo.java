/*
 * A page whose rows are second-hand listings; the class adds nothing.
 */
package com.obsavio.findroom.model;

public class SearchSecondHouseRecommendInfo extends PageInfo<SecondHouseRecommendInfo> {
}

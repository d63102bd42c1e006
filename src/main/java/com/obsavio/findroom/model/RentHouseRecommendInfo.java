/*
 * A listing row from HouseRowInfo plus its rent, kept as text.
 */
package com.obsavio.findroom.model;

public class RentHouseRecommendInfo extends HouseRowInfo {
    private String rent;

    public String getRent() {
        return rent;
    }
}

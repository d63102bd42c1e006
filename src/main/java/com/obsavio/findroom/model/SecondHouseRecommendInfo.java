/*
 * A listing row from HouseRowInfo plus brand and price, both kept as text.
 */
package com.obsavio.findroom.model;

public class SecondHouseRecommendInfo extends HouseRowInfo {
    private String brand;
    private String price;

    public String getBrand() {
        return brand;
    }

    public String getPrice() {
        return price;
    }
}

/*
 * Wraps one house type string, fixed at construction and never changed.
 */
package com.obsavio.findroom.bean;

public class HouseTypeBean {
    private String houseType;

    public HouseTypeBean(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseType() {
        return houseType;
    }
}

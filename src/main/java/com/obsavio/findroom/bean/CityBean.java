/*
 * City code and name, fixed once in the constructor; either may be null if passed as null.
 */
package com.obsavio.findroom.bean;

public class CityBean {
    private String cityCode;
    private String cityName;

    public CityBean(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}

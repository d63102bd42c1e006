/*
 * Area code and name; with no setters or constructor, only reflection can fill them.
 */
package com.obsavio.findroom.bean;

public class CityAreaBean {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}

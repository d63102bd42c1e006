/*
 * Province code and name; with no setters or constructor, they stay null unless set by reflection.
 */
package com.obsavio.findroom.bean;

public class ProvinceBean {
    private String provinceCode;
    private String provinceName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }
}

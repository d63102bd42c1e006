/*
 * A listing record made of read-only fields, with no setters or constructor, so only reflection
 * fills them. Being Serializable, it can be placed in a Bundle or Intent extra.
 */
package com.obsavio.findroom.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed one, and data
 * serialized from the earlier shape no longer reads back.
 */
public class RecordsBean implements Serializable {
    /**
     * The ints default to 0 when never set.
     */
    private int id;
    private String name;
    private String areaName;
    private String areaCode;
    /**
     * Numeric-looking values such as years, price, area, volume, green and fee are kept as
     * Strings. Any parsing or arithmetic is up to the reader, and null means absent.
     */
    private String years;
    private String price;
    /**
     * Status values held as text, so readers compare against the exact strings they expect.
     */
    private String onSell;
    private String onRent;
    private String pictureUrl;
    private String address;
    private String propertyCompany;
    private String architecturalType;
    private String area;
    private String roomNum;
    private String volume;
    private String green;
    private String developmentCompany;
    private String fee;
    private String collectionType;
    /**
     * A separate id from id; the two are not tied together here.
     */
    private int userCommunityId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getYears() {
        return years;
    }

    public String getPrice() {
        return price;
    }

    public String getOnSell() {
        return onSell;
    }

    public String getOnRent() {
        return onRent;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public String getArchitecturalType() {
        return architecturalType;
    }

    public String getArea() {
        return area;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getVolume() {
        return volume;
    }

    public String getGreen() {
        return green;
    }

    public String getDevelopmentCompany() {
        return developmentCompany;
    }

    public String getFee() {
        return fee;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public int getUserCommunityId() {
        return userCommunityId;
    }
}

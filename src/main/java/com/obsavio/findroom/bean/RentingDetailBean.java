/*
 * The detail of a rental listing. The listing fields shared with list rows, such as id, community,
 * rooms, floor and picture, come from HouseRowInfo. It adds broker contact data, rental terms and
 * a set of have fields. Nothing can be set from outside, so its values come only from reflection.
 */
package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.HouseRowInfo;

import java.util.List;

public class RentingDetailBean extends HouseRowInfo {
    /**
     * A separate id from the inherited getId(); both default to 0.
     */
    private int userRentHouseId;
    /**
     * An int user id, 0 when absent.
     */
    private int createUser;
    /**
     * Broker fields are plain text and are null when absent.
     */
    private String brokerName;
    private String brokerPhone;
    private String brokerHead;
    private String colletionType;
    /**
     * Returned as stored, not copied, so changes a caller makes to it show up here. It is null if
     * never set.
     */
    private List<String> list;
    /**
     * Rental terms are kept as Strings, so any parsing is left to the reader.
     */
    private String rent;
    private String elevator;
    private String lookType;
    private String renovation;
    private String rentType;
    /**
     * The have fields are Strings rather than booleans. Each reader has to compare them against
     * the text it expects, and null means absent.
     */
    private String haveWashing;
    private String haveRefrigerator;
    private String haveTelevision;
    private String haveAir;
    private String haveShower;
    private String haveBed;
    private String haveLamp;
    private String haveWardrobe;
    private String haveTeapoy;
    private String haveOven;

    public int getUserRentHouseId() {
        return userRentHouseId;
    }

    public int getCreateUser() {
        return createUser;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public String getBrokerHead() {
        return brokerHead;
    }

    public String getColletionType() {
        return colletionType;
    }

    public List<String> getList() {
        return list;
    }

    public String getRent() {
        return rent;
    }

    public String getElevator() {
        return elevator;
    }

    public String getLookType() {
        return lookType;
    }

    public String getRenovation() {
        return renovation;
    }

    public String getRentType() {
        return rentType;
    }

    public String getHaveWashing() {
        return haveWashing;
    }

    public String getHaveRefrigerator() {
        return haveRefrigerator;
    }

    public String getHaveTelevision() {
        return haveTelevision;
    }

    public String getHaveAir() {
        return haveAir;
    }

    public String getHaveShower() {
        return haveShower;
    }

    public String getHaveBed() {
        return haveBed;
    }

    public String getHaveLamp() {
        return haveLamp;
    }

    public String getHaveWardrobe() {
        return haveWardrobe;
    }

    public String getHaveTeapoy() {
        return haveTeapoy;
    }

    public String getHaveOven() {
        return haveOven;
    }
}

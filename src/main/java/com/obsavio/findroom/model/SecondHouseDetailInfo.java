/*
 * A mutable data holder with no behaviour of its own: each private field is read and written only
 * through its own getter and setter pair, and no method validates, converts or derives a value.
 * Every field starts as null and stays null until its setter is called. The two list fields keep
 * whatever list reference is passed in, so that list is shared with the caller.
 */
package com.obsavio.findroom.model;

import java.util.List;

/**
 * Almost every field is typed Object, so callers must cast on read and nothing here enforces the
 * runtime type a setter receives.
 */
public class SecondHouseDetailInfo {

    private Object id;
    /**
     * The code and name pairs for province, city and area are stored separately, and nothing keeps
     * a code matching its name.
     */
    private Object provinceCode;
    private Object provinceName;
    private Object cityCode;
    private Object cityName;
    private Object areaCode;
    private Object areaName;
    private Object communityName;
    /**
     * The room, hall and bathroom counts accept any Object, such as 3 or "3", and a reader must
     * handle whichever form was stored.
     */
    private Object room;
    private Object hall;
    private Object bathroom;
    /**
     * No check ties floor to totalFloor, so a floor of 12 with a totalFloor of 6 is stored as
     * given.
     */
    private Object floor;
    private Object totalFloor;
    private Object orientations;
    private Object area;
    /**
     * Nothing recomputes averagePrice from price and area: setting price to 300 and area to 100
     * leaves averagePrice at whatever it held before, null if never set.
     */
    private Object price;
    private Object averagePrice;
    private Object renovation;
    private Object elevator;
    /**
     * The owner fields and the broker fields below are separate values, and setting one group
     * never fills the other.
     */
    private Object ownerName;
    private Object ownerPhone;
    private Object address;
    /**
     * Both flags accept any value, including null, and no combination of them is rejected here.
     */
    private Object delFlag;
    private Object status;
    private Object createUser;
    private Object createTime;
    private Object property;
    private Object purpose;
    private Object taxation;
    private Object bookingMethod;
    private Object brand;
    private Object structure;
    private Object introduction;
    /**
     * These counters are not derived from the lists: collectionNum and consultantReviewsNum stay
     * unchanged when consultantReviewVOList grows or shrinks.
     */
    private Object collectionNum;
    private Object admireType;
    private Object consultantReviewsNum;
    /**
     * The single pictureUrl is independent of the picteres list, and setting one never updates the
     * other.
     */
    private Object pictureUrl;
    private Object brokerName;
    private Object brokerHead;
    private Object brokerPhone;
    /**
     * The List<?> type lets callers read elements only as Object and add nothing except null
     * through this reference.
     */
    private List<?> consultantReviewVOList;
    private List<?> picteres;

    /**
     * Like every getter here, returns the stored reference as is, or null if the setter was never
     * called.
     */
    public Object getId() {
        return id;
    }

    /**
     * Like every setter here, stores the argument unchanged, null included, and overwrites any
     * earlier value.
     */
    public void setId(Object id) {
        this.id = id;
    }

    public Object getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(Object provinceCode) {
        this.provinceCode = provinceCode;
    }

    public Object getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(Object provinceName) {
        this.provinceName = provinceName;
    }

    public Object getCityCode() {
        return cityCode;
    }

    public void setCityCode(Object cityCode) {
        this.cityCode = cityCode;
    }

    public Object getCityName() {
        return cityName;
    }

    public void setCityName(Object cityName) {
        this.cityName = cityName;
    }

    public Object getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Object areaCode) {
        this.areaCode = areaCode;
    }

    public Object getAreaName() {
        return areaName;
    }

    public void setAreaName(Object areaName) {
        this.areaName = areaName;
    }

    public Object getCommunityName() {
        return communityName;
    }

    public void setCommunityName(Object communityName) {
        this.communityName = communityName;
    }

    public Object getRoom() {
        return room;
    }

    public void setRoom(Object room) {
        this.room = room;
    }

    public Object getHall() {
        return hall;
    }

    public void setHall(Object hall) {
        this.hall = hall;
    }

    public Object getBathroom() {
        return bathroom;
    }

    public void setBathroom(Object bathroom) {
        this.bathroom = bathroom;
    }

    public Object getFloor() {
        return floor;
    }

    public void setFloor(Object floor) {
        this.floor = floor;
    }

    public Object getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(Object totalFloor) {
        this.totalFloor = totalFloor;
    }

    public Object getOrientations() {
        return orientations;
    }

    public void setOrientations(Object orientations) {
        this.orientations = orientations;
    }

    public Object getArea() {
        return area;
    }

    public void setArea(Object area) {
        this.area = area;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(Object averagePrice) {
        this.averagePrice = averagePrice;
    }

    public Object getRenovation() {
        return renovation;
    }

    public void setRenovation(Object renovation) {
        this.renovation = renovation;
    }

    public Object getElevator() {
        return elevator;
    }

    public void setElevator(Object elevator) {
        this.elevator = elevator;
    }

    public Object getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(Object ownerName) {
        this.ownerName = ownerName;
    }

    public Object getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(Object ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(Object delFlag) {
        this.delFlag = delFlag;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Object createUser) {
        this.createUser = createUser;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getProperty() {
        return property;
    }

    public void setProperty(Object property) {
        this.property = property;
    }

    public Object getPurpose() {
        return purpose;
    }

    public void setPurpose(Object purpose) {
        this.purpose = purpose;
    }

    public Object getTaxation() {
        return taxation;
    }

    public void setTaxation(Object taxation) {
        this.taxation = taxation;
    }

    public Object getBookingMethod() {
        return bookingMethod;
    }

    public void setBookingMethod(Object bookingMethod) {
        this.bookingMethod = bookingMethod;
    }

    public Object getBrand() {
        return brand;
    }

    public void setBrand(Object brand) {
        this.brand = brand;
    }

    public Object getStructure() {
        return structure;
    }

    public void setStructure(Object structure) {
        this.structure = structure;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public Object getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(Object collectionNum) {
        this.collectionNum = collectionNum;
    }

    public Object getAdmireType() {
        return admireType;
    }

    public void setAdmireType(Object admireType) {
        this.admireType = admireType;
    }

    public Object getConsultantReviewsNum() {
        return consultantReviewsNum;
    }

    public void setConsultantReviewsNum(Object consultantReviewsNum) {
        this.consultantReviewsNum = consultantReviewsNum;
    }

    public Object getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(Object pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Object getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(Object brokerName) {
        this.brokerName = brokerName;
    }

    public Object getBrokerHead() {
        return brokerHead;
    }

    public void setBrokerHead(Object brokerHead) {
        this.brokerHead = brokerHead;
    }

    public Object getBrokerPhone() {
        return brokerPhone;
    }

    public void setBrokerPhone(Object brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    /**
     * Returns the same list object that was set, so changes made through the returned list show up
     * in this object.
     */
    public List<?> getConsultantReviewVOList() {
        return consultantReviewVOList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes by the caller are visible
     * through the getter.
     */
    public void setConsultantReviewVOList(List<?> consultantReviewVOList) {
        this.consultantReviewVOList = consultantReviewVOList;
    }

    /**
     * Returns the stored list itself, which may be null if no list was set.
     */
    public List<?> getPicteres() {
        return picteres;
    }

    /**
     * Stores the given reference without copying it, so caller and this object share one list.
     */
    public void setPicteres(List<?> picteres) {
        this.picteres = picteres;
    }
}

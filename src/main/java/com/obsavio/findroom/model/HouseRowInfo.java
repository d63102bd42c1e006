/*
 * The parent of both listing details. It has no setters or constructor, so its fields stay null or
 * 0 unless set by reflection.
 */
package com.obsavio.findroom.model;

/** The fields every second-hand and rental listing carries, in a list row and in its detail. */
public class HouseRowInfo {
    /**
     * 0 when absent; subclasses keep their own separate ids alongside it.
     */
    private int id;
    private String communityName;
    /**
     * Room, hall and bathroom counts are Strings, so any arithmetic needs parsing first.
     */
    private String room;
    private String hall;
    private String bathroom;
    private String area;
    private String orientations;
    /**
     * Both floor values are text, so comparing them requires parsing.
     */
    private String floor;
    private String totalFloor;
    private String areaName;
    private String pictureUrl;

    public int getId() {
        return id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getRoom() {
        return room;
    }

    public String getHall() {
        return hall;
    }

    public String getBathroom() {
        return bathroom;
    }

    public String getArea() {
        return area;
    }

    public String getOrientations() {
        return orientations;
    }

    public String getFloor() {
        return floor;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class HouseMessageInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String createTime;
        private String price;
        private String communityName;
        private String room;
        private String hall;
        private String bathroom;
        private String area;
        private String orientations;
        private String floor;
        private String areaName;
        private String pictureUrl;

        public int getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPrice() {
            return price;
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

        public String getAreaName() {
            return areaName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class MineMySecondHouseListInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int userSecondHouseId;
        private int secondHouseId;
        private SecondHouseBean secondHouse;

        public int getUserSecondHouseId() {
            return userSecondHouseId;
        }

        public int getSecondHouseId() {
            return secondHouseId;
        }

        public SecondHouseBean getSecondHouse() {
            return secondHouse;
        }

        public static class SecondHouseBean {
            private String communityName;
            private String room;
            private String hall;
            private String bathroom;
            private String brand;
            private String area;
            private String orientations;
            private String floor;
            private String areaName;
            private String price;
            private String pictureUrl;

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

            public String getBrand() {
                return brand;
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

            public String getPrice() {
                return price;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }
        }
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class MineMyTenementInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int userRentHouseId;
        private int rentHouseId;
        private RentHouseBean rentHouse;

        public int getUserRentHouseId() {
            return userRentHouseId;
        }

        public int getRentHouseId() {
            return rentHouseId;
        }

        public RentHouseBean getRentHouse() {
            return rentHouse;
        }

        public static class RentHouseBean {
            private String communityName;
            private String room;
            private String hall;
            private String bathroom;
            private String area;
            private String orientations;
            private String floor;
            private String areaName;
            private String rent;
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

            public String getRent() {
                return rent;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }
        }
    }
}

package com.obsavio.findroom.model;

import java.util.List;

public class MineMyVillageInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int userCommunityId;
        private int communityId;
        private CommunityBean community;

        public int getUserCommunityId() {
            return userCommunityId;
        }

        public int getCommunityId() {
            return communityId;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public static class CommunityBean {
            private String name;
            private String areaName;
            private String years;
            private String price;
            private String onSell;
            private String onRent;
            private String pictureUrl;

            public String getName() {
                return name;
            }

            public String getAreaName() {
                return areaName;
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
        }
    }
}

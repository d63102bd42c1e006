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
        private com.obsavio.findroom.bean.RecordsBean community;

        public int getUserCommunityId() {
            return userCommunityId;
        }

        public int getCommunityId() {
            return communityId;
        }

        public com.obsavio.findroom.bean.RecordsBean getCommunity() {
            return community;
        }
    }
}

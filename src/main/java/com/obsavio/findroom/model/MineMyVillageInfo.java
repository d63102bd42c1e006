/*
 * One page of rows, each pairing a user-side link id and a community id with the nested community
 * record.
 */
package com.obsavio.findroom.model;

public class MineMyVillageInfo extends PageInfo<MineMyVillageInfo.RecordsBean> {
    public static class RecordsBean {
        private int userCommunityId;
        private int communityId;
        /**
         * The full name is needed because, inside this class, RecordsBean means the nested class
         * itself.
         */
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

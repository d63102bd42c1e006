/*
 * One page of rows, each holding a user-side link id, a hot-topic id and the nested topic in the
 * same shape as DiscoveryTopicListInfo's rows; fields are only read.
 */
package com.obsavio.findroom.model;

public class MineMyHotTopicListInfo extends PageInfo<MineMyHotTopicListInfo.RecordsBean> {
    public static class RecordsBean {
        private int userHotTopicId;
        private int hotTopicId;
        private DiscoveryTopicListInfo.RecordsBean hotTopic;

        public int getUserHotTopicId() {
            return userHotTopicId;
        }

        public int getHotTopicId() {
            return hotTopicId;
        }

        public DiscoveryTopicListInfo.RecordsBean getHotTopic() {
            return hotTopic;
        }
    }
}

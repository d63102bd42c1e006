package com.obsavio.findroom.model;

import java.util.List;

public class MineMyHotTopicListInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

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

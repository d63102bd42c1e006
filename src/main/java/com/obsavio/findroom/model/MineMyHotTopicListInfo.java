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
        private HotTopicBean hotTopic;

        public int getUserHotTopicId() {
            return userHotTopicId;
        }

        public int getHotTopicId() {
            return hotTopicId;
        }

        public HotTopicBean getHotTopic() {
            return hotTopic;
        }

        public static class HotTopicBean {
            private String title;
            private String author;
            private int browseNum;
            private String tag;
            private String isStick;
            private String thumbImg;

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public String getTag() {
                return tag;
            }

            public String getIsStick() {
                return isStick;
            }

            public String getThumbImg() {
                return thumbImg;
            }
        }
    }
}

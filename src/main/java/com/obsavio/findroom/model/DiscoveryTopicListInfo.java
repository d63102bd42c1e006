/*
 * A PageInfo page of topic rows: id, title, author text, view count, tag, an isStick flag and a
 * thumbnail.
 */
package com.obsavio.findroom.model;

public class DiscoveryTopicListInfo extends PageInfo<DiscoveryTopicListInfo.RecordsBean> {
    public static class RecordsBean {
        /**
         * The ints default to 0 when absent.
         */
        private int hotTopicId;
        private String title;
        private String author;
        private int browseNum;
        private String tag;
        /**
         * A flag held as text, so readers compare the exact string rather than a boolean.
         */
        private String isStick;
        /**
         * Image reference as text; null when absent.
         */
        private String thumbImg;

        public int getHotTopicId() {
            return hotTopicId;
        }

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

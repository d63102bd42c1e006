/*
 * A PageInfo page of second-hand house rows, each carrying a message createTime on top of its
 * listing fields.
 */
package com.obsavio.findroom.model;

public class HouseMessageInfo extends PageInfo<HouseMessageInfo.RecordsBean> {
    // A second-hand house row plus the time of the message.
    public static class RecordsBean extends SecondHouseRecommendInfo {
        /**
         * Plain text, null when absent; any parsing is left to the reader.
         */
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }
    }
}

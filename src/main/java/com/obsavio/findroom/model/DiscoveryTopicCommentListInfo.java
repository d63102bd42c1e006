/*
 * A PageInfo page of topic comments, each with content, time and an author as brokerVo or user,
 * plus a total declared in this class.
 */
package com.obsavio.findroom.model;

public class DiscoveryTopicCommentListInfo extends PageInfo<DiscoveryTopicCommentListInfo.RecordsBean> {
    /**
     * 0 when never set; it is not computed from the rows.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public static class RecordsBean {
        private String content;
        private String createTime;
        /**
         * Either author field may be null; nothing here says which one is filled.
         */
        private BrokerVoBean brokerVo;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public UserBean getUser() {
            return user;
        }
    }
}

/*
 * A PageInfo page of nested RecordsBean answer rows, each with content, createTime and an author
 * as user or brokerVo.
 */
package com.obsavio.findroom.model;

public class DiscoveryAnswerListInfo extends PageInfo<DiscoveryAnswerListInfo.RecordsBean> {
    /**
     * Shares its simple name with com.obsavio.findroom.bean.RecordsBean, so imports and references
     * must name the right one. Being static, it holds no reference to the outer page.
     */
    public static class RecordsBean {
        private UserBean user;
        private BrokerVoBean brokerVo;
        private String content;
        private String createTime;

        public UserBean getUser() {
            return user;
        }

        public BrokerVoBean getBrokerVo() {
            return brokerVo;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}

/*
 * One page of system messages, each row carrying only its text content.
 */
package com.obsavio.findroom.model;

public class SystemMessageInfo extends PageInfo<SystemMessageInfo.RecordsBean> {
    public static class RecordsBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}

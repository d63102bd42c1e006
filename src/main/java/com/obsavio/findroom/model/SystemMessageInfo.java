package com.obsavio.findroom.model;

import java.util.List;

public class SystemMessageInfo {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}

package com.obsavio.findroom.bean;

import java.util.List;

public class CommentBean {
    private List<ConsultantReviewItemBean> records;

    public List<ConsultantReviewItemBean> getRecords() {
        return records;
    }
}

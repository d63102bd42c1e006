package com.obsavio.findroom.bean;

// Same review row as ReviewBean.
public class ConsultantReviewItemBean extends ReviewBean {
}

package com.obsavio.findroom.bean;

import java.util.List;

public class VillageBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }
}

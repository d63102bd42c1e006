/*
 * Pairs a text label with a view type so a multi-type list adapter can choose a layout through
 * getItemType.
 */
package com.obsavio.findroom.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    private String item;
    private int itemType;
    /**
     * These are the type values getItemType returns to the multi-type adapter.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    /**
     * The type is fixed at construction and has no setter; only the label can change later.
     */
    public MultipleItem(int itemType, String item) {
        this.itemType = itemType;
        this.item = item;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}

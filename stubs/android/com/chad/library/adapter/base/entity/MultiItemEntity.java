// Working replacement for BaseRecyclerViewAdapterHelper 2.x: the multi-type row marker.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

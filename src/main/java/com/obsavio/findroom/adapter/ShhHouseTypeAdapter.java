/*
 * Binds house-type options with a checkbox and checks only the row at checkPosition, the same
 * single-choice scheme as the total-price adapter.
 */
package com.obsavio.findroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.bean.HouseTypeBean;

import java.util.List;

/**
 * 二手房 —户型 adapter
 */
public class ShhHouseTypeAdapter extends BaseQuickAdapter<HouseTypeBean,BaseViewHolder> {
    /**
     * Adapter position of the checked row; it defaults to 0, the first row.
     */
    int checkPosition = 0;

    public ShhHouseTypeAdapter( int layoutResId,  List<HouseTypeBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, HouseTypeBean item) {

        helper.setText(R.id.housetype_tv, item.getHouseType());
        // Every bind sets the box explicitly, so recycled rows drop an old check.
        if (checkPosition == helper.getAdapterPosition())
        helper.setChecked(R.id.housttype_cb, true);
        else
            helper.setChecked(R.id.housttype_cb, false);
    }

    /**
     * The new position shows on screen only after the rows are rebound.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }
}

/*
 * Binds house-type options as a label with a checkbox and keeps a single-choice mark. Only the row
 * whose adapter position equals checkPosition is checked, and the first row is checked at the
 * start.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.bean.HouseTypeBean;

import java.util.List;

public class ShhHouseTotalPriceAdapter extends BaseQuickAdapter<HouseTypeBean, BaseViewHolder> {
    /**
     * Holds the position, not the item, of the checked option; its default of 0 checks the first
     * row.
     */
    int checkPosition = 0;
    private Context context;

    public ShhHouseTotalPriceAdapter(Context context, int layoutResId, List<HouseTypeBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseTypeBean item) {
        helper.setText(R.id.housetype_tv, item.getHouseType());
        // Both branches set the box, so a recycled row never keeps a stale check.
        if (checkPosition == helper.getAdapterPosition())
            helper.setChecked(R.id.housttype_cb, true);
        else
            helper.setChecked(R.id.housttype_cb, false);
    }

    /**
     * This only stores the position; visible boxes update once the caller's notify call rebinds
     * the rows.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }
}

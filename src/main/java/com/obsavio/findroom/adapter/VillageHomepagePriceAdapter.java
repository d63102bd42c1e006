/*
 * Binds price options as text rows and highlights one of them. The row whose adapter position
 * equals checkPosition gets the red color, and every other row gets the black text color.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.bean.HouseTypeBean;

import java.util.List;

/**
 * 小区 —总价 adapter
 */
public class VillageHomepagePriceAdapter extends BaseQuickAdapter<HouseTypeBean, BaseViewHolder> {

    /**
     * Starts at 0 by Java's default, so the first row is highlighted until a caller changes it.
     */
    private int checkPosition;
    private Context context;

    public VillageHomepagePriceAdapter(Context context, int layoutResId, List<HouseTypeBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseTypeBean item) {
        helper.setText(R.id.item_village_price_tv_content, item.getHouseType());
        if (checkPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.item_village_price_tv_content, context.getResources().getColor(R.color.red_e6));
        } else {
            helper.setTextColor(R.id.item_village_price_tv_content, context.getResources().getColor(R.color.color_black_text));
        }
    }

    /**
     * This only stores the position; rows change color when they are rebound, for example after
     * the caller notifies the adapter.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

}

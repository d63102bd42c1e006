/*
 * Binds icon-and-title items, showing the unchecked image when the item's state string is "0" and
 * the checked image for any other value, null included.
 */
package com.obsavio.findroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.bean.RentIvBean;

import java.util.List;

public class RentingIvAdapter extends BaseQuickAdapter<RentIvBean, BaseViewHolder> {
    public RentingIvAdapter(int layoutResId, List<RentIvBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentIvBean item) {
        helper.setText(R.id.rentingiv_tv_title, item.getTitle());
        helper.setImageResource(R.id.rentingiv_iv, "0".equals(item.getStated()) ? item.getUnCheckedRes() : item.getCheckedRes());
    }
}

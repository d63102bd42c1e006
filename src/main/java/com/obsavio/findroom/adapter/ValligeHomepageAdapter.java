/*
 * Binds community records into homepage rows: the name, the district with building year, the unit
 * price, and separate on-sale and for-rent counts. A picture is loaded or cleared with Glide.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.bean.RecordsBean;

import java.util.List;

/**
 * 首页 小区 列表
 */

public class ValligeHomepageAdapter extends BaseQuickAdapter<RecordsBean, BaseViewHolder> {
    private Context context;

    /**
     * The caller supplies the layout, which must hold the village_homepage view ids used in
     * convert.
     */
    public ValligeHomepageAdapter(Context context, int layoutResId, List<RecordsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordsBean item) {
        helper.setText(R.id.village_homepage_tv_title, item.getName());
        // For example, district name A and year 2010 give A/2010年.
        helper.setText(R.id.village_homepage_tv_content, item.getAreaName() + "/" + item.getYears() + "年");
        helper.setText(R.id.village_homepage_tv_price, item.getPrice() + "元/平");
        // Here the on-sale and for-rent counts go to two separate views, whereas the
        // saved-community list joins them on one line.
        helper.setText(R.id.village_homepage_tv_salecount, "在售" + item.getOnSell() + "套");
        helper.setText(R.id.village_homepage_tv_rentcount, "在租" + item.getOnRent() + "套");
        // An image is loaded only when a URL is present; without one the row's earlier image is cleared.
        if (item.getPictureUrl() != null)
            Glide.with(mContext).load(item.getPictureUrl()).into(((ImageView) helper.getView(R.id.village_homepage_iv)));
        else
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.village_homepage_iv));

    }
}

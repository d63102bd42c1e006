/*
 * Binds rental house records into the shared multi-row layout, writing the title, a details line
 * and the monthly rent, and loading or clearing the picture. Tapping the row content opens the
 * rental detail screen. The orientation value goes into the text as received.
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.ui.activity.RentingDetailActivity;

import java.util.List;

public class TenementAdapter extends BaseQuickAdapter<RentHouseRecommendInfo, BaseViewHolder> {
    public TenementAdapter(List<RentHouseRecommendInfo> data) {
        // Shares item_multi with the second-hand list, but this adapter leaves the fourth text
        // view alone.
        super(R.layout.item_multi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentHouseRecommendInfo item) {
        ((TextView) helper.getView(R.id.textView)).setText(item.getCommunityName() + item.getRoom() + "\u5ba4" + item.getHall() + "\u5385" + item.getBathroom() + "\u536b");
        ((TextView) helper.getView(R.id.textView2)).setText(item.getArea() + "\u5e73/\u671d" + item.getOrientations() + "/" + item.getFloor() + "\u5c42/" + item.getAreaName());
        ((TextView) helper.getView(R.id.textView3)).setText(item.getRent() + "\u5143/\u6708");
        // An image is loaded only when a URL is present; without one the row's earlier image is cleared.
        if (item.getPictureUrl() != null) {
            Glide.with(mContext).load(item.getPictureUrl()).into(((ImageView) helper.getView(R.id.image)));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
        }
        // The listener is reset on every bind, so a tap follows the record currently shown, not
        // the one the view first held.
        helper.getView(R.id.content_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RentingDetailActivity.class);
            // The rental detail screen receives the record id under this key.
            intent.putExtra("rent_house_id", item.getId());
            mContext.startActivity(intent);
        });
    }
}

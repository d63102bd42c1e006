/*
 * Binds second-hand house records into the shared multi-row layout. Each bind writes the title, a
 * details line, the price and the brand, and loads or clears the picture. Tapping the row content
 * opens that house's detail screen. The facing value is written as received, without going through
 * a code table.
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
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;

import java.util.List;

public class SecondRoomAdapter extends BaseQuickAdapter<SecondHouseRecommendInfo, BaseViewHolder> {
    public SecondRoomAdapter(List<SecondHouseRecommendInfo> data) {
        // Uses item_multi, the same layout as the rental list adapter, so the two share text view
        // ids.
        super(R.layout.item_multi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHouseRecommendInfo item) {
        ((TextView) helper.getView(R.id.textView)).setText(item.getCommunityName() + item.getRoom() + "\u5ba4" + item.getHall() + "\u5385" + item.getBathroom() + "\u536b");
        ((TextView) helper.getView(R.id.textView2)).setText(item.getArea() + "\u5e73/\u671d" + item.getOrientations() + "/" + item.getFloor() + "\u5c42/" + item.getAreaName());
        ((TextView) helper.getView(R.id.textView3)).setText(item.getPrice() + "\u4e07");
        // An image is loaded only when a URL is present; without one the row's earlier image is cleared.
        if (item.getPictureUrl() != null) {
            Glide.with(mContext).load(item.getPictureUrl()).into(((ImageView) helper.getView(R.id.image)));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
        }
        TextView textView4 = (TextView) helper.getView(R.id.textView4);
        textView4.setText(item.getBrand());
        // This adapter shows the brand view on every bind; the rental list that shares the layout
        // never touches it.
        textView4.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind, so a recycled row always opens the house it
        // currently shows.
        helper.getView(R.id.content_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SecondHandHouseDetailActivity.class);
            // The detail screen reads the house id under this key.
            intent.putExtra("second_house_id", item.getId());
            mContext.startActivity(intent);
        });
    }
}

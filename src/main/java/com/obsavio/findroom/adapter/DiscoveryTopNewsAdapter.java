/*
 * Binds hot-topic records into item_discovery_news rows: title, author, browse count, an optional
 * tag and a thumbnail. Tapping a row opens DiscoveryNewsActivity with the topic's id under
 * "hot_topic_id" and a fixed -1 under "userHotTopicId".
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.DiscoveryTopicListInfo;
import com.obsavio.findroom.ui.activity.DiscoveryNewsActivity;

import java.util.List;

public class DiscoveryTopNewsAdapter extends BaseQuickAdapter<DiscoveryTopicListInfo.RecordsBean, BaseViewHolder> {

    public DiscoveryTopNewsAdapter(List<DiscoveryTopicListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryTopicListInfo.RecordsBean item) {

        ((TextView) helper.getView(R.id.topic_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.topic_author)).setText(item.getAuthor());
        ((TextView) helper.getView(R.id.topic_browseNum)).setText(item.getBrowseNum() + "");
        TextView topic_tag = helper.getView(R.id.topic_tag);
        // A null tag hides the view; a non-null tag only sets its text and leaves visibility
        // unchanged.
        if (item.getTag() == null) {
            topic_tag.setVisibility(View.GONE);
        } else {
            topic_tag.setText(item.getTag().toString());
        }
        if (item.getIsStick() != null) {
            // An isStick of "1" makes the tag view visible regardless of the branch above, so a
            // null-tag item that is stuck still shows the view with whatever text it already
            // holds.
            if (item.getIsStick().equals("1")) {
                topic_tag.setVisibility(View.VISIBLE);
            }
        }
        if (item.getThumbImg() != null) {
            // skipMemoryCache(true) stops Glide from serving the thumbnail from its in-memory
            // cache, so each bind loads it again.
            Glide.with(mContext).load(item.getThumbImg().toString()).apply(new RequestOptions().skipMemoryCache(true)).into((ImageView) helper.getView(R.id.topic_thumbImg));
        }
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryNewsActivity.class);
            intent.putExtra("hot_topic_id", item.getHotTopicId());
            intent.putExtra("userHotTopicId", -1);
            mContext.startActivity(intent);
        });
    }
}

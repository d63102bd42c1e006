/*
 * Binds comment records on a hot topic into item_discovery_news_answer rows: content, creation
 * time, and the author's name, company and head image. Broker details are used when present;
 * otherwise user details are used.
 */
package com.obsavio.findroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.DiscoveryTopicCommentListInfo;

import java.util.List;

public class DiscoveryTopNewsAnswerAdapter extends BaseQuickAdapter<DiscoveryTopicCommentListInfo.RecordsBean, BaseViewHolder> {

    public DiscoveryTopNewsAnswerAdapter(List<DiscoveryTopicCommentListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_news_answer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryTopicCommentListInfo.RecordsBean item) {
        ((TextView) helper.getView(R.id.topic_content)).setText(item.getContent());
        ((TextView) helper.getView(R.id.topic_createTime)).setText(item.getCreateTime());
        // A recycled row first drops the last row's author, as each value below is set only when present.
        helper.setText(R.id.name, "").setText(R.id.man_post, "");
        // Cancels any pending Glide load into this ImageView and clears it, so an earlier row's
        // image cannot appear when the current author has no head URL.
        Glide.with(mContext).clear((ImageView) helper.getView(R.id.head));

        if (item.getBrokerVo() != null) {
            // Realname is preferred over nickname. Views whose value is null are left empty.
            if (item.getBrokerVo().getRealname() != null) {
                ((TextView) helper.getView(R.id.name)).setText(item.getBrokerVo().getRealname().toString());
            } else if (item.getBrokerVo().getNickname() != null) {
                ((TextView) helper.getView(R.id.name)).setText(item.getBrokerVo().getNickname().toString());
            }

            // Only brokers supply a company; for user authors man_post stays the empty string set
            // above.
            if (item.getBrokerVo().getCompanyName() != null) {
                ((TextView) helper.getView(R.id.man_post)).setText(item.getBrokerVo().getCompanyName().toString());
            }
            if (item.getBrokerVo().getHead() != null) {
                Glide.with(mContext).load(item.getBrokerVo().getHead()).into((ImageView) helper.getView(R.id.head));
            }
        } else if (item.getUser() != null) {
            // For users, name is preferred and nickName is the fallback.
            if (item.getUser().getName() != null) {
                ((TextView) helper.getView(R.id.name)).setText(item.getUser().getName());
            } else if (item.getUser().getNickName() != null) {
                ((TextView) helper.getView(R.id.name)).setText(item.getUser().getNickName());
            }
            if (item.getUser().getHeadUrl() != null) {
                Glide.with(mContext).load(item.getUser().getHeadUrl()).into((ImageView) helper.getView(R.id.head));
            }
        }
    }
}

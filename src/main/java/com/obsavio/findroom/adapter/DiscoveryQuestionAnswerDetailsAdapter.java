/*
 * Binds answer-detail records into item_discovery_answer_details rows: author name and head image,
 * content and creation time. No click handlers are set.
 */
package com.obsavio.findroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.DiscoveryAnswerListInfo;

import java.util.List;

public class DiscoveryQuestionAnswerDetailsAdapter extends BaseQuickAdapter<DiscoveryAnswerListInfo.RecordsBean, BaseViewHolder> {

    public DiscoveryQuestionAnswerDetailsAdapter(List<DiscoveryAnswerListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_answer_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryAnswerListInfo.RecordsBean item) {
        ImageView answer_head = helper.getView(R.id.answer_head);
        TextView name = helper.getView(R.id.name);
        // User details win over broker details. For a broker, the real name is preferred and the
        // nickname is used only when the real name is null.
        if (item.getUser() != null) {
            name.setText(item.getUser().getNickName());
            Glide.with(mContext).load(item.getUser().getHeadUrl()).into(answer_head);
        } else if (item.getBrokerVo() != null) {
            if (item.getBrokerVo().getRealname() != null) {
                name.setText(item.getBrokerVo().getRealname().toString());
            } else if (item.getBrokerVo().getNickname() != null) {
                name.setText(item.getBrokerVo().getNickname().toString());
            }
            Glide.with(mContext).load(item.getBrokerVo().getHead()).into(answer_head);
        }
        ((TextView) helper.getView(R.id.content)).setText(item.getContent());
        ((TextView) helper.getView(R.id.time)).setText(item.getCreateTime());
    }
}

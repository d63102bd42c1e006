/*
 * Binds question records into item_discovery_question rows: title, content, answer and browse
 * counts, update time, and the head image and name of whoever posted. Broker details take
 * precedence, and user details are used only when there is no broker. Tapping a row opens
 * DiscoveryAskQuestionActivity, passing the record's question id as "question_id".
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.DiscoveryQuestionListInfo;
import com.obsavio.findroom.ui.activity.DiscoveryAskQuestionActivity;

import java.util.List;

public class DiscoveryQuestionAdapter extends BaseQuickAdapter<DiscoveryQuestionListInfo.RecordsBean, BaseViewHolder> {

    public DiscoveryQuestionAdapter(List<DiscoveryQuestionListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryQuestionListInfo.RecordsBean item) {

        ((TextView) helper.getView(R.id.answer_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.question_content)).setText(item.getContent());
        ((TextView) helper.getView(R.id.concern_num)).setText("" + item.getAnswerNum());
        ((TextView) helper.getView(R.id.browse_num)).setText("" + item.getBrowseNum());
        ((TextView) helper.getView(R.id.answer_time)).setText(item.getUpdateTime());


        ImageView headimg = helper.getView(R.id.question_answer_head);
        TextView answerName = helper.getView(R.id.question_answer_name);
        // Broker data wins; the user branch runs only when getBrokerVo() is null.
        if (item.getBrokerVo() != null) {
            if (item.getBrokerVo().getHead() != null) {
                Glide.with(mContext).load(item.getBrokerVo().getHead()).into(headimg);
            }
            if (item.getBrokerVo().getNickname() != null) {
                answerName.setText(item.getBrokerVo().getNickname().toString());
            }
            // This runs after the nickname check, so when both are present the real name
            // overwrites the nickname.
            if (item.getBrokerVo().getRealname() != null) {
                answerName.setText(item.getBrokerVo().getRealname().toString());
            }
        } else if (item.getUser() != null) {
            if (item.getUser().getHeadUrl() != null) {
                Glide.with(mContext).load(item.getUser().getHeadUrl()).into(headimg);
            }
            answerName.setText(item.getUser().getNickName());
        }
        // The lambda captures this binding's item, so the question id sent is the one for the row
        // as last bound.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryAskQuestionActivity.class);
            intent.putExtra("question_id", item.getQuestionId());
            mContext.startActivity(intent);
        });
    }
}

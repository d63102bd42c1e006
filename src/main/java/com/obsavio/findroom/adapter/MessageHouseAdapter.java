/*
 * Binds house message records to item_message_house rows, filling the send time, an optional
 * picture, a title, a detail line and the price from each record. The check_more button opens
 * SecondHandHouseDetailActivity for that record. For example, room 3, hall 2 and bathroom 1 append
 * "3室2厅1卫" to the community name, and a price of 120 shows "120万".
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.HouseMessageInfo;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;

import java.util.List;

public class MessageHouseAdapter
        extends BaseQuickAdapter<HouseMessageInfo.RecordsBean, BaseViewHolder> {


    public MessageHouseAdapter( List<HouseMessageInfo.RecordsBean> data ) {
        super( R.layout.item_message_house, data );
    }

    @Override protected void convert( BaseViewHolder helper, HouseMessageInfo.RecordsBean item ) {
        ( (TextView) helper.getView( R.id.send_time ) ).setText( item.getCreateTime() );
        if ( item.getPictureUrl() != null ) {
            //加载图片
            Glide.with( mContext ).load( item.getPictureUrl() ).into( (ImageView) helper.getView( R.id.house_image ) );
        }
        ( (TextView) helper.getView( R.id.title ) ).setText(
                item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅" + item.getBathroom() + "卫" );
        ( (TextView) helper.getView( R.id.house_type ) ).setText(
                item.getArea() + "平/朝" + item.getOrientations() + "/" + item.getFloor() + "层/" + item.getAreaName() );
        ( (TextView) helper.getView( R.id.price ) ).setText( item.getPrice() + "万" );
        // The listener is set again on every bind and captures that bind's record, so a reused
        // holder opens the record it currently shows. The record id travels under the
        // "second_house_id" extra.
        helper.getView( R.id.check_more ).setOnClickListener( v -> {
            Intent intent = new Intent( mContext, SecondHandHouseDetailActivity.class );
            intent.putExtra( "second_house_id", item.getId() );
            mContext.startActivity( intent );
        } );
    }
}

/*
 * Binds system message records to item_message_system rows, showing each record's content text,
 * and opens SystemMessageDetailsActivity when a row is tapped.
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.SystemMessageInfo;
import com.obsavio.findroom.ui.activity.SystemMessageDetailsActivity;

import java.util.List;

public class MessageSystemAdapter
        extends BaseQuickAdapter<SystemMessageInfo.RecordsBean, BaseViewHolder> {


    public MessageSystemAdapter( List<SystemMessageInfo.RecordsBean> data ) {
        super( R.layout.item_message_system, data );
    }

    @Override protected void convert( BaseViewHolder helper, SystemMessageInfo.RecordsBean item ) {
        ( (TextView) helper.getView( R.id.textView ) ).setText( item.getContent() );
        // The whole row is the tap target. It hands the content text itself to the details screen
        // under "from_this_to_next", not a record id.
        helper.itemView.setOnClickListener( v -> {
            Intent intent = new Intent( mContext, SystemMessageDetailsActivity.class );
            intent.putExtra( "from_this_to_next", item.getContent() );
            mContext.startActivity( intent );
        } );
    }
}

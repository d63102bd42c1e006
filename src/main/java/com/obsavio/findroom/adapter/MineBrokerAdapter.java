/*
 * Lists the brokers tied to the user and offers four actions on each row. Each row shows the
 * broker's name, avatar and a status icon taken from the nested broker record. The delete button
 * asks AppService to remove the entry while the host BaseActivity shows a loading dialog, and the
 * row goes away only on a successful reply. The call and message buttons dial the broker and open
 * a RongIM private chat, and tapping the row opens MineBrokerDetailsActivity.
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
import com.obsavio.findroom.model.MineMyBrokerInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.activity.MineBrokerDetailsActivity;
import com.obsavio.findroom.utils.KangarooUtils;

import io.rong.imkit.RongIM;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineBrokerAdapter extends BaseQuickAdapter<MineMyBrokerInfo.RecordsBean, BaseViewHolder> {

    private AppService appService;
    /**
     * Host screen used for the loading dialog and the toast. It must be non-null before any delete
     * tap.
     */
    BaseActivity activity;

    public MineBrokerAdapter( BaseActivity activity, AppService appService,
                              List<MineMyBrokerInfo.RecordsBean> data ) {
        super( R.layout.item_mine_broker, data );
        this.appService = appService;
        this.activity = activity;
    }

    @Override protected void convert( BaseViewHolder helper, MineMyBrokerInfo.RecordsBean item ) {
        if ( item.getBrokerVo() != null ) {
            // With no real name, this bind does not set the name view's text.
            if ( item.getBrokerVo().getRealname() != null ) {
                ( (TextView) helper.getView( R.id.broker_name ) ).setText(
                        item.getBrokerVo().getRealname().toString() );
            }
            // When there is no head URL, clearing the avatar cancels pending loads into the reused
            // view and empties it.
            if ( item.getBrokerVo().getHead() != null ) {
                Glide.with( mContext ).load( item.getBrokerVo().getHead() )
                     .into( (ImageView) helper.getView( R.id.broker_avatar ) );
            } else {
                Glide.with( mContext ).clear( (ImageView) helper.getView( R.id.broker_avatar ) );
            }
            ImageView status = ( (ImageView) helper.getView( R.id.broker_status ) );
            // isRealName is read through toString and parsed as an int. For example, "1" shows the
            // status icon, while "0" or a null value hides it. Text that is not an integer throws
            // NumberFormatException.
            if ( item.getBrokerVo().getIsRealName() != null &&
                    Integer.parseInt( item.getBrokerVo().getIsRealName().toString() ) > 0 ) {
                status.setVisibility( View.VISIBLE );
            } else {
                status.setVisibility( View.GONE );
            }
        }
        helper.getView( R.id.broker_delete ).setOnClickListener( v -> {
            // The dialog opens before the request is queued, and each callback closes it.
            activity.showLoadingDialog( "取消中" );
            appService.deleteUserBroker( item.getUserBrokerId() ).enqueue( new Callback<Result<String>>() {
                @Override
                public void onResponse(  Call<Result<String>> call,  Response<Result<String>> response ) {
                    activity.dismissLoadingDialog();
                    if ( response.isSuccessful() ) {
                        if ( response.body().isSuccess() ) {
                            // The row is found by its item at response time, as the holder may show
                            // another item by then. A non-success body shows the retry toast, and an
                            // HTTP error or failure only closes the dialog.
                            remove( getData().indexOf( item ) );
                        } else {
                            activity.showToast( R.string.common_network_error_and_retry_after );
                        }
                    }
                }

                @Override public void onFailure(  Call<Result<String>> call,  Throwable t ) {
                    activity.dismissLoadingDialog();
                }
            } );
        } );
        helper.getView( R.id.broker_call ).setOnClickListener( v -> {
            // Without a nested broker record, the phone number passed on is null. The row still
            // gets this listener.
            KangarooUtils.callPhone( mContext, item.getBrokerVo() != null ? item.getBrokerVo().getPhone() : null );
        } );
        // The chat target id is the broker id as a string, and the title is the broker's real
        // name (null when there is none).
        helper.getView( R.id.broker_message ).setOnClickListener( v -> {
            // 和经纪人开始聊天
            RongIM.getInstance().startPrivateChat( mContext, item.getBrokerId() + "",
                    item.getBrokerVo() != null ? item.getBrokerVo().getRealname() : null );
        } );
        // Both content_view and the whole item open the same screen with the same extras.
        // broker_id carries the broker id, and brokerUserId carries getUserBrokerId, the same id
        // the delete button sends.
        helper.getView( R.id.content_view ).setOnClickListener( v -> {
            Intent intent = new Intent( mContext, MineBrokerDetailsActivity.class );
            intent.putExtra( "broker_id", item.getBrokerId() );
            intent.putExtra( "brokerUserId", item.getUserBrokerId() );
            mContext.startActivity( intent );
        } );
        // This catches taps on parts of the row outside child views that handle their own clicks,
        // such as the buttons above.
        helper.itemView.setOnClickListener( v -> {
            Intent intent = new Intent( mContext, MineBrokerDetailsActivity.class );
            intent.putExtra( "broker_id", item.getBrokerId() );
            intent.putExtra( "brokerUserId", item.getUserBrokerId() );
            mContext.startActivity( intent );
        } );
    }
}

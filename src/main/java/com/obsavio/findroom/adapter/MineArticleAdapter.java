/*
 * Lists user hot-topic entries and lets each one be opened or removed. Each row is filled from the
 * record's nested hot topic: title, tag, author, browse count and thumbnail. Tapping right_view
 * deletes the entry through AppService while the host BaseActivity shows a loading dialog, and the
 * row is removed only after a successful reply. Tapping content_view opens DiscoveryNewsActivity
 * with both the hot topic id and the user-hot-topic id. The activity and service are passed once
 * to the constructor and shared by every row.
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
import com.obsavio.findroom.model.MineMyHotTopicListInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.activity.DiscoveryNewsActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineArticleAdapter
        extends BaseQuickAdapter<MineMyHotTopicListInfo.RecordsBean, BaseViewHolder> {
    BaseActivity     activity;
    private AppService appService;

    public MineArticleAdapter( BaseActivity activity, AppService appService,
                               List<MineMyHotTopicListInfo.RecordsBean> data ) {
        super( R.layout.item_mine_article, data );
        this.activity = activity;
        this.appService = appService;
    }

    @Override protected void convert( BaseViewHolder helper, MineMyHotTopicListInfo.RecordsBean item ) {
        TextView textView = (TextView) helper.getView( R.id.textView );
        // With no nested hot topic, none of the row's text or image views are updated here, and
        // only the click listeners below are bound.
        if ( item.getHotTopic() != null ) {
            textView.setText( item.getHotTopic().getTitle() );
            TextView textView2 = (TextView) helper.getView( R.id.textView2 );
            if ( item.getHotTopic().getTag() != null ) {
                textView2.setText( item.getHotTopic().getTag().toString() );
                textView2.setVisibility( View.VISIBLE );
            } else {
                textView2.setVisibility( View.GONE );
            }
            // This check must stay after the tag branch, because a stick flag of "1" makes
            // textView2 visible again even when that branch hid it.
            if ( item.getHotTopic().getIsStick() != null && item.getHotTopic().getIsStick().equals( "1" ) ) {
                textView2.setVisibility( View.VISIBLE );
            }
            TextView textView3 = (TextView) helper.getView( R.id.textView3 );
            textView3.setText( item.getHotTopic().getAuthor() );
            TextView textView4 = (TextView) helper.getView( R.id.textView4 );
            // Appending "" turns the count into text before setText, so a count of 42 shows "42".
            textView4.setText( item.getHotTopic().getBrowseNum() + "" );
            ImageView imageView = (ImageView) helper.getView( R.id.image );
            //加载图片
            if ( item.getHotTopic().getThumbImg() != null ) {
                Glide.with( mContext ).load( item.getHotTopic().getThumbImg().toString() ).into( imageView );
            } else {
                // Clearing cancels any pending load into this reused view and empties it, so a
                // topic without a thumbnail does not show the previous row's image.
                Glide.with( mContext ).clear( imageView );
            }
        }
        helper.getView( R.id.right_view ).setOnClickListener( v -> {
            activity.showLoadingDialog( "删除中" );
            appService.deleteUserHotTopic( item.getUserHotTopicId() ).enqueue( new Callback<Result<String>>() {
                @Override
                public void onResponse(  Call<Result<String>> call,  Response<Result<String>> response ) {
                    activity.dismissLoadingDialog();
                    // An HTTP error status skips both branches, and the only effect is the dialog
                    // already closed above.
                    if ( response.isSuccessful() ) {
                        if ( response.body().isSuccess() ) {
                            // The row is found by its item when the response arrives, as the holder
                            // may show another item by then.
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
            // This runs right after enqueue, before the reply arrives on the main thread, so the
            // count still includes the row being deleted. Below 6 it marks load-more as ended,
            // passing true to hide the end view.
            if ( getItemCount() < 6 ) loadMoreEnd( true );
        } );
        helper.getView( R.id.content_view ).setOnClickListener( v -> {
            Intent intent = new Intent( mContext, DiscoveryNewsActivity.class );
            intent.putExtra( "hot_topic_id", item.getHotTopicId() );
            intent.putExtra( "userHotTopicId", item.getUserHotTopicId() );
            mContext.startActivity( intent );
        } );
    }
}

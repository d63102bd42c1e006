/*
 * Binds a user's saved community records into list rows and handles the two taps each row offers.
 * When a record carries a community, its name, district and year, unit price and on-sale/for-rent
 * counts are written to the text views, and its picture is loaded. Tapping the right-hand view
 * sends a delete request for the record's user-community id. Once the server confirms, the item is
 * dropped from the adapter's data. Tapping the content view opens the community's detail screen.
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
import com.obsavio.findroom.model.MineMyVillageInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.activity.VillageDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineVillageAdapter extends BaseQuickAdapter<MineMyVillageInfo.RecordsBean, BaseViewHolder> {
    /**
     * Hosting screen, used to show and hide the loading dialog and to show the toast around a
     * delete.
     */
    BaseActivity activity;
    /**
     * Service whose deleteUserCommunity call the delete tap enqueues; the callback runs when the
     * response arrives.
     */
    private AppService appService;
    public MineVillageAdapter(BaseActivity activity, AppService appService, List<MineMyVillageInfo.RecordsBean> data) {
        // Every row inflates this same fixed item layout.
        super(R.layout.item_mine_multi, data);
        this.activity = activity;
        this.appService = appService;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMyVillageInfo.RecordsBean item) {
        if (item.getCommunity() != null) {
            ((TextView) helper.getView(R.id.textView)).setText("" + item.getCommunity().getName());
            ((TextView) helper.getView(R.id.textView2)).setText(item.getCommunity().getAreaName() + "/" + item.getCommunity().getYears() + "\u5E74");
            ((TextView) helper.getView(R.id.textView3)).setText(item.getCommunity().getPrice() + "\u5143/平");
            TextView textView5 = (TextView) helper.getView(R.id.textView5);
            textView5.setVisibility(View.VISIBLE);
            // Joins both counts into one line: for onSell 3 and onRent 2, the line is the fixed
            // leading text, 3, the separator, the second fixed text, 2 and the closing text.
            textView5.setText("\u5728\u552E" + item.getCommunity().getOnSell() + "\u5957-"+"\u5728\u79df"+item.getCommunity().getOnRent()+"\u5957");

            // A missing URL clears the image view, so a recycled row does not keep the previous
            // record's picture.
            if (item.getCommunity().getPictureUrl() != null) {
                Glide.with(mContext).load(item.getCommunity().getPictureUrl()).into(((ImageView) helper.getView(R.id.image)));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
            }
        }
        //设置右边布局点击事件
        helper.getView(R.id.right_view).setOnClickListener(v -> {
            // The dialog opened here is dismissed in both callbacks, so every finished request
            // closes it.
            activity.showLoadingDialog("删除中");
            appService.deleteUserCommunity(item.getUserCommunityId()).enqueue(new Callback<Result<Boolean>>() {
                @Override
                public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                    activity.dismissLoadingDialog();
                    // A non-2xx response only closes the dialog; a 2xx response is then judged by
                    // the success flag in its body.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // The row is found by its item when the response arrives, so it is
                            // removed at its current index even if the holder was rebound.
                            remove(getData().indexOf(item));
                        } else {
                            // The server answered but refused the delete, so the row stays and the
                            // user is asked to retry.
                            activity.showToast(R.string.common_network_error_and_retry_after);
                        }
                    }

                }
                @Override
                public void onFailure(Call<Result<Boolean>> call, Throwable t) {
                    // On a network or conversion failure the dialog is closed and the row is left
                    // in place.
                    activity.dismissLoadingDialog();
                }
            });
            // This runs right after the request is queued, before any removal, so it sees the
            // count as it was before deletion. When the adapter reports fewer than six items, for
            // example five, load-more is ended, and true asks the library to hide its footer.
            if (getItemCount() < 6) {
                loadMoreEnd(true);
            }
        });
        //整个item点击事件
        helper.getView(R.id.content_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, VillageDetailActivity.class);
            // The detail screen receives both the community id and the user-community link id
            // under these extra keys.
            intent.putExtra("village_id", item.getCommunityId());
            intent.putExtra("userCommunityId", item.getUserCommunityId());
            mContext.startActivity(intent);
        });
    }

}

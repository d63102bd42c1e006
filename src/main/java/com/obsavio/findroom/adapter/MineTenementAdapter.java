/*
 * Binds the user's rental house records into item_mine_multi rows showing title, details, monthly
 * rent and picture, and handles their delete and open taps. convert reads every field from each
 * record's rentHouse and attaches two listeners that capture the record. right_view deletes the
 * link through appService and drops the record after a successful Result. content_view opens the
 * rental detail screen.
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.MineMyTenementInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.activity.RentingDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineTenementAdapter extends BaseQuickAdapter<MineMyTenementInfo.RecordsBean, BaseViewHolder> {

    BaseActivity activity;
    private AppService appService;

    public MineTenementAdapter(BaseActivity activity, AppService appService, List<MineMyTenementInfo.RecordsBean> data) {
        // Uses the same row layout as MineSecondRoomAdapter, filled with rental fields. textView4
        // is never set here.
        super(R.layout.item_mine_multi, data);
        this.activity = activity;
        this.appService = appService;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMyTenementInfo.RecordsBean item) {
        // The title format matches the second-hand list: the community name, then the 室, 厅 and 卫
        // counts, as in "X2室1厅1卫".
        helper.setText(R.id.textView, item.getRentHouse().getCommunityName()
                + item.getRentHouse().getRoom() + "室"
                + item.getRentHouse().getHall() + "厅"
                + item.getRentHouse().getBathroom() + "卫");
        helper.setText(R.id.textView2, item.getRentHouse().getArea() + "平/朝"
                + item.getRentHouse().getOrientations() + "/"
                + item.getRentHouse().getFloor() + "层/"
                + item.getRentHouse().getAreaName());
        // Monthly rent, so 2500 gives "2500元/月".
        helper.setText(R.id.textView3, item.getRentHouse().getRent() + "元/月");

        // No image load is started when the picture URL is null; the row's earlier image is cleared.
        if (item.getRentHouse().getPictureUrl() != null) {
            Glide.with(mContext).load(item.getRentHouse().getPictureUrl()).into((ImageView) helper.getView(R.id.image));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
        }

        helper.getView(R.id.right_view).setOnClickListener(v -> {
            activity.showLoadingDialog("删除中");
            // Deletes by userRentHouseId. The row (found by its item) is removed only when the Result
            // reports success, a failed Result shows the retry toast, and the size check below runs
            // at click time.
            appService.deleteUserRentHouse(item.getUserRentHouseId()).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    // Closed first, so the dialog ends on every HTTP reply. A non-2xx reply
                    // changes nothing else.
                    activity.dismissLoadingDialog();
                    if (response.isSuccessful()) {
                        Result<String> result = response.body();
                        if (result.isSuccess()) {
                            remove(getData().indexOf(item));
                        } else {
                            activity.showToast(R.string.common_network_error_and_retry_after);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    // On a network failure the dialog closes, the row is kept and no toast is
                    // shown.
                    activity.dismissLoadingDialog();
                }
            });
            // Checked before the reply arrives, so the row being deleted is still counted: with 5
            // rows, paging ends.
            if (getItemCount() < 6) {
                loadMoreEnd(true);
            }
        });

        // Opens the rental detail screen with the house id and the user-rent link id.
        helper.getView(R.id.content_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RentingDetailActivity.class);
            intent.putExtra("rent_house_id", item.getRentHouseId());
            intent.putExtra("userRentHouseId", item.getUserRentHouseId());
            mContext.startActivity(intent);
        });
    }
}

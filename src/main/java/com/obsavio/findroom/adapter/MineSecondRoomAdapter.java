/*
 * Binds the user's second-hand house records into item_mine_multi rows and handles their delete
 * and open taps. convert fills the views from each record's secondHouse and attaches two listeners
 * that capture the record. right_view deletes the link through appService and, when the Result
 * succeeds, removes the record from the adapter's data. content_view opens the house detail
 * screen.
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
import com.obsavio.findroom.model.MineMySecondHouseListInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineSecondRoomAdapter extends BaseQuickAdapter<MineMySecondHouseListInfo.RecordsBean, BaseViewHolder> {

    BaseActivity activity;
    private AppService appService;

    public MineSecondRoomAdapter(BaseActivity activity, AppService appService, List<MineMySecondHouseListInfo.RecordsBean> data) {
        // Shares item_mine_multi with MineTenementAdapter, so both fill the same view ids.
        super(R.layout.item_mine_multi, data);
        this.activity = activity;
        this.appService = appService;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMySecondHouseListInfo.RecordsBean item) {

        // When the record has no secondHouse, the row is emptied, but delete and open still work.
        if (item.getSecondHouse() != null) {
            // The title is the community name followed by the room, hall and bath counts, so
            // community "X" with 2, 1 and 1 gives "X2室1厅1卫".
            helper.setText(R.id.textView, item.getSecondHouse().getCommunityName()
                    + item.getSecondHouse().getRoom() + "室"
                    + item.getSecondHouse().getHall() + "厅"
                    + item.getSecondHouse().getBathroom() + "卫");

            TextView textView4 = helper.getView(R.id.textView4);

            // Made visible again because the no-house branch hides it, and this holder may have
            // been used for such a row before.
            textView4.setVisibility(View.VISIBLE);

            textView4.setText(item.getSecondHouse().getBrand());

            // Joined as area, 平/朝, orientation, floor with 层, then area name, so 89, 南, 6 and "Y"
            // give "89平/朝南/6层/Y".
            helper.setText(R.id.textView2, item.getSecondHouse().getArea() + "平/朝"
                    + item.getSecondHouse().getOrientations() + "/"
                    + item.getSecondHouse().getFloor() + "层/"
                    + item.getSecondHouse().getAreaName());

            // Price with the 万 suffix, so 300 gives "300万".
            helper.setText(R.id.textView3, item.getSecondHouse().getPrice() + "万");

            if (item.getSecondHouse().getPictureUrl() != null) {
                Glide.with(mContext).load(item.getSecondHouse().getPictureUrl()).into((ImageView) helper.getView(R.id.image));
            } else {
                // Clearing drops any image left from the holder's previous record and any load
                // still pending into it.
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
            }
        } else {
            // A recycled row drops the last record's house, since this record has none.
            helper.setText(R.id.textView, "").setText(R.id.textView2, "").setText(R.id.textView3, "");
            helper.getView(R.id.textView4).setVisibility(View.GONE);
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
        }

        helper.getView(R.id.right_view).setOnClickListener(v -> {
            activity.showLoadingDialog("删除中");
            // Same delete flow as the question list: the row (found by its item) is removed only on
            // a successful Result, and load-more ends when getItemCount() is below 6 at click time.
            appService.deleteUserSecondHouse(item.getUserSecondHouseId()).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    // Dismissed before the checks, so the dialog closes on every HTTP reply.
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
                    // A network failure only closes the dialog, and the row stays.
                    activity.dismissLoadingDialog();
                }
            });
            if (getItemCount() < 6) {
                loadMoreEnd(true);
            }
        });

        // Opens the detail screen with both the house id and the user-house link id.
        helper.getView(R.id.content_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SecondHandHouseDetailActivity.class);
            intent.putExtra("second_house_id", item.getSecondHouseId());
            intent.putExtra("userSecondHouseId", item.getUserSecondHouseId());
            mContext.startActivity(intent);
        });
    }
}

/*
 * Binds answer records into item_discovery_answer rows with author, content, time and a like
 * checkbox. Toggling the checkbox sends an add-like or cancel-like request through AppService,
 * tagged with the user id read once from MMKV. When the response succeeds, the shown like count is
 * moved by one. The author's name shown in the row is also what the details screen receives.
 */
package com.obsavio.findroom.adapter;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.activity.DiscoveryAskAnswerDetailsActivity;
import com.tencent.mmkv.MMKV;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoveryQuestionAnswerAdapter extends BaseQuickAdapter<DiscoveryQuestionAnswerListInfo.RecordsBean, BaseViewHolder> {

    private AppService appService;
    /**
     * Read from the default MMKV store under "userId" in the constructor and sent with every like
     * or cancel request.
     */
    private int userId;

    public DiscoveryQuestionAnswerAdapter(AppService appService, List<DiscoveryQuestionAnswerListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_answer, data);
        userId = MMKV.defaultMMKV().decodeInt("userId");
        this.appService = appService;

    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryQuestionAnswerListInfo.RecordsBean item) {
        // Marks the holder as not recyclable, so RecyclerView does not hand this row's checkbox,
        // listener and count view to another item.
        helper.setIsRecyclable(false);
        CheckBox admireBox = helper.getView(R.id.admire_box);
        ImageView answer_head = helper.getView(R.id.answer_head);
        TextView name = helper.getView(R.id.name);
        // Unlike the question list, user details win here and the broker is used only when
        // getUser() is null. Within the broker branch, the real name is preferred over the
        // nickname.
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
        ((TextView) helper.getView(R.id.content)).setText(item.getAnswerContent());
        ((TextView) helper.getView(R.id.time)).setText(item.getCreateTime());

        //点赞
        TextView admire_num = helper.getView(R.id.admire_num);
        admire_num.setText(item.getAdmireNum() + "");
        // Only an isAdmire of "1" checks the box. The state is set before the new listener is
        // attached, so restoring it does not go through the listener set in this binding.
        admireBox.setChecked(item.getIsAdmire().equals("1"));
        admireBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            changeAdmire(isChecked, item, admire_num);
        });

        // Only the answer view opens details, keyed by "answer_id", with the author's name for the comment hint.
        helper.getView(R.id.answer).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryAskAnswerDetailsActivity.class);
            intent.putExtra("answer_id", item.getAnswerId());
            intent.putExtra("nickName", name.getText().toString());
            mContext.startActivity(intent);
        });
    }


    /**
     * True sends addAnswerAdmire and false sends cancelAnswerAdmire. On success, the count is
     * recomputed from the text currently shown, not from the item: "12" becomes "13" or "11". A
     * failure leaves the count text as it was while the checkbox stays toggled.
     */
    private void changeAdmire(boolean isAdmire, DiscoveryQuestionAnswerListInfo.RecordsBean item, TextView textView) {
        if (isAdmire) {
            appService.addAnswerAdmire(item.getAnswerId(), userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    // isSuccessful reflects only the HTTP status code (2xx); the Result body is
                    // not inspected before the count changes.
                    if (response.isSuccessful()) {
                        textView.setText("" + (Integer.parseInt(textView.getText().toString()) + 1));
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {

                }
            });

        } else {
            //点赞取消
            appService.cancelAnswerAdmire(item.getAnswerId(), userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        textView.setText("" + (Integer.parseInt(textView.getText().toString()) - 1));
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {

                }
            });
        }
    }
}

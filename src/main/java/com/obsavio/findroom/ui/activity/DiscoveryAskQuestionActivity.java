/*
 * Shows one question with its answers: onCreate inflates a header for the author, title, content
 * and follow button, attaches it to a paged answer adapter, and requests the question detail. A
 * successful detail reply fills the header, stores the title in MMKV and reloads answer page one;
 * onResume also reloads page one, and the adapter's load-more callback fetches later pages of ten,
 * tracked in mNextRequestPage. The follow button either adds a user-question record or deletes the
 * one held in userQuestionId, which the detail reply or the add reply sets. The question id comes
 * from the launching intent and the user id from the default MMKV store.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.DiscoveryQuestionAnswerAdapter;
import com.obsavio.findroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.findroom.model.DiscoveryQuestionDetailsInfo;
import com.obsavio.findroom.model.UserQuestionBean;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问题、发现模块的 问题详情
 */
public class DiscoveryAskQuestionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter at construction; later loads change the adapter's data
     * through setNewData and addData, not through this field.
     */
    private List<DiscoveryQuestionAnswerListInfo.RecordsBean> list = new ArrayList<>();
    private DiscoveryQuestionAnswerAdapter adapter;
    private AppService appService;
    private ImageView answer_head;
    private TextView answer_name;
    private TextView answer_time;
    private TextView title;
    private TextView content;
    private TextView follow;

    /**
     * Default MMKV store, read here for "userId" and written with "question_title" after the
     * detail loads.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private TextView answer_num;
    private TextView comment_num;
    /**
     * Taken from the "question_id" intent extra, or 0 when the extra is missing; every request in
     * this screen sends it.
     */
    private int questionId;
    private int userId;

    /**
     * One-based page of answers last requested: a full reload resets it to 1, and each load-more
     * raises it before the request, so a first load then two load-mores request pages 1, 2 and 3.
     */
    private int mNextRequestPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask_answer);

        // The service must exist before any request below is sent, and the adapter also receives
        // it.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        questionId = getIntent().getIntExtra("question_id", 0);
        userId = mmkv.decodeInt("userId");

        ((TextView) findViewById(R.id.top_bar_title)).setText("问题详情");
        // Clicks on these views, on float_button and on the header's follow view go to this
        // activity and are handled by id in onClick.
        findViewById(R.id.top_bar_right).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.float_button).setOnClickListener(this);

        // The header view is added to the adapter after construction, so it scrolls above the
        // answers as part of the list.
        adapter = new DiscoveryQuestionAnswerAdapter(appService, list);

        // Inflated without a parent; the header's widgets are looked up on this view rather than
        // on the activity's layout.
        View view = View.inflate(this, R.layout.discovery_head_view_ask, null);
        answer_head = view.findViewById(R.id.answer_head);
        answer_name = view.findViewById(R.id.answer_name);
        answer_time = view.findViewById(R.id.answer_time);
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        answer_num = view.findViewById(R.id.answer_num);
        comment_num = view.findViewById(R.id.comment_num);
        follow = view.findViewById(R.id.follow);

        follow.setOnClickListener(this);
        adapter.addHeaderView(view);

        // Each load-more request advances the page counter by one before fetching.
        adapter.setOnLoadMoreListener(() -> {
            getList(true);
        });

        recyclerView.setAdapter(adapter);

        // Runs asynchronously; only a successful reply goes on to reload the answer list.
        getDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen resumes, so returning from the answer screen opened
        // by float_button lists the answers again from the start. On first launch this request
        // runs alongside the detail request, which asks for page 1 again once it succeeds.
        getList(false);
    }

    @Override
    protected void onClick(View view, int clickId) {
        super.onClick(view, clickId);
        switch (clickId) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                showBottomShare();
                break;
            case R.id.float_button:
                Intent intent = new Intent(this, DiscoveryAnswerActivity.class);
                intent.putExtra("question_id", questionId);
                startActivity(intent);
                break;
            case R.id.follow:
                // The current follow state is read from the button's text: the question_follow
                // string means not yet followed, so the click follows; any other text, such as
                // had_follow, makes the click unfollow.
                if (follow.getText().equals(getResources().getString(R.string.question_follow))) {
                    collectQuestion(true);
                } else {
                    collectQuestion(false);
                }
                break;
        }
    }

    /**
     * Bottom sheet of share content with 40 px margins on every side and a height of a quarter of
     * the screen, for example 480 px on a 1920 px tall display.
     */
    private void showBottomShare() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 40;
        layoutParams.rightMargin = 40;
        layoutParams.bottomMargin = 40;
        layoutParams.topMargin = 40;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 4;
        dialog.setContentView(contentView, layoutParams);
        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
    }

    /**
     * @return void
     * @description 查看详情
     */
    private void getDetail() {
        appService.getQuestionWithAnswer(questionId, userId).enqueue(new Callback<Result<DiscoveryQuestionDetailsInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionDetailsInfo>> call, Response<Result<DiscoveryQuestionDetailsInfo>> response) {
                // A failed reply has no detail to show, and a screen already destroyed takes no
                // image load.
                if (isDestroyed() || !response.isSuccessful() || !response.body().isSuccess()) {
                    return;
                }
                // The author is either a user or a broker; if both ids are present the broker
                // branch runs second, so its name and head image replace the user's.
                if (response.body().data.getUserId() != null) {
                    answer_name.setText(response.body().data.getUser().getNickName());
                    Glide.with(DiscoveryAskQuestionActivity.this).load(response.body().data.getUser().getHeadUrl()).into(answer_head);
                }
                if (response.body().data.getBrokerId() != null) {
                    // A broker's real name is preferred, then the nickname; if both are null the
                    // name set earlier, if any, stays.
                    if (response.body().data.getBrokerVo().getRealname() != null) {
                        answer_name.setText(response.body().data.getBrokerVo().getRealname().toString());
                    } else {
                        if (response.body().data.getBrokerVo().getNickname() != null) {
                            answer_name.setText(response.body().data.getBrokerVo().getNickname().toString());
                        }
                    }
                    Glide.with(DiscoveryAskQuestionActivity.this).load(response.body().data.getBrokerVo().getHead()).into(answer_head);
                }

                answer_time.setText(response.body().data.getCreateTime());
                title.setText(response.body().data.getTitle());
                // Stores the title in MMKV under "question_title".
                mmkv.encode("question_title", response.body().data.getTitle());
                // answer_num shows the question's browse count, not the number of answers;
                // comment_num receives the answer total from the list request.
                answer_num.setText(response.body().data.getBrowseNum() + "");
                content.setText(response.body().data.getContent());

                if (response.body().data.getUserQuestion() != null) {
                    // Kept so a later unfollow can delete this user-question record.
                    userQuestionId = response.body().data.getUserQuestion().getUserQuestionId();
                }
                // Only the exact string "1" shows the followed style; any other value shows the
                // follow-me style.
                if (response.body().data.getIsAttention().equals("1")) {
                    follow.setText(R.string.had_follow);
                    follow.setTextColor(getResources().getColor(R.color.color_black_text));
                    follow.setBackground(getResources().getDrawable(R.drawable.editor_bg_black));
                } else {
                    follow.setText(R.string.question_follow);
                    follow.setTextColor(getResources().getColor(R.color.white));
                    follow.setBackground(getResources().getDrawable(R.drawable.editor_bg_orange));
                }
                // Reloads answers from page 1 once the header is filled.
                getList(false);
            }

            @Override
            public void onFailure(Call<Result<DiscoveryQuestionDetailsInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * @return void
     * @description 获取列表
     */
    private void getList(boolean isLoadMore) {
        if (isLoadMore) {
            mNextRequestPage += 1;
        } else {
            mNextRequestPage = 1;
        }
        // Requests pages of 10, the same size the short-page check in the callback compares
        // against.
        appService.getQuestionWithAnswerList(10, mNextRequestPage, questionId, userId)
                .enqueue(new Callback<Result<DiscoveryQuestionAnswerListInfo>>() {

                    @Override
                    public void onResponse(Call<Result<DiscoveryQuestionAnswerListInfo>> call, Response<Result<DiscoveryQuestionAnswerListInfo>> response) {
                        // Both callbacks close the loading dialog, whether the request succeeds or
                        // fails.
                        dismissLoadingDialog();
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                // A null records list counts as zero results.
                                int requestResultSize = response.body().data.getRecords() == null ? 0 : response.body().data.getRecords().size();
                                // Load-more appends only a nonempty page; a full reload replaces
                                // the data, even with an empty page, and turns load-more back on.
                                if (isLoadMore) {
                                    if (requestResultSize > 0) {
                                        adapter.addData(response.body().data.getRecords());
                                    }
                                } else {
                                    adapter.setNewData(response.body().data.getRecords());
                                    adapter.setEnableLoadMore(true);
                                }
                                // A page shorter than 10 ends paging; with 23 answers the pages
                                // hold 10, 10 and 3, so the third page calls loadMoreEnd and no
                                // fourth request is made.
                                if (requestResultSize < 10) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                                // Uses the server's total count, not the number of rows loaded so
                                // far.
                                comment_num.setText(response.body().data.getTotal() + "个回答");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<DiscoveryQuestionAnswerListInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Stays 0 until the detail or a successful follow supplies an id; unfollow sends whatever
     * value it holds.
     */
    private int userQuestionId;

    /**
     * true sends an add request for this user and question, false sends a delete for
     * userQuestionId. The button changes style only after a successful reply, so after a failure
     * its text is unchanged and the next click repeats the same action.
     */
    private void collectQuestion(boolean isFollow) {
        if (isFollow) {
            appService.addUserQuestion(userId, questionId).enqueue(new Callback<Result<UserQuestionBean>>() {
                @Override
                public void onResponse(Call<Result<UserQuestionBean>> call, Response<Result<UserQuestionBean>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            showToast("关注成功");
                            follow.setText(R.string.had_follow);
                            follow.setTextColor(getResources().getColor(R.color.color_black_text));
                            follow.setBackground(getResources().getDrawable(R.drawable.editor_bg_black));
                            // Keeps the new record's id so an unfollow in this session can delete
                            // it.
                            userQuestionId = response.body().data.getUserQuestionId();
                        } else {
                            showToast("关注失败");
                        }
                    } else {
                        showToast("关注失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<UserQuestionBean>> call, Throwable t) {
                    showToast("关注失败");
                }
            });
        } else {
            // Deletes by record id rather than by user and question; after success the id is not
            // cleared, and a later follow replaces it.
            appService.deleteUserQuestion(userQuestionId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            showToast("取消关注成功");
                            follow.setText(R.string.question_follow);
                            follow.setTextColor(getResources().getColor(R.color.white));
                            follow.setBackground(getResources().getDrawable(R.drawable.editor_bg_orange));
                        } else {
                            showToast("取消关注失败");
                        }
                    } else {
                        showToast("取消关注失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    showToast("取消关注失败");
                }
            });
        }
    }
}

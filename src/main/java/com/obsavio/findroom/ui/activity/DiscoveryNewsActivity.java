/*
 * Shows a topic article in a WebView header above a paged comment list, with second-hand and
 * rental recommendations, like and favourite toggles, a share sheet and comment posting. onCreate
 * sets up the comment list and calls addHeadView, which builds the header and loads the page. When
 * the page finishes, getRecommendData loads both recommendation lists and the first comment page,
 * while getTopicStatus loads the user's like and favourite state and only then wires the
 * checkboxes. Comments are fetched ten per page, and the page counter mNextRequestPage is shared
 * by getCommentData, getCommentDataMore and setData. A posted comment arrives through the dialog
 * callback sendCommentText, which reloads from page one.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.DiscoveryTopNewsAnswerAdapter;
import com.obsavio.findroom.adapter.SecondRoomAdapter;
import com.obsavio.findroom.adapter.TenementAdapter;
import com.obsavio.findroom.model.DiscoveryTopicCommentListInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.model.TopicStatus;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.dialog.CommentDialogFragment;
import com.obsavio.findroom.ui.dialog.DialogFragmentDataCallback;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the comment dialog's callback, so the dialog gets its limit and hint from here and
 * hands the typed text back to sendCommentText.
 */
public class DiscoveryNewsActivity extends BaseActivity implements DialogFragmentDataCallback {
    private RecyclerView recyclerView1, recyclerView2;
    /**
     * Stays null until the second-hand recommendation request succeeds; the second_room tab
     * installs whatever is held here on recyclerView1.
     */
    private BaseQuickAdapter secondRoomAdapter;
    /**
     * Backing list given to commentAdapter; setNewData and addData in setData change the rows the
     * adapter shows.
     */
    private List<DiscoveryTopicCommentListInfo.RecordsBean> commentListInfos = new ArrayList<>();
    private DiscoveryTopNewsAnswerAdapter commentAdapter;
    private BaseQuickAdapter tenementAdapter;
    private TextView second_room, tenement, comment_num, edit_answer;
    private View headView;
    private CheckBox topic_thumbs_up, topic_collect;
    private RelativeLayout second_room_and_rent;
    private WebView mWebView;
    private AppService appService;
    /**
     * Page number for the next comment request: getCommentData sets it to 1 and setData adds one
     * after each page, so after page 1 loads it holds 2 for the first load-more.
     */
    private int mNextRequestPage = 0;
    private int topicId;
    /**
     * Favourite record id that deleteUserHotTopic needs to remove the favourite; set from the
     * intent, then replaced from status responses whenever isAttention is "1".
     */
    private int userTopicId;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * 0 means no logged-in user; read once here, so it won't change while the screen is open.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_news);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        // Falls back to 0 when the extra is missing, and that value goes into both the article URL
        // and every request.
        topicId = getIntent().getIntExtra("hot_topic_id", 0);

        // A missing extra reads as 0 and still passes; only a negative value is skipped, leaving
        // userTopicId at 0.
        if (getIntent().getIntExtra("userHotTopicId", 0) >= 0) {
            userTopicId = getIntent().getIntExtra("userHotTopicId", 0);
        }
        userId = mmkv.decodeInt("userId", 0);
        // Created before addHeadView, which attaches the load-more listener and header to it.
        commentAdapter = new DiscoveryTopNewsAnswerAdapter(commentListInfos);
        ((TextView) findViewById(R.id.top_bar_title)).setText("文章详情");
        findViewById(R.id.top_bar_right).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        edit_answer = findViewById(R.id.edit_answer);
        edit_answer.setOnClickListener(this);
        topic_thumbs_up = findViewById(R.id.topic_thumbs_up);
        topic_collect = findViewById(R.id.topic_collect);
        // Must run after recyclerView2 is set up, because addHeadView sets its adapter.
        addHeadView();
    }

    private void addHeadView() {
        // No single step closes this dialog; whichever network callback answers first dismisses
        // it.
        showLoadingDialog("加载中");
        headView = View.inflate(this, R.layout.discovery_topic_head, null);
        comment_num = headView.findViewById(R.id.comment_num);
        recyclerView1 = headView.findViewById(R.id.recyclerView1);
        // The header list never scrolls on its own, so recyclerView2 scrolls the header and
        // comments together.
        recyclerView1.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        second_room_and_rent = headView.findViewById(R.id.second_room_and_rent);
        second_room = headView.findViewById(R.id.second_room);
        second_room.setOnClickListener(this);
        tenement = headView.findViewById(R.id.tenement);
        tenement.setOnClickListener(this);
        mWebView = headView.findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Loading of recommendations, status and comments waits for the article to finish loading,
        // so a page that never finishes leaves them empty.
        mWebView.setWebViewClient(new WebViewClient() {

            // Recommendations, status and comments are loaded once the article page is shown
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getRecommendData();
                getTopicStatus();
            }
        });
        // The base comes from the findroom.articleUrl system property, with a built-in fallback;
        // topicId picks the article.
        mWebView.loadUrl(System.getProperty("findroom.articleUrl", "http://203.0.113.10") + "/findHouse/article.html?topicId=" + topicId);
        // Each load-more request fetches the page held in mNextRequestPage.
        commentAdapter.setOnLoadMoreListener(() -> {
            getCommentDataMore(false);
        });
        // Added as a header, so the WebView and recommendation tabs scroll as the first item of
        // the comment list.
        commentAdapter.addHeaderView(headView);
        commentAdapter.openLoadAnimation();
        recyclerView2.setAdapter(commentAdapter);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                showBottomShare();
                break;
            // The two tabs share recyclerView1 and swap adapters, with the chosen tab shown in
            // orange and the other in black.
            case R.id.second_room:
                tenement.setTextColor(getResources().getColor(R.color.color_black_text));
                second_room.setTextColor(getResources().getColor(R.color.orange));
                recyclerView1.setAdapter(secondRoomAdapter);
                break;
            case R.id.tenement:
                second_room.setTextColor(getResources().getColor(R.color.color_black_text));
                tenement.setTextColor(getResources().getColor(R.color.orange));
                recyclerView1.setAdapter(tenementAdapter);
                break;
            case R.id.edit_answer:
                // Only a logged-in user gets the dialog; its submitted text comes back through
                // sendCommentText.
                if (userId != 0) {
                    CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                    commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                } else {
                    showToast("请先登录");
                }

                break;
        }
    }

    private void showBottomShare() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View shareView = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 40;
        layoutParams.rightMargin = 40;
        layoutParams.bottomMargin = 40;
        layoutParams.topMargin = 40;
        // The sheet is a quarter of the screen tall, e.g. 1920 px gives 480 px, with 40 px margins
        // on every side.
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 4;
        bottomSheetDialog.setContentView(shareView, layoutParams);
        // Clears the sheet container's background so the share layout's own background and margins
        // show.
        bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();
    }

    /**
     * Posts the comment for this topic and user, then reloads comments from page one so the new
     * one appears in server order.
     */
    @Override
    public void sendCommentText(String commentTextTemp) {
        showLoadingDialog("提交中");
        appService.addHotTopicComment(topicId, commentTextTemp, userId).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Runs whenever an HTTP response arrives, whatever the server result;
                // getCommentData also closes the dialog opened above.
                getCommentData();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("评论成功");
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    @Override
    public int maxNumber() {
        // Limit passed to the comment dialog.
        return 200;
    }

    @Override
    public String getHint() {
        return "输入评论";
    }

    /**
     * Adds one page of comments and sets load-more state by page size 10. For example, a page of
     * 10 rows calls loadMoreComplete so more can load, while 7 rows calls loadMoreEnd, and so does
     * an empty or null page. A refresh replaces the list, and a load-more appends.
     */
    private void setData(boolean isRefresh, List<DiscoveryTopicCommentListInfo.RecordsBean> data) {
        // Increments even for an empty page, so the counter always points past the last page
        // requested.
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            commentAdapter.setNewData(data);
        } else {
            if (size > 0) {
                commentAdapter.addData(data);
                dismissLoadingDialog();
            }
        }
        if (size < 10) {
            commentAdapter.loadMoreEnd(isRefresh);
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * Logged-out users skip this, so the checkboxes never get listeners and toggling them sends
     * nothing.
     */
    private void getTopicStatus() {
        if (userId != 0) {
            appService.getTopicStatus(topicId, userId).enqueue(new Callback<Result<TopicStatus>>() {
                @Override
                public void onResponse(Call<Result<TopicStatus>> call, Response<Result<TopicStatus>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // The server marks true as the string "1"; any other value counts as
                            // false.
                            boolean isAdmire = response.body().data.getIsAdmire().equals("1");
                            topic_thumbs_up.setChecked(isAdmire);
                            boolean isAttention = response.body().data.getIsAttention().equals("1");
                            topic_collect.setChecked(isAttention);
                            if (response.body().data.getIsAttention().equals("1")) {
                                userTopicId = response.body().data.getUserHotTopic().getUserHotTopicId();
                            }
                            // Listeners are attached only after setChecked above, so applying the
                            // loaded state doesn't fire favourite or like requests.
                            topic_collect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (userId != 0) {
                                    followNewOrUn(isChecked);
                                } else {
                                    showToast("请先登录");
                                }
                            });

                            topic_thumbs_up.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (userId != 0) {
                                    thumbNewOrUn(isChecked);
                                } else {
                                    showToast("请先登录");
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<TopicStatus>> call, Throwable t) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Restarts at page 1 and turns load-more off during the request, so scrolling can't start
     * another page request at the same time; it is turned back on after success or failure.
     */
    private void getCommentData() {
        mNextRequestPage = 1;
        commentAdapter.setEnableLoadMore(false);
        appService.getTopicCommentList(10, mNextRequestPage, topicId).enqueue(new Callback<Result<DiscoveryTopicCommentListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicCommentListInfo>> call, Response<Result<DiscoveryTopicCommentListInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Shows the server's total count, not the number of rows loaded so far.
                        comment_num.setText(response.body().data.getTotal() + "条评论");
                        setData(true, response.body().data.getRecords());
                        commentAdapter.setEnableLoadMore(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicCommentListInfo>> call, Throwable t) {
                commentAdapter.setEnableLoadMore(true);
                showToast(R.string.common_network_error_and_retry_after);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests the current mNextRequestPage. On success setData moves the counter on, and on
     * failure loadMoreFail leaves it unchanged so a retry asks for the same page.
     */
    private void getCommentDataMore(boolean isAnswer) {
        appService.getTopicCommentList(10, mNextRequestPage, topicId).enqueue(new Callback<Result<DiscoveryTopicCommentListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicCommentListInfo>> call, Response<Result<DiscoveryTopicCommentListInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(false, response.body().data.getRecords());
                } else {
                    commentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicCommentListInfo>> call, Throwable t) {
                commentAdapter.loadMoreFail();
                showToast(R.string.common_network_error_and_retry_after);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Both recommendation requests use the city code saved in MMKV, with a default when none is
     * saved. Second-hand results are shown at once as the default tab, and rental results wait for
     * the tenement tab. The first comment page is requested in parallel, and each response
     * dismisses the loading dialog.
     */
    private void getRecommendData() {
        appService.getSecondHouseRecommend(MMKV.defaultMMKV().decodeString("city_code", "410100")).enqueue(new Callback<Result<List<SecondHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<SecondHouseRecommendInfo>>> call, Response<Result<List<SecondHouseRecommendInfo>>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        secondRoomAdapter = new SecondRoomAdapter(response.body().data);
                        recyclerView1.setAdapter(secondRoomAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<SecondHouseRecommendInfo>>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });

        appService.getRentHouseRecommend(MMKV.defaultMMKV().decodeString("city_code", "410100")).enqueue(new Callback<Result<List<RentHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<RentHouseRecommendInfo>>> call, Response<Result<List<RentHouseRecommendInfo>>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Kept until the tenement tab is tapped; it isn't attached here.
                        tenementAdapter = new TenementAdapter(response.body().data);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<RentHouseRecommendInfo>>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
        getCommentData();
    }

    /**
     * Adding a favourite needs only user and topic, but removing one needs the record id in
     * userTopicId, so a successful add is followed by refreshStatus to learn that id.
     */
    private void followNewOrUn(boolean isFollow) {
        if (isFollow) {
            appService.addUserHotTopic(userId, topicId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    dismissLoadingDialog();
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            showToast("收藏成功");
                            // The add response carries only a String result, so the new favourite
                            // id must be fetched from the topic status.
                            refreshStatus();
                        } else {
                            showToast("收藏失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    showToast(R.string.common_network_error_and_retry_after);
                }
            });
        } else {
            // Uses the favourite id from the intent or the latest status response; if neither
            // supplied one, it stays 0.
            appService.deleteUserHotTopic(userTopicId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    dismissLoadingDialog();
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            showToast("取消收藏成功");
                        } else {
                            showToast("取消收藏失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    dismissLoadingDialog();
                    showToast(R.string.common_network_error_and_retry_after);
                }
            });
        }
    }

    /**
     * Only updates userTopicId when the topic is favourited; checkbox state isn't changed, and
     * failures are ignored.
     */
    private void refreshStatus() {
        appService.getTopicStatus(topicId, userId).enqueue(new Callback<Result<TopicStatus>>() {
            @Override
            public void onResponse(Call<Result<TopicStatus>> call, Response<Result<TopicStatus>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (response.body().data.getIsAttention().equals("1")) {
                            userTopicId = response.body().data.getUserHotTopic().getUserHotTopicId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<TopicStatus>> call, Throwable t) {

            }
        });
    }

    /**
     * Likes and unlikes are keyed by topic and user alone, so unlike unlike favourites, no record
     * id is tracked and no loading dialog is shown.
     */
    private void thumbNewOrUn(boolean isThumb) {
        if (isThumb) {
            appService.addHotTopicAdmire(topicId, userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            showToast("点赞成功");
                        } else {
                            showToast("点赞失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    showToast(R.string.common_network_error_and_retry_after);
                }
            });
        } else {
            appService.cancelHotTopicAdmire(topicId, userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            showToast("取消点赞成功");
                        } else {
                            showToast("取消点赞失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    showToast(R.string.common_network_error_and_retry_after);
                }
            });
        }
    }
}

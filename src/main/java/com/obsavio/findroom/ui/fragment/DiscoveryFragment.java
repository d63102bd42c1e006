/*
 * Drives the discovery screen: one RecyclerView swaps between a topic adapter and a question
 * adapter, each filled by paged AppService calls of 10 items. Page-1 loads come from start-up, tab
 * switches, pull-to-refresh and search typing; each resets that list's page counter and stored
 * search text. Load-more calls reuse the stored counter and text. Both kinds of call pass results
 * to setData or questionSetData, which replace or append rows, advance the counter and tell the
 * adapter whether more pages exist. currentTab decides which list refresh and search act on.
 */
package com.obsavio.findroom.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.DiscoveryQuestionAdapter;
import com.obsavio.findroom.adapter.DiscoveryTopNewsAdapter;
import com.obsavio.findroom.model.DiscoveryQuestionListInfo;
import com.obsavio.findroom.model.DiscoveryTopicListInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.activity.DiscoveryAskActivity;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现主页面，含有房友、问答切换功能，房友页面对应的是topicList，问答页面对应的是questionList
 */
public class DiscoveryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DiscoveryTopNewsAdapter topicAdapter;
    private DiscoveryQuestionAdapter questionAdapter;
    private ImageView no_message;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request for topics and for questions. A value of 1 means no page-1 result has
     * been applied yet, and each applied response adds one.
     */
    private int mNextRequestPage = 1, mNextRequestPage2 = 1;
    /** The search text of each list's last page-1 request; load-more asks with the same text. */
    private String mSearchText = "", mSearchText2 = "";
    private List<DiscoveryTopicListInfo.RecordsBean> topicList = new ArrayList<>();
    private List<DiscoveryQuestionListInfo.RecordsBean> questionList = new ArrayList<>();
    private AppService appService;
    /**
     * 0 for the topic list and 1 for the question list. It changes only when a tab switch goes
     * through, and search and refresh read it.
     */
    private int currentTab = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_discovery;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        appService = HttpClientManager.getInstance(getActivity()).getClient().createService(AppService.class);
        topicAdapter = new DiscoveryTopNewsAdapter(topicList);
        questionAdapter = new DiscoveryQuestionAdapter(questionList);
        recyclerView = (RecyclerView) findView(R.id.discovery_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //点击页面，发布功能
        findView(R.id.float_button).setOnClickListener(v -> {
            //这里需要先判断是否已经登录，没有登录的话就提示用户前往登录
            if (MMKV.defaultMMKV().decodeBool("login_State")) {
                // Reached only when the stored login flag is true; otherwise a toast asks the user
                // to log in.
                startActivity(new Intent(getActivity(), DiscoveryAskActivity.class));
            } else {
                showToast("请先登录");
            }
        });
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeLayout);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // The spinner is turned on before the first request, and getTopicList's callbacks turn it
        // off.
        refreshLayout.setRefreshing(true);
        initRefreshLayout();
        no_message = (ImageView) findView(R.id.no_message);
        topicAdapter.openLoadAnimation();
        topicAdapter.setOnLoadMoreListener(this::topicLoadMore);
        questionAdapter.openLoadAnimation();
        questionAdapter.setOnLoadMoreListener(this::questionLoadMore);

        recyclerView.setAdapter(topicAdapter);
        // Topics are the default list: the topic adapter is attached and its first page requested
        // before any tab is touched.
        getTopicList("");
        noMessageViewShowListener();
        tabSelectListener();
        //搜索功能
        EditText discovery_search = (EditText) findView(R.id.discovery_search);

        discovery_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change sends a new page-1 request with the whole current text for the
                // visible list and replaces that list's stored search text.
                if (currentTab == 0) {
                    getTopicList(s.toString());
                } else {
                    getQuestionList(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void tabSelectListener() {
        TabLayout tabLayout = (TabLayout) findView(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    recyclerView.setAdapter(topicAdapter);
                    getTopicList("");
                    currentTab = 0;
                    // The publish button is hidden on the topic tab and shown only on the question
                    // tab.
                    findView(R.id.float_button).setVisibility(View.GONE);
                }

                if (tab.getPosition() == 1) {
                    // The question tab only switches when the login flag is set. Otherwise the
                    // recycler, currentTab and float button stay as they were.
                    if (MMKV.defaultMMKV().decodeBool("login_State")) {
                        recyclerView.setAdapter(questionAdapter);
                        getQuestionList("");
                        currentTab = 1;
                        findView(R.id.float_button).setVisibility(View.VISIBLE);
                    } else {
                        showToast("请先登录");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Sets the empty or no-network image once at start-up. The three checks run in order and each
     * overwrites the visibility, so the network check decides the result: offline switches to the
     * no_net picture and shows it, online hides the image.
     */
    private void noMessageViewShowListener() {
        //index 为 1的时候是默认header,当index=1的时候建议是显示无消息的提示
        if (topicAdapter.getItemCount() <= 1) {
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
        if (questionAdapter.getItemCount() <= 1) {
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
        if (!KangarooUtils.isOpenNetWork(getActivity())) {
            no_message.setImageResource(R.mipmap.no_net);
            no_message.setVisibility(View.VISIBLE);

        } else {
            no_message.setVisibility(View.GONE);
        }

    }


    private void initRefreshLayout() {
        // Pull-to-refresh reloads page 1 of whichever list currentTab names, with an empty search.
        // It hides the empty image until the response decides again.
        refreshLayout.setOnRefreshListener(() -> {
            if (currentTab == 0) {
                getTopicList("");
            } else if (currentTab == 1) {
                getQuestionList("");
            }
            no_message.setVisibility(View.GONE);

        });
        refreshLayout.setRefreshing(true);
    }

    /**
     * Applies a topic response. A refresh replaces the adapter data, while a later page is
     * appended only when it is non-empty. The counter advances on every call. A page of fewer than
     * 10 items is treated as the last one: 10 items call loadMoreComplete so that page 2 can be
     * asked next, while 7 items or a null list call loadMoreEnd.
     */
    private void setData(boolean isRefresh, List<DiscoveryTopicListInfo.RecordsBean> data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            topicAdapter.setNewData(data);
        } else {
            if (size > 0) {
                topicAdapter.addData(data);
            }
        }
        if (size < 10) {
            topicAdapter.loadMoreEnd(isRefresh);
        } else {
            topicAdapter.loadMoreComplete();
        }
    }

    /**
     * Same steps as setData, applied to the question adapter and mNextRequestPage2.
     */
    private void questionSetData(boolean isRefresh, List<DiscoveryQuestionListInfo.RecordsBean> data) {
        mNextRequestPage2++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            questionAdapter.setNewData(data);
        } else {
            if (size > 0) {
                questionAdapter.addData(data);
            }
        }
        if (size < 10) {
            questionAdapter.loadMoreEnd(isRefresh);
        } else {
            questionAdapter.loadMoreComplete();
        }
    }

    private void topicLoadMore() {
        // Treated as a refresh only while the counter is still 1, meaning no page-1 response has
        // been applied yet, so the result replaces the list instead of appending to it.
        final boolean isRefresh = mNextRequestPage == 1;
        appService.getTopicList(10, mNextRequestPage, mSearchText).enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                // An HTTP error and a body that reports no success both mark the load as failed.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(isRefresh, response.body().data.getRecords());
                } else {
                    topicAdapter.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                topicAdapter.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }

    private void questionLoadMore() {
        // Same refresh rule as topicLoadMore, using the question counter.
        final boolean isRefresh = mNextRequestPage2 == 1;
        appService.getQuestionList(10, mNextRequestPage2, mSearchText2).enqueue(new Callback<Result<DiscoveryQuestionListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionListInfo>> call, Response<Result<DiscoveryQuestionListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    questionSetData(isRefresh, response.body().data.getRecords());
                } else {
                    questionAdapter.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<DiscoveryQuestionListInfo>> call, Throwable t) {
                questionAdapter.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Starts the topic list from page 1 with the given search text and stores that text for later
     * load-more calls. Load-more is off while this request runs. Both callbacks switch it back on
     * and clear the refresh spinner and the loading dialog.
     */
    private void getTopicList(String text) {
        mNextRequestPage = 1;
        mSearchText = text;
        topicAdapter.setEnableLoadMore(false);
        appService.getTopicList(10, mNextRequestPage, text).enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(true, response.body().data.getRecords());
                    // An empty first page shows the no-message image, and any records hide it.
                    if (response.body().data.getRecords().size() == 0) {
                        no_message.setVisibility(View.VISIBLE);
                    } else {
                        no_message.setVisibility(View.GONE);
                    }
                }
                // Sits outside the success check, so a rejected response also restores load-more
                // and stops the spinner.
                topicAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                topicAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Question counterpart of getTopicList. Unlike it, this method does not switch load-more off
     * before the request; the callbacks only switch it on.
     */
    private void getQuestionList(String text) {
        mNextRequestPage2 = 1;
        mSearchText2 = text;
        appService.getQuestionList(10, mNextRequestPage2, text).enqueue(new Callback<Result<DiscoveryQuestionListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionListInfo>> call, Response<Result<DiscoveryQuestionListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    questionSetData(true, response.body().data.getRecords());
                    // The empty-page rule matches the topic list: no records show the image, and
                    // any records hide it.
                    if (response.body().data.getRecords().size() == 0) {
                        no_message.setVisibility(View.VISIBLE);
                    } else {
                        no_message.setVisibility(View.GONE);
                    }
                }
                questionAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<DiscoveryQuestionListInfo>> call, Throwable t) {
                questionAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }


}

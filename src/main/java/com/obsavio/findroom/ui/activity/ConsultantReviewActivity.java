/*
 * Shows a paged list of consultant reviews for the id passed in the second_house_id extra. getData
 * loads the first page at start and on pull-to-refresh; getDataMore runs when the adapter asks for
 * more. Both pass their records to setData. setData advances the shared pageNum counter, then
 * replaces or appends the adapter's data. It ends load-more when a page comes back shorter than
 * pageSize.
 */
package com.obsavio.findroom.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.ConsultantReviewAdapter;
import com.obsavio.findroom.bean.CommentBean;
import com.obsavio.findroom.bean.ConsultantReviewItemBean;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 顾问点评
 */
public class ConsultantReviewActivity extends BaseActivity {
    private RecyclerView rv_content;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Handed to the adapter at construction. Later changes go through setNewData and addData, not
     * through this list.
     */
    private List<ConsultantReviewItemBean> consultantReviewItemBeanList;
    private ConsultantReviewAdapter consultantReviewAdapter;
    private AppService appService;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The next 1-based page to request. setData advances it after every successful page.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultantreview);
        appService = HttpClientManager.getInstance(this)
                .getClient()
                .createService(AppService.class);
        rv_content = (RecyclerView) findViewById(R.id.consultantreview_rv);
        tv_title = (TextView) findViewById(R.id.top_bar_title);
        iv_back = (ImageView) findViewById(R.id.top_bar_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.consultantreview_srfl);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Falls back to 0 when the extra is absent.
        id = getIntent().getIntExtra("second_house_id", 0);
        consultantReviewItemBeanList = new ArrayList<>();
        tv_title.setText("顾问点评");
        consultantReviewAdapter = new ConsultantReviewAdapter(this, R.layout.item_consultantreview, consultantReviewItemBeanList);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(consultantReviewAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                pageNum = 1;
                getData();
            }
        });
        consultantReviewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDataMore();
            }
        });

    }

    private void getData() {
        // Always asks for page 1, whatever pageNum held.
        pageNum = 1;
        appService.getReviewList(id, pageNum, pageSize).enqueue(new Callback<Result<CommentBean>>() {
            @Override
            public void onResponse(Call<Result<CommentBean>> call, Response<Result<CommentBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        CommentBean commentBean = response.body().data;
                        final List<ConsultantReviewItemBean> reviewItemBeanListInner = commentBean.getRecords();


                        // Load-more is enabled again after every first-page result, including on
                        // failure below.
                        consultantReviewAdapter.setEnableLoadMore(true);

                        for (ConsultantReviewItemBean consultantReviewItemBean : reviewItemBeanListInner) {
                            Log.i("zzzzzzz", consultantReviewItemBean.getCreatTime());
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        // true makes setData replace the list; afterwards pageNum is 2.
                        setData(true, reviewItemBeanListInner);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<CommentBean>> call, Throwable t) {
                consultantReviewAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getDataMore() {
        // Captured before the request. It is true only when no page has loaded yet, for example
        // when the first getData failed and left pageNum at 1; then this result replaces the list
        // instead of appending.
        final boolean isRefresh = pageNum == 1;
        appService.getReviewList(id, pageNum, pageSize).enqueue(new Callback<Result<CommentBean>>() {
            @Override
            public void onResponse(Call<Result<CommentBean>> call, Response<Result<CommentBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        CommentBean commentBean = response.body().data;
                        final List<ConsultantReviewItemBean> reviewItemBeanListInner = commentBean.getRecords();
                        setData(isRefresh, reviewItemBeanListInner);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<CommentBean>> call, Throwable t) {
                // pageNum is not advanced on failure, so the adapter's retry asks for the same
                // page again.
                consultantReviewAdapter.loadMoreFail();
            }
        });
    }

    /**
     * pageNum is incremented before anything else, and null data counts as size 0. With pageSize
     * 20, a page of 20 calls loadMoreComplete and allows more; a page of 7 calls loadMoreEnd. An
     * empty appended page skips addData but still ends load-more. isRefresh is passed as
     * loadMoreEnd's gone flag, so a short first page hides the no-more footer.
     */
    private void setData(boolean isRefresh, List<ConsultantReviewItemBean> data) {
        pageNum++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            consultantReviewAdapter.setNewData(data);
        } else {
            if (size > 0) {
                consultantReviewAdapter.addData(data);
            }
        }
        if (size < pageSize) {
            consultantReviewAdapter.loadMoreEnd(isRefresh);

        } else {
            consultantReviewAdapter.loadMoreComplete();
        }
    }
}

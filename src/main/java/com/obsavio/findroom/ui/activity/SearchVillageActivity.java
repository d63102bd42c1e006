/*
 * Lists the homes for sale or for rent in one residential area, chosen by a RecordsBean passed in
 * the intent. The type extra picks which of two adapters is attached. The first page is fetched on
 * create and again on each pull-to-refresh, and further pages are fetched when the attached
 * adapter asks for more. pageNum and pageNumRent hold the next page to request: a first-page fetch
 * resets its counter to 1, and setData bumps the counter for the current type after every
 * successful page, so load-more asks for the page after the last one shown. Tapping an item opens
 * the matching detail screen with that item's id.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.adapter.SHHHomepageAdapter;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.bean.VillageRentBean;
import com.obsavio.findroom.bean.VillageSHHBean;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVillageActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;  //搜索结果列表
    private List<RentHouseRecommendInfo> rentingHomeBeanList;  // 租房搜索结果列表
    private SHHHomepageAdapter homepageSHHRecAdapter;  //搜索结果适配器-二手房
    private RentingHomepageAdapter rentingHomepageAdapter;  //搜索结果适配器-租房
    private ImageView iv_back;
    private LinearLayout ll_gosearch;
    /**
     * Set from the intent in onCreate; 0 selects the sale list, and any other value selects the
     * rental list.
     */
    private int type = 0; //0-二手房，1-租房
    private AppService appService;

    /**
     * Deserialized from the "village_id" extra, and its area code and name filter every request.
     * The activity therefore needs that extra: a null bean would make the first fetch throw a
     * NullPointerException.
     */
    private RecordsBean mRecordsBean;
    /**
     * Next rental page to request; it stays 0 until the first rental fetch sets it to 1.
     */
    private int pageNumRent = 0;
    /**
     * Next sale page to request, following the same rule as pageNumRent.
     */
    private int pageNum = 0;
    /**
     * Sale requests and rental load-more pass this as the page size, while getOnRentList sends a
     * literal "20".
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchvillage);

        swipeRefreshLayout = findViewById(R.id.searchvillage_srl);
        recyclerView = findViewById(R.id.searchvillage_rv);
        iv_back = findViewById(R.id.renting_iv_back);
        ll_gosearch = findViewById(R.id.renting_ll_tosearch);

        type = getIntent().getIntExtra("type", 0);
        mRecordsBean = (RecordsBean)getIntent().getSerializableExtra("village_id");
        appService = HttpClientManager.getInstance(SearchVillageActivity.this).getClient().createService(AppService.class);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mSecondHouseRecommendInfoList = new ArrayList<>();
        rentingHomeBeanList = new ArrayList<>();
        // Both adapters are built over their own lists even though only the one matching type is
        // attached, and both get item click listeners below.
        rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage, rentingHomeBeanList, this);
        homepageSHHRecAdapter = new SHHHomepageAdapter(this, R.layout.item_homepage, mSecondHouseRecommendInfoList);

        recyclerView.setLayoutManager(new LinearLayoutManager(SearchVillageActivity.this));

        if (type == 0) {
            recyclerView.setAdapter(homepageSHHRecAdapter);
            getOnsaleList();
            homepageSHHRecAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getMoreOnsaleList();
                }
            });
        } else {
            recyclerView.setAdapter(rentingHomepageAdapter);
            getOnRentList();
            rentingHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getMoreOnRentList();
                }
            });
        }


        // A pull always reloads page 1 of the type chosen at create time, replacing what is shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type == 0)
                    getOnsaleList();
                else
                    getOnRentList();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_gosearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchVillageActivity.this, HomeSearchActivity.class));
            }
        });


        rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchVillageActivity.this, RentingDetailActivity.class);
                // The id comes from the adapter's current data at the tapped position, so it
                // matches what is on screen after refreshes and appends.
                intent.putExtra("rent_house_id", rentingHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        homepageSHHRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchVillageActivity.this, SecondHandHouseDetailActivity.class);
                // Uses the same "second_house_id" key that ReportActivity reads its house id from.
                intent.putExtra("second_house_id", homepageSHHRecAdapter.getData().get(position).getId());

                startActivity(intent);
            }
        });


    }


    //获取当前在售小区列表
    private void getOnsaleList() {
        // Resets the counter before the request; a successful page then bumps it to 2 in setData,
        // so the next load-more asks for page 2.
        pageNum = 1;
        appService.getVillageOnSale(String.valueOf(pageNum), String.valueOf(pageSize), mRecordsBean.getAreaCode(), mRecordsBean.getName()).enqueue(new Callback<Result<VillageSHHBean>>() {
            @Override
            public void onResponse(Call<Result<VillageSHHBean>> call, Response<Result<VillageSHHBean>> response) {
                // Any answer, a failed one included, stops the refresh indicator.
                homepageSHHRecAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
                // An HTTP error status only re-enables load-more and stops the indicator, with no
                // message.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = response.body().data.getRecords();

                        // Passing true makes setData replace the list instead of appending to it.
                        setData(true, secondHouseRecommendInfoList, homepageSHHRecAdapter);
                    } else {
                        ToastUtils.showToast("" + response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<VillageSHHBean>> call, Throwable t) {
                // A failed call ends the same way as an HTTP error: load-more on, indicator off,
                // no message.
                homepageSHHRecAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private void getMoreOnsaleList() {
        // Evaluated when load-more fires, and true only while pageNum is still 1, meaning no first
        // page has succeeded yet. Example: if the opening fetch failed, pageNum stays 1, so this
        // requests page 1 and replaces the list. After pages 1 and 2 succeed, pageNum is 3, so
        // page 3 is requested and appended.
        boolean isRefresh = pageNum == 1;
        appService.getVillageOnSale(String.valueOf(pageNum), String.valueOf(pageSize), mRecordsBean.getAreaCode(), mRecordsBean.getName()).enqueue(new Callback<Result<VillageSHHBean>>() {
            @Override
            public void onResponse(Call<Result<VillageSHHBean>> call, Response<Result<VillageSHHBean>> response) {
                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {
                        List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = response.body().data.getRecords();
                        setData(isRefresh, secondHouseRecommendInfoList, homepageSHHRecAdapter);
                        // Returning here skips loadMoreFail, leaving setData's end or complete
                        // call as the footer state.
                        return;
                    } else {
                        ToastUtils.showToast("" + response.body().msg);
                    }
                }
                // An HTTP error or a failed result marks the footer failed, as onFailure does.
                homepageSHHRecAdapter.loadMoreFail();
            }

            @Override
            public void onFailure(Call<Result<VillageSHHBean>> call, Throwable t) {
                // No toast on a failed call; the footer only shows the failed state.
                homepageSHHRecAdapter.loadMoreFail();
            }
        });
    }

    //获取当前在租小区列表
    private void getOnRentList() {
        pageNumRent = 1;
        // Page and size are literals here rather than pageNumRent and pageSize; with pageSize at
        // 20, this request matches page 1 of the paged version.
        appService.getVillageOnRent("1", "20", mRecordsBean.getAreaCode(), mRecordsBean.getName()).enqueue(new Callback<Result<VillageRentBean>>() {
            @Override
            public void onResponse(Call<Result<VillageRentBean>> call, Response<Result<VillageRentBean>> response) {
                rentingHomepageAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        List<RentHouseRecommendInfo> rentHouseRecommendInfoList = response.body().data.getRecords();

                        setData(true, rentHouseRecommendInfoList, rentingHomepageAdapter);
                    } else {
                        ToastUtils.showToast("" + response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<VillageRentBean>> call, Throwable t) {
                rentingHomepageAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private void getMoreOnRentList() {
        // Same rule as in getMoreOnsaleList, applied to pageNumRent.
        boolean isRefresh = pageNumRent == 1;
        appService.getVillageOnRent(pageNumRent + "", pageSize + "", mRecordsBean.getAreaCode(), mRecordsBean.getName()).enqueue(new Callback<Result<VillageRentBean>>() {
            @Override
            public void onResponse(Call<Result<VillageRentBean>> call, Response<Result<VillageRentBean>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        List<RentHouseRecommendInfo> rentHouseRecommendInfoList = response.body().data.getRecords();
                        setData(isRefresh, rentHouseRecommendInfoList, rentingHomepageAdapter);
                        return;
                    } else {
                        ToastUtils.showToast("" + response.body().msg);
                    }
                }
                // Reached only on an HTTP error or a failed result, since the success path returns
                // above.
                rentingHomepageAdapter.loadMoreFail();
            }

            @Override
            public void onFailure(Call<Result<VillageRentBean>> call, Throwable t) {
                rentingHomepageAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Method for add data to RecyclerView
     */

    private void setData(boolean isRefresh, List data, BaseQuickAdapter adapter) {
        // Only success paths call this, so a counter advances once per page actually received.
        // Type 0 advances the sale counter, type 1 advances the rental one, and any other type
        // advances neither.
        switch (type) {
            case 0:
                pageNum++;
                break;
            case 1:
                pageNumRent++;
                break;
        }
        // A null record list counts as zero items for the append and end-of-list checks.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the whole list, so items from earlier pages are dropped.
            adapter.setNewData(data);
        } else {
            // An empty later page appends nothing but still goes through the end-of-list check
            // below.
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // Fewer than 10 items marks the end of the list, even though pages are requested 20 at a
        // time. Example: a later page of 15 items calls loadMoreComplete and more can be
        // requested, while a later page of 6 calls loadMoreEnd(false).
        if (size < 10) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        } else {
            // Marks this load as finished so the adapter can ask for the next page.
            adapter.loadMoreComplete();
        }

    }

}

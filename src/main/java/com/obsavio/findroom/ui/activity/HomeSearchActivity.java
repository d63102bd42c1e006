/*
 * Runs the search screen. A search starts when the keyboard's search key is pressed with text in
 * the field, or when a saved history tag is tapped. Each search stores the keyword and fires four
 * independent paged requests: second-hand houses, rentals, topics and villages. Each request fills
 * its own adapter, and the selected tab decides which adapter the single RecyclerView shows and
 * which request a pull-to-refresh repeats. The keyword, city code and four page counters are
 * shared state, and setData moves the counter of whichever adapter it fills, so each load-more
 * asks for the page after the last one received.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.DiscoveryTopNewsAdapter;
import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.adapter.SHHHomepageAdapter;
import com.obsavio.findroom.adapter.ValligeHomepageAdapter;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.bean.VillageBean;
import com.obsavio.findroom.model.DiscoveryTopicListInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SearchRentHouseRecommendInfo;
import com.obsavio.findroom.model.SearchSecondHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.SearchHistoryUtils;
import com.obsavio.findroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  搜索详情页
 */
public class HomeSearchActivity extends BaseActivity{
    private TextView tvCancel;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private TagFlowLayout tagFlowLayout;
    /**
     * Backing list handed to the topic adapter at construction.
     */
    private List<DiscoveryTopicListInfo.RecordsBean> list = new ArrayList<>();
    private String cityCode = "";
    /**
     * Keyword sent with every request. It is overwritten by each keyboard search or history tag
     * tap, and refresh and load-more reuse it as it stands.
     */
    private String searchContent = "ABCDEFG";
    /**
     * Replaced on every getSearchHistoryList call; the tag click listener indexes into whatever
     * list is current at click time.
     */
    private List<String> histroyList = new ArrayList<>();
    /**
     * Mirrors the selected tab position (0 to 3) and so the adapter on screen. The pull-to-refresh
     * listener switches on it to pick the single request to repeat.
     */
    private int type = 0;    //搜索类型
    private SwipeRefreshLayout swipeRefreshLayout;
    private MMKV mmkv;
    private AppService appService;
    /**
     * Each page counter holds the next page to request. Its first-page method resets it to 1, and
     * setData increments it after every successful response for that adapter.
     */
    private int pageNum = 1;   // 二手房
    private int pageNumRent = 1;   // 租房
    private int pageNumToic = 1;   // 话题
    private int pageNumVillage = 1;   // 楼盘/小区
    /**
     * Used by the house, rental and village requests; the topic requests pass their own literal
     * 20.
     */
    private int pageSize = 20;
    /**
     * Starting data lists for the adapters; they are created in onCreate before the adapters that
     * take them.
     */
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;
    private SHHHomepageAdapter shhHomepageAdapter;
    private List<RentHouseRecommendInfo> rentingHomeBeanList;
    private RentingHomepageAdapter rentingHomepageAdapter;
    /**
     * Holds the most recent village response, overwritten by both village requests.
     */
    private VillageBean villageBean;
    private List<RecordsBean> recordsBeanList;
    private ValligeHomepageAdapter valligeHomepageAdapter;
    private DiscoveryTopNewsAdapter discoveryTopNewsAdapter;


    /**
     * Binds the views, builds the shared network service and the four adapters, then wires search,
     * tab, click, refresh and load-more listeners. It ends by showing any saved search history as
     * tags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        tvCancel =  findViewById(R.id.search_tv_cancel);
        etSearch =  findViewById(R.id.search_et_search);
        recyclerView = findViewById(R.id.search_rv);
        tabLayout = findViewById(R.id.tab_layout);
        tagFlowLayout = findViewById(R.id.homesearch_searchhistory);
        swipeRefreshLayout = findViewById(R.id.search_srl);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mmkv = MMKV.defaultMMKV();
        // One service instance is created here and used by all eight request methods below.
        appService = HttpClientManager.getInstance(HomeSearchActivity.this).getClient().createService(AppService.class);

        // These lists must exist before the adapter constructors at 108 to 110 receive them.
        mSecondHouseRecommendInfoList = new ArrayList<>();
        rentingHomeBeanList = new ArrayList<>();
        recordsBeanList = new ArrayList<>();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage,rentingHomeBeanList,HomeSearchActivity.this);
        shhHomepageAdapter = new SHHHomepageAdapter(HomeSearchActivity.this, R.layout.item_homepage,mSecondHouseRecommendInfoList);
        valligeHomepageAdapter = new ValligeHomepageAdapter(HomeSearchActivity.this, R.layout.item_village_homepage,recordsBeanList);
        discoveryTopNewsAdapter = new DiscoveryTopNewsAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeSearchActivity.this));
        // The second-hand adapter is attached first so the list matches type 0, the initial tab.
        recyclerView.setAdapter(shhHomepageAdapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The city is read here and on a history tag search. A pull-to-refresh reuses
                    // the last value, which is "" until a search has run.
                    cityCode = mmkv.decodeString("city_code");
                    // On empty text the event is still consumed (returns true), so the keyboard
                    // stays up and no request or history entry is made.
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        ToastUtils.showToast("请输入要搜索的内容");
                        return true;
                    }
                    //执行搜索请求
                    searchContent = etSearch.getText().toString();
                    //保存搜索记录
                    SearchHistoryUtils.saveSearchHistory(HomeSearchActivity.this, searchContent);
                    // Runs after the save so the new keyword appears among the tags right away.
                    getSearchHistoryList();
                    // All four searches run whatever tab is selected, so switching tabs afterwards
                    // shows results without sending a new request.
                    searchData();
                    searchRentData();
                    searchVillageData();
                    getTopicList();
                    hideKeyboard(etSearch);//搜索点击后，隐藏键盘
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab swaps the adapter on the shared RecyclerView; adapter data is kept
                // across swaps. A position outside 0 to 3 changes neither type nor adapter.
                switch (tab.getPosition()) {
                    case 0:
                        type = 0;
                        recyclerView.setAdapter(shhHomepageAdapter);
                        break;
                    case 1:
                        type = 1;
                        recyclerView.setAdapter(rentingHomepageAdapter);
                        break;
                    case 2:
                        type = 2;
                        recyclerView.setAdapter(discoveryTopNewsAdapter);
                        break;
                    case 3:
                        type = 3;
                        recyclerView.setAdapter(valligeHomepageAdapter);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each click handler reads the tapped item from its own adapter's current data at the
        // given position and passes that item's id to the detail screen.
        rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeSearchActivity.this,RentingDetailActivity.class);
                intent.putExtra("rent_house_id",rentingHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        shhHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeSearchActivity.this, SecondHandHouseDetailActivity.class);
                intent.putExtra("second_house_id",shhHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        valligeHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeSearchActivity.this,VillageDetailActivity.class);
                intent.putExtra("village_id",valligeHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        discoveryTopNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HomeSearchActivity.this,DiscoveryNewsActivity.class);
                intent.putExtra("hot_topic_id",discoveryTopNewsAdapter.getData().get(position).getHotTopicId());
                // The topic screen is always opened with -1 for this extra from here.
                intent.putExtra("userHotTopicId",-1);
                startActivity(intent);
            }
        });

        // Pull-to-refresh repeats only the current tab's first-page request; see
        // initRefreshLayout.
        initRefreshLayout();
        // Load-more goes to the "More" variants, which request the page held in the counter
        // without resetting it.
        shhHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchDataMore();
            }
        });
        rentingHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchRentDataMore();
            }
        });
        discoveryTopNewsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
               getTopicListMore();
            }
        });
        valligeHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchVillageDataMore();
            }
        });
        // Shows stored history when the screen opens; with no history the tag layout is left
        // without an adapter.
        getSearchHistoryList();
    }

    /**
     * Reads the stored history and, if any exists, installs a new tag adapter and click listener
     * over it. On null or empty history it returns early and leaves any tags already shown.
     */
    private void getSearchHistoryList(){
        histroyList = SearchHistoryUtils.getSearchHistory(this);
        if (histroyList == null || histroyList.size() == 0) {
            return;
        }
        // Each tag is inflated from the tag layout and shows its history string as text.
        tagFlowLayout.setAdapter(new TagAdapter<String>(histroyList) {//设置数据
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                //加载布局
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag tap reloads the city code and runs the same four searches with the tapped
                // text. It does not save history again or put the text into the search field.
                // Returning false means the tap is reported as not consumed.
                cityCode = mmkv.decodeString("city_code");
                searchContent = histroyList.get(position);
                searchData();
                searchRentData();
                searchVillageData();
                getTopicList();
                return false;
            }
        });
    }

    /**
     * Loads page 1 of second-hand houses for the current keyword and city. The empty strings and
     * the trailing "1" are fixed filter arguments passed positionally. On success setData replaces
     * the list and advances pageNum to 2; load-more is re-enabled and the refresh spinner stopped,
     * and a failed call does the same apart from changing the data.
     */
    private void searchData(){
        pageNum = 1;
        appService.searchSecondHouseRecommend(cityCode, pageNum, pageSize, "", "", "", "", "", "", "", "", "", "1",searchContent)
                .enqueue(new Callback<Result<SearchSecondHouseRecommendInfo>>() {

                    @Override
                    public void onResponse(Call<Result<SearchSecondHouseRecommendInfo>> call, Response<Result<SearchSecondHouseRecommendInfo>> response) {
                        // A non-2xx response, or a body whose isSuccess is false, skips all
                        // updates.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            SearchSecondHouseRecommendInfo searchSecondHouseRecommendInfo = response.body().data;
                            List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = searchSecondHouseRecommendInfo.getRecords();
                            shhHomepageAdapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                            setData(true,secondHouseRecommendInfoList,shhHomepageAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<SearchSecondHouseRecommendInfo>> call, Throwable t) {
                        shhHomepageAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Requests the page in pageNum without resetting it. isRefresh is true only while pageNum is
     * still 1, meaning no first page has arrived yet, so the result replaces rather than appends.
     * Example: after a first search succeeds pageNum is 2; this call asks for page 2, appends its
     * rows, and setData moves pageNum to 3.
     */
    private void searchDataMore(){
        final boolean isRefresh = pageNum ==1;
        appService.searchSecondHouseRecommend(cityCode, pageNum, pageSize, "", "", "", "", "", "", "", "", "", "1",searchContent)
                .enqueue(new Callback<Result<SearchSecondHouseRecommendInfo>>() {

                    @Override
                    public void onResponse(Call<Result<SearchSecondHouseRecommendInfo>> call, Response<Result<SearchSecondHouseRecommendInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            SearchSecondHouseRecommendInfo searchSecondHouseRecommendInfo = response.body().data;
                            List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = searchSecondHouseRecommendInfo.getRecords();
                            setData(isRefresh,secondHouseRecommendInfoList,shhHomepageAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<SearchSecondHouseRecommendInfo>> call, Throwable t) {
                        // pageNum is left unchanged on failure, so the next load-more asks for the
                        // same page again.
                        shhHomepageAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Rental counterpart of searchData. It resets pageNumRent to 1, passes the fixed filter
     * arguments and the keyword positionally, and replaces the rental list on success.
     */
    private void searchRentData(){
        pageNumRent = 1;
        appService.searchRentingHouseRecommend(cityCode,pageNumRent, pageSize, 1, "", "", "", null, "", "", searchContent, "" )
                .enqueue(new Callback<Result<SearchRentHouseRecommendInfo>>() {

                    @Override
                    public void onResponse(Call<Result<SearchRentHouseRecommendInfo>> call, Response<Result<SearchRentHouseRecommendInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            SearchRentHouseRecommendInfo searchRentHouseRecommendInfo = response.body().data;
                            List<RentHouseRecommendInfo> rentHouseRecommendInfoList = searchRentHouseRecommendInfo.getRecords();
                            rentingHomepageAdapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                            setData(true,rentHouseRecommendInfoList,rentingHomepageAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<SearchRentHouseRecommendInfo>> call, Throwable t) {
                        rentingHomepageAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Rental counterpart of searchDataMore, using pageNumRent for both the request and the
     * replace-or-append decision.
     */
    private void searchRentDataMore(){
        final boolean isRefresh = pageNumRent ==1;
        appService.searchRentingHouseRecommend(cityCode,pageNumRent, pageSize, 1, "", "", "", null, "", "", searchContent, "" )
                .enqueue(new Callback<Result<SearchRentHouseRecommendInfo>>() {

                    @Override
                    public void onResponse(Call<Result<SearchRentHouseRecommendInfo>> call, Response<Result<SearchRentHouseRecommendInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            SearchRentHouseRecommendInfo searchRentHouseRecommendInfo = response.body().data;
                            List<RentHouseRecommendInfo> rentHouseRecommendInfoList = searchRentHouseRecommendInfo.getRecords();
                            setData(isRefresh,rentHouseRecommendInfoList,rentingHomepageAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<SearchRentHouseRecommendInfo>> call, Throwable t) {
                        // pageNumRent is not advanced, so a retry repeats the same page.
                        rentingHomepageAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Loads page 1 of topics matching the keyword. The arguments are page size, page number, then
     * keyword, and no city code is sent.
     */
    private void getTopicList() {
        this.pageNumToic = 1;
        appService.getTopicList(20,pageNumToic, searchContent).enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    DiscoveryTopicListInfo discoveryTopicListInfo = response.body().data;
                    List<DiscoveryTopicListInfo.RecordsBean> recordsBeanListInner = discoveryTopicListInfo.getRecords();
                    discoveryTopNewsAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                    setData(true,recordsBeanListInner,discoveryTopNewsAdapter);
                }

            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                discoveryTopNewsAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the next topic page from pageNumToic and appends it, or replaces the list if
     * pageNumToic is still 1.
     */
    private void getTopicListMore() {
        final boolean isRefresh = pageNumToic ==1;
        appService.getTopicList(20,pageNumToic, searchContent).enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    DiscoveryTopicListInfo discoveryTopicListInfo = response.body().data;
                    List<DiscoveryTopicListInfo.RecordsBean> recordsBeanListInner = discoveryTopicListInfo.getRecords();
                    setData(isRefresh,recordsBeanListInner,discoveryTopNewsAdapter);
                }

            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                discoveryTopNewsAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Village counterpart of searchData. Page number and size are sent as strings, and the keyword
     * is the fifth argument, after the city code, page, size and an empty string.
     */
    private void searchVillageData(){
        pageNumVillage = 1;
        appService.searchVillage(cityCode, String.valueOf(pageNumVillage), String.valueOf(pageSize), "",searchContent ,"", "", "", "", "", "", "", "1")
                .enqueue(new Callback<Result<VillageBean>>() {

                    @Override
                    public void onResponse(Call<Result<VillageBean>> call, Response<Result<VillageBean>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            villageBean = response.body().data;
                            List<RecordsBean> recordsBeanListInner = villageBean.getRecords();
                            valligeHomepageAdapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                            setData(true,recordsBeanListInner,valligeHomepageAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<VillageBean>> call, Throwable t) {
                        valligeHomepageAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Village counterpart of searchDataMore; each success also overwrites villageBean.
     */
    private void searchVillageDataMore(){
        final boolean isRefresh = pageNumVillage ==1;
        appService.searchVillage(cityCode, String.valueOf(pageNumVillage), String.valueOf(pageSize), "",searchContent ,"", "", "", "", "", "", "", "1")
                .enqueue(new Callback<Result<VillageBean>>() {

                    @Override
                    public void onResponse(Call<Result<VillageBean>> call, Response<Result<VillageBean>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            villageBean = response.body().data;
                            List<RecordsBean> recordsBeanListInner = villageBean.getRecords();
                            setData(isRefresh,recordsBeanListInner,valligeHomepageAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<VillageBean>> call, Throwable t) {
                        // pageNumVillage is unchanged, so retrying asks for the same page.
                        valligeHomepageAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Maps the current type to its first-page request. Each such request stops the spinner when it
     * finishes, and the lists behind the other tabs are left untouched.
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            switch (type){
                case 0:
                    searchData();
                    break;
                case 1:
                    searchRentData();
                    break;
                case 2:
                    getTopicList();
                    break;
                case 3:
                    searchVillageData();
                    break;
            }
        });

    }

    /**
     * Shared success path for all eight requests. It advances the page counter for the given
     * adapter, then replaces or appends the rows and sets the adapter's load-more state from how
     * many rows arrived.
     */
    private void setData(boolean isRefresh, List data,BaseQuickAdapter adapter) {
        // 按列表所属的适配器推进对应的页码
        if (adapter == shhHomepageAdapter) {
            pageNum++;
        } else if (adapter == rentingHomepageAdapter) {
            pageNumRent++;
        } else if (adapter == discoveryTopNewsAdapter) {
            pageNumToic++;
        } else if (adapter == valligeHomepageAdapter) {
            pageNumVillage++;
        }
        // A null page counts as 0 rows.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On a refresh the new page replaces the adapter's data outright, even when it is
            // empty.
            adapter.setNewData(data);
        } else {
            // When appending, an empty page adds nothing but still ends loading below.
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // The end test uses 10, not pageSize. Example: a full page of 20 calls loadMoreComplete so
        // another page can be requested, while a page of 7 calls loadMoreEnd and stops further
        // load-more.
        if (size < 10) {
            // isRefresh is passed as BaseQuickAdapter's gone flag, so when a first page is short
            // the end footer is hidden instead of shown.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Hides the soft keyboard for the window holding the given view, using that view's window
     * token and no flags.
     */
    public void hideKeyboard(View view){
        InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}

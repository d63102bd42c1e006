/*
 * Shows one of eight paged lists for the signed-in user, the "mine" lists and two message lists,
 * on a single screen chosen by an integer passed in the launching intent. onCreate reads that
 * integer and a stored user id, then initView calls createDifferentAdapter to pick the title and
 * an adapter bound to one of the field lists, attaches it, and starts the first refresh. refresh
 * and loadMore each switch on the same status to call the matching AppService endpoint for pages
 * of 10 rows, and every successful reply goes through setData. setData replaces or appends rows,
 * sets the load-more footer state and advances mNextRequestPage, the page counter both request
 * paths share. A status outside 1 to 8 leaves the adapter null, so setup stops after the
 * placeholder image is shown.
 */
package com.obsavio.findroom.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.MessageHouseAdapter;
import com.obsavio.findroom.adapter.MessageSystemAdapter;
import com.obsavio.findroom.adapter.MineArticleAdapter;
import com.obsavio.findroom.adapter.MineBrokerAdapter;
import com.obsavio.findroom.adapter.MineQuestionAdapter;
import com.obsavio.findroom.adapter.MineSecondRoomAdapter;
import com.obsavio.findroom.adapter.MineTenementAdapter;
import com.obsavio.findroom.adapter.MineVillageAdapter;
import com.obsavio.findroom.model.HouseMessageInfo;
import com.obsavio.findroom.model.MineMyBrokerInfo;
import com.obsavio.findroom.model.MineMyHotTopicListInfo;
import com.obsavio.findroom.model.MineMyQuestionInfo;
import com.obsavio.findroom.model.MineMySecondHouseListInfo;
import com.obsavio.findroom.model.MineMyTenementInfo;
import com.obsavio.findroom.model.MineMyVillageInfo;
import com.obsavio.findroom.model.SystemMessageInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Describe 根据status展示不同的“我的”列表界面
 */
public class MineMultiRecyclerViewActivity extends BaseActivity {

    //网络
    private AppService appService;
    //适配器
    private BaseQuickAdapter adapter;

    //数据的集合
    private List<MineMySecondHouseListInfo.RecordsBean> mySecondHouseListInfos = new ArrayList<>();
    /**
     * Each of these lists is handed to one adapter constructor in createDifferentAdapter; with a
     * valid status just one of them is passed on, and this activity never writes to any of them
     * directly, so the other seven stay empty for the life of the screen.
     */
    private List<MineMyTenementInfo.RecordsBean> myTenementInfos = new ArrayList<>();
    private List<MineMyVillageInfo.RecordsBean> myVillageInfos = new ArrayList<>();
    private List<MineMyBrokerInfo.RecordsBean> myBrokerInfos = new ArrayList<>();
    private List<MineMyQuestionInfo.RecordsBean> myQuestionInfos = new ArrayList<>();
    private List<MineMyHotTopicListInfo.RecordsBean> myHotTopicList = new ArrayList<>();
    private List<SystemMessageInfo.RecordsBean> mySystemMessage = new ArrayList<>();
    private List<HouseMessageInfo.RecordsBean> myHouseMessage = new ArrayList<>();

    //控件
    private TextView title;
    /**
     * setData writes the row count into this view on every applied page for every status, although
     * it is made visible only for status 4, so it has to be looked up here before initView starts
     * any request.
     */
    private TextView broker_number;
    /**
     * Assigned in initView only after an adapter exists; the default branch of
     * createDifferentAdapter looks the same view up by id because this field is still null at that
     * point.
     */
    private ImageView no_message;
    /**
     * Assigned in initView and left null when status has no adapter; refresh's callbacks stop the
     * spinner through it, so refresh may only run after initView has set it.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    //下一次请求的页
    private int mNextRequestPage = 1;

    /**
     * Selects the list in three separate switches (createDifferentAdapter, loadMore and refresh)
     * whose cases must stay in step; a missing extra gives 0, which like any value outside 1 to 8
     * shows only the placeholder.
     */
    private int status;
    /**
     * Sent with every page request; it is 0 when MMKV holds no value under the key, and it is read
     * once per launch, so an id stored while the screen is open is not picked up.
     */
    private int userId;

    /**
     * The order in this method matters: appService, title, broker_number and status must all be
     * set before initView, because createDifferentAdapter writes the title, shows broker_number
     * and passes appService into six of the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_only_recyclerview);

        //初始化网络请求
        HttpClientManager httpClientManager = HttpClientManager.getInstance(this);
        // One service instance is built here and shared by both request paths and by the adapters
        // for statuses 1 to 6, which receive it through their constructors.
        appService = httpClientManager.getClient().createService(AppService.class);

        //标题
        title = findViewById(R.id.top_bar_title);
        // The activity itself is the listener; onClick below matches this id and finishes the
        // activity.
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        //经纪人数量
        broker_number = findViewById(R.id.broker_number);
        //获取上一个界面传过来的数据（根据status判断具体是哪个界面的）
        status = getIntent().getIntExtra("from_mine_to_detail",0);

        userId=MMKV.defaultMMKV().decodeInt("userId",0);

        initView();
    }

    /**
     * Ids other than the back button fall through the switch without action once the base class
     * has seen the click.
     */
    @Override
    protected void onClick(View v, int viewId) {
        super.onClick(v, viewId);
        switch (viewId){
            case R.id.top_bar_back:
                finish();
                break;
        }
    }

    /**
     * Builds the screen in a fixed order: adapter first, then the views, then the adapter is
     * attached and the listeners set, and refresh runs last because its callbacks use both adapter
     * and refreshLayout.
     */
    private void initView() {
        createDifferentAdapter();
        // Without an adapter (status outside 1 to 8) only the placeholder is shown.
        if (adapter == null) {
            return;
        }

        //刷新控件
        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // The spinner is shown at once and is turned off only inside refresh's callbacks, on a
        // reply or on a failure alike.
        refreshLayout.setRefreshing(true);
        //空白页
        no_message =findViewById(R.id.no_message);
        //列表
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //初始化适配器
        initAdapter();
        //刷新控件
        initRefreshLayout();
        //首次刷新
        refresh();
    }

    /**
     * 创建不同的adapter
     */
    private void createDifferentAdapter() {
        // Every case from 1 to 8 sets the title and builds the adapter over its own field list;
        // cases 1 to 6 also pass the activity and appService, while 7 and 8 receive the list
        // alone.
        switch (status){
            //status不在1到8时显示空白页
            default:
                // The no_message field is not assigned yet, so the view is found by id here;
                // initView then returns early and nothing else on the screen is set up.
                findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                break;
            case 1:
                //我的二手房
                title.setText(R.string.mine_message_second_room);
                adapter = new MineSecondRoomAdapter(this, appService, mySecondHouseListInfos);
                break;
            case 2:
                //我的租盘
                title.setText(R.string.main_mine_tenement_title);
                adapter = new MineTenementAdapter(this,appService,myTenementInfos);
                break;
            case 3:
                //我的小区
                title.setText(R.string.main_mine_village_title);
                adapter = new MineVillageAdapter(this, appService, myVillageInfos);
                break;
            case 4:
                //我的经纪人
                title.setText(R.string.main_mine_broker_title);
                // The broker count text is made visible only for this status, while setData keeps
                // its text current for every status.
                broker_number.setVisibility(View.VISIBLE);
                adapter = new MineBrokerAdapter(this, appService, myBrokerInfos);
                break;
            case 5:
                //我的问答列表
                title.setText(R.string.main_mine_question_title);
                adapter = new MineQuestionAdapter(this, appService, myQuestionInfos);
                break;
            case 6:
                //我的文章
                title.setText(R.string.main_mine_article_title);
                adapter = new MineArticleAdapter(this, appService, myHotTopicList);
                break;
            case 7:
                //系统消息
                title.setText(R.string.system_message);
                adapter = new MessageSystemAdapter(mySystemMessage);
                break;
            case 8:
                //楼盘消息
                title.setText(R.string.system_message_house);
                adapter = new MessageHouseAdapter(myHouseMessage);
                break;
        }
    }

    /**
     * Registered in initAdapter as the adapter's load-more listener, it asks for page
     * mNextRequestPage of the current status; the counter moves only inside setData, so a failed
     * or unsuccessful reply leaves it where it was and the next attempt requests the same page.
     */
    private void loadMore() {
        // Must match the 10 that setData compares the returned row count against to decide the
        // list has ended; changing one without the other breaks end detection.
        Integer pageSize = 10;
        switch (status){
            case 1:
                appService.getMySecondList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMySecondHouseListInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMySecondHouseListInfo>> call, Response<Result<MineMySecondHouseListInfo>> response) {
                        // A reply that is not marked successful leaves the list and the page
                        // counter unchanged, but marks the footer failed and dismisses the dialog.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMySecondHouseListInfo pageData = response.body().data;
                            // Read when the reply arrives, not when the request was sent; it is
                            // true only if no page has been applied since the last refresh, e.g. a
                            // refresh that failed leaves the counter at 1, so this reply replaces
                            // the list through setNewData instead of appending.
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<MineMySecondHouseListInfo>> call, Throwable t) {
                        // A failed load-more marks the footer failed and leaves the page counter
                        // unchanged, so a tap on the footer asks for the same page again.
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 2:
                appService.getMyTenementList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyTenementInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyTenementInfo>> call, Response<Result<MineMyTenementInfo>> response) {
                        // body() is touched only after isSuccessful() passes, because && stops at
                        // the first false; the body's own isSuccess flag then decides between
                        // applying the page and marking the footer failed.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyTenementInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyTenementInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 3:
                // Cases 2 to 8 repeat case 1's flow with their own endpoint and record type, so a
                // change to one case usually belongs in all eight and in the matching case of
                // refresh.
                appService.getMyCommunityList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyVillageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyVillageInfo>> call, Response<Result<MineMyVillageInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyVillageInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyVillageInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 4:
                // Appended broker pages also raise the count that setData writes into
                // broker_number, e.g. a first page of 10 rows and a second of 3 shows 13.
                appService.getMyBrokerList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyBrokerInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyBrokerInfo>> call, Response<Result<MineMyBrokerInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyBrokerInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyBrokerInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 5:
                appService.getMyQuestionList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyQuestionInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyQuestionInfo>> call, Response<Result<MineMyQuestionInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyQuestionInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyQuestionInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 6:
                appService.getMyHotTopicList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyHotTopicListInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyHotTopicListInfo>> call, Response<Result<MineMyHotTopicListInfo>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyHotTopicListInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyHotTopicListInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 7:
                appService.getSystemMessage(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<SystemMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<SystemMessageInfo>> call, Response<Result<SystemMessageInfo>> response) {
                        // Here the dialog is dismissed before the page is applied, whereas cases 1
                        // to 6 dismiss it afterwards; the list ends in the same state either way.
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            SystemMessageInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<SystemMessageInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
            case 8:
                appService.getHouseMessage(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<HouseMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<HouseMessageInfo>> call, Response<Result<HouseMessageInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            HouseMessageInfo pageData = response.body().data;
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh, pageData.getRecords());
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<HouseMessageInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
                break;
        }
    }

    /**
     * Runs on first display and on every swipe; it resets the counter to page 1 and turns
     * load-more off until this request's reply or failure arrives, so a load-more cannot run for
     * page 1 while the refresh is still in flight, and both callbacks turn it back on.
     */
    private void refresh() {
        //下拉刷新重置下一次请求的页（第1页）
        mNextRequestPage = 1;
        //一刷新到就取消自动加载更多
        adapter.setEnableLoadMore(false);
        //然后开始请求数据
        Integer pageSize = 10;
        // enqueue returns at once, so the placeholder checks after this switch run before the
        // reply and see the rows from before this refresh.
        switch (status){
            case 1:
                appService.getMySecondList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMySecondHouseListInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMySecondHouseListInfo>> call, Response<Result<MineMySecondHouseListInfo>> response) {
                        // On an unsuccessful reply nothing is applied: the old rows stay, the
                        // counter stays at 1, and the next load-more asks for page 1 again and,
                        // with isRefresh true there, replaces the rows.
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMySecondHouseListInfo pageData = response.body().data;
                            // Always true here, so the new page replaces whatever the list held
                            // instead of being appended to it.
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<MineMySecondHouseListInfo>> call, Throwable t) {
                        // Performs the same cleanup as onResponse; leaving out the re-enable in
                        // either callback would keep paging off until the next swipe.
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 2:
                // Same two callbacks as case 1 with the rental endpoint; cases 3 to 8 below follow
                // the same pattern with their own endpoints.
                appService.getMyTenementList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyTenementInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyTenementInfo>> call, Response<Result<MineMyTenementInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyTenementInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyTenementInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 3:
                appService.getMyCommunityList(pageSize,mNextRequestPage,userId).enqueue(new Callback<Result<MineMyVillageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyVillageInfo>> call, Response<Result<MineMyVillageInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyVillageInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyVillageInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 4:
                appService.getMyBrokerList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyBrokerInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyBrokerInfo>> call, Response<Result<MineMyBrokerInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyBrokerInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyBrokerInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 5:
                appService.getMyQuestionList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyQuestionInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyQuestionInfo>> call, Response<Result<MineMyQuestionInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyQuestionInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyQuestionInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 6:
                appService.getMyHotTopicList(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<MineMyHotTopicListInfo>>() {
                    @Override
                    public void onResponse(Call<Result<MineMyHotTopicListInfo>> call, Response<Result<MineMyHotTopicListInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            MineMyHotTopicListInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<MineMyHotTopicListInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 7:
                appService.getSystemMessage(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<SystemMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<SystemMessageInfo>> call, Response<Result<SystemMessageInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            SystemMessageInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<SystemMessageInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
            case 8:
                appService.getHouseMessage(pageSize,mNextRequestPage, userId).enqueue(new Callback<Result<HouseMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<HouseMessageInfo>> call, Response<Result<HouseMessageInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            HouseMessageInfo pageData = response.body().data;
                            setData(true, pageData.getRecords());
                        }
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<Result<HouseMessageInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        //重新打开自动加载更多
                        adapter.setEnableLoadMore(true);
                        //停止刷新
                        refreshLayout.setRefreshing(false);
                    }
                });
                break;
        }
        //根据列表数据和网络状态显示对应的空页面
        if (adapter.getItemCount() == 0) {
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
        // When KangarooUtils.isOpenNetWork returns false, the placeholder switches to the
        // no-network image and is shown; otherwise the view is set to gone.
        if (!KangarooUtils.isOpenNetWork(this)) {
            no_message.setImageResource(R.mipmap.no_net);
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
    }

    /**
     * Needs recyclerView already assigned, which initView does first, and wires load-more to
     * loadMore before the adapter is attached to the list.
     */
    private void initAdapter() {
        adapter.openLoadAnimation();
        //设置加载更多（开始自动加载更多）
        adapter.setOnLoadMoreListener(this::loadMore);
        //注册adapter数据监察者
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // This observer only ever shows the placeholder; hiding it again is left to
                // refresh, and since only the full-change callback is overridden, range notices
                // such as inserts never reach this check.
                if(adapter.getItemCount()==0){
                    findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each swipe calls refresh, which sends the counter back to page 1 and replaces the list with
     * the first page.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this::refresh);
        refreshLayout.setRefreshing(true);
    }

    /**
     * Shared by every success path in loadMore and refresh: it advances the counter once per
     * applied reply, even an empty one, replaces or appends rows, sets the footer and writes the
     * row count into broker_number. Example: a refresh gets 10 rows, the counter goes 1 to 2 and
     * loadMoreComplete runs; the next load-more gets 4 rows, the counter goes 2 to 3, the list
     * grows to 14 and loadMoreEnd(false) stops further loading.
     */
    private void setData(boolean isRefresh, List data) {
        mNextRequestPage ++;
        // A null list counts as 0 rows; on a refresh it is still handed to setNewData, while on a
        // load-more nothing is added.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // A full page of exactly 10 keeps load-more running, so when the server holds exactly 10
        // rows the next request returns 0 and ends the list then; passing isRefresh tells the
        // adapter whether the short page was the first one.
        if (size < 10) {
            //返回条数小于pageSize，则认为后面无数据，不再自动加载更多
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }

        //显示总共几位经纪人
        broker_number.setText("共"+adapter.getItemCount()+"位经纪人");
    }
}

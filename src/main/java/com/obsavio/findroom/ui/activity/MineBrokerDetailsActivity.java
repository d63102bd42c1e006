/*
 * Shows one broker's profile and two paged lists of that broker's listings, for sale and for rent,
 * each backed by its own adapter that takes turns holding one shared header view. onCreate reads
 * the broker id from the intent and the user id from MMKV and builds both adapters. initHeadView
 * then requests the profile and the first for-sale page. Picking a tab moves the header into the
 * other adapter, swaps that adapter into the RecyclerView and reloads page one of its list. Both
 * lists share one page counter, and the follow button's own text decides whether a click follows
 * or unfollows.
 */
package com.obsavio.findroom.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.SecondRoomAdapter;
import com.obsavio.findroom.adapter.TenementAdapter;
import com.obsavio.findroom.model.BrokerDetailsFollowInfo;
import com.obsavio.findroom.model.BrokerVoBean;
import com.obsavio.findroom.model.MineBrokerOnRentInfo;
import com.obsavio.findroom.model.MineBrokerOnSellInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*************
 *  经纪人详情界面
 */
public class MineBrokerDetailsActivity extends BaseActivity {


    private ImageView broker_avatar;
    private TextView textView,textView2,textView3;
    private LinearLayout add_view;
    private TextView broker_manifest;
    private TextView follow;
    private AppService appService;
    /**
     * Read from the "broker_id" extra, defaulting to 0; it is the chat target id and, as a string,
     * the filter for both listing requests.
     */
    private int brokerId;
    private String brokerPhone;
    private String brokerName;
    /**
     * Service names from the profile's comma-separated valueAddedService, one TextView per entry.
     */
    private String[] valueAddedServices;
    private TextView broker_name;
    /**
     * Logged-in user id from MMKV, 0 when nothing is stored; it is sent with follow and detail
     * requests.
     */
    private int userId;
    //在售列表
    private List<SecondHouseRecommendInfo> mySecondHouseListInfos = new ArrayList<>();
    //在租列表
    private List<RentHouseRecommendInfo> myRentHouseListInfos = new ArrayList<>();
    /**
     * Next page to request, shared by both lists: getOnSell/getOnRent reset it to 1 and setData
     * adds one after each loaded page, so after the first page arrives a load-more asks for page
     * 2.
     */
    private int mNextRequestPage = 0;
    /**
     * Header layout holding the profile and the tabs; it is attached to only one adapter at a
     * time.
     */
    private View view;
    private TabLayout tabLayout;
    /**
     * For-sale adapter, the RecyclerView's adapter until the rent tab is picked.
     */
    BaseQuickAdapter adapter;
    /**
     * For-rent adapter; it gets the header only when the rent tab is selected.
     */
    BaseQuickAdapter adapter2;
    private RecyclerView recyclerView;
    /**
     * Set from the profile's attentionType; follow clicks are decided by the button text, not by
     * this field.
     */
    private boolean isFollow = false;
    private int brokerUserId; //取消关注是需要这个id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_broker);

        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        brokerId = getIntent().getIntExtra("broker_id",0);
        // The field is only overwritten when a non-zero id was passed; otherwise it stays 0 until
        // a profile or follow response supplies one.
        if(getIntent().getIntExtra("brokerUserId",0)!=0){
            brokerUserId =getIntent().getIntExtra("brokerUserId",0);
        }
        userId = MMKV.defaultMMKV().decodeInt("userId", 0);
        ((TextView)findViewById(R.id.top_bar_title)).setText("经纪人详情");
        ImageView chatIcon = findViewById(R.id.top_bar_right);
        chatIcon.setImageDrawable(getDrawable(R.mipmap.broker_message2));
        // These listeners pass `this`, so the clicks are dispatched to onClick(View, int) below.
        chatIcon.setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.phone_call).setOnClickListener(this);
        findViewById(R.id.message_call).setOnClickListener(this);
        follow = findViewById(R.id.follow);
        follow.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SecondRoomAdapter(mySecondHouseListInfos);
        adapter2 = new TenementAdapter(myRentHouseListInfos);
        // Inflated with no parent so it can be added as a header; it starts on the for-sale
        // adapter because that list is shown first.
        view = View.inflate(this, R.layout.broker_head_view, null);
        adapter.addHeaderView(view);
        adapter.openLoadAnimation();
        adapter2.openLoadAnimation();
        // Each adapter pages through its own list, but both read and advance the shared
        // mNextRequestPage.
        adapter.setOnLoadMoreListener(() -> onSellLoadMore());
        adapter2.setOnLoadMoreListener(() -> onRentLoadMore());
        recyclerView.setAdapter(adapter);
        // Must follow the inflate above, since it looks up its views inside the header.
        initHeadView();

    }

    private void initHeadView() {

        broker_avatar = view.findViewById(R.id.broker_avatar);
        textView = view.findViewById(R.id.textView);
        textView2 = view.findViewById(R.id.textView2);
        textView3 = view.findViewById(R.id.textView3);
        add_view = view.findViewById(R.id.add_view);
        broker_name = view.findViewById(R.id.broker_name);
        broker_manifest = view.findViewById(R.id.broker_manifest);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the rent tab; any other position shows the for-sale list.
                if(tab.getPosition() == 1){
                    // The header is removed from the other adapter first, because an Android view
                    // that already has a parent cannot be added to a second one.
                    adapter.removeAllHeaderView();
                    adapter2.addHeaderView(view);
                    recyclerView.setAdapter(adapter2);
                    // Each tab switch reloads from page 1, so pages loaded earlier in that list
                    // are replaced.
                    getOnRent();
                }else {
                    adapter2.removeAllHeaderView();
                    adapter.addHeaderView(view);
                    recyclerView.setAdapter(adapter);
                    getOnSell();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The profile and the first for-sale page are requested together, and their responses may
        // arrive in either order.
        getBrokerDetails();
        getOnSell();    //默认加载在售
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id){
            case R.id.top_bar_right:
            case R.id.message_call:
                // brokerId is the chat target, and brokerName stays null until the profile
                // response sets it.
                RongIM.getInstance().startPrivateChat(this, brokerId+"", brokerName);
                break;
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.phone_call:
                // The phone is known only after getBrokerDetails succeeds, so a tap before that
                // does nothing.
                if (brokerPhone != null) {
                    KangarooUtils.callPhone(this, brokerPhone);
                }
                break;
            case R.id.follow:
                // The text is the follow state: "关注" means not yet followed, and any other text
                // triggers an unfollow.
                if(follow.getText().equals("关注")){
                    followBroker();
                }else {
                    unFollowBroker();
                }
                break;
        }
    }

    private void followBroker() {
        showLoadingDialog("");
        appService.addUserBroker(userId,brokerId).enqueue(new Callback<Result<BrokerDetailsFollowInfo>>() {
            @Override
            public void onResponse(Call<Result<BrokerDetailsFollowInfo>> call, Response<Result<BrokerDetailsFollowInfo>> response) {
                dismissLoadingDialog();
                // On a non-2xx response only the dialog is dismissed; the button and toast stay
                // unchanged.
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        follow.setText("已关注");
                        follow.setBackground(MineBrokerDetailsActivity.this.getResources().getDrawable(R.drawable.editor_bg_gray_full));
                        showToast("关注成功");
                        //为了后面取消关注拿id
                        if(response.body().data!=null){
                            // unFollowBroker deletes by this relation id, so it must be kept from
                            // the follow response.
                            brokerUserId = response.body().data.getUserBrokerId();
                        }
                    }else {
                        showToast("关注失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerDetailsFollowInfo>> call, Throwable t) {
                // On a network failure the button keeps its old text and state.
                dismissLoadingDialog();
            }
        });
    }

    private void unFollowBroker() {
        showLoadingDialog("");
        // The delete is keyed by the user-broker relation id, not by brokerId.
        appService.deleteUserBroker(brokerUserId).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        // Restoring "关注" makes the next click on this button call followBroker
                        // again.
                        follow.setText("关注");
                        follow.setBackground(MineBrokerDetailsActivity.this.getResources().getDrawable(R.drawable.editor_bg_orange));
                        showToast("取消关注成功");
                    }else {
                        showToast("取消关注失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void getUserBrokerId() {
        // Same request as getBrokerDetails, but only the relation id is taken from the reply.
        appService.getMyBrokerDetails(userId, brokerId).enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                if(response.isSuccessful()){
                    if(response.body().isSuccess()){
                        BrokerVoBean brokerVoBean = response.body().data;
                        if (brokerVoBean.getUserBroker() != null) {
                            brokerUserId = brokerVoBean.getUserBroker().getUserBrokerId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void getBrokerDetails() {
        appService.getMyBrokerDetails(userId,brokerId).enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                if(response.isSuccessful()){
                    if (response.body().isSuccess()){
                        BrokerVoBean brokerVoBean = response.body().data;
                        // attentionType is compared as text, so "1" marks the broker as followed
                        // whatever type the bean holds; otherwise the button keeps its layout
                        // default.
                        isFollow = brokerVoBean.getAttentionType().toString().equals("1");
                        if(isFollow){
                            follow.setText("已关注");
                            follow.setBackground(MineBrokerDetailsActivity.this.getResources().getDrawable(R.drawable.editor_bg_gray_full));
                        }
                        brokerPhone = brokerVoBean.getPhone();
                        // The real name is applied after the nickname, so when both exist the real
                        // name wins for both the label and the chat title.
                        if (brokerVoBean.getNickname() != null) {
                            brokerName = brokerVoBean.getNickname().toString();
                            broker_name.setText(brokerVoBean.getNickname().toString());
                        }
                        if (brokerVoBean.getRealname() != null) {
                            broker_name.setText(brokerVoBean.getRealname().toString());
                            brokerName = brokerVoBean.getRealname().toString();
                        }
                        if (brokerVoBean.getHead() != null) {
                            Glide.with(MineBrokerDetailsActivity.this).load(brokerVoBean.getHead()).into(broker_avatar);
                        }
                        //经纪人信息
                        String yearsText = "<font color='#333333'>服务年限   </font>" + brokerVoBean.getYears() + "年";
                        String areaText = "<font color='#333333'>服务区域   </font>" + brokerVoBean.getAreaName();
                        //取到userbrokerid
                        if (brokerVoBean.getUserBroker() != null) {
                            brokerUserId = brokerVoBean.getUserBroker().getUserBrokerId();
                        }
                        textView.setText(Html.fromHtml(yearsText));
                        textView2.setText(Html.fromHtml(areaText));
                        if (brokerVoBean.getCompanyName() != null) {
                            String companyNameText = "<font color='#333333'>所属公司   </font>" + brokerVoBean.getCompanyName().toString();
                            textView3.setText(Html.fromHtml(companyNameText));
                        } else {
                            // Without a company the row is hidden rather than left empty.
                            textView3.setVisibility(View.GONE);
                        }
                        //增值服务
                        if (brokerVoBean.getValueAddedService() != null) {
                            // For example "A,B,C" yields three TextViews appended to add_view in
                            // order.
                            valueAddedServices = brokerVoBean.getValueAddedService().toString().split(",");
                            for (int i = 0; i < valueAddedServices.length; i++) {
                                TextView textView = new TextView(MineBrokerDetailsActivity.this);
                                // Every view after the first gets a 10-pixel start margin as
                                // spacing, since LayoutParams margins are in pixels; the first
                                // keeps default params.
                                if (i > 0) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.setMarginStart(10);
                                    textView.setLayoutParams(params);
                                }
                                textView.setText(valueAddedServices[i]);
                                add_view.addView(textView);
                            }
                        }
                        //经纪宣言
                        broker_manifest.setText(brokerVoBean.getServiceManifesto());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }
    private void setData(boolean isRefresh, List data,BaseQuickAdapter baseQuickAdapter) {
        // Advanced on every call, even when the page came back empty.
        mNextRequestPage++;
        // A null list counts as an empty page.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the adapter data; a load-more only appends, and only when items
            // came back.
            baseQuickAdapter.setNewData(data);
        } else {
            if (size > 0) {
                baseQuickAdapter.addData(data);
            }
        }
        // Fewer than 6 items ends paging even though pages of 10 are requested: 10 items calls
        // loadMoreComplete, while 4 calls loadMoreEnd, passing isRefresh as its gone flag so a
        // short first page hides the end footer.
        if (size < 6) {
            baseQuickAdapter.loadMoreEnd(isRefresh);
        } else {
            baseQuickAdapter.loadMoreComplete();
        }
    }
    private void getOnSell() {
        mNextRequestPage = 1;
        // Load-more is off while page 1 is fetched so a scroll cannot fire a load-more against the
        // counter being reset.
        adapter.setEnableLoadMore(false);
        // Arguments are the page, a page size of 10, the broker id as a string and a fixed "1".
        appService.getMySecondHouse(mNextRequestPage, 10, brokerId+"", "1").enqueue(new Callback<Result<MineBrokerOnSellInfo>>() {
            @Override
            public void onResponse(Call<Result<MineBrokerOnSellInfo>> call, Response<Result<MineBrokerOnSellInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        MineBrokerOnSellInfo onSellInfo = response.body().data;
                        setData(true, onSellInfo.getRecords(), adapter);
                        adapter.setEnableLoadMore(true);
                        // The header counts as one item, so a count above 1 means at least one
                        // listing; once shown, the tabs are never hidden again.
                        if(adapter.getItemCount()>1){
                            tabLayout.setVisibility(View.VISIBLE);  //有数据才显示Tab
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<MineBrokerOnSellInfo>> call, Throwable t) {
                // Load-more is re-enabled even though page 1 failed, and the counter is still 1.
                adapter.setEnableLoadMore(true);
                dismissLoadingDialog();
            }
        });
    }

    private void getOnRent() {
        mNextRequestPage = 1;
        adapter2.setEnableLoadMore(false);
        appService.getMyRentHouse(mNextRequestPage, 10, brokerId+"", "1").enqueue(new Callback<Result<MineBrokerOnRentInfo>>() {
            @Override
            public void onResponse(Call<Result<MineBrokerOnRentInfo>> call, Response<Result<MineBrokerOnRentInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {           // 更新 UI
                        MineBrokerOnRentInfo onRentInfo = response.body().data;
                        setData(true,  onRentInfo.getRecords(), adapter2);
                        adapter2.setEnableLoadMore(true);
                    }
                    // This check runs for any successful HTTP response, even when the body reports
                    // failure.
                    if(adapter2.getItemCount()>1){
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<MineBrokerOnRentInfo>> call, Throwable t) {
                adapter2.setEnableLoadMore(true);
                dismissLoadingDialog();
            }
        });
    }
    private void onSellLoadMore() {
        // If page 1 never loaded, the counter is still 1, so this load-more replaces the data
        // instead of appending.
        boolean isRefresh = mNextRequestPage == 1;
        appService.getMySecondHouse(mNextRequestPage, 10, brokerId+"", "1").enqueue(new Callback<Result<MineBrokerOnSellInfo>>() {
            @Override
            public void onResponse(Call<Result<MineBrokerOnSellInfo>> call, Response<Result<MineBrokerOnSellInfo>> response) {
                // A failed body marks the footer as failed, and the counter does not advance.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    MineBrokerOnSellInfo onSellInfo = response.body().data;
                    setData(isRefresh, onSellInfo.getRecords(), adapter);
                } else {
                    adapter.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<MineBrokerOnSellInfo>> call, Throwable t) {
                adapter.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }

    private void onRentLoadMore() {
        // Mirrors onSellLoadMore for the rent list, using the same shared counter.
        boolean isRefresh = mNextRequestPage == 1;
        appService.getMyRentHouse(mNextRequestPage, 10, brokerId+"", "1").enqueue(new Callback<Result<MineBrokerOnRentInfo>>() {
            @Override
            public void onResponse(Call<Result<MineBrokerOnRentInfo>> call, Response<Result<MineBrokerOnRentInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {           // 更新 UI
                    MineBrokerOnRentInfo onRentInfo = response.body().data;

                    setData(isRefresh, onRentInfo.getRecords(), adapter2);
                } else {
                    // The counter stays put, so the next load-more attempt asks for the same page
                    // again.
                    adapter2.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<MineBrokerOnRentInfo>> call, Throwable t) {
                adapter2.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }

}

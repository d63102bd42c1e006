/*
 * Shows one residential community's detail screen. The community id comes from the launching
 * intent and the user id from MMKV. The detail reply is stored in mRecordsBean, which fills the
 * header and then drives two listing queries: homes for sale and homes for rent. The two tabs swap
 * those lists' adapters on one RecyclerView. mRecordsBean is null until the first detail reply
 * arrives, so every handler that reads it either checks for null or runs only after it is set.
 * Following or unfollowing the community calls the server and then reloads the whole detail, so
 * the follow state and record id come from the server.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.HomepageSHHRecAdapter;
import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.adapter.ValligeHomepageAdapter;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.bean.VillageRentBean;
import com.obsavio.findroom.bean.VillageSHHBean;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.KangarooUtils;
import com.obsavio.findroom.utils.TitleUtils;
import com.obsavio.findroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VillageDetailActivity extends BaseActivity {
    /**
     * Logged-in user id read once here; 0 means not logged in, and then the detail request sends
     * null in its place.
     */
    private int userId = 0;
    /**
     * Only the on-sale query uses pageNum and pageSize, sent as strings; the on-rent query uses
     * fixed values.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    /**
     * Stays -1 when the launching intent carries no "village_id" extra; the detail request and the
     * follow call both use it.
     */
    private int communityId = -1;//小区编码
    /**
     * Id of this user's follow record, copied from the detail in setData; unfollowing sends it
     * instead of communityId.
     */
    private int userCommunityId = 0;
    //小区信息控件
    private ImageView iv_background;
    private TextView tvPageCount;
    private RecyclerView recyclerView;
    private ImageView iv_back;

    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_location;
    private TextView tv_salecount;
    private TextView tv_rentcount;
    private TextView tv_propertycompany;
    private TextView tv_structuretype;
    private TextView tv_years;
    private TextView tv_area;
    private TextView tv_roomnum;
    private TextView tv_volume;
    private TextView tv_green;
    private TextView tv_developmentcompany;
    private TextView tv_fee;
    private TextView tv_sale;
    private TextView tv_rent;
    private ImageView iv_share;
    private ImageView iv_collect;
    private ImageView iv_gochat;
    private LinearLayout ll_sale;
    private LinearLayout ll_rent;

    private AppService appService;
    private List<String> ivUrl;

    private MMKV mmkv;
    private ValligeHomepageAdapter homeAdapter;

    private HomepageSHHRecAdapter homepageSHHRecAdapter;
    private RentingHomepageAdapter rentingHomepageAdapter;
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;
    private List<RentHouseRecommendInfo> mRentHouseRecommendInfoList;
    private List<RecordsBean> recordsBeanList; //小区数据
    /**
     * Latest community detail from the server, or null before the first successful reply.
     */
    private RecordsBean mRecordsBean;

    private int listType = 0;//0在售 1在租
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtils.makeStatusBarTransparent(this);//设置状态栏透明色 显示内容占满全屏

        mmkv =MMKV.defaultMMKV();
        // MMKV returns 0 when the key has never been stored, which the rest of the screen treats
        // as logged out.
        userId =mmkv.decodeInt("userId");
        setContentView(R.layout.activity_villagedetail);
        //小区信息初始化
        iv_background =findViewById(R.id.shh_detail_viewpager);
        tvPageCount = findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = findViewById(R.id.shh_detai_rv);
        iv_back = findViewById(R.id.shh_detail_iv_back);
        tv_name = findViewById(R.id.village_detail_tv_name);
        tv_price= findViewById(R.id.village_detail_tv_price);
        tv_location = findViewById(R.id.village_detail_tv_location);
        tv_salecount = findViewById(R.id.village_detail_tv_salecount);
        tv_rentcount = findViewById(R.id.village_detail_tv_rentcount);
        tv_propertycompany = findViewById(R.id.village_detail_tv_propertycompany);
        tv_structuretype = findViewById(R.id.village_detail_tv_structuretype);
        tv_years = findViewById(R.id.village_detail_tv_years);
        tv_area = findViewById(R.id.village_detail_tv_area);
        tv_roomnum = findViewById(R.id.village_detail_tv_roomnum);
        tv_volume = findViewById(R.id.village_detail_tv_volume);
        tv_green = findViewById(R.id.village_detail_tv_green);
        tv_developmentcompany = findViewById(R.id.village_detail_tv_developmentcompany);
        tv_fee = findViewById(R.id.village_detail_tv_fee);

        tv_sale= findViewById(R.id.village_detail_tv_sale);
        tv_rent = findViewById(R.id.village_detail_tv_rent);

        iv_share = findViewById(R.id.shh_detail_iv_share);
        iv_collect = findViewById(R.id.shh_detail_iv_collect);
        iv_gochat = findViewById(R.id.shh_detail_iv_chat);

        ll_sale = findViewById(R.id.ll_villagedetail_onsale);
        ll_rent=findViewById(R.id.ll_villagedetail_onrent);

        recordsBeanList= new ArrayList<>();
        ivUrl = new ArrayList<>();

        // The default of -1 is still sent to the detail request, so a missing extra becomes a
        // server-side lookup for id -1.
        communityId = getIntent().getIntExtra("village_id",-1);


        // Keeps the list from taking focus inside the scroll view, so the page does not jump to
        // the list when content loads.
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads MMKV at click time rather than the userId field, so a login made after
                // this screen opened passes this check.
                if (mmkv.decodeInt("userId") == 0){
                    ToastUtils.showToast("请先登录");
                    return;
                }
                // Before the detail has loaded (or after it failed) there is nothing to follow yet.
                if (mRecordsBean == null) {
                    return;
                }
                // Only "0" counts as not followed; any other value, including null, takes the
                // unfollow path, and the constant-first equals cannot throw on null.
                if ("0".equals(mRecordsBean.getCollectionType())){
                    //关注小区
                    addUserCommunity();
                }else {
                    deleteUserCommunity();
                }

            }
        });
        iv_gochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mmkv.decodeInt("userId") == 0){
                    ToastUtils.showToast("请先登录");
                    return;
                }
                Intent intent = new Intent(VillageDetailActivity.this, MainActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomShare();
            }
        });
        // The sale and rent click handlers below read mRecordsBean at click time, so they pass the
        // latest detail; before the first detail has loaded they do nothing.
        getData();
        // Passes the whole detail object under the "village_id" key, with type 0 selecting the
        // on-sale search.
        ll_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecordsBean == null) {
                    return;
                }
                Intent intent = new Intent(VillageDetailActivity.this,SearchVillageActivity.class);
                intent.putExtra("village_id",mRecordsBean);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
        ll_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecordsBean == null) {
                    return;
                }
                // Same as the on-sale row, but type 1 selects the rent search.
                Intent intent = new Intent(VillageDetailActivity.this,SearchVillageActivity.class);
                intent.putExtra("village_id",mRecordsBean);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        // Sets up the fading top bar once; it does not depend on the network data.
        initSetContent();


    }

    /**
     * Sizes the top bar to cover the status bar plus 120 px and links its opacity to the scroll
     * position, so it fades in as the page scrolls.
     */
    private void initSetContent(){
        RelativeLayout scroll_bg_change = findViewById(R.id.scroll_bg_change);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is in raw pixels. For example, a 72 px status bar gives a 192 px bar.
        params.height = KangarooUtils.getStatusBarHeight(this)+120;
        scroll_bg_change.setLayoutParams(params);
        // Starts fully transparent to match scroll position 0 before any scroll event arrives.
        scroll_bg_change.setAlpha(0);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)(v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Maps scrollY linearly onto alpha over the first 500 px. For example, scrollY 250
            // gives 0.5, and anything from 500 up stays at 1.
            if(scrollY <= 0){
                scroll_bg_change.setAlpha(0);
            }else if(scrollY < 500){
                // Dividing by 500.0 keeps the fraction; integer division would give 0 for every
                // scrollY below 500.
                float alp =(float) (scrollY / 500.0);
                scroll_bg_change.setAlpha(alp);
            }else{
                scroll_bg_change.setAlpha(1);
            }
        });
    }

    /**
     * Requires mRecordsBean to be non-null. Numeric fields are joined with their unit suffix into
     * display strings, and the follow icon reflects collectionType.
     */
    private void setData(){
        Glide.with(this).load(mRecordsBean.getPictureUrl()).into(iv_background);
        tv_name.setText(mRecordsBean.getName());
        tv_price.setText(mRecordsBean.getPrice()+"元/平");
        tv_location.setText(mRecordsBean.getAddress());
        tv_salecount.setText(mRecordsBean.getOnSell()+"套");
        tv_rentcount.setText(mRecordsBean.getOnRent()+"套");
        tv_propertycompany.setText(mRecordsBean.getPropertyCompany());
        tv_structuretype.setText(mRecordsBean.getArchitecturalType());
        tv_years.setText(mRecordsBean.getYears()+"年");
        tv_area.setText(mRecordsBean.getArea()+"平米");
        tv_roomnum.setText(mRecordsBean.getRoomNum()+"户");
        tv_volume.setText(mRecordsBean.getVolume());
        tv_green.setText(mRecordsBean.getGreen());
        tv_developmentcompany.setText(mRecordsBean.getDevelopmentCompany());
        tv_fee.setText(mRecordsBean.getFee()+"元/平米/月");
        // "1" shows the filled follow icon; any other value, including null, shows the outline
        // icon.
        if ("1".equals(mRecordsBean.getCollectionType())){
            iv_collect.setBackgroundResource(R.drawable.collect_y);
        }else {
            iv_collect.setBackgroundResource(R.drawable.detail_xin);
        }
        // Saved here so that unfollowing deletes the record id the server returned with this
        // detail.
        userCommunityId = mRecordsBean.getUserCommunityId();

    }

    /**
     * 获取小区详情
     */
    private void getData(){
        // Each call builds new, empty listing lists and adapters and shows the sale list. A reload
        // after follow or unfollow therefore drops earlier listings before the new listing queries
        // refill them.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        mSecondHouseRecommendInfoList = new ArrayList<>();
        mRentHouseRecommendInfoList = new ArrayList<>();

        homepageSHHRecAdapter = new HomepageSHHRecAdapter(R.layout.item_homepage,mSecondHouseRecommendInfoList,this);
        rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage,mRentHouseRecommendInfoList,this);

        homepageSHHRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VillageDetailActivity.this,SecondHandHouseDetailActivity.class);
                // Opens the tapped sale listing by its id, read from the list at the tapped
                // position.
                intent.putExtra("second_house_id",mSecondHouseRecommendInfoList.get(position).getId());
                startActivity(intent);
            }
        });

        rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VillageDetailActivity.this,RentingDetailActivity.class);
                intent.putExtra("rent_house_id",mRentHouseRecommendInfoList.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(homepageSHHRecAdapter);
        // The reply triggers setData and then getRecommendList, so both run only once mRecordsBean
        // holds the new detail.
        appService.getVillageDetail(communityId,userId==0?null:userId).enqueue(new Callback<Result<RecordsBean>>() {
            @Override
            public void onResponse(Call<Result<RecordsBean>> call, Response<Result<RecordsBean>> response) {
                // A reply that arrives after the screen is destroyed is dropped: no image may be
                // loaded into a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // Non-2xx replies are ignored with no message; only a 2xx reply with a business
                // failure shows the server's msg.
                if(response.isSuccessful()){
                    if(response.body().isSuccess()){
                        mRecordsBean = response.body().data;//拿到小区数据 mRecordsBean 根据这个去查小区的在售在租列表
                        setData();//拿到数据后 更新ui
                        // Must come after mRecordsBean is assigned, because the listing queries
                        // use its area code and name.
                        getRecommendList();
                    }else{
                        ToastUtils.showToast(response.body().msg);
                    }
                }
            }
            @Override
            public void onFailure(Call<Result<RecordsBean>> call, Throwable t) {

            }
        });
        // Switching tabs only swaps the adapter and the text sizes. The selected tab is 18sp and
        // the other is 12sp; both lists stay loaded and nothing is fetched again.
        tv_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换二手房
                recyclerView.setAdapter(homepageSHHRecAdapter);
                listType = 0;
                tv_sale.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                tv_rent.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }
        });

        tv_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //切换租房
                tv_sale.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                tv_rent.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                recyclerView.setAdapter(rentingHomepageAdapter);
                listType = 1;

            }
        });
    }

    /**
     * 查小区的在售在租列表
     */
    private void getRecommendList(){
        // Logs the paging values, the stored city code and the area fields used by the listing
        // queries.
        Log.i("onsellparams",String.valueOf(pageNum)+"---"+String.valueOf(pageSize)+"---"+mmkv.decodeString("city_code")+"---"+mRecordsBean.getAreaCode()+"---"
                +mRecordsBean.getAreaName());
        // Listings are found by the community's area code and name, not by communityId, and the
        // query asks for page 0 with 20 items.
        appService.getVillageOnSale(String.valueOf(pageNum),String.valueOf(pageSize),mRecordsBean.getAreaCode(),mRecordsBean.getName()).enqueue(new Callback<Result<VillageSHHBean>>() {
            @Override
            public void onResponse(Call<Result<VillageSHHBean>> call, Response<Result<VillageSHHBean>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = response.body().data.getRecords();
                        // Appends to the list the adapter already holds and then refreshes it, so
                        // repeated replies add up rather than replace.
                        mSecondHouseRecommendInfoList.addAll(secondHouseRecommendInfoList);
                        homepageSHHRecAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(response.body().msg);
                    }
                }

            }

            @Override
            public void onFailure(Call<Result<VillageSHHBean>> call, Throwable t) {

            }
        });
        // The on-rent query always asks for page "1" with "10" items, independent of pageNum and
        // pageSize.
        appService.getVillageOnRent("1","10",mRecordsBean.getAreaCode(),mRecordsBean.getName()).enqueue(new Callback<Result<VillageRentBean>>() {
            @Override
            public void onResponse(Call<Result<VillageRentBean>> call, Response<Result<VillageRentBean>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        List<RentHouseRecommendInfo> rentHouseRecommendInfoList = response.body().data.getRecords();
                        mRentHouseRecommendInfoList.addAll(rentHouseRecommendInfoList);
                        rentingHomepageAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(response.body().msg);
                    }
                }

            }

            @Override
            public void onFailure(Call<Result<VillageRentBean>> call, Throwable t) {

            }
        });
    }

    /**
     * 关注小区
     */
    private void addUserCommunity(){
        // Sends the userId read at creation together with communityId.
        appService.addUserCommunity(userId,communityId).enqueue(new Callback<Result<Boolean>>() {
            @Override
            public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                // When the server reports true, shows a message and reloads the detail so
                // collectionType and userCommunityId match the new state. The icon becomes filled
                // whenever the call succeeded.
                if (response.isSuccessful() && response.body().isSuccess()){
                    boolean ifCollect = response.body().data;
                    if(ifCollect){
                        ToastUtils.showToast("收藏成功");
                        getData();
                    }
                    iv_collect.setBackgroundResource(R.drawable.collect_y);
                }
            }

            @Override
            public void onFailure(Call<Result<Boolean>> call, Throwable t) {

            }
        });
    }

    /**
     * 取消关注小区
     */
    private void deleteUserCommunity(){
        // Relies on userCommunityId from the most recent setData; before any detail has loaded it
        // is still 0.
        appService.deleteUserCommunity(userCommunityId).enqueue(new Callback<Result<Boolean>>() {
            @Override
            public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                // On a true result, shows a message and reloads the detail; the icon switches to
                // the outline form after any successful reply.
                if (response.isSuccessful() && response.body().isSuccess()){
                    boolean ifCollect = response.body().data;
                    if(ifCollect){
                        ToastUtils.showToast("取消收藏成功");
                        getData();
                    }
                    iv_collect.setBackgroundResource(R.drawable.detail_xin);
                }
            }

            @Override
            public void onFailure(Call<Result<Boolean>> call, Throwable t) {
                ToastUtils.showToast("获取信息失败");
            }
        });
    }



    /**
     * Shows a 1-based page counter over ivUrl. For example, position 0 of 3 images gives "1/3". It
     * updates on every scroll callback, not only when a page is selected.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tvPageCount.setText((position + 1)+"/"+ivUrl.size());
        }
        @Override
        public void onPageSelected(int position) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * Opens a share sheet from the share_bottom layout with 40 px margins on every side and a
     * height of a quarter of the screen. For example, a 2400 px tall screen gives 600 px.
     */
    private void showBottomShare(){
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 40;
        params.rightMargin = 40;
        params.bottomMargin = 40;
        params.topMargin = 40;
        params.height = getResources().getDisplayMetrics().heightPixels/4;
        dialog.setContentView(view,params);

        // design_bottom_sheet is the Material container that wraps the content; clearing its
        // background lets the inflated layout's own shape and margins show.
        View bottomSheet1 = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // 将背景设置为透明
        bottomSheet1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
    }

}

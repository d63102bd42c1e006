/*
 * Shows one rental listing, whose id arrives as the "rent_house_id" intent extra, and lets the
 * user call, chat with or view the listing's broker, share it, and add or remove it from their
 * collection. onCreate binds views, builds ten amenity entries and two lists, then calls getData,
 * which sends two independent Retrofit requests: the listing detail and the nearby recommendations
 * for the stored city code. The detail response fills the views, the image pager and the amenity
 * grid, and stores mRentingDetailBean, userRentHouseId and brokerId, which the click handlers read
 * later. A successful collect or uncollect request calls getData again, so the collect icon and
 * record id are refreshed from the server rather than changed locally.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.HomeViewpagerAdapter;
import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.adapter.RentingIvAdapter;
import com.obsavio.findroom.bean.RentIvBean;
import com.obsavio.findroom.bean.RentingDetailBean;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.ui.view.CircleImageView;
import com.obsavio.findroom.utils.CallUtils;
import com.obsavio.findroom.utils.KangarooUtils;
import com.obsavio.findroom.utils.TitleUtils;
import com.obsavio.findroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login state is never cached here: handlers read "userId" from MMKV each time they run, so a
 * login made while this screen is open takes effect at once.
 */
public class RentingDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tvPageCount,tv_address,tv_rentprice,tv_doortype,
            tv_area,tv_floor,tv_orientations,tv_elevator,tv_looktype,
            tv_renovation,tv_renttype,tv_name,tv_call,tv_tag;
    private ImageView iv_chattop,iv_share,iv_back,iv_chatbottom,iv_collect;
    private RecyclerView recyclerView, recyclerViewIv;
    private CircleImageView civ_broker;
    private HomeViewpagerAdapter homeViewpagerAdapter;
    private RentingHomepageAdapter rentingHomepageAdapter;
    private RentingIvAdapter rentingIvAdapter;
    private int[] checkedRes = {};
    private int[] unCheckedRes = {};
    /**
     * Image URLs for the pager; replaced by the detail response's list, and its size is the
     * denominator of the page counter.
     */
    private List<String> ivUrl;
    /**
     * Ten amenity entries whose positions are fixed: getData updates them by index 0 to 9 from the
     * detail bean, so the order built in onCreate must match that index order.
     */
    private List<RentIvBean> rentIvBeanList;
    /**
     * The very list instance handed to rentingHomepageAdapter; it is refilled in place, never
     * reassigned.
     */
    private List<RentHouseRecommendInfo> mRentHouseRecommendInfoList;
    private RentingDetailBean mRentingDetailBean;
    private AppService appService;
    private MMKV mmkv;
    /**
     * Stays 0 until the detail loads; set from the listing's createUser and sent as "broker_id"
     * when the avatar is tapped.
     */
    private int brokerId;
    private int userId = 0;
    /**
     * -1 is the default when the "rent_house_id" extra is missing, and that value is then sent as
     * the id in the detail request.
     */
    private int rentHouseId = -1;
    /**
     * Id of the user's collection record for this listing, needed to delete it; 0 means there is
     * no record.
     */
    private int userRentHouseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtils.makeStatusBarTransparent(this);
        setContentView(R.layout.activity_rentingdetail);
        // Default MMKV store, read for "userId" and "city_code".
        mmkv = MMKV.defaultMMKV();
        // Read here, giving 0 when no user is stored, and again by addUserRentHouse, since the user
        // may log in while this screen is open. getData and addUserRentHouse send this value.
        userId = mmkv.decodeInt("userId");
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        viewPager =  findViewById(R.id.shh_detail_viewpager);
        tvPageCount = findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = findViewById(R.id.shh_detai_rv);
        recyclerViewIv = findViewById(R.id.renting_rv);
        iv_back = findViewById(R.id.shh_detail_iv_back);
        iv_chattop = findViewById(R.id.renting_detail_iv_chat);
        iv_share = findViewById(R.id.renting_detail_iv_share);
        tv_address = findViewById(R.id.renting_detail_tv_address);
        tv_rentprice = findViewById(R.id.renting_detail_tv_rentprice);
        tv_doortype = findViewById(R.id.renting_detail_tv_doortype);
        tv_area = findViewById(R.id.renting_detail_tv_area);
        tv_floor = findViewById(R.id.renting_detail_tv_floor);
        tv_orientations = findViewById(R.id.renting_detail_tv_orientations);
        tv_elevator = findViewById(R.id.renting_detail_tv_elevator);
        tv_looktype = findViewById(R.id.renting_detail_tv_looktype);
        tv_renovation = findViewById(R.id.renting_detail_tv_renovation);
        tv_renttype = findViewById(R.id.renting_detail_tv_renttype);
        tv_call = findViewById(R.id.renting_detail_tv_call);
        civ_broker = findViewById(R.id.renting_detail_civ);
        tv_name = findViewById(R.id.renting_detail_tv_name);
        tv_tag = findViewById(R.id.renting_detail_tv_tag);
        iv_chatbottom = findViewById(R.id.renting_detail_iv_chatbootom);
        iv_chattop = findViewById(R.id.renting_detail_iv_chat);
        iv_collect = findViewById(R.id.renting_detail_iv_collect);
        iv_share = findViewById(R.id.renting_detail_iv_share);

        ivUrl = new ArrayList<>();
        mRentHouseRecommendInfoList = new ArrayList<>();
        rentIvBeanList = new ArrayList<>();
        // Read before getData, which sends this id; the collect and uncollect requests use it too.
        rentHouseId = getIntent().getIntExtra("rent_house_id",-1);
        // Each entry starts with state "0" until the detail response overwrites it; index 4 is set
        // from getHaveShower and index 8 from getHaveTeapoy, in this same order.
        rentIvBeanList.add(new RentIvBean(R.drawable.washing_x,R.drawable.washing_y,"洗衣机","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.refrigerator_x,R.drawable.refrigerator_y,"冰箱","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.television_x,R.drawable.television_y,"电视机","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.box_x,R.drawable.box_y,"空调","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.heater_x,R.drawable.heater_y,"花洒","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.bed_x,R.drawable.bed_y,"床","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.lamp_x,R.drawable.lamp_y,"灯","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.wardrobe_x,R.drawable.wardrobe_y,"衣柜","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.table_x,R.drawable.table_y,"茶几","0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.oven_x,R.drawable.oven_y,"微波炉","0"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage, mRentHouseRecommendInfoList, this);
        recyclerView.setAdapter(rentingHomepageAdapter);
        // 返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Five columns, so the ten amenity entries always fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        recyclerViewIv.setLayoutManager(gridLayoutManager);
        recyclerViewIv.setFocusable(false);
        rentingIvAdapter = new RentingIvAdapter(R.layout.item_rentingiv,rentIvBeanList);
        recyclerViewIv.setAdapter(rentingIvAdapter);

        // The click handlers below read mRentingDetailBean, which stays null until this request's
        // detail response arrives; until then call, chat and collect do nothing.
        getData();
        // 拨打电话
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is only dialled once the detail has loaded and carries a non-empty
                // broker phone.
                if (mRentingDetailBean != null && !TextUtils.isEmpty(mRentingDetailBean.getBrokerPhone())) {
                    CallUtils.callPhone(RentingDetailActivity.this, mRentingDetailBean.getBrokerPhone());
                }
            }
        });

        iv_chattop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userId above 0 counts as logged in; the chat target is the listing's
                // createUser as a string, with the broker name as title.
                if (mmkv.decodeInt("userId") > 0) {
                    if (mRentingDetailBean != null)
                        RongIM.getInstance().startPrivateChat(RentingDetailActivity.this, mRentingDetailBean.getCreateUser() + "",
                                mRentingDetailBean.getBrokerName());
                } else
                    ToastUtils.showToast("请先登录");
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomShare();
            }
        });
        civ_broker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the detail has not loaded yet, brokerId is still 0 and that is what is sent.
                Intent intent = new Intent(RentingDetailActivity.this,MineBrokerDetailsActivity.class);
                intent.putExtra("broker_id",brokerId);
                startActivity(intent);
            }
        });
        // 添加到我的收藏
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userId of 0 means not logged in. Otherwise the collection type from the
                // last detail load decides the action: "0" adds, anything else deletes, but only
                // when a record id is known, else a "not collected yet" toast is shown.
                if (mmkv.decodeInt("userId") == 0){
                    ToastUtils.showToast("请先登录");
                } else if (mRentingDetailBean != null) {
                    if ("0".equals(mRentingDetailBean.getColletionType())) { //添加到我的收藏
                        addUserRentHouse();
                    } else {
                        if (userRentHouseId == 0){
                            ToastUtils.showToast("还未收藏");
                        }else
                            deleteUserRentHouse();
                    }
                }
            }
        });
        iv_chatbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mmkv.decodeInt("userId") > 0) {
                    if (mRentingDetailBean != null)
                        RongIM.getInstance().startPrivateChat(RentingDetailActivity.this, mRentingDetailBean.getCreateUser() + "",
                                mRentingDetailBean.getBrokerName());
                } else
                    ToastUtils.showToast("请先登录");
            }
        });
        //跳转到租房详情
        rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Starts a new instance of this same activity for the tapped recommendation,
                // stacked on top, so back returns to this listing.
                Intent intent = new Intent(RentingDetailActivity.this,RentingDetailActivity.class);
                intent.putExtra("rent_house_id",rentingHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        // Must run after setContentView, since it looks up the header and scroll view.
        initSetContent();
    }

    /**
     * The header background fades in as the page scrolls: alpha is 0 at or above the top, rises
     * linearly over the first 500 px, and stays 1 past that.
     */
    private void initSetContent() {
        RelativeLayout scroll_bg_change = findViewById(R.id.scroll_bg_change);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Header height is the status bar height plus 120 px, so it covers the transparent status
        // bar set in onCreate as well as the bar below it.
        linearParams.height = KangarooUtils.getStatusBarHeight(this) +120;
        scroll_bg_change.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
        // Starts invisible, matching the alpha rule for scrollY 0 before any scroll event arrives.
        scroll_bg_change.setAlpha(0);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY <=0){
                scroll_bg_change.setAlpha(0);
            }else if (scrollY <500){
                // Dividing by 500.0 keeps the result fractional; for example scrollY 250 gives 250
                // / 500.0 = 0.5, half opaque.
                float alp = (float) (scrollY/500.0);
                scroll_bg_change.setAlpha(alp);
            }else {
                scroll_bg_change.setAlpha(1);
            }
        });
    }

    //底部弹出分享框
    private void showBottomShare() {
        // Only shows the share layout; no click handlers are attached to its contents here.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 40;
        params.rightMargin = 40;
        params.bottomMargin=40;
        params.topMargin=40;
        // One quarter of the screen height, for example 2400 px tall gives 600 px.
        params.height=getResources().getDisplayMetrics().heightPixels/4;
        //把布局view放进去
        dialog.setContentView(view, params);
        // design_bottom_sheet is the Material bottom sheet container; clearing its background lets
        // the 40 px margins around the inflated layout show as transparent.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
    }
    // 根据ID请求数据
    private void getData() {
        // A userId of 0 is sent as null, so an anonymous request carries no user. The detail and
        // recommendation requests run independently and may finish in either order.
        appService.getRentingDetailMsg(String.valueOf(rentHouseId),userId == 0?null:String.valueOf(userId))
                .enqueue(new Callback<Result<RentingDetailBean>>() {
                    @Override
                    public void onResponse(Call<Result<RentingDetailBean>> call, Response<Result<RentingDetailBean>> response) {
                        // Unsuccessful responses are dropped silently, leaving views as they were;
                        // network failures are ignored as well.
                        if (!response.isSuccessful() || !response.body().isSuccess()) {
                            return;
                        }
                        RentingDetailBean rentingDetailBean = response.body().data;
                        mRentingDetailBean = rentingDetailBean;
                        // Refreshed on every load. deleteUserRentHouse needs it, and 0 means there
                        // is no collection record to delete.
                        userRentHouseId = mRentingDetailBean.getUserRentHouseId();
                        // Replaces ivUrl, so the page listener reads the new list's size.
                        ivUrl = rentingDetailBean.getList();
                        homeViewpagerAdapter = new HomeViewpagerAdapter(RentingDetailActivity.this, ivUrl);
                        viewPager.setAdapter(homeViewpagerAdapter);
                        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                        // Shows "0/N" until the first scroll callback rewrites it; for 5 images it
                        // reads "0/5", then "1/5" once the pager reports page 0.
                        tvPageCount.setText("0/" + ivUrl.size());
                        // Community name followed by the layout; for room 2, hall 1, bathroom 1
                        // this appends "2室1厅1卫".
                        tv_address.setText(rentingDetailBean.getCommunityName()+rentingDetailBean.getRoom()+"室"+rentingDetailBean.getHall()+"厅"+rentingDetailBean.getBathroom()+"卫");
                        tv_rentprice.setText(rentingDetailBean.getRent()+"元/月");
                        tv_doortype.setText(rentingDetailBean.getRoom()+"室"+rentingDetailBean.getHall()+"厅"+rentingDetailBean.getBathroom()+"卫");
                        tv_area.setText(rentingDetailBean.getArea() +"㎡");
                        // Floor over total floors, for example floor 3 of 18 gives "3楼/18层".
                        tv_floor.setText(rentingDetailBean.getFloor() +"楼/" +rentingDetailBean.getTotalFloor()+"层");
                        tv_orientations.setText(rentingDetailBean.getOrientations());
                        // Only "0" maps to the first label; any other code, including unexpected
                        // ones, maps to the second. The lines for look type and rent type follow
                        // the same rule.
                        tv_elevator.setText(rentingDetailBean.getElevator().equals("0")?"无":"有");
                        tv_looktype.setText(rentingDetailBean.getLookType().equals("0")?"预约":"随时看房");
                        // Renovation codes are turned into labels by judgeRenovation; unknown
                        // codes are shown as they arrive.
                        tv_renovation.setText(judgeRenovation(rentingDetailBean.getRenovation()));
                        tv_renttype.setText(rentingDetailBean.getRentType().equals("0")?"整租":"合租");
                        // Indices follow the order the entries were added in onCreate.
                        rentIvBeanList.get(0).setStated(rentingDetailBean.getHaveWashing());
                        rentIvBeanList.get(1).setStated(rentingDetailBean.getHaveRefrigerator());
                        rentIvBeanList.get(2).setStated(rentingDetailBean.getHaveTelevision());
                        rentIvBeanList.get(3).setStated(rentingDetailBean.getHaveAir());
                        rentIvBeanList.get(4).setStated(rentingDetailBean.getHaveShower());
                        rentIvBeanList.get(5).setStated(rentingDetailBean.getHaveBed());
                        rentIvBeanList.get(6).setStated(rentingDetailBean.getHaveLamp());
                        rentIvBeanList.get(7).setStated(rentingDetailBean.getHaveWardrobe());
                        rentIvBeanList.get(8).setStated(rentingDetailBean.getHaveTeapoy());
                        rentIvBeanList.get(9).setStated(rentingDetailBean.getHaveOven());
                        // The entries were changed in place, so the existing adapter only needs a
                        // full redraw.
                        rentingIvAdapter.notifyDataSetChanged();
                        tv_name.setText(rentingDetailBean.getBrokerName());
                        if (!TextUtils.isEmpty(rentingDetailBean.getBrokerHead())) {
                            // Skipped for an empty URL, so the avatar keeps its layout default.
                            Glide.with(RentingDetailActivity.this).load(rentingDetailBean.getBrokerHead()).into(civ_broker);
                        }
                        // Same createUser value the chat buttons use as target id.
                        brokerId = rentingDetailBean.getCreateUser();
                        // "1" shows the filled collect icon; any other value shows the outline
                        // heart.
                        if ("1".equals(mRentingDetailBean.getColletionType())) {
                            iv_collect.setBackgroundResource(R.drawable.collect_y);
                        } else
                            iv_collect.setBackgroundResource(R.drawable.detail_xin);
                    }

                    @Override
                    public void onFailure(Call<Result<RentingDetailBean>> call, Throwable t) {

                    }
                });
        //  获取周边租房推荐
        appService.getRentHouseRecommend(mmkv.decodeString("city_code"))
                .enqueue(new Callback<Result<List<RentHouseRecommendInfo>>>() {
                    @Override
                    public void onResponse(Call<Result<List<RentHouseRecommendInfo>>> call, Response<Result<List<RentHouseRecommendInfo>>> response) {
                        if (!response.isSuccessful() || !response.body().isSuccess()) {
                            return;
                        }
                        List<RentHouseRecommendInfo>  rentHouseRecommendInfoList = response.body().data;
                        // Refills the same list instance the adapter holds, so
                        // notifyDataSetChanged is enough and no new adapter is needed. It is
                        // cleared first because getData runs again after each collect toggle.
                        mRentHouseRecommendInfoList.clear();
                        mRentHouseRecommendInfoList.addAll(rentHouseRecommendInfoList);
                        rentingHomepageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<Result<List<RentHouseRecommendInfo>>> call, Throwable t) {

                    }
                });
    }


    private void addUserRentHouse() { //添加到我的收藏
        // Re-read because the user may have logged in after onCreate stored userId.
        userId = mmkv.decodeInt("userId");
        appService.addUserRentHouse(userId, rentHouseId)
                .enqueue(new Callback<Result<Boolean>>() {
                    @Override
                    public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                ToastUtils.showToast("收藏成功");
                                // Reloads the detail so colletionType, userRentHouseId and the
                                // icon come from the server; nothing is updated locally.
                                getData();
                            } else {
                                // Shows the server's message when the request reached it but was
                                // refused.
                                ToastUtils.showToast(response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Boolean>> call, Throwable t) {

                    }
                });
    }

    private void deleteUserRentHouse() { //取消收藏
        // Uses the record id from the most recent detail load; the click handler only calls this
        // when that id is non-zero.
        appService.deleteUserRentHouse(userRentHouseId)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                ToastUtils.showToast("取消收藏成功");
                                // Reloading resets userRentHouseId and the icon from the server's
                                // new state.
                                getData();
                            } else {
                                ToastUtils.showToast(response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {

                    }
                });
    }
    // 判断装修
    private String judgeRenovation(String haveRenovation) {
        // Maps codes "0" to "3" to renovation grade labels and returns any other code unchanged,
        // for example "5" stays "5". A null argument throws NullPointerException, as any switch on
        // a String does.
        String f = haveRenovation;
        switch (haveRenovation){
            case "0":
                f="毛坯";
                break;
            case "1":
                f="普通";
                break;
            case "2":
                f="精装";
                break;
            case "3":
                f="豪装";
                break;
        }
        return f;
    }
    // 判断物业
    private String judgeProperty(String haveProperty) {
        // Maps codes "0" to "3" to "20", "40", "50" and "70"; any other code is returned
        // unchanged, and null throws as in judgeRenovation.
        String f = haveProperty;
        switch (haveProperty){
            case "0":
                f="20";
                break;
            case "1":
                f="40";
                break;
            case "2":
                f="50";
                break;
            case "3":
                f="70";
                break;
        }
        return f;
    }

    // 判断朝向
    private String judgeOri(String ori) {
        // Maps codes "0" to "9" to compass direction labels, single and paired; any other code is
        // returned unchanged, and null throws as above.
        String f = ori;
        switch (ori){
            case "0":
                f="东";
                break;
            case "1":
                f="南";
                break;
            case "2":
                f="西";
                break;
            case "3":
                f="北";
                break;
            case "4":
                f="东南";
                break;
            case "5":
                f="西南";
                break;
            case "6":
                f="东北";
                break;
            case "7":
                f="西北";
                break;
            case "8":
                f="东西";
                break;
            case "9":
                f="南北";
                break;
        }
        return f;
    }

    //ViewPager 滑动
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is zero-based, so one is added; the expression is evaluated left to right,
            // doing numeric addition before concatenation, so page 2 of 5 images shows "3/5".
            tvPageCount.setText(position+1+"/" + ivUrl.size());
        }

        @Override
        public void onPageSelected(int position) {

        }
    }
}

/*
 * Shows the detail screen for one second-hand house listing, whose id arrives as the
 * "second_house_id" intent extra. onCreate binds the views and wires the taps, then getData sends
 * two Retrofit requests: one for the listing detail and one for recommendations in the stored
 * city. A successful detail answer is stored in shhDetailBean and drawn by setData, and most taps
 * do nothing until that has happened. The collect icon adds or removes a favourite through the
 * service and then calls getData again, so the icon and the favourite record id always come from a
 * fresh server answer. A scroll listener fades in the title bar background as the page scrolls.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.HomeViewpagerAdapter;
import com.obsavio.findroom.adapter.HomepageSHHRecAdapter;
import com.obsavio.findroom.bean.ReviewBean;
import com.obsavio.findroom.bean.SHHDetailBean;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login state lives in the default MMKV store under "userId" and is read again at most points of
 * use, so a login made elsewhere is seen at the next tap without recreating this activity.
 */
public class SecondHandHouseDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView tvPageCount;
    private RecyclerView recyclerView;
    private HomeViewpagerAdapter homeViewpagerAdapter;
    private ImageView iv_back, iv_share;
    private LinearLayout llPwd, llArbitration, ll_comment;
    private TextView tv_address, tv_price, tv_area, tv_type, tv_averageprice, tv_floor, tv_elevator, tv_renovation,
            tv_bookingmethod, tv_orientations,tv_property,
            tv_purpose, tv_taxation, tv_brand, tv_brokername, tv_introduce, tvDianping, tv_name,
            shh_detail_tv_brokername, shh_detail_tv_content, shh_detail_tv_date, tv_structure,
            tv_communityname, tv_call, tv_dianping, tv_tag;
    private CircleImageView civ_brokerhead, shh_detail_civ_brokerpicture, civ_broker, iv_logo;
    private ImageView shh_detail_iv_phone, shh_detail_iv_message, iv_chatbottom, iv_chattop, iv_collect;
    private List<String> ivUrl;
    private HomepageSHHRecAdapter homepageSHHRecAdapter;
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;
    private MMKV mmkv;
    private AppService appService;
    /**
     * This is assigned only in getData's detail callback on a successful answer, and replaced on
     * every reload after a collect or uncollect. Until then it is null and the taps that read it
     * do nothing.
     */
    private SHHDetailBean shhDetailBean;
    /**
     * Copy of the stored user id taken in onCreate and again in addUserSecondHouse, where it is
     * the id sent with the add request.
     */
    private int userId = 0;
    /**
     * Starts as an empty list and is replaced by the detail's consultant reviews in setData. The
     * comment card, the message icon and the phone icon all read only its first entry.
     */
    private List<ReviewBean> reviewBeanList = new ArrayList<>();
    /**
     * Stays -1 when the intent carries no "second_house_id" extra. It is the key for the detail
     * request, for adding a favourite, and for the report and review screens.
     */
    private int shhDetailId = -1;
    /**
     * Server id of this user's favourite record for the listing, refreshed in setData. Removing a
     * favourite sends this id rather than the house id, and 0 stops the remove request before it
     * is sent.
     */
    private int userSecondHouseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtils.makeStatusBarTransparent(this);
        setContentView(R.layout.activity_shhdetail);

        // Both the session values and the city code used for recommendations come from the default
        // MMKV instance, which must be set before any later reads.
        mmkv = MMKV.defaultMMKV();
        // MMKV returns 0 for a missing key, and 0 is treated as logged out. addUserSecondHouse
        // reads the store again at click time, as the click handlers do, and refreshes this copy.
        userId = mmkv.decodeInt("userId");
        // One service proxy is shared by every request on this screen: detail, recommendations,
        // add favourite and remove favourite.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        viewPager = (ViewPager) findViewById(R.id.shh_detail_viewpager);
        tvPageCount = (TextView) findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = (RecyclerView) findViewById(R.id.shh_detai_rv);
        iv_back = (ImageView) findViewById(R.id.shh_detail_iv_back);
        llPwd = (LinearLayout) findViewById(R.id.shhdetail_ll_newbrand);
        llArbitration = (LinearLayout) findViewById(R.id.shhdetail_ll_arbitration);
        tvDianping = (TextView) findViewById(R.id.shhdetail_tv_dianping);
        tv_address = (TextView) findViewById(R.id.shh_detail_tv_address);
        tv_price = (TextView) findViewById(R.id.shh_detail_tv_price);
        tv_area = (TextView) findViewById(R.id.shh_detail_tv_area);
        tv_type = (TextView) findViewById(R.id.shh_detail_tv_type);
        tv_renovation = (TextView) findViewById(R.id.shh_detail_tv_renovation);
        tv_property = (TextView) findViewById(R.id.shh_detail_tv_property);
        tv_renovation = (TextView) findViewById(R.id.shh_detail_tv_renovation);
        tv_averageprice = (TextView) findViewById(R.id.shh_detail_tv_averageprice);
        tv_bookingmethod = (TextView) findViewById(R.id.shh_detail_tv_bookingmethod);
        tv_floor = (TextView) findViewById(R.id.shh_detail_tv_floor);
        tv_communityname = (TextView) findViewById(R.id.shh_detail_tv_communityname);
        tv_orientations = (TextView) findViewById(R.id.shh_detail_tv_orientations);
        tv_elevator = (TextView) findViewById(R.id.shh_detail_tv_elevator);
        tv_structure = (TextView) findViewById(R.id.shh_detail_tv_structure);
        tv_purpose = (TextView) findViewById(R.id.shh_detail_tv_purpose);
        tv_taxation = (TextView) findViewById(R.id.shh_detail_tv_taxation);
        tv_brand = (TextView) findViewById(R.id.shh_detail_tv_tbrand);
        tv_introduce = (TextView) findViewById(R.id.shh_detail_tv_introduce);
        tv_brokername = (TextView) findViewById(R.id.shh_detail_tv_brokername);
        // tvDianping and tv_dianping are looked up from the same id, so the review count text set
        // in setData and the listener set on tvDianping belong to one view.
        tv_dianping = (TextView) findViewById(R.id.shhdetail_tv_dianping);
        // civ_broker and shh_detail_civ_brokerpicture are looked up from the same id, so both
        // names refer to one view on the comment card.
        civ_broker = (CircleImageView) findViewById(R.id.shh_detail_civ_brokerpicture);
        civ_brokerhead = (CircleImageView) findViewById(R.id.shh_detail_civ_brokerhead);
        shh_detail_civ_brokerpicture = (CircleImageView) findViewById(R.id.shh_detail_civ_brokerpicture);
        shh_detail_tv_brokername = (TextView) findViewById(R.id.shh_detail_tv_brokername);
        shh_detail_iv_phone = (ImageView) findViewById(R.id.shh_detail_iv_phone);
        shh_detail_iv_message = (ImageView) findViewById(R.id.shh_detail_iv_message);
        shh_detail_tv_content = (TextView) findViewById(R.id.shh_detail_tv_content);
        shh_detail_tv_date = (TextView) findViewById(R.id.shh_detail_tv_date);
        ll_comment = (LinearLayout) findViewById(R.id.shh_detail_ll_comment);
        tv_call = (TextView) findViewById(R.id.shh_detail_tv_call);
        tv_name = (TextView) findViewById(R.id.shh_detail_tv_name);
        tv_tag = (TextView) findViewById(R.id.shh_detail_tv_tag);
        iv_chatbottom = (ImageView) findViewById(R.id.shh_detail_iv_chatbootom);
        iv_chattop = (ImageView) findViewById(R.id.shh_detail_iv_chat);
        iv_collect = (ImageView) findViewById(R.id.shh_detail_iv_collect);
        iv_share = (ImageView) findViewById(R.id.shh_detail_iv_share);
        iv_logo = (CircleImageView) findViewById(R.id.shh_detail_iv_logo);


        // The same key is used when a recommendation is tapped below, so this screen can open
        // further copies of itself for other listings.
        shhDetailId = getIntent().getIntExtra("second_house_id", -1);

        ivUrl = new ArrayList<>();
        mSecondHouseRecommendInfoList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the list object held in mSecondHouseRecommendInfoList. The
        // recommendations callback fills that same object in place for the change to show.
        homepageSHHRecAdapter = new HomepageSHHRecAdapter(R.layout.item_homepage, mSecondHouseRecommendInfoList, this);
        recyclerView.setAdapter(homepageSHHRecAdapter);


        // Opens the broker profile using the listing's createUser as the broker id. The chat icons
        // use the same value as the chat target.
        civ_brokerhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shhDetailBean == null) {
                    return;
                }
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, MineBrokerDetailsActivity.class);
                intent.putExtra("broker_id", shhDetailBean.getCreateUser());
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // showBottomShare reads shhDetailBean without checking it, so this null check is what
        // keeps a tap made before the detail loads from reaching it.
        llPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shhDetailBean == null) {
                    return;
                }
                showBottomShare();
            }
        });
        llArbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, ReportActivity.class);
                intent.putExtra("second_house_id", shhDetailId);
                startActivity(intent);
            }
        });


        // Starts a new instance of this activity for the tapped listing on top of the current one,
        // so Back returns to the listing shown before.
        homepageSHHRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, SecondHandHouseDetailActivity.class);
                intent.putExtra("second_house_id", mSecondHouseRecommendInfoList.get(position).getId());
                startActivity(intent);
            }
        });
        tvDianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, ConsultantReviewActivity.class);
                intent.putExtra("second_house_id", shhDetailId);
                startActivity(intent);
            }
        });
        // showTopShare uses no listing data, so it works before the detail has loaded.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTopShare();
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shhDetailBean == null) {
                    return;
                }
                CallUtils.callPhone(SecondHandHouseDetailActivity.this, shhDetailBean.getBrokerPhone());
            }
        });

        //-----------------------融云--------------------
        iv_chattop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored id of zero or below counts as not logged in. The chat target is the
                // listing creator's id as text, and the title shown is the broker name.
                if (mmkv.decodeInt("userId") <= 0) {
                    ToastUtils.showToast("请先登录");
                    return;
                }
                if (shhDetailBean == null) {
                    return;
                }

                RongIM.getInstance().startPrivateChat(SecondHandHouseDetailActivity.this, "" + shhDetailBean.getCreateUser(), shhDetailBean.getBrokerName());
            }
        });

        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs first, so a logged-out user gets the login toast even
                // before the detail has loaded.
                if (mmkv.decodeInt("userId") == 0) {
                    ToastUtils.showToast("请先登录");
                    return;
                }
                if (shhDetailBean == null) {
                    return;
                }
                // admireType "0" means the listing is not yet a favourite, so it is added. Any
                // other value, null included, takes the remove branch, which needs the record id
                // set by setData.
                if ("0".equals(shhDetailBean.getAdmireType())) {
                    addUserSecondHouse();
                } else {
                    if(userSecondHouseId == 0){
                        ToastUtils.showToast("还没有收藏");
                        return;
                    }else{
                        deleteUserSecondHouse();
                        return;
                    }
                }
            }
        });
        // Retrofit on Android delivers enqueue callbacks on the main thread after onCreate
        // returns, so the listeners registered below are already in place when setData runs.
        getData();
        shh_detail_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mmkv.decodeInt("userId") == 0) {
                    ToastUtils.showToast("请先登录");
                    return;
                }
                if (mmkv.decodeInt("userId") == 0) {
                    ToastUtils.showToast("经纪人ID错误");
                    return;
                }
                if (shhDetailBean == null) {
                    return;
                }
                // Chats with the broker of the first consultant review rather than the listing's
                // own broker, with the review's real name as the chat title.
                RongIM.getInstance().startPrivateChat(SecondHandHouseDetailActivity.this, reviewBeanList.get(0).getBrokerId() + "", reviewBeanList.get(0).getRealName());
            }
        });

        shh_detail_iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shhDetailBean == null) {
                    return;
                }
                // An empty or null phone on the first review shows a toast instead of starting a
                // call.
                if (TextUtils.isEmpty(reviewBeanList.get(0).getPhone())) {
                    ToastUtils.showToast("暂无电话");
                    return;
                }
                CallUtils.callPhone(SecondHandHouseDetailActivity.this, reviewBeanList.get(0).getPhone());

            }
        });
        iv_chatbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mmkv.decodeInt("userId") <= 0) {
                    ToastUtils.showToast("请先登录");
                    return;
                }
                if (shhDetailBean == null) {
                    return;
                }

                RongIM.getInstance().startPrivateChat(SecondHandHouseDetailActivity.this, "" + shhDetailBean.getCreateUser(), shhDetailBean.getBrokerName());
            }
        });

        // Runs after every view is bound because it looks up the title bar layouts and the scroll
        // view on its own.
        initSetContent();
        Log.i("collectstated", userId + "----" + shhDetailId);
    }

    /**
     * Sizes the title bar background to the status bar height plus 120 pixels and starts it fully
     * transparent, so it appears only once the page scrolls.
     */
    private void initSetContent() {
        RelativeLayout scroll_bg_change = (RelativeLayout) findViewById(R.id.scroll_bg_change);
        RelativeLayout scroll_bg_change1 = (RelativeLayout) findViewById(R.id.scroll_bg_change1);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed pixel amount is added to the measured status bar height. With a 72 px status
        // bar, for example, the bar is 192 px tall.
        params.height = KangarooUtils.getStatusBarHeight(this) + 120;
        scroll_bg_change.setLayoutParams(params);
        scroll_bg_change.setAlpha(0);


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, @IntRange(from = 0) int scrollX, @IntRange(from = 0) int scrollY, @IntRange(from = 0) int oldScrollX, @IntRange(from = 0) int oldScrollY) {
                // Alpha rises in a straight line from 0 to 1 over the first 500 px of scroll and
                // then holds at 1. For example, scrollY 250 gives 250 / 500.0 = 0.5.
                if (scrollY <= 0) {
                    //设置为完全透明
                    scroll_bg_change.setAlpha(0);
                } else if (scrollY < 500) {
                    //设置透明渐变
                    float alp = (float) (scrollY / 500.0);
                    // Dividing by 500.0 rather than 500 keeps the division in floating point.
                    // Integer division would give 0 for every scrollY under 500.
                    scroll_bg_change.setAlpha(alp);
                } else {
                    scroll_bg_change.setAlpha(1);
                }

            }
        });

    }

    /**
     * Shows the share_bottom layout in a bottom sheet with a 40 px margin on each side and a
     * quarter of the screen height. For example, a 2400 px display gives a 600 px sheet.
     */
    private void showTopShare() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = 40;
        linearParams.rightMargin = 40;
        linearParams.bottomMargin = 40;
        linearParams.topMargin = 40;
        linearParams.height = getResources().getDisplayMetrics().heightPixels / 4;
        bottomSheetDialog.setContentView(view, linearParams);
        // design_bottom_sheet is the Material container that wraps the content, and it exists once
        // setContentView has run. Clearing its background lets the margins and the inflated
        // layout's own background show.
        View parent = (View) bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();


    }

    /**
     * Fills the brand sheet from shhDetailBean, so the detail must be loaded before this runs. A
     * null company introduction falls back to a fixed text, and the sheet takes half the screen
     * height.
     */
    private void showBottomShare() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pwd_newbrand, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.pwd_close);
        CircleImageView ivLogo = (CircleImageView) view.findViewById(R.id.pwd_logo);
        TextView tv_brand = (TextView) view.findViewById(R.id.pwd_brand);
        TextView tv_content = (TextView) view.findViewById(R.id.pwd_companyintro);
        tv_brand.setText(shhDetailBean.getBrand());
        tv_content.setText(shhDetailBean.getCompanyIntro() == null ? "暂无介绍" : shhDetailBean.getCompanyIntro());
        Glide.with(this).load(shhDetailBean.getCompanyLogo()).into(ivLogo);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel closes the sheet the same way as a tap outside it.
                bottomSheetDialog.cancel();
            }
        });

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = 40;
        linearParams.height = getResources().getDisplayMetrics().heightPixels / 2;
        bottomSheetDialog.setContentView(view, linearParams);
        View parent = (View) bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();
    }

    /**
     * Sends two independent requests whose answers can arrive in any order. It is called from
     * onCreate and again after each successful add or remove of a favourite. A failed call, or an
     * answer without the success flag, leaves the screen as it was.
     */
    private void getData() {

        // With no stored user the detail is requested with a null user argument. With a logged-in
        // user the answer carries that user's favourite state and record id.
        appService.getSHHDetailMsg(String.valueOf(shhDetailId), mmkv.decodeInt("userId") == 0 ? null : String.valueOf(mmkv.decodeInt("userId")))
                .enqueue(new Callback<Result<SHHDetailBean>>() {
                    @Override
                    public void onResponse(Call<Result<SHHDetailBean>> call, Response<Result<SHHDetailBean>> response) {
                        // isSuccessful covers the HTTP status, and isSuccess is the
                        // application-level flag inside the body. Both must hold before the bean
                        // is replaced and drawn.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            shhDetailBean = response.body().data;
                            setData();
                        }

                    }

                    @Override
                    public void onFailure(Call<Result<SHHDetailBean>> call, Throwable t) {

                    }
                });
        // Recommendations are keyed by the "city_code" string saved in MMKV, not by this listing.
        appService.getSecondHouseRecommend(mmkv.decodeString("city_code"))
                .enqueue(new Callback<Result<List<SecondHouseRecommendInfo>>>() {
                    @Override
                    public void onResponse(Call<Result<List<SecondHouseRecommendInfo>>> call, Response<Result<List<SecondHouseRecommendInfo>>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = response.body().data;
                            // The adapter holds this same list object, so refilling it and
                            // notifying is what updates the screen. Assigning a new list to the
                            // field would leave the adapter showing the old one. It is cleared
                            // first because getData runs again after each collect toggle.
                            mSecondHouseRecommendInfoList.clear();
                            mSecondHouseRecommendInfoList.addAll(secondHouseRecommendInfoList);
                            homepageSHHRecAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<List<SecondHouseRecommendInfo>>> call, Throwable t) {

                    }
                });
    }

    /**
     * Draws every field of shhDetailBean and must run only after that field is set. It also copies
     * the favourite record id used by the remove path and replaces the first-review list read by
     * the message and phone taps.
     */
    private void setData() {
        Log.i("collecttype", "" + shhDetailBean.getAdmireType());
        userSecondHouseId = shhDetailBean.getUserSecondHouseId();
        // The heading joins the community name with room, hall and bath counts. For example, 3, 2
        // and 1 become the community name followed by 3室2厅1卫.
        tv_address.setText(shhDetailBean.getCommunityName() + shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
        tv_price.setText(shhDetailBean.getPrice() + "万");
        tv_area.setText(shhDetailBean.getArea() + "㎡");
        tv_type.setText(shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
        // Each call builds a new pager adapter from the listing's picture list. The field is
        // replaced so that the page listener counts against the current pictures.
        ivUrl = shhDetailBean.getPicteres();
        homeViewpagerAdapter = new HomeViewpagerAdapter(this, ivUrl);
        viewPager.setAdapter(homeViewpagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The counter reads 0 over the total until the pager reports its first scroll, and from
        // then on onPageScrolled shows a 1-based index.
        tvPageCount.setText("0/" + ivUrl.size());
        tv_averageprice.setText(shhDetailBean.getAveragePrice() + "元/平");
        // These two-way fields show one label for the code "0" and the other for any other value.
        // A null also gets the second label, because "0".equals(null) is false.
        tv_bookingmethod.setText("0".equals(shhDetailBean.getBookingMethod()) ? "钥匙" : "随时");
        tv_floor.setText(shhDetailBean.getFloor() + "层");
        tv_communityname.setText(shhDetailBean.getCommunityName());
        // judgeOri, judgeRenovation and judgeProperty switch on the raw string, so these fields
        // must not be null.
        tv_orientations.setText(judgeOri(shhDetailBean.getOrientations()));
        tv_elevator.setText("0".equals(shhDetailBean.getElevator()) ? "无" : "有");
        tv_structure.setText(shhDetailBean.getStructure());
        tv_purpose.setText("0".equals(shhDetailBean.getPurpose()) ? "商用" : "住宅");
        tv_renovation.setText(judgeRenovation(shhDetailBean.getRenovation()));
        tv_property.setText(judgeProperty(shhDetailBean.getProperty()));
        tv_taxation.setText("0".equals(shhDetailBean.getTaxation()) ? "满五年" : "满两年");
        tv_brand.setText(shhDetailBean.getBrand());
        tv_introduce.setText(shhDetailBean.getIntroduction());
        tv_brokername.setText(shhDetailBean.getBrokerName());
        tv_dianping.setText(shhDetailBean.getConsultantReviewsNum() + "条点评");
        reviewBeanList = shhDetailBean.getConsultantReviewVOList();
        // With no reviews the comment card is hidden, and its views and the broker picture
        // listener are left untouched.
        if (reviewBeanList == null || reviewBeanList.size() == 0) {
            ll_comment.setVisibility(View.GONE);
        } else {
            ReviewBean reviewBean = reviewBeanList.get(0);
            tv_dianping.setClickable(true);
            Glide.with(this).load(reviewBean.getHead()).into(shh_detail_civ_brokerpicture);
            shh_detail_tv_brokername.setText(reviewBean.getRealName());
            shh_detail_tv_content.setText(reviewBean.getContent());
            // Loads the same first-review head into the view already loaded two lines above,
            // because both fields point to one view.
            Glide.with(this).load(reviewBeanList.get(0).getHead()).into(civ_broker);
            // parseDate expects the review time in yyyy-MM-dd'T'HH:mm:ss form and returns only
            // month and day.
            shh_detail_tv_date.setText(parseDate(reviewBeanList.get(0).getCreatTime()));
            // Opens the profile of the first review's broker. It reads reviewBeanList when tapped,
            // so a later setData with new reviews changes the target.
            civ_broker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SecondHandHouseDetailActivity.this, MineBrokerDetailsActivity.class);
                    intent.putExtra("broker_id", reviewBeanList.get(0).getBrokerId());
                    startActivity(intent);
                }
            });
        }
        tv_name.setText(shhDetailBean.getBrokerName());

        Glide.with(this).load(shhDetailBean.getBrokerHead()).into(civ_brokerhead);
        // Only "1" shows the filled favourite icon. Every other value shows the outline icon,
        // while the click handler treats only "0" as not yet a favourite.
        if ("1".equals(shhDetailBean.getAdmireType()))
            iv_collect.setBackgroundResource(R.drawable.collect_y);
        else
            iv_collect.setBackgroundResource(R.drawable.detail_xin);
        Glide.with(this).load(shhDetailBean.getCompanyLogo()).into(iv_logo);
    }

    /**
     * Adds the listing to the current user's favourites and refetches the detail on success, so
     * the icon and the record id needed for removal come from the server. When the server refuses,
     * its message is shown.
     */
    private void addUserSecondHouse() {
        userId = mmkv.decodeInt("userId");
        Log.i("collectstated", userId + "----" + shhDetailId);
        appService.addUserSecondHouse(userId, shhDetailId)
                .enqueue(new Callback<Result<Boolean>>() {
                    @Override
                    public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                ToastUtils.showToast("收藏成功");
                                getData();
                            } else {
                                ToastUtils.showToast(response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Boolean>> call, Throwable t) {

                    }
                });
    }

    private void deleteUserSecondHouse() {
        // Removes the favourite by its record id. A successful removal refetches the detail, which
        // brings back admireType and a new userSecondHouseId.
        appService.deleteUserSecondHouse(userSecondHouseId).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        ToastUtils.showToast("已取消收藏");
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

    /**
     * Maps renovation codes "0" to "3" to display words. Any other value comes back unchanged, so
     * a new server code is shown as the raw code.
     */
    private String judgeRenovation(String renovation) {
        switch (renovation) {
            case "0":
                renovation = "毛坯";
                break;
            case "1":
                renovation = "普通";
                break;
            case "2":
                renovation = "精装";
                break;
            case "3":
                renovation = "豪装";
                break;
        }
        return renovation;
    }

    /**
     * Maps property codes "0" to "3" to the numbers 20, 40, 50 and 70 as text. Unknown codes are
     * returned as they are.
     */
    private String judgeProperty(String property) {
        switch (property) {
            case "0":
                property = "20";
                break;
            case "1":
                property = "40";
                break;
            case "2":
                property = "50";
                break;
            case "3":
                property = "70";
                break;
        }
        return property;
    }

    /**
     * Maps codes "0" to "9" to the four directions, the four diagonals and the two opposite pairs.
     * Other values pass through unchanged.
     */
    private String judgeOri(String orientations) {
        switch (orientations) {
            case "0":
                orientations = "东";
                break;
            case "1":
                orientations = "南";
                break;
            case "2":
                orientations = "西";
                break;
            case "3":
                orientations = "北";
                break;
            case "4":
                orientations = "东南";
                break;
            case "5":
                orientations = "西南";
                break;
            case "6":
                orientations = "东北";
                break;
            case "7":
                orientations = "西北";
                break;
            case "8":
                orientations = "东西";
                break;
            case "9":
                orientations = "南北";
                break;
        }
        return orientations;
    }

    /**
     * Parses the ISO-style text, turns it into Date.toString output, parses that back with an
     * English-locale pattern, and formats it as yyyy-MM-dd HH:mm:ss. The input must match the
     * first pattern for a Date to be produced.
     */
    public String parseDate(String dateCreatTime) {
        Date parse = null;
        SimpleDateFormat sdf1 = null;
        try {
            //进行解析，字符串中的“T”需要转义
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dateCreat = sdf.parse(dateCreatTime);
            //使用Date的toString方法得到字符串，然后再进行解析
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
            // Date.toString writes English day and month names, so the pattern that reads it back
            // is given Locale.UK rather than the device locale.
            parse = sdf2.parse(dateCreat.toString());
            //修改一下格式
            sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parse2 = sdf1.parse(sdf1.format(parse));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // In yyyy-MM-dd HH:mm:ss, characters 5 and 6 hold the month and characters 8 and 9 hold
        // the day. For example, "MM" and "dd" from that text become MM月dd日.
        return sdf1.format(parse).substring(5, 7) + "月" + sdf1.format(parse).substring(8, 10) + "日";
    }

    /**
     * Only onPageScrolled does work. It reads ivUrl at call time, so the total always matches the
     * adapter that setData installed last.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge while dragging. Moving from page 0 to page 1
            // shows 1/N during the drag and 2/N once page 1 settles at offset 0.
            tvPageCount.setText((position + 1) + "/" + ivUrl.size());
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}

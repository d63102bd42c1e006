/*
 * Builds the home screen: a RecyclerView whose shared header holds a banner, a flipping question
 * list, shortcut links and a tab pair that switches the list between second-hand and rental
 * recommendations. onViewCreated inflates the views and header, registers a local city-change
 * receiver and checks permissions before starting AMap location. onActivityCreated then loads the
 * banner and questions. A city code kept in MMKV under "city_code" comes from a cached value, a
 * location fix or the city-change broadcast, and getDataByCity reads it to fetch both
 * recommendation lists.
 */
package com.obsavio.findroom.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.HomepageSHHRecAdapter;
import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.bean.BannerBen;
import com.obsavio.findroom.model.DiscoveryQuestionListInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.activity.ChooseCityActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.findroom.ui.activity.DiscoveryNewsActivity;
import com.obsavio.findroom.ui.activity.HomeSearchActivity;
import com.obsavio.findroom.ui.activity.RentingActivity;
import com.obsavio.findroom.ui.activity.RentingDetailActivity;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;
import com.obsavio.findroom.ui.activity.SecondHandsHouseActivity;
import com.obsavio.findroom.ui.activity.VillageActivity;
import com.obsavio.findroom.utils.PermissionUtils;
import com.obsavio.findroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    private LinearLayout homepage_root_layout;
    private ImageView ivCity;
    private TextView tv_city;
    private LinearLayout llSearch;
    private Banner banner;
    private TextView tv_title, tv_shh, tv_renting, tv_comment;
    private TextView tv_scan;
    private Integer[] images = {R.mipmap.banner, R.mipmap.banner};
    /**
     * Banner picture URLs; created in getHeaderView and filled by the banner response in
     * onActivityCreated, so getHeaderView has to run first.
     */
    private List<String> imageList;
    /**
     * One header view shared by both adapters; SwitchData moves it so that only the adapter
     * currently on the RecyclerView carries it.
     */
    private View headerView;
    private RecyclerView homeRecycleView;

    private ImageView ivToutiao;
    private LinearLayout llToutiao;


    private AppService appService;

    /**
     * Only one of these two adapters is set on homeRecycleView at a time, but getDataByCity
     * refreshes both so a tab switch shows current data without a new request.
     */
    private HomepageSHHRecAdapter homepageSHHRecAdapter;
    private RentingHomepageAdapter rentingHomepageAdapter;

    /**
     * Both lists are handed to their adapters at construction and later refilled in place with
     * clear and addAll rather than replaced, so notifyDataSetChanged on the adapter shows the new
     * rows.
     */
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;
    private List<RentHouseRecommendInfo> mRentHouseRecommendInfoList;

    private LinearLayout llSecondHandHouse;
    private LinearLayout llRenting;

    private LinearLayout llVillage;


    /**
     * Default MMKV store, read and written under the keys "city_code", "city_name" and "userId".
     */
    private MMKV mmkv;
    LocalBroadcastManager broadcastManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Lives inside headerView; it gets one blank item in getHeaderView, and getQuestionList
     * replaces that item with the loaded questions.
     */
    private ViewFlipper viewFlipper;
    private int questionId = -1; //问题ID
    private int currentType = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_home;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void onCreateView() {
        super.onCreateView();

    }


    /**
     * 接收城市改变的广播
     */
    private void receiveCityChanged() {
        // The receiver registered here is unregistered in onDestroy; the action string has to
        // match the one used by the sender of the city-change broadcast.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());//获取本地广播实例
        IntentFilter intentFilter = new IntentFilter(); //创建意图过滤器
        intentFilter.addAction("com.jingyu.findroom"); //添加动作,监听广播时使用的动作应该与发送时的相同
        broadcastManager.registerReceiver(mCityChangedReceiver, intentFilter); // 注册本地动作与过滤器
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // appService is created here and used later in onActivityCreated, which runs after this
        // method.
        appService = HttpClientManager.getInstance(getActivity()).getClient()
                .createService(AppService.class);
        {
            homeRecycleView = view.findViewById(R.id.homepage_rv);
            mSwipeRefreshLayout = view.findViewById(R.id.homepage_swf);
            ivCity = view.findViewById(R.id.homepage_iv_city);
            tv_city = view.findViewById(R.id.homepage_tv_city);
            llSearch = view.findViewById(R.id.homepage_ll_search);
            homepage_root_layout = view.findViewById(R.id.homepage_root_layout);

            // The lists and mmkv must exist before the adapters are built and before any callback
            // or listener that reads them can fire.
            mSecondHouseRecommendInfoList = new ArrayList<>();
            mRentHouseRecommendInfoList = new ArrayList<>();
            mmkv = MMKV.defaultMMKV();

            LinearLayoutManager mLayoutManager =
                    new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            homeRecycleView.setLayoutManager(mLayoutManager);

            homepageSHHRecAdapter = new HomepageSHHRecAdapter(R.layout.item_homepage,
                    mSecondHouseRecommendInfoList, getActivity());

            rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage,
                    mRentHouseRecommendInfoList, getActivity());
            // getHeaderView wires llSearch, so it has to run after llSearch is looked up above,
            // and it must run before addHeaderView, which needs the inflated headerView.
            getHeaderView();
            homepageSHHRecAdapter.addHeaderView(headerView);
            homeRecycleView.setAdapter(homepageSHHRecAdapter);


            // Item clicks index the backing list directly with the position the adapter passes in.
            homepageSHHRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent1 = new Intent(getActivity(), SecondHandHouseDetailActivity.class);
                    intent1.putExtra("second_house_id", mSecondHouseRecommendInfoList.get(position).getId());
                    startActivity(intent1);
                }
            });
            rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent1 = new Intent(getActivity(), RentingDetailActivity.class);
                    intent1.putExtra("rent_house_id", mRentHouseRecommendInfoList.get(position).getId());
                    startActivity(intent1);
                }
            });

            // A pull only reloads the two recommendation lists; the banner and the questions are
            // not fetched again.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getDataByCity();
                }
            });
            ivCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ChooseCityActivity.class));

                }

            });
            tv_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ChooseCityActivity.class));

                }
            });
            mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));


        }

        // Registered before checkPermissions so that a city chosen in ChooseCityActivity is caught
        // even while the location flow is still running.
        receiveCityChanged(); //接收城市改变的广播

        checkPermissions();
    }


    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Starts continuous AMap location: at most 20 s per HTTP request, a fix every 1000 ms, and
     * address fields requested so the city and adcode are filled in. The first successful fix
     * stops the client in locationListener.
     */
    private void setLocation() {
        mLocationClient = new AMapLocationClient(getActivity());
        // 注册监听函数
        mLocationClient.setLocationListener(locationListener);

        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setHttpTimeOut(20000L);

        mLocationOption.setInterval(1000L);

        mLocationOption.setNeedAddress(true);

        mLocationOption.setOnceLocation(false);

        mLocationOption.setOnceLocationLatest(false);
        mLocationClient.setLocationOption(mLocationOption);

        // If a city code is already cached, location is stopped right after it starts and the
        // cached city name and data are used; otherwise the screen waits for locationListener.
        mLocationClient.startLocation();

        // 已有缓存的城市时直接使用，不再继续定位
        if (!TextUtils.isEmpty(mmkv.decodeString("city_code"))) {
            mLocationClient.stopLocation();
            tv_city.setText(mmkv.decodeString("city_name"));
            getDataByCity();
        }
    }

    /**
     * Location starts only when fine location, external storage write and phone state are all
     * granted; if any is missing, the request goes through PermissionUtils and location does not
     * start here.
     */
    private void checkPermissions() {
        boolean permissionL = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permissionR = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionP = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (permissionL && permissionR && permissionP) {
            setLocation(); //定位SDK方法
        } else {
            PermissionUtils.verifyStoragePermissions(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the three permissions one by one after a request; if any is still denied, the
        // host activity is finished, and only when all are granted does location start.
        boolean permissionR = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!permissionR) {
            getActivity().finish();
            return;
        }
        boolean permissionL = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permissionL) {
            getActivity().finish();
            return;
        }
        boolean permissionP = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!permissionP) {
            getActivity().finish();
            return;
        }

        setLocation();
    }

    /**
     * Runs on each fix or error from mLocationClient. Both branches store a city code and name,
     * then post the code and reload the lists.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                tv_city.setText(location.getCity());
                StringBuffer sb = new StringBuffer();
                // An error code of 0 means a valid fix; the client is stopped so the cached code
                // is not overwritten on the next interval.
                if (location.getErrorCode() == 0) {
                    mLocationClient.stopLocation();
                    // 区县编码的后两位换成00，得到城市编码
                    mmkv.encode("city_code", location.getAdCode().substring(0, location.getAdCode().length() - 2) + "00");
                    mmkv.encode("city_name", location.getCity());
                    tv_city.setText(location.getCity());

                } else {
                    // On a failed fix the city code is cleared, so the getDataByCity call below
                    // sends an empty code; the setLocation check then finds no cached city and
                    // keeps locating.
                    mmkv.encode("city_code", "");
                    mmkv.encode("city_name", "定位失败");
                    tv_city.setText("定位失败");
                }
                // postCityCode does nothing unless a user id is stored, and getDataByCity also
                // stops the refresh spinner when it completes.
                postCityCode();
                getDataByCity();
                sb.toString();

            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the banner once per activity creation; the picture URLs are appended to imageList,
        // and a click opens the article whose index matches the clicked slide.
        appService.getHomepageBanner().enqueue(new Callback<Result<List<BannerBen>>>() {
            @Override
            public void onResponse(Call<Result<List<BannerBen>>> call, Response<Result<List<BannerBen>>> response) {
                // Anything other than an HTTP success whose Result body reports success leaves the
                // banner without images; failures are ignored.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    List<BannerBen> bannerBenList = response.body().data;
                    for (BannerBen bannerBen : bannerBenList) {
                        imageList.add(bannerBen.getPictureUrl());
                    }
                    banner.setImages(imageList);
                    // Each slide stays 1500 ms; start() must come after the images and listener
                    // are set so the banner renders with them.
                    banner.setDelayTime(1500);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Intent intent1 = new Intent(getActivity(), DiscoveryNewsActivity.class);
                            // bannerBenList is the same list the URLs came from, so position maps
                            // a slide back to its article id.
                            intent1.putExtra("hot_topic_id", bannerBenList.get(position).getArticleId());
                            startActivity(intent1);
                        }
                    });
                    banner.start();
                }


            }

            @Override
            public void onFailure(Call<Result<List<BannerBen>>> call, Throwable t) {

            }
        });
        // The question list needs viewFlipper, which getHeaderView created during onViewCreated.
        getQuestionList();
    }

    /**
     * Sends two independent requests for the city code stored in MMKV, one for rentals and one for
     * second-hand houses. Each replaces its own list and refreshes its own adapter, and each
     * clears the refresh spinner on success or failure, so the spinner stops as soon as the first
     * of the two returns.
     */
    private void getDataByCity() {
        appService.getRentHouseRecommend(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<RentHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<RentHouseRecommendInfo>>> call, Response<Result<List<RentHouseRecommendInfo>>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    List<RentHouseRecommendInfo> rentHouseRecommendInfoList = response.body().data;
                    // The list is cleared before the new rows are added so a reload does not
                    // append duplicates; an empty response leaves the list empty.
                    if (mRentHouseRecommendInfoList.size() > 0) {
                        mRentHouseRecommendInfoList.clear();
                    }
                    mRentHouseRecommendInfoList.addAll(rentHouseRecommendInfoList);
                    rentingHomepageAdapter.notifyDataSetChanged();
                }
                // Runs whether or not the body reported success, so a rejected request still ends
                // the pull-to-refresh animation.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Result<List<RentHouseRecommendInfo>>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        appService.getSecondHouseRecommend(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<SecondHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<SecondHouseRecommendInfo>>> call, Response<Result<List<SecondHouseRecommendInfo>>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = response.body().data;
                    if (mSecondHouseRecommendInfoList.size() > 0) {
                        mSecondHouseRecommendInfoList.clear();
                    }
                    mSecondHouseRecommendInfoList.addAll(secondHouseRecommendInfoList);
                    homepageSHHRecAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Result<List<SecondHouseRecommendInfo>>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Replaces the flipper content with one item per question and starts automatic flipping; a
     * failed request leaves the blank placeholder from getHeaderView.
     */
    private void getQuestionList() {
        appService.getQuestionInHomepage().enqueue(new Callback<Result<DiscoveryQuestionListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionListInfo>> call, Response<Result<DiscoveryQuestionListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // Removes the placeholder item, and on a repeated load also the earlier
                    // questions, before the new items are added.
                    viewFlipper.removeAllViews();

                    List<DiscoveryQuestionListInfo.RecordsBean> recordsBeanList = response.body().data.getRecords();


                    // Each item shows the title and a line "<answers>回答 · <views>浏览" built from
                    // the record's counts.
                    for (int i = 0; i < recordsBeanList.size(); i++) {

                        View view = getLayoutInflater().inflate(R.layout.item_home_news, null);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        title.setText(recordsBeanList.get(i).getTitle());
                        TextView browse_num = (TextView) view.findViewById(R.id.browse_num);
                        browse_num.setText(recordsBeanList.get(i).getAnswerNum() +
                                "回答 · " + recordsBeanList.get(i).getBrowseNum() + "浏览");
                        // finalI is captured so each click handler opens the question of its own
                        // row.
                        final int finalI = i;
                        view.setOnClickListener(v -> {

                            // A stored user id of 0 or less counts as logged out, which shows a
                            // toast instead of opening the question.
                            if (mmkv.decodeInt("userId") <= 0) {
                                ToastUtils.showToast("请先登录");
                                return;
                            }

                            Intent intent = new Intent(getActivity(), DiscoveryAskQuestionActivity.class);
                            intent.putExtra("question_id", recordsBeanList.get(finalI).getQuestionId());
                            getActivity().startActivity(intent);
                        });

                        viewFlipper.addView(view);
                    }
                    // Items change every 2000 ms; with one record the flipper just shows that
                    // single item.
                    viewFlipper.setFlipInterval(2000);
                    viewFlipper.startFlipping();
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryQuestionListInfo>> call, Throwable t) {

            }
        });

    }

    /**
     * Moves the shared header to the adapter for the chosen tab and swaps it onto the
     * RecyclerView: type 0 selects second-hand houses and any other value selects rentals.
     */
    private void SwitchData(int type) {
        // The root layout is made non-clickable while the swap runs; the finally block restores it
        // even if the swap throws.
        homepage_root_layout.setClickable(false);

        try {
            if (type == 0) {

                // The current scroll offset is read before the adapter changes, because setAdapter
                // resets the position to the top.
                int oldY = homeRecycleView.computeVerticalScrollOffset();

                // The header is taken off the other adapter first so the single headerView never
                // belongs to both at once.
                rentingHomepageAdapter.removeAllHeaderView();
                homepageSHHRecAdapter.addHeaderView(headerView);

                homeRecycleView.setAdapter(homepageSHHRecAdapter);

                // Scrolling by the saved offset brings the view back close to where the user was,
                // so the header tabs stay in place across the switch.
                homeRecycleView.scrollBy(0, oldY);


            } else {
                int oldY = homeRecycleView.computeVerticalScrollOffset();
                homepageSHHRecAdapter.removeAllHeaderView();

                rentingHomepageAdapter.addHeaderView(headerView);

                homeRecycleView.setAdapter(rentingHomepageAdapter);

                homeRecycleView.scrollBy(0, oldY);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after a successful or failed swap so the root layout never stays non-clickable.
            homepage_root_layout.setClickable(true);

        }


    }

    /**
     * Inflates the list header and wires its controls. It assigns headerView, banner, imageList
     * and viewFlipper, which the load callbacks use later, and it relies on llSearch being
     * assigned already by onViewCreated.
     */
    private View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.layout_home, null);
        tv_title = (TextView) headerView.findViewById(R.id.homepage_tv_title);
        banner = (Banner) headerView.findViewById(R.id.homepage_banner);


        tv_shh = (TextView) headerView.findViewById(R.id.hoempage_layout_tv_secondhandhouse);
        tv_renting = (TextView) headerView.findViewById(R.id.hoempage_layout_tv_rent);

        // The tab colours mark the selected tab in red and the other in grey before the list is
        // swapped.
        tv_renting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shh.setTextColor(getResources().getColor(R.color.homepage_grey6));
                tv_renting.setTextColor(getResources().getColor(R.color.red_e6));

                SwitchData(1);
            }
        });
        tv_shh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_shh.setTextColor(getResources().getColor(R.color.red_e6));
                tv_renting.setTextColor(getResources().getColor(R.color.homepage_grey6));

                SwitchData(0);
            }
        });


        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeSearchActivity.class));
            }
        });
        // Each banner item is loaded with Glide from the object passed in, which is one of the
        // URLs stored in imageList.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object object, ImageView imageView) {
                Glide.with(context).load(object).into(imageView);

            }
        });
        imageList = new ArrayList<>();
        llSecondHandHouse = (LinearLayout) headerView.findViewById(R.id.homepage_layout_ll_secondhandhouse);
        llSecondHandHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SecondHandsHouseActivity.class));

            }
        });
        llRenting = (LinearLayout) headerView.findViewById(R.id.homepage_layout_ll_renting);
        llRenting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RentingActivity.class));

            }
        });
        llVillage = (LinearLayout) headerView.findViewById(R.id.homepage_layout_ll_village);
        llVillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VillageActivity.class));

            }
        });
        viewFlipper = (ViewFlipper) headerView.findViewById(R.id.viewpager);

        // A blank question item is added so the flipper has a child before the question request
        // returns.
        View view = getLayoutInflater().inflate(R.layout.item_home_news, null);
        viewFlipper.addView(view);

        return headerView;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Reports the stored city code for the logged-in user; it returns early when no positive user
     * id is stored, and the response is not acted on.
     */
    private void postCityCode() {
        if (mmkv.decodeInt("userId") <= 0) {
            return;
        }
        appService.postLocationData(mmkv.decodeString("city_code"), mmkv.decodeInt("userId"))
                .enqueue(new Callback<Result<Boolean>>() {
                    @Override
                    public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                        if (response.isSuccessful()) {
                            response.body().isSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<Boolean>> call, Throwable t) {

                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Location is stopped when the fragment pauses; the client is kept and is only released in
        // onDestroy.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client and unregisters the city receiver; both null checks cover a
        // fragment destroyed before setLocation or receiveCityChanged ran.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mCityChangedReceiver);
        }
    }

    /**
     * 本地广播接收者
     */
    BroadcastReceiver mCityChangedReceiver = new BroadcastReceiver() {
        // Shows the broadcast city name, then posts the code and reloads the lists; both read
        // city_code from MMKV, so they use whatever code is stored there when the broadcast
        // arrives.
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("cityCode");
            tv_city.setText(intent.getStringExtra("cityName"));
            postCityCode();
            getDataByCity();
        }
    };

}

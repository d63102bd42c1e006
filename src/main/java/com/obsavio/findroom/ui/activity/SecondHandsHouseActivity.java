/*
 * Shows a filterable, paged list of second-hand house listings for the city code stored in MMKV,
 * using a five-tab drop-down menu: area, total price, room count, more (brand, area range,
 * renovation) and sort order. Each tab's popup writes its choice into shared string fields, where
 * an empty string means no restriction. Its confirm button (or, for sort, a row click) then calls
 * searchData. searchData resets to page 1 and replaces the list, while searchDataMore requests the
 * current pageNum and appends. Both pass their results to setData, which advances pageNum and
 * tells the adapter whether more pages remain. onCreate must run initView before getData, because
 * getData's callbacks fill lists and adapters that initView creates.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.GirdDropDownAdapter;
import com.obsavio.findroom.adapter.HomepageSelectAreaAdapter;
import com.obsavio.findroom.adapter.ListDropDownAdapter;
import com.obsavio.findroom.adapter.SHHHomepageAdapter;
import com.obsavio.findroom.adapter.ShhHouseTotalPriceAdapter;
import com.obsavio.findroom.adapter.ShhHouseTypeAdapter;
import com.obsavio.findroom.bean.CityAreaBean;
import com.obsavio.findroom.bean.HouseTypeBean;
import com.obsavio.findroom.model.SearchSecondHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.kangro.selectlibrary.DropDownMenu;
import com.tencent.mmkv.MMKV;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondHandsHouseActivity extends BaseActivity {

    private DropDownMenu mDropDownMenu;

    /**
     * Tab labels in menu order. The fifth, blank label is the sort tab. Indexes 0 to 2 are written
     * back to a tab whenever its selection is cleared or set to unrestricted.
     */
    private String headers[] = {"区域", "总价", "户型", "更多",""};
    private List<View> popupViews = new ArrayList<>();
    /**
     * One icon per header, filled in initView in the same order as headers.
     */
    private List<Integer> iconList = new ArrayList<>();

    private SwipeRefreshLayout contentSrl;

    private GirdDropDownAdapter cityAdapter;
    private ListDropDownAdapter sortAdapter;
    /**
     * Six sort labels. A row's position, not its text, chooses the orderType sent to the server.
     */
    private String sortLabels[] = {"默认识排序", "人气最高", "均价从低到高", "均价从高到低", "开盘时间从近到远", "开盘时间从远到近"};
    private int constellationPosition = 0;

    private String[] title = {"区域"};
    /**
     * Areas from the last area request, in server order. Row i of areaList (for i of 1 or more)
     * matches entry i - 1 here, because areaList starts with an extra unrestricted row.
     */
    private List<CityAreaBean> cityAreaBeanList = new ArrayList<>();
    /**
     * Rows for the second-level area list. The adapter is built directly over this list, so items
     * added in getData show up after notifyDataSetChanged.
     */
    private List<String> areaList;
    private HomepageSelectAreaAdapter homepageSelectAreaAdapterOne;
    private HomepageSelectAreaAdapter homepageSelectAreaAdapterTwo;
    //            传入参数
    private String citycode = "";
    /**
     * The next page to request. searchData and a swipe refresh reset it to 1, and setData
     * increments it after every page it applies.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size. setData also uses it as the threshold: a page with fewer records than
     * this ends paging.
     */
    private int pageSize = 20;
    /**
     * Query filters sent with every search request. Each starts empty, meaning unrestricted, and
     * is changed only by the popup listeners in initView.
     */
    private String areaCode = "";
    private String room = "";
    private String minPriceType = "";
    private String maxPriceType = "";
    private String brand = "";
    private String minAreaType = "";
    private String maxAreaType = "";
    private String renovation = "";
    private String orderType = "";
    private String communityName = "";
    /**
     * Sent unchanged with every search request. No shown code changes it.
     */
    private String type = "1";

    /**
     * Backing list for the results adapter. It must exist before initView builds that adapter over
     * it.
     */
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;

    /**
     * The seven total-price rows. A row's position selects the bounds in the price item-click
     * switch.
     */
    private List<HouseTypeBean> houseTotalPriceBeanList;
    /**
     * The seven room-count rows. Position n becomes room "n", and position 0 becomes an empty room
     * filter.
     */
    private List<HouseTypeBean> houseTypeBeanList;

    // mmkv
    private MMKV mmkv;
    private SHHHomepageAdapter shhHomepageAdapter;
    private AppService appService;
    private ImageView ivBack,secondhandhouse_iv_gochat;
    private LinearLayout ll_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondhandhouse_homepage);
        // The default MMKV instance. Each request reads the "city_code" key from it at the moment
        // the call is made.
        mmkv = MMKV.defaultMMKV();
        // Must be created before getData, which uses it at once for the area request and the first
        // search.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        mDropDownMenu = findViewById(R.id.secondhandhouse_dd);

        ivBack = findViewById(R.id.secondhandhouse_iv_back);
        ll_search = findViewById(R.id.secondhandhouse_ll_search);
        secondhandhouse_iv_gochat= findViewById(R.id.secondhandhouse_iv_gochat);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        secondhandhouse_iv_gochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // Created before initView because the results adapter is built over this list there.
        mSecondHouseRecommendInfoList = new ArrayList<>();
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondHandsHouseActivity.this, HomeSearchActivity.class));
            }
        });
        // The order matters: getData's callbacks and searchData use the adapters, areaList and
        // contentSrl that initView creates.
        initView();
        getData();
    }


    private void initView() {

        //init dropdownview
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.doublejt);

        //init area
        View areaView = getLayoutInflater().inflate(R.layout.shh_home_area, null);
        final RecyclerView oneLevelRv = areaView.findViewById(R.id.shh_home_onelevel);
        final RecyclerView twoLevelRv = areaView.findViewById(R.id.shh_home_twolevel);
        final TextView tv_clear_area = areaView.findViewById(R.id.common_area_tv_clear);
        final TextView tv_ok_area = areaView.findViewById(R.id.common_area_tv_ok);

        //        初始化List
        areaList = new ArrayList<>();

//        第一级
        homepageSelectAreaAdapterOne = new HomepageSelectAreaAdapter(this, R.layout.item_selectarea, Arrays.asList(title));
//        第二级
        homepageSelectAreaAdapterTwo = new HomepageSelectAreaAdapter(this, R.layout.item_selectarea, areaList);

        oneLevelRv.setLayoutManager(new LinearLayoutManager(this));
        twoLevelRv.setLayoutManager(new LinearLayoutManager(this));

        oneLevelRv.setAdapter(homepageSelectAreaAdapterOne);
        twoLevelRv.setAdapter(homepageSelectAreaAdapterTwo);

        homepageSelectAreaAdapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row 0 is the unrestricted row, so the tab goes back to its header label. Any
                // other row shows that area's name. areaCode is not changed until OK is pressed.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : areaList.get(position));
                homepageSelectAreaAdapterTwo.setCheckPosition(position);
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();
            }
        });
        tv_clear_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check position of -1 means no row is checked. The OK handler treats it the
                // same as the unrestricted row.
                homepageSelectAreaAdapterTwo.setCheckPosition(-1);
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();
                mDropDownMenu.setTabText(headers[0]);
            }
        });

        tv_ok_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPosition = homepageSelectAreaAdapterTwo.getCheckPosition();
                mDropDownMenu.closeMenu();
                // A value of 0 or less covers both a cleared selection (-1) and the unrestricted
                // row (0), so the area and community filters are emptied. Otherwise the leading
                // unrestricted row is skipped. For example, checking row 2 reads
                // cityAreaBeanList.get(1), the second area returned by the server.
                if (homepageSelectAreaAdapterTwo.getCheckPosition() <=0) {
//                    取消选择重置参数
                    areaCode = "";
                    communityName = "";
                } else {
//                    重置参数
                    areaCode = cityAreaBeanList.get(homepageSelectAreaAdapterTwo.getCheckPosition() - 1).getAreaCode();
                }
//                重新搜索
                searchData();
            }
        });

        //init total price
        View houseTotalPrice = getLayoutInflater().inflate(R.layout.shh_home_totalprice, null);
        final RecyclerView totalPriceRv = houseTotalPrice.findViewById(R.id.shh_totalprice_rv);
        final EditText editTextMin = houseTotalPrice.findViewById(R.id.shh_totalprice_et_min);
        final EditText editTextMax = houseTotalPrice.findViewById(R.id.shh_totalprice_et_max);
        final TextView tv_ok_totalprice = houseTotalPrice.findViewById(R.id.shh_totalprice_tv_ok);
        LinearLayoutManager linearLayoutManagerTpr = new LinearLayoutManager(SecondHandsHouseActivity.this);
        // Row order must match the cases in the item-click switch below, which set the bounds for
        // each row.
        houseTotalPriceBeanList = new ArrayList<>();
        houseTotalPriceBeanList.add(new HouseTypeBean("不限"));
        houseTotalPriceBeanList.add(new HouseTypeBean("30万以下"));
        houseTotalPriceBeanList.add(new HouseTypeBean("30-50万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("50-80万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("80-100万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("100-120万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("200万以上"));

        final ShhHouseTotalPriceAdapter shhHouseTotalPriceAdapter = new ShhHouseTotalPriceAdapter(SecondHandsHouseActivity.this, R.layout.item_housettype, houseTotalPriceBeanList);

        totalPriceRv.setLayoutManager(linearLayoutManagerTpr);
        totalPriceRv.setAdapter(shhHouseTotalPriceAdapter);

        //监听输入框
        editTextMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //清空参数
                    minPriceType = "";
                    maxPriceType = "";
                    shhHouseTotalPriceAdapter.setCheckPosition(0);
                    shhHouseTotalPriceAdapter.notifyDataSetChanged();
                    //将顶部数据重置
                    mDropDownMenu.setTabText(headers[1]);
                }
            }
        });
        editTextMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //清空参数
                    minPriceType = "";
                    maxPriceType = "";
                    shhHouseTotalPriceAdapter.setCheckPosition(0);
                    shhHouseTotalPriceAdapter.notifyDataSetChanged();
                    //将顶部数据重置
                    mDropDownMenu.setTabText(headers[1]);
                }
            }
        });
        tv_ok_totalprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only when both inputs are empty.
                boolean ifisempty = false;
                //    无限制
                if (TextUtils.isEmpty(editTextMax.getText().toString()) && TextUtils.isEmpty(editTextMin.getText().toString())) {
                    ifisempty = true;
                }
                // With no preset chosen and nothing typed, the search runs with whatever bounds
                // are set. The focus listener and row 0 leave those bounds empty.
                if (shhHouseTotalPriceAdapter.getCheckPosition() <= 0 && ifisempty) {
                    searchData();
                    mDropDownMenu.closeMenu();
                    return;
                } else if (shhHouseTotalPriceAdapter.getCheckPosition() <= 0) {
                    if (TextUtils.isEmpty(editTextMin.getText().toString())) {
                        mDropDownMenu.setTabText("0-" + editTextMax.getText().toString() + "万");
                    } else if (TextUtils.isEmpty(editTextMax.getText().toString())) {
                        mDropDownMenu.setTabText(editTextMin.getText().toString() + "万以上");
                    } else {
                        mDropDownMenu.setTabText(editTextMin.getText().toString() + "万-" + editTextMax.getText().toString());
                    }
//                    直接按照输入的参数进行搜索
                    minPriceType = editTextMin.getText().toString();
                    maxPriceType = editTextMax.getText().toString();
                } else {
                    mDropDownMenu.setTabText(houseTotalPriceBeanList.get(shhHouseTotalPriceAdapter.getCheckPosition()).getHouseType());
                }
//                参数拼接,重新搜索
                searchData();
                mDropDownMenu.closeMenu();
            }
        });

        shhHouseTotalPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                shhHouseTotalPriceAdapter.setCheckPosition(position);
                shhHouseTotalPriceAdapter.notifyDataSetChanged();
                // Each preset sets both bounds as strings. Row 0 empties both, and row 6 sets only
                // a lower bound of "200" with an empty upper bound.
                switch (position) {
//                    不限制
                    case 0:
                        minPriceType = "";
                        maxPriceType = "";
                        mDropDownMenu.setTabText(headers[1]);
                        break;
                    //        30万以下
                    case 1:
                        minPriceType = "0";
                        maxPriceType = "30";
                        break;
                    //        30-50
                    case 2:
                        minPriceType = "30";
                        maxPriceType = "50";
                        break;
                    //        50-80
                    case 3:
                        minPriceType = "50";
                        maxPriceType = "80";
                        break;
                    //        80-100
                    case 4:
                        minPriceType = "80";
                        maxPriceType = "100";
                        break;
                    //        100-120
                    case 5:
                        minPriceType = "100";
                        maxPriceType = "120";
                        break;
                    //        200以上
                    case 6:
                        minPriceType = "200";
                        maxPriceType = "";
                        break;
                }
                // The inputs are emptied so a preset is not mixed with leftover typed values.
                editTextMin.setText("");
                editTextMax.setText("");
            }
        });

        //init housetype
        View houseTypeView = getLayoutInflater().inflate(R.layout.shh_home_housetype, null);
        final RecyclerView houseTypeRv = houseTypeView.findViewById(R.id.shh_housetype_rv);
        final TextView tv_clear = houseTypeView.findViewById(R.id.shh_housetype_tv_clear);
        final TextView tv_ok = houseTypeView.findViewById(R.id.shh_housetype_tv_ok);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SecondHandsHouseActivity.this);
        houseTypeBeanList = new ArrayList<>();
        houseTypeBeanList.add(new HouseTypeBean("不限"));
        houseTypeBeanList.add(new HouseTypeBean("一室"));
        houseTypeBeanList.add(new HouseTypeBean("二室"));
        houseTypeBeanList.add(new HouseTypeBean("三室"));
        houseTypeBeanList.add(new HouseTypeBean("四室"));
        houseTypeBeanList.add(new HouseTypeBean("五室"));
        houseTypeBeanList.add(new HouseTypeBean("五室以上"));

        final ShhHouseTypeAdapter shhHouseTypeAdapter = new ShhHouseTypeAdapter(R.layout.item_housettype, houseTypeBeanList);
        houseTypeRv.setLayoutManager(linearLayoutManager);
        houseTypeRv.setAdapter(shhHouseTypeAdapter);


        shhHouseTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mDropDownMenu.setTabText(position == 0 ? headers[2] : houseTypeBeanList.get(position).getHouseType());
                // The clicked row's checkbox is ticked directly. The adapter refresh that follows
                // redraws the rows from the new check position.
                CheckBox housttype_cb = view.findViewById(R.id.housttype_cb);
                housttype_cb.setChecked(true);
                shhHouseTypeAdapter.setCheckPosition(position);
                shhHouseTypeAdapter.notifyDataSetChanged();
                // Row n becomes room "n", and row 0 empties the filter. The search runs only when
                // OK is pressed.
                switch (position) {
                    case 0:
                        room = "";
                        break;
                    case 1:
                        room = "1";
                        break;
                    case 2:
                        room = "2";
                        break;
                    case 3:
                        room = "3";
                        break;
                    case 4:
                        room = "4";
                        break;
                    case 5:
                        room = "5";
                        break;
                    case 6:
                        room = "6";
                        break;
                }
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check position first goes to -1 and then to 0, so the unrestricted row ends
                // up checked. room is emptied, but no search runs until OK.
                shhHouseTypeAdapter.setCheckPosition(-1);
                shhHouseTypeAdapter.notifyDataSetChanged();
                //        重置参数
                room = "";
                shhHouseTypeAdapter.setCheckPosition(0);
                shhHouseTypeAdapter.notifyDataSetChanged();
                mDropDownMenu.setTabText(headers[2]);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPosition = shhHouseTypeAdapter.getCheckPosition();
                // 关闭筛选框
                mDropDownMenu.closeMenu();
//                查询
                searchData();
            }
        });

        //init more
        View moreView = getLayoutInflater().inflate(R.layout.shh_home_more, null);
        TextView tv_clear_more = moreView.findViewById(R.id.shh_home_more_tv_clear);
        TextView tv_ok_more = moreView.findViewById(R.id.shh_home_more_tv_ok);

//获取品牌list
        final List<String> brandList = new ArrayList<>();
        brandList.add("新经纪品牌");

        // Area-range tags. Each tag's position maps to min and max area values in the
        // tagFlowLayout2 select listener.
        List<String> data2 = new ArrayList<>();
        data2.add("50以下");
        data2.add("50-70");
        data2.add("70-90");
        data2.add("90-120");
        data2.add("120-150");
        data2.add("150-200");
        data2.add("200以上");

        // Renovation tags. The chosen label text itself is sent as the renovation filter.
        List<String> data4 = new ArrayList<>();
        data4.add("精装");
        data4.add("简装");
        data4.add("毛坯");

        TagFlowLayout tagFlowLayout1 = moreView.findViewById(R.id.id_flowlayout1);
        // Each tag adapter inflates one tv_tag TextView per label, with the flow layout as parent
        // but not attached.
        tagFlowLayout1.setAdapter(new TagAdapter<String>(brandList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout1, false);
                tv.setText(o);
                return tv;
            }
        });

        final TagFlowLayout tagFlowLayout2 = moreView.findViewById(R.id.id_flowlayout2);
        tagFlowLayout2.setAdapter(new TagAdapter<String>(data2) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout2, false);
                tv.setText(o);
                return tv;
            }
        });

        final TagFlowLayout tagFlowLayout4 = moreView.findViewById(R.id.id_flowlayout4);
        tagFlowLayout4.setAdapter(new TagAdapter<String>(data4) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout4, false);
                tv.setText(o);
                return tv;
            }
        });
        tv_ok_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more filters were already set by the select listeners as tags changed. This
                // button only closes the menu and searches.
                mDropDownMenu.closeMenu();
//                重新搜索
                searchData();
            }
        });


        tv_clear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flow layout is told its adapter changed, and the four more-filter fields
                // are emptied. No search runs until OK is pressed.
                tagFlowLayout1.onChanged();
                tagFlowLayout2.onChanged();
                tagFlowLayout4.onChanged();
                //        重置参数
                brand = "";
                minAreaType = "";
                maxAreaType = "";
                renovation = "";
            }
        });

        tagFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The loop keeps the last position in the set. An empty set, meaning nothing is
                // selected, leaves -1, which empties the filter.
                int selectPosition = -1;
                for (Integer integer : selectPosSet) {
                    selectPosition = integer;
                }
                Log.i("selcetions", selectPosition + "");
                if (selectPosition != -1) {
                    switch (selectPosition) {
                        case 0:
                            brand = brandList.get(selectPosition);
                            break;
                    }
                } else {
                    brand = "";
                }
            }
        });

        tagFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                int selectPosition = -1;
                for (Integer integer : selectPosSet) {
                    selectPosition = integer;
                }
                // Switches on the position as a string. "-1" is the no-selection case and clears
                // both bounds. Tag 6 sets a lower bound of "200" with an empty upper bound.
                switch (selectPosition + "") {
//                  50以下
                    case "0":
                        minAreaType = "0";
                        maxAreaType = "50";
                        break;
                    //        50-70
                    case "1":
                        minAreaType = "50";
                        maxAreaType = "70";
                        break;
                    //        70-90
                    case "2":
                        minAreaType = "70";
                        maxAreaType = "90";
                        break;
                    //        90-120
                    case "3":
                        minAreaType = "90";
                        maxAreaType = "120";
                        break;
                    //        120-150
                    case "4":
                        minAreaType = "120";
                        maxAreaType = "150";
                        break;
                    //        150-200
                    case "5":
                        minAreaType = "150";
                        maxAreaType = "200";
                        break;
                    //        200以上
                    case "6":
                        minAreaType = "200";
                        maxAreaType = "";
                        break;
                    //      不限
                    case "-1":
                        minAreaType = "";
                        maxAreaType = "";
                        break;
                }
            }
        });

        tagFlowLayout4.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                int selectPosition = -1;
                for (Integer integer : selectPosSet) {
                    selectPosition = integer;
                }
                // Positions 0 to 2 store that tag's label text, and -1 (nothing selected) empties
                // the filter.
                switch (selectPosition + "") {
                    case "0":
                        renovation = data4.get(selectPosition);
                        break;
                    case "1":
                        renovation = data4.get(selectPosition);
                        break;
                    case "2":
                        renovation = data4.get(selectPosition);
                        break;
//              不限
                    case "-1":
                        renovation = "";
                        break;
                }
            }
        });

        // The sort popup is a plain ListView. Tapping a row both closes the menu and searches,
        // with no separate OK button.
        final ListView lasetView = new ListView(this);
        lasetView.setDividerHeight(0);
        sortAdapter = new ListDropDownAdapter(this, Arrays.asList(sortLabels));
        lasetView.setAdapter(sortAdapter);
        lasetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.closeMenu();
                // Position 0 gives "0", and positions 1 to 5 give "2" to "6". There is no case for
                // "1".
                switch (position) {
                    case 0:
                        orderType = "0";
                        break;
                    case 1:
                        orderType = "2";
                        break;
                    case 2:
                        orderType = "3";
                        break;
                    case 3:
                        orderType = "4";
                        break;
                    case 4:
                        orderType = "5";
                        break;
                    case 5:
                        orderType = "6";
                        break;
                }
//                重新查询
                searchData();
            }
        });


        // Popup order must match headers and iconList, because the three lists are passed to
        // setDropDownMenu side by side.
        popupViews.add(areaView);
        popupViews.add(houseTotalPrice);
        popupViews.add(houseTypeView);
        popupViews.add(moreView);
        popupViews.add(lasetView);

        //init contentrv
        final LinearLayoutManager layoutManager = new LinearLayoutManager(SecondHandsHouseActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This layout becomes the menu's content area below the tabs, holding the refresh layout
        // and the results list.
        View contentView = getLayoutInflater().inflate(R.layout.layout_home_rv, null);
        final RecyclerView contentRv = contentView.findViewById(R.id.commonhome_rv);
        contentRv.setLayoutManager(layoutManager);
        contentSrl = contentView.findViewById(R.id.commonhome_srl);
        contentSrl.setColorSchemeColors(Color.rgb(47, 223, 189));
        shhHomepageAdapter = new SHHHomepageAdapter(SecondHandsHouseActivity.this, R.layout.item_homepage, mSecondHouseRecommendInfoList);
        contentRv.setAdapter(shhHomepageAdapter);
        contentSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the page before searching. searchData also sets pageNum to 1 and turns
                // the spinner off when its request finishes.
                contentSrl.setRefreshing(true);
                pageNum = 1;
                searchData();
            }
        });

        shhHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page left in pageNum by the last setData, with the current filters.
                searchDataMore();
            }
        });

        shhHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SecondHandsHouseActivity.this, SecondHandHouseDetailActivity.class);
                // The id is read from the adapter's current data, so it matches the row that was
                // tapped even after pages have been appended.
                intent.putExtra("second_house_id", shhHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        mDropDownMenu.setLastItemIcon(R.drawable.order_checked);
        // Headers, popups and icons are passed together with the results view as the content below
        // the tabs.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView, iconList);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // 获取城市区域信息
        appService.getAreaByCity(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<CityAreaBean>>>() {
            @Override
            public void onResponse(Call<Result<List<CityAreaBean>>> call, Response<Result<List<CityAreaBean>>> response) {
                Log.e("", response.body() + "------");
                if (response.isSuccessful() && response.body().isSuccess()) {
                    List<CityAreaBean> cityAreaBeanArrayList = response.body().data;
                    // Areas are appended, and the unrestricted row is added before the names. Row
                    // i of areaList for i of 1 or more therefore lines up with cityAreaBeanList
                    // entry i - 1, which the area OK handler relies on.
                    cityAreaBeanList.addAll(cityAreaBeanArrayList);
                    areaList.add("不限");
                    for (CityAreaBean cityAreaBean : cityAreaBeanArrayList) {
                        areaList.add(cityAreaBean.getAreaName());
                    }
                    homepageSelectAreaAdapterTwo.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Result<List<CityAreaBean>>> call, Throwable t) {

            }
        });
        searchData();
    }

    /**
     * 重新搜索数据
     */
    private void searchData() {
//                参数拼接,重新搜索
        pageNum = 1;
        shhHomepageAdapter.setEnableLoadMore(false);
        Log.i("secondhandhousedata", "pageNum:" + pageNum + ",pageSize" + pageSize + ",areaCode" + areaCode + ",room" + room +
                ",minPriceType" + minPriceType + ",maxPriceType" + maxPriceType + ",brand" + brand + ",minAreaType" + minAreaType +
                ",maxAreaType" + maxAreaType + ",renovation" + renovation + ",orderType" + orderType + ",type" + type +
                ",communityName" + communityName);
        // The city code and every filter field are sent, whether set or empty.
        Call<Result<SearchSecondHouseRecommendInfo>> call = appService.searchSecondHouseRecommend(mmkv.decodeString("city_code"), pageNum, pageSize, areaCode, room, minPriceType,
                maxPriceType, brand, minAreaType, maxAreaType, renovation, orderType, type, communityName);
        call.enqueue(new Callback<Result<SearchSecondHouseRecommendInfo>>() {
            @Override
            public void onResponse(Call<Result<SearchSecondHouseRecommendInfo>> call, Response<Result<SearchSecondHouseRecommendInfo>> response) {
                // Load-more and the refresh spinner are reset on every answer, a failed one
                // included, and on a failure callback.
                shhHomepageAdapter.setEnableLoadMore(true);
                contentSrl.setRefreshing(false);
                // If the answer is not a success, the list is left unchanged and pageNum stays at
                // 1.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    SearchSecondHouseRecommendInfo searchSecondHouseRecommendInfo = response.body().data;
                    List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = searchSecondHouseRecommendInfo.getRecords();
                    // Passes true, so the new records replace the list.
                    setData(true, secondHouseRecommendInfoList);
                }
            }

            @Override
            public void onFailure(Call<Result<SearchSecondHouseRecommendInfo>> call, Throwable t) {
                shhHomepageAdapter.setEnableLoadMore(true);
                contentSrl.setRefreshing(false);
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void searchDataMore() {
        // True only while pageNum is still 1, meaning no page has been applied since the last
        // reset. The returned records then replace the list instead of being appended.
        boolean isRefresh = pageNum == 1;
        Log.i("secondhandhousedata", "pageNum:" + pageNum + ",pageSize" + pageSize + ",areaCode" + areaCode + ",room" + room +
                ",minPriceType" + minPriceType + ",maxPriceType" + maxPriceType + ",brand" + brand + ",minAreaType" + minAreaType +
                ",maxAreaType" + maxAreaType + ",renovation" + renovation + ",orderType" + orderType + ",type" + type +
                ",communityName" + communityName);
        Call<Result<SearchSecondHouseRecommendInfo>> call = appService.searchSecondHouseRecommend(mmkv.decodeString("city_code"), pageNum, pageSize, areaCode, room, minPriceType,
                maxPriceType, brand, minAreaType, maxAreaType, renovation, orderType, type, communityName);
        call.enqueue(new Callback<Result<SearchSecondHouseRecommendInfo>>() {
            @Override
            public void onResponse(Call<Result<SearchSecondHouseRecommendInfo>> call, Response<Result<SearchSecondHouseRecommendInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    SearchSecondHouseRecommendInfo searchSecondHouseRecommendInfo = response.body().data;
                    List<SecondHouseRecommendInfo> secondHouseRecommendInfoList = searchSecondHouseRecommendInfo.getRecords();
                    setData(isRefresh, secondHouseRecommendInfoList);
                } else {
                    // Marks the load-more as failed, so the adapter can try the same page again.
                    // pageNum is not advanced.
                    shhHomepageAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<SearchSecondHouseRecommendInfo>> call, Throwable t) {
                shhHomepageAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(boolean isRefresh, List<SecondHouseRecommendInfo> data) {

        // Advanced for every applied page, even an empty one. The next load-more therefore asks
        // for the following page.
        pageNum++;

        // A null record list counts as zero records, which ends paging below.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // Replaces the whole list.
            shhHomepageAdapter.setNewData(data);
        } else {
            // Empty pages are skipped so nothing is added.
            if (size > 0) {
                shhHomepageAdapter.addData(data);
            }
        }
        // With pageSize 20, a first page of 20 records moves pageNum to 2 and keeps load-more
        // open. A later page of 7 records is appended and ends paging with loadMoreEnd(false). A
        // first page of 7 calls loadMoreEnd(true).
        if (size < pageSize) {
//            第一页如果不够一页就不显示没有更多数据布局
            shhHomepageAdapter.loadMoreEnd(isRefresh);
        } else {
            shhHomepageAdapter.loadMoreComplete();
        }
    }
}

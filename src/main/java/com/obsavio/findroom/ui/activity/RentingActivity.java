/*
 * Shows a filterable, paginated list of rental listings under a drop-down menu with five tabs:
 * area, rent, room count, orientation and renovation, and sort. Each panel's listeners write into
 * shared filter fields, and its confirm action calls searchData, which reloads page 1 using every
 * field. The area choices come from the server asynchronously, with "不限" prepended, so a list
 * position n matches server area n-1. Paging uses current: setData advances it after each page,
 * and searchDataMore requests it and appends the results. onCreate must run initView before
 * getData, because the network callbacks use the adapters and refresh layout that initView
 * creates.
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
import com.obsavio.findroom.adapter.ConstellationAdapter;
import com.obsavio.findroom.adapter.GirdDropDownAdapter;
import com.obsavio.findroom.adapter.HomepageSelectAreaAdapter;
import com.obsavio.findroom.adapter.ListDropDownAdapter;
import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.adapter.ShhHouseTotalPriceAdapter;
import com.obsavio.findroom.adapter.ShhHouseTypeAdapter;
import com.obsavio.findroom.bean.CityAreaBean;
import com.obsavio.findroom.bean.HouseTypeBean;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SearchRentHouseRecommendInfo;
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

/**
 * @Description 租房主页面
 */
public class RentingActivity extends BaseActivity {

    /**
     * Key-value store that every request reads "city_code" from, so the area list and the listings
     * follow the stored city.
     */
    private MMKV mmkv;
    private DropDownMenu mDropDownMenu;
    /**
     * Tab titles, one per tab, in the same order as popupViews and iconList. The handlers restore
     * entries 0–2 as default titles when a filter is cleared. The fifth tab has an empty title and
     * opens the sort list.
     */
    private String headers[] = {"区域", "租金", "户型", "更多", ""};
    /**
     * Panel views, added in initView in header order, so tab i opens view i.
     */
    private List<View> popupViews = new ArrayList<>();
    private HomepageSelectAreaAdapter homepageSelectAreaAdapterTwo;
    private GirdDropDownAdapter cityAdapter;
    private ListDropDownAdapter sortAdapter;
    private ConstellationAdapter constellationAdapter;
    private RentingHomepageAdapter rentingHomepageAdapter;
    /**
     * One tab icon per header, in header order.
     */
    private List<Integer> iconList = new ArrayList<>();
    /**
     * Names shown in the second-level area list. Index 0 is "不限" once loaded, so index n
     * corresponds to cityAreaBeanList entry n-1. The list is created in initView and filled in
     * getData.
     */
    private List<String> areaList;
    /**
     * Initial backing list handed to the listing adapter. Later pages go through the adapter's own
     * data methods.
     */
    private List<RentHouseRecommendInfo> rentingHomeBeanList;
    /**
     * Sort choices. The click position 0–6 is sent as orderType "0"–"6".
     */
    private String sortLabels[] = {"默认识排序", "最新发布", "人气最高", "租金从低到高", "租金从高到低", "面积从小到大", "面积从大到小"};
    private int constellationPosition = 0;
    private List<HouseTypeBean> houseTypeBeanList;
    private List<HouseTypeBean> houseTotalPriceBeanList;
    private ImageView ivBack;
    private LinearLayout ll_tosearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String[] area = {"不限", "浦东", "徐汇", "宝山", "长宁"};
    /**
     * Sole entry of the first-level area list; it only labels the second level.
     */
    private String[] title = {"区域"};
    private AppService appService;
    /**
     * Area records from the server, in the same order as areaList minus its leading "不限" entry.
     */
    private List<CityAreaBean> cityAreaBeanList = new ArrayList<>();
    /**
     * Page number of the next request. searchData resets it to 1, and setData adds one after each
     * delivered page.
     */
    private int current = 1;
    /**
     * Page size sent to the server; a page with fewer records than this ends paging.
     */
    private int pageSize = 20;
    private int type = 1;
    /**
     * Filter values sent with each search. An empty string means no filter on that field.
     */
    private String areaCode = "";
    private String limitMoney = "";
    private String maxMoney = "";
    /**
     * Room count filter. 0 means any and is sent as null; 1–6 are sent as is.
     */
    private int room = 0;
    private String renovation = "";
    private String orientations = "";
    private String communityName = "";
    private String orderType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renting);

        // Default store instance, read for the city code on each request.
        mmkv = MMKV.defaultMMKV();
        // One service instance shared by getData, searchData and searchDataMore.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.renting_dd);
        ivBack = (ImageView) findViewById(R.id.renting_iv_back);
        ll_tosearch = (LinearLayout) findViewById(R.id.renting_ll_tosearch);
        // Must exist before initView passes it to RentingHomepageAdapter.
        rentingHomeBeanList = new ArrayList<>();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_tosearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RentingActivity.this, HomeSearchActivity.class));
            }
        });
        // Order matters: getData's search callbacks use rentingHomepageAdapter and
        // swipeRefreshLayout, which only exist after initView.
        initView();
        getData();
    }

    private void initView() {
        // 初始化数据
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.doublejt);

        //一二级联动
        View areaView = getLayoutInflater().inflate(R.layout.shh_home_area, null);
        areaList = new ArrayList<>();
        RecyclerView oneLevelRv = (RecyclerView) areaView.findViewById(R.id.shh_home_onelevel);
        RecyclerView twoLevelRv = (RecyclerView) areaView.findViewById(R.id.shh_home_twolevel);
        TextView tv_clear_area = (TextView) areaView.findViewById(R.id.common_area_tv_clear);
        TextView tv_ok_area = (TextView) areaView.findViewById(R.id.common_area_tv_ok);

        //一级
        HomepageSelectAreaAdapter homepageSelectAreaAdapterOne = new HomepageSelectAreaAdapter(this, R.layout.item_selectarea, Arrays.asList(title));

        //二级
        homepageSelectAreaAdapterTwo = new HomepageSelectAreaAdapter(this, R.layout.item_selectarea, areaList);


        // 布局管理器
        oneLevelRv.setLayoutManager(new LinearLayoutManager(this));
        twoLevelRv.setLayoutManager(new LinearLayoutManager(this));
        oneLevelRv.setAdapter(homepageSelectAreaAdapterOne);
        twoLevelRv.setAdapter(homepageSelectAreaAdapterTwo);

        // 点击area区域
        homepageSelectAreaAdapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Position 0 is "不限", so the tab returns to its default title. A click only marks
                // the row; areaCode is not changed until OK is pressed.
                if (position == 0) {
                    mDropDownMenu.setTabText(headers[0]);
                } else {
                    mDropDownMenu.setTabText(areaList.get(position));
                }
                homepageSelectAreaAdapterTwo.setCheckPosition(position);
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();

            }
        });

        //清除事件
        tv_clear_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmarks every row and resets the tab title. areaCode keeps its last applied
                // value until OK turns the -1 selection into an empty filter.
                homepageSelectAreaAdapterTwo.setCheckPosition(-1);
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();
                mDropDownMenu.setTabText(headers[0]);
            }
        });

        //完成事件
        tv_ok_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homepageSelectAreaAdapterTwo.getCheckPosition();
                mDropDownMenu.closeMenu();

                // Subtract one for the leading "不限" entry: a checked position of 3 reads
                // cityAreaBeanList index 2. Positions 0 and -1 clear both the area and the
                // community name.
                if (homepageSelectAreaAdapterTwo.getCheckPosition() > 0) {
                    areaCode = cityAreaBeanList.get(homepageSelectAreaAdapterTwo.getCheckPosition() - 1).getAreaCode();
                } else {
                    areaCode = "";
                    communityName = "";
                }
                searchData();
            }
        });

        //租金数据
        View houseTotalPrice = getLayoutInflater().inflate(R.layout.shh_home_totalprice, null);
        RecyclerView totalPriceRv = (RecyclerView) houseTotalPrice.findViewById(R.id.shh_totalprice_rv);

        EditText editTextMin = (EditText) houseTotalPrice.findViewById(R.id.shh_totalprice_et_min);
        EditText editTextMax = (EditText) houseTotalPrice.findViewById(R.id.shh_totalprice_et_max);
        TextView tv_ok_totalprice = (TextView) houseTotalPrice.findViewById(R.id.shh_totalprice_tv_ok);
        LinearLayoutManager linearLayoutManagerTpr = new LinearLayoutManager(this);

        // Index order here must match the cases in the preset click handler, for example 2 → 1500
        // to 2500.
        houseTotalPriceBeanList = new ArrayList<>();
        houseTotalPriceBeanList.add(new HouseTypeBean("全部"));
        houseTotalPriceBeanList.add(new HouseTypeBean("1500元以下"));
        houseTotalPriceBeanList.add(new HouseTypeBean("1500-2500"));
        houseTotalPriceBeanList.add(new HouseTypeBean("2500-3500"));
        houseTotalPriceBeanList.add(new HouseTypeBean("3500-4500"));
        houseTotalPriceBeanList.add(new HouseTypeBean("4500-5500"));
        houseTotalPriceBeanList.add(new HouseTypeBean("5500-6500"));
        ShhHouseTotalPriceAdapter shhHouseTotalPriceAdapter = new ShhHouseTotalPriceAdapter(this, R.layout.item_housettype, houseTotalPriceBeanList);

        totalPriceRv.setLayoutManager(linearLayoutManagerTpr);
        totalPriceRv.setAdapter(shhHouseTotalPriceAdapter);

        //自定义价格事件
        editTextMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    limitMoney = "";
                    maxMoney = "";
                    shhHouseTotalPriceAdapter.setCheckPosition(0);
                    shhHouseTotalPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText(headers[1]);
                }

            }
        });
        editTextMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    limitMoney = "";
                    maxMoney = "";
                    shhHouseTotalPriceAdapter.setCheckPosition(0);
                    shhHouseTotalPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText(headers[1]);
                }

            }
        });

        //完成事件
        tv_ok_totalprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ifisempty;
                // ifisempty is true only when both inputs are blank.
                if (TextUtils.isEmpty(editTextMax.getText().toString()) && TextUtils.isEmpty(editTextMin.getText().toString())) {
                    ifisempty = true;
                } else {
                    ifisempty = false;
                }
                // No preset and no custom text, so the search runs with whatever bounds are
                // already held, which are empty after a focus reset or after choosing "全部".
                if (shhHouseTotalPriceAdapter.getCheckPosition() <= 0 && ifisempty == true) {
                    searchData();
                    mDropDownMenu.closeMenu();

                } else {
                    // A preset was chosen. Its bounds were already stored by the item click, so
                    // only the tab title is set here.
                    if (shhHouseTotalPriceAdapter.getCheckPosition() > 0) {
                        mDropDownMenu.setTabText(houseTotalPriceBeanList.get(shhHouseTotalPriceAdapter.getCheckPosition()).getHouseType());
                    } else {
                        // Custom range. The title depends on which bound was typed: a blank
                        // minimum and 3000 gives "0-3000元", and 2000 with a blank maximum gives
                        // "2000元以上". Both raw texts are stored, so a blank bound is sent as an
                        // empty string.
                        if (TextUtils.isEmpty(editTextMin.getText().toString())) {
                            mDropDownMenu.setTabText("0-" + editTextMax.getText().toString() + "元");
                        } else if (TextUtils.isEmpty(editTextMax.getText().toString())) {
                            mDropDownMenu.setTabText(editTextMin.getText().toString() + "元以上");
                        } else {
                            mDropDownMenu.setTabText(editTextMin.getText().toString() + "元" + "-" + editTextMax.getText().toString());
                        }
                        limitMoney = editTextMin.getText().toString();
                        maxMoney = editTextMax.getText().toString();
                    }
                    searchData();
                    mDropDownMenu.closeMenu();
                }


            }
        });

        //租金项目点击事件
        shhHouseTotalPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                shhHouseTotalPriceAdapter.setCheckPosition(position);
                shhHouseTotalPriceAdapter.notifyDataSetChanged();

                // Maps a preset to bounds given as strings, for example position 3 → "2500" to
                // "3500". Position 0 removes both bounds. For other presets the tab title is only
                // updated when OK is pressed.
                switch (position) {
                    case 0:
                        limitMoney = "";
                        maxMoney = "";
                        mDropDownMenu.setTabText(headers[1]);
                        break;
                    case 1:
                        limitMoney = "0";
                        maxMoney = "1500";
                        break;
                    case 2:
                        limitMoney = "1500";
                        maxMoney = "2500";
                        break;
                    case 3:
                        limitMoney = "2500";
                        maxMoney = "3500";
                        break;
                    case 4:
                        limitMoney = "3500";
                        maxMoney = "4500";
                        break;
                    case 5:
                        limitMoney = "4500";
                        maxMoney = "5500";
                        break;
                    case 6:
                        limitMoney = "5500";
                        maxMoney = "6500";
                        break;
                    default:
                        break;
                }
                // Blanks the custom inputs so earlier typed bounds are not shown next to the
                // chosen preset.
                editTextMin.setText("");
                editTextMax.setText("");
            }
        });


        //房屋类型数据
        View houseTypeView = getLayoutInflater().inflate(R.layout.shh_home_housetype, null);
        RecyclerView houseTypeRv = (RecyclerView) houseTypeView.findViewById(R.id.shh_housetype_rv);
        TextView tv_clear = (TextView) houseTypeView.findViewById(R.id.shh_housetype_tv_clear);
        TextView tv_ok = (TextView) houseTypeView.findViewById(R.id.shh_housetype_tv_ok);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        houseTypeBeanList = new ArrayList<>();
        houseTypeBeanList.add(new HouseTypeBean("不限"));
        houseTypeBeanList.add(new HouseTypeBean("一室"));
        houseTypeBeanList.add(new HouseTypeBean("二室"));
        houseTypeBeanList.add(new HouseTypeBean("三室"));
        houseTypeBeanList.add(new HouseTypeBean("四室"));
        houseTypeBeanList.add(new HouseTypeBean("五室"));
        houseTypeBeanList.add(new HouseTypeBean("五室以上"));


        ShhHouseTypeAdapter shhHouseTypeAdapter = new ShhHouseTypeAdapter(R.layout.item_housettype, houseTypeBeanList);
        houseTypeRv.setLayoutManager(linearLayoutManager);
        houseTypeRv.setAdapter(shhHouseTypeAdapter);

        //项目点击事件
        shhHouseTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the rent panel, the tab title changes as soon as a row is tapped.
                mDropDownMenu.setTabText(position == 0 ? headers[2] : houseTypeBeanList.get(position).getHouseType());
                // Ticks the tapped row's checkbox directly; the redraw that follows then renders
                // every row from the new check position.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.housttype_cb);
                checkBox.setChecked(true);
                shhHouseTypeAdapter.setCheckPosition(position);
                shhHouseTypeAdapter.notifyDataSetChanged();
                // The room count equals the row position: "一室" at 1 gives 1, and "五室以上" at 6 gives
                // 6. Position 0 gives 0, which searches send as null.
                if (position == 0) {
                    room = 0;
                } else if (position == 6) {
                    room = 6;
                } else {
                    room = position;
                }

            }
        });

        //清除事件
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to "不限" as the marked row and clears the room filter. No search runs
                // until OK is pressed.
                shhHouseTypeAdapter.setCheckPosition(-1);
                shhHouseTypeAdapter.notifyDataSetChanged();
                room = 0;
                shhHouseTypeAdapter.setCheckPosition(0);
                shhHouseTypeAdapter.notifyDataSetChanged();
                mDropDownMenu.setTabText(headers[2]);
            }
        });

        //完成事件
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shhHouseTypeAdapter.getCheckPosition();
                mDropDownMenu.closeMenu();
                // room was already set by the row click, so OK only closes the panel and reloads.
                searchData();
            }
        });


        //更多信息(装修，朝向);
        List<String> data1 = new ArrayList<String>();
        data1.add("东");
        data1.add("西");
        data1.add("南");
        data1.add("北");
        data1.add("南北");

        // Renovation labels. Their order must match the cases in tagFlowLayout2's select listener.
        List<String> data2 = new ArrayList<String>();
        data2.add("毛坯");
        data2.add("简装");
        data2.add("精装");
        data2.add("豪装");
        View moreView = getLayoutInflater().inflate(R.layout.renting_home_more, null);
        TagFlowLayout tagFlowLayout1 = (TagFlowLayout) moreView.findViewById(R.id.renting_select_fl1);
        TextView tv_clear_more = (TextView) moreView.findViewById(R.id.rent_home_more_tv_clear);
        TextView tv_ok_more = (TextView) moreView.findViewById(R.id.rent_home_more_tv_ok);
        tagFlowLayout1.setAdapter(new TagAdapter<String>(data1) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) RentingActivity.this.getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout1, false);
                tv.setText(o);
                return tv;
            }
        });

        TagFlowLayout tagFlowLayout2 = (TagFlowLayout) moreView.findViewById(R.id.renting_select_fl2);
        tagFlowLayout2.setAdapter(new TagAdapter<String>(data2) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) RentingActivity.this.getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout2, false);
                tv.setText(o);
                return tv;
            }
        });

        tv_ok_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                searchData();
            }
        });
        tv_clear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds both tag layouts from their adapters and blanks both fields. The list
                // is not reloaded until OK is pressed.
                tagFlowLayout1.onChanged();
                tagFlowLayout2.onChanged();
                orientations = "";
                renovation = "";
            }
        });

        tagFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Keeps the last position the set yields. An empty set leaves -1, which means no
                // orientation. If several tags are selected, only the one iterated last is used.
                int selectPosition = -1;
                for (Integer selectPosition1 : selectPosSet) {
                    selectPosition = selectPosition1;
                }
                // Switches on the index as text, for example 2 → "2" → "南". A position with no
                // case leaves orientations unchanged.
                switch (selectPosition + "") {
                    case "-1":
                        orientations = "";
                        break;
                    case "0":
                        orientations = "东";
                        break;
                    case "1":
                        orientations = "西";
                        break;
                    case "2":
                        orientations = "南";
                        break;
                    case "3":
                        orientations = "北";
                        break;
                    case "4":
                        orientations = "南北";
                        break;

                }

            }

        });
        tagFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // As with orientation, an empty selection gives -1, which means no renovation
                // filter, and only the last position iterated is kept.
                int selectPosition = -1;
                for (Integer selectPosition1 : selectPosSet) {
                    selectPosition = selectPosition1;
                }
                // For example, position 1 → "1" → "简装".
                switch (selectPosition + "") {
                    case "-1":
                        renovation = "";
                        break;
                    case "0":
                        renovation = "毛坯";
                        break;
                    case "1":
                        renovation = "简装";
                        break;
                    case "2":
                        renovation = "精装";
                        break;
                    case "3":
                        renovation = "豪装";
                        break;

                }

            }

        });


        //排序
        ListView lasetView = new ListView(this);
        lasetView.setDividerHeight(0);
        sortAdapter = new ListDropDownAdapter(this, Arrays.asList(sortLabels));
        lasetView.setAdapter(sortAdapter);
        lasetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.closeMenu();
                // Positions 0–6 are sent as their index in string form. orderType starts empty, so
                // the first load carries no sort value.
                switch (position) {
                    case 0:
                        orderType = "0";
                        break;
                    case 1:
                        orderType = "1";
                        break;
                    case 2:
                        orderType = "2";
                        break;
                    case 3:
                        orderType = "3";
                        break;
                    case 4:
                        orderType = "4";
                        break;
                    case 5:
                        orderType = "5";
                        break;
                    case 6:
                        orderType = "6";
                        break;
                }
                // Reloads page 1 with the new sort and every current filter.
                searchData();
            }
        });

        // 将数据添加到popviewlist
        popupViews.add(areaView);
        popupViews.add(houseTotalPrice);
        popupViews.add(houseTypeView);
        popupViews.add(moreView);
        popupViews.add(lasetView);

        //应该使用选项搭配rv
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Content shown below the menu: the listing list inside a pull-to-refresh layout.
        View contentView = getLayoutInflater().inflate(R.layout.layout_home_rv, null);
        RecyclerView contentRv = (RecyclerView) contentView.findViewById(R.id.commonhome_rv);
        contentRv.setLayoutManager(layoutManager);


        //刷新和适配器
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.commonhome_srl);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage, rentingHomeBeanList, this);
        contentRv.setAdapter(rentingHomepageAdapter);

        //刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // searchData also resets current, so a refresh always restarts from page 1 with
                // the active filters.
                current = 1;
                searchData();
            }
        });

        //item点击事件监听
        rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RentingActivity.this, RentingDetailActivity.class);
                // Reads the adapter's own data, which setNewData and addData keep in step with
                // what is shown, and passes the listing id to the detail screen.
                intent.putExtra("rent_house_id", rentingHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });


        //rv滑动监听
        rentingHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests page current, which setData has already advanced past the last page
                // loaded.
                searchDataMore();
            }
        });

        // 筛选结果icon
        mDropDownMenu.setLastItemIcon(R.drawable.order_checked);

        // 初始化菜单
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView, iconList);

        dismissLoadingDialog();
    }

    private void getData() {

        // 获取区域
        appService.getAreaByCity(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<CityAreaBean>>>() {
            @Override
            public void onResponse(Call<Result<List<CityAreaBean>>> call, Response<Result<List<CityAreaBean>>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    Log.e("", response.body() + "------");
                    List<CityAreaBean> cityAreaBeanArrayList = response.body().data;
                    cityAreaBeanList.addAll(cityAreaBeanArrayList);
                    // "不限" goes in front of the server names so that position 0 means no area; the
                    // area OK handler relies on this offset.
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

        // Loads the first page right away, without waiting for the area list.
        searchData();
    }

    private void searchData() {
        // Always page 1, so every filter change restarts the list from the top.
        current = 1;
        Log.i("secondhandhousedata", "current:" + current + ",size" + pageSize + ",type" + type + ",areaCode" + areaCode + ",limitMoney" + limitMoney + ",maxMoney" + maxMoney + ",room" + room + ",renovation" + renovation + ",renovation" + renovation + ",orientations" + orientations + ",communityName" + communityName + ",orderType" + orderType);
        appService.searchRentingHouseRecommend(
                mmkv.decodeString("city_code"),
                current,
                pageSize,
                type,
                areaCode,
                limitMoney,
                maxMoney,
                room == 0 ? null : room,
                renovation,
                orientations,
                communityName,
                orderType
        ).enqueue(new Callback<Result<SearchRentHouseRecommendInfo>>() {
            @Override
            public void onResponse(Call<Result<SearchRentHouseRecommendInfo>> call, Response<Result<SearchRentHouseRecommendInfo>> response) {
                // In every outcome, load-more is re-enabled and the refresh spinner is stopped.
                // Only a successful result reaches setData.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    SearchRentHouseRecommendInfo searchRentHouseRecommendInfo = response.body().data;
                    List<RentHouseRecommendInfo> rentHouseRecommendInfoList = searchRentHouseRecommendInfo.getRecords();
                    rentingHomepageAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                    // true replaces the shown list, and setData then advances current to 2.
                    setData(true, rentHouseRecommendInfoList);
                } else {
                    rentingHomepageAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<Result<SearchRentHouseRecommendInfo>> call, Throwable t) {
                rentingHomepageAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void searchDataMore() {
        // True only if no page has been delivered yet, for example after a failed first load. In
        // that case the results replace the list instead of being appended.
        final boolean isRefresh = current == 1;
        Log.i("secondhandhousedata", "current:" + current + ",size" + pageSize + ",type" + type + ",areaCode" + areaCode + ",limitMoney" + limitMoney + ",maxMoney" + maxMoney + ",room" + room + ",renovation" + renovation + ",renovation" + renovation + ",orientations" + orientations + ",communityName" + communityName + ",orderType" + orderType);
        appService.searchRentingHouseRecommend(
                mmkv.decodeString("city_code"),
                current,
                pageSize,
                type,
                areaCode,
                limitMoney,
                maxMoney,
                room == 0 ? null : room,
                renovation,
                orientations,
                communityName,
                orderType
        ).enqueue(new Callback<Result<SearchRentHouseRecommendInfo>>() {
            @Override
            public void onResponse(Call<Result<SearchRentHouseRecommendInfo>> call, Response<Result<SearchRentHouseRecommendInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    SearchRentHouseRecommendInfo searchRentHouseRecommendInfo = response.body().data;
                    List<RentHouseRecommendInfo> rentHouseRecommendInfoList = searchRentHouseRecommendInfo.getRecords();
                    setData(isRefresh, rentHouseRecommendInfoList);
                } else {
                    // current is not advanced on failure, so the next load-more request asks for
                    // the same page again.
                    rentingHomepageAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<SearchRentHouseRecommendInfo>> call, Throwable t) {
                rentingHomepageAdapter.loadMoreFail();
            }
        });
    }

    private void setData(boolean isRefresh, List<RentHouseRecommendInfo> data) {
        // Advanced once per delivered page: after page 1, current is 2, so the next load-more asks
        // for page 2.
        current++;
        // A null record list is counted as zero records.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the shown data even when it is empty, which clears earlier
            // results.
            rentingHomepageAdapter.setNewData(data);
        } else {
            if (size > 0) {
                rentingHomepageAdapter.addData(data);
            }
        }
        // Fewer records than pageSize means there is no next page: with pageSize 20, a page of 13
        // ends paging. A final page of exactly 20 keeps load-more on, so one more request follows
        // and returns fewer records.
        if (size < pageSize) {
            //第一页如果不够一页就不显示没有更多数据布局
            rentingHomepageAdapter.loadMoreEnd(isRefresh);
        } else {
            rentingHomepageAdapter.loadMoreComplete();
        }
    }


}

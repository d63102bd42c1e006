/*
 * Shows a city's residential compounds as a paged, pull-to-refresh list, narrowed by four
 * drop-down filters: area, average price, "more" (age and plot-ratio tags) and sort order. Each
 * filter panel writes its choice into shared string fields, and searchData sends all of them in
 * one query that replaces the list from page one. Load-more calls searchDataMore with the same
 * fields, and setData advances pageNum and decides whether paging continues. The area choices
 * arrive asynchronously from getData. The area panel must therefore be built in initView before
 * getData fills it.
 */
package com.obsavio.findroom.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.obsavio.findroom.adapter.ValligeHomepageAdapter;
import com.obsavio.findroom.adapter.VillageHomepagePriceAdapter;
import com.obsavio.findroom.bean.CityAreaBean;
import com.obsavio.findroom.bean.HouseTypeBean;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.bean.VillageBean;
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

public class VillageActivity extends BaseActivity {

    /**
     * Tab titles in panel order. The area and price panels also write back headers[0] and
     * headers[1] when "no limit" is picked or cleared, so the tab shows its plain title again.
     */
    private String headers[] = {"区域", "均价", "更多", ""};
    private DropDownMenu mDropDownMenu;

    /**
     * Filled in initView in the same order as headers, because setDropDownMenu pairs each header
     * with the popup at the same index.
     */
    private List<View> popupViews = new ArrayList<>();
    private HomepageSelectAreaAdapter homepageSelectAreaAdapterTwo;
    private List<HouseTypeBean> houseTotalPriceBeanList;
    private ValligeHomepageAdapter valligeHomepageAdapter;
    private ListDropDownAdapter sortAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GirdDropDownAdapter cityAdapter;
    private ConstellationAdapter constellationAdapter;
    private List<HouseTypeBean> houseTypeBeanList;
    /**
     * One arrow icon per tab, also indexed like headers, so it must hold exactly four entries.
     */
    private List<Integer> iconList = new ArrayList<>();

    /**
     * The index of the tapped label plus one becomes orderType, so position 0 sends "1" and
     * position 2 sends "3".
     */
    private String[] sortLabels = {"默认识排序", "均价从低到高", "均价从高到低"};
    private ImageView ivBack;
    private LinearLayout ll_tosearch;
    private int constellationPosition = 0;

    /**
     * The single entry of the first-level area column.
     */
    private String[] title = {"区域"};

    /**
     * Display names for the second area column. Once getData succeeds, index 0 is "不限" and index i
     * (i ≥ 1) is cityAreaBeanList.get(i - 1).
     */
    private List<String> areaList = new ArrayList<>();


    private AppService appService;
    private MMKV mmkv;
    private List<RecordsBean> recordsBeanList;
    private VillageBean villageBean;
    /**
     * Area beans in server order, offset by one from areaList because of the "不限" entry there.
     */
    private List<CityAreaBean> cityAreaBeanList = new ArrayList<>();

    private String cityCode = "";
    /**
     * The next page to ask for. searchData resets it to 1 and each setData call raises it by one,
     * so it is 2 after the first page loads.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server. A page with fewer rows than this ends paging in setData.
     */
    private int pageSize = 20;

    //二级菜单搜索参数
    private String areaCode = "";//区域
    /**
     * Every filter field below uses an empty string to mean "no filter" and is sent as-is on every
     * query.
     */
    private String name = "";//区域名
    private String minPrice = "";//最小价格
    private String maxPrice = "";//最大价格
    private String minYears = "";//最小年限
    private String maxYears = "";//最大年限
    private String minVolume = "";//最小容积率
    private String maxVolume = "";//最大容积率
    private String orderType = "";//排序类型 1:默认 2:均价从低到高 3:均价从高到低


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village);


        // MMKV and the service must exist before getData, which reads "city_code" from MMKV for
        // both requests.
        mmkv = MMKV.defaultMMKV();
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        mDropDownMenu = findViewById(R.id.village_dd);
        ivBack = findViewById(R.id.village_iv_back);
        ll_tosearch = findViewById(R.id.village_ill_tosearch);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_tosearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VillageActivity.this, HomeSearchActivity.class));
            }
        });
        // Created before initView because the list adapter is built around this same list
        // instance.
        recordsBeanList = new ArrayList<>();
        initView();
        // Runs after initView so the area adapter and the list adapter already exist when the
        // responses arrive.
        getData();

    }

    /**
     * Builds the four popup panels, the list content view and their listeners, then hands them to
     * the drop-down menu. The last call needs the headers, popupViews and iconList lists to line
     * up index by index.
     */
    private void initView() {
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.doublejt);
        //init region popupMenuViews
        View regionView = getLayoutInflater().inflate(R.layout.shh_home_area, null);
        RecyclerView oneLevelRv = regionView.findViewById(R.id.shh_home_onelevel);
        RecyclerView twoLevelRv = regionView.findViewById(R.id.shh_home_twolevel);
        TextView tv_clear = regionView.findViewById(R.id.common_area_tv_clear);
        TextView tv_ok = regionView.findViewById(R.id.common_area_tv_ok);

        HomepageSelectAreaAdapter homepageSelectAreaAdapterOne= new HomepageSelectAreaAdapter(VillageActivity.this, R.layout.item_selectarea, Arrays.asList(title));
        // Bound to areaList while it is still empty. getData fills it later and notifies this
        // adapter.
        homepageSelectAreaAdapterTwo = new HomepageSelectAreaAdapter(VillageActivity.this, R.layout.item_selectarea, areaList);


        oneLevelRv.setLayoutManager(new LinearLayoutManager(this));
        twoLevelRv.setLayoutManager(new LinearLayoutManager(this));

        oneLevelRv.setAdapter(homepageSelectAreaAdapterOne);
        twoLevelRv.setAdapter(homepageSelectAreaAdapterTwo);
        homepageSelectAreaAdapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is "不限", so the tab goes back to its title; any other tap shows that
                // area's name. Nothing is queried until the confirm button is pressed.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : areaList.get(position));
                homepageSelectAreaAdapterTwo.setCheckPosition(position);
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // -1 means nothing is selected, and the confirm handler treats it like position 0.
               homepageSelectAreaAdapterTwo.setCheckPosition(-1);
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();
                mDropDownMenu.setTabText(headers[0]);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkPosition = homepageSelectAreaAdapterTwo.getCheckPosition();
                mDropDownMenu.closeMenu();
                //请求重新获取数据
               if (homepageSelectAreaAdapterTwo.getCheckPosition() <= 0){
                   areaCode = "";
                   name = "";
               }else{
                   areaCode = cityAreaBeanList.get(homepageSelectAreaAdapterTwo.getCheckPosition()-1).getAreaCode();
                   name = cityAreaBeanList.get(homepageSelectAreaAdapterTwo.getCheckPosition()-1).getAreaName();
               }

             searchData();
            }
        });


        //init price popupMenuView
        View houseTotalPrice = getLayoutInflater().inflate(R.layout.village_home_price, null);
        RecyclerView shh_totalprice_rv = houseTotalPrice.findViewById(R.id.shh_totalprice_rv);
        LinearLayoutManager linearLayoutManagerTpr = new LinearLayoutManager(this);

        // Row order matters: the switch below maps each row position to a price band in the same
        // order.
        houseTotalPriceBeanList = new ArrayList<>();
        houseTotalPriceBeanList.add(new HouseTypeBean("不限"));
        houseTotalPriceBeanList.add(new HouseTypeBean("2万以下"));
        houseTotalPriceBeanList.add(new HouseTypeBean("2-3万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("3-4万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("4-5万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("5-8万"));
        VillageHomepagePriceAdapter villageHomepagePriceAdapter = new VillageHomepagePriceAdapter(VillageActivity.this, R.layout.item_village_price, houseTotalPriceBeanList);
        shh_totalprice_rv.setLayoutManager(linearLayoutManagerTpr);
        shh_totalprice_rv.setAdapter(villageHomepagePriceAdapter);
        villageHomepagePriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the area panel, a price tap closes the menu and queries at once, with no
                // confirm step.
                mDropDownMenu.setTabText(position == 0 ? headers[1] : houseTotalPriceBeanList.get(position).getHouseType());
                //选中高亮
                villageHomepagePriceAdapter.setCheckPosition(position);
                villageHomepagePriceAdapter.notifyDataSetChanged();
                mDropDownMenu.closeMenu();

                //关闭代表联网请求数据
                switch (position){
                    case 0:
                        minPrice="";
                        maxPrice =  "";
                        searchData();
                        break;
                    case 1:
                        minPrice="0";
                        maxPrice = "20000";
                        searchData();
                        break;
                    case 2:
                        minPrice="20000";
                        maxPrice = "30000";
                        searchData();
                        break;
                    case 3:
                        minPrice= "30000";
                        maxPrice =  "40000";
                        searchData();
                        break;
                    case 4:
                        minPrice="40000";
                        maxPrice =  "50000";
                        searchData();
                        break;
                    case 5:
                        minPrice =  "50000";
                        maxPrice = "80000";
                        searchData();
                        break;
                }
            }
        });


        //init more popupMenuViews
        final List<String> data1 = new ArrayList<String>();
        data1.add("五年内");
        data1.add("5-10年");
        data1.add("10-20年");
        data1.add("20年以上");

        final List<String> data2 = new ArrayList<String>();
        data2.add("超低容积率");
        data2.add("低容积率");
        data2.add("中容积率");
        data2.add("高容积率");
        data2.add("超高容积率");

        View choiceMoreView = getLayoutInflater().inflate(R.layout.village_home_more, null);
        TagFlowLayout tagFlowLayout1 = choiceMoreView.findViewById(R.id.id_flowlayout1);
        tagFlowLayout1.setAdapter(new TagAdapter<String>(data1) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout1, false);
                tv.setText(o);
                return tv;
            }
        });
        tagFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {


            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Starts at -1 so an empty selection set falls into the "-1" case and clears the
                // filter. When the set has several entries, the last one the loop visits wins.
                Integer selectPos = -1;
                for (Integer pos : selectPosSet) {
                    selectPos = pos;
                }
                // Position 3 ("20年以上") leaves maxYears empty, so that range has only a lower
                // bound. These listeners only store values; the query waits for the confirm
                // button.
                switch (selectPos + ""){
                    case "-1":
                        minYears="";
                        maxYears = "";
                        break;
                    case "0":
                        minYears="0";
                        maxYears = "5";
                        break;
                    case "1":
                        minYears="5";
                        maxYears = "10";
                        break;
                    case "2":
                        minYears="10";
                        maxYears = "20";
                        break;
                    case "3":
                        minYears="20";
                        maxYears = "";
                        break;


                }
            }
        });

        TagFlowLayout tagFlowLayout2 = choiceMoreView.findViewById(R.id.id_flowlayout2);
        tagFlowLayout2.setAdapter(new TagAdapter<String>(data2) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagFlowLayout2, false);
                tv.setText(o);
                return tv;
            }
        });
        tagFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {


            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Integer selectPos = -1;
                for (Integer pos : selectPosSet) {
                    selectPos = pos;
                }
                // Plot-ratio bands are 20 wide, e.g. position 1 sends 20 to 40 and position 4
                // sends 80 to 100.
                switch (selectPos + ""){
                    case "-1":
                        minVolume="";
                        maxVolume = "";
                        break;
                    case "0":
                        minVolume="0";
                        maxVolume = "20";
                        break;
                    case "1":
                        minVolume="20";
                        maxVolume = "40";
                        break;
                    case "2":
                        minVolume="40";
                        maxVolume = "60";
                        break;
                    case "3":
                        minVolume="60";
                        maxVolume = "80";
                        break;
                    case "4":
                        minVolume="80";
                        maxVolume = "100";
                        break;
                }
            }
        });

        TextView tv_ok1= choiceMoreView.findViewById(R.id.tv_ok);
        // Confirm is the only path that sends the age and plot-ratio choices made in this panel.
        tv_ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                searchData();
            }
        });

        TextView tv_clear1= choiceMoreView.findViewById(R.id.tv_clear);
        // Resets the four age and plot-ratio fields without closing the menu or querying, so the
        // list keeps its current results until the next search.
        tv_clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagFlowLayout1.onChanged();
                tagFlowLayout2.onChanged();
                minYears = "";
                maxYears = "";
                minVolume = "";
                maxVolume = "";
            }
        });




        //init order popupMenuView
        final ListView lasetView = new ListView(this);
        lasetView.setDividerHeight(0);
        sortAdapter = new ListDropDownAdapter(this, Arrays.asList(sortLabels));
        lasetView.setAdapter(sortAdapter);
        // Stores the sort choice and queries at once. setCheckItem keeps the chosen row
        // highlighted the next time the panel opens.
        lasetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setCheckItem(position);
                sortAdapter.notifyDataSetChanged();
                orderType = String.valueOf(position+1);
                mDropDownMenu.closeMenu();
                searchData();
            }
        });


        // Insertion order must match headers: area, price, more, sort.
        popupViews.add(regionView);
        popupViews.add(houseTotalPrice);
        popupViews.add(choiceMoreView);
        popupViews.add(lasetView);


        //init contentView 小区列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        View contentView = getLayoutInflater().inflate(R.layout.layout_home_rv, null);
        RecyclerView layout_home_rv = contentView.findViewById(R.id.commonhome_rv);
        layout_home_rv.setLayoutManager(layoutManager);
        swipeRefreshLayout = contentView.findViewById(R.id.commonhome_srl);

        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        valligeHomepageAdapter = new ValligeHomepageAdapter(this, R.layout.item_village_homepage, recordsBeanList);
        layout_home_rv.setAdapter(valligeHomepageAdapter);



        // Starts from page 1 with the current filters. searchData stops the spinner on any
        // response or failure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                pageNum = 1;
                searchData();
            }
        });
        valligeHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VillageActivity.this,VillageDetailActivity.class);
                // VillageDetailActivity receives the tapped compound's id under the "village_id"
                // key, read from the adapter's current data.
                intent.putExtra("village_id",valligeHomepageAdapter.getData().get(position).getId());
                startActivity(intent);

            }
        });
        //设置加载监听
        valligeHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchDataMore();
            }
        });

        mDropDownMenu.setLastItemIcon(R.drawable.order_checked);


        // Builds the tabs from the four headers and the four matching popups and icons, with
        // contentView as the list under them.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView, iconList);
    }

    /**
     * Loads the city's areas for the area panel and starts the first list query right away,
     * without waiting for the areas. The two requests can finish in either order.
     */
    private void getData() {
        appService.getAreaByCity(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<CityAreaBean>>>() {
            @Override
            public void onResponse(Call<Result<List<CityAreaBean>>> call, Response<Result<List<CityAreaBean>>> response) {
                Log.e("",response.body()+"------");
                //请求失败或无数据时不更新区域列表
                if (response.body() == null || response.body().data == null) {
                    return;
                }
                List<CityAreaBean> cityAreaBeanArrayList = response.body().data;
                cityAreaBeanList.addAll(cityAreaBeanArrayList);
                // Adds "不限" first so each area name sits one index after its bean. This relies on
                // getData running once per activity; a second run would append a second set.
                areaList.add("不限");
                for (CityAreaBean cityAreaBean: cityAreaBeanArrayList){
                    areaList.add(cityAreaBean.getAreaName());
                }
                homepageSelectAreaAdapterTwo.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Result<List<CityAreaBean>>> call, Throwable t) {

            }
        });
        searchData();
    }


    /**
     * 查询数据
     */
    private void searchData() {
        // Every search starts over at page 1, whatever load-more has reached.
        pageNum = 1;
        // Sends the city code from MMKV and every filter field, with empty strings for unset
        // filters.
        appService.searchVillage(mmkv.decodeString("city_code"), String.valueOf(pageNum), String.valueOf(pageSize), areaCode, name, minPrice, maxPrice, minYears, maxYears, minVolume, maxVolume, orderType, "").enqueue(new Callback<Result<VillageBean>>() {

            @Override
            public void onResponse(Call<Result<VillageBean>> call, Response<Result<VillageBean>> response) {
                // Turns paging back on after a refresh, because setData may have ended it for the
                // previous filter. Any answer, a failed one included, stops the spinner.
                valligeHomepageAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
                if(response.isSuccessful()){
                    Result<VillageBean> result = response.body();
                    // setData(true, …) replaces the whole list rather than appending, so results
                    // from an earlier filter are dropped.
                    if(result.isSuccess()){
                        villageBean = result.data;

                        List<RecordsBean> recordsBeanListInner = villageBean.getRecords();
                        setData(true, recordsBeanListInner);


                    }

                }
            }

            @Override
            public void onFailure(Call<Result<VillageBean>> call, Throwable t) {
                // Re-enables paging and stops the spinner, as on a response, but leaves the list
                // unchanged.
                valligeHomepageAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    private void searchDataMore() {
        // Captured when the request is made. After a successful first page pageNum is at least 2,
        // so the result is appended. It is only 1 if no page has loaded yet, and then the reply
        // replaces the list.
        boolean isRefresh = pageNum ==1;
        appService.searchVillage(mmkv.decodeString("city_code"), String.valueOf(pageNum), String.valueOf(pageSize), areaCode, name, minPrice, maxPrice, minYears, maxYears, minVolume, maxVolume, orderType, "").enqueue(new Callback<Result<VillageBean>>() {

            @Override
            public void onResponse(Call<Result<VillageBean>> call, Response<Result<VillageBean>> response) {
                if(response.isSuccessful()){
                    Result<VillageBean> result = response.body();
                    if(result.isSuccess()){
                        villageBean = result.data;

                        List<RecordsBean> recordsBeanListInner = villageBean.getRecords();

                        // The return skips the loadMoreFail call below.
                        setData(isRefresh, recordsBeanListInner);
                        return;
                    }

                }
                // An HTTP error or a failed result marks the footer failed, as onFailure does.
                valligeHomepageAdapter.loadMoreFail();
            }

            @Override
            public void onFailure(Call<Result<VillageBean>> call, Throwable t) {
                // A network failure also leaves pageNum unchanged, so the next load-more asks for
                // the same page again.
                valligeHomepageAdapter.loadMoreFail();
            }
        });
    }


    /**
     * Shared by both queries. It advances pageNum, puts the page into the adapter and ends or
     * continues paging based on how full the page is.
     */
    private void setData(boolean isRefresh, List<RecordsBean> data) {
        // Raised on every successful reply, even an empty one, so pageNum stays one ahead of the
        // last page received.
        pageNum++;
        // A null record list counts as an empty page.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the data even when it is empty, so an empty result clears the
            // list.
            valligeHomepageAdapter.setNewData(data);
        } else {
            if (size > 0) {
                valligeHomepageAdapter.addData(data);
            }
        }
        // A short page means no more pages. For example, 12 rows on a refresh call
        // loadMoreEnd(true); 20 rows call loadMoreComplete, and the next scroll asks for page
        // pageNum.
        if (size < pageSize) {
            //第一页如果不够一页就不显示没有更多数据布局
            valligeHomepageAdapter.loadMoreEnd(isRefresh);
        } else {
            valligeHomepageAdapter.loadMoreComplete();
        }
    }


}

/*
 * Lets the user pick a city and passes the choice to the rest of the app. Each route stores a code
 * and a name under city_code and city_name in the default MMKV store, sends them in a local
 * broadcast, and closes the screen. A city can come from one of nine fixed views, from the first
 * result of an AMap location client shown in tv_location, or from three chained bottom sheets. In
 * the sheets, a province must be picked before its cities are fetched, and a city before its
 * areas. Each sheet clears its own lists and every list below it, resets the matching labels to
 * the placeholder text, then fills the lists from an asynchronous AppService request. Bean lists
 * and name lists are filled side by side, so a position tapped in a sheet indexes both and drives
 * the next request and the OK view.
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.R;
import com.obsavio.findroom.adapter.PwdChooseCityAdapter;
import com.obsavio.findroom.adapter.PwdChooseCountryAdapter;
import com.obsavio.findroom.adapter.PwdChooseProvinceAdapter;
import com.obsavio.findroom.bean.CityBean;
import com.obsavio.findroom.bean.CountryBean;
import com.obsavio.findroom.bean.ProvinceBean;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.obsavio.findroom.ui.BaseActivity;
import com.obsavio.findroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the nine hot-city views share the one onClick handler, while
 * every other view gets its own anonymous listener.
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_ok;
    private MMKV mmkv;
    private TextView tv_location;
    private TextView tv_city;
    private TextView tv_province;
    private TextView tv_country;
    /**
     * Tapping these rows opens the province, city and country sheets. The TextViews above show the
     * picked name or the placeholder text.
     */
    private LinearLayout ll_country, ll_province, ll_city;

    /**
     * Adapters are rebuilt each time a sheet opens and are bound to the shared name lists. The
     * request callbacks therefore notify whichever adapter the latest sheet or getAllProvince
     * created.
     */
    private PwdChooseCityAdapter pwdChooseCityAdapter;
    private PwdChooseCountryAdapter pwdChooseCountryAdapter;
    private PwdChooseProvinceAdapter pwdChooseProvinceAdapter;
    /**
     * Holds the RecyclerView of the most recently opened sheet; each show method overwrites it.
     */
    private RecyclerView recyclerView;

    private AppService appService;

    /**
     * Created in onCreate and released in onDestroy; the listener stops it after the first
     * non-null result.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private TextView tv_beijing, tv_shanghai, tv_guangzhou, tv_shenzhen, tv_wuhan,
            tv_tianjin, tv_chongqing, tv_hangzhou, tv_nanjing;

    /**
     * Fixed list read by onClick through hard-coded indexes, so its add order in onCreate must
     * stay in step with those indexes.
     */
    private List<CityBean> hotCityBeanList = new ArrayList<>();

    /**
     * Province beans and their names, appended together by getAllProvince so that one position
     * indexes both lists.
     */
    private List<ProvinceBean> provinceBeanList = new ArrayList<>();
    private List<String> provinceList = new ArrayList<>();

    /**
     * City beans and names, appended together by getAllCity, so cityPosition indexes cityBeanList
     * as well as cityList.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();

    /**
     * Country beans and their area names, appended in the same order by getAllCountry.
     */
    private List<CountryBean> countryBeanList = new ArrayList<>();
    private List<String> countryList = new ArrayList<>();


    /**
     * Indexes picked in the sheets, where -1 means nothing picked. getAllCity reads
     * provincePosition, while getAllCountry and the OK handler read cityPosition. This is why both
     * the province and city show methods reset cityPosition when they clear the city lists.
     */
    int provincePosition = -1;
    int cityPosition = -1;
    int countryPosition = -1;

    /**
     * Filled only by a location result with error code 0. While either value is empty, a tap on
     * tv_location just closes the screen.
     */
    private String cityCode = "";
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choosecity);

        // Service used by the three get methods, created before any sheet can open.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        iv_back = findViewById(R.id.choosecity_iv_back);
        tv_ok = findViewById(R.id.choosecity_tv_ok);
        mmkv = MMKV.defaultMMKV();
        tv_location = findViewById(R.id.choosecity_tv_location);
        tv_city = findViewById(R.id.choosecity_tv_city);
        tv_province = findViewById(R.id.choosecity_tv_province);
        tv_country = findViewById(R.id.choosecity_tv_country);
        ll_country = findViewById(R.id.choosecity_ll_country);
        ll_province = findViewById(R.id.choosecity_ll_province);
        ll_city = findViewById(R.id.choosecity_ll_city);

        // The nine hot-city views, whose ids are matched case by case in onClick.
        tv_beijing = findViewById(R.id.choosecity_tv_beijing);
        tv_shanghai = findViewById(R.id.choosecity_tv_shanghai);
        tv_guangzhou = findViewById(R.id.choosecity_tv_guangzhou);
        tv_shenzhen = findViewById(R.id.choosecity_tv_shenzhen);
        tv_wuhan = findViewById(R.id.choosecity_tv_wuhan);
        tv_tianjin = findViewById(R.id.choosecity_tv_tianjin);
        tv_chongqing = findViewById(R.id.choosecity_tv_chongqing);
        tv_hangzhou = findViewById(R.id.choosecity_tv_hangzhou);
        tv_nanjing = findViewById(R.id.choosecity_tv_nanjing);

        tv_beijing.setOnClickListener(this);
        tv_shanghai.setOnClickListener(this);
        tv_guangzhou.setOnClickListener(this);
        tv_shenzhen.setOnClickListener(this);
        tv_wuhan.setOnClickListener(this);
        tv_tianjin.setOnClickListener(this);
        tv_chongqing.setOnClickListener(this);
        tv_beijing.setOnClickListener(this);
        tv_hangzhou.setOnClickListener(this);
        tv_nanjing.setOnClickListener(this);

        // The add order fixes the indexes used in onClick: 0 to 8 match the beijing, shanghai,
        // guangzhou, shenzhen, hangzhou, nanjing, wuhan, chongqing and tianjin cases. For example,
        // the wuhan view reads index 6.
        hotCityBeanList.add(new CityBean("110100", "北京市"));
        hotCityBeanList.add(new CityBean("310100", "上海市"));
        hotCityBeanList.add(new CityBean("440100", "广州市"));
        hotCityBeanList.add(new CityBean("440300", "深圳市"));
        hotCityBeanList.add(new CityBean("330100", "杭州市"));
        hotCityBeanList.add(new CityBean("320100", "南京市"));
        hotCityBeanList.add(new CityBean("420100", "武汉市"));
        hotCityBeanList.add(new CityBean("500100", "重庆市"));
        hotCityBeanList.add(new CityBean("120100", "天津市"));


        // Back closes the screen without storing or broadcasting anything.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // OK stores the city picked in the sheets, broadcasts it and closes. Taps that come before
        // any pick simply close the screen.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty city list means no city sheet has been filled since the last reset, so
                // nothing is stored.
                if (cityList.size() > 0) {
                    // The city list can be filled while no row was tapped; in that case nothing is
                    // stored either.
                    if (cityPosition == -1) {
                        finish();
                        return;
                    }
                    // cityPosition can index cityBeanList because getAllCity appends beans and
                    // names in the same order.
                    mmkv.encode("city_code", cityBeanList.get(cityPosition).getCityCode());

                    // provincePosition is valid here because the city sheet opens only after a
                    // province row tap, which sets it. A province name containing any of these six
                    // substrings is stored as city_name in place of the picked city's own name.
                    // city_code still comes from the picked city.
                    boolean isHongKong = provinceBeanList.get(provincePosition).getProvinceName().contains("香港");
                    boolean isMacau = provinceBeanList.get(provincePosition).getProvinceName().contains("澳门");
                    boolean isBeijing = provinceBeanList.get(provincePosition).getProvinceName().contains("北京");
                    boolean isShanghai = provinceBeanList.get(provincePosition).getProvinceName().contains("上海");
                    boolean isChongqing = provinceBeanList.get(provincePosition).getProvinceName().contains("重庆");
                    boolean isTianjin = provinceBeanList.get(provincePosition).getProvinceName().contains("天津");

                    if (isHongKong || isMacau || isBeijing || isShanghai || isChongqing || isTianjin) {
                        mmkv.encode("city_name", provinceBeanList.get(provincePosition).getProvinceName());
                    } else {
                        mmkv.encode("city_name", cityBeanList.get(cityPosition).getCityName());
                    }
                    // Receivers of this action get the pair through LocalBroadcastManager. The
                    // extras are read back from MMKV, so they carry exactly what was just stored.
                    Intent intent = new Intent("com.jingyu.findroom");
                    intent.putExtra("cityCode", mmkv.decodeString("city_code"));
                    intent.putExtra("cityName", mmkv.decodeString("city_name"));
                    LocalBroadcastManager.getInstance(ChooseCityActivity.this).sendBroadcast(intent);
                }
                // Every path of this handler closes the screen, whether or not anything was
                // stored.
                finish();
            }
        });


        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(locationListener);


        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        /**
         * http请求超时时间，单位毫秒
         * 设置超时时间
         * @param httpTimeOut
         */
        mLocationOption.setHttpTimeOut(20000);

        /**
         * 设置连续定位的时间间隔，单位毫秒
         * @param interval
         */
        mLocationOption.setInterval(1000);

        /**
         * 设置是否提供逆地址信息
         * @param isNeedAddress
         */
        mLocationOption.setNeedAddress(true);

        /**
         * 设置是否单次定位
         * @param isOnceLocation
         */
        mLocationOption.setOnceLocation(false);

        /**
         * 设置是否等待设备wifi刷新
         * @param onceLocationLatest
         */
        mLocationOption.setOnceLocationLatest(false);

        //给定位客户端设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Starts continuous location with a 1000 ms interval and a 20000 ms HTTP timeout. Results
        // keep arriving until the listener calls stopLocation on the first non-null one.
        mLocationClient.startLocation();

        // Opening the province sheet wipes every level below it, so a city and a country must be
        // picked again.
        ll_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProvinceWindow();
            }
        });

        ll_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text acts as the guard. It leaves the placeholder only when a province
                // row is tapped, and that tap also sets provincePosition for getAllCity.
                if (tv_province.getText().toString().equals("请选择")) {
                    ToastUtils.showToast("请选择省份");
                } else {
                    showCityWindow();
                }
            }
        });

        ll_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same guard one level down: tv_city leaves the placeholder only through a
                // city row tap, which sets cityPosition for getAllCountry.
                if (tv_city.getText().toString().equals("请选择")) {
                    ToastUtils.showToast("请选择城市");
                } else {
                    showCountryWindow();
                }
            }
        });


        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The located city is used only after a successful fix; until then, a tap closes
                // the screen without storing anything.
                if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
                    finish();
                } else {
                    mmkv.encode("city_code", cityCode);
                    mmkv.encode("city_name", cityName);
                    Intent intent = new Intent("com.jingyu.findroom");
                    intent.putExtra("cityCode", mmkv.decodeString("city_code"));
                    intent.putExtra("cityName", mmkv.decodeString("city_name"));
                    LocalBroadcastManager.getInstance(ChooseCityActivity.this).sendBroadcast(intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the location client, also when the screen closes before its first callback.
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * Declared as a field initializer, so it already exists when onCreate passes it to
     * setLocationListener.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Handles each result, and the first non-null one stops further updates and shows the
        // city. On error code 0 it keeps cityName and builds cityCode from the ad code by
        // replacing its last two characters with 00. For example, 440305 becomes 4403 plus 00,
        // giving 440300. Any other code shows the failure text and leaves cityCode and cityName as
        // they were.
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null result returns before stopLocation, so the client keeps reporting at the
            // interval.
            if (null == location) {
                return;
            }
            // Stops the continuous updates, because the screen uses a single fix.
            mLocationClient.stopLocation();
            tv_location.setText(location.getCity());
            Log.e("locationresult", location.getCity());
            //errCode 0 代表定位成功
            if (location.getErrorCode() == 0) {
                //可在其中解析AMapLocation 获取相应内容。
                cityCode = location.getAdCode().substring(0, location.getAdCode().length() - 2) + "00";
                cityName = location.getCity();
                mLocationClient.stopLocation();
                tv_location.setText(location.getCity());
            } else {
                tv_location.setText("定位失败");
            }

            // Builds a text report of the fix or of the error details, followed by the location
            // quality report.
            StringBuffer sb = new StringBuffer();
            if (location.getErrorCode() == 0) {
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + location.getLocationType() + "\n");
                sb.append("经    度    : " + location.getLongitude() + "\n");
                sb.append("纬    度    : " + location.getLatitude() + "\n");
                sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + location.getProvider() + "\n");

                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getSatellites() + "\n");
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + location.getErrorCode() + "\n");
                sb.append("错误信息:" + location.getErrorInfo() + "\n");
                sb.append("错误描述:" + location.getLocationDetail() + "\n");
            }
            sb.append("***定位质量报告***");
            sb.append("\n");
            sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭");
            sb.append("\n");
            sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites());
            sb.append("\n");
            sb.append("* 网络类型：" + location.getLocationQualityReport().getNetworkType());
            sb.append("\n");
            sb.append("* 网络耗时：" + location.getLocationQualityReport().getNetUseTime());
            sb.append("\n");
            sb.append("****************");
            sb.append("\n");
            sb.toString();
        }
    };

    /**
     * Each case copies one hotCityBeanList entry into city_code and city_name. After the switch,
     * the stored pair is broadcast and the screen closes. An id with no case falls to default, so
     * whatever pair is already stored is sent unchanged.
     */
    @Override
    public void onClick(View view) {
        // Runs the base class click handling before the city mapping.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.choosecity_tv_beijing:
                mmkv.encode("city_code", hotCityBeanList.get(0).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(0).getCityName());
                break;
            case R.id.choosecity_tv_shanghai:
                mmkv.encode("city_code", hotCityBeanList.get(1).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(1).getCityName());
                break;
            case R.id.choosecity_tv_guangzhou:
                mmkv.encode("city_code", hotCityBeanList.get(2).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(2).getCityName());
                break;
            case R.id.choosecity_tv_shenzhen:
                mmkv.encode("city_code", hotCityBeanList.get(3).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(3).getCityName());
                break;
            // Wuhan is index 6, not 4, because the indexes follow the add order in onCreate, not
            // the order of these cases.
            case R.id.choosecity_tv_wuhan:
                mmkv.encode("city_code", hotCityBeanList.get(6).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(6).getCityName());
                break;
            case R.id.choosecity_tv_tianjin:
                mmkv.encode("city_code", hotCityBeanList.get(8).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(8).getCityName());
                break;
            case R.id.choosecity_tv_chongqing:
                mmkv.encode("city_code", hotCityBeanList.get(7).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(7).getCityName());
                break;
            case R.id.choosecity_tv_hangzhou:
                mmkv.encode("city_code", hotCityBeanList.get(4).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(4).getCityName());
                break;
            case R.id.choosecity_tv_nanjing:
                mmkv.encode("city_code", hotCityBeanList.get(5).getCityCode());
                mmkv.encode("city_name", hotCityBeanList.get(5).getCityName());
                break;
            default:
                break;
        }
        Intent intent = new Intent("com.jingyu.findroom");
        intent.putExtra("cityCode", mmkv.decodeString("city_code"));
        intent.putExtra("cityName", mmkv.decodeString("city_name"));
        LocalBroadcastManager.getInstance(ChooseCityActivity.this).sendBroadcast(intent);
        finish();
    }

    /**
     * Fetches all provinces and appends them to the lists that showProvinceWindow has just
     * cleared. That method creates pwdChooseProvinceAdapter before calling this, and the callback
     * relies on the adapter already existing. This method also rebinds fresh city and country
     * adapters to the shared name lists.
     */
    private void getAllProvince() {
        pwdChooseCityAdapter = new PwdChooseCityAdapter(R.layout.item_choosecity, cityList);
        pwdChooseCountryAdapter = new PwdChooseCountryAdapter(R.layout.item_choosecity, countryList);

        appService.getAllProvince().enqueue(new Callback<Result<List<ProvinceBean>>>() {
            @Override
            public void onResponse(Call<Result<List<ProvinceBean>>> call, Response<Result<List<ProvinceBean>>> response) {
                // An HTTP error or a failed result leaves the sheet empty.
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    return;
                }
                // The local name shadows the field, so the field is reached through
                // ChooseCityActivity.this.
                List<ProvinceBean> provinceBeanList = response.body().data;
                // Appending bean and name in one pass keeps both lists index-aligned for the row
                // tap and for getAllCity.
                ChooseCityActivity.this.provinceBeanList.addAll(provinceBeanList);
                for (ProvinceBean provinceBean : provinceBeanList) {
                    ChooseCityActivity.this.provinceList.add(provinceBean.getProvinceName());
                }
                pwdChooseProvinceAdapter.notifyDataSetChanged();
            }

            // A transport failure also leaves the sheet empty and shows nothing to the user.
            @Override
            public void onFailure(Call<Result<List<ProvinceBean>>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the cities of the province at provincePosition, so provinceBeanList must still hold
     * the list that position was picked from. Retrofit on Android delivers the callback on the
     * main thread, which is where the lists and adapter are changed.
     */
    private void getAllCity() {
        appService.getAllCity(provinceBeanList.get(provincePosition).getProvinceCode()).enqueue(new Callback<Result<List<CityBean>>>() {
            @Override
            public void onResponse(Call<Result<List<CityBean>>> call, Response<Result<List<CityBean>>> response) {
                // An HTTP error or a failed result leaves the sheet empty.
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    return;
                }
                List<CityBean> cityBeans = response.body().data;
                // Beans and names are appended in the same order, so a cityPosition from a row tap
                // indexes cityBeanList.
                ChooseCityActivity.this.cityBeanList.addAll(cityBeans);
                for (CityBean cityBean : cityBeans) {
                    ChooseCityActivity.this.cityList.add(cityBean.getCityName());
                }
                pwdChooseCityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Result<List<CityBean>>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the areas for the city at cityPosition. The ll_country guard ensures a city row was
     * tapped after the city list was last refilled.
     */
    private void getAllCountry() {
        appService.getAllCountry(cityBeanList.get(cityPosition).getCityCode()).enqueue(new Callback<Result<List<CountryBean>>>() {
            @Override
            public void onResponse(Call<Result<List<CountryBean>>> call, Response<Result<List<CountryBean>>> response) {
                // An HTTP error or a failed result leaves the sheet empty.
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    return;
                }
                List<CountryBean> countryBeanList = response.body().data;
                ChooseCityActivity.this.countryBeanList.addAll(countryBeanList);
                for (CountryBean countryBean : countryBeanList) {
                    // Each row shows the bean's area name, and the bean sits at the same position
                    // in countryBeanList.
                    ChooseCityActivity.this.countryList.add(countryBean.getAreaName());
                }
                pwdChooseCountryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Result<List<CountryBean>>> call, Throwable t) {

            }
        });
    }


    /**
     * Resets the whole chain before showing the province sheet. All six lists are cleared because
     * the callbacks only append, and reopening would otherwise show duplicate rows. The labels
     * return to the placeholder so the city and country guards block until new picks are made.
     */
    private void showProvinceWindow() {
        provinceList.clear();
        provinceBeanList.clear();
        cityList.clear();
        cityBeanList.clear();
        countryList.clear();
        countryBeanList.clear();
        // 旧的城市选择已失效
        cityPosition = -1;
        tv_province.setText("请选择");
        tv_city.setText("请选择");
        tv_country.setText("请选择");
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pwd_choosecity, null);
        recyclerView = view.findViewById(R.id.pwd_choosecity_rv);
        // Must be created before getAllProvince runs, because its callback notifies this field.
        pwdChooseProvinceAdapter = new PwdChooseProvinceAdapter(R.layout.item_choosecity, provinceList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pwdChooseProvinceAdapter);

        // A row tap stores the position and the label, then closes the sheet. The position indexes
        // provinceBeanList for getAllCity.
        pwdChooseProvinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_province.setText(provinceList.get(position));
                provincePosition = position;
                dialog.dismiss();
            }
        });

        // The sheet gets a 40-pixel top margin and a fixed height of a quarter of the screen;
        // integer division drops any remainder. For example, a 2400-pixel-tall display gives 2400
        // / 4 = 600 pixels.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 40;

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int quarterScreenHeight = screenHeight / 4; // 将屏幕高度的四分之一作为对话框的高度

        // 设置对话框的布局参数
        params.height = quarterScreenHeight;

        dialog.setContentView(view, params);

        // 获取对话框根布局的父容器
        View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // 设置背景透明
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The sheet is shown empty first and is filled when the response arrives.
        dialog.show();

        getAllProvince();


    }


    /**
     * Works like the province sheet one level down. It clears the city and country lists and
     * resets cityPosition and both labels. The province choice is kept, so getAllCity can still
     * read provincePosition.
     */
    private void showCityWindow() {
        cityList.clear();
        cityBeanList.clear();
        countryList.clear();
        countryBeanList.clear();
        // 旧的城市选择已失效
        cityPosition = -1;
        tv_city.setText("请选择");
        tv_country.setText("请选择");
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pwd_choosecity, null);
        recyclerView = view.findViewById(R.id.pwd_choosecity_rv);
        pwdChooseCityAdapter = new PwdChooseCityAdapter(R.layout.item_choosecity, cityList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pwdChooseCityAdapter);

        pwdChooseCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_city.setText(cityList.get(position));
                // The cityPosition set here is what getAllCountry and the OK handler read.
                cityPosition = position;
                dialog.dismiss();
            }
        });

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 40;

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int quarterScreenHeight = screenHeight / 4; // 将屏幕高度的四分之一作为对话框的高度

        // 设置对话框的布局参数
        params.height = quarterScreenHeight;

        dialog.setContentView(view, params);

        // 获取对话框根布局的父容器
        View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // 设置背景透明
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        dialog.show();

        getAllCity();


    }


    /**
     * Clears only the country lists and label. The province and city choices stay, so
     * getAllCountry can still read cityPosition.
     */
    private void showCountryWindow() {
        countryList.clear();
        countryBeanList.clear();
        tv_country.setText("请选择");
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pwd_choosecity, null);
        recyclerView = view.findViewById(R.id.pwd_choosecity_rv);
        pwdChooseCountryAdapter = new PwdChooseCountryAdapter(R.layout.item_choosecity, countryList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pwdChooseCountryAdapter);

        pwdChooseCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_country.setText(countryList.get(position));
                countryPosition = position;
                dialog.dismiss();
            }
        });

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 40;

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int quarterScreenHeight = screenHeight / 4; // 将屏幕高度的四分之一作为对话框的高度

        // 设置对话框的布局参数
        params.height = quarterScreenHeight;

        dialog.setContentView(view, params);

        // 获取对话框根布局的父容器
        View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // 设置背景透明
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        dialog.show();

        // Sent after the sheet is visible; rows appear once the callback notifies the adapter
        // created above.
        getAllCountry();

    }
}

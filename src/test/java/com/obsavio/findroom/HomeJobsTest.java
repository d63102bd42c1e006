/*
 * Drives the home tab of MainActivity and the ChooseCityActivity city picker under Robolectric
 * against the local FindRoomServer. Each test checks where the chosen city ends up: the home
 * title, the MMKV keys city_code and city_name, and the user's city on the server. setUp starts
 * the server and sets the located city through the amap.adCode and amap.city system properties,
 * and tearDown clears them again. home opens the main screen and keeps it in main; v, city and
 * list read HomeFragment's views from that field, so home must run before them. Expected row
 * counts are the server's own answer plus one header row.
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.PERMS;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.page;
import static com.obsavio.findroom.TestSupport.row;
import static com.obsavio.findroom.TestSupport.start;
import static com.obsavio.findroom.TestSupport.text;
import static com.obsavio.findroom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsavio.findroom.adapter.RentingHomepageAdapter;
import com.obsavio.findroom.bean.BannerBen;
import com.obsavio.findroom.model.DiscoveryQuestionListInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.ChooseCityActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.findroom.ui.activity.DiscoveryNewsActivity;
import com.obsavio.findroom.ui.activity.HomeSearchActivity;
import com.obsavio.findroom.ui.activity.MainActivity;
import com.obsavio.findroom.ui.activity.RentingActivity;
import com.obsavio.findroom.ui.activity.RentingDetailActivity;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;
import com.obsavio.findroom.ui.activity.SecondHandsHouseActivity;
import com.obsavio.findroom.ui.activity.VillageActivity;
import com.obsavio.findroom.ui.fragment.HomeFragment;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 20–23: city location and choice, home recommendations, banner and question ticker. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The screen opened by the last home call. Each call replaces it, so after a second home the
     * helpers read the new screen, not the first one.
     */
    private MainActivity main;
    private MMKV mmkv;

    @Before
    public void setUp() {
        // Every test starts out located in 410105. job20 expects the home screen to store the
        // city-level code 410100 for that district code, not the code itself.
        TestSupport.server();
        locate("410105", "郑州市");
        mmkv = MMKV.defaultMMKV();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing them keeps one test's location from leaking
        // into later tests run in the same process.
        locate(null, null);
    }

    private static void locate(String adCode, String city) {
        if (adCode == null) {
            // With both properties cleared, the tests expect location to fail and show 定位失败
            // (locationErrorShowsFailure, job21_locatedCityInChooser).
            System.clearProperty("amap.adCode");
            System.clearProperty("amap.city");
        } else {
            System.setProperty("amap.adCode", adCode);
            System.setProperty("amap.city", city);
        }
    }

    /**
     * Stores a city the way the screens do. cachedCitySkipsLocation shows that a stored code wins
     * over the located one.
     */
    private void cachedCity(String code, String name) {
        mmkv.encode("city_code", code);
        mmkv.encode("city_name", name);
    }

    /** The main screen on its home tab, the permissions granted or not yet asked. */
    private MainActivity home(boolean grant) {
        main = grant ? TestSupport.main(0) : start(MainActivity.class, new Intent());
        return main;
    }

    private View v(int id) {
        // Looks up a view inside the HomeFragment page of main, so it depends on home having run
        // first.
        return page(main, HomeFragment.class).findViewById(id);
    }

    private String city() {
        return text(page(main, HomeFragment.class), R.id.homepage_tv_city);
    }

    private RecyclerView list() {
        return (RecyclerView) v(R.id.homepage_rv);
    }

    /** Opens a sheet of the city chooser and taps the row with this name. */
    private void pick(ChooseCityActivity c, int field, String name) {
        c.findViewById(field).performClick();
        // The rows are read from the latest dialog, which is the sheet the click above just
        // opened.
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.pwd_choosecity_rv);
        // A one-element array lets the lambda pass the found row out, because a lambda may only
        // read effectively final locals.
        View[] hit = new View[1];
        // Polls until a row with this name appears; if waitFor gives up, the assertion fails with
        // the name as its message. When several rows match, the last one is tapped.
        assertTrue(name, waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (name.equals(text(rv.getChildAt(i), R.id.item_choosecity_tv))) {
                    hit[0] = rv.getChildAt(i);
                }
            }
            return hit[0] != null;
        }));
        hit[0].performClick();
    }

    @Test
    public void job20_locatesCityReportsItAndLoadsLists() throws Exception {
        int userId = TestSupport.newUser("13530000001", "pw1234");
        home(true);
        assertTrue(waitFor(() -> "郑州市".equals(city())));
        // The located 410105 is stored as 410100 together with its city name.
        assertEquals("410100", mmkv.decodeString("city_code"));
        assertEquals("郑州市", mmkv.decodeString("city_name"));
        // The server side is checked too: the signed-up user's city becomes the same 410100.
        assertTrue(waitFor(() -> "410100".equals(FindRoomServer.userCity(userId))));
        // More than one item means at least one house besides the header row.
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() > 1));
    }

    @Test
    public void locationErrorShowsFailure() {
        locate(null, null);
        home(true);
        assertTrue(waitFor(() -> "定位失败".equals(city())));
        // A failed location stores an empty code, with the failure text as the city name.
        assertEquals("", mmkv.decodeString("city_code"));
        assertEquals("定位失败", mmkv.decodeString("city_name"));
    }

    @Test
    public void cachedCitySkipsLocation() throws Exception {
        // Luoyang's recommendation count is taken from the API itself, so the expected row count
        // follows the seeded data.
        int luoyang = TestSupport.api().getSecondHouseRecommend("410300").execute().body().data.size();
        cachedCity("410300", "洛阳市");
        home(true);
        // Luoyang's houses plus the header, where the located Zhengzhou would give a different
        // count. The title and the stored code stay on the cached city.
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() == luoyang + 1));
        assertEquals("洛阳市", city());
        assertEquals("410300", mmkv.decodeString("city_code"));
    }

    @Test
    public void permissionResultReachesHomeAndDenialFinishesHost() {
        home(false);
        // 100 is the request code the home screen asks with, and the result calls below reuse it.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // 0 is PERMISSION_GRANTED for each of the three entries. Granting in the shadow first
        // keeps the app's granted state in line with the result array.
        main.onRequestPermissionsResult(100, PERMS, new int[]{0, 0, 0});
        assertTrue(waitFor(() -> "郑州市".equals(city())));
        assertFalse(main.isFinishing());

        // A new screen is opened with READ_PHONE_STATE denied. A single -1 (PERMISSION_DENIED)
        // among the results is then enough for the host to finish.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        home(false);
        main.onRequestPermissionsResult(100, PERMS, new int[]{0, 0, -1});
        assertTrue(main.isFinishing());
    }

    @Test
    public void job21_hotCityCommitsAndHomeReloadsLists() {
        cachedCity("110100", "北京市");
        home(true);
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() > 1));
        v(R.id.homepage_tv_city).performClick();
        // next gives the intent the city click started, so the chooser opens the way the home
        // screen launched it.
        ChooseCityActivity c = start(ChooseCityActivity.class, next(main, ChooseCityActivity.class));
        // Tapping a hot city commits 420100 and closes the chooser with no 确定 tap.
        c.findViewById(R.id.choosecity_tv_wuhan).performClick();
        assertTrue(c.isFinishing());
        assertEquals("420100", mmkv.decodeString("city_code"));
        assertTrue(waitFor(() -> "武汉市".equals(city())));
        // No seeded houses in Wuhan: the reloaded list keeps only its header.
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() == 1));
    }

    @Test
    public void job21_provinceCitySheetsCommitPickedCity() throws Exception {
        int luoyang = TestSupport.api().getSecondHouseRecommend("410300").execute().body().data.size();
        int userId = TestSupport.newUser("13530000002", "pw1234");
        cachedCity("110100", "北京市");
        home(true);
        ChooseCityActivity c = start(ChooseCityActivity.class, new Intent());
        // The sheets unlock in order: city before province is refused with a toast, and area
        // before city likewise.
        c.findViewById(R.id.choosecity_ll_city).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.choosecity_ll_country).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pick(c, R.id.choosecity_ll_province, "河南省");
        assertEquals("河南省", text(c, R.id.choosecity_tv_province));
        // A province alone still leaves the area sheet locked, because no city is chosen yet.
        c.findViewById(R.id.choosecity_ll_country).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pick(c, R.id.choosecity_ll_city, "洛阳市");
        pick(c, R.id.choosecity_ll_country, "洛龙区");
        // An area is picked, yet the stored code is the city's 410300, not an area-level code.
        c.findViewById(R.id.choosecity_tv_ok).performClick();
        assertTrue(c.isFinishing());
        assertEquals("410300", mmkv.decodeString("city_code"));
        assertEquals("洛阳市", mmkv.decodeString("city_name"));
        assertTrue(waitFor(() -> "洛阳市".equals(city())));
        // The new city reaches the server for the signed-in user as well as local storage.
        assertTrue(waitFor(() -> "410300".equals(FindRoomServer.userCity(userId))));
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() == luoyang + 1));

        // 确定 with no city picked only closes.
        ChooseCityActivity none = start(ChooseCityActivity.class, new Intent());
        none.findViewById(R.id.choosecity_tv_ok).performClick();
        assertTrue(none.isFinishing());
        assertEquals("410300", mmkv.decodeString("city_code"));
    }

    @Test
    public void job21_sheetsStayUsableAfterAFailedLoad() {
        ChooseCityActivity c = start(ChooseCityActivity.class, new Intent());
        // Each path is failed once with HTTP 500 just before its sheet is opened. pick then clicks
        // the same field again, so the loop passes only if reopening loads the rows. Round i
        // depends on the name picked in round i-1: a city list needs the province and an area list
        // needs the city.
        String[] paths = {"/region/province", "/region/city", "/region/area"};
        int[] fields = {R.id.choosecity_ll_province, R.id.choosecity_ll_city, R.id.choosecity_ll_country};
        String[] names = {"河南省", "洛阳市", "洛龙区"};
        for (int i = 0; i < 3; i++) {
            FindRoomServer.failNext(paths[i], 500);
            c.findViewById(fields[i]).performClick();
            pick(c, fields[i], names[i]);
        }
    }

    @Test
    public void job21_locatedCityInChooser() {
        ChooseCityActivity c = start(ChooseCityActivity.class, new Intent());
        // The chooser shows the located city, and tapping it commits 410100 and closes.
        assertTrue(waitFor(() -> "郑州市".equals(text(c, R.id.choosecity_tv_location))));
        c.findViewById(R.id.choosecity_tv_location).performClick();
        assertTrue(c.isFinishing());
        assertEquals("410100", mmkv.decodeString("city_code"));

        locate(null, null);
        ChooseCityActivity failed = start(ChooseCityActivity.class, new Intent());
        assertTrue(waitFor(() -> "定位失败".equals(text(failed, R.id.choosecity_tv_location))));
        // After a failed location, tapping the location row closes the chooser but leaves whatever
        // code was stored: here the Beijing code set just before.
        cachedCity("110100", "北京市");
        failed.findViewById(R.id.choosecity_tv_location).performClick();
        assertTrue(failed.isFinishing());
        assertEquals("110100", mmkv.decodeString("city_code"));
    }

    @Test
    public void job22_recommendTabsOpenDetails() throws Exception {
        // Both recommendation lists for 410100 are fetched first to get the expected counts and
        // the ids of their first rows.
        List<SecondHouseRecommendInfo> sh = TestSupport.api().getSecondHouseRecommend("410100").execute().body().data;
        List<RentHouseRecommendInfo> rent = TestSupport.api().getRentHouseRecommend("410100").execute().body().data;
        cachedCity("410100", "郑州市");
        home(true);
        // Position 0 is the header, so row 1 is the first house, sh.get(0). The row itself is also
        // waited for, because the count can be right before the row is laid out.
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() == sh.size() + 1 && row(list(), 1) != null));
        row(list(), 1).performClick();
        assertEquals(sh.get(0).getId(), next(main, SecondHandHouseDetailActivity.class).getIntExtra("second_house_id", -1));

        v(R.id.hoempage_layout_tv_rent).performClick();
        // The rent tab puts a different adapter on the same list instead of refilling the old one.
        assertTrue(list().getAdapter() instanceof RentingHomepageAdapter);
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() == rent.size() + 1 && row(list(), 1) != null));
        row(list(), 1).performClick();
        assertEquals(rent.get(0).getId(), next(main, RentingDetailActivity.class).getIntExtra("rent_house_id", -1));
        v(R.id.hoempage_layout_tv_secondhandhouse).performClick();
        // This is asserted without waitFor: switching back shows the second-hand rows again at
        // once.
        assertEquals(sh.size() + 1, list().getAdapter().getItemCount());

        // Each shortcut on the home page is followed by next for the screen it should start.
        v(R.id.homepage_layout_ll_secondhandhouse).performClick();
        next(main, SecondHandsHouseActivity.class);
        v(R.id.homepage_layout_ll_renting).performClick();
        next(main, RentingActivity.class);
        v(R.id.homepage_layout_ll_village).performClick();
        next(main, VillageActivity.class);
        v(R.id.homepage_ll_search).performClick();
        next(main, HomeSearchActivity.class);
    }

    @Test
    public void job22_failedRefreshStopsTheSpinner() throws Exception {
        cachedCity("410100", "郑州市");
        home(true);
        assertTrue(waitFor(() -> list().getAdapter().getItemCount() > 1));
        SwipeRefreshLayout s = (SwipeRefreshLayout) v(R.id.homepage_swf);
        // both lists fail, one with an HTTP error, one with a failure envelope
        FindRoomServer.failNext("/app/rentHouse/rentHouseRecommend", 500);
        // Code 1 in the envelope is the failure case, as opposed to the HTTP 500 above.
        FindRoomServer.failNext("/app/userSecondHouse/secondHouseRecommend", 1);
        TestSupport.pull(s);
        // The pull must end with the spinner stopped even though neither list got data.
        assertTrue(waitFor(() -> !s.isRefreshing()));
    }

    @Test
    public void job23_bannerAndQuestionTickerWithLoginGate() throws Exception {
        List<BannerBen> banners = TestSupport.api().getHomepageBanner().execute().body().data;
        List<DiscoveryQuestionListInfo.RecordsBean> questions =
                TestSupport.api().getQuestionInHomepage().execute().body().data.getRecords();
        cachedCity("410100", "郑州市");
        home(true);
        ViewFlipper ticker = (ViewFlipper) v(R.id.viewpager);
        // The ticker holds one child per question record from the API.
        assertTrue(waitFor(() -> ticker.getChildCount() == questions.size()));
        View first = ticker.getChildAt(0);
        DiscoveryQuestionListInfo.RecordsBean q = questions.get(0);
        assertEquals(q.getTitle(), text(first, R.id.title));
        // The label joins the two counts, for example 3 answers and 12 views give "3回答 · 12浏览".
        assertEquals(q.getAnswerNum() + "回答 · " + q.getBrowseNum() + "浏览", text(first, R.id.browse_num));
        first.performClick();
        // With no one signed in, the tap only shows 请先登录 and starts no activity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once signed in, the same tap opens the question with its id.
        TestSupport.signIn(1, "13800000000", "123456", "user1");
        first.performClick();
        assertEquals(q.getQuestionId(), next(main, DiscoveryAskQuestionActivity.class).getIntExtra("question_id", -1));

        // The banner's first child is the pager that holds the pages. Its first page is expected
        // to open the article of banners.get(0).
        ViewGroup pager = (ViewGroup) ((ViewGroup) v(R.id.homepage_banner)).getChildAt(0);
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        pager.getChildAt(0).performClick();
        assertEquals(banners.get(0).getArticleId(), next(main, DiscoveryNewsActivity.class).getIntExtra("hot_topic_id", -1));
    }
}

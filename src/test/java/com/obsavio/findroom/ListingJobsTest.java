/*
 * Exercises the second-hand, rental and community list screens and the keyword search screen under
 * Robolectric against the local FindRoomServer. Each filter is checked both by its drop-down tab
 * label and by the rows the server sends back. open fills the fields a, dd and rv, which every
 * helper reads, so each test opens a screen first. The helpers then reach the DropDownMenu's tabs,
 * panels and tag flows by child position. after and search wait until the adapter's data list is
 * replaced, which is how a test knows a filter or search has been answered. The expected counts
 * come from the seeded data for the stored city 410100.
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.click;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.row;
import static com.obsavio.findroom.TestSupport.rows;
import static com.obsavio.findroom.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.kangro.selectlibrary.DropDownMenu;
import com.obsavio.findroom.adapter.ValligeHomepageAdapter;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.model.DiscoveryTopicListInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.HomeSearchActivity;
import com.obsavio.findroom.ui.activity.RentingActivity;
import com.obsavio.findroom.ui.activity.RentingDetailActivity;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;
import com.obsavio.findroom.ui.activity.SecondHandsHouseActivity;
import com.obsavio.findroom.ui.activity.VillageActivity;
import com.obsavio.findroom.ui.activity.VillageDetailActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 24-27: house, rental and community lists with their drop-down filters, and keyword search. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    /**
     * The screen, filter menu and list from the last open call; openSearch later points a and rv
     * at the search screen.
     */
    private Activity a;
    private DropDownMenu dd;
    private RecyclerView rv;

    @Before
    public void setUp() {
        TestSupport.server();
        // What the home screen stores after locating 410105 (郑州市, 23 houses and 22 rentals on sale).
        MMKV.defaultMMKV().encode("city_code", "410100");
        MMKV.defaultMMKV().encode("city_name", "郑州市");
    }

    private void open(Class<? extends Activity> screen, int menuId, int listId) {
        a = start(screen, new Intent());
        dd = a.findViewById(menuId);
        rv = a.findViewById(listId);
    }

    /** Does what the user does, then waits for the list to show the server's new answer. */
    private <T> List<T> after(Runnable action) {
        // The lists are compared by identity. The wait ends once rows returns a different list
        // object, so an answer with the same rows still counts, while a list changed in place
        // would not end it.
        List<?> old = rows(rv);
        action.run();
        assertTrue(TestSupport.waitFor(() -> rows(rv) != old));
        return rows(rv);
    }

    /** Taps row position of the list with this id. */
    private void pick(int listId, int position) {
        // Used on the panel lists of the filters; rows of rv itself are tapped through row
        // directly.
        row((RecyclerView) a.findViewById(listId), position).performClick();
    }

    private void tab(int i) {
        ((ViewGroup) dd.getChildAt(0)).getChildAt(i).performClick();
        // The condition is already true, so this call can never fail the test; it is kept only for
        // what waitFor does itself.
        TestSupport.waitFor(() -> true);
    }

    private String tabText(int i) {
        // The tab's label is the first child of the tab view, for example 总价 before a price is
        // chosen and 200万以上 after one is.
        return ((TextView) ((ViewGroup) ((ViewGroup) dd.getChildAt(0)).getChildAt(i)).getChildAt(0)).getText().toString();
    }

    private void tag(int flowId, int i) {
        ((ViewGroup) a.findViewById(flowId)).getChildAt(i).performClick();
    }

    /** Opens the sort tab (the last one) and taps a row; returns that row's label. */
    private String sort(int position) {
        ViewGroup tabs = (ViewGroup) dd.getChildAt(0);
        tab(tabs.getChildCount() - 1);
        // dd's third child holds the panels; the sort list is the last panel, matching the sort
        // tab being the last tab.
        ViewGroup panels = (ViewGroup) ((ViewGroup) dd.getChildAt(2)).getChildAt(2);
        ListView list = (ListView) panels.getChildAt(panels.getChildCount() - 1);
        // The view is passed as null, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        return (String) list.getAdapter().getItem(position);
    }

    /** Scrolls to the end, lets load-more fetch the next page, and returns the footer text. */
    private String loadMore(RecyclerView list, int expectedRows) {
        // Requesting the last position reaches the end of the list. With 20 rows and a footer (21
        // items) that is row(20); once 23 rows are loaded, the footer sits at position 23. There
        // is no header on these lists, so expectedRows is also the footer's position.
        row(list, list.getAdapter().getItemCount() - 1);
        assertTrue(TestSupport.waitFor(() -> rows(list).size() == expectedRows));
        return ((TextView) row(list, expectedRows)).getText().toString();
    }

    private void areasLoaded() {
        tab(0);
        // The area panel's second level lists six areas for the city once loaded.
        assertTrue(TestSupport.waitFor(() -> rows(a.findViewById(R.id.shh_home_twolevel)).size() == 6));
    }

    private static double n(String s) {
        return Double.parseDouble(s);
    }

    @Test
    public void job24_secondHandByAreaPriceAndRooms() {
        open(SecondHandsHouseActivity.class, R.id.secondhandhouse_dd, R.id.commonhome_rv);
        // A first page holds 20 rows.
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 20));
        areasLoaded();
        // Row 4 of the area list is 金水区, as the tab label then confirms.
        pick(R.id.shh_home_twolevel, 4);
        List<SecondHouseRecommendInfo> l = after(() -> click(a, R.id.common_area_tv_ok));
        assertEquals("金水区", tabText(0));
        tab(1);
        // Row 6 is 200万以上. The area filter stays applied, so the 6 houses are all in 金水区 and at
        // least 200.
        pick(R.id.shh_totalprice_rv, 6);
        l = after(() -> click(a, R.id.shh_totalprice_tv_ok));
        assertEquals("200万以上", tabText(1));
        assertEquals(6, l.size());
        for (SecondHouseRecommendInfo h : l) {
            assertEquals("金水区", h.getAreaName());
            assertTrue(n(h.getPrice()) >= 200);
        }
        tab(2);
        // Row 2 is 二室; all three filters together leave one house.
        pick(R.id.shh_housetype_rv, 2);
        l = after(() -> click(a, R.id.shh_housetype_tv_ok));
        assertEquals("二室", tabText(2));
        assertEquals(1, l.size());
        assertEquals("2", l.get(0).getRoom());
        assertTrue(n(l.get(0).getPrice()) >= 200);
        // No header here, so row 0 is l.get(0).
        row(rv, 0).performClick();
        assertEquals(l.get(0).getId(), next(a, SecondHandHouseDetailActivity.class).getIntExtra("second_house_id", -1));
    }

    @Test
    public void secondHandPagingTypedPriceMoreTagsClearingAndSort() {
        open(SecondHandsHouseActivity.class, R.id.secondhandhouse_dd, R.id.commonhome_rv);
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 20));
        // A page that fails to load offers a retry.
        FindRoomServer.failNext("/app/userSecondHouse/indexList", 500);
        // After an HTTP 500 on the next page, the footer offers a retry, and clicking it fetches
        // that page.
        TestSupport.retryFooter(rv).performClick();
        // 20 + 3 rows make 23, followed by the "没有更多数据了" footer.
        assertEquals("没有更多数据了", loadMore(rv, 23));

        // Typed bounds in 万, min 120 and max 170.
        tab(1);
        EditText min = a.findViewById(R.id.shh_totalprice_et_min);
        EditText max = a.findViewById(R.id.shh_totalprice_et_max);
        // Each field is focused before it is typed into, as a user would do.
        min.requestFocus();
        min.setText("120");
        max.requestFocus();
        max.setText("170");
        List<SecondHouseRecommendInfo> l = after(() -> click(a, R.id.shh_totalprice_tv_ok));
        assertEquals("120万-170", tabText(1));
        assertEquals(10, l.size());
        for (SecondHouseRecommendInfo h : l) {
            assertTrue(n(h.getPrice()) >= 120 && n(h.getPrice()) <= 170);
        }

        // Rooms: 二室 then 清除 gives the whole band back.
        tab(2);
        pick(R.id.shh_housetype_rv, 2);
        l = after(() -> click(a, R.id.shh_housetype_tv_ok));
        // 二室 within the 120-170 band gives 4. Clearing the rooms brings back the band's 10, so the
        // price filter survives the clear.
        assertEquals(4, l.size());
        tab(2);
        click(a, R.id.shh_housetype_tv_clear);
        l = after(() -> click(a, R.id.shh_housetype_tv_ok));
        assertEquals(10, l.size());

        // 更多: area 90-120, 精装, brand; then 清除.
        tab(3);
        tag(R.id.id_flowlayout1, 0);
        tag(R.id.id_flowlayout2, 3);
        tag(R.id.id_flowlayout4, 0);
        l = after(() -> click(a, R.id.shh_home_more_tv_ok));
        assertEquals(1, l.size());
        SecondHouseRecommendInfo h = l.get(0);
        assertTrue(n(h.getArea()) >= 90 && n(h.getArea()) <= 120);
        assertEquals("新经纪品牌", h.getBrand());
        tab(3);
        click(a, R.id.shh_home_more_tv_clear);
        l = after(() -> click(a, R.id.shh_home_more_tv_ok));
        assertEquals(10, l.size());

        // Sort: average price ascending.
        assertEquals("均价从低到高", sort(2));
        // The sort tap has already sent the request, so after gets an empty action and only waits
        // for the answer.
        l = after(() -> { });
        for (int i = 1; i < l.size(); i++) {
            SecondHouseRecommendInfo p = l.get(i - 1), q = l.get(i);
            // Unit price is price over area, ascending: 150/100 = 1.5 must come before 180/90 =
            // 2.0.
            assertTrue(n(p.getPrice()) / n(p.getArea()) <= n(q.getPrice()) / n(q.getArea()));
        }

        // 不限 drops the price band: a full first page again.
        tab(1);
        pick(R.id.shh_totalprice_rv, 0);
        assertEquals(20, after(() -> click(a, R.id.shh_totalprice_tv_ok)).size());
        assertEquals("总价", tabText(1));

        // A failed search still stops the pull's spinner and brings the load-more footer back.
        SwipeRefreshLayout srl = a.findViewById(R.id.commonhome_srl);
        // The spinner is set by hand instead of by a pull, so this checks that the search path
        // stops it.
        srl.setRefreshing(true);
        // Code 1 is a failure envelope rather than an HTTP error.
        FindRoomServer.failNext("/app/userSecondHouse/indexList", 1);
        click(a, R.id.shh_totalprice_tv_ok);
        assertTrue(TestSupport.waitFor(() -> !srl.isRefreshing()));
        // The 20 rows already shown stay, plus the load-more footer: 21 items.
        assertEquals(21, rv.getAdapter().getItemCount());
    }

    @Test
    public void job25_rentalsByRentAndRooms() {
        open(RentingActivity.class, R.id.renting_dd, R.id.commonhome_rv);
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 20));
        tab(1);
        // Row 2 of the rent bands is 1500-2500, which gives 7 rentals.
        pick(R.id.shh_totalprice_rv, 2);
        List<RentHouseRecommendInfo> l = after(() -> click(a, R.id.shh_totalprice_tv_ok));
        assertEquals("1500-2500", tabText(1));
        assertEquals(7, l.size());
        tab(2);
        pick(R.id.shh_housetype_rv, 2);
        l = after(() -> click(a, R.id.shh_housetype_tv_ok));
        // Adding 二室 narrows the 7 to 4, and each of them keeps the rent band.
        assertEquals(4, l.size());
        for (RentHouseRecommendInfo h : l) {
            assertEquals("2", h.getRoom());
            assertTrue(n(h.getRent()) >= 1500 && n(h.getRent()) <= 2500);
        }
        // Row 1 is l.get(1); rental rows have no header either.
        row(rv, 1).performClick();
        assertEquals(l.get(1).getId(), next(a, RentingDetailActivity.class).getIntExtra("rent_house_id", -1));
    }

    @Test
    public void rentalPagingTypedMaxMoreTagsAndSort() throws Exception {
        open(RentingActivity.class, R.id.renting_dd, R.id.commonhome_rv);
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 20));
        // a failed page offers a retry, which fetches it; a failed pull-to-refresh stops its spinner
        FindRoomServer.failNext("/app/rentHouse/selectRentHouse", 1);
        TestSupport.retryFooter(rv).performClick();
        assertEquals("没有更多数据了", loadMore(rv, 22));
        SwipeRefreshLayout srl = a.findViewById(R.id.commonhome_srl);
        // This time the pull fails with HTTP 500, and its spinner must still stop.
        FindRoomServer.failNext("/app/rentHouse/selectRentHouse", 500);
        TestSupport.pull(srl);
        assertTrue(TestSupport.waitFor(() -> !srl.isRefreshing()));

        tab(1);
        EditText max = a.findViewById(R.id.shh_totalprice_et_max);
        max.requestFocus();
        // Only the max is typed and the min is left empty, which gives the label 0-1500元 and 3
        // rentals.
        max.setText("1500");
        List<RentHouseRecommendInfo> l = after(() -> click(a, R.id.shh_totalprice_tv_ok));
        assertEquals("0-1500元", tabText(1));
        assertEquals(3, l.size());
        for (RentHouseRecommendInfo h : l) {
            assertTrue(n(h.getRent()) <= 1500);
        }
        tab(1);
        max.requestFocus();
        // Emptying the max removes the rent bound, and a full first page of 20 comes back.
        max.setText("");
        assertEquals(20, after(() -> click(a, R.id.shh_totalprice_tv_ok)).size());

        // 更多: 南 and 简装, then 清除.
        tab(3);
        tag(R.id.renting_select_fl1, 2);
        tag(R.id.renting_select_fl2, 1);
        l = after(() -> click(a, R.id.rent_home_more_tv_ok));
        assertEquals(1, l.size());
        assertEquals("1", l.get(0).getOrientations());
        // Renovation isn't on the list rows, so it is read through the detail API for the returned
        // id.
        assertEquals("1", TestSupport.api().getRentingDetailMsg("" + l.get(0).getId(), null).execute().body().data.getRenovation());
        tab(3);
        click(a, R.id.rent_home_more_tv_clear);
        assertEquals(20, after(() -> click(a, R.id.rent_home_more_tv_ok)).size());

        // The 7th row sends its own order.
        assertEquals("面积从大到小", sort(6));
        // The sort tap already sent the request, so after only waits for the answer.
        l = after(() -> { });
        for (int i = 1; i < l.size(); i++) {
            assertTrue(n(l.get(i - 1).getArea()) >= n(l.get(i).getArea()));
        }
    }

    @Test
    public void job26_communitiesByAreaAndPrice() {
        open(VillageActivity.class, R.id.village_dd, R.id.commonhome_rv);
        // The city has 6 communities, all on the first page.
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 6));
        areasLoaded();
        pick(R.id.shh_home_twolevel, 4);
        List<RecordsBean> l = after(() -> click(a, R.id.common_area_tv_ok));
        assertEquals(2, l.size());
        for (RecordsBean c : l) {
            assertEquals("金水区", c.getAreaName());
        }
        tab(1);
        // The community price rows apply on tap with no 确定 button, so the pick itself is the
        // action given to after.
        l = after(() -> pick(R.id.shh_totalprice_rv, 1));
        assertEquals("2万以下", tabText(1));
        assertEquals(1, l.size());
        // 2万以下 means a price of at most 20000.
        assertTrue(n(l.get(0).getPrice()) <= 20000);
        row(rv, 0).performClick();
        assertEquals(l.get(0).getId(), next(a, VillageDetailActivity.class).getIntExtra("village_id", -1));
        // a row that showed a photo, rebound to a community without one
        ValligeHomepageAdapter photos = new ValligeHomepageAdapter(a, R.layout.item_village_homepage, TestSupport.items(
                RecordsBean.class, "{pictureUrl:'" + TestSupport.server() + "img/c.png'}", "{}"));
        // A null drawable means the first binding's photo was cleared when the row was bound to
        // the community without one, not left behind.
        ImageView photo = TestSupport.rebound(a, photos, R.id.village_homepage_iv).getView(R.id.village_homepage_iv);
        assertNull(photo.getDrawable());
    }

    @Test
    public void communityAreaClearMoreTagsSortAndShortPage() {
        open(VillageActivity.class, R.id.village_dd, R.id.commonhome_rv);
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 6));
        // A first page shorter than 20 ends paging without a "no more" footer.
        row(rv, 0);
        assertEquals(6, rv.getAdapter().getItemCount());

        // Area picked, then 清除: every community of the city again.
        areasLoaded();
        pick(R.id.shh_home_twolevel, 2);
        // Row 2 of the areas holds one community.
        assertEquals(1, after(() -> click(a, R.id.common_area_tv_ok)).size());
        tab(0);
        click(a, R.id.common_area_tv_clear);
        assertEquals(6, after(() -> click(a, R.id.common_area_tv_ok)).size());
        // After 清除 the area tab returns to its default label 区域.
        assertEquals("区域", tabText(0));

        // Communities have their 更多 panel at tab 2, with buttons tv_ok and tv_clear.
        tab(2);
        tag(R.id.id_flowlayout1, 0);
        List<RecordsBean> l = after(() -> click(a, R.id.tv_ok));
        assertEquals(1, l.size());
        assertTrue(n(l.get(0).getYears()) <= 5);
        tab(2);
        tag(R.id.id_flowlayout1, 0);
        tag(R.id.id_flowlayout2, 1);
        l = after(() -> click(a, R.id.tv_ok));
        // The second round of tags gives 3 communities, each with a volume from 20 to 40.
        assertEquals(3, l.size());
        for (RecordsBean c : l) {
            assertTrue(n(c.getVolume()) >= 20 && n(c.getVolume()) <= 40);
        }
        tab(2);
        click(a, R.id.tv_clear);
        assertEquals(6, after(() -> click(a, R.id.tv_ok)).size());

        // Row 2 of the community sort list is descending average price.
        assertEquals("均价从高到低", sort(2));
        l = after(() -> { });
        for (int i = 1; i < l.size(); i++) {
            assertTrue(n(l.get(i - 1).getPrice()) >= n(l.get(i).getPrice()));
        }
    }

    /**
     * The search screen's tab bar; its four tabs share the one list rv.
     */
    private TabLayout tabs;
    /**
     * The search screen's four adapters, where index i belongs to tab i.
     */
    private final List<RecyclerView.Adapter> lists = new ArrayList<>();

    private void openSearch() {
        // Reached from the search bar of a list screen.
        open(SecondHandsHouseActivity.class, R.id.secondhandhouse_dd, R.id.commonhome_rv);
        click(a, R.id.secondhandhouse_ll_search);
        a = start(HomeSearchActivity.class, next(a, HomeSearchActivity.class));
        rv = a.findViewById(R.id.search_rv);
        tabs = a.findViewById(R.id.tab_layout);
        lists.clear();
        // Tabs are selected from 3 down to 0, and each adapter is inserted at the front, so lists
        // ends in tab order. Tab 0 is left selected, so rv shows second-hand houses.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            lists.add(0, rv.getAdapter());
        }
    }

    /** Runs a search the user's way and waits for all four lists to get their answer. */
    private void search(Runnable action) {
        List<Object> old = new ArrayList<>();
        for (RecyclerView.Adapter ad : lists) {
            // The data list object of each adapter is kept so that a replacement can be seen by
            // identity.
            old.add(((BaseQuickAdapter) ad).getData());
        }
        action.run();
        assertTrue(TestSupport.waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                // Until all four adapters have a new data list object, the search isn't fully
                // answered.
                if (((BaseQuickAdapter) lists.get(i)).getData() == old.get(i)) {
                    return false;
                }
            }
            return true;
        }));
    }

    private void typeAndSearch(String keyword) {
        EditText et = a.findViewById(R.id.search_et_search);
        et.setText(keyword);
        // The keyboard's search action is what starts the search; there is no button tap.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> history() {
        List<String> tags = new ArrayList<>();
        ViewGroup flow = a.findViewById(R.id.homesearch_searchhistory);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each history tag is a view group whose first child holds the keyword.
            tags.add(((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return tags;
    }

    @Test
    public void job27_keywordSearchAcrossFourLists() {
        openSearch();
        search(() -> typeAndSearch("金水"));
        List<SecondHouseRecommendInfo> shh = rows(rv);
        // 金水 matches 8 houses, all in 金水区.
        assertEquals(8, shh.size());
        for (SecondHouseRecommendInfo h : shh) {
            assertEquals("金水区", h.getAreaName());
        }
        // Selecting a tab swaps the adapter on the same rv, so rows now reads the rentals.
        tabs.getTabAt(1).select();
        List<RentHouseRecommendInfo> rent = rows(rv);
        assertTrue(rent.size() > 0);
        for (RentHouseRecommendInfo h : rent) {
            assertEquals("金水区", h.getAreaName());
        }
        tabs.getTabAt(2).select();
        List<DiscoveryTopicListInfo.RecordsBean> topics = rows(rv);
        assertEquals(1, topics.size());
        assertTrue(topics.get(0).getTitle().contains("金水"));
        tabs.getTabAt(3).select();
        List<RecordsBean> villages = rows(rv);
        assertEquals(2, villages.size());
        // One search leaves one history entry.
        assertEquals(List.of("金水"), history());
        // Row 1 is the second community, villages.get(1).
        row(rv, 1).performClick();
        assertEquals(villages.get(1).getId(), next(a, VillageDetailActivity.class).getIntExtra("village_id", -1));
    }

    @Test
    public void searchEmptyInputNoResultsHistoryAndPaging() {
        openSearch();
        // An empty keyword only shows a toast and adds nothing to history.
        typeAndSearch("");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), history());

        // An unknown keyword empties all four lists rather than leaving the old rows.
        search(() -> typeAndSearch("无此小区"));
        for (RecyclerView.Adapter ad : lists) {
            assertEquals(0, ((BaseQuickAdapter) ad).getData().size());
        }
        // "区" is in every area name: 23 houses in the city, page 1 of 20 then the end.
        search(() -> typeAndSearch("区"));
        assertEquals("没有更多数据了", loadMore(rv, 23));
        // Newest first, and the empty search left no entry.
        assertEquals(List.of("区", "无此小区"), history());

        // History is kept for the next visit; a tag searches again, in the stored city.
        openSearch();
        // A fresh search screen shows the same two entries.
        assertEquals(List.of("区", "无此小区"), history());
        // Tapping tag 0, 区, searches again without typing.
        search(() -> ((ViewGroup) a.findViewById(R.id.homesearch_searchhistory)).getChildAt(0).performClick());
        List<SecondHouseRecommendInfo> all = rows(rv);
        assertEquals(20, all.size());
        assertEquals("没有更多数据了", loadMore(rv, 23));
        // Searching from a tag adds no duplicate and leaves the order as it was.
        assertEquals(List.of("区", "无此小区"), history());
    }
}

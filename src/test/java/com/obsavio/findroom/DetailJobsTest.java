/*
 * Drives the second-hand house, rental and community detail screens under Robolectric against the
 * server that setUp prepares. Each screen is opened by open with its id extra, and waitText waits
 * for a field of the loaded detail before anything else is checked, since the detail arrives
 * asynchronously. Taps are then checked through the Intent that next returns, the toast shown, the
 * drawable an icon was created from (res), or by asking the server through TestSupport.api what it
 * now holds. Several tests also open a screen before signing in, or make a detail request fail
 * with failNext, to check what taps do when the user or the detail is missing. Favourite state,
 * the signed-in account and the city code live in the shared default MMKV store.
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.click;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.row;
import static com.obsavio.findroom.TestSupport.rows;
import static com.obsavio.findroom.TestSupport.start;
import static com.obsavio.findroom.TestSupport.text;
import static com.obsavio.findroom.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.findroom.adapter.ConsultantReviewAdapter;
import com.obsavio.findroom.bean.ConsultantReviewItemBean;
import com.obsavio.findroom.bean.RecordsBean;
import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.ConsultantReviewActivity;
import com.obsavio.findroom.ui.activity.MainActivity;
import com.obsavio.findroom.ui.activity.MineBrokerDetailsActivity;
import com.obsavio.findroom.ui.activity.RentingDetailActivity;
import com.obsavio.findroom.ui.activity.ReportActivity;
import com.obsavio.findroom.ui.activity.SearchVillageActivity;
import com.obsavio.findroom.ui.activity.SecondHandHouseDetailActivity;
import com.obsavio.findroom.ui.activity.VillageDetailActivity;
import com.obsavio.findroom.ui.view.MyBGAPhotoPickerPreviewActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.ConversationActivity;

/** Jobs 28-39: house, rental and community details, favourites, follows, broker contact, reviews, report, photos, share. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Runs before every test so each one talks to the server prepared by TestSupport.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Builds an explicit Intent for the screen with one int extra, so each detail screen can be
     * opened directly with its own id key.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, int id) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id));
    }

    /**
     * The result of waitFor is ignored; the assertEquals after it gives a clear message if the
     * text never arrived.
     */
    private static void waitText(Activity a, int id, String expected) {
        TestSupport.waitFor(() -> expected.equals(text(a, id)));
        assertEquals(expected, text(a, id));
    }

    /**
     * Returns the drawable resource a view's background was created from, read through its
     * Robolectric shadow, so icon states can be compared by resource id.
     */
    private static int res(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void secondHandHouseDetailShowsTheHouseAndBrandSheet() {
        // The city code is set before opening because the recommendations below the detail are
        // those of the stored city.
        MMKV.defaultMMKV().encode("city_code", "410300");
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 1);
        // The price appears only once the detail has loaded, so it is the signal that the other
        // fields are filled.
        waitText(a, R.id.shh_detail_tv_price, "156万");
        assertEquals("金水花园2室1厅1卫", text(a, R.id.shh_detail_tv_address));
        assertEquals("普通", text(a, R.id.shh_detail_tv_renovation));
        assertEquals("南", text(a, R.id.shh_detail_tv_orientations));
        assertEquals("70", text(a, R.id.shh_detail_tv_property));
        assertEquals("3条点评", text(a, R.id.shhdetail_tv_dianping));
        assertEquals("赵强", text(a, R.id.shh_detail_tv_brokername));
        // Dates are shown as month and day in the app's pattern, here 05月03日.
        assertEquals("05月03日", text(a, R.id.shh_detail_tv_date));
        assertEquals("李娜", text(a, R.id.shh_detail_tv_name));
        // Not yet a favourite: the collect icon shows its unselected drawable.
        assertEquals(R.drawable.detail_xin, res(a.findViewById(R.id.shh_detail_iv_collect)));
        click(a, R.id.shhdetail_ll_newbrand);
        // The brand tap opens a dialog; being the latest dialog identifies it as the brand sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("安居经纪，深耕本地房产市场多年。", text(sheet.getWindow().getDecorView(), R.id.pwd_companyintro));
        // the city's recommendations below open their own detail
        RecyclerView recommended = a.findViewById(R.id.shh_detai_rv);
        // Rows are counted only once the asynchronous recommendations have arrived.
        TestSupport.waitFor(() -> rows(recommended).size() == 1);
        row(recommended, 0).performClick();
        // Tapping the only recommendation opens its own detail with its id, 29, in the same extra
        // key.
        assertEquals(29, next(a).getIntExtra("second_house_id", 0));
    }

    @Test
    public void favouriteAndUnfavouriteASecondHandHouse() throws Exception {
        MMKV.defaultMMKV().encode("city_code", "410300");
        // opened before signing in: the tap sends the account signed in by then
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 3);
        // Signed in only after the screen opened, so the tap below must read the account at tap
        // time.
        int uid = TestSupport.newUser("13550000001", "pass1234");
        View collect = a.findViewById(R.id.shh_detail_iv_collect);
        waitText(a, R.id.shh_detail_tv_price, "190万");
        collect.performClick();
        toast("收藏成功");
        // The icon changes after the server answers; waitFor gives it time before the assertion.
        TestSupport.waitFor(() -> res(collect) == R.drawable.collect_y);
        assertEquals(R.drawable.collect_y, res(collect));
        // Asks the server directly, with the user id as a string, to confirm the favourite was
        // stored.
        assertEquals("1", TestSupport.api().getSHHDetailMsg("3", "" + uid).execute().body().data.getAdmireType());
        // a freshly opened screen shows the state the server holds
        SecondHandHouseDetailActivity b = open(SecondHandHouseDetailActivity.class, "second_house_id", 3);
        View collectB = b.findViewById(R.id.shh_detail_iv_collect);
        waitText(b, R.id.shh_detail_tv_price, "190万");
        assertEquals(R.drawable.collect_y, res(collectB));
        // The unfavourite tap is made on the first screen, a, even though b was opened since.
        collect.performClick();
        toast("已取消收藏");
        assertTrue(TestSupport.waitFor(() -> res(collect) == R.drawable.detail_xin));
        assertEquals(R.drawable.detail_xin, res(collect));
        // A favourite type of 1 marks a favourite and 0 removes it; the same values are checked
        // for rentals below.
        assertEquals("0", TestSupport.api().getSHHDetailMsg("3", "" + uid).execute().body().data.getAdmireType());
        // the reloads after each toggle show the city's one recommendation once
        assertEquals(1, rows(a.findViewById(R.id.shh_detai_rv)).size());
    }

    @Test
    public void rentalDetailShowsTheRentalAndItsAppliances() {
        // Rental 2 is the fixture whose appliance states are listed below.
        RentingDetailActivity a = open(RentingDetailActivity.class, "rent_house_id", 2);
        waitText(a, R.id.renting_detail_tv_rentprice, "6500元/月");
        assertEquals("15楼/16层", text(a, R.id.renting_detail_tv_floor));
        assertEquals("预约", text(a, R.id.renting_detail_tv_looktype));
        assertEquals("整租", text(a, R.id.renting_detail_tv_renttype));
        assertEquals("精装", text(a, R.id.renting_detail_tv_renovation));
        assertEquals("赵强", text(a, R.id.renting_detail_tv_name));
        // rental 2: washing on, refrigerator off, lamp on, wardrobe off
        RecyclerView grid = a.findViewById(R.id.renting_rv);
        // expected and index are parallel arrays: for i = 2, grid row 6 must show the lamp_y icon.
        int[] expected = {R.drawable.washing_y, R.drawable.refrigerator_x, R.drawable.lamp_y, R.drawable.wardrobe_x};
        int[] index = {0, 1, 6, 7};
        for (int i = 0; i < index.length; i++) {
            ImageView icon = row(grid, index[i]).findViewById(R.id.rentingiv_iv);
            // The row index is in the message so a failure names the icon that differs.
            assertEquals("icon " + index[i], expected[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void favouriteAndUnfavouriteARental() throws Exception {
        // b opens before the user logs in
        RentingDetailActivity b = open(RentingDetailActivity.class, "rent_house_id", 5);
        int uid = TestSupport.newUser("13550000002", "pass1234");
        // a is opened after sign-in, unlike b.
        RentingDetailActivity a = open(RentingDetailActivity.class, "rent_house_id", 4);
        View collect = a.findViewById(R.id.renting_detail_iv_collect);
        waitText(a, R.id.renting_detail_tv_rentprice, "2600元/月");
        collect.performClick();
        toast("收藏成功");
        TestSupport.waitFor(() -> res(collect) == R.drawable.collect_y);
        assertEquals(R.drawable.collect_y, res(collect));
        assertEquals("1", TestSupport.api().getRentingDetailMsg("4", "" + uid).execute().body().data.getColletionType());
        collect.performClick();
        toast("取消收藏成功");
        assertTrue(TestSupport.waitFor(() -> res(collect) == R.drawable.detail_xin));
        assertEquals("0", TestSupport.api().getRentingDetailMsg("4", "" + uid).execute().body().data.getColletionType());
        // each reload keeps one copy of the recommendations
        assertEquals(10, rows(a.findViewById(R.id.shh_detai_rv)).size());
        // The tap on b, opened before sign-in, succeeds because the account is read when tapping.
        click(b, R.id.renting_detail_iv_collect);
        toast("收藏成功");
        assertTrue(TestSupport.waitFor(() -> res(b.findViewById(R.id.renting_detail_iv_collect)) == R.drawable.collect_y));
    }

    @Test
    public void communityDetailShowsTheCommunityWithItsHousesForSaleAndRent() {
        // a screen left before its detail arrives loads nothing into it
        Robolectric.buildActivity(VillageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VillageDetailActivity.class).putExtra("village_id", 1)).create().destroy();
        VillageDetailActivity a = open(VillageDetailActivity.class, "village_id", 1);
        waitText(a, R.id.village_detail_tv_name, "金水花园");
        assertEquals("16800元/平", text(a, R.id.village_detail_tv_price));
        assertEquals("1.5元/平米/月", text(a, R.id.village_detail_tv_fee));
        RecyclerView list = a.findViewById(R.id.shh_detai_rv);
        // Waits until the four houses for sale have loaded into the list.
        TestSupport.waitFor(() -> rows(list).size() == 4);
        assertEquals(4, rows(list).size());
        // Switching to the rent tab replaces the list with four rentals rather than adding to it.
        click(a, R.id.village_detail_tv_rent);
        TestSupport.waitFor(() -> rows(list).size() == 4);
        assertEquals(4, rows(list).size());
        // an unknown community: the server's message; with no detail, follow and the house lists do nothing
        VillageDetailActivity none = open(VillageDetailActivity.class, "village_id", 999);
        toast("小区不存在");
        // Signing in first means the follow and house-list taps below are ignored because no
        // detail loaded, not because nobody is signed in.
        TestSupport.signIn(1, "13800000000", "123456", "user1");
        click(none, R.id.shh_detail_iv_collect);
        click(none, R.id.ll_villagedetail_onsale);
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void followAndUnfollowACommunity() throws Exception {
        int uid = TestSupport.newUser("13550000003", "pass1234");
        VillageDetailActivity a = open(VillageDetailActivity.class, "village_id", 2);
        View collect = a.findViewById(R.id.shh_detail_iv_collect);
        waitText(a, R.id.village_detail_tv_name, "绿城百合");
        RecyclerView list = a.findViewById(R.id.shh_detai_rv);
        assertTrue(TestSupport.waitFor(() -> rows(list).size() > 0)); // the first load is done
        // Kept to detect when the list gets a new adapter after the follow tap.
        Object adapter = list.getAdapter();
        collect.performClick();
        toast("收藏成功");
        // the tap reloads the detail (a new list adapter, filled once the detail is back)
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != adapter && rows(list).size() > 0));
        // Checked only after the reload has finished, so the icon reflects the reloaded detail.
        assertEquals(R.drawable.collect_y, res(collect));
        // The server now records the community as followed for this user.
        assertEquals("1", TestSupport.api().getVillageDetail(2, uid).execute().body().data.getCollectionType());
        collect.performClick();
        toast("取消收藏成功");
        assertTrue(TestSupport.waitFor(() -> res(collect) == R.drawable.detail_xin));
        assertEquals("0", TestSupport.api().getVillageDetail(2, uid).execute().body().data.getCollectionType());
    }

    @Test
    public void allHousesForSaleAndForRentInACommunity() {
        VillageDetailActivity a = open(VillageDetailActivity.class, "village_id", 3);
        waitText(a, R.id.village_detail_tv_name, "二七新苑");
        // Pass 0 opens the houses for sale, pass 1 the houses for rent.
        for (int type = 0; type < 2; type++) {
            click(a, type == 0 ? R.id.ll_villagedetail_onsale : R.id.ll_villagedetail_onrent);
            Intent intent = next(a, SearchVillageActivity.class);
            // The village_id extra holds a serializable RecordsBean, not an int; its name
            // identifies the community.
            assertEquals("二七新苑", ((RecordsBean) intent.getSerializableExtra("village_id")).getName());
            SearchVillageActivity s = start(SearchVillageActivity.class, intent);
            RecyclerView list = s.findViewById(R.id.searchvillage_rv);
            // Waits for at least four rows, then asserts exactly four, so duplicate rows would
            // fail.
            TestSupport.waitFor(() -> rows(list).size() >= 4);
            assertEquals(4, rows(list).size());
        }
    }

    @Test
    public void contactTheListingsBroker() {
        // Signed in first so the taps below are not stopped by the login check.
        TestSupport.signIn(1, "13800000000", "123456", "user1");
        // taps before a detail arrives, here one that fails, do nothing
        FindRoomServer.failNext("/app/userSecondHouse/secondHouseDetail", 500);
        SecondHandHouseDetailActivity f = open(SecondHandHouseDetailActivity.class, "second_house_id", 1);
        // Every contact, favourite and brand tap is tried on the screen whose detail failed.
        for (int id : new int[]{R.id.shh_detail_iv_chat, R.id.shh_detail_iv_chatbootom, R.id.shh_detail_tv_call, R.id.shh_detail_iv_collect,
                R.id.shh_detail_civ_brokerhead, R.id.shhdetail_ll_newbrand, R.id.shh_detail_iv_message, R.id.shh_detail_iv_phone}) {
            click(f, id);
        }
        // None of those taps started an activity.
        assertNull(shadowOf(f).getNextStartedActivity());
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 1);
        waitText(a, R.id.shh_detail_tv_price, "156万");
        click(a, R.id.shh_detail_iv_chat);
        // The chat screen's title is the listing broker's name.
        assertEquals("李娜", next(a).getStringExtra(ConversationActivity.EXTRA_TITLE));
        click(a, R.id.shh_detail_iv_chatbootom);
        assertEquals("李娜", next(a).getStringExtra(ConversationActivity.EXTRA_TITLE));
        click(a, R.id.shh_detail_tv_call);
        // The call tap starts an Intent whose data is a tel: URI with the broker's number.
        assertEquals("tel:13611110002", next(a).getDataString());
        click(a, R.id.shh_detail_civ_brokerhead);
        // The broker head opens the broker detail with the listing broker's id, 1002.
        assertEquals(1002, next(a, MineBrokerDetailsActivity.class).getIntExtra("broker_id", 0));
        // the newest review's broker
        click(a, R.id.shh_detail_iv_message);
        assertEquals("赵强", next(a).getStringExtra(ConversationActivity.EXTRA_TITLE));
        click(a, R.id.shh_detail_iv_phone);
        assertEquals("tel:13611110003", next(a).getDataString());
        // The review broker's picture opens that broker's detail, id 1003, not the listing
        // broker's 1002.
        click(a, R.id.shh_detail_civ_brokerpicture);
        assertEquals(1003, next(a).getIntExtra("broker_id", 0));

        // On a rental the broker is the one who posted it, here the same 1003 broker.
        RentingDetailActivity r = open(RentingDetailActivity.class, "rent_house_id", 2);
        waitText(r, R.id.renting_detail_tv_name, "赵强");
        click(r, R.id.renting_detail_iv_chat);
        assertEquals("赵强", next(r).getStringExtra(ConversationActivity.EXTRA_TITLE));
        click(r, R.id.renting_detail_tv_call);
        assertEquals("tel:13611110003", next(r).getDataString());
        click(r, R.id.renting_detail_civ);
        assertEquals(1003, next(r).getIntExtra("broker_id", 0));

        // a rental whose detail failed to load: call, chat and collect do nothing
        FindRoomServer.failNext("/app/rentHouse/userRentHouseDetail", 500);
        RentingDetailActivity fr = open(RentingDetailActivity.class, "rent_house_id", 2);
        // The recommendations still load, which shows the screen has settled even though its
        // detail failed.
        assertTrue(TestSupport.waitFor(() -> rows(fr.findViewById(R.id.shh_detai_rv)).size() == 10));
        for (int id : new int[]{R.id.renting_detail_tv_call, R.id.renting_detail_iv_chat, R.id.renting_detail_iv_chatbootom, R.id.renting_detail_iv_collect}) {
            click(fr, id);
        }
        assertNull(shadowOf(fr).getNextStartedActivity());
    }

    @Test
    public void loginGates() {
        // All three screens are opened and loaded without anyone signed in.
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 1);
        waitText(a, R.id.shh_detail_tv_price, "156万");
        RentingDetailActivity r = open(RentingDetailActivity.class, "rent_house_id", 2);
        waitText(r, R.id.renting_detail_tv_rentprice, "6500元/月");
        VillageDetailActivity v = open(VillageDetailActivity.class, "village_id", 1);
        waitText(v, R.id.village_detail_tv_name, "金水花园");
        // Each pair is a screen and a button that must ask for login first.
        Object[][] gates = {{a, R.id.shh_detail_iv_collect}, {a, R.id.shh_detail_iv_chat}, {a, R.id.shh_detail_iv_chatbootom},
                {a, R.id.shh_detail_iv_message}, {r, R.id.renting_detail_iv_collect}, {r, R.id.renting_detail_iv_chat},
                {r, R.id.renting_detail_iv_chatbootom}, {v, R.id.shh_detail_iv_collect}, {v, R.id.shh_detail_iv_chat}};
        for (Object[] gate : gates) {
            // Resetting toasts makes the latest toast the one caused by this tap.
            ShadowToast.reset();
            click((Activity) gate[0], (Integer) gate[1]);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf((Activity) gate[0]).getNextStartedActivity());
        }
        // signed in, the community chat icon opens the messages tab
        TestSupport.signIn(1, "13800000000", "123456", "user1");
        click(v, R.id.shh_detail_iv_chat);
        // The icon opens MainActivity with type 1, which selects the messages tab.
        assertEquals(1, next(v, MainActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void consultantReviewsOfAHouseAndAnEmptyReviewList() {
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 1);
        // House 1 has three reviews, so the list below should show three rows.
        waitText(a, R.id.shhdetail_tv_dianping, "3条点评");
        click(a, R.id.shhdetail_tv_dianping);
        ConsultantReviewActivity c = start(ConsultantReviewActivity.class, next(a));
        RecyclerView list = c.findViewById(R.id.consultantreview_rv);
        TestSupport.waitFor(() -> rows(list).size() == 3);
        assertEquals(3, rows(list).size());
        View row = row(list, 0);
        assertEquals("周边配套齐全，步行可到地铁站。", text(row, R.id.consultantreview_tv_content));
        // The review date uses the same month-and-day pattern as the detail screen.
        assertEquals("05月03日", text(row, R.id.consultantreview_tv_date));
        row.findViewById(R.id.consultantreview_iv_chat).performClick();
        // Each review row offers chat and call to the broker who wrote it.
        assertEquals("赵强", next(c).getStringExtra(ConversationActivity.EXTRA_TITLE));
        row.findViewById(R.id.consultantreview_iv_phone).performClick();
        assertEquals("tel:13611110003", next(c).getDataString());
        // a review time not in the pattern is shown as it came
        ConsultantReviewAdapter odd = new ConsultantReviewAdapter(c, R.layout.item_consultantreview, TestSupport.items(
                ConsultantReviewItemBean.class, "{creatTime:'2024-05-03T10:00:00'}", "{creatTime:'2024-05-03 10:00'}"));
        assertEquals("2024-05-03 10:00", text(TestSupport.rebound(c, odd, 0).itemView, R.id.consultantreview_tv_date));
        // house 3 has no reviews: the block is hidden and the list stays empty
        SecondHandHouseDetailActivity b = open(SecondHandHouseDetailActivity.class, "second_house_id", 3);
        // House 3's count is 0, which hides the comment block.
        waitText(b, R.id.shhdetail_tv_dianping, "0条点评");
        assertEquals(View.GONE, b.findViewById(R.id.shh_detail_ll_comment).getVisibility());
        click(b, R.id.shhdetail_tv_dianping);
        ConsultantReviewActivity empty = start(ConsultantReviewActivity.class, next(b));
        BaseQuickAdapter<?, ?> none = (BaseQuickAdapter<?, ?>) ((RecyclerView) empty.findViewById(R.id.consultantreview_rv)).getAdapter();
        // Kept so the wait below ends when the data list is replaced by the loaded one.
        Object initial = none.getData();
        TestSupport.waitFor(() -> none.getData() != initial);
        // Checked after loading, so an empty list means the server returned no reviews, not that
        // loading had not finished.
        assertEquals(0, none.getItemCount());
    }

    @Test
    public void reportAListingChecksItsInputs() {
        // House 2 is used; the report screen gets its id through the same extra key.
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 2);
        click(a, R.id.shhdetail_ll_arbitration);
        Intent intent = next(a);
        assertEquals(2, intent.getIntExtra("second_house_id", 0));
        ReportActivity r = start(ReportActivity.class, intent);
        // With nothing filled in, the first check is for a problem type.
        click(r, R.id.report_tv_finish);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        ((CheckBox) r.findViewById(R.id.report_cb_question1)).setChecked(true);
        click(r, R.id.report_tv_finish);
        // With a type chosen, the phone number is checked next and the screen stays open.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(!r.isFinishing());
        ((EditText) r.findViewById(R.id.report_et_phonenum)).setText("13550000009");
        ((EditText) r.findViewById(R.id.report_et_otherquestion)).setText("照片与实物不符");
        // With type, phone and text filled, submitting closes the screen and a success toast
        // follows.
        click(r, R.id.report_tv_finish);
        assertTrue(r.isFinishing());
        toast("提交成功");
    }

    @Test
    public void listingPhotosFullScreen() {
        SecondHandHouseDetailActivity a = open(SecondHandHouseDetailActivity.class, "second_house_id", 1);
        ViewPager pager = a.findViewById(R.id.shh_detail_viewpager);
        // The photo pager fills once the detail arrives, so the test waits for its adapter and a
        // first page.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.item_iv_viewpager).performClick();
        Intent intent = next(a, MyBGAPhotoPickerPreviewActivity.class);
        // The number of listing photos, compared against the full-screen pager below.
        int count = pager.getAdapter().getCount();
        MyBGAPhotoPickerPreviewActivity p = start(MyBGAPhotoPickerPreviewActivity.class, intent);
        // The preview's content root holds the pager as child 0 and the page counter as child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(count, ((ViewPager) root.getChildAt(0)).getAdapter().getCount());
        // The counter starts at the first photo: with 5 photos it reads 1/5.
        assertEquals("1/" + count, ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void shareSheets() {
        // One screen of each kind; none of them is waited for, since the share sheet opens without
        // a loaded detail.
        Activity[] screens = {open(SecondHandHouseDetailActivity.class, "second_house_id", 1),
                open(RentingDetailActivity.class, "rent_house_id", 1), open(VillageDetailActivity.class, "village_id", 1)};
        // The community screen reuses the house detail's share button id.
        int[] share = {R.id.shh_detail_iv_share, R.id.renting_detail_iv_share, R.id.shh_detail_iv_share};
        for (int i = 0; i < screens.length; i++) {
            // Resetting dialogs makes the latest dialog the one opened by this tap.
            ShadowDialog.reset();
            click(screens[i], share[i]);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        }
    }
}

/*
 * Drives the Mine tab's personal lists, the broker profile and the message screens through
 * Robolectric against a local test server. Each test seeds the server through the AppService
 * client, taps an entry on MainActivity and reads the Intent that the tap would start. It then
 * builds that screen with open() and waits for the first page of data before asserting on rows,
 * toasts and extras. After a UI action, the same client reads back what the server now holds.
 * FindRoomServer.failNext makes one request to one path fail, so the load-more retry footers can
 * be exercised.
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.click;
import static com.obsavio.findroom.TestSupport.items;
import static com.obsavio.findroom.TestSupport.main;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.rebound;
import static com.obsavio.findroom.TestSupport.rows;
import static com.obsavio.findroom.TestSupport.start;
import static com.obsavio.findroom.TestSupport.texts;
import static com.obsavio.findroom.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.findroom.adapter.MineArticleAdapter;
import com.obsavio.findroom.adapter.MineBrokerAdapter;
import com.obsavio.findroom.adapter.MineQuestionAdapter;
import com.obsavio.findroom.adapter.MineSecondRoomAdapter;
import com.obsavio.findroom.adapter.SecondRoomAdapter;
import com.obsavio.findroom.adapter.TenementAdapter;
import com.obsavio.findroom.model.MineMyBrokerInfo;
import com.obsavio.findroom.model.MineMyHotTopicListInfo;
import com.obsavio.findroom.model.MineMyQuestionInfo;
import com.obsavio.findroom.model.MineMySecondHouseListInfo;
import com.obsavio.findroom.model.RentHouseRecommendInfo;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.MainActivity;
import com.obsavio.findroom.ui.activity.MineBrokerDetailsActivity;
import com.obsavio.findroom.ui.activity.MineMultiRecyclerViewActivity;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 40–50: broker profile and follow, the "Mine" lists, messages and chat. */
@RunWith(RobolectricTestRunner.class)
public class MineListJobsTest {

    /**
     * Client for the test server, used to seed favourites and follows and to check server state
     * apart from what the UI shows.
     */
    private AppService api;

    @Before
    public void setUp() {
        // Runs before api() in every test, so both the app's own requests and the seeding calls
        // have a server to reach.
        TestSupport.server();
        api = TestSupport.api();
    }

    /** Taps the view with this id; returns the screen this starts. */
    private static Intent tap(Activity a, int id) {
        // The click only records the started intent on the activity's shadow; no new screen is
        // created until open() is called with the intent.
        click(a, id);
        return next(a);
    }

    /** Taps the row's view (0: the row itself); returns the screen this starts. */
    private static Intent tap(View row, int viewId) {
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // The intent is recorded on the hosting activity, so a row whose context is not an
        // Activity would fail this cast.
        return next((Activity) row.getContext());
    }

    /** Builds the screen from the intent the app started, waiting until its first page is shown. */
    private <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The unchecked cast means the caller's T must match the class named by the intent, or the
        // assignment at the call site throws ClassCastException.
        T a = start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        // Only the multi-list screen is waited on; its spinner stays on until the first page reply
        // arrives, so asserting earlier would see an empty list. Other screens are returned as
        // soon as they are built.
        if (a instanceof MineMultiRecyclerViewActivity) {
            SwipeRefreshLayout s = a.findViewById(R.id.swipeLayout);
            assertTrue(TestSupport.waitFor(() -> !s.isRefreshing()));
        }
        return a;
    }

    /** Opens a broker profile and waits for its details. */
    private <T extends Activity> T profile(Intent intent) throws ClassNotFoundException {
        T b = open(intent);
        // The header label checked here appears only after the broker details have been bound into
        // the list's header, so the caller can assert on them straight away.
        assertTrue(TestSupport.waitFor(() -> texts(list(b)).contains("服务年限")));
        return b;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows n rows and returns the texts of row i. */
    private static String row(RecyclerView rv, int n, int i) {
        // A count of at least n means the data has arrived; a child count above i means row i has
        // also been laid out, so getChildAt(i) below is not null.
        assertTrue(TestSupport.waitFor(() -> rv.getAdapter().getItemCount() >= n && rv.getChildCount() > i));
        return texts(rv.getChildAt(i));
    }

    @Test
    public void mineAndMessageEntriesNeedLogin() {
        // No user is signed in, so every Mine entry must show the login toast and start nothing.
        MainActivity main = main(3);
        for (int id : new int[]{R.id.main_mine_old_room, R.id.main_mine_tenement, R.id.main_mine_village,
                R.id.main_mine_broker, R.id.main_mine_question, R.id.main_mine_article}) {
            // Clearing first ensures the toast checked below comes from this click and not from
            // the previous loop turn.
            ShadowToast.reset();
            click(main, id);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(2);
        // After the pager moves to page 2, the message entries there are gated in the same way.
        for (int id : new int[]{R.id.system_message, R.id.system_message_house, R.id.system_message_chat}) {
            ShadowToast.reset();
            click(main, id);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void favouriteHousesListAndDelete() throws Exception {
        // newUser signs in a fresh account, so the list holds only the one house seeded on the
        // next line.
        int uid = TestSupport.newUser("13560000001", "pw0001");
        api.addUserSecondHouse(uid, 1).execute();
        Intent intent = tap(main(3), R.id.main_mine_old_room);
        // The extra selects which list the shared multi-list screen loads: 1 here for second-hand
        // houses, 3, 5 and 6 for communities, questions and articles, 7 for system messages and 8
        // for house messages.
        assertEquals(1, intent.getIntExtra("from_mine_to_detail", 0));
        Activity a = open(intent);
        RecyclerView rv = list(a);
        String row = row(rv, 1, 0);
        assertTrue(row, row.contains("金水花园2室1厅1卫") && row.contains("156万"));
        Intent detail = tap(rv.getChildAt(0), R.id.content_view);
        assertEquals(1, detail.getIntExtra("second_house_id", 0));
        // removed elsewhere meanwhile: the server refuses, the row stays
        int rel = api.getMySecondList(10, 1, uid).execute().body().data.getRecords().get(0).getUserSecondHouseId();
        api.deleteUserSecondHouse(rel).execute();
        rv.getChildAt(0).findViewById(R.id.right_view).performClick();
        toast("网络异常，请稍后重试");
        assertEquals(1, rows(rv).size());
        // Re-adding and pulling to refresh gives the row a valid relation id, so the next delete
        // can succeed.
        api.addUserSecondHouse(uid, 1).execute();
        SwipeRefreshLayout s = a.findViewById(R.id.swipeLayout);
        TestSupport.pull(s); // the reply turns the spinner off
        assertTrue(TestSupport.waitFor(() -> !s.isRefreshing() && rows(rv).size() == 1));
        TestSupport.lay(rv, 0, 1).findViewById(R.id.right_view).performClick();
        // A successful delete must empty the list, empty the server's list and show the
        // empty-state view.
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 0));
        assertEquals(0, api.getMySecondList(10, 1, uid).execute().body().data.getRecords().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void favouriteRentalsPageToTheEndRefreshAndDelete() throws Exception {
        int uid = TestSupport.newUser("13560000002", "pw0002");
        // Twelve favourites with a first page of ten rows, so the second page holds the last two.
        for (int id = 1; id <= 12; id++) {
            api.addUserRentHouse(uid, id).execute();
        }
        Activity a = open(tap(main(3), R.id.main_mine_tenement));
        RecyclerView rv = list(a);
        assertTrue(row(rv, 10, 0).contains("元/月"));
        assertEquals(10, rows(rv).size());
        // Scrolling to position 10 triggers load-more. The injected 500 fails that request, and
        // the footer shows its retry text.
        FindRoomServer.failNext("/app/rentHouse/getMyRentHouseList", 500); // page 2 fails once, a tap retries it
        rv.scrollToPosition(10);
        assertTrue(TestSupport.waitFor(() -> texts(rv).contains("加载失败，点击重试")));
        // The footer is the last child, and tapping it repeats the page-2 request, which now
        // succeeds and brings the list to 12 rows.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 12));
        rv.scrollToPosition(12);
        assertTrue(TestSupport.waitFor(() -> texts(rv).contains("没有更多数据了")));
        // A 13th favourite is added after the list has loaded, so only the refresh below can
        // reveal it.
        api.addUserRentHouse(uid, 13).execute();
        rv.scrollToPosition(0);
        assertTrue(TestSupport.waitFor(() -> rv.getChildAdapterPosition(rv.getChildAt(0)) == 0));
        SwipeRefreshLayout s = a.findViewById(R.id.swipeLayout);
        TestSupport.pull(s);
        // The refresh reloads just the first page, so the row count drops back to 10 and the new
        // item shows first, with rent_house_id 13.
        assertTrue(TestSupport.waitFor(() -> !s.isRefreshing() && rows(rv).size() == 10));
        View first = TestSupport.lay(rv, 0, 1);
        assertEquals(13, tap(first, R.id.content_view).getIntExtra("rent_house_id", 0));
        first.findViewById(R.id.right_view).performClick();
        assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 9));
        // Page size 20 fetches every record in one call: 13 seeded minus the one deleted leaves
        // 12.
        assertEquals(12, api.getMyTenementList(20, 1, uid).execute().body().data.getRecords().size());
    }

    @Test
    public void followedCommunitiesQuestionsAndArticles() throws Exception {
        int uid = TestSupport.newUser("13560000003", "pw0003");
        api.addUserCommunity(uid, 1).execute();
        api.addUserQuestion(uid, 1).execute();
        api.addUserHotTopic(uid, 1).execute();
        MainActivity main = main(3);
        // Each case holds the entry id, the expected list selector, text from the first row, the
        // view that opens the detail (0 for the row itself), the detail's id extra key and the
        // unfollow view.
        Object[][] cases = {
                {R.id.main_mine_village, 3, "金水花园", R.id.content_view, "village_id", R.id.right_view},
                {R.id.main_mine_question, 5, "金水区哪个小区性价比高？", 0, "question_id", R.id.un_follow},
                {R.id.main_mine_article, 6, "郑州楼市新政解读", R.id.content_view, "hot_topic_id", R.id.right_view}};
        for (Object[] c : cases) {
            Intent intent = tap(main, (int) c[0]);
            assertEquals(c[1], intent.getIntExtra("from_mine_to_detail", 0));
            Activity a = open(intent);
            RecyclerView rv = list(a);
            String row = row(rv, 1, 0);
            assertTrue(row, row.contains((String) c[2]));
            // Every seeded item has id 1, so the detail intent must carry 1 under the case's key.
            assertEquals(1, tap(rv.getChildAt(0), (int) c[3]).getIntExtra((String) c[4], 0));
            rv.getChildAt(0).findViewById((int) c[5]).performClick();
            assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 0));
        }
        // All three unfollows must also have reached the server.
        assertEquals(0, api.getMyCommunityList(10, 1, uid).execute().body().data.getRecords().size());
        assertEquals(0, api.getMyQuestionList(10, 1, uid).execute().body().data.getRecords().size());
        assertEquals(0, api.getMyHotTopicList(10, 1, uid).execute().body().data.getRecords().size());
    }

    @Test
    public void deleteRemovesTheTappedRowAfterTheListScrolls() throws Exception {
        // Three followed articles and three followed brokers, so one row can be deleted while two
        // remain to scroll through.
        int uid = TestSupport.newUser("13560000009", "pw0009");
        for (int id = 1; id <= 3; id++) {
            api.addUserHotTopic(uid, id).execute();
            api.addUserBroker(uid, 1000 + id).execute();
        }
        MainActivity main = main(3);
        for (int[] c : new int[][]{{R.id.main_mine_article, R.id.right_view}, {R.id.main_mine_broker, R.id.broker_delete}}) {
            RecyclerView rv = list(open(tap(main, c[0])));
            row(rv, 3, 0);
            // With no view cache, the tapped row's holder is recycled as soon as it scrolls off
            // and is then bound to a different item.
            rv.setItemViewCacheSize(0); // rows scrolled off go straight back to the pool
            Object tapped = rows(rv).get(0);
            TestSupport.lay(rv, 0, 1).findViewById(c[1]).performClick();
            // These scrolls run before the delete reply is handled. The check below then proves
            // that the removed item is the one tapped, not the item the holder shows when the
            // reply arrives.
            for (int p = 1; p <= 2; p++) { // before the answer, the tapped row's holder is rebound to row 2
                rv.scrollToPosition(p);
                TestSupport.lay(rv, p, 1);
            }
            assertTrue(TestSupport.waitFor(() -> rows(rv).size() == 2));
            assertFalse(rows(rv).contains(tapped));
        }
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnItem() throws Exception {
        // A bare Activity hosts the adapters directly, so no app screen or server call is
        // involved.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Record fragment with a picture on the test server; in each adapter, the first item has
        // this picture and the second has none.
        String pic = "{pictureUrl:'" + TestSupport.server() + "img/a.png'";
        BaseViewHolder h = null;
        for (BaseQuickAdapter<?, BaseViewHolder> ad : Arrays.<BaseQuickAdapter<?, BaseViewHolder>>asList(
                new SecondRoomAdapter(items(SecondHouseRecommendInfo.class, pic + "}", "{}")),
                new TenementAdapter(items(RentHouseRecommendInfo.class, pic + "}", "{}")),
                new MineSecondRoomAdapter(null, null, items(MineMySecondHouseListInfo.RecordsBean.class,
                        "{secondHouse:" + pic + ",brand:'链居'}}", "{secondHouseId:8}")))) {
            // The holder returned has shown the first item and then the second. A drawable left
            // here would be the first item's picture.
            h = rebound(a, ad, R.id.image);
            assertNull(((ImageView) h.getView(R.id.image)).getDrawable());
        }
        // the last: a record whose house is gone shows none of the last one's and opens its own
        assertEquals("", texts(h.getView(R.id.content_view)));
        // The id comes from the record's own secondHouseId field, so the detail opens even when
        // the nested house is missing.
        assertEquals(8, tap(h.getView(R.id.content_view), 0).getIntExtra("second_house_id", 0));
        h = rebound(a, new MineQuestionAdapter(null, null, items(MineMyQuestionInfo.RecordsBean.class,
                "{questionVo:{answerVoList:[{}]}}", "{questionVo:{answerVoList:[{},{},{}]}}")), 0);
        // The first question has one answer and the second has three; after rebinding, the view
        // must be visible for the second.
        assertEquals(View.VISIBLE, h.getView(R.id.textView3).getVisibility());
        h = rebound(a, new MineArticleAdapter(null, null, items(MineMyHotTopicListInfo.RecordsBean.class,
                "{hotTopic:{}}", "{hotTopic:{tag:'政策'}}")), 0);
        // Only the second article has a tag, and its view must be visible after rebinding from the
        // untagged one.
        assertEquals(View.VISIBLE, h.getView(R.id.textView2).getVisibility());
        // a followed broker whose details are missing can still be messaged
        h = rebound(a, new MineBrokerAdapter(null, null, items(MineMyBrokerInfo.RecordsBean.class, "{}", "{brokerId:1001}")), 0);
        assertEquals(ConversationActivity.class.getName(), tap(h.getView(R.id.broker_message), 0).getComponent().getClassName());
    }

    @Test
    public void myBrokersProfileListingsAndUnfollow() throws Exception {
        int uid = TestSupport.newUser("13560000004", "pw0004");
        // The id of the follow relation is kept, because the profile intent must carry it as
        // brokerUserId.
        int relation = api.addUserBroker(uid, 1001).execute().body().data.getUserBrokerId();
        Activity a = open(tap(main(3), R.id.main_mine_broker));
        RecyclerView rv = list(a);
        assertTrue(row(rv, 1, 0).contains("王立新"));
        assertEquals("共1位经纪人", ((TextView) a.findViewById(R.id.broker_number)).getText().toString());
        Intent intent = tap(rv.getChildAt(0), R.id.content_view);
        assertEquals(1001, intent.getIntExtra("broker_id", 0));
        assertEquals(relation, intent.getIntExtra("brokerUserId", 0));

        // The profile is built from the intent the row tap produced, so it is tested with the
        // extras the list really passes.
        Activity b = profile(intent);
        RecyclerView sale = list(b);
        String head = texts(sale);
        assertTrue(head, head.contains("王立新") && head.contains("6年") && head.contains("新经纪地产")
                && head.contains("代办贷款") && head.contains("真实房源"));
        TextView follow = b.findViewById(R.id.follow);
        assertEquals("已关注", follow.getText().toString());
        assertTrue(TestSupport.waitFor(() -> rows(sale).size() == 7));
        // The first page has arrived; the injected 500 fails the second page, which retryFooter
        // then drives through its retry.
        FindRoomServer.failNext("/app/userSecondHouse/mySecondHouse", 500); // page 2 fails: the footer offers a retry
        TestSupport.retryFooter(sale);
        ((TabLayout) b.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab swaps in a TenementAdapter and loads the broker's rentals in
        // place of the sale listings.
        assertTrue(TestSupport.waitFor(() -> sale.getAdapter() instanceof TenementAdapter && rows(sale).size() == 7));
        FindRoomServer.failNext("/app/rentHouse/myRentHouse", 1);
        TestSupport.retryFooter(sale);

        // Unfollowing from the profile updates the button and deletes the relation on the server.
        follow.performClick();
        toast("取消关注成功");
        assertEquals("关注", follow.getText().toString());
        assertEquals(0, api.getMyBrokerList(10, 1, uid).execute().body().data.getRecords().size());
    }

    @Test
    public void followBrokerFromProfile() throws Exception {
        // The profile is opened directly with only a broker id, and no user is signed in yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBrokerDetailsActivity.class).putExtra("broker_id", 1002);
        Activity guest = profile(intent);
        TextView follow = guest.findViewById(R.id.follow);
        // Without a signed-in user the follow request fails, and the button keeps its unfollowed
        // text.
        follow.performClick();
        toast("关注失败");
        assertEquals("关注", follow.getText().toString());

        // After signing in, the same intent builds a fresh profile, and following now succeeds and
        // can be undone.
        int uid = TestSupport.newUser("13560000005", "pw0005");
        Activity b = profile(intent);
        TextView follow2 = b.findViewById(R.id.follow);
        follow2.performClick();
        toast("关注成功");
        assertEquals("已关注", follow2.getText().toString());
        assertEquals(1002, api.getMyBrokerList(10, 1, uid).execute().body().data.getRecords().get(0).getBrokerId());
        follow2.performClick();
        toast("取消关注成功");
        assertEquals(0, api.getMyBrokerList(10, 1, uid).execute().body().data.getRecords().size());
    }

    @Test
    public void systemMessagesOpenTheirDetail() throws Exception {
        TestSupport.newUser("13560000006", "pw0006");
        Intent intent = tap(main(2), R.id.system_message);
        assertEquals(7, intent.getIntExtra("from_mine_to_detail", 0));
        RecyclerView rv = list(open(intent));
        // The expected text is in the second row, so the wait requires at least two rows with row
        // 1 laid out.
        String row = row(rv, 2, 1);
        assertTrue(row, row.contains("欢迎使用找房"));
        // A viewId of 0 taps the row itself, which opens the message's detail screen.
        Activity d = open(tap(rv.getChildAt(1), 0));
        assertEquals("欢迎使用找房，祝您早日找到理想的家。", ((TextView) d.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void houseMessagesAndAnEmptyList() throws Exception {
        // This seeded account already has three house messages on the server.
        TestSupport.signIn(1, "13800000000", "123456", "找房用户");
        Intent intent = tap(main(2), R.id.system_message_house);
        assertEquals(8, intent.getIntExtra("from_mine_to_detail", 0));
        RecyclerView rv = list(open(intent));
        assertTrue(row(rv, 3, 0).contains("万"));
        assertEquals(3, rows(rv).size());
        assertEquals(9, tap(rv.getChildAt(0), R.id.check_more).getIntExtra("second_house_id", 0));

        // A fresh user has no house messages, so the same intent now shows the empty-state view.
        TestSupport.newUser("13560000007", "pw0007");
        Activity empty = open(intent);
        assertEquals(0, rows(list(empty)).size());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_message).getVisibility());
        // An intent without the selector extra chooses no list, and the empty-state view is shown.
        Activity none = start(MineMultiRecyclerViewActivity.class, new Intent()); // no list chosen
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void chatWithBrokerAndUnreadBadge() throws Exception {
        TestSupport.newUser("13560000008", "pw0008");
        // A chat token is stored before the profile opens, so the message button can start a
        // conversation.
        MMKV.defaultMMKV().encode("token", "rong-token-x");
        Activity b = profile(new Intent(RuntimeEnvironment.getApplication(), MineBrokerDetailsActivity.class).putExtra("broker_id", 1003));
        // The conversation screen's title extra must carry the broker's name.
        Intent chat = tap(b, R.id.message_call);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("赵强", chat.getStringExtra(ConversationActivity.EXTRA_TITLE));

        MainActivity main = main(2);
        TextView badge = main.findViewById(R.id.round1);
        // The badge follows the unread count set here: a positive count is shown as text, and zero
        // hides the badge as INVISIBLE rather than GONE.
        RongIM.setUnreadCount(3);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        RongIM.setUnreadCount(0);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // After the conversation above, the chat list must show that broker.
        Activity l = open(tap(main, R.id.system_message_chat));
        assertTrue(TestSupport.waitFor(() -> texts(l.getWindow().getDecorView()).contains("赵强")));
    }
}

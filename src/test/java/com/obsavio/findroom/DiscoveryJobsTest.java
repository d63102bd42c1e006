/*
 * Drives the Discovery tab's screens under Robolectric and checks each against the server's own
 * answers, read back through the same API the app uses. Each test signs up or signs in, then opens
 * a screen either through the tab or directly with the extras a list row would send. It waits for
 * asynchronous loads with polling predicates and then asserts on rows, toasts and started intents.
 * Afterwards it queries the server again to confirm that likes, saves, follows, questions, answers
 * and comments were really stored. The shared state is the server's data and the MMKV login
 * values, so tests create their own users and content under distinct phone numbers and prefixes
 * such as "Q105" or "C63".
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.items;
import static com.obsavio.findroom.TestSupport.lay;
import static com.obsavio.findroom.TestSupport.main;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.page;
import static com.obsavio.findroom.TestSupport.rebound;
import static com.obsavio.findroom.TestSupport.row;
import static com.obsavio.findroom.TestSupport.start;
import static com.obsavio.findroom.TestSupport.text;
import static com.obsavio.findroom.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.findroom.adapter.DiscoveryQuestionAdapter;
import com.obsavio.findroom.adapter.DiscoveryQuestionAnswerAdapter;
import com.obsavio.findroom.adapter.DiscoveryQuestionAnswerDetailsAdapter;
import com.obsavio.findroom.adapter.DiscoveryTopNewsAdapter;
import com.obsavio.findroom.adapter.DiscoveryTopNewsAnswerAdapter;
import com.obsavio.findroom.model.DiscoveryAnswerListInfo;
import com.obsavio.findroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.findroom.model.DiscoveryQuestionDetailsInfo;
import com.obsavio.findroom.model.DiscoveryQuestionListInfo;
import com.obsavio.findroom.model.DiscoveryTopicCommentListInfo;
import com.obsavio.findroom.model.TopicStatus;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.DiscoveryAnswerActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskAnswerDetailsActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskNextActivity;
import com.obsavio.findroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.findroom.ui.activity.DiscoveryNewsActivity;
import com.obsavio.findroom.ui.dialog.CommentDialogFragment;
import com.obsavio.findroom.ui.fragment.DiscoveryFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 51–63: the Discovery tab (articles, questions, answers, comments) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

    /**
     * Used to seed data and to fetch the expected values independently of the screens. Most
     * assertions compare a view's text with a fresh call made through it.
     */
    private AppService api;

    @Before
    public void setUp() {
        // The result is not kept here. Elsewhere in this class the same call supplies the base URL
        // that the article page must start with.
        TestSupport.server();
        api = TestSupport.api();
    }

    // ---- helpers ----

    /** Idles a few rounds so that the screens' repeated loads have all come back. */
    private static void settle() {
        // A one-element array lets the lambda change the counter. The predicate becomes true on
        // its seventh evaluation (n goes 1, 2, … 7), so this idles for as long as waitFor takes to
        // evaluate it seven times, whatever the screen shows.
        int[] n = {0};
        TestSupport.waitFor(() -> ++n[0] > 6);
    }

    private static Dialog commentDialog(Activity a) {
        // The waitFor result is ignored, so if the dialog never appears this returns null, and the
        // caller's next findViewById throws instead of an assertion failing. The lookup uses the
        // platform fragment manager, the one the dialog is found under.
        TestSupport.waitFor(() -> a.getFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        CommentDialogFragment f = (CommentDialogFragment) a.getFragmentManager().findFragmentByTag("CommentDialogFragment");
        return f == null ? null : f.getDialog();
    }

    /** Replaces the field's text in place, as typing or pasting does. */
    private static void type(EditText e, String s) {
        // The range 0 to the current length covers all the text. An empty s therefore clears the
        // field, and an empty field simply receives s.
        e.getText().replace(0, e.length(), s);
    }

    private static String repeat(int n) {
        // Each copy is a single UTF-16 unit, so the result's length is exactly n. repeat(201)
        // gives a 201-character string for the 200-character counter.
        return String.join("", Collections.nCopies(n, "字"));
    }

    /** Opens an article as its list row does, with the page itself finishing its load. */
    private static DiscoveryNewsActivity article(int topicId) {
        // A userHotTopicId of -1 matches what job51 sees when a list row is tapped.
        Intent i = new Intent().putExtra("hot_topic_id", topicId).putExtra("userHotTopicId", -1);
        DiscoveryNewsActivity a = start(DiscoveryNewsActivity.class, i);
        // The WebView sits in the list's first item, which is the article header above the
        // comments.
        WebView web = lay(a.findViewById(R.id.recyclerView2), 0, 1).findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // This checks that the screen asked for the article page with this id, for example
        // "article.html?topicId=3".
        assertTrue(url.endsWith("article.html?topicId=" + topicId));
        // A Robolectric WebView records the URL but renders nothing, so the page-finished callback
        // is fired by hand. Without it, whatever the screen does once the page has loaded would
        // never run.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return a;
    }

    private View discovery() {
        // Each call opens the tab afresh, so a test that signs in between calls (loginGates) gets
        // a screen built under the new login state.
        return page(main(1), DiscoveryFragment.class);
    }

    private static RecyclerView.Adapter<?> adapter(View root) {
        return ((RecyclerView) root.findViewById(R.id.discovery_recycler)).getAdapter();
    }

    private static int rows(View root) {
        // Counts only the adapter's data records. getItemCount can also include extra views such
        // as a load-more footer, so paging checks use this count instead.
        return ((BaseQuickAdapter<?, ?>) adapter(root)).getData().size();
    }

    // ---- 51 ----

    @Test
    public void job51_browseSearchAndOpenArticles() throws Exception {
        View root = discovery();
        RecyclerView rv = root.findViewById(R.id.discovery_recycler);
        assertTrue(TestSupport.waitFor(() -> adapter(root).getItemCount() >= 10));
        View first = row(rv, 0);
        // Page 1 with an empty term is what the list loads first, so its first record must be the
        // first row.
        assertEquals(api.getTopicList(10, 1, "").execute().body().data.getRecords().get(0).getTitle(), text(first, R.id.topic_title));
        // scrolling to the end loads page 2 and stops there
        settle();
        // One request of size 100 returns every topic, provided there are fewer than 100. The list
        // loads in pages of 10, so for 13 topics it would hold 10 rows and then 13 after page 2.
        int total = api.getTopicList(100, 1, "").execute().body().data.getRecords().size();
        assertTrue(TestSupport.waitFor(() -> {
            // The row is touched again on every poll so the list keeps being laid out while later
            // pages arrive.
            row(rv, 0);
            return rows(root) == total;
        }));
        // search
        type(root.findViewById(R.id.discovery_search), "避坑");
        // Exactly one topic title contains the term, so the list must shrink to a single row once
        // the search request returns.
        assertTrue(TestSupport.waitFor(() -> rows(root) == 1));
        View hit = row(rv, 0);
        assertEquals("租房避坑指南：签合同前必看", text(hit, R.id.topic_title));
        assertEquals(String.valueOf(api.getTopicList(10, 1, "避坑").execute().body().data.getRecords().get(0).getBrowseNum()),
                text(hit, R.id.topic_browseNum));
        hit.performClick();
        Intent next = next((Activity) root.getContext(), DiscoveryNewsActivity.class);
        // The hit is topic 3, and the tapped row passes that id on to the article screen.
        assertEquals(3, next.getIntExtra("hot_topic_id", 0));
        assertEquals(-1, next.getIntExtra("userHotTopicId", 0));
    }

    @Test
    public void job51_failedRepliesEndSpinnerAndFooter() throws Exception {
        View root = discovery();
        RecyclerView rv = root.findViewById(R.id.discovery_recycler);
        SwipeRefreshLayout s = root.findViewById(R.id.swipeLayout);
        // Waiting for the spinner to stop as well makes sure the first load has fully finished
        // before any failure is queued.
        assertTrue(TestSupport.waitFor(() -> adapter(root).getItemCount() >= 10 && !s.isRefreshing()));
        // page 2 answers an HTTP error: the footer offers a retry
        FindRoomServer.failNext("/app/hotTopic/getTopicList", 500);
        TestSupport.retryFooter(rv);
        // a pull answered with an HTTP error, then with a failure envelope: the spinner stops each time
        for (int status : new int[]{500, 1}) {
            FindRoomServer.failNext("/app/hotTopic/getTopicList", status);
            TestSupport.pull(s);
            assertTrue(TestSupport.waitFor(() -> !s.isRefreshing()));
        }
    }

    // ---- 52 to 55: the article screen ----

    private static View head(Activity a, int list) {
        // The header is the item at position 0 of either list. Data rows therefore start at
        // position 1 throughout this class.
        return lay(a.findViewById(list), 0, 1);
    }

    private static String commentNum(Activity a) {
        // The header shows the count as a number followed by "条评论", for example "5条评论".
        return text(head(a, R.id.recyclerView2), R.id.comment_num);
    }

    @Test
    public void job52_readArticle() throws Exception {
        TestSupport.newUser("13570000052", "pw0052");
        // The expected comments are read before the screen opens, so the screen's own load must
        // match this first page.
        DiscoveryTopicCommentListInfo c = api.getTopicCommentList(10, 1, 1).execute().body().data;
        DiscoveryNewsActivity a = article(1);
        // the page itself comes from the stand-in, with this article's title and body; an unknown id has none
        String page = shadowOf((WebView) head(a, R.id.recyclerView2).findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page.startsWith(TestSupport.server()));
        OkHttpClient http = new OkHttpClient();
        String html = http.newCall(new Request.Builder().url(page).build()).execute().body().string();
        assertTrue(html.contains("郑州楼市新政解读：首付比例下调") && html.contains("本市首套住房商业贷款最低首付比例下调。"));
        // The same URL with an unknown id must answer 404.
        assertEquals(404, http.newCall(new Request.Builder().url(page.replace("topicId=1", "topicId=99")).build()).execute().code());
        assertTrue(TestSupport.waitFor(() -> commentNum(a).equals(c.getTotal() + "条评论")));
        RecyclerView rv = a.findViewById(R.id.recyclerView2);
        // The first comment record appears at row 1, just below the header.
        assertEquals(c.getRecords().get(0).getContent(), text(row(rv, 1), R.id.topic_content));
        int broker = 0;
        // This finds the index of the broker's comment by its content. Row broker + 1 then shows
        // it, because of the header at row 0.
        while (!"欢迎咨询，有需要可以私信我。".equals(c.getRecords().get(broker).getContent())) {
            broker++;
        }
        View b = row(rv, broker + 1);
        // A broker's comment shows the broker's real name and company, not a user nickname.
        assertEquals("王立新", text(b, R.id.name));
        assertEquals("新经纪地产", text(b, R.id.man_post));
        // house recommendations under the article: 二手房 first, 租房 on its tab
        RecyclerView rec = head(a, R.id.recyclerView2).findViewById(R.id.recyclerView1);
        assertTrue(TestSupport.waitFor(() -> rec.getAdapter() != null && rec.getAdapter().getItemCount() > 0));
        // Settling lets the repeated loads finish, so the adapter captured next is the final one
        // for the first tab.
        settle();
        RecyclerView.Adapter<?> second = rec.getAdapter();
        head(a, R.id.recyclerView2).findViewById(R.id.tenement).performClick();
        // Switching to the rental tab installs a new adapter instance, so comparing references
        // detects the switch as well as the new rows.
        assertTrue(rec.getAdapter() != second && rec.getAdapter().getItemCount() > 0);
    }

    private void comment(Activity a, String text) {
        // This waits for the dialog that an earlier tap opened, then replaces its text and sends.
        // It adds no tap of its own.
        Dialog d = commentDialog(a);
        type(d.findViewById(R.id.edit_content), text);
        d.findViewById(R.id.send).performClick();
    }

    @Test
    public void job53_commentOnArticle() throws Exception {
        TestSupport.newUser("13570000053", "pw0053");
        // Read before opening, so the count shown on screen can be checked both before and after
        // the new comment.
        int before = api.getTopicCommentList(10, 1, 3).execute().body().data.getTotal();
        DiscoveryNewsActivity a = article(3);
        assertTrue(TestSupport.waitFor(() -> commentNum(a).equals(before + "条评论")));
        a.findViewById(R.id.edit_answer).performClick();
        Dialog d = commentDialog(a);
        EditText edit = d.findViewById(R.id.edit_content);
        View send = d.findViewById(R.id.send);
        assertEquals("输入评论", edit.getHint().toString());
        // Send starts disabled while the field is empty.
        assertFalse(send.isEnabled());
        type(edit, repeat(201));
        assertFalse(send.isEnabled());
        // The counter shows typed length against the limit, so 201 characters read "201/200" and
        // keep send disabled.
        assertEquals("201/200", text(d.getWindow().getDecorView(), R.id.number));
        type(edit, repeat(200));
        // Exactly 200 characters is within the limit and enables send.
        assertTrue(send.isEnabled());
        comment(a, "楼主写得很清楚");
        toast("评论成功");
        assertTrue(TestSupport.waitFor(() -> commentNum(a).equals((before + 1) + "条评论")));
        View mine = row(a.findViewById(R.id.recyclerView2), 1);
        // The newest comment is listed first, at row 1 right under the header.
        assertEquals("楼主写得很清楚", text(mine, R.id.topic_content));
        assertEquals("用户0053", text(mine, R.id.name)); // a new account has no real name: its nickname shows
        assertEquals(before + 1, api.getTopicCommentList(10, 1, 3).execute().body().data.getTotal());
    }

    private TopicStatus status(int topicId, int uid) throws Exception {
        return api.getTopicStatus(topicId, uid).execute().body().data;
    }

    @Test
    public void job54_likeAndUnlikeArticle() throws Exception {
        int uid = TestSupport.newUser("13570000054", "pw0054");
        // The like is set through the API beforehand, so the checkbox must start checked and the
        // first tap is an unlike.
        api.addHotTopicAdmire(6, uid).execute();
        DiscoveryNewsActivity a = article(6);
        CheckBox like = a.findViewById(R.id.topic_thumbs_up);
        assertTrue(TestSupport.waitFor(like::isChecked));
        like.performClick();
        toast("取消点赞成功");
        // isAdmire is a string flag, "0" or "1", not a boolean.
        assertEquals("0", status(6, uid).getIsAdmire());
        like.performClick();
        toast("点赞成功");
        assertEquals("1", status(6, uid).getIsAdmire());
    }

    @Test
    public void job55_saveAndUnsaveArticle() throws Exception {
        int uid = TestSupport.newUser("13570000055", "pw0055");
        // The like is preset only so its checkbox turning checked shows that the status has
        // loaded. The save box starts unchecked, so it cannot signal that.
        api.addHotTopicAdmire(7, uid).execute();
        DiscoveryNewsActivity a = article(7);
        CheckBox save = a.findViewById(R.id.topic_collect);
        assertTrue(TestSupport.waitFor(((CheckBox) a.findViewById(R.id.topic_thumbs_up))::isChecked));
        save.performClick();
        toast("收藏成功");
        assertEquals("1", status(7, uid).getIsAttention());
        // Settling lets the save reply and any reload finish before the second tap, so the unsave
        // acts on the stored record.
        settle();
        save.performClick();
        toast("取消收藏成功");
        assertEquals("0", status(7, uid).getIsAttention());
        // saved before the screen opens: the status hands the record's id to the unsave
        api.addUserHotTopic(uid, 7).execute();
        DiscoveryNewsActivity b = article(7);
        CheckBox save2 = b.findViewById(R.id.topic_collect);
        assertTrue(TestSupport.waitFor(save2::isChecked));
        save2.performClick();
        toast("取消收藏成功");
        assertEquals("0", status(7, uid).getIsAttention());
    }

    // ---- 56 to 63: questions and answers ----

    private static void tab(View root, int i) {
        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(i).select();
    }

    @Test
    public void job56_browseSearchAndOpenQuestions() throws Exception {
        TestSupport.newUser("13570000056", "pw0056");
        View root = discovery();
        RecyclerView rv = root.findViewById(R.id.discovery_recycler);
        tab(root, 1);
        // The adapter's type changes when the tab switches, so checking instanceof rules out
        // counting leftover article rows.
        assertTrue(TestSupport.waitFor(() -> adapter(root) instanceof DiscoveryQuestionAdapter
                && adapter(root).getItemCount() >= 10));
        // The ask button shows only on the question tab and only when signed in (see loginGates).
        assertEquals(View.VISIBLE, root.findViewById(R.id.float_button).getVisibility());
        settle();
        DiscoveryQuestionListInfo.RecordsBean top = api.getQuestionList(10, 1, "").execute().body().data.getRecords().get(0);
        View first = row(rv, 0);
        assertEquals(top.getTitle(), text(first, R.id.answer_title));
        assertEquals(String.valueOf(top.getAnswerNum()), text(first, R.id.concern_num));
        assertEquals(String.valueOf(top.getBrowseNum()), text(first, R.id.browse_num));
        // As in job51, one large page gives the total that the 10-per-page list must reach after
        // loading further pages.
        int total = api.getQuestionList(100, 1, "").execute().body().data.getRecords().size();
        assertTrue(TestSupport.waitFor(() -> {
            row(rv, 0);
            return rows(root) == total;
        }));
        type(root.findViewById(R.id.discovery_search), "押金");
        assertTrue(TestSupport.waitFor(() -> rows(root) == 1));
        View hit = row(rv, 0);
        assertEquals("租房合同到期房东不退押金怎么办？", text(hit, R.id.answer_title));
        assertEquals("小明", text(hit, R.id.question_answer_name));
        hit.performClick();
        // The matching question is id 3, which the row passes on as "question_id".
        assertEquals(3, next((Activity) root.getContext(), DiscoveryAskQuestionActivity.class).getIntExtra("question_id", 0));
    }

    @Test
    public void job56_searchedQuestionsPageWithTheirTerm() throws Exception {
        int uid = TestSupport.newUser("13570000105", "pw0105");
        // Eleven questions share the term, so the search fills page 1 with 10 and page 2 with 1.
        for (int i = 1; i <= 11; i++) {
            api.addQuestion("Q105 翻页 " + i, "描述", uid).execute();
        }
        View root = discovery();
        RecyclerView rv = root.findViewById(R.id.discovery_recycler);
        tab(root, 1);
        assertTrue(TestSupport.waitFor(() -> adapter(root) instanceof DiscoveryQuestionAdapter && adapter(root).getItemCount() >= 10));
        type(root.findViewById(R.id.discovery_search), "Q105");
        assertTrue(TestSupport.waitFor(() -> {
            row(rv, 0);
            return rows(root) == 11;
        }));
        // After settling, the count is checked again to prove that no further page added
        // duplicates beyond 11.
        settle();
        row(rv, 0);
        assertEquals(11, rows(root));
        // a pull answered with a failure envelope stops the spinner
        SwipeRefreshLayout s = root.findViewById(R.id.swipeLayout);
        // A failure reply (code 1) for a pull must still stop the spinner while a search term is
        // active.
        FindRoomServer.failNext("/app/question/getQuestionList", 1);
        TestSupport.pull(s);
        assertTrue(TestSupport.waitFor(() -> !s.isRefreshing()));
    }

    private static ActivityController<DiscoveryAskQuestionActivity> questionScreen(int id) {
        // A controller is returned rather than just the activity so callers can pause and resume
        // the screen, as job60 does.
        ActivityController<DiscoveryAskQuestionActivity> c =
                Robolectric.buildActivity(DiscoveryAskQuestionActivity.class, new Intent().putExtra("question_id", id)).setup();
        // The title comes from the question detail request and the answer count from the answer
        // list request. Waiting on both ensures neither is still pending.
        assertTrue(TestSupport.waitFor(() -> text(head(c.get(), R.id.recyclerView), R.id.title).length() > 0
                && text(head(c.get(), R.id.recyclerView), R.id.comment_num).length() > 0));
        settle();
        return c;
    }

    private DiscoveryQuestionAnswerListInfo answers(int questionId, int uid) throws Exception {
        // Page 1 with size 10 matches the screen's first page of answers.
        return api.getQuestionWithAnswerList(10, 1, questionId, uid).execute().body().data;
    }

    @Test
    public void job57_viewQuestionAndAnswers() throws Exception {
        int uid = TestSupport.newUser("13570000057", "pw0057");
        DiscoveryAskQuestionActivity a = questionScreen(1).get();
        View h = head(a, R.id.recyclerView);
        // The detail is fetched after the screen's own load.
        DiscoveryQuestionDetailsInfo d = api.getQuestionWithAnswer(1, uid).execute().body().data;
        assertEquals(d.getTitle(), text(h, R.id.title));
        assertEquals(d.getContent(), text(h, R.id.content));
        assertEquals("小明", text(h, R.id.answer_name));
        // The expected figure is one below the browse count just fetched, which has gone up by one
        // for this later request.
        assertEquals(String.valueOf(d.getBrowseNum() - 1), text(h, R.id.answer_num));
        assertEquals("+关注", text(h, R.id.follow));
        // The screen stores the question title in MMKV under "question_title", where it can be
        // read after the screen closes.
        assertEquals(d.getTitle(), MMKV.defaultMMKV().decodeString("question_title"));
        DiscoveryQuestionAnswerListInfo l = answers(1, uid);
        assertEquals(l.getTotal() + "个回答", text(h, R.id.comment_num));
        View r = row(a.findViewById(R.id.recyclerView), 1);
        DiscoveryQuestionAnswerListInfo.RecordsBean first = l.getRecords().get(0);
        assertEquals(first.getAnswerContent(), text(r, R.id.content));
        assertEquals(String.valueOf(first.getAdmireNum()), text(r, R.id.admire_num));
        // An answer shows the user's nickname when it has a user, and otherwise the broker's real
        // name.
        assertEquals(first.getUser() != null ? first.getUser().getNickName() : first.getBrokerVo().getRealname(), text(r, R.id.name));
    }

    @Test
    public void job57_failedOrLateDetailChangesNothing() {
        // the detail answers an HTTP error: the screen stays with an empty header
        FindRoomServer.failNext("/app/question/getQuestionWithAnswer", 500);
        // Only the detail request fails. The answer list still loads, which is why the wait is on
        // the answer count.
        DiscoveryAskQuestionActivity a = start(DiscoveryAskQuestionActivity.class, new Intent().putExtra("question_id", 1));
        assertTrue(TestSupport.waitFor(() -> text(head(a, R.id.recyclerView), R.id.comment_num).length() > 0));
        settle();
        // After settling, the title is still empty, so the failed detail left the header
        // untouched.
        assertEquals("", text(head(a, R.id.recyclerView), R.id.title));
        // screens left before their detail comes start no image load
        Robolectric.buildActivity(DiscoveryAskQuestionActivity.class, new Intent().putExtra("question_id", 1)).create().destroy();
        // The answer detail screen is destroyed early in the same way.
        Robolectric.buildActivity(DiscoveryAskAnswerDetailsActivity.class, new Intent().putExtra("answer_id", 1)).create().destroy();
        // Two rounds of settling let the late replies arrive after both screens are gone. The test
        // passes if handling them raises nothing.
        settle();
        settle();
    }

    @Test
    public void job58_askQuestionInTwoSteps() throws Exception {
        TestSupport.newUser("13570000058", "pw0058");
        View root = discovery();
        tab(root, 1);
        assertTrue(TestSupport.waitFor(() -> adapter(root) instanceof DiscoveryQuestionAdapter));
        root.findViewById(R.id.float_button).performClick();
        Intent askIntent = next((Activity) root.getContext(), DiscoveryAskActivity.class);
        DiscoveryAskActivity ask = start(DiscoveryAskActivity.class, askIntent);
        EditText title = ask.findViewById(R.id.edit_query);
        View next = ask.findViewById(R.id.top_bar_right);
        type(title, "Q58 朝南还是朝东好？！");
        // Deleting the trailing "！" leaves text, so the next button must stay clickable, and the
        // passed title lacks that character.
        title.getText().delete(title.length() - 1, title.length()); // a deletion with text left keeps it live
        assertTrue(next.isClickable());
        next.performClick();
        Intent nextIntent = next(ask);
        assertEquals("Q58 朝南还是朝东好？", nextIntent.getStringExtra("text"));
        // The title step finishes itself once it hands over to the description step.
        assertTrue(ask.isFinishing());
        DiscoveryAskNextActivity desc = start(DiscoveryAskNextActivity.class, nextIntent);
        EditText content = desc.findViewById(R.id.edit_query);
        View submit = desc.findViewById(R.id.top_bar_right);
        type(content, "x");
        // Clearing the field after text was typed must make submit unclickable again.
        type(content, "");
        assertFalse(submit.isClickable());
        type(content, "两套房价格差不多。");
        assertTrue(submit.isClickable());
        submit.performClick();
        toast("提交成功");
        assertTrue(desc.isFinishing());
        DiscoveryQuestionListInfo.RecordsBean q = api.getQuestionList(10, 1, "Q58").execute().body().data.getRecords().get(0);
        assertEquals("两套房价格差不多。", q.getContent());
        // A new question starts with no answers.
        assertEquals(0, q.getAnswerNum());
    }

    @Test
    public void job59_followAndUnfollowQuestion() throws Exception {
        int uid = TestSupport.newUser("13570000059", "pw0059");
        DiscoveryAskQuestionActivity a = questionScreen(2).get();
        TextView follow = head(a, R.id.recyclerView).findViewById(R.id.follow);
        follow.performClick();
        toast("关注成功");
        // The button's label is its only state, switching between "+关注" and "已关注".
        assertEquals("已关注", follow.getText().toString());
        assertEquals("1", api.getQuestionWithAnswer(2, uid).execute().body().data.getIsAttention());
        follow.performClick();
        toast("取消关注成功");
        assertEquals("+关注", follow.getText().toString());
        assertEquals("0", api.getQuestionWithAnswer(2, uid).execute().body().data.getIsAttention());
        // Following a third time leaves the question followed, so the reopened screen must start
        // as "已关注".
        follow.performClick();
        toast("关注成功");
        // opened again: the followed state and its record come from the question itself
        DiscoveryAskQuestionActivity b = questionScreen(2).get();
        TextView follow2 = head(b, R.id.recyclerView).findViewById(R.id.follow);
        assertEquals("已关注", follow2.getText().toString());
        // Unfollowing on the new screen has to use the follow record taken from the loaded
        // question, since this screen made no follow itself.
        follow2.performClick();
        toast("取消关注成功");
        assertEquals("0", api.getQuestionWithAnswer(2, uid).execute().body().data.getIsAttention());
    }

    @Test
    public void job60_answerQuestion() throws Exception {
        int uid = TestSupport.newUser("13570000060", "pw0060");
        ActivityController<DiscoveryAskQuestionActivity> c = questionScreen(6);
        // Read after the screen has loaded, so the expected count afterwards is before + 1.
        int before = answers(6, uid).getTotal();
        c.get().findViewById(R.id.float_button).performClick();
        Intent i = next(c.get());
        assertEquals(6, i.getIntExtra("question_id", 0));
        DiscoveryAnswerActivity w = start(DiscoveryAnswerActivity.class, i);
        type(w.findViewById(R.id.find_answer), "A60 看房子的维护情况。");
        assertTrue(w.findViewById(R.id.top_bar_right).isClickable());
        w.findViewById(R.id.top_bar_right).performClick();
        toast("提交成功");
        assertTrue(w.isFinishing());
        // Pausing and resuming brings the question screen back to the front, as returning from the
        // answer screen does, and its count must then reload.
        c.pause().resume();
        assertTrue(TestSupport.waitFor(() -> text(head(c.get(), R.id.recyclerView), R.id.comment_num).equals((before + 1) + "个回答")));
        // The question's stored answer count, read through the list search, must also have gone
        // up.
        assertEquals(before + 1, api.getQuestionList(100, 1, "老房子值得买吗").execute().body().data.getRecords().get(0).getAnswerNum());
        boolean shown = false;
        // Only the first page of up to 10 answer rows is on screen. With before = 3 this checks
        // rows 1 to 4, and with 12 or more it checks rows 1 to 10.
        for (int r = 1; r <= before + 1 && r <= 10; r++) {
            shown |= "A60 看房子的维护情况。".equals(text(row(c.get().findViewById(R.id.recyclerView), r), R.id.content));
        }
        assertTrue(shown);
    }

    /** Opens the question screen of the answer and taps the answer, as a user reaches the answer detail. */
    private DiscoveryAskAnswerDetailsActivity answerScreen(int questionId, int answerId, int uid) throws Exception {
        DiscoveryAskQuestionActivity q = questionScreen(questionId).get();
        int r = 1;
        // Record index r - 1 appears at row r because of the header. The loop assumes the answer
        // is on the first page of 10.
        while (answers(questionId, uid).getRecords().get(r - 1).getAnswerId() != answerId) {
            r++;
        }
        // The tap is on the row's answer view, which opens the answer detail with "answer_id".
        row(q.findViewById(R.id.recyclerView), r).findViewById(R.id.answer).performClick();
        Intent i = next(q);
        assertEquals(answerId, i.getIntExtra("answer_id", 0));
        DiscoveryAskAnswerDetailsActivity a = start(DiscoveryAskAnswerDetailsActivity.class, i);
        // Waiting for the content and then settling ensures both the header and the comment list
        // have loaded.
        assertTrue(TestSupport.waitFor(() -> text(head(a, R.id.recyclerView), R.id.content).length() > 0));
        settle();
        return a;
    }

    @Test
    public void job61_likeAndUnlikeAnswer() throws Exception {
        int uid = TestSupport.newUser("13570000061", "pw0061");
        DiscoveryAskQuestionActivity q = questionScreen(1).get();
        View r = row(q.findViewById(R.id.recyclerView), 1);
        // The answer at record 0 is the one shown in row 1.
        int answerId = answers(1, uid).getRecords().get(0).getAnswerId();
        int before = Integer.parseInt(text(r, R.id.admire_num));
        r.findViewById(R.id.admire_box).performClick();
        // The count in the row updates from the reply, so it is polled for.
        assertTrue(TestSupport.waitFor(() -> text(r, R.id.admire_num).equals(String.valueOf(before + 1))));
        assertEquals(before + 1, answers(1, uid).getRecords().get(0).getAdmireNum());
        assertEquals("1", answers(1, uid).getRecords().get(0).getIsAdmire());
        r.findViewById(R.id.admire_box).performClick();
        assertTrue(TestSupport.waitFor(() -> text(r, R.id.admire_num).equals(String.valueOf(before))));
        // A second tap undoes the like, so the stored count returns to before.
        assertEquals(before, answers(1, uid).getRecords().get(0).getAdmireNum());
        // in the answer detail
        DiscoveryAskAnswerDetailsActivity a = answerScreen(1, answerId, uid);
        CheckBox thumb = a.findViewById(R.id.rc_sight_thumb);
        // In the detail screen the like checkbox's own text is the count, starting from the value
        // restored above.
        assertEquals(String.valueOf(before), thumb.getText().toString());
        thumb.performClick();
        toast("点赞成功");
        assertEquals(String.valueOf(before + 1), thumb.getText().toString());
        assertEquals(before + 1, answers(1, uid).getRecords().get(0).getAdmireNum());
        thumb.performClick();
        toast("取消点赞成功");
        assertEquals(String.valueOf(before), thumb.getText().toString());
        assertEquals("0", answers(1, uid).getRecords().get(0).getIsAdmire());
    }

    @Test
    public void job62_viewAnswerAndComments() throws Exception {
        int uid = TestSupport.newUser("13570000062", "pw0062");
        DiscoveryAskAnswerDetailsActivity a = answerScreen(1, 1, uid);
        View h = head(a, R.id.recyclerView);
        assertEquals("金水区哪个小区性价比高？", text(h, R.id.title));
        assertEquals("推荐绿城百合，小区环境好，学区也不错。", text(h, R.id.content));
        assertEquals("小王", text(h, R.id.name));
        DiscoveryAnswerListInfo l = api.getAnswerById(10, 1, 1).execute().body().data;
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The list holds one header plus one row per comment record on the first page.
        assertEquals(l.getRecords().size() + 1, rv.getAdapter().getItemCount());
        assertEquals(l.getRecords().get(0).getContent(), text(row(rv, 1), R.id.content));
    }

    @Test
    public void answerAndCommentRowsShowOnlyTheirOwnAuthor() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The broker record carries a head image URL and the user record carries none, so a row
        // that kept the broker's image would show a drawable.
        String broker = "{isAdmire:'0',brokerVo:{realname:'王立新',companyName:'新经纪地产',head:'" + TestSupport.server() + "img/b.png'}}";
        String user = "{isAdmire:'0',user:{name:'李明',nickName:'小明'}}"; // no avatar
        for (BaseQuickAdapter<?, BaseViewHolder> ad : Arrays.<BaseQuickAdapter<?, BaseViewHolder>>asList(
                new DiscoveryQuestionAnswerAdapter(api, items(DiscoveryQuestionAnswerListInfo.RecordsBean.class, broker, user)),
                new DiscoveryQuestionAnswerDetailsAdapter(items(DiscoveryAnswerListInfo.RecordsBean.class, broker, user)))) {
            // For both answer adapters, the avatar view holds no drawable once the user record is
            // bound.
            assertNull(((ImageView) rebound(a, ad, R.id.answer_head).getView(R.id.answer_head)).getDrawable());
        }
        BaseViewHolder h = rebound(a, new DiscoveryTopNewsAnswerAdapter(items(DiscoveryTopicCommentListInfo.RecordsBean.class, broker, user)), R.id.head);
        // Only the user's name appears in the rebound comment row. No company line is left over
        // from the broker record.
        assertEquals("李明\n", TestSupport.texts(h.itemView)); // no company line left
        assertNull(((ImageView) h.getView(R.id.head)).getDrawable());
    }

    @Test
    public void job63_commentOnAnswer() throws Exception {
        int uid = TestSupport.newUser("13570000063", "pw0063");
        DiscoveryAskAnswerDetailsActivity a = answerScreen(2, 4, uid);
        a.findViewById(R.id.answer).performClick();
        Dialog d = commentDialog(a);
        EditText edit = d.findViewById(R.id.edit_content);
        // The hint names the answer's author, here "赵强" for answer 4.
        assertEquals("评论给赵强", edit.getHint().toString());
        comment(a, "C63 材料清单很有用");
        toast("评论成功");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The new comment appears first, at row 1 under the header.
        assertTrue(TestSupport.waitFor(() -> "C63 材料清单很有用".equals(text(row(rv, 1), R.id.content))));
        DiscoveryAnswerListInfo.RecordsBean c = api.getAnswerById(10, 1, 4).execute().body().data.getRecords().get(0);
        assertEquals("C63 材料清单很有用", c.getContent());
        // The row shows the commenter's nickname as the server stored it.
        assertEquals(c.getUser().getNickName(), text(row(rv, 1), R.id.name));
    }

    // ---- rules ----

    @Test
    public void loginGates() throws Exception {
        View root = discovery();
        assertTrue(TestSupport.waitFor(() -> adapter(root).getItemCount() > 0));
        tab(root, 1);
        // Not signed in, the question tab refuses with a toast. The article adapter stays and the
        // ask button stays hidden.
        toast("请先登录");
        assertTrue(adapter(root) instanceof DiscoveryTopNewsAdapter);
        assertEquals(View.GONE, root.findViewById(R.id.float_button).getVisibility());
        // article comments need a login
        DiscoveryNewsActivity a = article(2);
        a.findViewById(R.id.edit_answer).performClick();
        toast("请先登录");
        // No dialog is shown after the refused tap.
        assertNull(a.getFragmentManager().findFragmentByTag("CommentDialogFragment"));
        // asking checks the login again: signed in on the question tab, then signed out in Mine
        TestSupport.newUser("13570000101", "pw0101");
        View root2 = discovery();
        tab(root2, 1);
        assertTrue(TestSupport.waitFor(() -> root2.findViewById(R.id.float_button).getVisibility() == View.VISIBLE));
        // Clearing MMKV and setting login_State to false signs out behind the already-open screen,
        // whose button is still visible.
        MMKV.defaultMMKV().clearAll();
        MMKV.defaultMMKV().encode("login_State", false);
        root2.findViewById(R.id.float_button).performClick();
        toast("请先登录");
        // The ask button checks the login when tapped, so no screen starts even though it was
        // shown.
        assertNull(shadowOf((Activity) root2.getContext()).getNextStartedActivity());
    }

    @Test
    public void emptyInputsAndRefusedSends() throws Exception {
        int uid = TestSupport.newUser("13570000102", "pw0102");
        // 下一步 without a title: the server refuses the question and the screen stays
        DiscoveryAskActivity ask = start(DiscoveryAskActivity.class, new Intent());
        // The title step passes an empty title on, and only the server refuses it later.
        ask.findViewById(R.id.top_bar_right).performClick();
        DiscoveryAskNextActivity next = start(DiscoveryAskNextActivity.class, next(ask));
        type(next.findViewById(R.id.edit_query), "D102 没有标题的问题");
        next.findViewById(R.id.top_bar_right).performClick();
        toast("网络异常，请稍后重试");
        assertFalse(next.isFinishing());
        // Nothing was stored under the term.
        assertTrue(api.getQuestionList(10, 1, "D102").execute().body().data.getRecords().isEmpty());
        // an empty answer goes out (submit is live from the start) and is refused
        DiscoveryAnswerActivity w = start(DiscoveryAnswerActivity.class, new Intent().putExtra("question_id", 9));
        int before = answers(9, uid).getTotal();
        // Submit is live before any typing, so an empty answer is sent and refused, and the screen
        // stays open.
        w.findViewById(R.id.top_bar_right).performClick();
        toast("网络异常，请稍后重试");
        assertFalse(w.isFinishing());
        type(w.findViewById(R.id.find_answer), "x");
        type(w.findViewById(R.id.find_answer), "");
        // Once typed text is cleared, submit is no longer clickable.
        assertFalse(w.findViewById(R.id.top_bar_right).isClickable());
        assertEquals(before, answers(9, uid).getTotal());
        // a comment the server refuses: an account it does not know / nobody signed in
        TestSupport.signIn(999999, "13570000199", "x", "x");
        DiscoveryNewsActivity a = article(4);
        a.findViewById(R.id.edit_answer).performClick();
        comment(a, "C102");
        toast("网络异常，请稍后重试");
        // Clearing MMKV leaves nobody signed in for the answer comment, which fails with its own
        // toast.
        MMKV.defaultMMKV().clearAll();
        DiscoveryAskAnswerDetailsActivity d = start(DiscoveryAskAnswerDetailsActivity.class,
                new Intent().putExtra("answer_id", 5).putExtra("nickName", "找房用户"));
        d.findViewById(R.id.answer).performClick();
        comment(d, "C102");
        toast("评论失败");
    }

    @Test
    public void askSubmitIgnoresAFastSecondTap() throws Exception {
        TestSupport.newUser("13570000103", "pw0103");
        DiscoveryAskNextActivity next = start(DiscoveryAskNextActivity.class,
                new Intent().putExtra("text", "Q103 双击只提交一次？"));
        type(next.findViewById(R.id.edit_query), "描述");
        next.findViewById(R.id.top_bar_right).performClick();
        // A second tap before the first reply must not send another question.
        next.findViewById(R.id.top_bar_right).performClick();
        toast("提交成功");
        settle();
        // Exactly one question carries the term.
        assertEquals(1, api.getQuestionList(10, 1, "Q103").execute().body().data.getRecords().size());
    }

    @Test
    public void answersAndCommentsPageToTheEnd() throws Exception {
        int uid = TestSupport.newUser("13570000104", "pw0104");
        // The new question's id comes back as a string in data.
        int qid = Integer.parseInt(api.addQuestion("Q104 分页", "十一条回答", uid).execute().body().data);
        int aid = 0;
        for (int i = 1; i <= 11; i++) {
            // aid ends as the last answer's id, and all 11 comments go on that answer.
            aid = Integer.parseInt(api.addAnswer(qid, "A104-" + i, uid).execute().body().data);
        }
        for (int i = 1; i <= 11; i++) {
            api.addAnswerComment(aid, uid, "C104-" + i).execute();
        }
        DiscoveryAskQuestionActivity q = questionScreen(qid).get();
        // Eleven answers page as 10 + 1, and the header still shows the full total.
        assertEquals("11个回答", text(head(q, R.id.recyclerView), R.id.comment_num));
        RecyclerView rv = q.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> answers = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertTrue(TestSupport.waitFor(() -> {
            row(rv, 0);
            return answers.getData().size() == 11;
        }));
        // Settling and checking again proves the list stopped after page 2 without repeating
        // records.
        settle();
        row(rv, 0);
        assertEquals(11, answers.getData().size());
        // The detail opens straight from its id, and its 11 comments must page to the end the same
        // way.
        DiscoveryAskAnswerDetailsActivity d = start(DiscoveryAskAnswerDetailsActivity.class, new Intent().putExtra("answer_id", aid));
        RecyclerView crv = d.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) crv.getAdapter();
        assertTrue(TestSupport.waitFor(() -> {
            row(crv, 0);
            return comments.getData().size() == 11;
        }));
        settle();
        row(crv, 0);
        assertEquals(11, comments.getData().size());
    }

    @Test
    public void searchWithoutHitsShowsTheEmptyImage() {
        View root = discovery();
        assertTrue(TestSupport.waitFor(() -> adapter(root).getItemCount() > 0));
        type(root.findViewById(R.id.discovery_search), "没有这样的文章");
        // A term that matches nothing shows the empty image.
        assertTrue(TestSupport.waitFor(() -> root.findViewById(R.id.no_message).getVisibility() == View.VISIBLE));
        type(root.findViewById(R.id.discovery_search), "");
        // Clearing the term reloads the full list and hides the image again.
        assertTrue(TestSupport.waitFor(() -> root.findViewById(R.id.no_message).getVisibility() == View.GONE));
    }
}

/*
 * Shared helpers for the Robolectric tests. They start one in-process FindRoomServer per sandbox,
 * point the app's base URLs at it, and create and sign in accounts through the app's own
 * AppService. Screens are driven by building activities, tapping, typing and reading back texts.
 * Every wait goes through waitFor, which idles the main looper and polls a condition, so callbacks
 * from network threads get to run. List helpers force a RecyclerView layout at a fixed width, so
 * view holders exist without a screen; shared state is the static url, the MMKV login keys and
 * ShadowToast's latest toast.
 */
package com.obsavio.findroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The backend stand-in, started once per test JVM, a bounded wait for its answers, and the tests' shared steps. */
public final class TestSupport {

    private TestSupport() {
    }

    private static String url;

    /**
     * Starts the stand-in server on a free port of 127.0.0.1 once and points the app at it. Each
     * Robolectric sandbox (e.g. another graphics mode) loads its own copy of these classes, so it
     * gets its own server, and the app is pointed back at it on every call.
     */
    public static synchronized String server() {
        if (url == null) {
            try {
                url = FindRoomServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not just the first, because these properties are JVM-wide and another
        // sandbox may have pointed them at its own server.
        System.setProperty("findroom.baseUrl", url);
        // articleUrl is the base URL minus its last character, so a base ending in a slash loses
        // only that slash.
        System.setProperty("findroom.articleUrl", url.substring(0, url.length() - 1));
        return url;
    }

    /** The app's own service interface on the stand-in, for setting up and checking server state. */
    public static AppService api() {
        server();
        return HttpClientManager.getInstance(RuntimeEnvironment.getApplication()).getClient().createService(AppService.class);
    }

    /** Registers a new account on the stand-in (code, verify, password) and signs it in; returns its id. */
    public static int newUser(String phone, String password) throws java.io.IOException {
        AppService api = api();
        api.getVerificationCode(phone, "0").execute();
        api.verifyCode(phone, FindRoomServer.smsCode(phone)).execute();
        api.setPassword(phone, password).execute();
        // If the login fails, body() or data is null and this line throws NullPointerException
        // instead of returning an id.
        int userId = api.loginByPassword(phone, password).execute().body().data.getUserId();
        signIn(userId, phone, password, phone);
        return userId;
    }

    /** Stores what a password login stores (AccountLoginInActivity) for a user of the stand-in. */
    public static void signIn(int userId, String phone, String password, String nickName) {
        MMKV mmkv = MMKV.defaultMMKV();
        // These key names and value types must match what the app reads back, so renaming one on
        // either side breaks the signed-in state.
        mmkv.encode("login_State", true);
        mmkv.encode("userId", userId);
        mmkv.encode("phone", phone);
        mmkv.encode("password", password);
        mmkv.encode("nickName", nickName);
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    public static boolean waitFor(BooleanSupplier done) {
        // 200 rounds of 50 ms bound the wait at about ten seconds plus idle time. The condition is
        // checked right after each idle, so a result posted to the looper counts at once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, and the caller sees false just as on a
                // timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The permissions the home tab asks for (location, storage, phone). */
    public static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Builds and starts the screen with this intent. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The main screen on a tab (0 home, 1 discovery, 2 messages, 3 mine), the home tab's permissions granted. */
    public static MainActivity main(int tab) {
        // Granted before the activity is built, so the home tab finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(tab);
        // Idling runs the tab switch and the page's fragment setup before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The view of the main screen's page of this fragment class. */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        // The first fragment of that type wins. The result is null when none is attached yet, or
        // when the fragment has no view yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the view with this id. */
    public static void click(Activity a, int id) {
        // Throws NullPointerException when the activity's layout has no view with this id.
        a.findViewById(id).performClick();
    }

    /** Puts the text into the field with this id. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the TextView with this id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under root ("" while there is no root yet). */
    public static String text(View root, int id) {
        return root == null ? "" : ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen this one starts and returns its intent. */
    public static Intent next(Activity a) {
        // A one-element array lets the lambda keep the intent it polled, because a captured local
        // must be effectively final.
        Intent[] got = new Intent[1];
        // getNextStartedActivity consumes the intent, so successive calls return successive
        // screens. On timeout the result is null.
        waitFor(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Waits for the next screen this one starts and checks which one it is. */
    public static Intent next(Activity a, Class<?> screen) {
        Intent intent = next(a);
        // Compares full class names, so a subclass of the expected screen does not match. A
        // timeout gives a null intent, which throws here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for this toast and consumes it, so that a later wait needs a new one. */
    public static void toast(String text) {
        // The message carries the latest toast's text, so a failure shows what appeared instead.
        assertTrue("toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
        // Without this reset, a second wait for the same text would succeed at once on the old
        // toast.
        ShadowToast.reset();
    }

    /** A code other than the last one sent to this phone. */
    public static String wrongCode(String phone) {
        // parseInt drops leading zeros and %04d puts them back: "0427" becomes "0428", and "9999"
        // wraps to "0000". The result always differs from the sent code but still has four digits.
        return String.format("%04d", (Integer.parseInt(FindRoomServer.smsCode(phone)) + 1) % 10000);
    }

    /** The rows of a BaseQuickAdapter list (none while it has no adapter). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(RecyclerView rv) {
        // The unchecked cast throws ClassCastException if the list has an adapter that is not a
        // BaseQuickAdapter.
        return rv.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /** Lays the list out tall enough for every row (and the load-more footer) and returns row pos. */
    public static View row(RecyclerView rv, int pos) {
        // 30000 px is taken as taller than any list the tests build, so every row, the footer
        // included, gets a holder.
        return lay(rv, pos, 30000);
    }

    /** Lays the list out at this height (1: only its first row) and returns row pos (null if not laid out). */
    public static View lay(RecyclerView rv, int pos, int height) {
        // Measure followed by layout is what makes RecyclerView create and place holders while it
        // is not attached to a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        // Null for a position that does not fit; for example, pos 1 at height 1.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    /** Lays the list out until its last row, the load-more footer, offers a retry; returns that footer. */
    public static View retryFooter(RecyclerView rv) {
        View[] footer = new View[1];
        // The list is laid out again on every poll. The footer's texts must be exactly the retry
        // label plus one newline, so a footer still showing another state keeps the wait going.
        assertTrue(waitFor(() -> "加载失败，点击重试\n".equals(texts(footer[0] = row(rv, rv.getAdapter().getItemCount() - 1)))));
        return footer[0];
    }

    /** Pulls the list down: the spinner goes on and the layout's refresh listener runs. */
    public static void pull(SwipeRefreshLayout s) throws Exception {
        // setRefreshing does not call the refresh listener, so the private mListener field is read
        // by reflection and called directly. If the library renames that field, this throws
        // NoSuchFieldException.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        s.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }

    /** Rows as the app's Gson reads them, one JSON object each. */
    public static <T> List<T> items(Class<T> type, String... json) {
        List<T> list = new ArrayList<>();
        for (String j : json) {
            // Each string must hold one JSON object; an empty string yields a null row.
            list.add(new Gson().fromJson(j, type));
        }
        return list;
    }

    /**
     * One row of the adapter bound to its first item, whose image (imageId, 0: none) is then let
     * load, and then to its second, as a list rebinds a row it recycles while scrolling.
     */
    public static BaseViewHolder rebound(Activity a, BaseQuickAdapter<?, BaseViewHolder> adapter, int imageId) {
        // The FrameLayout only serves as the inflation parent; the holder is never attached to a
        // list.
        BaseViewHolder h = adapter.createViewHolder(new FrameLayout(a), adapter.getItemViewType(0));
        adapter.bindViewHolder(h, 0);
        // imageId 0 skips the wait. Otherwise the test fails if the first item's image has not
        // loaded within about ten seconds.
        assertTrue(imageId == 0 || waitFor(() -> ((ImageView) h.getView(imageId)).getDrawable() != null));
        // Needs at least two items. Rebinding shows whether anything from item 0, such as its late
        // image, stays on the row.
        adapter.bindViewHolder(h, 1);
        return h;
    }

    /** The visible non-empty texts under the view, one a line. */
    public static String texts(View v) {
        // An invisible or gone view hides its whole subtree. Only each view's own flag is checked,
        // not whether it lies on screen.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so texts come out in tree order; for example, a footer
            // showing one label gives that label plus a newline.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}

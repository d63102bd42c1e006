/*
 * Drives the login, registration and log-out screens under Robolectric and checks which screen
 * each action opens, which toasts appear and what ends up in the default MMKV store. A typical
 * step starts an activity, types or clicks through TestSupport, then passes the Intent returned by
 * next to start to open the following screen. All tests share two pieces of state: the MMKV store,
 * read and written through the mmkv field, and the FindRoomServer the app talks to, which setUp
 * prepares before each test. Server behaviour can be changed for one step with failNext, and the
 * SMS code a phone should receive is read with smsCode.
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.click;
import static com.obsavio.findroom.TestSupport.main;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.start;
import static com.obsavio.findroom.TestSupport.text;
import static com.obsavio.findroom.TestSupport.toast;
import static com.obsavio.findroom.TestSupport.type;
import static com.obsavio.findroom.TestSupport.waitFor;
import static com.obsavio.findroom.TestSupport.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.AccountLoginInActivity;
import com.obsavio.findroom.ui.activity.GetVerificationCodeActivity;
import com.obsavio.findroom.ui.activity.MainActivity;
import com.obsavio.findroom.ui.activity.MineAccountLoginInActivity;
import com.obsavio.findroom.ui.activity.MineBindPasswordActivity;
import com.obsavio.findroom.ui.activity.MineBindPhoneActivity;
import com.obsavio.findroom.ui.activity.MineSettingActivity;
import com.obsavio.findroom.ui.activity.PhoneAccountLoginInActivity;
import com.obsavio.findroom.ui.activity.WebViewActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** Section A of jobs.md: guest entry, registration, SMS and password login, agreement pages, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The store the app keeps its login state, user id, token, phone and nickname in; tests read
     * it to see what a flow saved.
     */
    private MMKV mmkv;

    @Before
    public void setUp() {
        // Runs before every test so each one talks to the server prepared by TestSupport.
        TestSupport.server();
        mmkv = MMKV.defaultMMKV();
    }

    /** Types the code into the code boxes; the last box sends it. */
    private static void enterCode(Activity a, String code) {
        // The code string must have at least as many characters as there are child boxes, or
        // substring throws StringIndexOutOfBoundsException.
        ViewGroup boxes = a.findViewById(R.id.verification_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void job1_guestEntryFromBothLoginScreens() {
        // The same guest entry is checked on both login screens; the loop body resets the login
        // flag each time so the second pass does not depend on the first.
        for (Class<? extends Activity> screen : new Class[]{PhoneAccountLoginInActivity.class, AccountLoginInActivity.class}) {
            // Setting the flag to true first makes the assertion below show that guest entry
            // clears it, not that it was never set.
            mmkv.encode("login_State", true);
            Activity login = start(screen, new Intent());
            click(login, R.id.customer_login);
            next(login, MainActivity.class);
            assertFalse(mmkv.decodeBool("login_State"));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void job2_registerFromMineTab() {
        String phone = "13510000001";
        MainActivity main = main(3);
        // A signed-out Mine tab shows the login/registration label in place of a user name.
        assertEquals("登录/注册", text(main, R.id.main_mine_login));
        click(main, R.id.main_mine_login);
        // The tap only starts MineBindPhoneActivity; the test opens it itself from the Intent that
        // next returns.
        Activity bind = start(MineBindPhoneActivity.class, next(main, MineBindPhoneActivity.class));
        type(bind, R.id.bind_phone, phone);
        click(bind, R.id.upload);
        Intent codeIntent = next(bind, GetVerificationCodeActivity.class);
        toast("获取成功");
        // Extra value 1 marks the registration path; job3 expects 2 for the SMS-login path, so the
        // code screen can tell which screen to open after verification.
        assertEquals(1, codeIntent.getIntExtra("from_this_to_next", 0));

        Activity code = start(GetVerificationCodeActivity.class, codeIntent);
        // The phone is masked as its first three digits, four stars and its last four: 13510000001
        // becomes 135****0001.
        assertEquals("已向135****0001发送了一个验证码", text(code, R.id.send_verification));
        enterCode(code, FindRoomServer.smsCode(phone));
        Activity setPwd = start(MineBindPasswordActivity.class, next(code, MineBindPasswordActivity.class));
        // the stand-in logs each request's URL: the password must not be in it
        PrintStream out = System.out;
        // Captures System.out from here until it is restored, so the log covers the password
        // screen and the account login that follows.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        type(setPwd, R.id.bind_password, "pw1234");
        click(setPwd, R.id.upload);
        Intent loginIntent = next(setPwd, MineAccountLoginInActivity.class);
        toast("设置成功");

        Activity login = start(MineAccountLoginInActivity.class, loginIntent);
        // The login screen arrives filled in with the phone and the password just set.
        assertEquals(phone, text(login, R.id.username));
        assertEquals("pw1234", text(login, R.id.password));
        click(login, R.id.upload);
        next(login, MainActivity.class);
        // Restored before the assertions so the test's own output goes back to the console.
        System.setOut(out);
        // The log string is passed as the message so a failure prints everything that was
        // captured.
        assertTrue(log.toString(), log.toString().contains("/app/user/accountLogin -> 200"));
        assertFalse(log.toString(), log.toString().contains("pw1234"));
        assertTrue(mmkv.decodeBool("login_State"));
        assertEquals(phone, mmkv.decodeString("phone"));
    }

    @Test
    public void job3_loginWithSmsCode() throws Exception {
        String phone = "13510000002";
        // newUser returns the new account's id, which the stored userId and token are compared
        // against below.
        int userId = TestSupport.newUser(phone, "pw1234");
        // Clears everything stored so the login below starts from a signed-out state.
        mmkv.clearAll();
        Activity account = start(AccountLoginInActivity.class, new Intent());
        click(account, R.id.login_by_phone_code);
        Activity login = start(PhoneAccountLoginInActivity.class, next(account, PhoneAccountLoginInActivity.class));
        type(login, R.id.bind_phone, phone);
        click(login, R.id.upload);
        Intent codeIntent = next(login, GetVerificationCodeActivity.class);
        // Extra value 2 marks the SMS-login path, unlike 1 for registration in job2.
        assertEquals(2, codeIntent.getIntExtra("from_this_to_next", 0));

        // a login the server rejects shows no success; after the countdown "重新获取" asks for a new code
        FindRoomServer.failNext("/app/user/codeLogin", 1);
        Activity rejected = start(GetVerificationCodeActivity.class, codeIntent);
        enterCode(rejected, FindRoomServer.smsCode(phone));
        // The code itself is accepted; only the login request after it is refused.
        toast("验证成功");
        // Advances the paused main looper clock by 60 seconds so the countdown's pending callbacks
        // run without real waiting and the resend button becomes active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(rejected, R.id.count_down);
        assertTrue(waitFor(() -> ShadowToast.showedToast("获取成功")));
        // Together with the login flag check below, this shows the refused login left no trace.
        assertFalse(ShadowToast.showedToast("登录成功"));
        assertFalse(mmkv.decodeBool("login_State"));

        // A fresh screen from the same Intent; the failure set up with failNext above no longer
        // applies.
        Activity code = start(GetVerificationCodeActivity.class, codeIntent);
        enterCode(code, FindRoomServer.smsCode(phone));
        next(code, MainActivity.class);
        toast("登录成功");
        assertTrue(mmkv.decodeBool("login_State"));
        assertEquals(userId, mmkv.decodeInt("userId"));
        // The token is expected to be the user id with a fixed prefix: user 7 would get
        // rong-token-7.
        assertEquals("rong-token-" + userId, mmkv.decodeString("token"));
        // The default nickname ends with the phone's last four digits, here 0002 from 13510000002.
        assertEquals("用户0002", mmkv.decodeString("nickName"));
    }

    @Test
    public void job4_loginWithPasswordOnBothScreens() throws Exception {
        String phone = "13510000003";
        int userId = TestSupport.newUser(phone, "pw1234");
        // Both password screens must behave the same, so each pass clears the store and starts
        // from signed out.
        for (Class<? extends Activity> screen : new Class[]{AccountLoginInActivity.class, MineAccountLoginInActivity.class}) {
            mmkv.clearAll();
            Activity login = start(screen, new Intent());
            // Spaces around the phone number check that the username is trimmed before it is sent.
            type(login, R.id.username, " " + phone + " ");
            type(login, R.id.password, "pw1234");
            click(login, R.id.upload);
            next(login, MainActivity.class);
            toast("登录成功");
            assertTrue(mmkv.decodeBool("login_State"));
            assertEquals(userId, mmkv.decodeInt("userId"));
            // The password is kept in the store after a successful login.
            assertEquals("pw1234", mmkv.decodeString("password"));
        }
    }

    @Test
    public void job5_agreementAndPrivacyPages() {
        Activity account = start(AccountLoginInActivity.class, new Intent());
        // buttons, titles and pages are parallel arrays: index i pairs a button with the title and
        // the asset page it should open.
        int[] buttons = {R.id.user, R.id.layer};
        String[] titles = {"用户服务协议", "隐私政策"};
        String[] pages = {"file:///android_asset/user.html", "file:///android_asset/layer.html"};
        for (int i = 0; i < 2; i++) {
            click(account, buttons[i]);
            Activity web = start(WebViewActivity.class, next(account, WebViewActivity.class));
            assertEquals(titles[i], text(web, R.id.top_bar_title));
            // getLastLoadedUrl from the WebView shadow shows which asset page the screen loaded.
            assertEquals(pages[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void job6_logOutFromSettings() throws Exception {
        // Creating the user leaves it signed in, which the Mine tab label below confirms.
        TestSupport.newUser("13510000004", "pw1234");
        MainActivity main = main(3);
        assertEquals("13510000004", text(main, R.id.main_mine_login));
        click(main, R.id.main_mine_login); // a stored nickname: no registration screen
        click(main, R.id.main_mine_setting);
        Activity setting = start(MineSettingActivity.class, next(main, MineSettingActivity.class));
        click(setting, R.id.mine_setting_login_out);
        // bottom_two is the confirm button of the log-out dialog; the dialog is found as the
        // latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_two).performClick();
        next(setting, MineAccountLoginInActivity.class);
        assertFalse(mmkv.decodeBool("login_State"));
        // Log out puts the signed-out label back as the stored nickname and removes the stored
        // phone.
        assertEquals("登录/注册", mmkv.decodeString("nickName"));
        assertNull(mmkv.decodeString("phone"));
        // The confirm tap also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void badPhoneNumberIsRefusedOnBothCodeScreens() {
        for (Class<? extends Activity> screen : new Class[]{PhoneAccountLoginInActivity.class, MineBindPhoneActivity.class}) {
            Activity a = start(screen, new Intent());
            // Ten digits, one short of a mainland mobile number, so both screens must refuse it.
            type(a, R.id.bind_phone, "1231000000");
            click(a, R.id.upload);
            toast("请输入正确的手机号");
            // getNextStartedActivity returns null when the tap started no activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void emptyCredentialsAreRefusedWithEachScreensMessage() {
        Activity account = start(AccountLoginInActivity.class, new Intent());
        // A username of spaces counts as empty even though a password is typed.
        type(account, R.id.username, "   ");
        type(account, R.id.password, "pw");
        click(account, R.id.upload);
        toast("请检查用户名或者密码");

        Activity mine = start(MineAccountLoginInActivity.class, new Intent());
        // Here the password is left empty; each screen shows its own wording for the same check.
        type(mine, R.id.username, "13800000000");
        click(mine, R.id.upload);
        toast("请检查账号或者密码");
        // Checked after both taps so neither screen started anything.
        assertNull(shadowOf(account).getNextStartedActivity());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedOnBothScreens() {
        for (Class<? extends Activity> screen : new Class[]{AccountLoginInActivity.class, MineAccountLoginInActivity.class}) {
            Activity login = start(screen, new Intent());
            // A known account with a wrong password: the server refuses it and the login flag
            // stays false.
            type(login, R.id.username, "13800000000");
            type(login, R.id.password, "wrong-password");
            click(login, R.id.upload);
            toast("账号或者密码错误");
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(mmkv.decodeBool("login_State"));
        }
    }

    @Test
    public void codeForUnregisteredPhoneOpensRegistration() {
        Activity login = start(PhoneAccountLoginInActivity.class, new Intent());
        // No account exists for this phone, so asking for a code sends the user to registration.
        type(login, R.id.bind_phone, "13510000099");
        click(login, R.id.upload);
        next(login, MineBindPhoneActivity.class);
        // The login screen stays open beneath the registration screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongSmsCodeFailsVerification() {
        String phone = "13510000005";
        Activity bind = start(MineBindPhoneActivity.class, new Intent());
        type(bind, R.id.bind_phone, phone);
        click(bind, R.id.upload);
        Activity code = start(GetVerificationCodeActivity.class, next(bind, GetVerificationCodeActivity.class));
        // wrongCode gives a code that differs from the one smsCode reports for this phone.
        enterCode(code, wrongCode(phone));
        toast("验证失败");
        assertNull(shadowOf(code).getNextStartedActivity());
        // After a failed verification the code screen stays open so the user can try again.
        assertFalse(code.isFinishing());
    }
}

/*
 * Checks the profile and settings screens reached from the Mine tab, using Robolectric against the
 * local test server. Each test signs in with newUser or signIn, which store the login state in
 * MMKV. It then clicks and types on a screen and checks toasts, started intents, stored MMKV
 * values and the server's record, read through api(). A screen is usually checked in two steps:
 * click plus next confirms the target class, and start builds that class fresh to test it. The
 * profile() helper returns only after the profile's server refresh has rewritten the stored
 * profile, so later edits cannot race it.
 */
package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.api;
import static com.obsavio.findroom.TestSupport.click;
import static com.obsavio.findroom.TestSupport.main;
import static com.obsavio.findroom.TestSupport.newUser;
import static com.obsavio.findroom.TestSupport.next;
import static com.obsavio.findroom.TestSupport.start;
import static com.obsavio.findroom.TestSupport.text;
import static com.obsavio.findroom.TestSupport.toast;
import static com.obsavio.findroom.TestSupport.type;
import static com.obsavio.findroom.TestSupport.waitFor;
import static com.obsavio.findroom.TestSupport.wrongCode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.MineAboutKangarooActivity;
import com.obsavio.findroom.ui.activity.MineAccountLoginInActivity;
import com.obsavio.findroom.ui.activity.MineChangeNickNameActivity;
import com.obsavio.findroom.ui.activity.MineCommonQuestionActivity;
import com.obsavio.findroom.ui.activity.MineMessageActivity;
import com.obsavio.findroom.ui.activity.MineSettingAboutUsActivity;
import com.obsavio.findroom.ui.activity.MineSettingAccountActivity;
import com.obsavio.findroom.ui.activity.MineSettingActivity;
import com.obsavio.findroom.ui.activity.MineSettingAddEmailActivity;
import com.obsavio.findroom.ui.activity.MineSettingChangePasswordActivity;
import com.obsavio.findroom.ui.activity.MineSettingChangePhoneActivity;
import com.obsavio.findroom.ui.activity.MineSettingRemindActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Jobs 7–19 of jobs.md: profile and settings, all reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Default store from which the app reads login state and profile fields; tests write it to set
     * up cases and read it to check results.
     */
    private MMKV mmkv;

    @Before
    public void setUp() {
        TestSupport.server();
        mmkv = MMKV.defaultMMKV();
    }

    @Test
    public void mineTabGatesWhenLoggedOut_andOpenRows() {
        // Logged out, the login row shows its register prompt, and the three rows below require
        // login.
        Activity main = main(3);
        assertEquals("登录/注册", text(main, R.id.main_mine_login));
        for (int row : new int[]{R.id.main_mine_message, R.id.main_mine_headimg, R.id.main_mine_setting}) {
            ShadowToast.reset();
            click(main, row);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // job 18 and 19 open without login
        click(main, R.id.main_mine_common_question);
        // The common-question and customer-service rows work without login.
        next(main, MineCommonQuestionActivity.class);
        click(main, R.id.main_mine_customer_service);
        Intent dial = next(main);
        // Customer service opens the dialer with a number prefilled rather than calling directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    @Test
    public void viewProfileAndRefreshFromServer() throws Exception {
        int id = newUser("13520000007", "pw7");
        Activity main = main(3);
        assertEquals("13520000007", text(main, R.id.main_mine_login));
        click(main, R.id.main_mine_headimg);
        next(main, MineMessageActivity.class);
        // The stored password is cleared before the screen is built, so the null check below
        // proves that the refresh did not write one back.
        mmkv.encode("password", (String) null);
        ActivityController<MineMessageActivity> c = Robolectric.buildActivity(MineMessageActivity.class).setup();
        Activity a = c.get();
        assertEquals("13520000007", text(a, R.id.mine_nickname));
        assertEquals("135****0007", text(a, R.id.mine_phone));
        assertEquals("保密", text(a, R.id.mine_sex));
        // The screen first shows the stored profile. The server refresh then replaces the
        // nickname, token and avatar URL, so the test waits on the stored value.
        assertTrue(waitFor(() -> "用户0007".equals(mmkv.decodeString("nickName"))));
        assertEquals("rong-token-" + id, mmkv.decodeString("token"));
        assertTrue(mmkv.decodeString("headUrl").startsWith("http"));
        assertNull(mmkv.decodeString("password")); // the refresh stores no password
        // Pausing and resuming makes the screen reread the stored profile, which now holds the
        // server's nickname.
        c.pause().resume();
        assertEquals("用户0007", text(a, R.id.mine_nickname));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarFromAlbum() throws Exception {
        int id = newUser("13520000008", "pw8");
        // Granting camera and storage permissions up front keeps the picker flow from stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MineMessageActivity a = profile().get();
        click(a, R.id.mine_change_headimg);
        // The second option of the bottom dialog chooses the album, which starts an ACTION_PICK
        // for a result.
        dialogClick(R.id.bottom_two);
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(a.getFilesDir(), "me.png");
        // A real 8 by 8 PNG is written because NATIVE graphics mode decodes the picked image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        toast("修改成功");
        // The stored avatar URL must match the server's, and downloading it must return exactly
        // the bytes uploaded.
        String url = mmkv.decodeString("headUrl");
        assertEquals(url, String.valueOf(api().getInfoById(id).execute().body().data.getHeadUrl()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void changeSex() throws Exception {
        int id = newUser("13520000009", "pw9");
        MineMessageActivity a = profile().get();
        click(a, R.id.mine_change_sex);
        // The second option of the sex dialog sets the value shown and stored here, both locally
        // and on the server.
        dialogClick(R.id.bottom_two);
        assertEquals("男", text(a, R.id.mine_sex));
        toast("修改成功");
        assertEquals("男", mmkv.decodeString("sex"));
        assertEquals("男", String.valueOf(api().getInfoById(id).execute().body().data.getSex()));
    }

    @Test
    public void changeNickName_emptyRejected() throws Exception {
        int id = newUser("13520000010", "pw10");
        ActivityController<MineMessageActivity> c = profile();
        click(c.get(), R.id.mine_change_nickname);
        next(c.get(), MineChangeNickNameActivity.class);
        // Pausing the profile lets the resume at the end rerun its refresh of the shown nickname.
        c.pause();
        Activity n = start(MineChangeNickNameActivity.class, new Intent());
        // A nickname of only spaces is refused with the error string and no request.
        type(n, R.id.mine_message_change_nickname, "   ");
        click(n, R.id.top_bar_right);
        assertEquals(n.getString(R.string.mine_message_nick_name_err), ShadowToast.getTextOfLatestToast());
        type(n, R.id.mine_message_change_nickname, "小明");
        click(n, R.id.top_bar_right);
        toast("修改成功");
        // Success saves the nickname locally and on the server, then closes the edit screen.
        assertTrue(n.isFinishing());
        assertEquals("小明", mmkv.decodeString("nickName"));
        assertEquals("小明", api().getInfoById(id).execute().body().data.getNickName());
        c.resume();
        assertEquals("小明", text(c.get(), R.id.mine_nickname));
    }

    @Test
    public void accountInfoAndSettingGates() {
        // signIn stores an existing account directly, without creating a new one on the server.
        TestSupport.signIn(1, "13800000000", "123456", "n");
        Activity s = start(MineSettingActivity.class, new Intent());
        click(s, R.id.mine_setting_account);
        next(s, MineSettingAccountActivity.class);
        Activity acc = start(MineSettingAccountActivity.class, new Intent());
        // The account screen shows the stored phone with a +86 prefix.
        assertEquals("+8613800000000", text(acc, R.id.mine_setting_change_phone_text));
        click(acc, R.id.mine_setting_change_password);
        next(acc, MineSettingChangePasswordActivity.class);
        click(acc, R.id.mine_setting_change_phone);
        next(acc, MineSettingChangePhoneActivity.class);
        click(acc, R.id.mine_setting_change_email);
        next(acc, MineSettingAddEmailActivity.class);
        // Clearing only the login flag is enough to make the settings rows show the login toast
        // again.
        mmkv.encode("login_State", false);
        for (int row : new int[]{R.id.mine_setting_account, R.id.mine_setting_call_type}) {
            ShadowToast.reset();
            click(s, row);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(s).getNextStartedActivity());
        }
    }

    @Test
    public void changePassword_checksThenSmsVerified() throws Exception {
        String phone = "13520000012";
        newUser(phone, "old12");
        Activity a = start(MineSettingChangePasswordActivity.class, new Intent());
        assertEquals(phone, text(a, R.id.mine_phone));
        // The code is checked first: with no code entered, the password checks are not reached.
        click(a, R.id.upload);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.input_code, "1234");
        type(a, R.id.account_password, "new12");
        // Two different passwords and two empty ones both produce the same toast.
        type(a, R.id.account_password2, "new13");
        click(a, R.id.upload);
        assertEquals("请检查密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.account_password, "");
        type(a, R.id.account_password2, "");
        click(a, R.id.upload);
        assertEquals("请检查密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.account_password, "new12");
        type(a, R.id.account_password2, "new12");
        click(a, R.id.get_code);
        toast("获取成功");
        // A successful code request turns the button into a countdown.
        assertTrue(text(a, R.id.get_code).endsWith("s后重新获取"));
        // A wrong code reaches the server and is refused; the right one comes from
        // FindRoomServer.smsCode.
        type(a, R.id.input_code, wrongCode(phone));
        click(a, R.id.upload);
        toast("验证失败");
        type(a, R.id.input_code, FindRoomServer.smsCode(phone));
        click(a, R.id.upload);
        toast("修改成功，请重新登录");
        // The login screen receives the phone and new password, and the server accepts them.
        Intent login = next(a, MineAccountLoginInActivity.class);
        assertEquals(phone, login.getStringExtra("phone"));
        assertEquals("new12", login.getStringExtra("password"));
        assertTrue(api().loginByPassword(phone, "new12").execute().body().isSuccess());
        // A stored phone of ten digits fails the number check before any code is requested.
        mmkv.encode("phone", "1352000001");
        Activity bad = start(MineSettingChangePasswordActivity.class, new Intent());
        click(bad, R.id.get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhone_checksTakenNumberThenSmsVerified() throws Exception {
        String old = "13520000013";
        String fresh = "13520000113";
        newUser(old, "pw13");
        Activity a = start(MineSettingChangePhoneActivity.class, new Intent());
        // The number field starts with the stored phone.
        assertEquals(old, text(a, R.id.upload_mine_phone_code));
        // A ten-digit number is refused by both the code button and the submit button.
        type(a, R.id.upload_mine_phone_code, "1352000011");
        click(a, R.id.get_mine_phone_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a, R.id.upload_mine_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // a number another account holds: verified, then the server refuses and nothing more happens
        type(a, R.id.upload_mine_phone_code, "13800000000");
        click(a, R.id.get_mine_phone_code);
        toast("获取成功");
        type(a, R.id.mine_phone_code, FindRoomServer.smsCode("13800000000"));
        click(a, R.id.upload_mine_code);
        toast("验证成功");
        type(a, R.id.upload_mine_phone_code, fresh);
        // With a valid new number but an empty code, submitting asks for the code.
        type(a, R.id.mine_phone_code, "");
        click(a, R.id.upload_mine_code);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(a, R.id.get_mine_phone_code);
        toast("获取成功");
        type(a, R.id.mine_phone_code, FindRoomServer.smsCode(fresh));
        // The change succeeds, closes the screen and starts login with the new number and the
        // unchanged password.
        click(a, R.id.upload_mine_code);
        toast("修改成功，请重新登录");
        assertTrue(a.isFinishing());
        Intent login = next(a, MineAccountLoginInActivity.class);
        assertEquals(fresh, login.getStringExtra("phone"));
        assertEquals("pw13", login.getStringExtra("password"));
        assertTrue(api().loginByPassword(fresh, "pw13").execute().body().isSuccess());
    }

    @Test
    public void bindEmail_emptyRejected_failedReply() throws Exception {
        newUser("13520000014", "pw14");
        Activity a = start(MineSettingAddEmailActivity.class, new Intent());
        // Submitting with an empty address is refused with the email-format toast.
        click(a, R.id.upload);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(a, R.id.email_account, "me@example.com");
        click(a, R.id.upload);
        toast("绑定成功");
        assertTrue(a.isFinishing());
        // A user id of 0 makes the server refuse the binding, so the screen shows the failure
        // toast and stays open.
        mmkv.encode("userId", 0);
        Activity b = start(MineSettingAddEmailActivity.class, new Intent());
        type(b, R.id.email_account, "me@example.com");
        click(b, R.id.upload);
        toast("绑定失败");
        assertFalse(b.isFinishing());
    }

    @Test
    public void newMessageSwitch() {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        Activity s = start(MineSettingActivity.class, new Intent());
        click(s, R.id.mine_setting_call_type);
        next(s, MineSettingRemindActivity.class);
        Activity a = start(MineSettingRemindActivity.class, new Intent());
        Switch sound = a.findViewById(R.id.mine_setting_remind_sound);
        // Both switches start in the same state, and the shake switch follows the sound setting.
        boolean on = sound.isChecked();
        assertEquals(on, ((Switch) a.findViewById(R.id.mine_setting_remind_shake)).isChecked());
        // Two toggles end where they started, so the saved value and its reload are checked in
        // both directions.
        for (int i = 0; i < 2; i++) {
            sound.performClick();
            on = !on;
            // The default passed is the opposite of the expected value, so a missing key fails
            // this check.
            assertEquals(on, mmkv.decodeBool("new_message_remind", !on));
            Activity again = start(MineSettingRemindActivity.class, new Intent());
            assertEquals(on, ((Switch) again.findViewById(R.id.mine_setting_remind_shake)).isChecked());
        }
    }

    @Test
    public void clearCache() throws Exception {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        // A 3 MiB file in the cache directory makes the size label start with 3.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        Activity s = start(MineSettingActivity.class, new Intent());
        assertTrue(text(s, R.id.mine_setting_clear_text).startsWith("3."));
        click(s, R.id.mine_setting_clear);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clearing runs behind a progress dialog; idling the main looper for a second lets it
        // finish and dismiss the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.0MB", text(s, R.id.mine_setting_clear_text));
        assertFalse(junk.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutUsAndRateApp() {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        Activity s = start(MineSettingActivity.class, new Intent());
        click(s, R.id.mine_setting_about_us);
        next(s, MineSettingAboutUsActivity.class);
        Activity a = start(MineSettingAboutUsActivity.class, new Intent());
        click(a, R.id.mine_setting_star);
        // Rating the app opens a market intent for the app's package.
        assertEquals("market://details?id=com.obsavio.findroom", next(a).getDataString());
        click(a, R.id.mine_setting_about_us);
        next(a, MineAboutKangarooActivity.class);
        Activity k = start(MineAboutKangarooActivity.class, new Intent());
        assertEquals(k.getString(R.string.mine_setting_about_kangaroo), text(k, R.id.top_bar_title));
        // From here on, intents that no activity resolves fail, so the rating tap shows the toast
        // for a missing app market.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.mine_setting_star);
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonQuestions() {
        Activity a = start(MineCommonQuestionActivity.class, new Intent());
        click(a, R.id.question2);
        // Each question opens a dialog with its own title and answer strings.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(a.getString(R.string.mine_common_question2), text(d, R.id.question_title));
        assertEquals(a.getString(R.string.question2_answer), text(d, R.id.question_answer));
        click(a, R.id.question3);
        Dialog q3 = ShadowDialog.getLatestDialog();
        d = q3.getWindow().getDecorView();
        assertEquals(a.getString(R.string.mine_common_question3), text(d, R.id.question_title));
        assertEquals(a.getString(R.string.question3_answer), text(d, R.id.question_answer));
        // The close view dismisses the dialog.
        q3.findViewById(R.id.question_close).performClick();
        assertFalse(q3.isShowing());
    }

    /** The profile screen, once its refresh from the server is back (it rewrites the stored profile). */
    private ActivityController<MineMessageActivity> profile() {
        ActivityController<MineMessageActivity> c = Robolectric.buildActivity(MineMessageActivity.class).setup();
        // Tests that edit a field after this call rely on the wait, so the refresh cannot
        // overwrite their change in the stored profile.
        assertTrue(waitFor(() -> mmkv.decodeString("token") != null));
        return c;
    }

    private static void dialogClick(int id) {
        // Only the most recently shown dialog is searched, so the tap must come right after the
        // dialog opens.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}

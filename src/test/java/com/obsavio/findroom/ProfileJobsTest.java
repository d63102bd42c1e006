package com.obsavio.findroom;

import static com.obsavio.findroom.TestSupport.api;
import static com.obsavio.findroom.TestSupport.newUser;
import static com.obsavio.findroom.TestSupport.waitFor;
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
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.obsavio.findroom.server.FindRoomServer;
import com.obsavio.findroom.ui.activity.MainActivity;
import com.obsavio.findroom.ui.activity.MineAboutKangarooActivity;
import com.obsavio.findroom.ui.activity.MineAccountLoginInActivity;
import com.obsavio.findroom.ui.activity.MineBindPhoneActivity;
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

    private MMKV mmkv;

    @Before
    public void setUp() {
        TestSupport.server();
        mmkv = MMKV.defaultMMKV();
    }

    @Test
    public void mineTabGatesWhenLoggedOut_andOpenRows() {
        Activity main = mineTab();
        assertEquals("登录/注册", text(main, R.id.main_mine_login));
        for (int row : new int[]{R.id.main_mine_message, R.id.main_mine_headimg, R.id.main_mine_setting,
                R.id.main_mine_old_room, R.id.main_mine_article}) {
            ShadowToast.reset();
            click(main, row);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        click(main, R.id.main_mine_login);
        assertEquals(MineBindPhoneActivity.class.getName(), next(main).getComponent().getClassName());
        // job 18 and 19 open without login
        click(main, R.id.main_mine_common_question);
        assertEquals(MineCommonQuestionActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.main_mine_customer_service);
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    @Test
    public void viewProfileAndRefreshFromServer() throws Exception {
        int id = newUser("13520000007", "pw7");
        Activity main = mineTab();
        assertEquals("13520000007", text(main, R.id.main_mine_login));
        click(main, R.id.main_mine_headimg);
        assertEquals(MineMessageActivity.class.getName(), next(main).getComponent().getClassName());
        ActivityController<MineMessageActivity> c = Robolectric.buildActivity(MineMessageActivity.class).setup();
        Activity a = c.get();
        assertEquals("13520000007", text(a, R.id.mine_nickname));
        assertEquals("135****0007", text(a, R.id.mine_phone));
        assertEquals("保密", text(a, R.id.mine_sex));
        assertTrue(waitFor(() -> "用户0007".equals(mmkv.decodeString("nickName"))));
        assertEquals("rong-token-" + id, mmkv.decodeString("token"));
        assertTrue(mmkv.decodeString("headUrl").startsWith("http"));
        c.pause().resume();
        assertEquals("用户0007", text(a, R.id.mine_nickname));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarFromAlbum() throws Exception {
        int id = newUser("13520000008", "pw8");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MineMessageActivity a = profile().get();
        click(a, R.id.mine_change_headimg);
        dialogClick(R.id.bottom_two);
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(a.getFilesDir(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        toast("修改成功");
        String url = mmkv.decodeString("headUrl");
        assertEquals(url, String.valueOf(api().getInfoById(id).execute().body().data.getHeadUrl()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), readAll(in));
        }
    }

    @Test
    public void changeSex() throws Exception {
        int id = newUser("13520000009", "pw9");
        MineMessageActivity a = profile().get();
        click(a, R.id.mine_change_sex);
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
        assertEquals(MineChangeNickNameActivity.class.getName(), next(c.get()).getComponent().getClassName());
        c.pause();
        Activity n = Robolectric.buildActivity(MineChangeNickNameActivity.class).setup().get();
        setText(n, R.id.mine_message_change_nickname, "   ");
        click(n, R.id.top_bar_right);
        assertEquals(n.getString(R.string.mine_message_nick_name_err), ShadowToast.getTextOfLatestToast());
        setText(n, R.id.mine_message_change_nickname, "小明");
        click(n, R.id.top_bar_right);
        toast("修改成功");
        assertTrue(n.isFinishing());
        assertEquals("小明", mmkv.decodeString("nickName"));
        assertEquals("小明", api().getInfoById(id).execute().body().data.getNickName());
        c.resume();
        assertEquals("小明", text(c.get(), R.id.mine_nickname));
    }

    @Test
    public void accountInfoAndSettingGates() {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        Activity s = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        click(s, R.id.mine_setting_account);
        assertEquals(MineSettingAccountActivity.class.getName(), next(s).getComponent().getClassName());
        Activity acc = Robolectric.buildActivity(MineSettingAccountActivity.class).setup().get();
        assertEquals("+8613800000000", text(acc, R.id.mine_setting_change_phone_text));
        click(acc, R.id.mine_setting_change_password);
        assertEquals(MineSettingChangePasswordActivity.class.getName(), next(acc).getComponent().getClassName());
        click(acc, R.id.mine_setting_change_phone);
        assertEquals(MineSettingChangePhoneActivity.class.getName(), next(acc).getComponent().getClassName());
        click(acc, R.id.mine_setting_change_email);
        assertEquals(MineSettingAddEmailActivity.class.getName(), next(acc).getComponent().getClassName());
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
        Activity a = Robolectric.buildActivity(MineSettingChangePasswordActivity.class).setup().get();
        assertEquals(phone, text(a, R.id.mine_phone));
        click(a, R.id.upload);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.input_code, "1234");
        setText(a, R.id.account_password, "new12");
        setText(a, R.id.account_password2, "new13");
        click(a, R.id.upload);
        assertEquals("请检查密码", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.account_password, "");
        setText(a, R.id.account_password2, "");
        click(a, R.id.upload);
        assertEquals("请检查密码", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.account_password, "new12");
        setText(a, R.id.account_password2, "new12");
        click(a, R.id.get_code);
        toast("获取成功");
        assertTrue(text(a, R.id.get_code).endsWith("s后重新获取"));
        String code = FindRoomServer.smsCode(phone);
        setText(a, R.id.input_code, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.upload);
        toast("验证失败");
        setText(a, R.id.input_code, code);
        click(a, R.id.upload);
        toast("修改成功，请重新登录");
        Intent login = next(a);
        assertEquals(MineAccountLoginInActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(phone, login.getStringExtra("phone"));
        assertEquals("new12", login.getStringExtra("password"));
        assertTrue(api().loginByPassword(phone, "new12").execute().body().isSuccess());
        mmkv.encode("phone", "1352000001");
        Activity bad = Robolectric.buildActivity(MineSettingChangePasswordActivity.class).setup().get();
        click(bad, R.id.get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhone_checksTakenNumberThenSmsVerified() throws Exception {
        String old = "13520000013";
        String fresh = "13520000113";
        newUser(old, "pw13");
        Activity a = Robolectric.buildActivity(MineSettingChangePhoneActivity.class).setup().get();
        assertEquals(old, text(a, R.id.upload_mine_phone_code));
        setText(a, R.id.upload_mine_phone_code, "1352000011");
        click(a, R.id.get_mine_phone_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a, R.id.upload_mine_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // a number another account holds: verified, then the server refuses and nothing more happens
        setText(a, R.id.upload_mine_phone_code, "13800000000");
        click(a, R.id.get_mine_phone_code);
        toast("获取成功");
        setText(a, R.id.mine_phone_code, FindRoomServer.smsCode("13800000000"));
        click(a, R.id.upload_mine_code);
        toast("验证成功");
        setText(a, R.id.upload_mine_phone_code, fresh);
        setText(a, R.id.mine_phone_code, "");
        click(a, R.id.upload_mine_code);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(a, R.id.get_mine_phone_code);
        toast("获取成功");
        setText(a, R.id.mine_phone_code, FindRoomServer.smsCode(fresh));
        click(a, R.id.upload_mine_code);
        toast("修改成功，请重新登录");
        assertTrue(a.isFinishing());
        Intent login = next(a);
        assertEquals(MineAccountLoginInActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(fresh, login.getStringExtra("phone"));
        assertEquals("pw13", login.getStringExtra("password"));
        assertTrue(api().loginByPassword(fresh, "pw13").execute().body().isSuccess());
    }

    @Test
    public void bindEmail_emptyRejected_failedReply() throws Exception {
        newUser("13520000014", "pw14");
        Activity a = Robolectric.buildActivity(MineSettingAddEmailActivity.class).setup().get();
        click(a, R.id.upload);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.email_account, "me@example.com");
        click(a, R.id.upload);
        toast("绑定成功");
        assertTrue(a.isFinishing());
        mmkv.encode("userId", 0);
        Activity b = Robolectric.buildActivity(MineSettingAddEmailActivity.class).setup().get();
        setText(b, R.id.email_account, "me@example.com");
        click(b, R.id.upload);
        toast("绑定失败");
        assertFalse(b.isFinishing());
    }

    @Test
    public void newMessageSwitch() {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        Activity s = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        click(s, R.id.mine_setting_call_type);
        assertEquals(MineSettingRemindActivity.class.getName(), next(s).getComponent().getClassName());
        Activity a = Robolectric.buildActivity(MineSettingRemindActivity.class).setup().get();
        Switch sound = a.findViewById(R.id.mine_setting_remind_sound);
        boolean on = sound.isChecked();
        assertEquals(on, ((Switch) a.findViewById(R.id.mine_setting_remind_shake)).isChecked());
        for (int i = 0; i < 2; i++) {
            sound.performClick();
            on = !on;
            assertEquals(on, mmkv.decodeBool("new_message_remind", !on));
            Activity again = Robolectric.buildActivity(MineSettingRemindActivity.class).setup().get();
            assertEquals(on, ((Switch) again.findViewById(R.id.mine_setting_remind_shake)).isChecked());
        }
    }

    @Test
    public void clearCache() throws Exception {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            f.setLength(3 * 1024 * 1024);
        }
        Activity s = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        assertTrue(text(s, R.id.mine_setting_clear_text).startsWith("3."));
        click(s, R.id.mine_setting_clear);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.0MB", text(s, R.id.mine_setting_clear_text));
        assertFalse(junk.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutUsAndRateApp() {
        TestSupport.signIn(1, "13800000000", "123456", "n");
        Activity s = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        click(s, R.id.mine_setting_about_us);
        assertEquals(MineSettingAboutUsActivity.class.getName(), next(s).getComponent().getClassName());
        Activity a = Robolectric.buildActivity(MineSettingAboutUsActivity.class).setup().get();
        click(a, R.id.mine_setting_star);
        assertEquals("market://details?id=com.obsavio.findroom", next(a).getDataString());
        click(a, R.id.mine_setting_about_us);
        assertEquals(MineAboutKangarooActivity.class.getName(), next(a).getComponent().getClassName());
        Activity k = Robolectric.buildActivity(MineAboutKangarooActivity.class).setup().get();
        assertEquals(k.getString(R.string.mine_setting_about_kangaroo), text(k, R.id.top_bar_title));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.mine_setting_star);
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonQuestions() {
        Activity a = Robolectric.buildActivity(MineCommonQuestionActivity.class).setup().get();
        click(a, R.id.question2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.mine_common_question2), text(d, R.id.question_title));
        assertEquals(a.getString(R.string.question2_answer), text(d, R.id.question_answer));
        click(a, R.id.question3);
        d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.mine_common_question3), text(d, R.id.question_title));
        assertEquals(a.getString(R.string.question1_answer), text(d, R.id.question_answer));
        d.findViewById(R.id.question_close).performClick();
        assertFalse(d.isShowing());
    }

    // ---- helpers ----

    /** Starts the app's main screen and taps the "我的" tab. */
    /** The profile screen, once its refresh from the server is back (it rewrites the stored profile). */
    private ActivityController<MineMessageActivity> profile() {
        ActivityController<MineMessageActivity> c = Robolectric.buildActivity(MineMessageActivity.class).setup();
        assertTrue(waitFor(() -> mmkv.decodeString("token") != null));
        return c;
    }

    private Activity mineTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = find(main.getWindow().getDecorView(), "我的");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Waits for the toast the app shows after a server reply. */
    private static void toast(String expected) {
        assertTrue("toast " + expected + ", last " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}

package com.obsavio.findroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.server.FindRoomServer;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The backend stand-in, started once per test JVM, and a bounded wait for its answers. */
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
        System.setProperty("findroom.baseUrl", url);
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
        api.bindPhone(phone, "0").execute();
        api.verifyCode(phone, FindRoomServer.smsCode(phone)).execute();
        api.setPassword(phone, password).execute();
        int userId = api.loginByPassword(phone, password).execute().body().data.getUserId();
        signIn(userId, phone, password, phone);
        return userId;
    }

    /** Stores what a password login stores (AccountLoginInActivity) for a user of the stand-in. */
    public static void signIn(int userId, String phone, String password, String nickName) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("login_State", true);
        mmkv.encode("userId", userId);
        mmkv.encode("phone", phone);
        mmkv.encode("password", password);
        mmkv.encode("nickName", nickName);
    }

    /** Runs the main looper until the condition holds, for at most about five seconds. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}

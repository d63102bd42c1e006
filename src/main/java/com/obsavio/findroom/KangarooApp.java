package com.obsavio.findroom;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class KangarooApp extends Application {

    private static KangarooApp application;

    public static KangarooApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Screens read MMKV while they are constructed, so it must be ready first.
        MMKV.initialize(this);
        // Push and IM start extra processes; set them up in the main process only.
        if (!isMainProcess()) {
            return;
        }
        JPushInterface.init(this);
        RongIM.init(this);
        MMKV mmkv = MMKV.defaultMMKV();
        String token = mmkv.decodeString("token");
        if (mmkv.decodeBool("login_State") && !TextUtils.isEmpty(token)) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userId) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}

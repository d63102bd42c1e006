/*
 * Sets up the app once per process. It stores itself in a static field for global access and
 * initialises MMKV in every process. JPush and RongIM start only when the current process name
 * equals the package name.
 */
package com.obsavio.findroom;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

public class KangarooApp extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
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
    }

    /**
     * Looks for this pid among the running processes. If the list is unavailable or the pid is
     * absent, it returns true, so push and IM start by default.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Only a process named exactly after the package counts as the main one.
                return getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}

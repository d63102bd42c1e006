// Stand-in for the JPush push SDK (a push service): calls are only recorded, nothing is sent or received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sInitialized;
    private static boolean sDebugMode;
    private static String sAlias;

    public static void init(Context context) {
        sInitialized = true;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }
}

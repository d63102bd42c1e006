// Stand-in for the JPush push SDK (a push service): the calls do nothing; nothing is sent or received.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    /**
     * Real JPush binds this alias to the device; this stub keeps nothing.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}

/*
 * A one-line pass-through to KangarooUtils.callPhone; all checks live there.
 */
package com.obsavio.findroom.utils;

import android.content.Context;

public class CallUtils {

    /** Same as KangarooUtils.callPhone: opens the dialer, ignores an empty number. */
    public static void callPhone(Context context, String phone) {
        KangarooUtils.callPhone(context, phone);
    }
}

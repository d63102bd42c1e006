// Working replacement for me.majiajie.pagerbottomtabstrip.item.BaseTabItem: one tab of the bottom bar.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This stub declares only setChecked as abstract. The library's BaseTabItem also declares
 * setMessageNumber and setHasMessage.
 */
public abstract class BaseTabItem extends FrameLayout {

    protected BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}

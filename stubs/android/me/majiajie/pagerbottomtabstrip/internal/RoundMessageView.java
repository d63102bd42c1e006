// Working replacement for me.majiajie.pagerbottomtabstrip.internal.RoundMessageView: a red unread-count badge.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This stub has only setMessageNumber. The library's RoundMessageView also has setHasMessage,
 * which shows a dot without a number.
 */
public class RoundMessageView extends TextView {

    public RoundMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(Color.RED);
        setBackground(oval);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int size = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        setMinWidth(size);
        setMinHeight(size);
        setVisibility(INVISIBLE);
    }

    /** Shows the count (99+ above 99); hides the badge for 0. */
    public void setMessageNumber(int number) {
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number > 0 ? VISIBLE : INVISIBLE);
    }
}

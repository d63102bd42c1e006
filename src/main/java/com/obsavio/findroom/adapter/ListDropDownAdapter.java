/*
 * A list adapter that builds each row in code as a padded TextView. It colours the single row at
 * checkItemPosition with red_e6 and every other row with color_black_text. Recycled rows are
 * reused, so text and colour are reapplied on every getView call.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsavio.findroom.R;

import java.util.List;

/**
 * Single-choice text list for a drop-down panel; the checked row is shown in red.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Defaults to 0, so the first row looks checked until setCheckItem is called. A value outside
     * 0 to count-1 leaves no row checked.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the position; the caller notifies the adapter.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes any recycled view is one of the TextViews built below.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // The row is built in code: one padded TextView.
            textView = new TextView(context);
            int padH = dp(16);
            int padV = dp(12);
            textView.setPadding(padH, padV, padH, padV);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // Text and colour are set on every call, because a recycled row may still show another
        // position's text and colour.
        textView.setText(list.get(position));
        int color = position == checkItemPosition ? R.color.red_e6 : R.color.color_black_text;
        textView.setTextColor(context.getResources().getColor(color));
        return textView;
    }

    /**
     * Density scaling rounded half up; for example, 16 at density 2.0 gives 32.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Shows a list of area names and colors the row at checkPosition red_e6, with every other row in
 * the black text color.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;

import java.util.List;

public class HomepageSelectAreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until a caller changes it.
     */
    int checkPosition = 0;

    public HomepageSelectAreaAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.select_area_tv, item);

        // Compares against the holder's adapter position, so the color is decided each time a row
        // is bound.
        if (checkPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.select_area_tv, context.getResources().getColor(R.color.red_e6));
        } else {
            helper.setTextColor(R.id.select_area_tv, context.getResources().getColor(R.color.color_black_text));
        }

    }

    /**
     * Only stores the index; the adapter is not notified, so rows change color only when they are
     * next rebound.
     */
    public void setCheckPosition(int position) {
        checkPosition = position;
    }

    public int getCheckPosition() {
        return checkPosition;
    }
}

/*
 * Binds each string in the list to the item_choosecity_tv view of the given layout. Any layout
 * passed in must contain that id.
 */
package com.obsavio.findroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;

import java.util.List;

/**
 * Plain list of names (provinces, cities or districts) on item_choosecity.
 * The caller's list is kept as it is, since the activity clears and refills it.
 */
public class PwdChooseProvinceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PwdChooseProvinceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Runs for each bound row and only sets the text; clicks are left to the caller.
        helper.setText(R.id.item_choosecity_tv, item);
    }
}

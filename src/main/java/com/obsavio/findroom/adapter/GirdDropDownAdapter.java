package com.obsavio.findroom.adapter;

import android.content.Context;

import java.util.List;

/**
 * Drop-down grid adapter; declared as a field type only, it shares ListDropDownAdapter's rows.
 */
public class GirdDropDownAdapter extends ListDropDownAdapter {

    public GirdDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }
}

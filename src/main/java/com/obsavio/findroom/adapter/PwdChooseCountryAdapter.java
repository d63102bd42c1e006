/*
 * Adds no behaviour: the constructor forwards the layout id and list, so rows bind exactly as in
 * the parent.
 */
package com.obsavio.findroom.adapter;

import java.util.List;

/**
 * Same adapter as PwdChooseProvinceAdapter, under the name ChooseCityActivity uses for this level.
 */
public class PwdChooseCountryAdapter extends PwdChooseProvinceAdapter {

    public PwdChooseCountryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}

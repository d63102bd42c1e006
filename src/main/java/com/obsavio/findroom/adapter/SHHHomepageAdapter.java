/*
 * Binds second-hand house recommendations into homepage rows: a title from the community name and
 * room counts, a details line of area, facing, total floors and district, the brand, and the
 * price. The facing code goes through judgeOri, the same code-to-direction table the rental
 * homepage rows use. The picture is loaded with Glide only when a URL is present.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.SecondHouseRecommendInfo;

import java.util.List;

/**
 * 二手房 列表
 */

public class SHHHomepageAdapter extends BaseQuickAdapter<SecondHouseRecommendInfo, BaseViewHolder> {
    private Context context;

    /**
     * Here the Context is the first parameter, whereas the rental homepage adapter takes it last.
     */
    public SHHHomepageAdapter(Context context, int layoutResId, List<SecondHouseRecommendInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHouseRecommendInfo item) {
        String orientations = item.getOrientations();
        orientations = judgeOri(orientations);
        helper.setText(R.id.homepage_tv_title, item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅" + item.getBathroom() + "卫");
        // For example, area 120, facing code "9" and 25 floors give 120平/朝南北/25层/ followed by the
        // district name.
        helper.setText(R.id.homepage_tv_content, item.getArea() + "平/" + "朝" + orientations + "/" + item.getTotalFloor() + "层/" + item.getAreaName());
        helper.setText(R.id.homepage_tv_brand, item.getBrand());
        // The price is shown as stored with the 万 suffix; no unit conversion is done.
        helper.setText(R.id.homepage_tv_price, item.getPrice() + "万");
        if (item.getPictureUrl() != null) {
            Glide.with(mContext).load(item.getPictureUrl()).into(((ImageView) helper.getView(R.id.homepage_iv)));
        }
    }

    /**
     * Returns the direction text for codes "0" to "9", so "7" becomes 西北; any other string comes
     * back unchanged.
     */
    private String judgeOri(String orientations) {
        switch (orientations) {
            case "0":
                orientations = "东";
                break;
            case "1":
                orientations = "南";
                break;
            case "2":
                orientations = "西";
                break;
            case "3":
                orientations = "北";
                break;
            case "4":
                orientations = "东南";
                break;
            case "5":
                orientations = "西南";
                break;
            case "6":
                orientations = "东北";
                break;
            case "7":
                orientations = "西北";
                break;
            case "8":
                orientations = "东西";
                break;
            case "9":
                orientations = "南北";
                break;
            default:
                break;
        }
        return orientations;
    }


}

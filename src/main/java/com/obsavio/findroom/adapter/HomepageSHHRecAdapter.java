/*
 * Binds recommended second-hand house listings into rows. The title joins the community name with
 * room, hall and bathroom counts. A detail line gives area, orientation, total floors and area
 * name, followed by the brand, the price with 万 appended and the picture. judgeOri turns the
 * numeric orientation code into direction text.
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

public class HomepageSHHRecAdapter extends BaseQuickAdapter<SecondHouseRecommendInfo, BaseViewHolder> {
    /**
     * Set from the constructor argument; it shadows the base adapter's mContext and is the context
     * used for Glide here.
     */
    private Context mContext;

    public HomepageSHHRecAdapter(int layoutResId, List<SecondHouseRecommendInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHouseRecommendInfo item) {
        String orientation = item.getOrientations();
        orientation = judgeOri(orientation);
        // For community "X" with room 3, hall 2 and bathroom 1, the title reads "X3室2厅1卫".
        helper.setText(R.id.homepage_tv_title, item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅" + item.getBathroom() + "卫");
        // For area 89, orientation "9", 18 floors and area name "Y", the line reads
        // "89平/朝南北/18层/Y".
        helper.setText(R.id.homepage_tv_content, item.getArea() + "平/朝" + orientation + "/" + item.getTotalFloor() + "层/" + item.getAreaName());
        helper.setText(R.id.homepage_tv_brand, item.getBrand());
        helper.setText(R.id.homepage_tv_price, item.getPrice() + "万");
        if (item.getPictureUrl() != null) {
            Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.homepage_iv));
        }
    }

    /**
     * Maps codes "0" to "9" to direction text; any other value is returned unchanged. The argument
     * must be non-null, because a switch on a null String throws NullPointerException.
     */
    private String judgeOri(String orientation) {
        switch (orientation) {
            case "0":
                orientation = "东";
                break;
            case "1":
                orientation = "南";
                break;
            case "2":
                orientation = "西";
                break;
            case "3":
                orientation = "北";
                break;
            case "4":
                orientation = "东南";
                break;
            case "5":
                orientation = "西南";
                break;
            case "6":
                orientation = "东北";
                break;
            case "7":
                orientation = "西北";
                break;
            case "8":
                orientation = "东西";
                break;
            case "9":
                orientation = "南北";
                break;
            default:
                break;
        }
        return orientation;
    }
}

/*
 * Binds rent-house recommendations into homepage rental rows: a title from the community name and
 * the room, hall and bathroom counts, a details line, and the monthly rent. The facing arrives as
 * a code string that judgeOri turns into direction text before it is joined into the details line.
 * The row picture is loaded with Glide through the Context passed to the constructor.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.model.RentHouseRecommendInfo;

import java.util.List;

/**
 * 首页 租房 列表
 */


public class RentingHomepageAdapter extends BaseQuickAdapter<RentHouseRecommendInfo, BaseViewHolder> {


    /**
     * Context that Glide image loads are bound to, supplied by the constructor's caller.
     */
    private Context context;

    /**
     * The caller chooses the layout, so it must contain the renting_homepage view ids that convert
     * writes to.
     */
    public RentingHomepageAdapter(int layoutResId, List<RentHouseRecommendInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RentHouseRecommendInfo item) {
        String orientations = item.getOrientations();
        orientations = judgeOri(orientations);
        helper.setText(R.id.renting_homepage_tv_title, item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅" + item.getBathroom() + "卫");
        // For example, area 89, 2 rooms, 1 hall, facing code "1" and 18 total floors read
        // 89平/2室1厅/南/18层.
        helper.setText(R.id.renting_homepage_tv_content, item.getArea() + "平/" + item.getRoom() + "室" + item.getHall() + "厅/" + orientations + "/" + item.getTotalFloor() + "层");
        helper.setText(R.id.renting_homepage_tv_price, item.getRent()+"元/月");
        if (item.getPictureUrl() != null) {
            Glide.with(context).load(item.getPictureUrl()).into(((ImageView) helper.getView(R.id.renting_homepage_iv)));
        }


    }




    /**
     * Maps codes "0" to "9" to the four single directions and then the combined ones, so "4"
     * becomes 东南. Any other value falls to default and is returned unchanged.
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

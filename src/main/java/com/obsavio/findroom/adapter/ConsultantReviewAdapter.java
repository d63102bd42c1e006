/*
 * Binds consultant review items into list rows. Each row gets the review content, the reviewer's
 * name, a month-and-day date and an avatar loaded through Glide. It also gets two buttons: one
 * places a phone call and the other opens a private RongIM chat keyed by the item's broker id. The
 * date text comes from dealDateFormat; parseDate is a separate formatter that convert does not
 * call. Both click listeners capture the item bound at that moment, so each rebind replaces them
 * with listeners for the new item.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.findroom.R;
import com.obsavio.findroom.bean.ConsultantReviewItemBean;
import com.obsavio.findroom.utils.CallUtils;
import com.obsavio.findroom.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConsultantReviewAdapter extends BaseQuickAdapter<ConsultantReviewItemBean, BaseViewHolder> {
    /**
     * Context passed in by the caller, used for Glide loads, phone calls and starting the chat.
     */
    private Context context;

    public ConsultantReviewAdapter(Context context, int layoutResId, List<ConsultantReviewItemBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConsultantReviewItemBean item) {
        helper.setText(R.id.consultantreview_tv_content, item.getContent());
        helper.setText(R.id.consultantreview_tv_name, item.getRealName());
        // The creation time goes through dealDateFormat, so a string it cannot parse is shown
        // exactly as received.
        helper.setText(R.id.consultantreview_tv_date, dealDateFormat(item.getCreatTime()));


        Glide.with(context).load(item.getHead()).into((ImageView) helper.getView(R.id.consultantreview_civ_head));

        helper.getView(R.id.consultantreview_iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty phone only shows a toast; no call is attempted.
                if (TextUtils.isEmpty(item.getPhone())) {
                    ToastUtils.showToast( "暂无电话");
                    return;
                }
                CallUtils.callPhone(context,item.getPhone());
            }
        });

        helper.getView(R.id.consultantreview_iv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A broker id of 0 counts as absent. Any other id is turned into a string to serve
                // as the RongIM target id, with the real name as the chat title.
                if (item.getBrokerId() == 0) {
                    ToastUtils.showToast( "暂无电话");
                    return;
                }
                RongIM.getInstance().startPrivateChat(context, item.getBrokerId() + "", item.getRealName());
            }
        });


    }

    /**
     * Expects a pattern with 12-hour hours, milliseconds and a numeric zone. The result's month
     * adds 1 because Date.getMonth is zero-based, and the day is not padded, so March 5 gives
     * "3月5日". If parsing fails, the input is returned unchanged.
     */
    public String parseDate(String date) {//格式化时间
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSSZ");
            Date result = df.parse(date);
            date = (result.getMonth() + 1) + "月" + result.getDate() + "日";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The result always has two-digit month and day. For month 3, day 5 the text is "03月05日".
     * A time not in the pattern is returned unchanged.
     */
    public String dealDateFormat(String oldDateStr) {//将yyyy-MM-dd'T'HH:mm:ss格式的时间转化为“X月X日”
        Date date1 = null;//最终格式化完成的日期
        DateFormat df2 = null;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = df.parse(oldDateStr);

            // Date.toString prints in the form "EEE MMM dd HH:mm:ss zzz yyyy" with English names,
            // so it is read back here with a matching pattern under the UK locale.
            SimpleDateFormat df1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
            date1 = df1.parse(date.toString());
            df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df2.parse(df2.format(date1));

        } catch (ParseException e) {
            e.printStackTrace();
            return oldDateStr;
        }

        // In "yyyy-MM-dd HH:mm:ss", characters 5–7 are the month and 8–10 the day. For "2020-03-05
        // 08:00:00" this yields "03月05日".
        return df2.format(date1).substring(5, 7) + "月" + df2.format(date1).substring(8, 10) + "日";
        //截取到月日，单位为“月”、“日”
    }

}

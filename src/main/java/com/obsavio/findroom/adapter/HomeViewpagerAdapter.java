/*
 * Pages through a list of image URLs. The constructor inflates one page view per URL up front,
 * starts each image load with Glide and gives each image a tap handler. The tap opens the photo
 * preview with all URLs, positioned at that page's index. The page views are kept in a list:
 * instantiateItem adds the stored view to the pager and destroyItem removes it, so the same views
 * are reused.
 */
package com.obsavio.findroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.view.MyBGAPhotoPickerPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeViewpagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;
    private ImageView imageView;
    private ArrayList<String> ivUrl;

    public HomeViewpagerAdapter(final Context context, final List<String> ivUrl) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        views = new ArrayList<>();
        for (int i = 0; i < ivUrl.size(); i++) {
            // A final copy of the loop index so each listener opens the preview at its own page.
            final int position = i;
            // Inflated without a parent; the view is attached only when instantiateItem adds it to
            // the container.
            View view = layoutInflater.inflate(R.layout.item_viewpager, null);
            ImageView iv = (ImageView) view.findViewById(R.id.item_iv_viewpager);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent photoPickerPreviewIntent = new MyBGAPhotoPickerPreviewActivity.IntentBuilder(context)
                            .previewPhotos((ArrayList<String>) ivUrl) // 当前预览的图片路径集合
                            .currentPosition(position) // 当前预览图片的索引
                            .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                            .build();
                    context.startActivity(photoPickerPreviewIntent);
                }
            });

            Glide.with(context).load(ivUrl.get(i)).into(iv);
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        // Fixed at construction; later changes to the URL list do not add or remove pages.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so this matches by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in views, so instantiateItem can add it again.
        container.removeView((View) object);
    }

}

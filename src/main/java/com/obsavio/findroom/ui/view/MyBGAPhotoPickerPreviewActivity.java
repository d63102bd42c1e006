/*
 * Reads a URL list and a start index from its intent, builds its view tree in code and pages
 * through the pictures with a ViewPager whose pages are ImageViews loaded by Glide. IntentBuilder
 * is how other code fills the two private extra keys. A page-change listener keeps the title in
 * step with swiping.
 */
package com.obsavio.findroom.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** Full-screen swipeable preview of picture URLs with an "n/N" title; a tap or Back closes it. */
public class MyBGAPhotoPickerPreviewActivity extends AppCompatActivity {

    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        // A missing list gives a count of 0: the pager then has no pages, instantiateItem is never
        // called on the null list, and the title stays empty.
        final int count = photos == null ? 0 : photos.size();
        // Defaults to the first picture when no index was passed.
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        title.setPadding(pad, pad, pad, pad);
        // Added after the pager, so the title draws on top of the pictures.
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any picture closes the preview.
                imageView.setOnClickListener(v -> finish());
                // Glide is tied to this activity, so its loads stop when the activity is
                // destroyed; position here is the page's own index, not the start index.
                Glide.with(MyBGAPhotoPickerPreviewActivity.this).load(photos.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container; a return visit builds a
                // fresh ImageView and loads the picture again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + count);
            }
        });
        if (count > 0) {
            // Clamped into range: with 3 photos a start of 5 becomes 2, and -1 becomes 0.
            position = Math.max(0, Math.min(position, count - 1));
            pager.setCurrentItem(position, false);
            // Set directly because setCurrentItem reports no page change when the start page is
            // already 0, so the listener alone would leave the title empty.
            title.setText((position + 1) + "/" + count);
        }
    }

    /**
     * Setters can be called in any order; build returns the same Intent each time, so a later
     * setter call also changes an Intent already returned.
     */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, MyBGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        // The preview shows URLs only, so where the photos came from changes nothing.
        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}

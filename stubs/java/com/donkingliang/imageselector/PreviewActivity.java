// Stand-in for ImageSelector (com.donkingliang.imageselector), which no registry serves: only the members this app calls.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.ImageSelector;

import java.util.ArrayList;

/**
 * Full-screen preview of images (Glide in a ViewPager). With the replace option a "更换" button
 * returns {@link ImageSelector#RESULT_CODE} with the boolean extra "is_replace" = true.
 * Must be declared in the app's manifest.
 */
public class PreviewActivity extends Activity {
    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";
    private static final String KEY_REPLACE = "show_replace";
    private static final int REQUEST_CODE = 0x13;

    /**
     * @param images         the images to show
     * @param selectImages   the images marked as selected (kept for the call's shape)
     * @param isSingle       single selection (kept for the call's shape)
     * @param maxSelectCount the selection limit (kept for the call's shape)
     * @param position       the image shown first
     * @param showReplace    whether the "更换" (replace) button shows
     * @param isCrop         crop after replacing (kept for the call's shape)
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, ArrayList<Image> selectImages,
                                    boolean isSingle, int maxSelectCount, int position,
                                    boolean showReplace, boolean isCrop) {
        Intent intent = new Intent(activity, PreviewActivity.class)
                .putExtra(KEY_IMAGES, images == null ? new ArrayList<Image>() : images)
                .putExtra(KEY_POSITION, position)
                .putExtra(KEY_REPLACE, showReplace);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(KEY_IMAGES);
        final ArrayList<Image> images = extra instanceof ArrayList ? (ArrayList<Image>) extra : new ArrayList<>();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(PreviewActivity.this).load(images.get(position).getUrl()).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0));

        if (getIntent().getBooleanExtra(KEY_REPLACE, false)) {
            TextView replace = new TextView(this);
            replace.setText("更换");
            replace.setTextColor(Color.WHITE);
            replace.setTextSize(16);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            replace.setPadding(pad, pad, pad, pad);
            replace.setOnClickListener(v -> {
                setResult(ImageSelector.RESULT_CODE, new Intent().putExtra("is_replace", true));
                finish();
            });
            root.addView(replace, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
    }
}

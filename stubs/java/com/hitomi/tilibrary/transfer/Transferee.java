// Stand-in for Transferee (com.hitomi.tilibrary), which no registry serves: only the members this app calls.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.List;

/**
 * Image viewer: a full-screen dialog with a ViewPager of ImageViews, filled by the config's
 * ImageLoader and opened at its nowThumbnailIndex. A tap on an image closes it.
 */
public class Transferee {
    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /**
     * The dialog opens straight at the chosen page, with no enter animation from a thumbnail and
     * no loading indicator, both of which the Transferee library shows.
     */
    public void show() {
        if (config == null) {
            throw new IllegalStateException("Transferee: apply(TransferConfig) first");
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final List<String> urls = config.sourceUrlList == null ? Collections.<String>emptyList() : config.sourceUrlList;
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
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
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (config.imageLoader != null) {
                    config.imageLoader.showImage(urls.get(position), imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (!urls.isEmpty()) {
            pager.setCurrentItem(Math.max(0, Math.min(urls.size() - 1, config.nowThumbnailIndex)));
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        dismiss();
        dialog = null;
        config = null;
    }
}

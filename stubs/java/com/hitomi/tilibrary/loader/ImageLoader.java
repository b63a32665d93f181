// Stand-in for Transferee (com.hitomi.tilibrary), which no registry serves: only the members this app calls.
package com.hitomi.tilibrary.loader;

import android.widget.ImageView;

/** Loads one image of the viewer into its ImageView. */
public interface ImageLoader {
    void showImage(String imageUrl, ImageView imageView);
}

// Stand-in for ImageSelector (com.donkingliang.imageselector), which no registry serves: only the members this app calls.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Starts {@link ImageSelectorActivity}, which picks images from the system gallery and returns
 * their local paths as a String ArrayList extra under {@link #SELECT_RESULT}.
 */
public final class ImageSelector {
    /** Result extra: ArrayList<String> of the selected image paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Result code of PreviewActivity. */
    public static final int RESULT_CODE = 0x00000012;

    public static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    public static final String KEY_IS_SINGLE = "is_single";
    public static final String KEY_USE_CAMERA = "is_camera";
    public static final String KEY_CAN_PREVIEW = "can_preview";
    public static final String KEY_CROP = "is_crop";

    private ImageSelector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean useCamera = true;
        private boolean single;
        private boolean canPreview = true;
        private int maxSelectCount;
        private boolean crop;

        Builder() {
        }

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(activity), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            //noinspection deprecation
            fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
        }

        private Intent intent(android.content.Context context) {
            return new Intent(context, ImageSelectorActivity.class)
                    .putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount)
                    .putExtra(KEY_IS_SINGLE, single)
                    .putExtra(KEY_USE_CAMERA, useCamera)
                    .putExtra(KEY_CAN_PREVIEW, canPreview)
                    .putExtra(KEY_CROP, crop);
        }
    }
}

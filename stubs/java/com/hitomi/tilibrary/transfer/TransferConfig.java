// Stand-in for Transferee (com.hitomi.tilibrary), which no registry serves: only the members this app calls.
package com.hitomi.tilibrary.transfer;

import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** What {@link Transferee} shows: the image URLs, the one to open at, and how to load them. */
public final class TransferConfig {
    final ImageLoader imageLoader;
    final List<String> sourceUrlList;
    final int nowThumbnailIndex;

    private TransferConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        sourceUrlList = builder.sourceUrlList;
        nowThumbnailIndex = builder.nowThumbnailIndex;
    }

    public static Builder build() {
        return new Builder();
    }

    public static final class Builder {
        private ImageLoader imageLoader;
        private List<String> sourceUrlList = new ArrayList<>();
        private int nowThumbnailIndex;

        Builder() {
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            this.sourceUrlList = sourceUrlList == null ? new ArrayList<>() : new ArrayList<>(sourceUrlList);
            return this;
        }

        public Builder setNowThumbnailIndex(int index) {
            this.nowThumbnailIndex = index;
            return this;
        }

        public TransferConfig create() {
            return new TransferConfig(this);
        }
    }
}

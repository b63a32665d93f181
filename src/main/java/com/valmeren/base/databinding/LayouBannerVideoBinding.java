/*
 * Binds a video banner layout: a cover image, a play image, the llHint row and a player VideoView
 * under a RelativeLayout root. inflate builds the tree from layou_banner_video and passes it to
 * bind, which looks up each child by id in turn and throws, naming the first one it cannot find.
 * The root is exposed twice, through getRoot() and through the root field, and both refer to the
 * same RelativeLayout.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;

import xyz.doikki.videoplayer.player.VideoView;

public final class LayouBannerVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final LinearLayout llHint;

  /**
   * Same object as rootView; it is not looked up by id but taken from the root view itself.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final VideoView videoView;

  private LayouBannerVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivPlay,
      @NonNull LinearLayout llHint, @NonNull RelativeLayout root, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.llHint = llHint;
    this.root = root;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayouBannerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayouBannerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is a separate step, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layou_banner_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayouBannerVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Lookups run in the order iv_cover, iv_play, llHint, video_view; root needs no lookup because
    // it is the root view itself.
    missingId: {
      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llHint;
      LinearLayout llHint = ViewBindings.findChildViewById(rootView, id);
      if (llHint == null) {
        break missingId;
      }

      // This cast runs before the video_view lookup, so a root that is not a RelativeLayout fails
      // with ClassCastException even when video_view exists, and no id is reported for that case.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new LayouBannerVideoBinding((RelativeLayout) rootView, ivCover, ivPlay, llHint, root,
          videoView);
    }
    // id still holds the last id tried, which is the missing one, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the video player layout: a SurfaceView, a SeekBar with a progress text, several control
 * ImageViews, menu and parent containers, and a nested binding for an included guide layout. bind
 * checks the children in a fixed order and stops at the first one missing. It builds the nested
 * LayoutVideoGuideBinding partway through, so a failure can come from either level. The root is
 * exposed twice, through getRoot and as clBox. Either inflate overload ends in bind, and the
 * private constructor only stores what bind found.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;

public final class LayoutVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBox;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView imgFullDisplay;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgPlayState;

  @NonNull
  public final ImageView imgVideoViewBack;

  @NonNull
  public final ImageView imgVolume;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LayoutVideoGuideBinding layoutVideoGuide;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView textProgress;

  private LayoutVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBox, @NonNull ImageView imgDownload,
      @NonNull ImageView imgFullDisplay, @NonNull ImageView imgPlay,
      @NonNull ImageView imgPlayState, @NonNull ImageView imgVideoViewBack,
      @NonNull ImageView imgVolume, @NonNull LinearLayout layoutMenu,
      @NonNull RelativeLayout layoutParent, @NonNull LayoutVideoGuideBinding layoutVideoGuide,
      @NonNull SeekBar progress, @NonNull SurfaceView surfaceView,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.clBox = clBox;
    this.imgDownload = imgDownload;
    this.imgFullDisplay = imgFullDisplay;
    this.imgPlay = imgPlay;
    this.imgPlayState = imgPlayState;
    this.imgVideoViewBack = imgVideoViewBack;
    this.imgVolume = imgVolume;
    this.layoutMenu = layoutMenu;
    this.layoutParent = layoutParent;
    this.layoutVideoGuide = layoutVideoGuide;
    this.progress = progress;
    this.surfaceView = surfaceView;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so layout params from the XML root are dropped until the caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break exits with id set to the failing lookup; the nested bind below throws on its own and
    // does not use this path.
    missingId: {
      // The root doubles as clBox, so this step is a cast and cannot break. A root of another type
      // throws ClassCastException before any child is searched.
      ConstraintLayout clBox = (ConstraintLayout) rootView;

      id = R.id.img_download;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.img_full_display;
      ImageView imgFullDisplay = ViewBindings.findChildViewById(rootView, id);
      if (imgFullDisplay == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_play_state;
      ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayState == null) {
        break missingId;
      }

      id = R.id.img_video_view_back;
      ImageView imgVideoViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoViewBack == null) {
        break missingId;
      }

      id = R.id.img_volume;
      ImageView imgVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgVolume == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_parent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.layout_video_guide;
      // Looked up as a plain View, because its concrete type is checked by the nested bind's cast.
      View layoutVideoGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoGuide == null) {
        break missingId;
      }
      // Runs before progress, surfaceView and textProgress are searched. If a child inside the
      // guide layout is missing, the NullPointerException comes from the nested bind and names
      // that inner id, and the lookups after this one never run.
      LayoutVideoGuideBinding binding_layoutVideoGuide = LayoutVideoGuideBinding.bind(layoutVideoGuide);

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      // All twelve child lookups succeeded and the nested binding exists. rootView is passed again
      // alongside clBox, so both fields hold one ConstraintLayout.
      return new LayoutVideoViewBinding((ConstraintLayout) rootView, clBox, imgDownload,
          imgFullDisplay, imgPlay, imgPlayState, imgVideoViewBack, imgVolume, layoutMenu,
          layoutParent, binding_layoutVideoGuide, progress, surfaceView, textProgress);
    }
    // Reports only ids searched directly by this method, never the ones inside the guide layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

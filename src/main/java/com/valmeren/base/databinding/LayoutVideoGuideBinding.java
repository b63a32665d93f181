/*
 * Binds a RelativeLayout-rooted layout holding two ImageViews, a LinearLayout and a TextView.
 * Besides standalone use through inflate or bind, LayoutVideoViewBinding.bind calls this bind on
 * the included view it finds. That included view must therefore pass every lookup and cast here
 * too.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;

public final class LayoutVideoGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgHand;

  @NonNull
  public final LinearLayout layoutTurnOff;

  @NonNull
  public final TextView textTurnOffVideoGuide;

  private LayoutVideoGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull ImageView imgHand, @NonNull LinearLayout layoutTurnOff,
      @NonNull TextView textTurnOffVideoGuide) {
    this.rootView = rootView;
    this.img = img;
    this.imgHand = imgHand;
    this.layoutTurnOff = layoutTurnOff;
    this.textTurnOffVideoGuide = textTurnOffVideoGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the manual addView below runs only when requested and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_video_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id set; in the nested case, the resulting exception
    // surfaces from LayoutVideoViewBinding.bind.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_hand;
      ImageView imgHand = ViewBindings.findChildViewById(rootView, id);
      if (imgHand == null) {
        break missingId;
      }

      id = R.id.layout_turn_off;
      LinearLayout layoutTurnOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutTurnOff == null) {
        break missingId;
      }

      id = R.id.text_turn_off_video_guide;
      TextView textTurnOffVideoGuide = ViewBindings.findChildViewById(rootView, id);
      if (textTurnOffVideoGuide == null) {
        break missingId;
      }

      // All four children are present; the cast throws ClassCastException if the root, or the
      // included view in the nested case, is not a RelativeLayout.
      return new LayoutVideoGuideBinding((RelativeLayout) rootView, img, imgHand, layoutTurnOff,
          textTurnOffVideoGuide);
    }
    // Names the id of the first missing child in field order: img, img_hand, layout_turn_off, then
    // text_turn_off_video_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

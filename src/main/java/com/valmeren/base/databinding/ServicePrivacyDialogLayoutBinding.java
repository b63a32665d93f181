/*
 * Binds a layout rooted in a FrameLayout that contains the TextViews agreeBtn and notAgreeExitBtn,
 * a LinearLayoutCompat menu and a content TextView. Either inflate overload passes the new root to
 * bind. bind finds the four children in field order and throws on the first one missing. bind also
 * accepts a root inflated elsewhere, as long as it is a FrameLayout.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;

public final class ServicePrivacyDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final LinearLayoutCompat layoutMenu;

  @NonNull
  public final TextView notAgreeExitBtn;

  @NonNull
  public final TextView tvContent;

  private ServicePrivacyDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView agreeBtn, @NonNull LinearLayoutCompat layoutMenu,
      @NonNull TextView notAgreeExitBtn, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.layoutMenu = layoutMenu;
    this.notAgreeExitBtn = notAgreeExitBtn;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePrivacyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePrivacyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens below only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.service_privacy_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePrivacyDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break skips construction and leaves id at the child that was not found.
    missingId: {
      id = R.id.agreeBtn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      // The id layout_menu is bound as a LinearLayout in the video view binding but as a
      // LinearLayoutCompat here. Each lookup searches only below its own root, so the two uses do
      // not clash.
      id = R.id.layout_menu;
      LinearLayoutCompat layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.notAgreeExitBtn;
      TextView notAgreeExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (notAgreeExitBtn == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // All four children are present; the cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ServicePrivacyDialogLayoutBinding((FrameLayout) rootView, agreeBtn, layoutMenu,
          notAgreeExitBtn, tvContent);
    }
    // Builds the message from the resource name of whichever of the four ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

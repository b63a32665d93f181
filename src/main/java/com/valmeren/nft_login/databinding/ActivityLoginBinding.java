/*
 * Binds the login screen layout to typed view references. inflate() builds the view tree from
 * R.layout.activity_login and hands its root to bind(), which looks up nine child views by id and
 * stores them, with the ConstraintLayout root, in a holder whose fields never change. Callers
 * either inflate through this class or pass a root they already inflated to bind(). Every lookup
 * must succeed: the first id not found stops construction with a NullPointerException naming that
 * id, so removing or renaming one of these ids in the layout fails at bind time rather than on a
 * later field access.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.nft_login.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flLoginContainer;

  @NonNull
  public final AppCompatImageView layoutAppName;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutLoginMenu;

  @NonNull
  public final LinearLayout layoutOtherTypeTitle;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlWechat;

  @NonNull
  public final AppCompatTextView tvWechat;

  /**
   * Only bind() calls this, and only after every lookup returned non-null, so every public field
   * is non-null for the life of the holder.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flLoginContainer, @NonNull AppCompatImageView layoutAppName,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutLoginMenu,
      @NonNull LinearLayout layoutOtherTypeTitle, @NonNull RelativeLayout rlPassword,
      @NonNull RelativeLayout rlPhone, @NonNull RelativeLayout rlWechat,
      @NonNull AppCompatTextView tvWechat) {
    this.rootView = rootView;
    this.flLoginContainer = flLoginContainer;
    this.layoutAppName = layoutAppName;
    this.layoutHeader = layoutHeader;
    this.layoutLoginMenu = layoutLoginMenu;
    this.layoutOtherTypeTitle = layoutOtherTypeTitle;
    this.rlPassword = rlPassword;
    this.rlPhone = rlPhone;
    this.rlWechat = rlWechat;
    this.tvWechat = tvWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout parameters from a
    // container and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only shapes the root's layout parameters, and
    // attaching is done by addView below. With attachToParent true the parent must be non-null, or
    // parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the id that failed. If
    // both layoutHeader and rlPhone are absent, layoutHeader's id is reported because it is
    // checked first.
    missingId: {
      id = R.id.flLoginContainer;
      FrameLayout flLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoginContainer == null) {
        break missingId;
      }

      id = R.id.layout_app_name;
      AppCompatImageView layoutAppName = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppName == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_login_menu;
      LinearLayout layoutLoginMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginMenu == null) {
        break missingId;
      }

      id = R.id.layout_other_type_title;
      LinearLayout layoutOtherTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherTypeTitle == null) {
        break missingId;
      }

      id = R.id.rlPassword;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.rlPhone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rlWechat;
      RelativeLayout rlWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlWechat == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      AppCompatTextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // even when all children were found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, flLoginContainer, layoutAppName,
          layoutHeader, layoutLoginMenu, layoutOtherTypeTitle, rlPassword, rlPhone, rlWechat,
          tvWechat);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is itself an AppCompatButton, exposed both as the root and as
 * btnCommit. inflate() builds R.layout.layout_common_confirm_button, and bind() checks and casts
 * that root without any child lookup.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.valmeren.nft_login.R;

public final class LayoutCommonConfirmButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton btnCommit;

  private LayoutCommonConfirmButtonBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton btnCommit) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonConfirmButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonConfirmButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_confirm_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonConfirmButtonBinding bind(@NonNull View rootView) {
    // This explicit guard is needed because no lookup would fail on a null root; the exception
    // message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // btnCommit and rootView end up as the same object; a root that is not an AppCompatButton
    // throws ClassCastException here.
    AppCompatButton btnCommit = (AppCompatButton) rootView;

    return new LayoutCommonConfirmButtonBinding((AppCompatButton) rootView, btnCommit);
  }
}

/*
 * Binds a layout that is a single AppCompatButton, giving that button both as getRoot() and as
 * btnCommit. There are no child lookups, so bind only checks for null and casts.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.valmeren.base.R;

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
    // The parent only supplies layout params; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_common_confirm_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonConfirmButtonBinding bind(@NonNull View rootView) {
    // A null view gives a NullPointerException with the message rootView; any view that is not an
    // AppCompatButton fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // btnCommit and rootView refer to the same button, so a listener set on either acts on the one
    // view.
    AppCompatButton btnCommit = (AppCompatButton) rootView;
    return new LayoutCommonConfirmButtonBinding((AppCompatButton) rootView, btnCommit);
  }
}

/*
 * Wraps the forgotten-password fragment layout, whose root is a LinearLayoutCompat and which
 * exposes no child views. inflate() just inflates R.layout.fragment_forget_password, and bind()
 * only checks and casts the root.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.valmeren.nft_login.R;

public final class FragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private FragmentForgetPasswordBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View rootView) {
    // No child lookup can fail here, so this explicit check is the only guard against a null root;
    // the @NonNull annotation alone does not stop null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentForgetPasswordBinding((LinearLayoutCompat) rootView);
  }
}

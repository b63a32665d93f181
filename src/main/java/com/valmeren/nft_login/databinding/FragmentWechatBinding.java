/*
 * Binds the WeChat fragment layout: its LinearLayoutCompat root plus the llWechat container found
 * by id. inflate() builds the tree from R.layout.fragment_wechat and passes the root to bind(),
 * which throws a NullPointerException naming the id when llWechat cannot be found.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.nft_login.R;

public final class FragmentWechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout llWechat;

  private FragmentWechatBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout llWechat) {
    this.rootView = rootView;
    this.llWechat = llWechat;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.fragment_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWechatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llWechat;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so an id set only on the root view would not be found here.
      LinearLayout llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      // Requires a LinearLayoutCompat root; any other root type throws ClassCastException.
      return new FragmentWechatBinding((LinearLayoutCompat) rootView, llWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

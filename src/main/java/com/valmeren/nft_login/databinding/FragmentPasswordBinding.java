/*
 * Binds the password fragment layout, exposing its LinearLayoutCompat root and the single tvForget
 * text view. inflate() creates the tree from R.layout.fragment_password, and bind() does the
 * lookup, throwing a NullPointerException that names the id if tvForget is absent.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.nft_login.R;

public final class FragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvForget;

  /**
   * Called only after the lookup succeeded, so tvForget is never null in a built holder.
   */
  private FragmentPasswordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvForget) {
    this.rootView = rootView;
    this.tvForget = tvForget;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching, when asked, happens through addView
    // below.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, any break here reports R.id.tvForget.
    missingId: {
      id = R.id.tvForget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FragmentPasswordBinding((LinearLayoutCompat) rootView, tvForget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

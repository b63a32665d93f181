/*
 * Binds the check-hint layout: a ConstraintLayout root holding a checkbox and two text views.
 * bind() looks up cbHint, text_hint and tv_hint in that order and throws a NullPointerException
 * naming the first one missing. layoutHint is the root itself rather than a child.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.nft_login.R;

public final class LayoutCheckHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbHint;

  /**
   * The same object as rootView, so getRoot() and layoutHint refer to one view.
   */
  @NonNull
  public final ConstraintLayout layoutHint;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView tvHint;

  private LayoutCheckHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbHint, @NonNull ConstraintLayout layoutHint,
      @NonNull TextView textHint, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.cbHint = cbHint;
    this.layoutHint = layoutHint;
    this.textHint = textHint;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_check_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckHintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cbHint;
      AppCompatCheckBox cbHint = ViewBindings.findChildViewById(rootView, id);
      if (cbHint == null) {
        break missingId;
      }

      // Taken by casting the root instead of by lookup, so it has no missing-view check and cannot
      // trigger the NullPointerException. It does throw ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout layoutHint = (ConstraintLayout) rootView;

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // text_hint and tv_hint are distinct ids, and both are required.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new LayoutCheckHintBinding((ConstraintLayout) rootView, cbHint, layoutHint, textHint,
          tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

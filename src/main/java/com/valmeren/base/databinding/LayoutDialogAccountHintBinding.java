/*
 * Binds a hint dialog layout with two AppCompatButtons, btnCancel and btnOk, on a ConstraintLayout
 * root. inflate builds layout_dialog_account_hint and passes it to bind, which finds btnCancel and
 * then btnOk and throws, naming the first one that is absent. bind can also wrap a tree inflated
 * elsewhere, as long as its root is a ConstraintLayout.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;

public final class LayoutDialogAccountHintBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot and typed as ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOk;

  private LayoutDialogAccountHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOk) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAccountHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogAccountHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is a separate step that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_account_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAccountHintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // With only two lookups, a tree missing both buttons reports btnCancel, because it is checked
    // first.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both lookups succeed, so a wrong root type gives a
      // ClassCastException rather than the missing-view message.
      return new LayoutDialogAccountHintBinding((ConstraintLayout) rootView, btnCancel, btnOk);
    }
    // id holds whichever button id was not found, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

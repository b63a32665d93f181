/*
 * Gives typed access to the password input dialog layout: an AppCompatButton, an ImageView, a
 * PasswordInputView and a TextView under a ConstraintLayout root. The inflate overloads create the
 * root and hand it to bind. bind finds the four children and fails with a NullPointerException
 * naming the first one absent. bind can also be called alone on a root built elsewhere.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;
import com.valmeren.base.widget.PasswordInputView;

public final class LayoutDialogInputPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final ImageView ivX;

  /**
   * The lookup result is cast to this widget type on assignment in bind, so a view of another type
   * under this id throws ClassCastException there rather than returning null.
   */
  @NonNull
  public final PasswordInputView pwdInput;

  @NonNull
  public final TextView tvForget;

  private LayoutDialogInputPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnOk, @NonNull ImageView ivX, @NonNull PasswordInputView pwdInput,
      @NonNull TextView tvForget) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivX = ivX;
    this.pwdInput = pwdInput;
    this.tvForget = tvForget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater never attaches; attaching happens only below
    // when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_dialog_input_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogInputPasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Labeled so that any failed lookup can jump past construction straight to the error path
    // after the block.
    missingId: {
      id = R.id.btnOk;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivX;
      ImageView ivX = ViewBindings.findChildViewById(rootView, id);
      if (ivX == null) {
        break missingId;
      }

      id = R.id.pwdInput;
      PasswordInputView pwdInput = ViewBindings.findChildViewById(rootView, id);
      if (pwdInput == null) {
        break missingId;
      }

      id = R.id.tvForget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      // Reached only with all four views found; the cast requires the root to be a
      // ConstraintLayout.
      return new LayoutDialogInputPasswordBinding((ConstraintLayout) rootView, btnOk, ivX, pwdInput,
          tvForget);
    }
    // getResourceName turns the failing integer id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

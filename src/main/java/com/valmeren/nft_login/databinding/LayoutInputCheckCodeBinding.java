/*
 * Binds the verification code input layout: a ConstraintLayout root with the code button, the code
 * EditText and a hint text view. inflate() builds R.layout.layout_input_check_code and calls
 * bind(), which looks the three views up by id in field order. It throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.nft_login.R;

public final class LayoutInputCheckCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCode;

  @NonNull
  public final EditText editCheckCode;

  @NonNull
  public final TextView textHintInputCode;

  /**
   * Reached only from bind() after all three lookups returned non-null, so each public field stays
   * set for the life of the holder.
   */
  private LayoutInputCheckCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCode, @NonNull EditText editCheckCode,
      @NonNull TextView textHintInputCode) {
    this.rootView = rootView;
    this.btnCode = btnCode;
    this.editCheckCode = editCheckCode;
    this.textHintInputCode = textHintInputCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputCheckCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputCheckCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; with attachToParent true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.layout_input_check_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputCheckCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If btn_code and edit_check_code are both missing, btn_code is reported because it is checked
    // first.
    missingId: {
      id = R.id.btn_code;
      AppCompatButton btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.edit_check_code;
      EditText editCheckCode = ViewBindings.findChildViewById(rootView, id);
      if (editCheckCode == null) {
        break missingId;
      }

      id = R.id.text_hint_input_code;
      TextView textHintInputCode = ViewBindings.findChildViewById(rootView, id);
      if (textHintInputCode == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new LayoutInputCheckCodeBinding((ConstraintLayout) rootView, btnCode, editCheckCode,
          textHintInputCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the repeat-password input layout: a ConstraintLayout root with the password EditText, two
 * image views, a LinearLayout menu and a hint text view. inflate() builds
 * R.layout.layout_input_password_again and hands the root to bind(), which resolves the five ids
 * in field order. Binding is all or nothing: the first id not found aborts with a
 * NullPointerException naming it, so no holder is ever returned with a null field.
 */
package com.valmeren.nft_login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.nft_login.R;

public final class LayoutInputPasswordAgainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editPasswordAgain;

  @NonNull
  public final ImageView imgDelPasswordAgain;

  @NonNull
  public final ImageView imgPasswordStateAgain;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final TextView textHintInputPasswordAgain;

  /**
   * Parameter order must match the call in bind(), because views of the same type, the two
   * ImageViews here, are told apart only by position.
   */
  private LayoutInputPasswordAgainBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editPasswordAgain, @NonNull ImageView imgDelPasswordAgain,
      @NonNull ImageView imgPasswordStateAgain, @NonNull LinearLayout layoutMenu,
      @NonNull TextView textHintInputPasswordAgain) {
    this.rootView = rootView;
    this.editPasswordAgain = editPasswordAgain;
    this.imgDelPasswordAgain = imgDelPasswordAgain;
    this.imgPasswordStateAgain = imgPasswordStateAgain;
    this.layoutMenu = layoutMenu;
    this.textHintInputPasswordAgain = textHintInputPasswordAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPasswordAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPasswordAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching, when asked, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_input_password_again, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPasswordAgainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With edit_password_again present but img_del_password_again and layout_menu absent, the
    // break comes at img_del_password_again, and that id is reported.
    missingId: {
      id = R.id.edit_password_again;
      EditText editPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordAgain == null) {
        break missingId;
      }

      id = R.id.img_del_password_again;
      ImageView imgDelPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (imgDelPasswordAgain == null) {
        break missingId;
      }

      id = R.id.img_password_state_again;
      ImageView imgPasswordStateAgain = ViewBindings.findChildViewById(rootView, id);
      if (imgPasswordStateAgain == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.text_hint_input_password_again;
      TextView textHintInputPasswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (textHintInputPasswordAgain == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any root type other than ConstraintLayout, even
      // after every lookup succeeded.
      return new LayoutInputPasswordAgainBinding((ConstraintLayout) rootView, editPasswordAgain,
          imgDelPasswordAgain, imgPasswordStateAgain, layoutMenu, textHintInputPasswordAgain);
    }
    // Reached only through a break; converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

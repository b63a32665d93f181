/*
 * Holds typed references to a row layout with an icon image, a check-flag image and a title text,
 * so callers skip repeated id lookups. Either inflate overload builds the view tree from
 * item_recharge_pay_type and hands it to bind, which finds each child by id and throws as soon as
 * one is absent. bind can also be called directly on a view tree inflated elsewhere, as long as
 * its root is a ConstraintLayout, since bind casts it.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.base.R;

public final class ItemRechargePayTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imgCheckFlag;

  @NonNull
  public final TextView textTitle;

  private ItemRechargePayTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView imgCheckFlag, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.imgCheckFlag = imgCheckFlag;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargePayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargePayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step so the view joins the parent with those params.
    View root = inflater.inflate(R.layout.item_recharge_pay_type, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargePayTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Checks run in the order icon, img_check_flag, text_title; if both icon and text_title are
    // missing, the exception names icon because the first failure wins.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.img_check_flag;
      ImageView imgCheckFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckFlag == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ItemRechargePayTypeBinding((ConstraintLayout) rootView, icon, imgCheckFlag,
          textTitle);
    }
    // Reached only through a break, so id still holds the id that was not found; its resource name
    // has the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.valmeren.base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.valmeren.base.R;

/**
 * Written in place of the data-binding compiler's output for the base_layout_title layout, whose
 * root must be the LinearLayoutCompat appbar_layout. The layout has no variables or expressions;
 * the binding adds its views to PlainLayoutBinding.
 */
public class BaseLayoutTitleBinding extends PlainLayoutBinding {
  @NonNull
  public final LinearLayoutCompat appbarLayout;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  public BaseLayoutTitleBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.appbarLayout = (LinearLayoutCompat) root;
    this.ivAction = root.findViewById(R.id.iv_action);
    this.ivBack = root.findViewById(R.id.iv_back);
    this.tvAction = root.findViewById(R.id.tv_action);
    this.tvTitle = root.findViewById(R.id.tv_title);
  }
}

package com.valmeren.base.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valmeren.base.R;

/**
 * Written in place of the data-binding compiler's output for the activity_base layout, whose
 * root must be a LinearLayout. The layout has no variables or expressions;
 * the binding adds its views to PlainLayoutBinding.
 */
public class ActivityBaseBinding extends PlainLayoutBinding {
  @NonNull
  public final FrameLayout flAppbar;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llBaseRoot;

  @NonNull
  public final SmartRefreshLayout swipe;

  public ActivityBaseBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.flAppbar = root.findViewById(R.id.fl_appbar);
    this.flContent = root.findViewById(R.id.fl_content);
    this.llBaseRoot = (LinearLayout) root;
    this.swipe = root.findViewById(R.id.swipe);
  }
}

package com.valmeren.base.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valmeren.base.R;

/**
 * Written in place of the data-binding compiler's output for the activity_base layout, whose
 * root must be a LinearLayout. The layout has no variables or expressions.
 */
public class ActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAppbar;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llBaseRoot;

  @NonNull
  public final SmartRefreshLayout swipe;

  public ActivityBaseBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.flAppbar = root.findViewById(R.id.fl_appbar);
    this.flContent = root.findViewById(R.id.fl_content);
    this.llBaseRoot = (LinearLayout) root;
    this.swipe = root.findViewById(R.id.swipe);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

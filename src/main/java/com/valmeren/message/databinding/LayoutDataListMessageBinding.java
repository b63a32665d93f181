/*
 * Turns the layout_data_list_message layout, a LinearLayout root holding a SmartRefreshLayout, a
 * RecyclerView and a ClassicsFooter, into a binding with one final field per view. inflate builds
 * the tree detached, attaches it only on request, and passes it to bind. bind resolves the three
 * children or throws, naming the first one missing.
 */
package com.valmeren.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valmeren.message.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutDataListMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter footerBar;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private, so bind is the only source of instances, and all three views have been found by then.
   */
  private LayoutDataListMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ClassicsFooter footerBar, @NonNull RecyclerView recyclerViewList,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.footerBar = footerBar;
    this.recyclerViewList = recyclerViewList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDataListMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached and its XML layout params are not applied by
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDataListMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below, not by the inflater, so passing true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_data_list_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDataListMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order footer, list, refresh layout. If both footer_bar and refresh_layout
      // are absent, only footer_bar appears in the message.
      id = R.id.footer_bar;
      ClassicsFooter footerBar = (ClassicsFooter) ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      // This lookup uses refresh_layout with an underscore; a layout declaring refreshLayout
      // instead would fail here.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast unchecked, so a non-LinearLayout root throws ClassCastException at this
      // point.
      return new LayoutDataListMessageBinding((LinearLayout) rootView, footerBar, recyclerViewList,
          refreshLayout);
    }
    // id is the last ID assigned before the break, so the message names the view whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

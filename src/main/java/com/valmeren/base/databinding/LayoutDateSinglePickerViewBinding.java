/*
 * Binds a single date-time picker with six WheelViews (year, month, day, hour, min, second), a
 * title, cancel and confirm texts, the ivX image and the timepicker LinearLayout, all under a
 * FrameLayout root. inflate builds layout_date_single_picker_view and passes it to bind, which
 * resolves eleven children in a fixed order and throws, naming the first id it cannot find. It has
 * the same fields as the range-picker binding except that it has no start or end time texts.
 */
package com.valmeren.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.valmeren.base.R;

public final class LayoutDateSinglePickerViewBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the view to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final AppCompatImageView ivX;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final AppCompatTextView textCancel;

  @NonNull
  public final AppCompatTextView textConfirm;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView year;

  private LayoutDateSinglePickerViewBinding(@NonNull FrameLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull AppCompatImageView ivX, @NonNull WheelView min,
      @NonNull WheelView month, @NonNull WheelView second, @NonNull AppCompatTextView textCancel,
      @NonNull AppCompatTextView textConfirm, @NonNull LinearLayout timepicker,
      @NonNull TextView tvTitle, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.ivX = ivX;
    this.min = min;
    this.month = month;
    this.second = second;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
    this.timepicker = timepicker;
    this.tvTitle = tvTitle;
    this.year = year;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDateSinglePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDateSinglePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added to it separately below.
    View root = inflater.inflate(R.layout.layout_date_single_picker_view, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDateSinglePickerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Lookups run in the order day, hour, ivX, min, month, second, text_cancel, text_confirm,
    // timepicker, tvTitle, year. For example, if only tvTitle is missing, ten lookups succeed, the
    // eleventh breaks, and the exception names tvTitle.
    missingId: {
      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.ivX;
      AppCompatImageView ivX = ViewBindings.findChildViewById(rootView, id);
      if (ivX == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.text_cancel;
      AppCompatTextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_confirm;
      // The assignment casts the found view to AppCompatTextView, so a child with this id but a
      // different class throws ClassCastException here.
      AppCompatTextView textConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = R.id.timepicker;
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // All eleven children have been found; the FrameLayout cast is the last step that can fail.
      return new LayoutDateSinglePickerViewBinding((FrameLayout) rootView, day, hour, ivX, min,
          month, second, textCancel, textConfirm, timepicker, tvTitle, year);
    }
    // Only a break reaches this point, and id then holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date/time picker in a Dialog: the custom layout (if any) on top of up to six WheelViews
 * (year, month, day, hour, minute, second). The wheels are the ones the custom layout holds
 * (ids timepicker / year / month / day / hour / min / second, as with the original library),
 * or new ones when the layout has none. The selectable dates stay within setRangDate.
 */
public class TimePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final PickerOptions options;
    private final Dialog dialog;
    private final FrameLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] minValues = new int[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        start = copy(options.startDate, 1900, 0, 1, 0, 0, 0);
        end = copy(options.endDate, 2100, 11, 31, 23, 59, 59);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }

        FrameLayout root = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(options.bgColor);
        contentContainer.setClickable(true);
        root.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View custom = null;
        if (options.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(options.layoutRes, column, false);
            column.addView(custom);
        }
        View found = custom == null ? null : findByName(custom, "timepicker");
        ViewGroup picker = found instanceof ViewGroup ? (ViewGroup) found : null;
        if (picker == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            picker = row;
        }
        for (int i = 0; i < 6; i++) {
            View v = findByName(picker, WHEEL_IDS[i]);
            WheelView wheel;
            if (v instanceof WheelView) {
                wheel = (WheelView) v;
            } else {
                wheel = new WheelView(context);
                if (picker instanceof LinearLayout) {
                    picker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                } else {
                    picker.addView(wheel);
                }
            }
            wheel.setTextSize(options.textSizeContent);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setLabel(options.labels[i]);
            wheel.isCenterLabel(options.isCenterLabel);
            wheel.setTextXOffset(options.xOffsets[i]);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> onWheelSelected(field, index));
            wheels[i] = wheel;
        }
        refreshWheels();

        // A Dialog is built whatever isDialog says, with isDialog only choosing centre or bottom
        // gravity; Android-PickerView builds a Dialog only in dialog mode and otherwise adds the
        // picker to the activity's decor view, so there getDialog() gives null.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
        if (options.customListener != null && custom != null) {
            options.customListener.customLayout(custom);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the date the wheels show to the builder's OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void onWheelSelected(int field, int index) {
        int[] values = values();
        values[field] = minValues[field] + index;
        apply(values);
        refreshWheels();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    /** Clamps each field to the range given the fields before it, then refills the wheels. */
    private void refreshWheels() {
        int[] values = values();
        int[] max = new int[6];
        for (int f = 0; f < 6; f++) {
            int lo;
            int hi;
            boolean atStart = true;
            boolean atEnd = true;
            for (int g = 0; g < f && g < 3; g++) {
                atStart &= values[g] == get(start, g);
                atEnd &= values[g] == get(end, g);
            }
            switch (f) {
                case 0:
                    lo = start.get(Calendar.YEAR);
                    hi = end.get(Calendar.YEAR);
                    break;
                case 1:
                    lo = atStart ? start.get(Calendar.MONTH) : 0;
                    hi = atEnd ? end.get(Calendar.MONTH) : 11;
                    break;
                case 2:
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(values[0], values[1], 1);
                    lo = atStart ? start.get(Calendar.DAY_OF_MONTH) : 1;
                    hi = atEnd ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    lo = 0;
                    hi = 23;
                    break;
                default:
                    lo = 0;
                    hi = 59;
                    break;
            }
            if (hi < lo) {
                hi = lo;
            }
            values[f] = Math.max(lo, Math.min(hi, values[f]));
            minValues[f] = lo;
            max[f] = hi;
        }
        apply(values);
        for (int f = 0; f < 6; f++) {
            List<String> items = new ArrayList<>();
            for (int v = minValues[f]; v <= max[f]; v++) {
                items.add(f == 0 ? String.valueOf(v)
                        : String.format(Locale.getDefault(), "%02d", f == 1 ? v + 1 : v));
            }
            wheels[f].setItems(items);
            wheels[f].setCurrentItem(values[f] - minValues[f]);
        }
    }

    private int[] values() {
        int[] values = new int[6];
        for (int f = 0; f < 6; f++) {
            values[f] = get(current, f);
        }
        return values;
    }

    private void apply(int[] values) {
        current.clear();
        current.set(values[0], values[1], 1, values[3], values[4], values[5]);
        current.set(Calendar.DAY_OF_MONTH, Math.min(values[2], current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private static int get(Calendar c, int field) {
        switch (field) {
            case 0:
                return c.get(Calendar.YEAR);
            case 1:
                return c.get(Calendar.MONTH);
            case 2:
                return c.get(Calendar.DAY_OF_MONTH);
            case 3:
                return c.get(Calendar.HOUR_OF_DAY);
            case 4:
                return c.get(Calendar.MINUTE);
            default:
                return c.get(Calendar.SECOND);
        }
    }

    private static Calendar copy(Calendar c, int y, int m, int d, int h, int mi, int s) {
        if (c != null) {
            return (Calendar) c.clone();
        }
        Calendar out = Calendar.getInstance();
        out.clear();
        out.set(y, m, d, h, mi, s);
        return out;
    }

    private static View findByName(View parent, String name) {
        Context context = parent.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : parent.findViewById(id);
    }
}

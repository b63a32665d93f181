// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called by TimePickerView.returnData() with the date the wheels show. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

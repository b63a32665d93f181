// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called whenever the user moves one of the wheels, with the date they now show. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

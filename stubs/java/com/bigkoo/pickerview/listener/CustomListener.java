// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the custom layout given to TimePickerBuilder.setLayoutRes, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls, drawing with the platform Canvas.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every chart part has: on/off, and the size (dp) and colour of its text. */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Size in dp, kept within 6..24 as MPAndroidChart does. */
    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}

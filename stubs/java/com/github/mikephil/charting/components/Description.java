// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls, drawing with the platform Canvas.
package com.github.mikephil.charting.components;

/** The chart's description text; the app only switches it off, and the stand-in does not draw it. */
public class Description extends ComponentBase {
}

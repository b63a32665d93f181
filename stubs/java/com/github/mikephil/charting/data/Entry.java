// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls, drawing with the platform Canvas.
package com.github.mikephil.charting.data;

/** One point of a data set: x and y in data units. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}

// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only), which the
// Maven registry does not serve. One value of a data set: x, y, optional payload and icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * Unlike the library's Entry, which also implements Parcelable, this stub has no parcel support.
 */
public class Entry extends BaseEntry {

    private float x = 0f;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        super(y, icon, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public Entry copy() {
        return new Entry(x, getY(), getIcon(), getData());
    }

    public boolean equalTo(Entry e) {
        if (e == null) {
            return false;
        }
        if (e.getData() != this.getData()) {
            return false;
        }
        if (Math.abs(e.x - this.x) > 0.00001f) {
            return false;
        }
        return Math.abs(e.getY() - this.getY()) <= 0.00001f;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}

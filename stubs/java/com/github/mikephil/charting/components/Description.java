// Stand-in for MPAndroidChart's Description (a small working replacement).
package com.github.mikephil.charting.components;

public class Description {
    /**
     * This does nothing here; MPAndroidChart shows or hides the description.
     */
    public void setEnabled(boolean enabled) {
    }
}

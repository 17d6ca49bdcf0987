// Stand-in for MPAndroidChart's Legend (a small working replacement).
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * This does nothing here; MPAndroidChart shows or hides the legend.
     */
    public void setEnabled(boolean enabled) {
    }
}

// Stand-in for MPAndroidChart's ValueFormatter (a small working replacement).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * Abstract here; in MPAndroidChart it returns String.valueOf(value) by default.
     */
    public abstract String getFormattedValue(float value);
}

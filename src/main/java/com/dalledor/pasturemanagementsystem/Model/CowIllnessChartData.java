/*
 * Holds MPAndroidChart Entry points in a private list that has no accessors.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class CowIllnessChartData {

    private List<Entry> list;
}

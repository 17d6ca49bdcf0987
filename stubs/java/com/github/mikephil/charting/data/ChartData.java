// Stand-in for MPAndroidChart's ChartData (a small working replacement).
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T dataSet : dataSets) {
            count += dataSet.getEntryCount();
        }
        return count;
    }

    /**
     * Ignored here; MPAndroidChart passes the setting on to every data set.
     */
    public void setDrawValues(boolean enabled) {
    }
}

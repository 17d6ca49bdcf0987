/*
 * Holds one forecast series as parallel lists of Float values and Date times, plus a count. Its
 * fields carry no @SerializedName, so under Gson's default naming they bind to keys spelled
 * exactly like the fields.
 */
package com.dalledor.pasturemanagementsystem.Model;

import java.util.Date;
import java.util.List;

public class ForecastData {
    private List<Float> forecastData;
    private List<Date> forecastTime;
    private int total;

    public List<Float> getForecastData() {
        return forecastData;
    }

    public void setForecastData(List<Float> forecastData) {
        this.forecastData = forecastData;
    }

    public List<Date> getForecastTime() {
        return forecastTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setForecastTime(List<Date> forecastTime) {
        this.forecastTime = forecastTime;
    }
}

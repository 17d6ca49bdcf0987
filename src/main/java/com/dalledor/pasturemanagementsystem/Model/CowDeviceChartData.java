/*
 * Chart payload for one animal's sensors, filled by Gson from JSON through @SerializedName keys.
 * Each measured series is a List<Float> paired with a List<Date> of timestamps, such as steps with
 * stepsTime or temperature with temperatureTime. total is a boxed Integer, and startTime and
 * endTime stay Strings. Nothing here checks that a series and its time list have the same length,
 * so code pairing index i of the two depends on the source to keep them aligned.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class CowDeviceChartData {

    /**
     * A boxed Integer that is null when the key is absent; nothing ties it to the size of any
     * list.
     */
    @SerializedName("total")
    private Integer total;
    @SerializedName("steps")
    private List<Float> steps;
    @SerializedName("footring")
    private List<Float> footring;
    /**
     * Each element is turned into a Date by Gson's date format, and an element it cannot parse
     * makes fromJson throw instead of skipping that point.
     */
    @SerializedName("stepsTime")
    private List<Date> stepsTime;
    @SerializedName("footringTime")
    private List<Date> footringTime;
    /**
     * The range bounds stay raw Strings, unlike the per-point Date lists, so comparing them with
     * those dates requires parsing first.
     */
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * xAxis, yAxis and zAxis share one timestamp list, axisTime, so point i of each pairs with
     * axisTime.get(i). For example, x = [1, 2, 3] with axisTime = [t0, t1, t2] plots (t0, 1), (t1,
     * 2), (t2, 3).
     */
    @SerializedName("xAxis")
    private List<Float> xAxis;
    @SerializedName("yAxis")
    private List<Float> yAxis;
    @SerializedName("zAxis")
    private List<Float> zAxis;
    @SerializedName("axisTime")
    private List<Date> axisTime;
    /**
     * position, temperature, gastricMotility, phValue and cervicalring each follow the same
     * pattern, with a matching ...Time list of the same index order.
     */
    @SerializedName("position")
    private List<Float> position;
    @SerializedName("positionTime")
    private List<Date> positionTime;
    @SerializedName("temperature")
    private List<Float> temperature;
    @SerializedName("temperatureTime")
    private List<Date> temperatureTime;
    @SerializedName("gastricMotility")
    private List<Float> gastricMotility;
    @SerializedName("gastricMotilityTime")
    private List<Date> gastricMotilityTime;
    @SerializedName("phValue")
    private List<Float> phValue;
    @SerializedName("phValueTime")
    private List<Date> phValueTime;
    @SerializedName("cervicalring")
    private List<Float> cervicalring;
    @SerializedName("cervicalringTime")
    private List<Date> cervicalringTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * getxAxis/setxAxis and getXAxis/setXAxis read and write the same xAxis field, as do the y and
     * z pairs. Gson reads fields rather than accessors, so having both pairs does not affect
     * parsing.
     */
    public List<Float> getxAxis() {
        return xAxis;
    }

    public void setxAxis(List<Float> xAxis) {
        this.xAxis = xAxis;
    }

    public List<Float> getyAxis() {
        return yAxis;
    }

    public void setyAxis(List<Float> yAxis) {
        this.yAxis = yAxis;
    }

    public List<Float> getzAxis() {
        return zAxis;
    }

    public void setzAxis(List<Float> zAxis) {
        this.zAxis = zAxis;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Getters return the live list rather than a copy, so adding to or clearing a returned list
     * changes this object.
     */
    public List<Float> getFootring() {
        return footring;
    }

    public void setFootring(List<Float> footring) {
        this.footring = footring;
    }

    public List<Date> getFootringTime() {
        return footringTime;
    }

    public void setFootringTime(List<Date> footringTime) {
        this.footringTime = footringTime;
    }

    public List<Float> getSteps() {
        return steps;
    }

    public void setSteps(List<Float> steps) {
        this.steps = steps;
    }

    public List<Date> getStepsTime() {
        return stepsTime;
    }

    public void setStepsTime(List<Date> stepsTime) {
        this.stepsTime = stepsTime;
    }

    /**
     * This is the capitalised accessor over the same xAxis field as getxAxis, so a value set
     * through either pair is visible through the other.
     */
    public List<Float> getXAxis() {
        return xAxis;
    }

    public void setXAxis(List<Float> xAxis) {
        this.xAxis = xAxis;
    }

    public List<Float> getYAxis() {
        return yAxis;
    }

    public void setYAxis(List<Float> yAxis) {
        this.yAxis = yAxis;
    }

    public List<Float> getZAxis() {
        return zAxis;
    }

    public void setZAxis(List<Float> zAxis) {
        this.zAxis = zAxis;
    }

    public List<Date> getAxisTime() {
        return axisTime;
    }

    public void setAxisTime(List<Date> axisTime) {
        this.axisTime = axisTime;
    }

    public List<Float> getPosition() {
        return position;
    }

    public void setPosition(List<Float> position) {
        this.position = position;
    }

    public List<Date> getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(List<Date> positionTime) {
        this.positionTime = positionTime;
    }

    public List<Float> getTemperature() {
        return temperature;
    }

    public void setTemperature(List<Float> temperature) {
        this.temperature = temperature;
    }

    public List<Date> getTemperatureTime() {
        return temperatureTime;
    }

    public void setTemperatureTime(List<Date> temperatureTime) {
        this.temperatureTime = temperatureTime;
    }

    public List<Float> getGastricMotility() {
        return gastricMotility;
    }

    public void setGastricMotility(List<Float> gastricMotility) {
        this.gastricMotility = gastricMotility;
    }

    public List<Date> getGastricMotilityTime() {
        return gastricMotilityTime;
    }

    public void setGastricMotilityTime(List<Date> gastricMotilityTime) {
        this.gastricMotilityTime = gastricMotilityTime;
    }

    public List<Float> getPhValue() {
        return phValue;
    }

    public void setPhValue(List<Float> phValue) {
        this.phValue = phValue;
    }

    public List<Date> getPhValueTime() {
        return phValueTime;
    }

    public void setPhValueTime(List<Date> phValueTime) {
        this.phValueTime = phValueTime;
    }

    public List<Float> getCervicalring() {
        return cervicalring;
    }

    public void setCervicalring(List<Float> cervicalring) {
        this.cervicalring = cervicalring;
    }

    public List<Date> getCervicalringTime() {
        return cervicalringTime;
    }

    public void setCervicalringTime(List<Date> cervicalringTime) {
        this.cervicalringTime = cervicalringTime;
    }
}

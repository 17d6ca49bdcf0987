/*
 * Holds time series of farm environment readings parsed by Gson, with @SerializedName binding each
 * field to its JSON key. Each of seven measures has a list of Float values and a list of Date
 * timestamps. Code that pairs a reading with its time by index, such as temperature.get(i) with
 * temperatureTime.get(i), relies on the two lists being the same length, and nothing here checks
 * that. The total count is stored beside the lists and is not derived from their sizes.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FarmEnvironmentData {
    @SerializedName("temperatureTime")
    private List<Date> temperatureTime;
    @SerializedName("temperature")
    private List<Float> temperature;
    @SerializedName("humidityTime")
    private List<Date> humidityTime;
    @SerializedName("humidity")
    private List<Float> humidity;
    @SerializedName("carbonDioxideTime")
    private List<Date> carbonDioxideTime;
    @SerializedName("carbonDioxide")
    private List<Float> carbonDioxide;
    @SerializedName("ammoniaTime")
    private List<Date> ammoniaTime;
    @SerializedName("ammonia")
    private List<Float> ammonia;
    @SerializedName("sulfurDioxideTime")
    private List<Date> sulfurDioxideTime;
    @SerializedName("sulfurDioxide")
    private List<Float> sulfurDioxide;
    @SerializedName("illuminationTime")
    private List<Date> illuminationTime;
    @SerializedName("illumination")
    private List<Float> illumination;
    @SerializedName("methaneConcentrationTime")
    private List<Date> methaneConcentrationTime;
    @SerializedName("methaneConcentration")
    private List<Float> methaneConcentration;
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Getters return the stored lists themselves rather than copies, so editing a returned list
     * changes this object.
     */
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

    public List<Float> getHumidity() {
        return humidity;
    }

    public void setHumidity(List<Float> humidity) {
        this.humidity = humidity;
    }

    public List<Date> getHumidityTime() {
        return humidityTime;
    }

    public void setHumidityTime(List<Date> humidityTime) {
        this.humidityTime = humidityTime;
    }

    public List<Float> getCarbonDioxide() {
        return carbonDioxide;
    }

    public void setCarbonDioxide(List<Float> carbonDioxide) {
        this.carbonDioxide = carbonDioxide;
    }

    public List<Date> getCarbonDioxideTime() {
        return carbonDioxideTime;
    }

    public void setCarbonDioxideTime(List<Date> carbonDioxideTime) {
        this.carbonDioxideTime = carbonDioxideTime;
    }

    public List<Float> getAmmonia() {
        return ammonia;
    }

    public void setAmmonia(List<Float> ammonia) {
        this.ammonia = ammonia;
    }

    public List<Date> getAmmoniaTime() {
        return ammoniaTime;
    }

    public void setAmmoniaTime(List<Date> ammoniaTime) {
        this.ammoniaTime = ammoniaTime;
    }

    public List<Float> getSulfurDioxide() {
        return sulfurDioxide;
    }

    public void setSulfurDioxide(List<Float> sulfurDioxide) {
        this.sulfurDioxide = sulfurDioxide;
    }

    public List<Date> getSulfurDioxideTime() {
        return sulfurDioxideTime;
    }

    public void setSulfurDioxideTime(List<Date> sulfurDioxideTime) {
        this.sulfurDioxideTime = sulfurDioxideTime;
    }

    public List<Float> getIllumination() {
        return illumination;
    }

    public void setIllumination(List<Float> illumination) {
        this.illumination = illumination;
    }

    public List<Date> getIlluminationTime() {
        return illuminationTime;
    }

    public void setIlluminationTime(List<Date> illuminationTime) {
        this.illuminationTime = illuminationTime;
    }

    public List<Float> getMethaneConcentration() {
        return methaneConcentration;
    }

    public void setMethaneConcentration(List<Float> methaneConcentration) {
        this.methaneConcentration = methaneConcentration;
    }

    public List<Date> getMethaneConcentrationTime() {
        return methaneConcentrationTime;
    }

    public void setMethaneConcentrationTime(List<Date> methaneConcentrationTime) {
        this.methaneConcentrationTime = methaneConcentrationTime;
    }
}

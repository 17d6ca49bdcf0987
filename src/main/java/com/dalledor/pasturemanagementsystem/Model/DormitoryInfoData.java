/*
 * Holds one department's dormitory summary as parsed from JSON by Gson, with each @SerializedName
 * fixing the JSON key a field binds to. The outer object carries department-wide text fields and a
 * list of nested WeatherStationDTO records, which hold a department name, an address and sensor
 * readings. Every reading is kept as the raw String from the payload, so any numeric use needs
 * parsing by the caller. Gson fills fields directly by reflection, so the setters matter only to
 * code that builds or edits instances by hand.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DormitoryInfoData {
    @SerializedName("monitors")
    private String monitors;
    @SerializedName("deptName")
    private String deptName;
    @SerializedName("addresses")
    private String addresses;
    @SerializedName("weatherStation")
    private List<WeatherStationDTO> weatherStation;

    public String getMonitors() {
        return monitors;
    }

    public void setMonitors(String monitors) {
        this.monitors = monitors;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<WeatherStationDTO> getWeatherStation() {
        return weatherStation;
    }

    public void setWeatherStation(List<WeatherStationDTO> weatherStation) {
        this.weatherStation = weatherStation;
    }

    /**
     * Declared static, so it needs no enclosing DormitoryInfoData instance and Gson can build it
     * on its own.
     */
    public static class WeatherStationDTO {
        @SerializedName("deptName")
        private Object deptName;
        @SerializedName("deptAddress")
        private String deptAddress;
        @SerializedName("monitors")
        private String monitors;
        @SerializedName("temperature")
        private String temperature;
        @SerializedName("humidity")
        private String humidity;
        @SerializedName("carbonDioxide")
        private String carbonDioxide;
        @SerializedName("ammonia")
        private String ammonia;
        @SerializedName("sulfurDioxide")
        private String sulfurDioxide;
        @SerializedName("illumination")
        private String illumination;
        @SerializedName("dormitory")
        private String dormitory;
        @SerializedName("methaneConcentration")
        private String methaneConcentration;

        public Object getDeptName() {
            return deptName;
        }

        public void setDeptName(Object deptName) {
            this.deptName = deptName;
        }

        public String getDeptAddress() {
            return deptAddress;
        }

        public void setDeptAddress(String deptAddress) {
            this.deptAddress = deptAddress;
        }

        public String getMonitors() {
            return monitors;
        }

        public void setMonitors(String monitors) {
            this.monitors = monitors;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getCarbonDioxide() {
            return carbonDioxide;
        }

        public void setCarbonDioxide(String carbonDioxide) {
            this.carbonDioxide = carbonDioxide;
        }

        public String getAmmonia() {
            return ammonia;
        }

        public void setAmmonia(String ammonia) {
            this.ammonia = ammonia;
        }

        public String getSulfurDioxide() {
            return sulfurDioxide;
        }

        public void setSulfurDioxide(String sulfurDioxide) {
            this.sulfurDioxide = sulfurDioxide;
        }

        public String getIllumination() {
            return illumination;
        }

        public void setIllumination(String illumination) {
            this.illumination = illumination;
        }

        public String getDormitory() {
            return dormitory;
        }

        public void setDormitory(String dormitory) {
            this.dormitory = dormitory;
        }

        public String getMethaneConcentration() {
            return methaneConcentration;
        }

        public void setMethaneConcentration(String methaneConcentration) {
            this.methaneConcentration = methaneConcentration;
        }
    }
}

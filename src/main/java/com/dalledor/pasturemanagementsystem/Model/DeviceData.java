/*
 * One device reading as Gson maps it: the device number, reading time and payload arrive as
 * Strings through @SerializedName. datas keeps the payload as text, so any structure inside it
 * must be parsed by the caller.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class DeviceData {

    @SerializedName("dataTime")
    private String dataTime;
    @SerializedName("datas")
    private String datas;
    @SerializedName("deviceNum")
    private String deviceNum;

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}

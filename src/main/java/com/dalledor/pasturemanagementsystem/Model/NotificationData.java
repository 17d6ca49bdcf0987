/*
 * Holds one warning notification parsed by Gson, with @SerializedName tying each field to its JSON
 * key. Every value, the times included, is kept as a raw String.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class NotificationData {
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("warningType")
    private String warningType;
    @SerializedName("warningDescribe")
    private String warningDescribe;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * Like every field here, stays null if the payload omits the key.
     */
    @SerializedName("deveui")
    private String deveui;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWarningType() {
        return warningType;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
    }

    public String getWarningDescribe() {
        return warningDescribe;
    }

    public void setWarningDescribe(String warningDescribe) {
        this.warningDescribe = warningDescribe;
    }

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

    public String getDeveui() {
        return deveui;
    }

    public void setDeveui(String deveui) {
        this.deveui = deveui;
    }
}

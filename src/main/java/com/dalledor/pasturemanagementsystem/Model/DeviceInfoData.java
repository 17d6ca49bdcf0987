/*
 * Device counts mapped by Gson from JSON: a total for each device kind plus online and offline
 * numbers, all kept as Strings and passed through the accessors unchanged.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoData {

    @SerializedName("footringNums")
    private String footringNums;
    @SerializedName("cervicalringNums")
    private String cervicalringNums;
    /**
     * The online and offline counts are stored separately and never checked against the kind
     * totals. For example, footringNums "10" with onLineNum "7" and offLineNum "2" is kept exactly
     * as given.
     */
    @SerializedName("onLineNum")
    private String onLineNum;
    @SerializedName("offLineNum")
    private String offLineNum;
    @SerializedName("capsuleNums")
    private String capsuleNums;

    /**
     * Returns null when the key was absent from the JSON; callers must parse the text before doing
     * arithmetic with it.
     */
    public String getFootringNums() {
        return footringNums;
    }

    public void setFootringNums(String footringNums) {
        this.footringNums = footringNums;
    }

    public String getCervicalringNums() {
        return cervicalringNums;
    }

    public void setCervicalringNums(String cervicalringNums) {
        this.cervicalringNums = cervicalringNums;
    }

    public String getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(String onLineNum) {
        this.onLineNum = onLineNum;
    }

    public String getOffLineNum() {
        return offLineNum;
    }

    public void setOffLineNum(String offLineNum) {
        this.offLineNum = offLineNum;
    }

    public String getCapsuleNums() {
        return capsuleNums;
    }

    public void setCapsuleNums(String capsuleNums) {
        this.capsuleNums = capsuleNums;
    }
}

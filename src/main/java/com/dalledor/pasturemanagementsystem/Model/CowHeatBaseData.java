/*
 * Heat summary for one animal, mapped from JSON by Gson through @SerializedName. gender and
 * oestrusNum are boxed Integers, oestrusCycle is a String, and firstEstrus and latelyTime are
 * Dates that Gson parses with its date format.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CowHeatBaseData {

    @SerializedName("earconNum")
    private String earconNum;
    @SerializedName("gender")
    private Integer gender;
    /**
     * A missing key leaves this null, and unboxing it to an int throws NullPointerException.
     */
    @SerializedName("oestrusNum")
    private Integer oestrusNum;
    /**
     * The cycle is stored as text, and nothing here derives it from firstEstrus or latelyTime.
     */
    @SerializedName("oestrusCycle")
    private String oestrusCycle;
    @SerializedName("firstEstrus")
    private Date firstEstrus;
    @SerializedName("latelyTime")
    private Date latelyTime;

    public String getEarconNum() {
        return earconNum;
    }

    public void setEarconNum(String earconNum) {
        this.earconNum = earconNum;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getOestrusNum() {
        return oestrusNum;
    }

    public void setOestrusNum(Integer oestrusNum) {
        this.oestrusNum = oestrusNum;
    }

    public String getOestrusCycle() {
        return oestrusCycle;
    }

    public void setOestrusCycle(String oestrusCycle) {
        this.oestrusCycle = oestrusCycle;
    }

    /**
     * The getter hands out the mutable Date held in the field, so a caller's changes to it alter
     * this record.
     */
    public Date getFirstEstrus() {
        return firstEstrus;
    }

    public void setFirstEstrus(Date firstEstrus) {
        this.firstEstrus = firstEstrus;
    }

    public Date getLatelyTime() {
        return latelyTime;
    }

    public void setLatelyTime(Date latelyTime) {
        this.latelyTime = latelyTime;
    }
}

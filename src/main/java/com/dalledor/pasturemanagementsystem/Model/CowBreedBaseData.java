/*
 * Breeding summary for one animal, mapped from JSON by Gson through @SerializedName keys. Unlike
 * the all-String models, gender and parity are boxed Integers, and the two times are
 * java.util.Date values that Gson parses with its configured date format.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CowBreedBaseData {
    @SerializedName("earconNum")
    private String earconNum;
    @SerializedName("gender")
    private Integer gender;
    @SerializedName("parity")
    private Integer parity;
    @SerializedName("pregnancy")
    private String pregnancy;
    /**
     * The getter returns the same mutable Date object held in the field, so changing it through a
     * caller alters this record too.
     */
    @SerializedName("primiparaTime")
    private Date primiparaTime;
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

    public Integer getParity() {
        return parity;
    }

    public void setParity(Integer parity) {
        this.parity = parity;
    }

    public String getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(String pregnancy) {
        this.pregnancy = pregnancy;
    }

    public Date getPrimiparaTime() {
        return primiparaTime;
    }

    public void setPrimiparaTime(Date primiparaTime) {
        this.primiparaTime = primiparaTime;
    }

    public Date getLatelyTime() {
        return latelyTime;
    }

    public void setLatelyTime(Date latelyTime) {
        this.latelyTime = latelyTime;
    }
}

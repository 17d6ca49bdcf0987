/*
 * Illness summary for one animal, mapped from JSON by Gson through @SerializedName. The counts are
 * boxed Integers, healthStatus is free text, and latelyTime is a Date that Gson parses with its
 * date format.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CowIllnessBaseData {
    @SerializedName("earconNum")
    private String earconNum;
    @SerializedName("gender")
    private Integer gender;
    /**
     * diseaseNum and medicalRecordNum are separate boxed counts; nothing here relates one to the
     * other, and either is null when its key is absent.
     */
    @SerializedName("diseaseNum")
    private Integer diseaseNum;
    @SerializedName("healthStatus")
    private String healthStatus;
    @SerializedName("medicalRecordNum")
    private Integer medicalRecordNum;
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

    public Integer getDiseaseNum() {
        return diseaseNum;
    }

    public void setDiseaseNum(Integer diseaseNum) {
        this.diseaseNum = diseaseNum;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public Integer getMedicalRecordNum() {
        return medicalRecordNum;
    }

    public void setMedicalRecordNum(Integer medicalRecordNum) {
        this.medicalRecordNum = medicalRecordNum;
    }

    /**
     * This returns the same mutable Date stored here, so changing it through a caller also changes
     * this record.
     */
    public Date getLatelyTime() {
        return latelyTime;
    }

    public void setLatelyTime(Date latelyTime) {
        this.latelyTime = latelyTime;
    }
}

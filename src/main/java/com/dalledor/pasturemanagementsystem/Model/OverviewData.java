/*
 * Holds four summary counts parsed by Gson, each bound to its JSON key by @SerializedName and kept
 * as a String.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class OverviewData {
    @SerializedName("diseaseNum")
    private String diseaseNum;
    @SerializedName("oestrusNum")
    private String oestrusNum;
    @SerializedName("calveNum")
    private String calveNum;
    @SerializedName("parturition")
    private String parturition;

    public String getDiseaseNum() {
        return diseaseNum;
    }

    public void setDiseaseNum(String diseaseNum) {
        this.diseaseNum = diseaseNum;
    }

    public String getOestrusNum() {
        return oestrusNum;
    }

    public void setOestrusNum(String oestrusNum) {
        this.oestrusNum = oestrusNum;
    }

    public String getCalveNum() {
        return calveNum;
    }

    public void setCalveNum(String calveNum) {
        this.calveNum = calveNum;
    }

    public String getParturition() {
        return parturition;
    }

    public void setParturition(String parturition) {
        this.parturition = parturition;
    }
}

/*
 * Extends HeatStatementData with four more counts, each a String with a getter and a setter, so an
 * illness statement can be passed wherever the parent type is expected.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * Illness statement of a pasture: the pasture and processing counts it shares with
 * HeatStatementData, plus the four treatment results.
 */
public class IllnessStatementData extends HeatStatementData {
    /**
     * The four counts are independent text fields; nothing checks that they are numbers or that
     * they add up to any total.
     */
    private String untreatedNum;
    private String underTreatmentNum;
    private String cureNum;
    private String deathNum;

    public String getUntreatedNum() {
        return untreatedNum;
    }

    public void setUntreatedNum(String untreatedNum) {
        this.untreatedNum = untreatedNum;
    }

    public String getUnderTreatmentNum() {
        return underTreatmentNum;
    }

    public void setUnderTreatmentNum(String underTreatmentNum) {
        this.underTreatmentNum = underTreatmentNum;
    }

    public String getCureNum() {
        return cureNum;
    }

    public void setCureNum(String cureNum) {
        this.cureNum = cureNum;
    }

    public String getDeathNum() {
        return deathNum;
    }

    public void setDeathNum(String deathNum) {
        this.deathNum = deathNum;
    }
}

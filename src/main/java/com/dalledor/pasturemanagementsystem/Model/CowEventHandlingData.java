/*
 * Record of how an animal event was handled: ids, several time values, duration, state, result and
 * remark, all kept as Strings. Fields are unannotated and the accessors pass values straight
 * through, so times and the duration are never parsed here, and any absent value stays null.
 */
package com.dalledor.pasturemanagementsystem.Model;

public class CowEventHandlingData {

    /**
     * calveId, oestrusId and diseaseId are separate nullable ids; nothing here requires exactly
     * one of them to be set.
     */
    private String calveId;
    private String calvingTime;
    private String pregnantTime;
    private String preProductionTime;
    private String oestrusId;
    private String handleResult;
    private String remark;
    /**
     * Duration is stored as text with no unit recorded here, so callers must know how the source
     * expresses it.
     */
    private String duration;
    /**
     * handleState and handleResult are independent; setting one never updates the other.
     */
    private String handleState;
    private String createTime;
    private String diseaseId;
    private String deveui;

    public String getCalveId() {
        return calveId;
    }

    public void setCalveId(String calveId) {
        this.calveId = calveId;
    }

    public String getCalvingTime() {
        return calvingTime;
    }

    public void setCalvingTime(String calvingTime) {
        this.calvingTime = calvingTime;
    }

    public String getPregnantTime() {
        return pregnantTime;
    }

    public void setPregnantTime(String pregnantTime) {
        this.pregnantTime = pregnantTime;
    }

    public String getPreProductionTime() {
        return preProductionTime;
    }

    public void setPreProductionTime(String preProductionTime) {
        this.preProductionTime = preProductionTime;
    }

    public String getOestrusId() {
        return oestrusId;
    }

    public void setOestrusId(String oestrusId) {
        this.oestrusId = oestrusId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDeveui() {
        return deveui;
    }

    public void setDeveui(String deveui) {
        this.deveui = deveui;
    }
}

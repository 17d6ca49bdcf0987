/*
 * Plain holder for one consultation row: five String fields with getters and setters and no logic.
 * The identifier, type, state and time are passed on exactly as received.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * One remote consultation in the consultation list.
 */
public class InterrogationData {
    private String telemedicineId;
    private String consultationType;
    /**
     * handleState and consultationType are plain strings; this class enforces no fixed set of
     * values for either.
     */
    private String handleState;
    private String remark;
    private String createTime;

    public String getTelemedicineId() {
        return telemedicineId;
    }

    public void setTelemedicineId(String telemedicineId) {
        this.telemedicineId = telemedicineId;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

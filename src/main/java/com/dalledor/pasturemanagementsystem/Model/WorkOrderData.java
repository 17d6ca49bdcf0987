/*
 * Plain holder for one work order: seven String fields with getters and setters and no logic.
 * Symptom, method and result are free text, and createTime is not parsed.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * One work order written for a forecast.
 */
public class WorkOrderData {
    /**
     * The field and both accessors use the spelling wordOrderType, so code that reads the order
     * type must call getWordOrderType.
     */
    private String wordOrderType;
    private String earconNum;
    private String createBy;
    private String symptom;
    private String method;
    private String result;
    /**
     * createTime is text and is passed on as received, without parsing.
     */
    private String createTime;

    public String getWordOrderType() {
        return wordOrderType;
    }

    public void setWordOrderType(String wordOrderType) {
        this.wordOrderType = wordOrderType;
    }

    public String getEarconNum() {
        return earconNum;
    }

    public void setEarconNum(String earconNum) {
        this.earconNum = earconNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

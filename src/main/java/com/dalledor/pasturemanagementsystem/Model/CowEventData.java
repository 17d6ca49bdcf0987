/*
 * One warning event for an animal, holding its creation time, type and description as Strings with
 * plain getters and setters. The fields have no serialization annotations, so a reflective mapper
 * matches keys by these field names.
 */
package com.dalledor.pasturemanagementsystem.Model;

public class CowEventData {

    private String createTime;
    private String warningType;
    private String warningDescribe;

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
}

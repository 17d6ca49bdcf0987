/*
 * Per-animal record holding identity, department, housing, breed and status as Strings. It has the
 * same fields as AnimalInformationData plus deptId, but without @SerializedName. Accessors pass
 * values through unchanged.
 */
package com.dalledor.pasturemanagementsystem.Model;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java object serialization, and every field is a String,
 * which is itself serializable. No serialVersionUID is declared, so the JVM computes one from the
 * class shape; adding or removing a field changes that value and makes older serialized copies
 * unreadable.
 */
public class CowData implements Serializable {

    /**
     * deptId is the only field this class has beyond the AnimalInformationData set; it is null
     * unless the source provides it.
     */
    private String deptId;
    private String messageTime;
    private String dormitory;
    private String photos;
    private String messageNum;
    private String varieties;
    private String deptName;
    private String earconNum;
    private String breedStatus;
    private String bodyType;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getEarconNum() {
        return earconNum;
    }

    public void setEarconNum(String earconNum) {
        this.earconNum = earconNum;
    }

    public String getDormitory() {
        return dormitory;
    }

    public void setDormitory(String dormitory) {
        this.dormitory = dormitory;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(String messageNum) {
        this.messageNum = messageNum;
    }

    public String getBreedStatus() {
        return breedStatus;
    }

    public void setBreedStatus(String breedStatus) {
        this.breedStatus = breedStatus;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
}

/*
 * Holds one animal's information record as Gson maps it from JSON, with each field bound to a key
 * by @SerializedName. Every field is a String, so times, counts and photo references arrive as
 * text, and callers do any parsing. Getters and setters pass values straight through without
 * checks.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class AnimalInformationData {

    /**
     * The annotation fixes the JSON key, so renaming the Java field keeps parsing intact, while
     * editing the annotation string changes which key is read.
     */
    @SerializedName("messageTime")
    private String messageTime;
    @SerializedName("dormitory")
    private String dormitory;
    @SerializedName("photos")
    private String photos;
    @SerializedName("bodyType")
    private String bodyType;
    @SerializedName("breedStatus")
    private String breedStatus;
    @SerializedName("messageNum")
    private String messageNum;
    @SerializedName("varieties")
    private String varieties;
    @SerializedName("deptName")
    private String deptName;
    @SerializedName("earconNum")
    private String earconNum;

    /**
     * A key missing from the JSON leaves its field null, and the getter returns that null
     * unchanged.
     */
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

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}

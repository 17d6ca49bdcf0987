/*
 * Holds one task list entry parsed by Gson, with each field bound to its JSON key by
 * @SerializedName. Text values such as createTime, handleState and photos stay raw Strings, while
 * parentId, duration, messageNum and breedStatus are boxed Integers. Every field stays null when
 * its key is absent.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class TaskListData {
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("remark")
    private String remark;
    @SerializedName("earconNum")
    private String earconNum;
    @SerializedName("deptName")
    private String deptName;
    @SerializedName("dormitory")
    private String dormitory;
    /**
     * Boxed Integer, so a missing key leaves null, and unboxing it into an int throws
     * NullPointerException; check for null first. parentId is a number here but a String in
     * LoginData, so comparing the two needs a conversion such as String.valueOf(parentId).
     */
    @SerializedName("parentId")
    private Integer parentId;
    @SerializedName("duration")
    private Integer duration;
    /**
     * Gson's String adapter also accepts a JSON number here, so 2 is read as "2".
     */
    @SerializedName("handleState")
    private String handleState;
    @SerializedName("messageNum")
    private Integer messageNum;
    @SerializedName("breedStatus")
    private Integer breedStatus;
    /**
     * A single String, so Gson throws JsonSyntaxException if the payload sends a JSON array for
     * this key.
     */
    @SerializedName("photos")
    private String photos;

    @SerializedName("unprocessedType")
    private String unprocessedType;

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getUnprocessedType() {
        return unprocessedType;
    }

    public void setUnprocessedType(String unprocessedType) {
        this.unprocessedType = unprocessedType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEarconNum() {
        return earconNum;
    }

    public void setEarconNum(String earconNum) {
        this.earconNum = earconNum;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public Integer getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(Integer messageNum) {
        this.messageNum = messageNum;
    }

    public Integer getBreedStatus() {
        return breedStatus;
    }

    public void setBreedStatus(Integer breedStatus) {
        this.breedStatus = breedStatus;
    }
    public String getDormitory() {
        return dormitory;
    }

    public void setDormitory(String dormitory) {
        this.dormitory = dormitory;
    }


}

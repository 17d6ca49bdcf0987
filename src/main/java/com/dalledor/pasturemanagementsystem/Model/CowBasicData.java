/*
 * Plain holder for one cow's record, with a getter and a setter per field and no logic. Every
 * value is stored as a String, whether a date, an age, a count or a sensor reading. Callers must
 * parse any value they compare or compute with, and a field that is never set stays null.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * Basic record of one cow with its devices and latest readings; every field is text.
 */
public class CowBasicData {
    private String earconNum;
    private String gender;
    private String varieties;
    private String deptName;
    private String dormitory;
    private String birthTime;
    /**
     * Age comes as three separate text fields; nothing here derives them from birthTime or keeps
     * the three consistent with one another.
     */
    private String ageDay;
    private String ageMonth;
    private String ageYear;
    private String father;
    private String mother;
    /**
     * Three device identifiers, one per device kind, each matched by the device type field of the
     * same kind below: capsule, footring and cervicalring, in that order.
     */
    private String deveuiCapsule;
    private String deveuiFootring;
    private String deveuiCervicalring;
    private String capsuleDeviceType;
    private String footringDeviceType;
    private String cervicalringDeviceType;
    /**
     * updateTime is text, so sorting or comparing records by it works only as far as its string
     * form happens to order the same way as the time.
     */
    private String updateTime;
    /**
     * Readings are strings, so comparing them as text misorders numbers: "9.5" sorts after "38.5"
     * because '9' is greater than '3'. They must be parsed before any threshold check.
     */
    private String temperature;
    /**
     * steps holds a count as text; an empty or non-numeric string makes Integer.parseInt throw
     * NumberFormatException, so callers that parse it need to handle that.
     */
    private String steps;
    private String phValue;
    private String attitude;

    public String getEarconNum() {
        return earconNum;
    }

    public void setEarconNum(String earconNum) {
        this.earconNum = earconNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getDormitory() {
        return dormitory;
    }

    public void setDormitory(String dormitory) {
        this.dormitory = dormitory;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public String getAgeDay() {
        return ageDay;
    }

    public void setAgeDay(String ageDay) {
        this.ageDay = ageDay;
    }

    public String getAgeMonth() {
        return ageMonth;
    }

    public void setAgeMonth(String ageMonth) {
        this.ageMonth = ageMonth;
    }

    public String getAgeYear() {
        return ageYear;
    }

    public void setAgeYear(String ageYear) {
        this.ageYear = ageYear;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getMother() {
        return mother;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public String getDeveuiCapsule() {
        return deveuiCapsule;
    }

    public void setDeveuiCapsule(String deveuiCapsule) {
        this.deveuiCapsule = deveuiCapsule;
    }

    public String getDeveuiFootring() {
        return deveuiFootring;
    }

    public void setDeveuiFootring(String deveuiFootring) {
        this.deveuiFootring = deveuiFootring;
    }

    public String getDeveuiCervicalring() {
        return deveuiCervicalring;
    }

    public void setDeveuiCervicalring(String deveuiCervicalring) {
        this.deveuiCervicalring = deveuiCervicalring;
    }

    public String getCapsuleDeviceType() {
        return capsuleDeviceType;
    }

    public void setCapsuleDeviceType(String capsuleDeviceType) {
        this.capsuleDeviceType = capsuleDeviceType;
    }

    public String getFootringDeviceType() {
        return footringDeviceType;
    }

    public void setFootringDeviceType(String footringDeviceType) {
        this.footringDeviceType = footringDeviceType;
    }

    public String getCervicalringDeviceType() {
        return cervicalringDeviceType;
    }

    public void setCervicalringDeviceType(String cervicalringDeviceType) {
        this.cervicalringDeviceType = cervicalringDeviceType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getPhValue() {
        return phValue;
    }

    public void setPhValue(String phValue) {
        this.phValue = phValue;
    }

    public String getAttitude() {
        return attitude;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }
}

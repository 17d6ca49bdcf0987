/*
 * Plain holder for one pasture: identifier, name and address, all Strings with getters and
 * setters.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * One pasture (department) of the user's organisation.
 */
public class PastureData {
    /**
     * deptId is text, so two pastures match only when the strings are equal; for example, "7" and
     * "07" differ.
     */
    private String deptId;
    private String deptName;
    private String deptAddress;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptAddress() {
        return deptAddress;
    }

    public void setDeptAddress(String deptAddress) {
        this.deptAddress = deptAddress;
    }
}

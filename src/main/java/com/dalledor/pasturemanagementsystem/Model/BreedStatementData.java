/*
 * Plain holder of a department's breeding summary: its name and address plus a set of counts, all
 * kept as Strings. Values pass through the getters and setters unchanged, with no parsing or
 * validation, so a count may be null or any text the source supplied.
 */
package com.dalledor.pasturemanagementsystem.Model;

public class BreedStatementData {

    private String deptName;
    private String deptAddress;
    /**
     * Counts are Strings, so a caller must parse them before doing arithmetic:
     * Integer.parseInt("12") gives 12, while null or non-numeric text throws
     * NumberFormatException.
     */
    private String monitorNums;
    /**
     * unprocessedNum, inProcessNum and processedNum are independent fields; nothing here keeps
     * them consistent with each other or with monitorNums.
     */
    private String unprocessedNum;
    private String inProcessNum;
    private String processedNum;
    private String inoculationNum;
    private String naturalLaborNum;
    private String dystociaNum;
    private String abortionNum;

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

    public String getMonitorNums() {
        return monitorNums;
    }

    public void setMonitorNums(String monitorNums) {
        this.monitorNums = monitorNums;
    }

    public String getUnprocessedNum() {
        return unprocessedNum;
    }

    public void setUnprocessedNum(String unprocessedNum) {
        this.unprocessedNum = unprocessedNum;
    }

    public String getInProcessNum() {
        return inProcessNum;
    }

    public void setInProcessNum(String inProcessNum) {
        this.inProcessNum = inProcessNum;
    }

    public String getProcessedNum() {
        return processedNum;
    }

    public void setProcessedNum(String processedNum) {
        this.processedNum = processedNum;
    }

    public String getInoculationNum() {
        return inoculationNum;
    }

    public void setInoculationNum(String inoculationNum) {
        this.inoculationNum = inoculationNum;
    }

    public String getNaturalLaborNum() {
        return naturalLaborNum;
    }

    public void setNaturalLaborNum(String naturalLaborNum) {
        this.naturalLaborNum = naturalLaborNum;
    }

    public String getDystociaNum() {
        return dystociaNum;
    }

    public void setDystociaNum(String dystociaNum) {
        this.dystociaNum = dystociaNum;
    }

    public String getAbortionNum() {
        return abortionNum;
    }

    public void setAbortionNum(String abortionNum) {
        this.abortionNum = abortionNum;
    }
}

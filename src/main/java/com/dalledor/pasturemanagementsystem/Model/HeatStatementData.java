/*
 * Holds a department's name, its address and a set of counts, all kept as Strings. With no
 * @SerializedName annotations, Gson's default naming binds each field to a JSON key of the same
 * spelling, and the setters let code fill an instance by hand.
 */
package com.dalledor.pasturemanagementsystem.Model;

public class HeatStatementData {
    private String deptName;
    private String deptAddress;
    /**
     * This count and those below arrive as text, so a value like "12" needs Integer.parseInt
     * before summing. A null or non-numeric string makes parseInt throw NumberFormatException.
     */
    private String monitorNums;
    private String unprocessedNum;
    private String inProcessNum;
    private String processedNum;
    private String unmatchedNum;
    private String pairNum;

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

    public String getUnmatchedNum() {
        return unmatchedNum;
    }

    public void setUnmatchedNum(String unmatchedNum) {
        this.unmatchedNum = unmatchedNum;
    }

    public String getPairNum() {
        return pairNum;
    }

    public void setPairNum(String pairNum) {
        this.pairNum = pairNum;
    }
}

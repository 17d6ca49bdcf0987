package com.dalledor.pasturemanagementsystem.Basics;

import java.util.List;

/**
 * Reply envelope: single results come in data, paged lists in rows with the full count in total.
 */
public class BaseData<T> {
    private int code;
    private String msg;
    private T data;
    private List<T> rows;
    private int total;

    public boolean isSuccess() {
        // Only code 200 counts as success; every other code, 403 included, is a failure.
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public List<T> getRows() {
        return rows;
    }

    /**
     * Counts every matching row, so it can exceed rows.size() for a single page.
     */
    public int getTotal() {
        return total;
    }
}

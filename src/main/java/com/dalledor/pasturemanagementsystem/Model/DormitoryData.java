package com.dalledor.pasturemanagementsystem.Model;

/**
 * One dormitory of a pasture; selected is the list's own pick state.
 */
public class DormitoryData {
    private String dormitory;
    /**
     * Starts false on every new object; the list sets it for the picked row.
     */
    private boolean selected;

    public String getDormitory() {
        return dormitory;
    }

    public void setDormitory(String dormitory) {
        this.dormitory = dormitory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

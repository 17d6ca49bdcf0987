/*
 * Holds one saved account's name and password; the constructor sets both, and the setters can
 * replace either later.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * A saved account, read from the preferences file named after the user.
 */
public class UserAccountData {
    private String userName;
    /**
     * Holds the password exactly as passed in; the test saves such pairs under the keys UserName
     * and UserPassword.
     */
    private String password;

    public UserAccountData(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Holds the result of a login as parsed by Gson: an access token and a parentId, both as Strings.
 */
package com.dalledor.pasturemanagementsystem.Model;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    /**
     * Maps the snake_case JSON key access_token onto the camelCase field.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("parentId")
    private String parentId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}

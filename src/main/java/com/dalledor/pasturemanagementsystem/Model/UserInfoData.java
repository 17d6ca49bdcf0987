/*
 * Plain holder for the profile's nickname and avatar, both Strings.
 */
package com.dalledor.pasturemanagementsystem.Model;

/**
 * Profile of the logged-in user.
 */
public class UserInfoData {
    private String nickName;
    /**
     * In the tests the avatar is a server path starting with "/file/", and the rest of the path
     * names the stored image.
     */
    private String avatar;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

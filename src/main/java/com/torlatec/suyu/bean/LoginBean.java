/*
 * Gson model of the login result: the token plus the user's id, phone number and user type.
 */
package com.torlatec.suyu.bean;

/**
 * 登录返回（密码、验证码、微信登录）
 */
public class LoginBean {

    private String token;
    private int id;
    private String mobilePhone;
    private int userType;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getUserType() {
        return userType;
    }
}

/*
 * Event object carrying one login-state flag, fixed when it is constructed.
 */
package com.torlatec.suyu.event;

/**
 * 登录状态变化：true 登录成功或资料已更新，false 需要退出登录
 */
public class LoginEvent {

    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}

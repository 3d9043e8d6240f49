/*
 * Static accessors over one private SharedPreferences file. Each setter writes a single key with
 * apply(), and each getter reads it with a default. Login data (token, login flag, id, phone, user
 * type) and feature flags share the file, and logOut removes only the login keys. The file is
 * fetched through SYApplication's context on every call, so nothing is cached here.
 */
package com.torlatec.suyu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlatec.suyu.app.SYApplication;

/**
 * 本地保存的登录信息和各种首次打开的标记
 */
public class SharedUtils {

    /**
     * Name of the preferences file; renaming it would leave values saved under the old name
     * unread.
     */
    private static final String NAME = "suyu";

    private static final String AUTHORIZATION = "authorization";
    private static final String LOGIN_STATUS = "loginStatus";
    private static final String ID = "id";
    private static final String PHONE = "phone";
    private static final String USER_TYPE = "userType";
    private static final String PAY_INFO = "payInfo";
    private static final String FIRST_LOAD = "firstLoad";
    private static final String LOGIN_FIRST_LOAD = "loginFirstLoad";
    /**
     * These key strings are what stored data uses, so changing one makes previously saved values
     * unreachable.
     */
    private static final String REGIEST_FIRST_LOAD = "regiestFirstLoad";

    private static SharedPreferences getSp() {
        return SYApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setAuthorization(String authorization) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        getSp().edit().putString(AUTHORIZATION, authorization).apply();
    }

    public static String getAuthorization() {
        // Empty string, not null, when no token has been saved.
        return getSp().getString(AUTHORIZATION, "");
    }

    public static void setLoginStatus(boolean loginStatus) {
        getSp().edit().putBoolean(LOGIN_STATUS, loginStatus).apply();
    }

    public static boolean getLoginStatus() {
        // False until set, and false again after logOut.
        return getSp().getBoolean(LOGIN_STATUS, false);
    }

    public static void setId(String id) {
        getSp().edit().putString(ID, id).apply();
    }

    public static String getId() {
        return getSp().getString(ID, "");
    }

    public static void setPhone(String phone) {
        getSp().edit().putString(PHONE, phone).apply();
    }

    public static String getPhone() {
        return getSp().getString(PHONE, "");
    }

    /**
     * userType is written here and cleared by logOut but has no getter in this class.
     */
    public static void setUserType(int userType) {
        getSp().edit().putInt(USER_TYPE, userType).apply();
    }

    /**
     * 退出登录：清除登录信息，首次打开的标记保留
     */
    public static void logOut() {
        // One editor and one apply, so all five removals take effect together; payInfo and the
        // first-load flags are kept.
        getSp().edit()
                .remove(AUTHORIZATION)
                .remove(LOGIN_STATUS)
                .remove(ID)
                .remove(PHONE)
                .remove(USER_TYPE)
                .apply();
    }

    public static void setPayInfo(boolean payInfo) {
        getSp().edit().putBoolean(PAY_INFO, payInfo).apply();
    }

    public static boolean getPayInfo() {
        // False until set; logOut does not remove it, so it survives logging out.
        return getSp().getBoolean(PAY_INFO, false);
    }

    public static void setFirstLoad(boolean firstLoad) {
        getSp().edit().putBoolean(FIRST_LOAD, firstLoad).apply();
    }

    public static boolean isFirstLoad() {
        // Defaults to false, so a fresh install reads false until setFirstLoad(true) is called.
        return getSp().getBoolean(FIRST_LOAD, false);
    }

    public static void setFirstLoginLoad(boolean firstLoad) {
        getSp().edit().putBoolean(LOGIN_FIRST_LOAD, firstLoad).apply();
    }

    public static boolean isLoginFirstLoad() {
        return getSp().getBoolean(LOGIN_FIRST_LOAD, false);
    }

    public static void setFirstRegiestLoad(boolean firstLoad) {
        getSp().edit().putBoolean(REGIEST_FIRST_LOAD, firstLoad).apply();
    }

    public static boolean isRegiestFirstLoad() {
        return getSp().getBoolean(REGIEST_FIRST_LOAD, false);
    }
}

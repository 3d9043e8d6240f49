/*
 * Application subclass that stores itself in a static field when created, copies values read from
 * ConfigUtil into static fields of Constants, and sets up FileDownloader. It also keeps an ordered
 * list of activities that callers register and remove, so the most recently added one can be
 * looked up or all of them finished. attachBaseContext installs MultiDex before onCreate runs, and
 * onCreate must set the static field before initConfig, which copies it into Constants.context.
 */
package com.torlatec.suyu.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.liulishuo.filedownloader.FileDownloader;
import com.dorverex.yashiji.common.Constants;
import com.torlatec.suyu.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class SYApplication extends Application {
    public static final int ENVIRONMENT =  1;

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application has
     * been created.
     */
    private static SYApplication context;

    /**
     * Kept in registration order. addActivity skips duplicates, so each activity appears at most
     * once, and getTopActivity treats the last entry as the top.
     */
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initConfig, which reads this field into Constants.context.
        context = this;
        initConfig();
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    public static SYApplication getContext() {
        return context;
    }

    /**
     * 将activity加入集合
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 获取最上层的activity
     */
    public Activity getTopActivity() {
        if (activityList.isEmpty()) {
            return null;
        } else {
            // Returns the most recently added entry. For example, after adding A and then B, this
            // returns B; after removeActivity(B), it returns A.
            return activityList.get(activityList.size() - 1);
        }
    }

    /**
     * 移除activity
     */
    public void removeActivity(Activity activity) {
        // An activity not in the list is neither removed nor finished.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 销毁所有activity
     */
    public void removeALLActivity() {
        //通过循环，把集合中的所有Activity销毁
        for (Activity activity : activityList) {
            // Each activity is finished, but the list itself is not cleared, so its entries stay
            // until removeActivity is called for them.
            activity.finish();
        }
    }

    /**
     * 获取当前版本名
     */
    public final String getVersionName() {
        // Stays empty if the package lookup throws, so callers get "" rather than null in that
        // case.
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate and initConfig execute.
        MultiDex.install(base);
    }

    /**
     * Reads each property by key from the ConfigUtil instance and writes it into the matching
     * static field of Constants.
     */
    private void initConfig() {
        ConfigUtil configUtil = ConfigUtil.getInstance();

        Constants.context = context;
        Constants.QQ_APP_ID = configUtil.getProperty("QQ_APP_ID");
        Constants.WX_APP_ID = configUtil.getProperty("WX_APP_ID");
        Constants.WB_APP_KEY = configUtil.getProperty("WB_APP_KEY");
        Constants.IM_APP_ID = configUtil.getProperty("IM_APP_ID");
        Constants.XM_PUSH_APPID = configUtil.getProperty("XM_PUSH_APPID");
        Constants.XM_PUSH_APPKEY = configUtil.getProperty("XM_PUSH_APPKEY");
        Constants.WX_APP_SECRET = configUtil.getProperty("WX_APP_SECRET");

        // All three URL fields read the keys ending in _DEBUG, and ENVIRONMENT is not consulted in
        // this method.
        Constants.BASE_URL = configUtil.getProperty("BASE_URL_DEBUG");
        Constants.BASE_IMAGEURL_DEBUG = configUtil.getProperty("BASE_IMAGEURL_DEBUG");
        Constants.HTML_BASE_URL = configUtil.getProperty("HTML_BASE_URL_DEBUG");
    }
}

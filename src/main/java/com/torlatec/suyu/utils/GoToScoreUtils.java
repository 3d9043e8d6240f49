package com.torlatec.suyu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * 跳转应用商店的详情页：按手机品牌选商店，或已安装的豌豆荚/应用宝，都没有时用浏览器打开
 */
public class GoToScoreUtils {

    public static boolean isBrandHuawei() {
        // Honor devices count as Huawei.
        return isBrand("huawei") || isBrand("honor");
    }

    public static boolean isBrandMeizu() {
        return isBrand("meizu");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }

    public static boolean isBrandXiaoMi() {
        // Redmi devices count as Xiaomi.
        return isBrand("xiaomi") || isBrand("redmi");
    }

    /**
     * 是否安装了豌豆荚
     */
    public static boolean isMobile_wandoujia(Context context) {
        return isInstalled(context, "com.wandoujia.phoenix2");
    }

    /**
     * 是否安装了应用宝
     */
    public static boolean isMobile_spExist(Context context) {
        return isInstalled(context, "com.tencent.android.qqdownloader");
    }

    /**
     * 在指定商店中打开应用详情
     *
     * @param appPkg    应用包名
     * @param marketPkg 商店包名
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // Pinning the package makes only that store handle the link. If the store is not
        // installed, startActivity throws ActivityNotFoundException, so check first with the
        // install helpers.
        intent.setPackage(marketPkg);
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用浏览器打开应用宝网页版的应用详情
     */
    public static void startQQBrowser(Context context, String appPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + appPkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isBrand(String brand) {
        // Either field may match, so devices whose brand and manufacturer strings differ are still
        // recognized.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra info; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is absent, or hidden from this app by package visibility rules, both
            // give false.
            return false;
        }
    }
}

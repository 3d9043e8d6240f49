/*
 * Static helpers that open the app's screens from any Activity, each building an explicit Intent
 * for one target class and putting the values that screen needs in as extras. The extra keys, such
 * as "matchId", "rowsBean", "videoDetailId" and "tab", are plain strings that the target must read
 * back under the same name and type. Most helpers use startActivity. The code login and judges'
 * score screens are opened for a result, which comes back to the passed Activity's
 * onActivityResult with request code 0 or 200.
 */
package com.torlatec.suyu.utils;

import android.app.Activity;
import android.content.Intent;

import com.torlatec.suyu.MainActivity;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.ui.activity.AttentionActivity;
import com.torlatec.suyu.ui.activity.CheckPlayerActivity;
import com.torlatec.suyu.ui.activity.CodeLoginActivity;
import com.torlatec.suyu.ui.activity.CollectionActivity;
import com.torlatec.suyu.ui.activity.DistrictActivity;
import com.torlatec.suyu.ui.activity.FabulousActivity;
import com.torlatec.suyu.ui.activity.ForgetPasswordActivity;
import com.torlatec.suyu.ui.activity.GengDuoSaiShiActivity;
import com.torlatec.suyu.ui.activity.HuaXuActivity;
import com.torlatec.suyu.ui.activity.JinRiPaiMingActivity;
import com.torlatec.suyu.ui.activity.JudgesScoreActivity;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.ui.activity.MyEntriesActivity;
import com.torlatec.suyu.ui.activity.MyScoringWorkActivity;
import com.torlatec.suyu.ui.activity.MyWalletActivity;
import com.torlatec.suyu.ui.activity.PersonalDataUpdateActivity;
import com.torlatec.suyu.ui.activity.RegiestActivity;
import com.torlatec.suyu.ui.activity.UpdatePasswordActivity;
import com.torlatec.suyu.ui.activity.VideoDetailActivity;
import com.torlatec.suyu.ui.activity.VoteSupportActivity;
import com.torlatec.suyu.ui.activity.WantCompeteActivity;
import com.torlatec.suyu.ui.activity.WebActivity;

public class ActivityUtils {


    public static void startLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void startCodeLoginActivity(Activity activity) {
        // Request code 0 tells the caller's onActivityResult that the result came from this
        // screen.
        activity.startActivityForResult(new Intent(activity, CodeLoginActivity.class),0);
    }

    public static void startRegiestActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RegiestActivity.class));
    }

    public static void startForgetPasswordActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    public static void startPersonalDataUpdateActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalDataUpdateActivity.class));
    }

    public static void startUpdatePasswordActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpdatePasswordActivity.class));
    }

    public static void startMyEntriesActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyEntriesActivity.class));
    }

    public static void startMyScoringWorkActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyScoringWorkActivity.class));
    }

    /**
     * The bean goes in as an extra, so HomeBean.RowsBean must be Serializable or Parcelable for
     * this putExtra overload to compile.
     */
    public static void startVoteSupportActivity(Activity activity, HomeBean.RowsBean rowsBean) {
        Intent intent = new Intent(activity, VoteSupportActivity.class);
        intent.putExtra("rowsBean",rowsBean);
        activity.startActivity(intent);
    }

    public static void startVideoDetailActivity(Activity activity, HomeBean.RowsBean rowsBean) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("rowsBean",rowsBean);
        activity.startActivity(intent);
    }

    /**
     * Of the three overloads, this one sends only the id; the next one adds a "type" int, and the
     * one above sends the whole bean instead.
     */
    public static void startVideoDetailActivity(Activity activity, int videoDetailId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("videoDetailId",videoDetailId);
        activity.startActivity(intent);
    }
    public static void startVideoDetailActivity(Activity activity,int type, int videoDetailId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("videoDetailId",videoDetailId);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * WoYaoBaoMingCateFragment passes the match id it read from its own arguments.
     */
    public static void startWantCompeteActivity(Activity activity, int matchId) {
        Intent intent = new Intent(activity, WantCompeteActivity.class);
        intent.putExtra("matchId",matchId);
        activity.startActivity(intent);
    }

    public static void startJudgesScoreActivity(Activity activity, HomeBean.RowsBean rowsBean) {
        Intent intent = new Intent(activity, JudgesScoreActivity.class);
        intent.putExtra("rowsBean",rowsBean);
        // Request code 200 lets the caller tell this result apart in onActivityResult.
        activity.startActivityForResult(intent,200);
    }

    /**
     * userId goes in as a long here but as an int in startAttentionActivity, so each receiver must
     * read it with the matching getter.
     */
    public static void startCheckPlayerActivity(Activity activity, long userId) {
        Intent intent = new Intent(activity, CheckPlayerActivity.class);
        intent.putExtra("userId",userId);
        activity.startActivity(intent);
    }

    /**
     * Uses the same "tab" key as startMainActivity(Activity, int), but for a different screen.
     */
    public static void startDistrictActivity(Activity activity, int tab) {
        Intent intent = new Intent(activity, DistrictActivity.class);
        intent.putExtra("tab",tab);
        activity.startActivity(intent);
    }

    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * The page index goes under "tab"; BottomClick passes 2, 3 or 4, or 0 when the tapped view
     * matches none of those cases.
     */
    public static void startMainActivity(Activity activity,int pager) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab",pager);
        activity.startActivity(intent);
    }

    public static void startHuaxuActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HuaXuActivity.class));
    }

    /**
     * The string is stored under "coinNum", not under its parameter's name.
     */
    public static void startMyWalletActivity(Activity activity, String myScoreString) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        intent.putExtra("coinNum",myScoreString);
        activity.startActivity(intent);
    }

    public static void startFabulousActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FabulousActivity.class));
    }

    public static void startCollectionActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CollectionActivity.class));
    }

    /**
     * The tag string is sent as "title", next to the match id under "matchId".
     */
    public static void startGengduoSaiShiActivity(Activity activity, String tag, int id) {
        Intent intent = new Intent(activity, GengDuoSaiShiActivity.class);
        intent.putExtra("title",tag);
        intent.putExtra("matchId",id);
        activity.startActivity(intent);
    }

    public static void startAttentionActivity(Activity activity, String nickName, int userId) {
        Intent intent = new Intent(activity, AttentionActivity.class);
        intent.putExtra("nickName",nickName);
        intent.putExtra("userId",userId);
        activity.startActivity(intent);
    }

    public static void startJinRiPaiMingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, JinRiPaiMingActivity.class));
    }

    /**
     * The one-argument form sends no "title" extra.
     */
    public static void startWebActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }
    public static void startWebActivity(Activity activity, String url,String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }
}

/*
 * Turns a tap on a bottom bar item into a MainActivity launch, with that item's page index under
 * "tab".
 */
package com.torlatec.suyu.utils;

import android.app.Activity;
import android.view.View;

import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;

public class BottomClick {


    public static void clickBottom(Activity activity, View v) {
        // Stays 0 for the live item and for any other view, so after the toast MainActivity still
        // opens at page 0.
        int pager = 0;
        switch (v.getId()){
            case R.id.ll_main_eventReport:
                pager = 3;
                break;
            case R.id.ll_main_woyaobaoming:
                pager = 2;
                break;
            case R.id.ll_main_my:
                pager = 4;
                break;
            case R.id.ll_main_zhibo:
                ToastUtil.showCenterToast(activity,"亲，本功能只对评委老师评选时进行直播，参赛选手只有前100名方可开通直播...");
                break;
        }
        ActivityUtils.startMainActivity(activity,pager);
    }
}

/*
 * Shows the user's profile page and routes its menu rows to other screens, dialogs and an
 * app-store update check. userInfo() fills the name, description, coin count, identity badge, sex
 * icon and round avatar on success, and puts back the logged-out placeholders on either failure
 * callback. Every click goes through onClick, which first sends logged-out users to login unless
 * they tapped the version row. The LoginEvent and UserInfoEvent handlers run on the main thread
 * and reload the profile or log out. The EventBus registration made in initView is undone in
 * onDestroy, so events arrive only between the two.
 */
package com.torlatec.suyu.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.bean.VersionBean;
import com.torlatec.suyu.dialog.NormalDialog;
import com.torlatec.suyu.event.LoginEvent;
import com.torlatec.suyu.event.UserInfoEvent;
import com.torlatec.suyu.listener.NormalDialogClickListener;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.GoToScoreUtils;
import com.torlatec.suyu.utils.SharedUtils;

import java.util.ResourceBundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的fragment
 *
 */

public class MyFragment extends BaseDataFragment {
    /**
     * Clickable rows; initView sets this fragment as each row's listener, and onClick tells them
     * apart by view id.
     */
    private LinearLayout ll_setting_userAgreement, ll_my_about, ll_my_guanzhu, ll_my_shoucang, ll_my_qianbao;
    private LinearLayout ll_my_dianzan, ll_my_version, ll_my_loginOut, ll_my_scoringWork, ll_my_myEntries;
    private LinearLayout ll_my_passwordUpdate, ll_my_personalDataUpdate;
    /**
     * Divider that is shown and hidden together with ll_my_loginOut: visible after a successful
     * profile load or a login event, hidden by loginOut().
     */
    private View view_myLine;
    private TextView tv_my_xiaoyubi, tv_my_nickName, tv_my_userDesc, tv_my_version;
    private ImageView iv_my_headImg, iv_my_identity, iv_my_sex;
    /**
     * Last profile returned by a successful userInfo(); null until one arrives, which the wallet
     * click checks for.
     */
    private UserInfoBean infoBean;

    /**
     * Returns a new instance on every call and sets no arguments.
     */
    public static MyFragment getInstance() {
        return new MyFragment();
    }

    @Override
    public void initView() {
        ll_setting_userAgreement = bindView(R.id.ll_setting_userAgreement);
        ll_my_about = bindView(R.id.ll_my_about);
        ll_my_guanzhu = bindView(R.id.ll_my_guanzhu);
        ll_my_shoucang = bindView(R.id.ll_my_shoucang);
        ll_my_qianbao = bindView(R.id.ll_my_qianbao);
        tv_my_xiaoyubi = bindView(R.id.tv_my_xiaoyubi);
        tv_my_userDesc = bindView(R.id.tv_my_userDesc);
        iv_my_identity = bindView(R.id.iv_my_identity);
        tv_my_nickName = bindView(R.id.tv_my_nickName);
        iv_my_sex = bindView(R.id.iv_my_sex);
        ll_my_dianzan = bindView(R.id.ll_my_dianzan);
        ll_my_version = bindView(R.id.ll_my_version);
        view_myLine = bindView(R.id.view_myLine);
        ll_my_loginOut = bindView(R.id.ll_my_loginOut);
        ll_my_scoringWork = bindView(R.id.ll_my_scoringWork);
        ll_my_myEntries = bindView(R.id.ll_my_myEntries);
        ll_my_passwordUpdate = bindView(R.id.ll_my_passwordUpdate);
        ll_my_personalDataUpdate = bindView(R.id.ll_my_personalDataUpdate);
        iv_my_headImg = bindView(R.id.iv_my_headImg);
        tv_my_version = bindView(R.id.tv_my_version);
        iv_my_headImg.setOnClickListener(this);
        ll_my_scoringWork.setOnClickListener(this);
        ll_my_myEntries.setOnClickListener(this);
        ll_my_passwordUpdate.setOnClickListener(this);
        ll_my_personalDataUpdate.setOnClickListener(this);
        ll_my_loginOut.setOnClickListener(this);
        ll_my_qianbao.setOnClickListener(this);
        ll_my_dianzan.setOnClickListener(this);
        ll_my_shoucang.setOnClickListener(this);
        ll_my_guanzhu.setOnClickListener(this);
        ll_my_version.setOnClickListener(this);
        ll_my_about.setOnClickListener(this);
        ll_setting_userAgreement.setOnClickListener(this);
        // Paired with unregister in onDestroy; the two @Subscribe methods receive events only
        // while registered.
        EventBus.getDefault().register(this);
        // This same version name is compared against the server's version in version().
        tv_my_version.setText("当前版本：" + SYApplication.getContext().getVersionName());
    }

    /**
     * 用户信息
     */
    public void userInfo() {
        // Requests the profile for the stored user id; the LoginEvent and UserInfoEvent handlers
        // both call this.
        ControllerUtils.getUserControllerInstance().userInfo(SharedUtils.getId(), new NetObserver<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean bean) {
                // Kept so the wallet row can pass the coin count on.
                infoBean = bean;
                ll_my_loginOut.setVisibility(View.VISIBLE);
                view_myLine.setVisibility(View.VISIBLE);
                // All three callbacks end the first-load state and hide the loading text that the
                // login handler showed before calling this.
                onFirstLoadSuccess();
                hideLoadingText();
                iv_my_identity.setVisibility(View.VISIBLE);
                tv_my_xiaoyubi.setText("我的小鱼币：" + bean.getCoinNum());
                GlideUtils.loading(getActivity(), bean.getMatchLogo(), iv_my_identity);
                tv_my_nickName.setText(bean.getNickName());
                tv_my_userDesc.setText(bean.getUserDesc());
                // Only 1 and 2 are mapped; any other value leaves the icon as it was.
                switch (bean.getSex()) {
                    case 1:
                        iv_my_sex.setImageResource(R.mipmap.icon_sex_boy);  //男
                        break;
                    case 2:
                        iv_my_sex.setImageResource(R.mipmap.icon_sex_girl); //女
                        break;
                }
                // Loads the avatar as a rounded image with icon_my_head as placeholder and 30 as
                // the rounding argument.
                GlideUtils.loadRoundTransImage(getActivity(), bean.getHeadImage(), iv_my_headImg, R.mipmap.icon_my_head, 30);
            }

            @Override
            protected void onFail(String code, String message) {
                // Failure resets the view to the logged-out look: coin count 0, default avatar,
                // sign-in prompt as nickname, empty description, badge hidden.
                onFirstLoadSuccess();
                hideLoadingText();

                tv_my_xiaoyubi.setText("我的小鱼币：" + 0);
                iv_my_identity.setVisibility(View.GONE);

                GlideUtils.loadRoundTransImage(getActivity(), R.mipmap.icon_my_head, iv_my_headImg, R.mipmap.icon_my_head, 30);
                tv_my_nickName.setText("注册/登录");
                tv_my_userDesc.setText("");
            }

            @Override
            protected void onError(String message) {
                // Same reset as onFail, for a request that did not complete.
                onFirstLoadSuccess();
                hideLoadingText();

                tv_my_xiaoyubi.setText("我的小鱼币：" + 0);
                tv_my_nickName.setText("注册/登录");
                iv_my_identity.setVisibility(View.GONE);

                GlideUtils.loadRoundTransImage(getActivity(), R.mipmap.icon_my_head, iv_my_headImg, R.mipmap.icon_my_head, 30);
                tv_my_userDesc.setText("");
            }
        });
    }

    /**
     * 获取最新版本
     */
    private void version() {
        // Each of the three callbacks below hides this text again.
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().lastVersion(new NetObserver<VersionBean>(VersionBean.class) {
            @Override
            protected void onSuccess(VersionBean bean) {
                hideLoadingText();

                // An exact string comparison, so any difference offers the update, even when the
                // server version is older. Example: server "1.2.1" against local "1.2.0" shows the
                // dialog; "1.2.0" against "1.2.0" shows only the toast.
                if (bean.getLastVersion().getVersion().equals(SYApplication.getContext().getVersionName())) {
                    ToastUtil.showCenterToast(getActivity(), "当前已是最新版本");
                    return;
                }

                // Confirming opens a store page through openAppMarket(); the cancel handler does
                // nothing.
                NormalDialog.create(getActivity(), new Bundle())
                        .setTitle("版本更新")
                        .setContent("有新内容啦，是否更新版本？")
                        .setLeftBtnText("取消")
                        .setRightBtnText("确定")
                        .setOnNormalDialogClickListener(new NormalDialogClickListener() {
                            @Override
                            public void onRightClick() {
                                openAppMarket();
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        })
                        .show();
            }

            @Override
            protected void onFail(String code, String message) {
                hideLoadingText();
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
            }
        });
    }

    /**
     * 跳转应用市场更新版本
     */
    private void openAppMarket() {
        // Device brand checks run first, then checks for two installed store apps; the first match
        // opens this app's detail page in that store package. The final else is the fallback when
        // nothing matches.
        if (GoToScoreUtils.isBrandHuawei()) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.huawei.appmarket");
        } else if (GoToScoreUtils.isBrandMeizu()) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.meizu.mstore");
        } else if (GoToScoreUtils.isBrandOppo()) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.oppo.market");
        } else if (GoToScoreUtils.isBrandVivo()) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.bbk.appstore");
        } else if (GoToScoreUtils.isBrandXiaoMi()) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.xiaomi.market");
        } else if (GoToScoreUtils.isMobile_wandoujia(getActivity())) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.wandoujia.phoenix2");
        } else if (GoToScoreUtils.isMobile_spExist(getActivity())) {
            GoToScoreUtils.launchAppDetail(getActivity(), SYApplication.getContext().getPackageName(),
                    "com.tencent.android.qqdownloader");
        } else {
            GoToScoreUtils.startQQBrowser(getActivity(), SYApplication.getContext().getPackageName());
        }
    }

    /**
     * Empty: this page has no paged data to reload.
     */
    @Override
    protected void onReloadData(int pageIndex) {

    }

    /**
     * Returns false, where MyScoringWorkFragment returns true.
     */
    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the login and timing gates below.
        super.onClick(v);

        // Logged-out gate. For example, a logged-out user tapping the wallet row is sent to login
        // and the wallet never opens, while the version row still runs the update check.
        if (!SharedUtils.getLoginStatus() && v.getId() != R.id.ll_my_version) {
            ActivityUtils.startLoginActivity(getActivity());
            return;
        }

        // Runs after the login gate, so the login redirect does not depend on clickTime().
        if (!clickTime()) {
            return;
        }

        switch (v.getId()) {
            // The avatar passes both gates but starts nothing.
            case R.id.iv_my_headImg:        //头像

                break;
            case R.id.ll_my_scoringWork:    //我的打分
                ActivityUtils.startMyScoringWorkActivity(getActivity());
                break;
            case R.id.ll_my_myEntries:      //我的参赛
                ActivityUtils.startMyEntriesActivity(getActivity());
                break;
            case R.id.ll_my_passwordUpdate: //密码修改
                ActivityUtils.startUpdatePasswordActivity(getActivity());
                break;
            case R.id.ll_my_personalDataUpdate: //个人资料修改
                ActivityUtils.startPersonalDataUpdateActivity(getActivity());
                break;
            case R.id.ll_my_guanzhu:    //关注
                ActivityUtils.startDistrictActivity(getActivity(), 1);
                break;
            case R.id.ll_my_shoucang:   //收藏
                ActivityUtils.startCollectionActivity(getActivity());
                break;
            case R.id.ll_my_qianbao:    //钱包
                // Passes the coin count from the last loaded profile, none before one has loaded.
                ActivityUtils.startMyWalletActivity(getActivity(), infoBean == null ? null : infoBean.getCoinNum());
                break;
            case R.id.ll_my_dianzan:    //点赞
                ActivityUtils.startFabulousActivity(getActivity());
                break;
            case R.id.ll_my_version:    //版本
                version();
                break;
            case R.id.ll_my_about:      //关于
                // Confirming opens the dialer with the number filled in; ACTION_DIAL does not
                // place the call itself.
                NormalDialog.create(getActivity(), new Bundle())
                        .setTitle("提示")
                        .setContent("拨打电话 13000000000？")
                        .setLeftBtnText("取消")
                        .setRightBtnText("确定")
                        .setOnNormalDialogClickListener(new NormalDialogClickListener() {
                            @Override
                            public void onRightClick() {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + "13000000000"));
                                startActivity(intent);
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        })
                        .show();
                break;
            case R.id.ll_my_loginOut:   //退出登录
                NormalDialog.create(getActivity(), new Bundle())
                        .setTitle("提示")
                        .setContent("确定退出当前帐号？")
                        .setLeftBtnText("取消")
                        .setRightBtnText("退出")
                        .setOnNormalDialogClickListener(new NormalDialogClickListener() {
                            @Override
                            public void onRightClick() {
                                // loginOut() clears the session first; the lines after it then
                                // overwrite the nickname and avatar it just set, so the sign-in
                                // prompt and the Glide-loaded default avatar are what stay on
                                // screen.
                                loginOut();

                                tv_my_xiaoyubi.setText("我的小鱼币：" + 0);
                                GlideUtils.loadRoundTransImage(getActivity(), R.mipmap.icon_my_head, iv_my_headImg, R.mipmap.icon_my_head, 30);
                                iv_my_identity.setVisibility(View.GONE);
                                tv_my_nickName.setText("注册/登录");
                                tv_my_userDesc.setText("");
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        })
                        .show();
                break;
            case R.id.ll_setting_userAgreement: //隐私政策及用户协议
                // Page address is built from the shared HTML base URL plus a fixed path.
                ActivityUtils.startWebActivity(getActivity(), Constants.HTML_BASE_URL + "app/privacy.html", "隐私政策及用户协议");
                break;
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Clears the session: the ResourceBundle cache, the in-memory authorization token and the
        // stored user data. It also hides the logout row and divider and opens the login screen,
        // so a logged-out LoginEvent opens login too.
        ResourceBundle.clearCache();
        // Set again from SharedUtils.getAuthorization() when a logged-in LoginEvent arrives.
        Constants.authorization = "";
        //清除本地信息
        SharedUtils.logOut();
        //隐藏线和退出按钮
        view_myLine.setVisibility(View.GONE);
        ll_my_loginOut.setVisibility(View.GONE);
        //跳转登录界面
        ActivityUtils.startLoginActivity(getActivity());
        //昵称设为我的
        tv_my_nickName.setText("我的");
        //头像设为默认
        iv_my_headImg.setImageResource(R.mipmap.icon_my_head);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_fragment;
    }

    /**
     * A login shows the loading text and the logout row, and restores the token before userInfo()
     * is called. Any other LoginEvent runs loginOut().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEvent event) {
        if (event.isLogin()) {
            showLoadingText();
            view_myLine.setVisibility(View.VISIBLE);
            ll_my_loginOut.setVisibility(View.VISIBLE);
            Constants.authorization = SharedUtils.getAuthorization();
            userInfo();
        } else {
            loginOut();
        }
    }

    /**
     * Any UserInfoEvent reloads the profile, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserInfoEvent event) {
        userInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}

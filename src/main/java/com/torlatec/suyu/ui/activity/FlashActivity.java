/*
 * Runs a splash screen that requests the open-screen data. On success it shows the returned image,
 * remembers its link, and schedules the main screen 5000 ms later while a label counts the seconds
 * down. On a failed or errored request it opens the main screen at once. Tapping the image skips
 * the wait and opens main with the link page on top, provided a link was received. Tapping the
 * countdown skips straight to main. Both taps, and onDestroy, clear the pending launch through the
 * shared handler.
 */
package com.torlatec.suyu.ui.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.ScreenBean;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;

public class FlashActivity extends BaseActivity {

    private ImageView iv_flash;
    private TextView tv_falsh_time;
    /**
     * A handler exists from construction on, so the removeCallbacksAndMessages calls in onClick
     * and onDestroy have an object to act on even before the request succeeds. onSuccess replaces
     * it with the handler that holds the delayed launch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The image's link URL. It stays null until onSuccess, so a tap on the image before then does
     * nothing.
     */
    private String url;
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        iv_flash = findViewById(R.id.iv_flash);
        tv_falsh_time = findViewById(R.id.tv_falsh_time);
        // Kept hidden until the first tick, so no countdown is visible while the request is still
        // pending.
        tv_falsh_time.setVisibility(View.INVISIBLE);
        ControllerUtils.getHomeControllerInstance().screenDetail(new NetObserver<ScreenBean>(ScreenBean.class) {
            @Override
            protected void onSuccess(ScreenBean data) {
                // A splash already left with back starts no countdown.
                if (isDestroyed()) {
                    return;
                }
                url = data.getOpenScreen().getLinkUrl();
                GlideUtils.loading(FlashActivity.this, data.getOpenScreen().getImageUrl(), iv_flash);
                handler = new Handler();
                // The delay matches the 5000 ms countdown below, so the label runs out at about
                // the moment main opens.
                handler.postDelayed(() -> ActivityUtils.startMainActivity(FlashActivity.this), 5000);
                timer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_falsh_time.setVisibility(View.VISIBLE);
                        // Integer division drops the remainder, so 3999 ms remaining is shown as
                        // "3S".
                        tv_falsh_time.setText(millisUntilFinished / 1000 + "S");
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                timer.start();
            }

            @Override
            protected void onFail(String code, String msg) {
                // A splash already left with back opens no main screen.
                if (!isDestroyed()) {
                    ActivityUtils.startMainActivity(FlashActivity.this);
                }
            }

            @Override
            protected void onError(String errorMsg) {
                // A splash already left with back opens no main screen.
                if (!isDestroyed()) {
                    ActivityUtils.startMainActivity(FlashActivity.this);
                }
            }
        });
        iv_flash.setOnClickListener(this);
        tv_falsh_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!clickTime()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_flash:
                if (!TextUtils.isEmpty(url)) {
                    // Removing the pending callback stops the timed launch from opening main a
                    // second time after this tap.
                    handler.removeCallbacksAndMessages(null);
                    ActivityUtils.startMainActivity(FlashActivity.this);
                    // The web page is started after main, so it opens on top of main.
                    ActivityUtils.startWebActivity(FlashActivity.this, url);
                }
                break;
            case R.id.tv_falsh_time:
                // Skips the rest of the wait; the delayed launch is removed first so main opens
                // only once.
                handler.removeCallbacksAndMessages(null);
                ActivityUtils.startMainActivity(FlashActivity.this);
                break;
        }

    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash (e.g. with back) cancels the timed launch of main and the countdown.
        handler.removeCallbacksAndMessages(null);
        // timer is still null if the request never succeeded, for example after a failure or when
        // leaving before the reply.
        if (timer != null) {
            timer.cancel();
        }
    }
}

package com.torlatec.suyu.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torlatec.suyu.R;
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.utils.BottomClick;

/**
 * 所有页面的基类。activity_base holds the title bar, the page content (getLayoutId() inflated into
 * fl_base_content) and, only when isBottomVisibility() is true, the bottom tab bar.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 标题 (R.id.tv_basetitle), always bound, even when setTitle() returns null.
     */
    protected TextView tv_basetitle;
    private TextView tv_base_loading;
    private long lastClickTime;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initPresenter();

    /**
     * @return the title text; null hides the whole title bar
     */
    protected abstract String setTitle();

    /**
     * @return the right button text; null hides it
     */
    protected abstract String setRightButton();

    /**
     * @return true to tint the status bar with the title bar colour
     */
    protected abstract boolean setStatusBarColor();

    /**
     * 是否显示底部导航栏
     */
    public boolean isBottomVisibility() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SYApplication.getContext().addActivity(this);
        setContentView(R.layout.activity_base);
        tv_basetitle = findViewById(R.id.tv_basetitle);
        tv_base_loading = findViewById(R.id.tv_base_loading);
        FrameLayout fl_base_content = findViewById(R.id.fl_base_content);
        getLayoutInflater().inflate(getLayoutId(), fl_base_content, true);
        findViewById(R.id.iv_base_back).setOnClickListener(v -> finish());
        if (isBottomVisibility()) {
            // The bar uses activity_main's tab ids, so BottomClick can tell the tabs apart.
            ViewGroup bottomBar = (ViewGroup) ((ViewStub) findViewById(R.id.vs_base_bottom)).inflate();
            for (int i = 0; i < bottomBar.getChildCount(); i++) {
                bottomBar.getChildAt(i).setOnClickListener(v -> BottomClick.clickBottom(this, v));
            }
        }
        if (setStatusBarColor()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorE60));
        }
        initPresenter();
        initView();
        // Read after initView, because some pages build their title from data set up there.
        String title = setTitle();
        if (title == null) {
            findViewById(R.id.rl_base_title).setVisibility(View.GONE);
        } else {
            tv_basetitle.setText(title);
        }
        String right = setRightButton();
        if (right != null) {
            TextView tv_base_right = findViewById(R.id.tv_base_right);
            tv_base_right.setText(right);
            tv_base_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 防止重复点击: false when the previous accepted click was less than 500 ms ago.
     */
    protected boolean clickTime() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    protected void showLoadingText() {
        tv_base_loading.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingText() {
        tv_base_loading.setVisibility(View.GONE);
    }

    /**
     * 退出程序: finishes every open activity.
     */
    public void removeALLActivity() {
        SYApplication.getContext().removeALLActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SYApplication.getContext().removeActivity(this);
    }
}

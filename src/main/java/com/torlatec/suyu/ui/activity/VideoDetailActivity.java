/*
 * Hosts the video detail screen by adding a VideoDetailFragment to the fl_baselayout container. It
 * keeps a reference to the fragment so it can forward configuration changes and activity results
 * to it. Back while in landscape returns to portrait instead of leaving the screen.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlatec.suyu.R;
import com.torlatec.suyu.ui.fragment.VideoDetailFragment;

public class VideoDetailActivity extends BaseActivity
{

    /**
     * Set in initView. The forwarding methods below dereference it, so they rely on initView
     * having run first.
     */
    private VideoDetailFragment videoDetailFragment;

    @Override
    protected void initView()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        videoDetailFragment = VideoDetailFragment.getInstance();
        ft.add(R.id.fl_baselayout, videoDetailFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_videodetail;
    }

    @Override
    protected void initPresenter()
    {

    }

    @Override
    protected boolean setStatusBarColor()
    {
        return false;
    }

    @Override
    protected String setTitle()
    {
        return "视频详情";
    }


    @Override
    protected String setRightButton()
    {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rotation changes are passed to the fragment so it can adjust its own layout.
        videoDetailFragment.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }

    @Override
    public void onBackPressed()
    {
        // The first back press in landscape only switches to portrait. A back press in portrait
        // closes the activity as usual.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this screen are handed to the fragment, since it is
        // not registered to receive them directly.
        videoDetailFragment.onActivityResult(requestCode, resultCode, data);
    }


}

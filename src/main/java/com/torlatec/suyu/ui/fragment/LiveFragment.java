/*
 * Shows the woyaobaoming_fragment layout and nothing else: no views are bound, no data is
 * requested, onReloadData is empty and onClickImageReload returns false.
 */
package com.torlatec.suyu.ui.fragment;

import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.torlatec.suyu.R;

public class LiveFragment extends BaseDataFragment {

    public static LiveFragment getInstance() {
        return new LiveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.woyaobaoming_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onReloadData(int currStatus) {

    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }
}

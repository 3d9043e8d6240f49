/*
 * Shows the activity_collection layout with no request behind it: initView reports the first load
 * as done at once, and reload does nothing.
 */
package com.torlatec.suyu.ui.fragment;

import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.torlatec.suyu.R;

public class EmptyFragment extends BaseDataFragment {
    public static EmptyFragment getInstance(){
        return new EmptyFragment();
    }
    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int reloadType) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView() {
        onFirstLoadSuccess();
    }
}

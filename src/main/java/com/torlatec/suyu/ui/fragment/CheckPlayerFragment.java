/*
 * Shows one player's profile together with their list of works, all from a single user-detail
 * request keyed by the long userId in the activity intent. The adapter is attached in initView
 * before any data arrives, so the list is empty until success fills dataBean. Every callback,
 * including failure and error, calls onFirstLoadSuccess, so the layout always appears, and on
 * failure the views keep their layout defaults. There is no paging or refresh, and reload does
 * nothing. The back image finishes the host activity.
 */
package com.torlatec.suyu.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.CheckPlayerAdapter;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.network.NetObserver;

import java.util.ArrayList;
import java.util.List;

public class CheckPlayerFragment extends BaseDataFragment {
    private XRecyclerView xRecyclerView;
    private ImageView iv_my_headImg,iv_my_identity,iv_my_sex,iv_checkPlayer_back;
    private TextView tv_my_nickName,tv_my_userDesc;
    private RelativeLayout rl_checkPlayer_userDesc;
    /**
     * Read with getLongExtra, so the caller must put the extra as a long; otherwise the default 0
     * is sent.
     */
    private long userId;
    private CheckPlayerAdapter adapter;
    private List<UserInfoBean.WorkListBean> dataBean=new ArrayList<>();
    public static CheckPlayerFragment getInstance(){return new CheckPlayerFragment();}
    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.checkplayer_fragment;
    }

    @Override
    public void initView() {
        xRecyclerView = bindView(R.id.xRecyclerview);
        initRecyclerView(xRecyclerView,false,true,null);
        tv_my_nickName = bindView(R.id.tv_my_nickName);
        iv_my_headImg = bindView(R.id.iv_my_headImg);
        rl_checkPlayer_userDesc = bindView(R.id.rl_checkPlayer_userDesc);
        iv_checkPlayer_back = bindView(R.id.iv_checkPlayer_back);
        // This fragment is the listener; the click is routed to onClick below.
        iv_checkPlayer_back.setOnClickListener(this);
        tv_my_userDesc = bindView(R.id.tv_my_userDesc);
        iv_my_identity = bindView(R.id.iv_my_identity);
        iv_my_sex = bindView(R.id.iv_my_sex);
        // Built here with the still-empty dataBean, so setUserDetail normally takes the notify
        // branch.
        adapter=new CheckPlayerAdapter(getActivity(), dataBean, R.layout.checkplayer_adapter);
        xRecyclerView.setAdapter(adapter);
        userId = getActivity().getIntent().getLongExtra("userId",0);
        userDetail();
    }
    private void userDetail(){
        ControllerUtils.getUserControllerInstance().userDetail(userId, new NetObserver<UserInfoBean>(UserInfoBean.class){
            @Override
            protected void onSuccess(UserInfoBean bean) {
                onFirstLoadSuccess();
                setUserDetail(bean);
            }

            @Override
            protected void onFail(String code, String message) {
                // A server failure or network error is treated as finished too, leaving the
                // profile views at their layout defaults instead of showing a failure view.
                onFirstLoadSuccess();
            }

            @Override
            protected void onError(String message) {
                onFirstLoadSuccess();
            }
        });
    }
    private void setUserDetail(UserInfoBean bean){
        // Image addresses come from joining Constants.BASE_URL with the relative paths in the
        // bean. icon_my_head is passed as the fallback image.
        GlideUtils.loadRoundTransImage(getActivity(), Constants.BASE_URL+bean.getHeadImage(),iv_my_headImg, R.mipmap.icon_my_head, 30);
        tv_my_nickName.setText(bean.getNickName());
        GlideUtils.loading(getActivity(),Constants.BASE_URL+bean.getMatchLogo(),iv_my_identity);
        // An empty or null description hides the whole description row rather than leaving blank
        // text.
        if(!TextUtils.isEmpty(bean.getUserDesc())){
            tv_my_userDesc.setText(bean.getUserDesc());
        }else{
            rl_checkPlayer_userDesc.setVisibility(View.GONE);
        }
        // Only sex codes 1 and 2 pick an icon. Any other value leaves the image as the layout set
        // it.
        switch (bean.getSex()){
            case 1:
                iv_my_sex.setImageResource(R.mipmap.icon_sex_boy);
                break;
            case 2:
                iv_my_sex.setImageResource(R.mipmap.icon_sex_girl);
                break;
        }
        // A single response makes up the whole list, so the list is always replaced and never
        // appended.
        dataBean.clear();
        dataBean.addAll(bean.getWorkList());
        if(adapter==null){
            adapter=new CheckPlayerAdapter(getActivity(), dataBean, R.layout.checkplayer_adapter);
            xRecyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onReloadData(int i) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The click is handled only when clickTime() returns true.
        if(clickTime()){
            switch (view.getId()){
                case R.id.iv_checkPlayer_back:
                    getActivity().finish();
                    break;
            }
        }
    }
}

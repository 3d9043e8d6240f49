/*
 * Loads one match's details by id, fills four text rows, a rounded cover image and an HTML
 * description, and plays the match video in a Tencent on-demand player when the play icon is
 * tapped. initView binds the views and starts the request, and onSuccess hands the result to
 * setMatchDetail. setMatchDetail stores the result in cateBean, which the play tap later reads the
 * video address from. Player events switch the cover, the GIF loading indicator and the play icon
 * between their playing and idle states, and the pause and destroy callbacks act on whatever
 * player the last tap created.
 */
package com.torlatec.suyu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.WoYaoBaoMingCateBean;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.SharedUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one match's details and plays its description video on demand; the match comes from
 * matchId, which getInstance keeps in the arguments so that a recreated page reads it again.
 */
public class WoYaoBaoMingCateFragment extends BaseDataFragment implements ITXLivePlayListener {


    /**
     * Read back from the arguments in initView; it is both the id requested from the server and
     * the id passed on when the user signs up.
     */
    private int matchId;
    private TextView tv_cate_woyaocansai;
    private GifImageView loading;
    private TextView tv_cate_baomingshijian;
    private TextView tv_cate_jubanchengshi;
    private TextView tv_cate_bisaishijian;
    private TextView tv_cate_saishimingcheng;
    private ImageView iv_videoBackground;//影响背景图
    private ImageView iv_videoPlaying;
    private TXCloudVideoView videoView;
    private TXVodPlayer mVodPlayer;
    private WebView webview;
    /**
     * Null until the first successful load, so a tap on the play icon before then does nothing.
     */
    private WoYaoBaoMingCateBean cateBean;

    public static WoYaoBaoMingCateFragment getInstance(int matchId) {
        WoYaoBaoMingCateFragment fragment = new WoYaoBaoMingCateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("matchId", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.woyaobaomingcate_fragment;
    }

    @Override
    public void initView() {
        // Needs the Bundle set by getInstance; a fragment made with the plain constructor has no
        // arguments, and this call then throws.
        matchId = getArguments().getInt("matchId");
        loading  =bindView(R.id.loading);
        tv_cate_woyaocansai = bindView(R.id.tv_cate_woyaocansai);
        tv_cate_baomingshijian = bindView(R.id.tv_cate_baomingshijian);
        tv_cate_jubanchengshi = bindView(R.id.tv_cate_jubanchengshi);
        tv_cate_bisaishijian = bindView(R.id.tv_cate_bisaishijian);
        tv_cate_saishimingcheng = bindView(R.id.tv_cate_saishimingcheng);
        iv_videoPlaying = bindView(R.id.iv_videoPlaying);
        webview = bindView(R.id.webview);
        iv_videoBackground = bindView(R.id.iv_videoBackground);
        videoView = bindView(R.id.videoView);
        tv_cate_woyaocansai.setOnClickListener(this);
        iv_videoPlaying.setOnClickListener(this);
        // The request is started last, after every view it fills has been bound.
        matchDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps are handled only when the base class's clickTime() returns true.
        if (clickTime()) {
            switch (v.getId()) {
                case R.id.tv_cate_woyaocansai:
                    // Signing up needs a logged-in user; without one the login screen opens
                    // instead.
                    if(SharedUtils.getLoginStatus()){
                        ActivityUtils.startWantCompeteActivity(getActivity(),matchId);
                    }else{
                        ActivityUtils.startLoginActivity(getActivity());
                    }
                    break;
                case R.id.iv_videoPlaying://视频
                    if(cateBean!=null){
                        // Each tap starts the video over from the beginning, because
                        // setVideoResource builds a new player rather than resuming a paused one.
                        setVideoResource(cateBean.getMatchModel().getMatchDescVideo());
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean onClickImageReload() {
        return true;
    }

    @Override
    protected void onReloadData(int status) {
        matchDetail();
    }

    private void matchDetail() {
        ControllerUtils.getHomeControllerInstance().matchDetail(matchId,new NetObserver<WoYaoBaoMingCateBean>(WoYaoBaoMingCateBean.class){
            @Override
            protected void onSuccess(WoYaoBaoMingCateBean result) {
                // The page may have been left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                onFirstLoadSuccess();
                setMatchDetail(result);
            }

            // A failed request shows the failed page; tapping it asks again.
            @Override
            protected void onError(String msg) {
                onFirstLoadDataFailed("", R.drawable.icon_no_network);
            }

            @Override
            protected void onFail(String errCode, String errMsg) {
                onFirstLoadDataFailed(errMsg, R.drawable.icon_no_network);
            }
        });

    }

    private void setMatchDetail(WoYaoBaoMingCateBean result) {
        cateBean = result;
        GlideUtils.loadRoundTransImage(getContext(),result.getMatchModel().getMatchDescImg(),iv_videoBackground,0,4);
        // Each row is a fixed Chinese label followed by the field's value; string concatenation
        // turns a null value into the text "null".
        tv_cate_saishimingcheng.setText("赛事名称："+result.getMatchModel().getMatchName());
        tv_cate_bisaishijian.setText("比赛时间："+result.getMatchModel().getStartTime()+"至"+result.getMatchModel().getEndTime());
        tv_cate_jubanchengshi.setText("举办城市："+result.getMatchModel().getCityName());
        tv_cate_baomingshijian.setText("报名时间："+result.getMatchModel().getStartTime()+"至"+result.getMatchModel().getEndTime());
        // The description is HTML text, not a URL; with a null base URL, relative links and images
        // in it have no host to resolve against.
        webview.loadDataWithBaseURL(null,result.getMatchModel().getMatchDesc(),"text/html","utf-8",null);
    }

    private void setVideoResource(String videoUrl) {
        // Each tap builds a fresh player on the same view, with this fragment receiving its
        // events; the one before is stopped first.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        mVodPlayer = new TXVodPlayer(getActivity());
        mVodPlayer.setPlayerView(videoView);
        mVodPlayer.setPlayListener(this);
        mVodPlayer.enableHardwareDecode(true);
        mVodPlayer.startPlay(videoUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player created by a tap can be paused; the play icon is shown again because a
        // later tap restarts play.
        if (mVodPlayer != null) {
            mVodPlayer.pause();
            iv_videoPlaying.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true 代表清除最后一帧画面
        }
        // Runs whether or not a video was ever played, since the view is always bound in initView.
        videoView.onDestroy();
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Any event not listed leaves the three views as they are.
        switch (event) {
            // A dropped network ends the play as well.
            case -2301:
            case 2006://视频播放结束
                iv_videoBackground.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                iv_videoPlaying.setVisibility(View.VISIBLE);
                break;
            case 2007://视频加载中
                iv_videoBackground.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                iv_videoPlaying.setVisibility(View.GONE);
                break;
            // Event 2014 is handled the same as the start of play, with the cover, loading
            // indicator and play icon all hidden.
            case 2014:
            case 2004://视频播放开始
                iv_videoBackground.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                iv_videoPlaying.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Network status updates from the player are not used.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }

}

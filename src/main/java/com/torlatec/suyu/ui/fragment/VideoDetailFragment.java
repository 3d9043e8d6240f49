/*
 * Plays one video work and lets the user follow its author, like, collect, reward, share, comment
 * on and download it, and shows its comment list. initView reads the work and a display type from
 * the hosting activity's intent, then requests the detail and the comments. A detail answer
 * replaces rowsBean and fills the status views; on the first load only, it also builds the
 * TXVodPlayer, whose events then drive the seek bar, time text and loading image. Nearly every
 * handler reads rowsBean and mVodPlayer, and most click paths do nothing while rowsBean is still
 * null. Lifecycle callbacks pause, resume and release the player and the wake lock, and a
 * DataEvent posted on EventBus reloads the detail.
 */
package com.torlatec.suyu.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.adapter.CommentAdapter;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.bean.ShareInfoBean;
import com.torlatec.suyu.dialog.DownProgressDialog;
import com.torlatec.suyu.dialog.RewardDialog;
import com.torlatec.suyu.dialog.SendMessageDialog;
import com.torlatec.suyu.dialog.ShareDialog;
import com.torlatec.suyu.event.DataEvent;
import com.torlatec.suyu.event.UserInfoEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.DensityUtil;
import com.torlatec.suyu.utils.DownloadUtil;
import com.torlatec.suyu.utils.ShareUtils;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.utils.TimeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the live play listener so the player it builds reports its events to onPlayEvent and
 * onNetStatus.
 */
public class VideoDetailFragment extends BaseDataFragment implements ITXLivePlayListener {
    private TXCloudVideoView video_videoDetail;
    private LinearLayout ll_videoDetail_down,ll_videoDetail_content1,ll_videoDetail_mmmm;
    private LinearLayout ll_videoDetail_collection,ll_videoDetail_fire;
    private LinearLayout ll_videoDetail_fabulous;
    /**
     * Comment text last entered in the send dialog; it is handed back to the dialog each time it
     * opens, so an unsent draft survives closing it.
     */
    private String content;
    private RelativeLayout rl_videoDetail_video,rl_title_layout;
    private TextView tv_videoDetail_commentNum;
    private LinearLayout ll_videoDetail_score,ll_videoDetail_bottom;
    private LinearLayout ll_videoDetail_comment,ll_videoDetail_competition,ll_videoDetail_vote;
    private SeekBar progress;
    private ImageView iv_videoDetail_fabulous ,iv_videoDetail_collection ,iv_videoDetail_orientation,iv_videoDetail_headPic;
    private LinearLayout ll_videoDetail_share;
    /**
     * Display type from the intent extra "type", 0 when absent; value 2 hides the follow, fire,
     * vote, competition and score controls and shows the category label in place of the match and
     * work names.
     */
    private int type;
    private TextView et_videoDetail_comment;
    private LinearLayout ll_videoDetail_dashang;
    private RewardDialog rewardDialog;
    private ImageView iv_videoDetail_play;
    private ImageView iv_videoDetail_back;
    private ShareDialog dialog;
    private TextView tv_videoDetail_fabulous ,tv_videoDetail_time;
    /**
     * Backing list for the comment adapter, cleared and refilled on every comment load.
     */
    List<HomeBean.WorkCommentsBean>workCommentsBeans = new ArrayList<>();
    private GifImageView loading;
    private CommentAdapter commentAdapter;
    private XRecyclerView xRecyclerview;
    private ImageView iv_videoDetail_back1;
    /**
     * Work being shown: the intent's serialized bean, or null when only an id was passed; replaced
     * by the server's bean after every successful detail load.
     */
    private HomeBean.RowsBean rowsBean;
    private SendMessageDialog sendMessageDialog;
    private TextView tv_videoDetail_cate,tv_videoDetail_workNames,tv_videoDetail_follow,tv_videoDetail_workName,tv_videoDetail_workName1,tv_videoDetail_matchName,tv_videoDetail_sortNumber;
    /**
     * Returns a new instance with no arguments each call; the work to show comes from the hosting
     * activity's intent, not from fragment arguments.
     */
    public static VideoDetailFragment getInstance() {
        return new VideoDetailFragment();
    }
    /**
     * Screen lock acquired in onResume and released in onPause, so it is only held while the
     * fragment is resumed.
     */
    private PowerManager.WakeLock mWakeLock;
    private ShareInfoBean infoBean;//分享的类
    /**
     * Built by setVideoResource on the first successful detail load and null until then, which is
     * why each use checks it first.
     */
    TXVodPlayer mVodPlayer;
    /**
     * Whether the video was playing when onPause ran; onResume resumes playback only when this is
     * true.
     */
    private boolean resumePlay;
    /**
     * Work id from the intent extra, 0 when absent; requests use it only while rowsBean is null.
     */
    private int videoDetailId;
    @Override
    public void initView() {
        onFirstLoadSuccess();
        // When the power service is unavailable mWakeLock stays null, and onPause and onResume
        // then skip it.
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        tv_videoDetail_cate = bindView(R.id.tv_videoDetail_cate);
        tv_videoDetail_workNames = bindView(R.id.tv_videoDetail_workNames);
        ll_videoDetail_fire= bindView(R.id.ll_videoDetail_fire);
        tv_videoDetail_fabulous = bindView(R.id.tv_videoDetail_fabulous);
        iv_videoDetail_fabulous= bindView(R.id.iv_videoDetail_fabulous);
        ll_videoDetail_dashang= bindView(R.id.ll_videoDetail_dashang);
        ll_videoDetail_fabulous= bindView(R.id.ll_videoDetail_fabulous);
        tv_videoDetail_follow= bindView(R.id.tv_videoDetail_follow);
        iv_videoDetail_collection= bindView(R.id.iv_videoDetail_collection);
        ll_videoDetail_collection= bindView(R.id.ll_videoDetail_collection);
        // The intent is read before the two requests below, since both pick their id from rowsBean
        // or, failing that, videoDetailId.
        type = getActivity().getIntent().getIntExtra("type",0);
        rowsBean = (HomeBean.RowsBean)getActivity().getIntent().getSerializableExtra("rowsBean");
        videoDetailId = getActivity().getIntent().getIntExtra("videoDetailId",0);
        et_videoDetail_comment= bindView(R.id.et_videoDetail_comment);
        ll_videoDetail_content1= bindView(R.id.ll_videoDetail_content1);
        tv_videoDetail_workName1 = bindView(R.id.tv_videoDetail_workName1);
        iv_videoDetail_back1 = bindView(R.id.iv_videoDetail_back1);
        ll_videoDetail_comment= bindView(R.id.ll_videoDetail_comment);
        ll_videoDetail_bottom= bindView(R.id.ll_videoDetail_bottom);
        xRecyclerview= bindView(R.id.xRecyclerview);
        initRecyclerView(xRecyclerview, false, false, null);
        tv_videoDetail_commentNum = bindView(R.id.tv_videoDetail_commentNum);
        ll_videoDetail_down = bindView(R.id.ll_videoDetail_down);
        ll_videoDetail_share= bindView(R.id.ll_videoDetail_share);
        iv_videoDetail_back= bindView(R.id.iv_videoDetail_back);
        iv_videoDetail_headPic= bindView(R.id.iv_videoDetail_headPic);
        rl_title_layout= bindView(R.id.rl_title_layout);
        tv_videoDetail_sortNumber = bindView(R.id.tv_videoDetail_sortNumber);
        tv_videoDetail_matchName= bindView(R.id.tv_videoDetail_matchName);
        tv_videoDetail_workName = bindView(R.id.tv_videoDetail_workName);
        loading = bindView(R.id.loading);
        progress = bindView(R.id.progress);
        tv_videoDetail_time= bindView(R.id.tv_videoDetail_time);
        rl_videoDetail_video= bindView(R.id.rl_videoDetail_video);
        iv_videoDetail_orientation = bindView(R.id.iv_videoDetail_orientation);
        video_videoDetail= bindView(R.id.video_videoDetail);
        ll_videoDetail_vote = bindView(R.id.ll_videoDetail_vote);
        ll_videoDetail_competition = bindView(R.id.ll_videoDetail_competition);
        ll_videoDetail_score = bindView(R.id.ll_videoDetail_score);
        ll_videoDetail_mmmm = bindView(R.id.ll_videoDetail_mmmm);
        iv_videoDetail_play = bindView(R.id.iv_videoDetail_play);
        // Every clickable view reports to this fragment's onClick, which dispatches on the view
        // id.
        ll_videoDetail_competition.setOnClickListener(this);
        ll_videoDetail_vote.setOnClickListener(this);
        iv_videoDetail_play.setOnClickListener(this);
        ll_videoDetail_score.setOnClickListener(this);
        iv_videoDetail_orientation.setOnClickListener(this);
        iv_videoDetail_back.setOnClickListener(this);
        ll_videoDetail_share.setOnClickListener(this);
        iv_videoDetail_headPic.setOnClickListener(this);
        ll_videoDetail_down.setOnClickListener(this);
        et_videoDetail_comment.setOnClickListener(this);
        ll_videoDetail_comment.setOnClickListener(this);
        iv_videoDetail_back1.setOnClickListener(this);
        ll_videoDetail_collection.setOnClickListener(this);
        tv_videoDetail_follow.setOnClickListener(this);
        ll_videoDetail_dashang.setOnClickListener(this);
        ll_videoDetail_fabulous.setOnClickListener(this);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar holds a percentage from 0 to 100, so it is scaled by the player's
                // duration before seeking. For example, a duration of 120 with the bar at 25 seeks
                // to 30. There is no player to seek until the first detail load has built it.
                if (mVodPlayer != null) {
                    mVodPlayer.seek((int) (mVodPlayer.getDuration() * progress.getProgress() / 100.0f));
                }
            }
        });
        // Source 1 marks the first load, the only one that sets the titles and builds the player.
        workDetail(1);
        workComments();
        // For type 2 these controls are hidden before any data arrives; setWorkDetail hides the
        // rest once the detail comes back.
        if(type==2){
            tv_videoDetail_follow.setVisibility(View.GONE);
            ll_videoDetail_fire.setVisibility(View.GONE);
            ll_videoDetail_vote.setVisibility(View.GONE);
            ll_videoDetail_competition.setVisibility(View.GONE);
            ll_videoDetail_score.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy; Event needs the registration to receive
        // DataEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200){
            if(resultCode == Activity.RESULT_OK){
               workDetail(2);
            }
        }
    }

    /**
     * 获取作品评论列表
     */
    private void workComments() {
        // Loads comments for rowsBean's id, or videoDetailId when no bean exists yet. Every
        // outcome hides the loading text; only success replaces the list, so a failure keeps the
        // old comments and count.
        ControllerUtils.getHomeControllerInstance()
                .workComments(rowsBean == null ? videoDetailId : rowsBean.getId(), new NetObserver<HomeBean>(HomeBean.class) {
                    @Override
                    protected void onSuccess(HomeBean homeBean) {
                        hideLoadingText();
                        setCommentAdapter(homeBean.getWorkComments());
                    }

                    @Override
                    protected void onFail(String code, String msg) {
                        hideLoadingText();

                    }

                    @Override
                    protected void onError(String error) {
                        hideLoadingText();
                    }
                });
    }

    /**
     * 设置评论列表
     * @param workComments
     */
    private void setCommentAdapter(List<HomeBean.WorkCommentsBean> workComments) {
        // Clears and refills the shared list, so the count shown equals the number returned; three
        // comments show "3". A new adapter is built and set on each call rather than notifying the
        // old one.
        workCommentsBeans.clear();
        workCommentsBeans.addAll(workComments);
        tv_videoDetail_commentNum.setText(String.valueOf(workCommentsBeans.size()));
        commentAdapter = new CommentAdapter(getActivity(), workCommentsBeans, R.layout.videodetailcomment_adapter);
        xRecyclerview.setAdapter(commentAdapter);
    }


    /**
     * 关注/取消关注
     *
     * @param type
     */
    private void attention(int type) {
        // The type argument is the current follow state taken from rowsBean: 0 asks to follow, any
        // other value to unfollow. On success, 0 turns into the followed label, grey background
        // and state 1; anything else turns into "+关注", the highlighted background and state 0, so
        // the next click sends the opposite. A failure keeps the state and shows the server
        // message; an error only hides the loading text.
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().attention(rowsBean.getUserId(), type, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                tv_videoDetail_follow.setText(type == 0 ? "已关注" : "+关注");
                rowsBean.setIsAttention( type == 0 ? 1 : 0);
                ToastUtil.showCenterToast(getActivity(), type == 0 ? "关注成功" : "取消关注");
                tv_videoDetail_follow.setBackground(type == 0 ? getResources().getDrawable(R.drawable.bg_gradient_eee_corners_26) : getResources().getDrawable(R.drawable.bg_gradient_ffa_corners_26));
                tv_videoDetail_follow.setTextColor(type == 0 ? getResources().getColor(R.color.color666) : getResources().getColor(R.color.white));
                hideLoadingText();

            }

            @Override
            protected void onFail(String code, String msg) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), msg);

            }

            @Override
            protected void onError(String error) {
                hideLoadingText();
            }
        });
    }

    /**
     * 点赞作品
     *
     * @param type
     */
    private void fabulous(int type) {
        // Same toggle as attention, driven by the like state: passing 0 likes the work and sets
        // state 1 with the selected icon; passing 1 unlikes it and sets 0. The views change only
        // after the server confirms.
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().fabulous(rowsBean.getId(), type, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                hideLoadingText();
                rowsBean.setIsLike( type == 0 ? 1 : 0);
                iv_videoDetail_fabulous.setImageResource(type == 0 ? R.mipmap.icon_faulous_selecte : R.mipmap.icon_fabulous_unselect);
                tv_videoDetail_fabulous.setText(type == 0 ? "已点赞" : "点赞");
                ToastUtil.showCenterToast(getActivity(), type == 0 ? "点赞成功" : "取消点赞");
            }

            @Override
            protected void onFail(String code, String msg) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), msg);

            }

            @Override
            protected void onError(String error) {
                hideLoadingText();

            }
        });
    }

    /**
     * Returns true when logged in; otherwise it opens the login screen and returns false, so
     * callers run their action only on true.
     */
    private boolean startLogin() {
        if (!SharedUtils.getLoginStatus()) {
            ActivityUtils.startLoginActivity(getActivity());
            return false;
        } else
            return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; then the id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_videoDetail_comment:
            case R.id.ll_videoDetail_comment:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()) {
                    // The dialog is built once, on the first click. Its callback saves the typed
                    // text into content and posts it, and setText after show refills the dialog
                    // with the latest text.
                    if (sendMessageDialog == null) {
                        sendMessageDialog = new SendMessageDialog(getActivity(), content, s -> {
                            content = s;
                            commentWork(content);
                        });
                    }
                    sendMessageDialog.show();
                    sendMessageDialog.setText(content);
                }
                break;
            case R.id.iv_videoDetail_back:
                getActivity().finish();
                break;
            case R.id.iv_videoDetail_back1:
                // This second back control only leaves landscape; in portrait it does nothing.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_videoDetail_headPic:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    ActivityUtils.startAttentionActivity(getActivity(),rowsBean.getNickName(),rowsBean.getUserId());
                }
                break;
            case R.id.iv_videoDetail_orientation:
                // Flips the requested orientation each tap; the resizing for each orientation is
                // done in onConfigurationChanged.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_videoDetail_play:
                // Taps before the first detail load are ignored. The icon shows the action the
                // next tap will take: pausing shows the play icon, resuming shows the stop icon.
                if(mVodPlayer == null){
                    return;
                }
                if(mVodPlayer.isPlaying()){
                    iv_videoDetail_play.setImageResource(R.mipmap.icon_videodetail_play);
                    mVodPlayer.pause();
                }else{
                    iv_videoDetail_play.setImageResource(R.mipmap.icon_videodetail_stop);
                    mVodPlayer.resume();
                }
            break;
            case R.id.ll_videoDetail_collection:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    // Passes the current collect state, which collection flips once the server
                    // succeeds.
                    collection(rowsBean.getIsCollect());
                }
                break;
            case R.id.ll_videoDetail_competition:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    // Opens the competition screen for the work's match id, only after the login
                    // check passes.
                    ActivityUtils.startWantCompeteActivity(getActivity(),rowsBean.getMatchId());
                }
                break;
            case R.id.ll_videoDetail_dashang:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    // The reward dialog is built once; the value it reports is sent by workVote.
                    if (rewardDialog == null)
                        rewardDialog = new RewardDialog(getActivity(), s -> workVote(s));
                    rewardDialog.show();
                }
                break;
            case R.id.ll_videoDetail_down:
                if(rowsBean == null){
                    return;
                }
                // Download needs no login, only a loaded work.
                downVideo();
                break;
            case R.id.ll_videoDetail_fabulous:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    fabulous(rowsBean.getIsLike());
                }
                break;
            case R.id.ll_videoDetail_score:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    // Score and vote screens receive the whole work bean after the login check.
                    ActivityUtils.startJudgesScoreActivity(getActivity(),rowsBean);
                }
                break;
            case R.id.ll_videoDetail_share:
                if(rowsBean == null){
                    return;
                }
                // Share needs no login; the dialog is built once and reports the chosen target
                // index to share.
                if(dialog == null)
                    dialog = new ShareDialog(getActivity(), i -> share(i));
                dialog.show();
                break;
            case R.id.ll_videoDetail_vote:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    ActivityUtils.startVoteSupportActivity(getActivity(),rowsBean);
                }
                break;
            case R.id.tv_videoDetail_follow:
                if(rowsBean == null){
                    return;
                }
                if(startLogin()){
                    attention(rowsBean.getIsAttention());
                }
                break;

        }
    }


    private void share(int i) {
        // Builds the share info from the loaded work; the link is the first entry of getLinkUrl(),
        // so that list must hold at least one entry. Index 0 calls shareWebPage with 1, index 1
        // calls it with 0, and any other index shares nothing. The built bean stays in infoBean.
        infoBean = new ShareInfoBean();
        infoBean.setShareContent(rowsBean.getWorkName());
        infoBean.setShareImg(rowsBean.getVideoImg());
        infoBean.setShareUrl(rowsBean.getLinkUrl().get(0));
        infoBean.setShareTitle(rowsBean.getMatchName());
        switch (i) {
            case 0:
                ShareUtils.getInstance(getActivity()).shareWebPage(infoBean,1);
                break;
            case 1:
                ShareUtils.getInstance(getActivity()).shareWebPage(infoBean,0);
                break;
        }

    }

    /**
     * 打赏投票
     */
    private void workVote(String s) {
        showLoadingText();
        // Sends a vote of kind 2 for this work with the value from the reward dialog. Success
        // posts a UserInfoEvent so other subscribers can refresh user data; failure and error only
        // hide the loading text, with no message.
        ControllerUtils.getHomeControllerInstance().workVote(rowsBean.getId(), 2,s, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(),"打赏成功");
                EventBus.getDefault().post(new UserInfoEvent());
            }

            @Override
            protected void onFail(String code, String msg) {
                hideLoadingText();
            }

            @Override
            protected void onError(String error) {
                hideLoadingText();
            }
        });
    }

    private void collection(int IsCollect) {
        // Repeats the caller's null check so the method stands alone. Same toggle as fabulous:
        // IsCollect 0 collects and sets state 1, 1 uncollects and sets 0. The icon picks
        // unselected only for IsCollect 1, so any other value shows the selected icon.
        if(rowsBean == null){
            return;
        }
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().collection(rowsBean.getId(),IsCollect, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                hideLoadingText();
                rowsBean.setIsCollect(IsCollect == 0 ? 1 : 0);
                ToastUtil.showCenterToast(getActivity(), IsCollect == 0 ? "收藏成功" : "取消收藏");
                iv_videoDetail_collection.setImageResource(IsCollect == 1 ?R.mipmap.icon_unselected: R.mipmap.icon_selected);
            }

            @Override
            protected void onFail(String code, String msg) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), msg);
            }

            @Override
            protected void onError(String error) {
                hideLoadingText();
            }
        });
    }

    /**
     * Network status reports from the player are ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }

    public void setOrientation() {
        // Expands the video container to the full display size in pixels, shows the landscape
        // overlay and hides the title bar; unlike the landscape branch of onConfigurationChanged
        // it leaves the bottom bar as it is.
        ll_videoDetail_content1.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_videoDetail_video.getLayoutParams();
        long width = getResources().getDisplayMetrics().widthPixels;
        long height = getResources().getDisplayMetrics().heightPixels;
        params.width = (int) width;
        params.height = (int) height;
        rl_videoDetail_video.setLayoutParams(params);
        rl_title_layout.setVisibility(View.GONE);

    }



    private void workDetail(int workSource) {
        // Loads the detail by rowsBean's id or videoDetailId. Failure and error are ignored, so
        // after a failed first load no player is built and the views keep their layout defaults.
        ControllerUtils.getHomeControllerInstance().workDetail(rowsBean == null ? videoDetailId : rowsBean.getId(), new NetObserver<HomeBean.RowsBean>(HomeBean.RowsBean.class) {
            @Override
            protected void onSuccess(HomeBean.RowsBean bean) {
                // The screen may have been left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                // Type 2 never shows the score entry.
                if(bean.getHasJudgesAuthority()==1 && type != 2){
                    ll_videoDetail_score.setVisibility(View.VISIBLE);
                }
                setWorkDetail(workSource,bean);
            }

            @Override
            protected void onFail(String code, String msg) {
            }

            @Override
            protected void onError(String error) {
            }
        });
    }


    /**
     * 发布评论
     */
    private void commentWork(String s) {
        // Posts the text as a comment on this work; on success it shows the loading text and
        // reloads the list, whose callbacks hide it again. Failure and error show nothing.
        ControllerUtils.getHomeControllerInstance().commentWork(rowsBean.getId(), s, new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object o) {
                showLoadingText();
                workComments();
            }

            @Override
            protected void onFail(String code, String msg) {
            }

            @Override
            protected void onError(String error) {
            }
        });
    }

    private void setWorkDetail(int workSource,HomeBean.RowsBean bean) {
        // Replacing rowsBean here means later clicks use the server's fresh state. The ranking
        // line joins rank, audience votes and judge score; rank 3, 120 votes and score 88 give
        // "当前排名3名     观众投票120票     评委评分88分".
        rowsBean = bean;
        tv_videoDetail_sortNumber.setText("当前排名"+bean.getSortNumber()+"名     观众投票"+bean.getAudienceScore()+"票     评委评分"+bean.getJudgesScore()+"分");
        // Only the first load sets the titles and starts the player; a refresh of source 2 skips
        // to the status views, so playback is not restarted.
        if(workSource == 1) {
            if (type == 2) {
                ll_videoDetail_vote.setVisibility(View.GONE);
                ll_videoDetail_competition.setVisibility(View.GONE);
                ll_videoDetail_score.setVisibility(View.GONE);
                tv_videoDetail_workName.setVisibility(View.GONE);
                ll_videoDetail_mmmm.setVisibility(View.GONE);
                tv_videoDetail_matchName.setVisibility(View.GONE);
                tv_videoDetail_follow.setVisibility(View.GONE);
                tv_videoDetail_workNames.setText(bean.getWorkName());
                tv_videoDetail_cate.setVisibility(View.VISIBLE);
                tv_videoDetail_workNames.setVisibility(View.VISIBLE);
                // Category label for highlight types 1 to 4; any other value leaves the label as
                // the layout set it.
                switch (bean.getHighLightsType()) {
                    case 1:
                        tv_videoDetail_cate.setText("参赛花絮");
                        break;
                    case 2:
                        tv_videoDetail_cate.setText("选手采访");
                        break;
                    case 3:
                        tv_videoDetail_cate.setText("八卦娱乐");
                        break;
                    case 4:
                        tv_videoDetail_cate.setText("明星互动");
                        break;
                }
            } else {
                tv_videoDetail_workName.setText(bean.getWorkName());
                if (!TextUtils.isEmpty(bean.getMatchName())) {
                    tv_videoDetail_matchName.setVisibility(View.VISIBLE);
                    tv_videoDetail_matchName.setText(bean.getMatchName());
                }
            }
            setVideoResource();
        }
        // A canJudges value of 0 disables the score entry; this method never enables it again.
        if(bean.getCanJudges() == 0){
            ll_videoDetail_score.setEnabled(false);
        }
        // Status views mirror the bean: state 1 shows followed and liked; for collect, state 0
        // shows the unselected icon and any other value the selected one.
        tv_videoDetail_follow.setText(bean.getIsAttention() == 1 ? "已关注" : "+关注");
        tv_videoDetail_follow.setBackground(bean.getIsAttention() == 1 ?
                getResources().getDrawable(R.drawable.bg_gradient_eee_corners_26) : getResources().getDrawable(R.drawable.bg_gradient_ffa_corners_26));
        tv_videoDetail_follow.setTextColor(bean.getIsAttention() == 1 ? getResources().getColor(R.color.color666) : getResources().getColor(R.color.white));
        iv_videoDetail_fabulous.setImageResource(bean.getIsLike() == 1 ? R.mipmap.icon_faulous_selecte : R.mipmap.icon_fabulous_unselect);
        tv_videoDetail_fabulous.setText(bean.getIsLike() == 1 ? "已点赞" : "点赞");
        iv_videoDetail_collection.setImageResource(bean.getIsCollect() == 0 ? R.mipmap.icon_unselected : R.mipmap.icon_selected);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DataEvent event){
        workDetail(2);
    }



    @Override
    public void onDestroy() {
        // Stops playback, unregisters from EventBus and destroys the video view; the view is
        // destroyed even when no player was ever built.
        super.onDestroy();
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true 是清除画面
        }
        EventBus.getDefault().unregister(this);
        video_videoDetail.onDestroy();
    }
    @Override
    public void onPause() {
        // Remembers whether the video was playing before pausing it, so onResume does not start a
        // video the user had paused.
        super.onPause();
        if (mVodPlayer != null) {
            resumePlay = mVodPlayer.isPlaying();
            mVodPlayer.pause();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Acquired on each resume without a timeout, balanced by the release in onPause.
        if (null != mWakeLock) {
            mWakeLock.acquire();
        }
        // The player exists only after the first detail load succeeds, so an early resume skips
        // it. A video the user had paused stays paused.
        if (null != mVodPlayer && resumePlay) {
            mVodPlayer.resume();
        }
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
            if (i == 2004 || i == 2014) {
                // 开始播放或缓冲结束
                loading.setVisibility(View.INVISIBLE);
            } else if (i == 2005) {
                // 播放进度
                int playDuration = bundle.getInt("EVT_PLAY_DURATION_MS");//视频总长
                int len = bundle.getInt("EVT_PLAYABLE_DURATION_MS"); //缓冲进度
                // The reported position gets 300 ms added before it is turned into a percentage.
                int position = bundle.getInt("EVT_PLAY_PROGRESS_MS")+300; //播放进度
                tv_videoDetail_time.setText(TimeUtil.getVideoTime((double)playDuration/1000.0));
                if (playDuration > 0) {
                    // Both bars hold percentages, and the duration check avoids dividing by zero
                    // before the length is known. With a duration of 60000, 45000 buffered and a
                    // reported position of 29700, the secondary bar is 75 and the main bar
                    // 100*30000/60000 = 50.
                    progress.setSecondaryProgress(100*len/playDuration);
                    progress.setProgress(100*position/playDuration);
                }
            } else if (i == 2007) {
                // 缓冲中
                loading.setVisibility(View.VISIBLE);
            } else if (i == 2006) {
                // 播放结束
                progress.setProgress(100);
                // At the end the bar is forced to full and the player pauses.
                mVodPlayer.pause();
            }
        }

    private void setVideoResource() {
            // Builds a new player on each call; only the first detail load calls it. This fragment
            // receives its events, hardware decoding is on, and playback starts from the bean's
            // URL at once. It also fills the landscape title and loads the author's head image
            // rounded with radius 20, showing icon_my_head until it loads.
            mVodPlayer= new TXVodPlayer(getActivity());
            mVodPlayer.setPlayerView(video_videoDetail);
            mVodPlayer.setPlayListener(this);
            mVodPlayer.enableHardwareDecode(true);
            mVodPlayer.startPlay(rowsBean.getVideoUrl());
            tv_videoDetail_workName1.setText(rowsBean.getWorkName());
            GlideUtils.loadRoundTransImage(getActivity(),rowsBean.getHeadImage(),iv_videoDetail_headPic,R.mipmap.icon_my_head,20);
     }


    @Override
    protected boolean onClickImageReload() {
        return false;
    }


    @Override
    protected void onReloadData(int i) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the height is width times dip2px(200) divided by the same width, so it works
        // out to 200 dp in pixels; with a width of 1080 and dip2px giving 600, 1080*600/1080 =
        // 600. The title and bottom bars return and the landscape overlay hides.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_videoDetail_video.getLayoutParams();
            long width = getResources().getDisplayMetrics().widthPixels;
            long height = width * DensityUtil.dip2px(getActivity(),200) / getResources().getDisplayMetrics().widthPixels;
            params.width = (int) width;
            params.height = (int) height;
            rl_videoDetail_video.setLayoutParams(params);
            rl_title_layout.setVisibility(View.VISIBLE);
            ll_videoDetail_content1.setVisibility(View.GONE);
            ll_videoDetail_bottom.setVisibility(View.VISIBLE);
            } else {
            // In landscape the container takes the whole display while the bottom and title bars
            // hide and the overlay shows.
            ll_videoDetail_content1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_videoDetail_video.getLayoutParams();
            long width = getResources().getDisplayMetrics().widthPixels;
            long height = getResources().getDisplayMetrics().heightPixels;
            ll_videoDetail_bottom.setVisibility(View.GONE);
            params.width = (int) width;
            params.height = (int) height;
            rl_videoDetail_video.setLayoutParams(params);
            rl_title_layout.setVisibility(View.GONE);
            }
        }




    private void downVideo() {

        // The download starts only from the permission result inside checkPermissions.
        checkPermissions();

    }

    private static boolean checkFile(String filePath) {
        // 检查文件是否存在
        return new File(filePath).exists();
    }

    /**
     * 视频文件的mine type
     *
     * @param filePath
     * @return
     */
    private static String getVideoMimeType(String filePath) {
        // Lowercases first so the suffix match ignores case: "clip.3GP" gives "video/3gp",
        // "a.mpeg4" gives "video/mp4", and any other suffix also gets "video/mp4".
        String path = filePath.toLowerCase();
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (path.endsWith("3gp")) {
            return "video/3gp";
        } else {
            return "video/mp4";
        }
    }

    private ContentValues initCommonContentValues(String filePath, long time) {
        // Title and display name are the file name; added and modified times are the current time
        // in seconds (milliseconds divided by 1000); size comes from File.length, which is 0 for a
        // missing file.
        ContentValues values = new ContentValues();
        File file = new File(filePath);
        time = getTimeWrap(time);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, new Date().getTime() / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, new Date().getTime() / 1000);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    /**
     * 将视频存储的媒体库
     *
     * @param context
     * @param filePath 文件路径
     * @param time     插入媒体库后显示的时间
     */
    public void insertVideoToMediaStore(Context context, String filePath, long time, int width, int height, long duration) {
        // A missing file returns without any change.
        if (!checkFile(filePath)) {
            return;
        }
        time = getTimeWrap(time);
        // common
        ContentValues common = initCommonContentValues(filePath, new Date().getTime());
        // video
        common.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, new Date().getTime() / 1000);
        // DATE_TAKEN is in milliseconds while the modified date is in seconds, matching the units
        // of those media store columns.
        common.put(MediaStore.Video.VideoColumns.DATE_TAKEN, new Date().getTime());
        common.put(MediaStore.Video.VideoColumns.DURATION, duration);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Width and height are stored only when positive, and only on API levels above
            // JELLY_BEAN.
            if (width > 0) {
                common.put(MediaStore.Video.VideoColumns.WIDTH, width);
            }
            if (height > 0) {
                common.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
        }
        common.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(filePath));
        // This adds a row to the external video collection of the media store. From Android Q on
        // the media store takes no row by file path; the scan request after the download adds it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, common);
        }

    }

    public void delete_single(String path, String url) {
        // Clears the downloader's record for singleTaskId and the URL, then deletes both the final
        // file and the downloader's temporary file for that path, each only if it exists.
        FileDownloader.getImpl().clear(singleTaskId, url);
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        final File tempFile = new File(FileDownloadUtils.getTempPath(path));
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }
    public double mul(double v1, double v2) {

        // The BigDecimals take the doubles' exact binary values, are multiplied exactly, and the
        // product is rounded once back to a double.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));

        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));

        return b1.multiply(b2).doubleValue();

    }

    /**
     * Progress dialog created on the first granted download and reused for later ones.
     */
    DownProgressDialog progressDialog;
    /**
     * Task id handed to FileDownloader when delete_single clears a record; starts at 0.
     */
    public int singleTaskId = 0;
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for write and read storage together; the request emits one result, true only
            // when both are granted. On true it shows the progress dialog and downloads the video
            // URL into the Camera folder under DCIM on external storage.
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(b -> {
                        if (b) {
                            if (progressDialog == null) {
                                progressDialog = new DownProgressDialog(getActivity());
                            }
                            progressDialog.show();
                            DownloadUtil.getInstance().download(rowsBean.getVideoUrl(), Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File
                                    .separator + "Camera" + File.separator, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(String path) {
                                    // The dialog reaches 100, the media row and scan broadcast
                                    // make the file visible to gallery apps, and a success toast
                                    // follows.
                                    if (progressDialog != null) {
                                        progressDialog.setProgress(100);
                                        progressDialog.dismiss();
                                        // The size and duration stored in the media row are read
                                        // from the current player; the duration is turned from
                                        // seconds into milliseconds. Without a player (the detail
                                        // never loaded) the scan request alone adds the file.
                                        if (mVodPlayer != null) {
                                            insertVideoToMediaStore(getActivity(), path, new Date().getTime(), mVodPlayer.getWidth(), mVodPlayer.getHeight(), (long) (mVodPlayer.getDuration() * 1000));
                                        }
                                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        scannerIntent.setData(Uri.fromFile(new File(path)));
                                        getActivity().sendBroadcast(scannerIntent);
                                        ToastUtil.showCenterToast(getActivity(),"下载成功");
                                    }else{
                                        ToastUtil.showCenterToast(getActivity(),"已保存至相册");
                                    }

                                }

                                @Override
                                public void onDownloading(int progress) {
                                    // Forwards the downloader's progress value straight to the
                                    // dialog.
                                    progressDialog.setProgress(progress);
                                }

                                @Override
                                public void onDownloadFailed() {
                                    // A failed download closes the dialog and shows a failure
                                    // toast.
                                    progressDialog.dismiss();
                                    ToastUtil.showCenterToast(getActivity(),"下载失败");
                                }
                            });
                        }
                    });


        }
    }

    /**
     * Returns its argument unchanged.
     */
    private long getTimeWrap(long time) {
        return time;
    }

}

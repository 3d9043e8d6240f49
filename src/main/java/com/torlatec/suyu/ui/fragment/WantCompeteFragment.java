/*
 * Shows a match sign-up form, plays the match's intro video, and submits the entry. initView binds
 * the views, then starts two requests: matchDetail, which creates the video player, and userInfo,
 * which pre-fills the form. The region picker, year picker, sex toggles and the photo and video
 * uploads each write to shared fields (provinceId, cityId, birthYear, sexType, headImage,
 * videoUrl). joinMatch reads those fields when the commit button passes validation. onResume,
 * onPause and onDestroy drive the player and the wake lock, and onPlayEvent shows or hides the
 * loading GIF.
 */
package com.torlatec.suyu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.torlatec.suyu.R;
import com.torlatec.suyu.app.SYApplication;
import com.torlatec.suyu.bean.AddressBean;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.dialog.PictureDialog;
import com.torlatec.suyu.listener.UploadListener;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.ColorUtils;
import com.torlatec.suyu.utils.ImageUtil.ImageUploadUtil;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.utils.TimeUtil;
import com.torlatec.suyu.utils.YearUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Registers itself as the play listener of the video player, so playback events arrive in
 * onPlayEvent, and as the click listener of the form's views.
 */
public class WantCompeteFragment extends BaseDataFragment implements ITXLivePlayListener {
    private GifImageView loading;
    private OptionsPickerView pvOptions;
    /**
     * Read from the hosting activity's intent in initView, with 0 when the extra is absent; both
     * matchDetail and joinMatch send it.
     */
    private int matchId; //比赛ID
    private TextView et_wantCompete_nickName; //姓名
    private EditText et_wantCompete_phone; //手机号
    private LinearLayout ll_wantCompete_region; //选择城市框
    private TextView tv_wantCompete_region; //选择城市
    private LinearLayout ll_wantCompete_year; //选择出生年
    private TextView tv_wantCompete_year; //选择出生年
    private EditText et_wantCompete_workName; //作品名称
    private EditText et_wantCompete_userDesc; //个人简介
    private LinearLayout ll_wantCompete_boy; //男框
    private LinearLayout ll_wantCompete_girl; //女框
    private TextView tv_wantCompete_commit; //提交按钮
    private ImageView iv_wantCompete_boy; //男勾
    private ImageView iv_wantCompete_girl; //女勾
    private ImageView iv_wantCompete_img; //个人图片
    private ImageView iv_wantCompete_picture; //上传作品视频
    private PictureDialog dialog;
    private PictureDialog videoDialog;
    private TXCloudVideoView video_videoDetail;
    private TXVodPlayer mVodPlayer;
    /**
     * Stays null if the power service is unavailable, so every use checks for null first.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * options1Items holds the provinces, and options2Items holds, at the same index, the names of
     * that province's cities. The picker's selected indices map back through options1Items to the
     * region ids.
     */
    private ArrayList<AddressBean.RegionListBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private String videoUrl; //视频地址
    private String headImage; //图片地址
    /**
     * 0 means no sex has been chosen yet, which is what the commit validation checks for; 1 and 2
     * are set by the toggles or by the user's profile.
     */
    private int sexType; //性别
    /**
     * Written in onActivityResult and read later inside the upload callback to decide whether the
     * result is the photo or the video.
     */
    private int uploadType; //当前上传的类型：1 图片，2 视频
    /**
     * Remain 0 until the picker is used or a profile supplies them, and are sent as they are by
     * joinMatch.
     */
    private long provinceId; //省id
    private long cityId; //市id
    private String birthYear; //选择出生年


    /**
     * Takes no arguments; the match id comes from the hosting activity's intent instead.
     */
    public static WantCompeteFragment getInstance() {
        return new WantCompeteFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_want_compete;
    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    @Override
    protected void onReloadData(int type) {

    }

    /**
     * The full wake lock created here is acquired in onResume and released in onPause, which keeps
     * the screen on while the video can play. The wake lock is created before the views are bound.
     */
    @Override
    public void initView() {
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        video_videoDetail = bindView(R.id.video_videoDetail);
        loading = bindView(R.id.loading);
        matchId = getActivity().getIntent().getIntExtra("matchId", 0);
        tv_wantCompete_commit = bindView(R.id.tv_wantCompete_commit);
        et_wantCompete_workName = bindView(R.id.et_wantCompete_workName);
        tv_wantCompete_region = bindView(R.id.tv_wantCompete_region);
        ll_wantCompete_region = bindView(R.id.ll_wantCompete_region);
        et_wantCompete_userDesc = bindView(R.id.et_wantCompete_userDesc);
        et_wantCompete_phone = bindView(R.id.et_wantCompete_phone);
        ll_wantCompete_year = bindView(R.id.ll_wantCompete_year);
        iv_wantCompete_girl = bindView(R.id.iv_wantCompete_girl);
        iv_wantCompete_boy = bindView(R.id.iv_wantCompete_boy);
        ll_wantCompete_girl = bindView(R.id.ll_wantCompete_girl);
        ll_wantCompete_boy = bindView(R.id.ll_wantCompete_boy);
        et_wantCompete_nickName = bindView(R.id.et_wantCompete_nickName);
        iv_wantCompete_img = bindView(R.id.iv_wantCompete_img);
        tv_wantCompete_year = bindView(R.id.tv_wantCompete_year);
        iv_wantCompete_picture = bindView(R.id.iv_wantCompete_picture);
        // Every clickable control routes to this fragment's onClick, which tells them apart by
        // view id.
        iv_wantCompete_picture.setOnClickListener(this);
        tv_wantCompete_commit.setOnClickListener(this);
        ll_wantCompete_region.setOnClickListener(this);
        ll_wantCompete_year.setOnClickListener(this);
        ll_wantCompete_boy.setOnClickListener(this);
        ll_wantCompete_girl.setOnClickListener(this);
        iv_wantCompete_img.setOnClickListener(this);

        // The two requests run independently and each hides the loading text on any outcome; only
        // userInfo signals the first load as finished.
        matchDetail();
        userInfo();
    }


    /**
     * 获取当前用户信息
     */
    private void userInfo() {
        // A logged-out user gets an empty form and must fill in and upload everything before the
        // entry can be submitted.
        if (!SharedUtils.getLoginStatus()) {
            onFirstLoadSuccess();
            return;
        }
        // All three outcomes call onFirstLoadSuccess, so the first-load state ends even when the
        // profile can't be fetched; only a success fills the form.
        ControllerUtils.getUserControllerInstance().userInfo(SharedUtils.getId(),
                new NetObserver<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    protected void onSuccess(UserInfoBean userInfoBean) {
                        onFirstLoadSuccess();
                        hideLoadingText();
                        setUserInfoBean(userInfoBean);
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        onFirstLoadSuccess();
                        hideLoadingText();
                    }

                    @Override
                    protected void onError(String message) {
                        onFirstLoadSuccess();
                        hideLoadingText();
                    }
                });
    }

    /**
     * 获取当前竞赛详情
     */
    private void matchDetail() {
        ControllerUtils.getHomeControllerInstance().matchDetail(matchId,
                new NetObserver<HomeBean>(HomeBean.class) {
                    @Override
                    protected void onSuccess(HomeBean homeBean) {
                        // The player is created only on success, so after a failed request
                        // mVodPlayer stays null and the lifecycle methods skip it.
                        setVideoResource(homeBean.getMatchModel().getMatchDescVideo());
                        hideLoadingText();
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
     * Copies the profile into the fields that joinMatch sends. As a result, a user with a head
     * image, region and birth year can submit without re-picking them, and a non-empty headImage
     * already passes the photo check.
     */
    private void setUserInfoBean(UserInfoBean mUserInfoBean) {
        headImage = mUserInfoBean.getHeadImage();
        provinceId = mUserInfoBean.getProvinceId();
        cityId = mUserInfoBean.getCityId();
        birthYear = mUserInfoBean.getBirthYear();
        et_wantCompete_nickName.setText(mUserInfoBean.getNickName());
        // Shows only the city name, whereas the picker writes the province name followed by the
        // city name.
        tv_wantCompete_region.setText(mUserInfoBean.getCityName());
        et_wantCompete_phone.setText(mUserInfoBean.getMobilePhone());
        et_wantCompete_userDesc.setText(mUserInfoBean.getUserDesc());
        // The raw birth year is shown as it is; the year picker instead appends "年" to the label.
        tv_wantCompete_year.setText(mUserInfoBean.getBirthYear());
        GlideUtils.loadRoundTransImage(SYApplication.getContext(), mUserInfoBean.getHeadImage(), iv_wantCompete_img, 0, 4);
        // Any sex value other than 1 or 2 leaves sexType and both check marks unchanged, so for a
        // new fragment the user must still tap a toggle.
        switch (mUserInfoBean.getSex()) {
            case 1:
                sexType = 1;
                iv_wantCompete_boy.setImageResource(R.mipmap.icon_sex_selected);
                iv_wantCompete_girl.setImageResource(R.mipmap.icon_sex_unselected);
                break;
            case 2:
                sexType = 2;
                iv_wantCompete_boy.setImageResource(R.mipmap.icon_sex_unselected);
                iv_wantCompete_girl.setImageResource(R.mipmap.icon_sex_selected);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than stopping keeps the player, so onResume can continue playback.
        if (null != mVodPlayer) {
            mVodPlayer.pause();
        }
        if (null != mWakeLock) {
            mWakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mWakeLock) {
            mWakeLock.acquire();
        }
        if (null != mVodPlayer) {
            mVodPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVodPlayer) {
            mVodPlayer.stopPlay(true);
        }
        // Called even if no player was ever created, since the view itself is bound in initView.
        video_videoDetail.onDestroy();
    }


    /**
     * Each call builds a new player bound to video_videoDetail and starts playback of the given
     * address at once; this fragment calls it only from the match-detail success callback.
     */
    private void setVideoResource(String flv) {
        mVodPlayer = new TXVodPlayer(getActivity());
        mVodPlayer.setPlayerView(video_videoDetail);
        mVodPlayer.setPlayListener(this);
        mVodPlayer.enableHardwareDecode(true);
        mVodPlayer.startPlay(flv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that clickTime rejects are dropped before any branch runs.
        if (!clickTime()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_wantCompete_region:
                regionDict();
                break;
            case R.id.ll_wantCompete_year:
                YearUtils.getInstance(getActivity(), date -> {
                    // birthYear stores the bare year that is sent to the server, while the label
                    // gets "年" appended, so the two differ by that suffix.
                    birthYear = TimeUtil.getYear(date.getTime());
                    tv_wantCompete_year.setText(TimeUtil.getYear(date.getTime()) + "年");
                }).showYearDialog();
                break;
            case R.id.ll_wantCompete_boy:
                sexType = 1;
                iv_wantCompete_boy.setImageResource(R.mipmap.icon_sex_selected);
                iv_wantCompete_girl.setImageResource(R.mipmap.icon_sex_unselected);
                break;
            case R.id.ll_wantCompete_girl:
                sexType = 2;
                iv_wantCompete_boy.setImageResource(R.mipmap.icon_sex_unselected);
                iv_wantCompete_girl.setImageResource(R.mipmap.icon_sex_selected);
                break;
            case R.id.iv_wantCompete_img:
                // Both chooser dialogs are built on first use and reused afterwards. Their choices
                // start activities whose results return through onActivityResult.
                if (dialog == null) {
                    dialog = new PictureDialog(getActivity(), "拍照", "从手机相册选择", new PictureDialog.BottomDialogClickListener() {

                        @Override
                        public void onFirstClick() {
                            ImageUploadUtil.getInstance().startOpenCameraActivity(getActivity());
                        }

                        @Override
                        public void onTwoClick() {
                            ImageUploadUtil.getInstance().startPictureActivity(getActivity());
                        }
                    });
                }
                dialog.show();
                break;
            case R.id.iv_wantCompete_picture:
                if (videoDialog == null) {
                    videoDialog = new PictureDialog(getActivity(), "录像", "从手机相册选择", new PictureDialog.BottomDialogClickListener() {

                        @Override
                        public void onFirstClick() {
                            ImageUploadUtil.getInstance().startOpenCameraVideoActivity(getActivity());
                        }

                        @Override
                        public void onTwoClick() {
                            ImageUploadUtil.getInstance().startPictureVideoActivity(getActivity());
                        }
                    });
                }
                videoDialog.show();
                break;
            // Checks run in form order, and the first failure shows a toast and stops. Region and
            // year are judged by comparing their labels with the placeholder strings here, not by
            // provinceId, cityId or birthYear.
            case R.id.tv_wantCompete_commit:
                if (TextUtils.isEmpty(et_wantCompete_nickName.getText().toString())) {
                    ToastUtil.showCenterToast(getActivity(), "请输入姓名");
                    return;
                }
                if (sexType == 0) {
                    ToastUtil.showCenterToast(getActivity(), "请选择性别");
                    return;
                }
                if ("选择城市".equals(tv_wantCompete_region.getText().toString())) {
                    ToastUtil.showCenterToast(getActivity(), "请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(et_wantCompete_userDesc.getText().toString())) {
                    ToastUtil.showCenterToast(getActivity(), "请输入简单自我介绍");
                    return;
                }
                if ("选择出生年".equals(tv_wantCompete_year.getText().toString())) {
                    ToastUtil.showCenterToast(getActivity(), "请选择出生年");
                    return;
                }
                if (TextUtils.isEmpty(et_wantCompete_workName.getText().toString())) {
                    ToastUtil.showCenterToast(getActivity(), "请输入作品名称");
                    return;
                }
                if (TextUtils.isEmpty(et_wantCompete_phone.getText().toString())) {
                    ToastUtil.showCenterToast(getActivity(), "请输入手机号码");
                    return;
                }
                // headImage can come either from the profile or from an upload, so a logged-in
                // user who has a head image skips this check.
                if (TextUtils.isEmpty(headImage)) {
                    ToastUtil.showCenterToast(getActivity(), "请先上传个人照片");
                    return;
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtil.showCenterToast(getActivity(), "请先上传个人作品");
                    return;
                }
                joinMatch();
                break;

        }
    }

    /**
     * The ids and birth year come from the fields, not from the labels the user sees. On success
     * the entries screen opens and the hosting activity is finished; on failure the server's
     * message is shown and the form stays filled.
     */
    private void joinMatch() {
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().joinMatch(matchId,
                et_wantCompete_workName.getText().toString(),
                et_wantCompete_nickName.getText().toString(),
                sexType,
                provinceId,
                cityId,
                et_wantCompete_userDesc.getText().toString(),
                birthYear,
                et_wantCompete_phone.getText().toString(),
                headImage,
                videoUrl,
                new NetObserver<Object>(Object.class) {
                    @Override
                    protected void onSuccess(Object object) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(getActivity(), "报名成功");
                        ActivityUtils.startMyEntriesActivity(getActivity());
                        getActivity().finish();
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(getActivity(), message);
                    }

                    @Override
                    protected void onError(String message) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(getActivity(), message);
                    }
                });
    }

    /**
     * 地区列表字典
     */
    private void regionDict() {
        // A picker that already exists is shown again without a network request. If the request
        // fails, pvOptions stays null, so the next tap retries the fetch.
        if (pvOptions != null) {
            pvOptions.show();
            return;
        }
        showLoadingText();
        ControllerUtils.getUserControllerInstance().regionDict(
                new NetObserver<AddressBean>(AddressBean.class) {
                    @Override
                    protected void onSuccess(AddressBean addressBean) {
                        hideLoadingText();
                        // The region list is cast to ArrayList because the picker lists are typed
                        // that way.
                        setAddressPicker((ArrayList<AddressBean.RegionListBean>) addressBean.getRegionList());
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

    private void setAddressPicker(ArrayList<AddressBean.RegionListBean> addressBeans) {
        // Clearing first keeps the provinces from being appended twice when the list is set again.
        options1Items.clear();
        options1Items.addAll(addressBeans);
        initJsonData();
    }

    /**
     * Builds the city-name lists in province order, so their indices line up with options1Items.
     * For example, provinces A with cities a1 and a2 and B with city b1 give [[a1, a2], [b1]]. It
     * then shows the picker.
     */
    private void initJsonData() {
        //  选项2：每个省下的城市名称
        for (int i = 0; i < options1Items.size(); i++) {
            //  该省的城市数据
            ArrayList<String> options2Items_01 = new ArrayList<>();
            for (int j = 0; j < options1Items.get(i).getSubRegions().size(); j++) {
                //  添加城市名称
                options2Items_01.add(options1Items.get(i).getSubRegions().get(j).getRegionName());
            }
            //  添加选项2的数据
            options2Items.add(options2Items_01);
        }
        showPickerView();
    }

    /**
     * The picker is built only once, and later calls reuse it with the option lists it was first
     * given. Because regionDict returns early once pvOptions exists, the region dictionary is
     * fetched at most once per fragment.
     */
    public void showPickerView() {
        if (pvOptions == null) {
            // options1 indexes the province and options2 indexes a city within that province.
            // Picking index 1 and then 0 in the example above sets provinceId to B's id and cityId
            // to b1's id, and shows "Bb1".
            pvOptions = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v) -> {
                //  根据选中位置取省、市的id
                provinceId = options1Items.get(options1).getId();
                cityId = options1Items.get(options1).getSubRegions().get(options2).getId();
                //  显示选中的省市名称
                tv_wantCompete_region.setText(options1Items.get(options1).getRegionName() + options1Items.get(options1).getSubRegions().get(options2).getRegionName());
            }).setLayoutRes(R.layout.addresselected_dialog, v -> {
                //  自定义布局中的控件
                TextView finish = v.findViewById(R.id.tv_finish);
                //  点击完成
                finish.setOnClickListener(view -> {
                    pvOptions.returnData();
                    pvOptions.dismiss();
                });
            })
                    .setTextColorCenter(ColorUtils.getTextColor(getActivity(), R.color.colorE60)) //  设置选中文本颜色
                    .setLineSpacingMultiplier(2.0F)  //  选中项上下两条线之间文本的间距
                    .setDividerColor(ColorUtils.getTextColor(getActivity(), R.color.white))  //  选中项上下两条线的颜色
                    .setContentTextSize(16)  //  设置文本的大小
                    .build();
            //  二级联动效果
            pvOptions.setPicker(options1Items, options2Items, null);
        }
        pvOptions.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImageView view = null;
        // Only a successful photo pick or a successful video pick selects a target view and an
        // upload type; any other result returns before an upload starts or the loading text is
        // shown.
        if ((requestCode == PictureConfig.CHOOSE_REQUEST) & (resultCode == Activity.RESULT_OK)) {
            view = iv_wantCompete_img;
            uploadType = 1;
        } else if ((resultCode == Activity.RESULT_OK) & (requestCode == PictureConfig.PREVIEW_VIDEO_CODE)) {
            view = iv_wantCompete_picture;
            uploadType = 2;
        }
        if (null == view) {
            return;
        }
        showLoadingText();
        // The upload is handled by ImageUploadUtil, which receives the target view along with the
        // raw result data and reports the uploaded address or an error message through the
        // listener.
        ImageUploadUtil.getInstance().onActivityResult(getActivity(), view,
                requestCode, resultCode, data, new UploadListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoadingText();
                        // uploadType is a field that is read when the upload callback fires,
                        // so the result is stored according to the type recorded by the most
                        // recent onActivityResult, not necessarily the one that started this
                        // upload.
                        switch (uploadType) {
                            case 1:
                                headImage = result;
                                break;
                            case 2:
                                Log.e("12345", result);
                                videoUrl = result;
                                break;
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        // On failure, the field for that upload keeps its previous value, so the
                        // commit check still fails if nothing was uploaded before.
                        hideLoadingText();
                        ToastUtil.showCenterToast(getActivity(), message);
                    }
                });
    }


    /**
     * Network status reports from the player are ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Codes 2004 and 2014 share the branch that hides the GIF, and 2007 shows it again. At
        // 2006 the player is paused rather than stopped, so it is kept. All other events are
        // ignored.
        switch (event) {
            case 2004: //  开始播放
            case 2014: //  加载结束
                loading.setVisibility(View.INVISIBLE);
                break;
            case 2006: //  播放结束
                mVodPlayer.pause();
                break;
            case 2007: //  加载中
                loading.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}

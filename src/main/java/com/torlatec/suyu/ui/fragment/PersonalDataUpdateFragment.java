/*
 * Edits the signed-in user's profile. initView binds the views and loads the profile; setUserInfo
 * fills the form and seeds the fields that updateUser later sends: sexType, headPic, birthYear,
 * provinceId and cityId. The sex buttons, year dialog, region picker and avatar upload each
 * overwrite one of these fields. The region list is fetched on first use and then shown from a
 * cached picker. Submit checks the form in a fixed order, then updateUser saves it, posts a
 * LoginEvent and closes the host activity.
 */
package com.torlatec.suyu.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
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
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.AddressBean;
import com.torlatec.suyu.bean.UserInfoBean;
import com.torlatec.suyu.dialog.PictureDialog;
import com.torlatec.suyu.event.LoginEvent;
import com.torlatec.suyu.listener.UploadListener;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ColorUtils;
import com.torlatec.suyu.utils.ImageUtil.ImageUploadUtil;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.utils.TimeUtil;
import com.torlatec.suyu.utils.YearUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataUpdateFragment extends BaseDataFragment {


    private LinearLayout ll_personalData_region, ll_personalData_year, ll_personalData_boy, ll_personalData_girl;
    private TextView tv_personalData_region, tv_personalData_year, tv_personalData_commitUpdate;
    private EditText et_personalData_nickName, et_personalData_userDesc, et_personalData_phone;
    /**
     * 0 means no sex chosen and blocks submit; setSex uses 1 for male and 2 for female.
     */
    private int sexType;
    private String headPic, birthYear;
    private ImageView iv_personalData_boy, iv_personalData_img, iv_personalData_girl;
    private PictureDialog dialog;
    /**
     * Provinces, each holding its sub-regions; a picker index here resolves to a province id and
     * its city id.
     */
    private ArrayList<AddressBean.RegionListBean> options1Items = new ArrayList<>();
    /**
     * City-name lists parallel to options1Items: entry i lists the names of province i's
     * sub-regions, in the same order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Sent as strings; both stay 0 until a profile loads or a region is picked, which gives "0".
     */
    private long provinceId, cityId;


    public static PersonalDataUpdateFragment getInstance() {
        return new PersonalDataUpdateFragment();
    }

    @Override
    public void initView() {
        tv_personalData_year = bindView(R.id.tv_personalData_year);
        tv_personalData_region = bindView(R.id.tv_personalData_region);
        tv_personalData_commitUpdate = bindView(R.id.tv_personalData_commitUpdate);
        et_personalData_nickName = bindView(R.id.et_personalData_nickName);
        et_personalData_userDesc = bindView(R.id.et_personalData_userDesc);
        et_personalData_phone = bindView(R.id.et_personalData_phone);
        iv_personalData_boy = bindView(R.id.iv_personalData_boy);
        iv_personalData_img = bindView(R.id.iv_personalData_img);
        iv_personalData_girl = bindView(R.id.iv_personalData_girl);
        ll_personalData_girl = bindView(R.id.ll_personalData_girl);
        ll_personalData_boy = bindView(R.id.ll_personalData_boy);
        ll_personalData_region = bindView(R.id.ll_personalData_region);
        ll_personalData_year = bindView(R.id.ll_personalData_year);
        tv_personalData_commitUpdate.setOnClickListener(this);
        ll_personalData_boy.setOnClickListener(this);
        ll_personalData_girl.setOnClickListener(this);
        ll_personalData_region.setOnClickListener(this);
        ll_personalData_year.setOnClickListener(this);
        iv_personalData_img.setOnClickListener(this);
        userInfo();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data_update;
    }

    @Override
    protected void onReloadData(int id) {

    }

    @Override
    protected boolean onClickImageReload() {
        return false;
    }

    private void userInfo() {
        ControllerUtils.getUserControllerInstance().userInfo(SharedUtils.getId(), new NetObserver<UserInfoBean>(UserInfoBean.class) {
            @Override
            protected void onSuccess(UserInfoBean result) {
                // Only a successful load marks the page loaded; the error and fail callbacks leave
                // the form empty and do nothing else.
                onFirstLoadSuccess();
                setUserInfo(result);
            }

            @Override
            protected void onError(String message) {

            }

            @Override
            protected void onFail(String code, String message) {

            }
        });
    }

    private void setUserInfo(UserInfoBean info) {
        birthYear = info.getBirthYear();
        headPic = info.getHeadImage();
        provinceId = info.getProvinceId();
        cityId = info.getCityId();
        // Province and city names are joined with no separator. Any loaded text differs from the
        // "选择省市" placeholder, so the region check passes.
        tv_personalData_region.setText(info.getProvinceName() + info.getCityName());
        // A server value other than 1 or 2 is stored in sexType but changes neither icon; a stored
        // 0 makes submit ask for a sex.
        setSex(info.getSex());
        GlideUtils.loadRoundTransImage(getActivity(), info.getHeadImage(), iv_personalData_img, R.mipmap.icon_regiest_picture, 4);
        // A profile with no birth year keeps the placeholder, so the submit asks for one.
        if (!TextUtils.isEmpty(info.getBirthYear())) {
            tv_personalData_year.setText(info.getBirthYear() + "年");
        }
        et_personalData_nickName.setText(info.getNickName());
        et_personalData_phone.setText(info.getMobilePhone());
        et_personalData_userDesc.setText(info.getUserDesc());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickTime()) {
            switch (v.getId()) {
                case R.id.iv_personalData_img: {
                    if (dialog == null) {
                        dialog = new PictureDialog(getActivity(), "拍照", "从手机相册选择", new PictureDialog.BottomDialogClickListener() {
                            @Override
                            public void onFirstClick() {
                                // Both options open external activities; the chosen image returns
                                // through onActivityResult, which uploads it.
                                ImageUploadUtil.getInstance().startOpenCameraActivity(getActivity());
                            }

                            @Override
                            public void onTwoClick() {
                                ImageUploadUtil.getInstance().startPictureActivity(getActivity());
                            }
                        });

                    }
                    dialog.show();
                }
                break;
                case R.id.ll_personalData_boy://男
                    setSex(1);
                    break;
                case R.id.ll_personalData_girl://女
                    setSex(2);
                    break;
                case R.id.ll_personalData_region://区域
                    regionDict();
                    break;
                case R.id.ll_personalData_year://年份
                    YearUtils.getInstance(getActivity(), date -> {
                        // birthYear holds the bare year that is sent to the server; only the label
                        // gets the "年" suffix.
                        birthYear = TimeUtil.getYear(date.getTime());
                        tv_personalData_year.setText(TimeUtil.getYear(date.getTime()) + "年");
                    }).showYearDialog();
                    break;
                case R.id.tv_personalData_commitUpdate:
                    // The first failing check shows its toast and returns, so one message shows
                    // per tap. Region and year are checked by comparing label text to the
                    // placeholders, not by reading provinceId or birthYear.
                    if (TextUtils.isEmpty(et_personalData_nickName.getText().toString())) {
                        ToastUtil.showCenterToast(getActivity(), "请输入姓名");
                        return;
                    }
                    if (sexType == 0) {
                        ToastUtil.showCenterToast(getActivity(), "请选择性别");
                        return;
                    }
                    if ("选择省市".equals(tv_personalData_region.getText().toString())) {
                        ToastUtil.showCenterToast(getActivity(), "请选择省市");
                        return;
                    }
                    if (TextUtils.isEmpty(et_personalData_userDesc.getText().toString())) {
                        ToastUtil.showCenterToast(getActivity(), "请输入简单自我介绍");
                        return;
                    }
                    if ("选择出生年".equals(tv_personalData_year.getText().toString())) {
                        ToastUtil.showCenterToast(getActivity(), "请选择出生年");
                        return;
                    }
                    // The phone is only checked for being non-empty; its format is not checked
                    // here.
                    if (TextUtils.isEmpty(et_personalData_phone.getText().toString())) {
                        ToastUtil.showCenterToast(getActivity(), "请输入手机号码");
                        return;
                    }
                    updateUser();
                    break;
            }
        }
    }

    private void setSex(int sex) {
        sexType = sex;
        switch (sex) {
            case 1:
                iv_personalData_boy.setImageResource(R.mipmap.icon_sex_selected);
                iv_personalData_girl.setImageResource(R.mipmap.icon_sex_unselected);
                break;
            case 2:
                iv_personalData_boy.setImageResource(R.mipmap.icon_sex_unselected);
                iv_personalData_girl.setImageResource(R.mipmap.icon_sex_selected);
                break;
        }
    }

    private void updateUser() {
        showLoadingText();
        // Nickname, description and phone are read from the inputs when submitting. Sex, region
        // ids, year and avatar come from the fields set by loading and by the pickers.
        ControllerUtils.getUserControllerInstance().updateUser(SharedUtils.getId(), et_personalData_nickName.getText().toString(), sexType, provinceId + "", cityId + ""
                , et_personalData_userDesc.getText().toString(), birthYear, et_personalData_phone.getText().toString(), headPic, new NetObserver<Object>(Object.class) {
                    @Override
                    protected void onSuccess(Object result) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(getActivity(), "修改成功");
                        // LoginEvent(true) lets other subscribers reload the profile before this
                        // screen's activity is closed.
                        EventBus.getDefault().post(new LoginEvent(true));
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
                    }
                });
    }


    private void regionDict() {
        // After the first successful fetch, the built picker is reused, so the region list is
        // requested at most once per fragment while that fetch succeeds.
        if (pvOptions != null) {
            pvOptions.show();
        } else {
            showLoadingText();
            ControllerUtils.getUserControllerInstance().regionDict(new NetObserver<AddressBean>(AddressBean.class) {
                @Override
                protected void onSuccess(AddressBean result) {
                    hideLoadingText();
                    setAddressPicker((ArrayList<AddressBean.RegionListBean>) result.getRegionList());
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
    }

    private void setAddressPicker(ArrayList<AddressBean.RegionListBean> list) {
        options1Items.clear();
        options1Items.addAll(list);
        initJsonData();
    }

    /**
     * Builds options2Items from the province list: for example, a province with sub-regions A and
     * B gives the entry [A, B] at that province's index. The picker is then shown.
     */
    private void initJsonData() {
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<String> options2 = new ArrayList<>();
            for (int c = 0; c < options1Items.get(i).getSubRegions().size(); c++) {
                String CityName = options1Items.get(i).getSubRegions().get(c).getRegionName();
                options2.add(CityName);
            }
            options2Items.add(options2);
        }
        showPickerView();
    }

    public void showPickerView() {// 弹出选择器
        if (pvOptions == null) {
            // options1 is the province index and option2 the city index within it. Both index
            // options1Items to get ids and names, and the third index is unused because no third
            // level is set.
            pvOptions = new OptionsPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
                provinceId = options1Items.get(options1).getId();
                cityId = options1Items.get(options1).getSubRegions().get(option2).getId();
                tv_personalData_region.setText(options1Items.get(options1).getRegionName() + options1Items.get(options1).getSubRegions().get(option2).getRegionName());
            }).setLayoutRes(R.layout.addresselected_dialog, v -> {
                final TextView tv_finish = v.findViewById(R.id.tv_finish);
                tv_finish.setOnClickListener(v1 -> {
                    pvOptions.returnData();
                    pvOptions.dismiss();
                });
            }).setTextColorCenter(ColorUtils.getTextColor(getActivity(), R.color.colorE60))
                    .setLineSpacingMultiplier(2)
                    .setDividerColor(ColorUtils.getTextColor(getActivity(), R.color.white))
                    .setContentTextSize(16)
                    .build();
            // A null third list makes a two-column picker of province and city.
            pvOptions.setPicker(options1Items, options2Items, null);
        }
        pvOptions.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading indicator is shown for every activity result and hidden only by the upload
        // listener's callbacks.
        showLoadingText();
        ImageUploadUtil.getInstance().onActivityResult(getActivity(), iv_personalData_img, requestCode, resultCode, data, new UploadListener() {
            @Override
            public void onSuccess(String url) {
                hideLoadingText();
                // The uploaded URL replaces headPic, so the new avatar is saved only when the form
                // is next submitted.
                headPic = url;
                GlideUtils.loadRoundTransImage(getActivity(), url, iv_personalData_img, R.mipmap.icon_regiest_picture, 4);
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingText();
            }
        });
    }
}

/*
 * Runs sign-up. It collects an avatar, sex, province and city, self-description, birth year,
 * phone, SMS code and a password typed twice, then sends them to the user controller's register
 * call. Clicks go through onClick, which runs only when clickTime() returns true. Region data is
 * fetched once and turned into a cached two-level picker (regionDict → setAddressPicker →
 * initJsonData → showPickerView). Avatar choice opens the camera or gallery through
 * ImageUploadUtil. The result comes back in onActivityResult and its uploaded URL is stored in
 * headPic for register. A successful code send starts a 60-second countdown on the code button,
 * which onDestroy cancels.
 */
package com.torlatec.suyu.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.AddressBean;
import com.torlatec.suyu.dialog.PictureDialog;
import com.torlatec.suyu.dialog.UserAgreementDialog;
import com.torlatec.suyu.listener.UploadListener;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.ActivityUtils;
import com.torlatec.suyu.utils.ColorUtils;
import com.torlatec.suyu.utils.ImageUtil.ImageUploadUtil;
import com.torlatec.suyu.utils.MyCountDownTimer;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.utils.TimeUtil;
import com.torlatec.suyu.utils.YearUtils;

import java.util.ArrayList;

/**
 * 描述：注册界面
 */
public class RegiestActivity extends BaseActivity {
    private ImageView  iv_regiest_head, iv_regiest_girl, iv_regiest_boy, iv_regiest_close;
    private TextView tv_regiest_year, tv_regiest_region, tv_regiest_code, tv_regiest_regiest, tv_regiest_agreement;
    private EditText et_regiest_phone, et_regiest_code, et_regiest_nickName, et_regiest_userDesc, et_regiest_password, et_regiest_surePassword;
    private LinearLayout ll_regiest_girl, ll_regiest_boy, ll_regiest_year, ll_regiest_region;
    //地区
    private ArrayList<AddressBean.RegionListBean> options1Items = new ArrayList<>();
    /**
     * City names per province, where entry i lists the cities of options1Items entry i; the picker
     * relies on this index alignment to link its two columns.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Built once after the first successful region fetch and reused on later taps, so the region
     * list is downloaded only once per screen.
     */
    private OptionsPickerView pvOptions;
    /**
     * Both ids stay 0 until a picker selection is confirmed; register sends them as strings.
     */
    private long provinceId, cityId;
    private CheckBox cb_select;
    //性别,头像地址
    private int sexType;
    /**
     * Stays null unless an avatar upload succeeds; register sends it as-is, since no avatar check
     * exists.
     */
    private String headPic;
    //出生年份
    private String birthYear;
    private MyCountDownTimer downTimer;
    private PictureDialog dialog;

    @Override
    protected void initView() {
        cb_select = findViewById(R.id.cb_select);
        iv_regiest_head = findViewById(R.id.iv_regiest_head);
        et_regiest_phone = findViewById(R.id.et_regiest_phone);
        et_regiest_nickName = findViewById(R.id.et_regiest_nickName);
        et_regiest_userDesc = findViewById(R.id.et_regiest_userDesc);
        et_regiest_password = findViewById(R.id.et_regiest_password);
        et_regiest_surePassword = findViewById(R.id.et_regiest_surePassword);
        tv_regiest_regiest = findViewById(R.id.tv_regiest_regiest);
        tv_regiest_agreement = findViewById(R.id.tv_regiest_agreement);
        iv_regiest_girl = findViewById(R.id.iv_regiest_girl);
        et_regiest_code = findViewById(R.id.et_regiest_code);
        iv_regiest_boy = findViewById(R.id.iv_regiest_boy);
        ll_regiest_girl = findViewById(R.id.ll_regiest_girl);
        ll_regiest_boy = findViewById(R.id.ll_regiest_boy);
        ll_regiest_year = findViewById(R.id.ll_regiest_year);
        tv_regiest_region = findViewById(R.id.tv_regiest_region);
        ll_regiest_region = findViewById(R.id.ll_regiest_region);
        iv_regiest_close = findViewById(R.id.iv_regiest_close);
        tv_regiest_year = findViewById(R.id.tv_regiest_year);
        tv_regiest_code = findViewById(R.id.tv_regiest_code);

        iv_regiest_close.setOnClickListener(this);
        ll_regiest_boy.setOnClickListener(this);
        ll_regiest_girl.setOnClickListener(this);
        iv_regiest_head.setOnClickListener(this);
        ll_regiest_year.setOnClickListener(this);
        ll_regiest_region.setOnClickListener(this);
        tv_regiest_regiest.setOnClickListener(this);
        tv_regiest_code.setOnClickListener(this);
        tv_regiest_agreement.setOnClickListener(this);
        tv_regiest_agreement.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);     //下划线

        et_regiest_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only when the phone field holds exactly 11
                // characters, e.g. 10 or 12 characters disable it.
                if (s.length() == 11) {
                    tv_regiest_code.setEnabled(true);
                } else {
                    tv_regiest_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Counts 60000 ms in 1000 ms ticks on the code button; it starts only after a code is sent
        // successfully.
        downTimer = new MyCountDownTimer(60000, 1000, tv_regiest_code);

        cb_select.setOnCheckedChangeListener((compoundButton, b) -> cb_select.setChecked(b));
        // The agreement dialog appears until agreement() stores true in the flag. Choosing
        // seeAgreement instead calls removeALLActivity and leaves the flag unset, so the dialog
        // shows again next time.
        if(!SharedUtils.isRegiestFirstLoad()){
            new UserAgreementDialog(RegiestActivity.this, new UserAgreementDialog.UserAgreementCallBack() {
                @Override
                public void agreement() {
                    SharedUtils.setFirstRegiestLoad(true);
                }

                @Override
                public void seeAgreement() {
                    removeALLActivity();
                }
            }).show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.iv_regiest_close:
                    finish();
                    break;
                case R.id.iv_regiest_head:
                    // The picture dialog is created on first tap and reused afterwards; its two
                    // buttons launch the camera or the gallery, and the result arrives in
                    // onActivityResult.
                    if (dialog == null) {
                        dialog = new PictureDialog(this, "拍照", "从手机相册选择", new PictureDialog.BottomDialogClickListener() {
                            @Override
                            public void onFirstClick() {
                                ImageUploadUtil.getInstance().startOpenCameraActivity(RegiestActivity.this);
                            }

                            @Override
                            public void onTwoClick() {
                                ImageUploadUtil.getInstance().startPictureActivity(RegiestActivity.this);
                            }
                        });
                    }
                    dialog.show();
                    break;
                case R.id.ll_regiest_boy:
                    sexType = 1;
                    iv_regiest_boy.setImageResource(R.mipmap.icon_sex_selected);
                    iv_regiest_girl.setImageResource(R.mipmap.icon_sex_unselected);
                    break;
                case R.id.ll_regiest_girl:
                    sexType = 2;
                    iv_regiest_boy.setImageResource(R.mipmap.icon_sex_unselected);
                    iv_regiest_girl.setImageResource(R.mipmap.icon_sex_selected);
                    break;
                case R.id.ll_regiest_year:
                    YearUtils.getInstance(this, date -> {
                        // birthYear holds the bare year for register, while the label gets a "年"
                        // suffix, e.g. a 1995 date stores "1995" and shows "1995年".
                        birthYear = TimeUtil.getYear(date.getTime());
                        tv_regiest_year.setText(TimeUtil.getYear(date.getTime()) + "年");
                    }).showYearDialog();
                    break;
                case R.id.ll_regiest_region:
                    regionDict();
                    break;
                case R.id.tv_regiest_code:
                    sendVerifyCode();
                    break;
                case R.id.tv_regiest_regiest:
                    // Checks run in screen order and stop at the first failure with a toast, so
                    // only one message shows per tap. Region and birth year are judged unset by
                    // their placeholder label text, not by the stored ids or year.
                    if (TextUtils.isEmpty(et_regiest_nickName.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请输入姓名");
                        return;
                    }
                    if (sexType == 0) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请选择性别");
                        return;
                    }
                    if ("选择省市".equals(tv_regiest_region.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请选择省市");
                        return;
                    }
                    if (TextUtils.isEmpty(et_regiest_userDesc.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请输入简单自我介绍");
                        return;
                    }
                    if ("选择出生年".equals(tv_regiest_year.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请选择出生年");
                        return;
                    }
                    if (TextUtils.isEmpty(et_regiest_phone.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请输入手机号码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_regiest_code.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请输入验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_regiest_password.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请设置新密码");
                        return;
                    }
                    if (TextUtils.isEmpty(et_regiest_surePassword.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请确认新密码");
                        return;
                    }
                    // Compares the two password fields exactly, so a difference in case or spacing
                    // counts as a mismatch.
                    if (!et_regiest_password.getText().toString().equals(et_regiest_surePassword.getText().toString())) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "两次密码输入不一致");
                        return;
                    }
                    if (!cb_select.isChecked()) {
                        ToastUtil.showCenterToast(RegiestActivity.this, "请先勾选用户协议");
                        return;
                    }
                    register();
                    break;
                case R.id.tv_regiest_agreement:
                    ActivityUtils.startWebActivity(RegiestActivity.this, Constants.HTML_BASE_URL + "suyu/register.html", "注册协议");
                    break;
            }
        }
    }

    /**
     * 注册时发送验证码
     */
    private void sendVerifyCode() {
        showLoadingText();
        // The phone text goes out unchanged with the fixed argument 1. Success announces the
        // number and starts the countdown. A failure response shows the server message, but a
        // network error only hides the loading indicator.
        ControllerUtils.getUserControllerInstance().sendVerifyCode(et_regiest_phone.getText().toString(), 1,
                new NetObserver<Object>(Object.class) {
                    @Override
                    protected void onSuccess(Object object) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(RegiestActivity.this, "验证码已发送至：" + et_regiest_phone.getText().toString());
                        downTimer.start();
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(RegiestActivity.this, message);
                    }

                    @Override
                    protected void onError(String message) {
                        hideLoadingText();
                    }
                });
    }

    /**
     * 获取地区字典
     */
    private void regionDict() {
        // Once the picker exists it is shown directly with no new request. If a request fails,
        // pvOptions stays null and the next tap fetches again.
        if (pvOptions != null) {
            pvOptions.show();
            return;
        }
        showLoadingText();
        ControllerUtils.getUserControllerInstance().regionDict(new NetObserver<AddressBean>(AddressBean.class) {
            @Override
            protected void onSuccess(AddressBean addressBean) {
                hideLoadingText();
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

    //设置市区
    private void setAddressPicker(ArrayList<AddressBean.RegionListBean> data) {
        // Replaces the province list with the fetched data before city names are derived from it.
        options1Items.clear();
        options1Items.addAll(data);
        initJsonData();
    }

    private void initJsonData() {//解析数据
        // For each province, copies the region names of its subRegions in order, so the city
        // column lines up index for index with getSubRegions.
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> options2Items01 = new ArrayList<>();
            for (int c = 0; c < options1Items.get(i).getSubRegions().size(); c++) {//遍历该省份的所有城市
                String cityName = options1Items.get(i).getSubRegions().get(c).getRegionName();
                options2Items01.add(cityName);
            }
            options2Items.add(options2Items01);
        }
        showPickerView();
    }

    //弹出地区选择器
    public void showPickerView() {
        if (pvOptions == null) {
            // The callback maps picked indexes back to the province list. For example, options1 =
            // 2 and option2 = 0 give the third province's id, the id of its first subregion, and a
            // label made of the two names joined with no separator.
            pvOptions = new OptionsPickerBuilder(RegiestActivity.this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                provinceId = options1Items.get(options1).getId();
                cityId = options1Items.get(options1).getSubRegions().get(option2).getId();
                String tx = options1Items.get(options1).getRegionName() + options1Items.get(options1).getSubRegions().get(option2).getRegionName();
                tv_regiest_region.setText(tx);
            })
                    .setLayoutRes(R.layout.addresselected_dialog, view -> {
                        TextView tv_finish = view.findViewById(R.id.tv_finish);
                        // The custom finish button must call returnData, which fires the selection
                        // callback above, before dismissing; dismissing alone would close the
                        // picker without saving a choice.
                        tv_finish.setOnClickListener(view1 -> {
                            pvOptions.returnData();
                            pvOptions.dismiss();
                        });
                    })
                    .setTextColorCenter(ColorUtils.getTextColor(this, R.color.colorE60))//设置选中项文字颜色
                    .setLineSpacingMultiplier(2.0f)//设置文字行高
                    .setDividerColor(ColorUtils.getTextColor(this, R.color.white))//设置分割线
                    .setContentTextSize(16)//设置字体大小
                    .build();
            // Passing null for the third list gives a two-column province and city picker.
            pvOptions.setPicker(options1Items, options2Items, null);//二级选择器
        }
        pvOptions.show();
    }

    /**
     * 注册
     */
    private void register() {
        showLoadingText();
        // The text fields are read again at send time, so edits made after validation are still
        // sent. Both success and failure close the loading indicator; only success closes the
        // screen.
        ControllerUtils.getUserControllerInstance().register(et_regiest_nickName.getText().toString(),
                et_regiest_code.getText().toString(), sexType, String.valueOf(provinceId), String.valueOf(cityId),
                et_regiest_userDesc.getText().toString(), birthYear, et_regiest_phone.getText().toString(), et_regiest_password.getText().toString(),
                headPic, new NetObserver<Object>(Object.class) {
                    @Override
                    protected void onSuccess(Object object) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(RegiestActivity.this, "恭喜，注册成功");
                        finish();
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(RegiestActivity.this, message);
                    }

                    @Override
                    protected void onError(String message) {
                        hideLoadingText();
                        ToastUtil.showCenterToast(RegiestActivity.this, message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to ImageUploadUtil along with the head ImageView. Only a successful
        // upload changes headPic, and upload failures are ignored, so headPic keeps its previous
        // value.
        ImageUploadUtil.getInstance().onActivityResult(RegiestActivity.this, iv_regiest_head, requestCode, resultCode, data, new UploadListener() {
            @Override
            public void onSuccess(String url) {
                headPic = url;
            }

            @Override
            public void onFail(String errorInfo) {

            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regiest;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started by a successful code send once the screen is destroyed.
        downTimer.cancel();
    }
}

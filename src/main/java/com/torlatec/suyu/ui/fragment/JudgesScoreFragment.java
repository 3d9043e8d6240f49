/*
 * Lets a judge score one work. The work arrives on the host activity's intent as the serializable
 * extra "rowsBean" and fills the views at once, and InputFilterMinMax limits the score field to 0
 * through 100. A commit tap, if clickTime allows it and the field is not empty, sends the work id
 * and the score text to workJuryRating. Success posts a DataEvent on EventBus and closes the
 * activity, and nothing here is ever reloaded.
 */
package com.torlatec.suyu.ui.fragment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.base.BaseDataFragment;
import com.dorverex.yashiji.common.util.ControllerUtils;
import com.dorverex.yashiji.common.util.GlideUtils;
import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeBean;
import com.torlatec.suyu.event.DataEvent;
import com.torlatec.suyu.network.NetObserver;
import com.torlatec.suyu.utils.InputFilterMinMax;

import org.greenrobot.eventbus.EventBus;

public class JudgesScoreFragment extends BaseDataFragment {

    private TextView tv_judgesScore_sureCommit;
    private TextView tv_homeMatch_viedoTime;
    private TextView tv_homeMatch_left;
    private TextView tv_judgesScore_nickName;
    private TextView tv_judgesScore_workName;
    private ImageView iv_judgesScore_img;
    private TextView tv_judgesScore_matchName;
    private HomeBean.RowsBean rowsBean;
    private EditText et_judgesScore_number;

    public static JudgesScoreFragment getInstance() {
        return new JudgesScoreFragment();
    }

    @Override
    protected void onReloadData(int currStatus) {

    }

    @Override
    public void initView() {
        // No request is needed before showing the page, since all its data comes from the intent.
        onFirstLoadSuccess();
        // Precondition: the host activity put a HomeBean.RowsBean under "rowsBean". Without it,
        // getSerializableExtra returns null and setJudgesInfo cannot read the fields.
        rowsBean = (HomeBean.RowsBean) getActivity().getIntent().getSerializableExtra("rowsBean");
        tv_judgesScore_sureCommit = bindView(R.id.tv_judgesScore_sureCommit);
        tv_homeMatch_viedoTime = bindView(R.id.tv_homeMatch_viedoTime);
        tv_homeMatch_left = bindView(R.id.tv_homeMatch_left);
        tv_judgesScore_nickName = bindView(R.id.tv_judgesScore_nickName);
        tv_judgesScore_workName = bindView(R.id.tv_judgesScore_workName);
        iv_judgesScore_img = bindView(R.id.iv_judgesScore_img);
        tv_judgesScore_matchName = bindView(R.id.tv_judgesScore_matchName);
        et_judgesScore_number = bindView(R.id.et_judgesScore_number);
        // setFilters replaces the field's whole filter list, so this range filter is the only one
        // left on it.
        et_judgesScore_number.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 100.0F)});
        tv_judgesScore_sureCommit.setOnClickListener(this);
        setJudgesInfo();
    }

    private void setJudgesInfo() {
        tv_homeMatch_viedoTime.setText(rowsBean.getVideoDuration());
        tv_homeMatch_left.setText(rowsBean.getMatchName());
        GlideUtils.loadRoundTransImage(getActivity(), Constants.BASE_URL + rowsBean.getVideoImg(), iv_judgesScore_img, 0, 6);
        tv_judgesScore_matchName.setText(rowsBean.getMatchName());
        tv_judgesScore_workName.setText(rowsBean.getWorkName());
        tv_judgesScore_nickName.setText(rowsBean.getNickName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.tv_judgesScore_sureCommit:
                    // Only emptiness is checked here, because the filter keeps the range. The text
                    // is sent as typed, so "85.5" goes out as that string.
                    if (TextUtils.isEmpty(et_judgesScore_number.getText().toString())){
                        ToastUtil.showCenterToast(getActivity(), "请输入分数后在提交");
                        return;
                    }
                    workJuryRating();
                    break;
            }
        }
    }

    private void workJuryRating() {
        // Each of the three callbacks hides the loading text again.
        showLoadingText();
        ControllerUtils.getHomeControllerInstance().workJuryRating(rowsBean.getId(), et_judgesScore_number.getText().toString(), new NetObserver<Object>(Object.class) {
            @Override
            protected void onSuccess(Object result) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), "评分成功");
                // The event is posted before the activity is finished, and any EventBus subscriber
                // to DataEvent receives it.
                EventBus.getDefault().post(new DataEvent());
                // The user may have left the screen already.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            protected void onFail(String errorCode, String errorMsg) {
                hideLoadingText();
                // A failure shows the server's message, an error a fixed one.
                ToastUtil.showCenterToast(getActivity(), errorMsg);
            }

            @Override
            protected void onError(String message) {
                hideLoadingText();
                ToastUtil.showCenterToast(getActivity(), "评分失败");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_judges_score;
    }

    @Override
    protected boolean onClickImageReload() {
        // This returns false, and onReloadData is empty, because the page has nothing to fetch
        // again.
        return false;
    }
}

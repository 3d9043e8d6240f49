/*
 * Dialog with one input field and a confirm button. Confirming with non-empty text passes the text
 * unchanged to callBack.transferSure and dismisses the dialog, while empty input shows a toast and
 * keeps the dialog open. The layout is built in onCreate, and show centers the window at screen
 * width minus 200.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;

public class RewardDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tv_reward_sure;
    private EditText et_transfer_bi;
    private Bundle bundleData;

    private callBack back;

    /**
     * The callback is used without a null check when confirm is tapped.
     */
    public RewardDialog(@NonNull Context context, callBack back) {
        super(context, R.style.dialog);
        this.back = back;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - 200; // 宽度为屏幕宽度减200
        getWindow().setAttributes(params);
    }

    private void showLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.reward_dialog, null);
        setContentView(view);
        et_transfer_bi = view.findViewById(R.id.et_transfer_bi);
        tv_reward_sure = view.findViewById(R.id.tv_reward_sure);

        tv_reward_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps are acted on only when BaseDialog's clickTime() returns true.
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.tv_reward_sure:
                    // Unlike PayDialog, the text is not trimmed. Input of only spaces, such as "
                    // ", passes this check and is sent as is.
                    if (TextUtils.isEmpty(et_transfer_bi.getText().toString())){
                        ToastUtil.showCenterToast(context,"请输入小鱼币");
                        return;
                    }
                    // The dialog closes only after transferSure returns.
                    back.transferSure(et_transfer_bi.getText().toString());
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives the raw text from the input field.
     */
    public interface callBack {
        void transferSure(String content);
    }
}

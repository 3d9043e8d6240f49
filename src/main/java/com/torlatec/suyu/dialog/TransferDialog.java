/*
 * Centered dialog with two text fields, a phone number and an amount, that passes both strings to
 * a callBack when the confirm button is tapped. onCreate builds the view through showLayout, and
 * show then sets the window width from the display width.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorverex.yashiji.common.util.ToastUtil;
import com.torlatec.suyu.R;

public class TransferDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private EditText et_transfer_phone,et_transfer_bi;
    private TextView tv_transfer_sure;
    private Bundle bundleData;
    private callBack back;
    public TransferDialog(@NonNull Context context, callBack back) {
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
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        // The width is the display width minus 200 pixels, leaving 100 px on each side under
        // center gravity; e.g. a 1080 px display gives an 880 px dialog.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        wl.width = width - 200;
        getWindow().setAttributes(wl);
    }

    private void showLayout(){
        View view = LayoutInflater.from(context).inflate(R.layout.transfer_dialog, null);
        setContentView(view);
        et_transfer_phone = view.findViewById(R.id.et_transfer_phone);
        et_transfer_bi = view.findViewById(R.id.et_transfer_bi);
        tv_transfer_sure = view.findViewById(R.id.tv_transfer_sure);
        tv_transfer_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(clickTime()){
            int ids = v.getId();
            if (ids == R.id.tv_transfer_sure) {
                // Only emptiness is checked, without trimming: a field of spaces passes, and the
                // values reach the callback as typed and unparsed. Each missing field shows a
                // centered toast and keeps the dialog open, with the phone checked first.
                if(TextUtils.isEmpty(et_transfer_phone.getText().toString())){
                    ToastUtil.showCenterToast(context,"请输入转赠手机号");
                    return;
                }
                if(TextUtils.isEmpty(et_transfer_bi.getText().toString())){
                    ToastUtil.showCenterToast(context,"请输入转赠小鱼币");
                    return;
                }
                // The callback runs before dismiss, so the dialog is still showing while
                // transferSure executes.
                back.transferSure(et_transfer_phone.getText().toString(),et_transfer_bi.getText().toString());
                dismiss();
            }
        }
    }
    public interface callBack{
        void transferSure(String phone,String bi);
    }
}

/*
 * Bottom sheet of four share targets that reports the chosen one to a CallBack as an integer
 * position. show stretches the window to full width at the bottom with its own animation. Every
 * click first dismisses the dialog, then maps the tapped view to a position.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torlatec.suyu.R;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private CallBack callBack;
    private Context context;
    /**
     * 分享布局
     */
    private LinearLayout ll_share_wx, ll_share_pyq, ll_share_wb, ll_share_qq;
    /**
     * 关闭按钮
     */
    private ImageView iv_share_close;
    public ShareDialog(@NonNull Context context, CallBack callBack) {
        super(context, R.style.dialog);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.share_dialog, null);
        setContentView(view);
        initView(view);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Enter and exit animations come from R.style.dialogStyle.
        window.setWindowAnimations(R.style.dialogStyle);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        ll_share_wx = view.findViewById(R.id.ll_share_wx);
        ll_share_pyq = view.findViewById(R.id.ll_share_pyq);
        ll_share_wb = view.findViewById(R.id.ll_share_wb);
        ll_share_qq = view.findViewById(R.id.ll_share_qq);
        iv_share_close = view.findViewById(R.id.iv_share_close);


        // All five views share this dialog as their listener; onClick tells them apart by id.
        ll_share_pyq.setOnClickListener(this);
        iv_share_close.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_wb.setOnClickListener(this);
        ll_share_wx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means the close image, which has no case, just closes the
        // dialog with no callback.
        dismiss();
        switch (v.getId()){
            // Positions are ll_share_wx 0, ll_share_pyq 1, ll_share_qq 2 and ll_share_wb 3;
            // callers must use the same numbering.
            case R.id.ll_share_pyq:
                callBack.clickPosition(1);
                break;
            case R.id.ll_share_qq:
                callBack.clickPosition(2);
                break;
            case R.id.ll_share_wb:
                callBack.clickPosition(3);
                break;
            case R.id.ll_share_wx:
                callBack.clickPosition(0);
                break;
        }
    }

    public interface CallBack{
        /**
         * Receives a value from 0 to 3, as mapped in onClick.
         */
        void clickPosition(int position);
    }
}

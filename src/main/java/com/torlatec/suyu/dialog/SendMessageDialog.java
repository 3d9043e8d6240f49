/*
 * Bottom-anchored input dialog for typing a live-room message and handing it to a CallBack.
 * onCreate inflates the layout and wires the views through initView, which focuses the EditText
 * and, 300 ms later, raises the soft keyboard. A TextWatcher swaps the send icon between two
 * images as the trimmed text becomes blank or not. Text is sent either by tapping the send image
 * or by the keyboard's send action, and both paths close the dialog. The overridden dismiss hides
 * the keyboard before closing, and setText only works once show has triggered onCreate.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.suyu.R;
import com.torlatec.suyu.utils.SoftInputUtil;

import java.util.Timer;
import java.util.TimerTask;

//直播消息输入框
public class SendMessageDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    /**
     * Receives the untrimmed text, and only when the message is not blank.
     */
    private CallBack callBack;
    private ImageView iv_live_sendmessage;
    private EditText et_live_message;
    private String message;

    public SendMessageDialog(Context context, String message,CallBack callBack) {
        super(context, R.style.dialog1);
        this.context = context;
        this.message = message;
        this.callBack = callBack;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(context, R.layout.sendmessage_dialog, null);
        setContentView(view);
        initView(view);
        //判断输入框是否为空，为空时显示默认图标
        if(et_live_message.getText().toString().trim().length() != 0){
            iv_live_sendmessage.setImageResource(R.mipmap.icon_live_sendmessage);
        }
        et_live_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed length picks the icon, so input of only spaces shows the inactive
                // image, e.g. "  " trims to length 0.
                if(s.toString().trim().length() == 0){
                    iv_live_sendmessage.setImageResource(R.mipmap.icon_live_unsendmessage);
                }else {
                    iv_live_sendmessage.setImageResource(R.mipmap.icon_live_sendmessage);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width and content height, combined with bottom gravity, place the dialog along the
        // bottom edge like an input bar.
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing this flag lets the dialog window interact with the soft keyboard for its
        // EditText.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
    /**
     * et_live_message is assigned in onCreate, so calling this before the dialog is first shown
     * throws a NullPointerException.
     */
    public void setText(String text){
        et_live_message.setText(text);
    }
    //初始化界面控件的显示数据
    public void initView(View view) {
        iv_live_sendmessage = view.findViewById(R.id.iv_live_sendmessage);
        et_live_message = view.findViewById(R.id.et_live_message);
        iv_live_sendmessage.setOnClickListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        et_live_message.setFocusableInTouchMode(true);
        et_live_message.requestFocus();//请求获取焦点
        // Shows the keyboard after a 300 ms delay rather than at once; the send IME action is set
        // in the same delayed task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 显示软键盘
                SoftInputUtil.showSoftInput(context);
                et_live_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
            }
        }, 300);
        // The dialog is dismissed before the text check, so any editor action on blank text closes
        // the dialog without sending; only IME_ACTION_SEND with non-blank text reaches the
        // callback and consumes the event.
        et_live_message.setOnEditorActionListener((v, actionId, event) -> {
            dismiss();
            if(TextUtils.isEmpty(et_live_message.getText().toString().trim())){
                return false;
            }
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                callBack.sendMessage(et_live_message.getText().toString());
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tap is handled only when BaseDialog's clickTime() returns true.
        if(clickTime()){
            int ids = v.getId();
            if (ids == R.id.iv_live_sendmessage) {
                // Blank text leaves the dialog open and sends nothing.
                if(TextUtils.isEmpty(et_live_message.getText().toString().trim())){
                    return;
                }
                dismiss();
                callBack.sendMessage(et_live_message.getText().toString());
            }
        }
    }
    @Override
    public void dismiss() {
        // The focused view is normally the EditText, a TextView subclass, so its window token is
        // used to hide the keyboard before the window goes away.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }
    public interface CallBack{
        void sendMessage(String message);
    }
}

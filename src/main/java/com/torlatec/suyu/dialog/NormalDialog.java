/*
 * Confirmation dialog configured through chained setters before it is shown: title, content,
 * button texts and colors, single-button mode and a click listener. A non-null Bundle must be
 * supplied through create or setBundleData, or onCreate throws. showLayout copies the stored
 * values into the views only when onCreate runs, so setter calls after the first show do not
 * change what is displayed. A tap on either button is passed to the listener only when clickTime()
 * allows it, and the dialog is then dismissed.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlatec.suyu.R;
import com.torlatec.suyu.listener.NormalDialogClickListener;

public class NormalDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_content1,tv_dialog_left,tv_dialog_right;
    private TextView tvContent,tvTitle;
    private String content;
    private String title;
    private String leftBtnText;
    private String rightBtnText;
    private NormalDialogClickListener normalDialogClickListener;

    /**
     * Only checked for null here; none of its entries are read in this class.
     */
    private Bundle bundleData;
    private Context context;
    private boolean isSingle;
    /**
     * A value of 0 means no color was set, and the color from the layout is kept. leftColor
     * follows the same rule.
     */
    private int color;
    private int leftColor;
    private View viewLine;

    public NormalDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public NormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected NormalDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Factory that supplies the Bundle that onCreate requires. For example, new
     * NormalDialog(ctx).show() without a Bundle throws IllegalArgumentException.
     */
    public static NormalDialog create(Context context, Bundle bundle) {
        NormalDialog dialog = new NormalDialog(context);
        dialog.setBundleData(bundle);
        return dialog;
    }

    public NormalDialog setBundleData(Bundle bundleData) {
        this.bundleData = bundleData;
        return this;
    }

    public NormalDialog setOnNormalDialogClickListener(NormalDialogClickListener normalDialogClickListener) {
        this.normalDialogClickListener = normalDialogClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundleData == null) {
            throw new IllegalArgumentException("Must invoke setBundleData method!");
        }
        showLayout();
    }

    public NormalDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog setLeftBtnText(String btnText) {
        this.leftBtnText = btnText;
        return this;
    }

    public NormalDialog setRightBtnText(String btnText) {
        this.rightBtnText = btnText;
        return this;
    }

    /**
     * Sets the mode in either direction, unlike isOneButton.
     */
    public NormalDialog isSingleBtn(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    /**
     * 控制是否是单个按钮
     */
    public NormalDialog isOneButton(boolean isSingle){
        // Only turns single-button mode on. Passing false leaves an earlier true from isSingleBtn
        // in place.
        if (isSingle){
            this.isSingle = true;
        }
        return this;
    }

    public NormalDialog setRightBtnColor(int color) {
        this.color = color;
        return this;
    }

    public NormalDialog setLeftBtnColor(int color) {
        this.leftColor = color;
        return this;
    }


    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Attributes are changed after super.show() so the window is already set up. For example,
        // a display 1080 pixels wide gives a dialog 880 pixels wide.
        params.gravity = Gravity.CENTER;
        params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - 200; // 宽度为屏幕宽度减200
        getWindow().setAttributes(params);
    }

    private void showLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        if (bundleData == null) {
            return;
        }
        // Neither the back key nor an outside touch closes the dialog, so it is closed only
        // through the button handling in onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tv_content1 = view.findViewById(R.id.tv_content1);
        tv_dialog_left = view.findViewById(R.id.tv_dialog_left);
        // If no text was set, the null value leaves the button blank.
        tv_dialog_left.setText(leftBtnText);
        tv_dialog_right = view.findViewById(R.id.tv_dialog_right);
        tv_dialog_right.setText(rightBtnText);
        // Applied only for a non-zero color, so the layout's own text color stays otherwise.
        if (color != 0) {
            tv_dialog_right.setTextColor(color);
        }

        if (leftColor !=0 ){
            tv_dialog_left.setTextColor(leftColor);
        }

        viewLine = view.findViewById(R.id.view_line);

        tv_dialog_left.setOnClickListener(this);
        tv_dialog_right.setOnClickListener(this);
        tvContent.setText(content);
        tv_content1.setText(content);
        // With a title, the content moves to tv_content1 and tvContent is hidden. Without a
        // title, only tvContent shows the content.
        if (!TextUtils.isEmpty(title)) {
            tv_content1.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        // In single-button mode the left button and the divider are hidden, so only the right
        // button remains.
        if (!isSingle) {
            return;
        } else {
            viewLine.setVisibility(View.GONE);
            tv_dialog_left.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is handled only when BaseDialog's clickTime() returns true; otherwise the tap
        // is ignored and the dialog stays open.
        if (clickTime()) {
            switch (view.getId()) {
                case R.id.tv_dialog_left:
                    // The listener is used without a null check, so setOnNormalDialogClickListener
                    // must have been called before a button is tapped.
                    normalDialogClickListener.onLeftClick();
                    break;
                case R.id.tv_dialog_right:
                    normalDialogClickListener.onRightClick();
                    break;
            }
            // Runs after either callback, so the listener is notified while the dialog is still
            // showing.
            dismiss();
        }
    }
}

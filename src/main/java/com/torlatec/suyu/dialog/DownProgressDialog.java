/*
 * Centered, full-width dialog that shows a download percentage both as text and on a progress bar.
 * It cannot be dismissed by the back key or by touching outside it. Its views are looked up in
 * onCreate, which runs when the dialog is first shown, so setProgress must only be called after
 * show(), or the text view will still be null.
 */
package com.torlatec.suyu.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlatec.suyu.R;

public class DownProgressDialog extends BaseDialog implements View.OnClickListener {
    private Activity context;
    private TextView progress_text;
    private ProgressBar update_progress;

    public DownProgressDialog(Activity context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the dialog's activity, and the two views below are kept for
        // later setProgress calls.
        View view = View.inflate(context, R.layout.softupdate_progress, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false); // 设置点击物理键和返回键不能让dialog消失

        progress_text = view.findViewById(R.id.progress_text);
        update_progress = view.findViewById(R.id.update_progress);

    }

    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        // The dialog is centered with a transparent window background, so only the inflated layout
        // is visible.
        win.setGravity(Gravity.CENTER);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This is applied after super.show() so the window exists.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public void setProgress(int progress) {
        // For example, progress 42 shows "下载进度 42%" and moves the bar to 42. The bar's maximum
        // comes from the layout.
        progress_text.setText(("下载进度 " + progress + "%"));
        update_progress.setProgress(progress);
    }
}

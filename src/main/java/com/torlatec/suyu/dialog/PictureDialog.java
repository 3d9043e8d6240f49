/*
 * Bottom-anchored, full-width dialog with two option labels and a cancel label. It builds its
 * content inside show() rather than onCreate, so every show inflates a fresh layout and binds the
 * stored texts and click handling again. A tap allowed by clickTime() dismisses the dialog first
 * and then calls onFirstClick or onTwoClick on the listener. Cancel, or a missing listener, only
 * dismisses.
 */
package com.torlatec.suyu.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlatec.suyu.R;

public class PictureDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_dialog_cancle, tv_dialog_first, tv_dialog_two;
    private Context context;

    private String firstText;

    private String twoText;

    /**
     * May be null when the one-argument constructor is used; onClick checks for that before
     * calling it.
     */
    private BottomDialogClickListener bottomDialogClickListener;

    public interface BottomDialogClickListener {
        void onFirstClick();

        void onTwoClick();
    }

    /**
     * Leaves the texts and the listener null; with no listener, tapping either option only closes
     * the dialog.
     */
    public PictureDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public PictureDialog(@NonNull Context context, String firstText, String twoText, BottomDialogClickListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.firstText = firstText;
        this.twoText = twoText;
        this.bottomDialogClickListener = listener;
    }


    @Override
    public void show() {
        // The content view is replaced on the window after super.show() each time. Repeated shows
        // therefore get a new layout from pirture_dialog rather than reusing the old views.
        super.show();
        Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(context, R.layout.pirture_dialog, null);
        // Anchoring to the bottom and applying the dialogStyle animations makes the sheet appear
        // from the bottom edge at full width.
        win.setGravity(Gravity.BOTTOM);
        win.setContentView(view);
        win.setWindowAnimations(R.style.dialogStyle);
        // Unlike the other dialogs here, this one can be closed by the back key or by touching
        // outside it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);

    }

    public void initView(View view) {
        tv_dialog_cancle = view.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_first = view.findViewById(R.id.tv_dialog_first);
        tv_dialog_two = view.findViewById(R.id.tv_dialog_two);
        tv_dialog_two.setOnClickListener(this);
        tv_dialog_first.setOnClickListener(this);
        tv_dialog_cancle.setOnClickListener(this);
        // A null text, as with the one-argument constructor, leaves that option blank.
        tv_dialog_two.setText(twoText);
        tv_dialog_first.setText(firstText);
    }

    @Override
    public void onClick(View view) {
        if (clickTime()) {
            // Dismisses before notifying the listener, so a dialog the listener opens is not
            // covered by this one. A tap on cancel matches no case and only dismisses.
            dismiss();
            if (bottomDialogClickListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_dialog_first:
                    bottomDialogClickListener.onFirstClick();
                    break;
                case R.id.tv_dialog_two:
                    bottomDialogClickListener.onTwoClick();
                    break;
            }
        }
    }
}

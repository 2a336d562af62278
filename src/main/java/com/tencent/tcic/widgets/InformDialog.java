/*
 * A modal dialog with a title, a message and up to two buttons, sized to 40% of the display width
 * each time it is shown. Either button first dismisses the dialog and then tells the optional
 * OnInformListener which one was pressed. A touch outside the window also dismisses it, but
 * without calling the listener. Callers fill in the texts through setMessageAndOption before
 * calling show().
 */
package com.tencent.tcic.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.tcic.R;

import java.util.List;

public class InformDialog extends Dialog {
    public final static String TAG = "InformDialog";

    public final int xOffset;
    public final int yOffset;

    public OnInformListener onInformListener;
    public TextView tvTitle;
    public TextView tvMessage;
    public Button btnOk;
    public Button btnCancel;

    public InformDialog(@NonNull Context context) {
        super(context, R.style.BaseMenuDialog);
        // This flag makes touches outside the window reach onTouchEvent as ACTION_OUTSIDE, so
        // outside taps can close the dialog even though cancel-on-outside-touch is turned off
        // below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_inform_layout);
        tvTitle = findViewById(R.id.tv_confirm_dialog_title);
        tvMessage = findViewById(R.id.tv_confirm_dialog_message);
        btnOk = findViewById(R.id.btn_ok);
        // The dialog is dismissed before the listener runs. With no listener set, a click only
        // closes the dialog.
        btnOk.setOnClickListener((v) -> {
            dismiss();
            if (onInformListener != null) {
                onInformListener.onConfirmClick();
            }
        });
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener((v) -> {
            dismiss();
            if (onInformListener != null) {
                onInformListener.onCancelClick();
            }
        });
        xOffset = 0;
        yOffset = 0;
    }


    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point p = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(p);
        // Multiplying before dividing keeps integer precision; a display 1920 wide gives 1920*4/10
        // = 768. The horizontal offset is always 0 because xOffset is fixed in the constructor.
        params.width = p.x * 4 / 10;
        params.x = xOffset;
        getWindow().setAttributes(params);
        super.show();
    }

    /**
     * Only the OK label changes here, so the cancel button keeps whatever visibility it had from
     * the layout or an earlier call.
     */
    public void setMessageAndOption(String title, String message, String okLabel) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnOk.setText(okLabel);
    }
    public void setMessageAndOption(String title, String message, List<String> option) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        // A null list leaves both buttons untouched. One entry hides the cancel button. Two or
        // more show it with the second label, and any entries after that are ignored.
        if (option != null) {
            btnOk.setText(option.get(0));
            if (option.size() > 1) {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(option.get(1));
            } else {
                btnCancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Outside taps dismiss without notifying the listener. Returning false leaves the event
        // unconsumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        }
        return false;
    }

    public void setOnInformListener(OnInformListener onInformListener) {
        this.onInformListener = onInformListener;
    }

    public interface OnInformListener {
        void onConfirmClick();
        void onCancelClick();

    }
}

/*
 * Measures the soft keyboard's height with an invisible, zero-width, full-height popup that is
 * placed over the activity's content view and resizes for the input method. On each layout of the
 * popup, the gap between the display height and the bottom of the visible frame is reported to the
 * observer, but only when it differs from the last value. The popup is shown either by start(),
 * once the content view has a window token, or by the attach listener when the content view
 * attaches. close() clears the observer and then dismisses, which also unregisters that listener.
 */
package com.tencent.tcic.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.tcic.R;
import com.tencent.tcic.common.log.Logger;

public class KeyboardHeightProvider extends PopupWindow{
    public static final String TAG = "KeyboardHeightProvider";

    public View.OnAttachStateChangeListener attachStateChangeListener;
    public KeyboardHeightObserver observer;
    public Activity activity;
    public View parentView;

    public View popupView;

    public int keyboardLandscapeHeight;

    public int keyboardPortraitHeight;

    /**
     * This starts at 0, so a first measurement of 0 (keyboard hidden) is not reported.
     */
    public int lastHeight = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflater.inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);
        // With ADJUST_RESIZE, the popup's visible frame shrinks when the keyboard opens, and
        // handleOnGlobalLayout measures that shrinkage.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        Log.i(TAG, "KeyboardHeightProvider parentView: " + parentView.toString());
        // Zero width keeps the popup from taking horizontal space, while MATCH_PARENT height lets
        // its visible frame span the full screen height.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Logger.i(TAG, "onGlobalLayout", "");
            if (popupView != null) {
                handleOnGlobalLayout();
            }
        });
        attachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Logger.i(TAG, "onViewAttachedToWindow", "");
                // showAtLocation needs the parent attached to a window, so this only shows the
                // popup once a token exists.
                if (v.getWindowToken() != null) {
                    setBackgroundDrawable(new ColorDrawable(0));
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger.i(TAG, "onViewDetachedFromWindow", "");
            }
        };
        parentView.addOnAttachStateChangeListener(attachStateChangeListener);
    }



    private void handleOnGlobalLayout() {
        Logger.i(TAG, "handleOnGlobalLayout", "");
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getScreenOrientation();
        // A display 2340 high with a visible-frame bottom of 1500 gives 840. When the frame
        // reaches the display bottom, the result is 0.
        int keyboardHeight = screenSize.y - rect.bottom;
        // lastHeight is updated after notifying, so every distinct height is reported once per
        // change.
        if (keyboardHeight != lastHeight) {
            Logger.i(TAG, "handleOnGlobalLayout", "keyboardHeight: " + keyboardHeight +", lastHeight: "+lastHeight);
            notifyKeyboardHeightChanged(keyboardHeight, orientation);
            lastHeight = keyboardHeight;
        }
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        Logger.i(TAG, "notifyKeyboardHeightChanged", "height: "+height +", orientation: "+orientation);
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

    public void start() {
        // This is skipped while the popup is already showing or the content view has no window
        // yet. In that second case the attach listener shows it later.
        if (!isShowing() && parentView.getWindowToken() != null) {
            Logger.i(TAG, "start", "!isShowing() && parentView.getWindowToken() != null");
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


    @Override
    public void dismiss() {
        // Unregistering here stops a later reattach of the content view from showing the popup
        // again.
        parentView.removeOnAttachStateChangeListener(attachStateChangeListener);
        super.dismiss();
    }

    public void close() {
        // The observer is cleared before dismissing, so no height is reported during teardown.
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }
}

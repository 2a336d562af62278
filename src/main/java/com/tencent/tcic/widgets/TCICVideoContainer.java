/*
 * Lays out native video views at absolute rectangles inside a FrameLayout. addVideoView places
 * each view by width, height and left and top margins, and stores its UserLayoutParams under its
 * key in layoutParamsMap. updateVideoView moves an existing child and refreshes that entry.
 * onKeyboardHeightChanged uses the stored entries as the reference geometry: it shifts views up by
 * the keyboard height and restores them when the height drops to 0. A view therefore needs an add
 * or update before keyboard events reach it.
 */
package com.tencent.tcic.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tcic.ITCICVideoContainerInterface;
import com.tencent.tcic.R;
import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.core.model.params.ui.UserLayoutParams;

import java.util.HashMap;
import java.util.Map;

public class TCICVideoContainer extends FrameLayout implements ITCICVideoContainerInterface {
    public static final String TAG = "TCICVideoContainer";
    /**
     * Last known geometry per view key, used as the baseline for keyboard shifts. addVideoView and
     * updateVideoView write it; removeVideoView leaves it as it is.
     */
    public Map<String, UserLayoutParams> layoutParamsMap = new HashMap<>();

    public TCICVideoContainer(Context context) {
        this(context, null);
    }

    public TCICVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCICVideoContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.tcic_living_video_container, this);
    }

    @Override
    public void addVideoView(TCICTRTCVideoView videoView, UserLayoutParams layoutParams) {
        UserLayoutParams.PositionInfo positionInfo = layoutParams.getPositionInfo();
        Logger.i(TAG, "addSubView", positionInfo.toString());
        // Size and margins are taken as given from the position info, so a view with left 100 and
        // top 50 sits 100 across and 50 down from the container's top-left corner.
        LayoutParams params = new LayoutParams(positionInfo.getWidth(), positionInfo.getHeight());
        params.leftMargin = positionInfo.getLeft();
        params.topMargin = positionInfo.getTop();

        // 类型为2的视图放在最底层
        if (layoutParams.getViewType() == TCICConstants.VIDEO_STREAM_TYPE_SUB) {
            // Index 0 makes it draw first, beneath every view added later.
            addView(videoView, 0, params);
        } else {
            addView(videoView, params);
        }
        layoutParamsMap.put(layoutParams.getKey(), layoutParams);
    }

    @Override
    public void updateVideoView(UserLayoutParams layoutParams) {
        UserLayoutParams.PositionInfo positionInfo = layoutParams.getPositionInfo();
        String key = layoutParams.getKey();
        // 查找该view
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TCICTRTCVideoView) {
                if (((TCICTRTCVideoView) child).getKey().equals(key)) {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    params.width = positionInfo.getWidth();
                    params.height = positionInfo.getHeight();
                    params.leftMargin = positionInfo.getLeft();
                    params.topMargin = positionInfo.getTop();
                    child.setLayoutParams(params);
                    layoutParamsMap.put(layoutParams.getKey(), layoutParams);
                    break;
                }
            }
        }
    }

    @Override
    public void removeVideoView(TCICTRTCVideoView videoView) {
        removeView(videoView);
    }

    /**
     * @param height: 键盘高度，当为0的时候作为键盘关闭的回调
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TCICTRTCVideoView) {
                String key = ((TCICTRTCVideoView) child).getKey();
                // A height of 0 restores the stored size and position. Negative heights change
                // nothing.
                if (height == 0) {
                    UserLayoutParams layoutParams = layoutParamsMap.get(key);
                    UserLayoutParams.PositionInfo positionInfo = layoutParams.getPositionInfo();
                    if (positionInfo != null) {
                        LayoutParams params = (LayoutParams) child.getLayoutParams();
                        params.width = positionInfo.getWidth();
                        params.height = positionInfo.getHeight();
                        params.leftMargin = positionInfo.getLeft();
                        params.topMargin = positionInfo.getTop();
                        child.setLayoutParams(params);
                    }
                } else if (height > 0) {
                    // Only the top margin moves while the keyboard is up; width, height and left
                    // keep their current values.
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // The shift is taken from the stored top, so repeated events do not add up.
                    // For example, with top 800, events of 300 leave top at 500; 0 restores 800.
                    params.topMargin = layoutParamsMap.get(key).getPositionInfo().getTop() - height;
                    child.setLayoutParams(params);
                }
            }
        }
    }
}

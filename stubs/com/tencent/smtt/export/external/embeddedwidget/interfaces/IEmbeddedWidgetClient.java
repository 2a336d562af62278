// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.export.external.embeddedwidget.interfaces;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * Native side of an embedded widget: the kernel hands it a surface and tells it about changes.
 */
public interface IEmbeddedWidgetClient {

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroyed(Surface surface);

    boolean onTouchEvent(MotionEvent event);

    void onRectChanged(Rect rect);

    void onDeactive();

    void onActive();

    void onDestroy();

    void onRequestRedraw();

    void onVisibilityChanged(boolean visible);
}

package com.tencent.tcic;

import static org.junit.Assert.assertArrayEquals;

import android.util.Pair;
import android.widget.ImageView.ScaleType;

import app.render.gl.CoordinateUtils;
import app.render.gl.Rotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A 640x360 frame on a 320x320 surface. Quad corners are bottom-left, bottom-right, top-left,
 * top-right; each texture point is the frame point shown at that screen corner.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateUtilsTest {

    static final float H = 0.5625f; // 360 / 640
    static final float A = 0.21875f; // (1 - H) / 2
    static final float B = 0.78125f;
    static final float[] FULL = {-1, -1, 1, -1, -1, 1, 1, 1};
    static final float[] WIDE = {-1, -H, 1, -H, -1, H, 1, H};
    static final float[] TALL = {-H, -1, H, -1, -H, 1, H, 1};

    static void check(ScaleType type, Rotation rotation, boolean flip, float[] vertex, float[] texture) {
        Pair<float[], float[]> coords = CoordinateUtils.calculateCoords(type, rotation, flip, 640, 360, 320, 320);
        assertArrayEquals(type + " " + rotation + " vertex", vertex, coords.first, 1e-5f);
        assertArrayEquals(type + " " + rotation + " texture", texture, coords.second, 1e-5f);
    }

    @Test
    public void fitShowsTheWholeTurnedFrame() {
        // Landscape at 0/180 gets a letterboxed quad, portrait at 90/270 a pillarboxed one.
        check(ScaleType.CENTER, Rotation.NORMAL, false, WIDE, new float[]{0, 0, 1, 0, 0, 1, 1, 1});
        // Turned clockwise: the frame's top-left shows at the screen's top-right.
        check(ScaleType.CENTER, Rotation.ROTATION_90, false, TALL, new float[]{1, 0, 1, 1, 0, 0, 0, 1});
        check(ScaleType.CENTER, Rotation.ROTATION_180, false, WIDE, new float[]{1, 1, 0, 1, 1, 0, 0, 0});
        check(ScaleType.CENTER, Rotation.ROTATION_270, false, TALL, new float[]{0, 1, 0, 0, 1, 1, 1, 0});
        // Mirrored left to right.
        check(ScaleType.CENTER, Rotation.NORMAL, true, WIDE, new float[]{1, 0, 0, 0, 1, 1, 0, 1});
    }

    @Test
    public void cropFillsTheSurface() {
        // The frame's long side is cut to the middle 9/16, along s whichever way it is turned.
        check(ScaleType.CENTER_CROP, Rotation.NORMAL, false, FULL, new float[]{A, 0, B, 0, A, 1, B, 1});
        check(ScaleType.CENTER_CROP, Rotation.ROTATION_90, false, FULL, new float[]{B, 0, B, 1, A, 0, A, 1});
    }
}

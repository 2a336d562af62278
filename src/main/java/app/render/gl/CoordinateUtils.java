package app.render.gl;

import android.util.Pair;
import android.widget.ImageView.ScaleType;

/**
 * Vertex and texture coordinates for a full-screen quad drawn as a triangle strip, in the order
 * bottom-left, bottom-right, top-left, top-right.
 */
public class CoordinateUtils {

    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Places a frame of frameW x frameH on a surface of surfaceW x surfaceH.
     * CENTER_CROP keeps the full-screen quad and crops the texture coordinates so the frame fills
     * the surface; any other type shrinks the quad so the whole frame shows with its aspect.
     * The picture is turned clockwise by rotation (90 and 270 swap the frame's width and height),
     * then mirrored left to right on screen when flip is set.
     *
     * @return vertex coordinates (first) and texture coordinates (second)
     */
    public static Pair<float[], float[]> calculateCoords(ScaleType scaleType, Rotation rotation, boolean flip,
                                                        int frameW, int frameH, int surfaceW, int surfaceH) {
        if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
            int swap = frameW;
            frameW = frameH;
            frameH = swap;
        }
        boolean crop = scaleType == ScaleType.CENTER_CROP;
        // Share of the quad (fit) or of the frame (crop) kept along the screen's x and y axes.
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (frameW > 0 && frameH > 0 && surfaceW > 0 && surfaceH > 0) {
            float frameRatio = (float) frameW / frameH;
            float surfaceRatio = (float) surfaceW / surfaceH;
            if (frameRatio > surfaceRatio) {
                if (crop) {
                    scaleX = surfaceRatio / frameRatio;
                } else {
                    scaleY = surfaceRatio / frameRatio;
                }
            } else if (frameRatio < surfaceRatio) {
                if (crop) {
                    scaleY = frameRatio / surfaceRatio;
                } else {
                    scaleX = frameRatio / surfaceRatio;
                }
            }
        }

        float[] vertex = new float[8];
        float[] texture = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float s = TEXTURE_COORDS[i];
            float t = TEXTURE_COORDS[i + 1];
            if (crop) {
                vertex[i] = VERTEX_COORDS[i];
                vertex[i + 1] = VERTEX_COORDS[i + 1];
                s = 0.5f + (s - 0.5f) * scaleX;
                t = 0.5f + (t - 0.5f) * scaleY;
            } else {
                vertex[i] = VERTEX_COORDS[i] * scaleX;
                vertex[i + 1] = VERTEX_COORDS[i + 1] * scaleY;
            }
            if (flip) {
                s = 1.0f - s;
            }
            // Texture point shown at screen point (s, t) once the picture is turned clockwise.
            switch (rotation) {
                case ROTATION_90:
                    texture[i] = 1.0f - t;
                    texture[i + 1] = s;
                    break;
                case ROTATION_180:
                    texture[i] = 1.0f - s;
                    texture[i + 1] = 1.0f - t;
                    break;
                case ROTATION_270:
                    texture[i] = t;
                    texture[i + 1] = 1.0f - s;
                    break;
                default:
                    texture[i] = s;
                    texture[i + 1] = t;
                    break;
            }
        }
        return new Pair<>(vertex, texture);
    }
}

package app.render.gl;

/**
 * Clockwise rotation of the picture on screen.
 */
public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}

package app.selrivan.sdk.ui;

/**
 * A fragment that TCICClassActivity tells about back presses.
 */
public interface BackPressHandler {

    /**
     * Returns true when the back press was handled.
     */
    boolean handleBackPress();
}

package game.org;

/**
 * What the phone can do, read off the canvas at start.
 */
public class StateFlags {
    /** The canvas takes taps */
    public static boolean touchScreen;
    /** The phone can show an on-screen keypad, which shortens the canvas until it is hidden */
    public static boolean keypadHidden;
}

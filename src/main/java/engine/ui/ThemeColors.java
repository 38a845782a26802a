/*
 * Shared colours read at draw time by the button items, and by the frame loop to clear each frame.
 */
package engine.ui;

/**
 * Colours and sizes of the button frames.
 */
public class ThemeColors {
    public static int itemHeight;
    public static int textOffsetY;
    public static int textColor;
    public static int shadowColor;
    public static int fillColor;
    /**
     * Light edges go top and left, dark edges bottom and right; the selected pair replaces them
     * while focused.
     */
    public static int lightColor;
    public static int darkColor;
    public static int borderColor;
    public static int selectedLightColor;
    public static int selectedDarkColor;
    public static int backgroundColor;
}

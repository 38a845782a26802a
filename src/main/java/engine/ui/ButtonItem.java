package engine.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu button: its caption (by id) and label in the lcdui font on a framed bar, the cursor
 * image beside it while it has the focus. An option button, one choice of a setting, centres its
 * text.
 */
public class ButtonItem extends Item {
    public static int textColor;
    public static int marginLeft;
    public static int marginRight;
    public static int topY;
    public static int middleY;
    public static int bottomY;
    public static int offsetY;
    public static int lineHeight;
    public static int width;
    public static int borderWidth;
    public static int padding;
    public static int alignment;
    public static int scrollStep;
    public static int visibleItems;
    public static int itemHeight;
    public static Font font;
    public static Image cursorImage;
    public static Image arrowImage;
    /** Captions by id, set by the game */
    public static String[] captions;

    /** The value the button shows after its caption */
    public String label;
    /** Digit key of the button; 0 takes its row number */
    public int shortcut;
    public boolean option;

    public ButtonItem(int id, int shortcut, String label) {
        this(id, shortcut, label, false);
    }

    public ButtonItem(int id, int shortcut, String label, boolean option) {
        keyCode = id;
        this.shortcut = shortcut;
        this.label = label;
        this.option = option;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return itemHeight;
    }

    public void draw() {
        if (!visible) {
            return;
        }
        Graphics g = Drawing.graphics;
        g.setColor(ThemeColors.fillColor);
        g.fillRect(0, 0, width, itemHeight);
        for (int i = 0; i < borderWidth; i++) {
            g.setColor(loopState ? ThemeColors.selectedLightColor : ThemeColors.lightColor);
            g.drawLine(i, i, width - 1 - i, i);
            g.drawLine(i, i, i, itemHeight - 1 - i);
            g.setColor(loopState ? ThemeColors.selectedDarkColor : ThemeColors.darkColor);
            g.drawLine(i, itemHeight - 1 - i, width - 1 - i, itemHeight - 1 - i);
            g.drawLine(width - 1 - i, i, width - 1 - i, itemHeight - 1 - i);
        }
        if (loopState && cursorImage != null) {
            g.drawImage(cursorImage, -1, itemHeight >> 1, Graphics.RIGHT | Graphics.VCENTER);
        }
        String caption = keyCode < 0 ? null : captions[keyCode];
        String text = caption == null ? label : label == null ? caption : caption + " " + label;
        int x = option ? width >> 1 : padding + borderWidth;
        int y = (itemHeight - font.getHeight()) >> 1;
        int anchor = (option ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP;
        int offset = pending ? 1 : 0;
        g.setFont(font);
        g.setColor(ThemeColors.shadowColor);
        g.drawString(text, x + 1 + offset, y + 1 + offset, anchor);
        g.setColor(loopState ? ThemeColors.textColor : textColor);
        g.drawString(text, x + offset, y + offset, anchor);
    }
}

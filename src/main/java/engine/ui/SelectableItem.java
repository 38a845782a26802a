package engine.ui;

import javax.microedition.lcdui.Font;

/**
 * A text entry field: typed characters go in at the cursor.
 */
public class SelectableItem extends Item {
    /** Whether typing sounds; the '*' key switches it */
    public static boolean soundEnabled;
    public static int paddingLeft;
    public static int paddingTop;
    public static int paddingRight;
    public static int paddingBottom;
    public static Font font;

    public StringBuffer text = new StringBuffer();
    /** Insert position, -1 while the field is not being edited */
    public int cursor = -1;

    public SelectableItem() {
        selectable = true;
        visible = true;
    }

    public void setCursor(int position) {
        cursor = Math.min(position, text.length());
    }

    /** Puts the cursor at the character under x, measured from the field's left edge */
    public void setOffset(int x) {
        int i = 0;
        int left = paddingLeft;
        while (i < text.length() && left + (font.charWidth(text.charAt(i)) >> 1) < x) {
            left += font.charWidth(text.charAt(i++));
        }
        cursor = i;
    }

    public void deactivate() {
        cursor = -1;
    }

    public boolean acceptKey(char c) {
        if (cursor < 0) {
            return false;
        }
        text.insert(cursor++, c);
        return true;
    }
}

package engine.ui;

import engine.action.Action;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of a MenuPanel, drawn with its anchor point (style) at the current origin.
 */
public class Item {
    public Action action;
    /** A button is drawn and can be chosen only while visible; text is always drawn */
    public boolean visible;
    /** Takes typed input */
    public boolean selectable;
    /** Pressed, and drawn pressed */
    public boolean pending;
    /** Shows the focus: set on the selected item while its menu shows the selection */
    public boolean loopState;
    /** Graphics anchor of the item's position; 3 is centred */
    public int style = Graphics.TOP | Graphics.LEFT;
    /** The item's id: a button's caption, a frame's index */
    public int keyCode;
    /** Moves from this item, as offsets from its own index */
    public int upIndex = -1;
    public int downIndex = 1;
    public int leftIndex = -1;
    public int rightIndex = 1;

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void draw() {
    }
}

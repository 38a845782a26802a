package engine.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A soft key or slot button: a frame of font slot 6 (0 up, 1 focused, 2 pressed) under a
 * caption chosen by keyCode.
 */
public class LevelSettings extends Item {
    public static int lineHeight;
    /** Captions by keyCode, set by the game */
    public static String[] captions;

    public LevelSettings(int keyCode) {
        this.keyCode = keyCode;
        style = Graphics.HCENTER | Graphics.VCENTER;
    }

    public int getWidth() {
        return Drawing.cellWidth(6);
    }

    public int getHeight() {
        return Drawing.fontImages[6].getHeight();
    }

    public void draw() {
        if (!visible) {
            return;
        }
        Drawing.drawFrame(6, pending ? 2 : loopState ? 1 : 0, 0, 0, style);
        Drawing.graphics.setFont(ButtonItem.font);
        Drawing.graphics.setColor(pending ? ThemeColors.selectedLightColor : ThemeColors.textColor);
        Drawing.graphics.drawString(captions[keyCode], 0, -(lineHeight >> 1), Graphics.TOP | Graphics.HCENTER);
    }
}

package game.org;

import engine.ui.Drawing;
import engine.ui.Item;
import engine.ui.ThemeColors;

import javax.microedition.lcdui.Graphics;

/**
 * An idol of the bonus board: state 0 hides a prize, 1 is picked and waits for the reply, 2 shows
 * its value.
 */
public class PickButton extends Item {
    public String value = "";
    public int state;

    public PickButton() {
        style = Graphics.HCENTER | Graphics.VCENTER;
    }

    public int getWidth() {
        return Drawing.cellWidth(22);
    }

    public int getHeight() {
        return Drawing.fontImages[22].getHeight();
    }

    public void draw() {
        if (state == 2) {
            Drawing.drawString(5, value, 0, 0, style);
        }
        else if (visible) {
            Drawing.drawFrame(22, state, 0, 0, style);
            if (loopState) {
                Drawing.graphics.setColor(ThemeColors.selectedLightColor);
                Drawing.graphics.drawRect(-(getWidth() >> 1), -(getHeight() >> 1), getWidth() - 1, getHeight() - 1);
            }
        }
    }
}

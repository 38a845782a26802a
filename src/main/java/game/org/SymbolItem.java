package game.org;

import engine.ui.ButtonItem;
import engine.ui.Drawing;
import engine.ui.Item;
import engine.ui.ThemeColors;
import game.GameConfig;

import javax.microedition.lcdui.Graphics;

/**
 * One payline in the lines menu, filled with the line's colour while it is played.
 */
public class SymbolItem extends Item {
    /** The cells (row * 5 + reel) each payline crosses, read off GameConfig.trackTable */
    public static int[][] lineCells = new int[15][5];
    /** Screen cell of each reel cell */
    public static int[] cellOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    public static int[] lineColors = {0xFFFF00, 0xFF0000, 0x00FF00, 0x00FFFF, 0xFF00FF, 0xFF8000, 0x0080FF,
            0x80FF00, 0xFF0080, 0x8000FF, 0xFFFFFF, 0x00FF80, 0xFF8080, 0x8080FF, 0xC0C000};

    static {
        // The end of each reel's first segment lies in the row the line crosses; rows start at
        // y 37 and are 35 pixels apart.
        for (int line = 0; line < 15; line++) {
            for (int reel = 0; reel < 5; reel++) {
                lineCells[line][reel] = (GameConfig.trackTable[line][reel * 8 + 3] - 37) / 35 * 5 + reel;
            }
        }
    }

    public boolean revealed;

    public SymbolItem(int line) {
        keyCode = line;
    }

    public int getWidth() {
        return 44;
    }

    public int getHeight() {
        return 20;
    }

    public void draw() {
        if (!visible) {
            return;
        }
        Graphics g = Drawing.graphics;
        g.setColor(revealed ? lineColors[keyCode - 1] : ThemeColors.darkColor);
        g.fillRect(0, 0, 44, 20);
        g.setColor(loopState ? ThemeColors.selectedLightColor : ThemeColors.borderColor);
        g.drawRect(0, 0, 43, 19);
        g.setFont(ButtonItem.font);
        g.setColor(ThemeColors.shadowColor);
        g.drawString("" + keyCode, 22, (20 - ButtonItem.font.getHeight()) >> 1, Graphics.TOP | Graphics.HCENTER);
    }
}

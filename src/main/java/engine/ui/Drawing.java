package engine.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap fonts, frame strips and amounts. A font slot is an image strip with one cell per
 * character of its fontChars string; a character found in fontWidthGroups[slot][g] is g pixels
 * narrower than the cell. Anchors are Graphics anchors, VCENTER included.
 */
public class Drawing {
    public static Graphics graphics;
    /** Set when the frame has changed and must be shown */
    public static boolean repaint;
    public static int screenWidth;
    public static int screenHeight;
    public static Image[] fontImages;
    public static String[] fontChars;
    public static String[][] fontWidthGroups;

    public static int alignX(int x, int width, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            return x - (width >> 1);
        }
        return (anchor & Graphics.RIGHT) != 0 ? x - width : x;
    }

    public static int alignY(int y, int height, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            return y - (height >> 1);
        }
        return (anchor & Graphics.BOTTOM) != 0 ? y - height : y;
    }

    public static int cellWidth(int font) {
        return fontImages[font].getWidth() / fontChars[font].length();
    }

    public static int charWidth(int font, char c) {
        String[] groups = fontWidthGroups[font];
        for (int g = 0; groups != null && g < groups.length; g++) {
            if (groups[g].indexOf(c) >= 0) {
                return cellWidth(font) - g;
            }
        }
        return cellWidth(font);
    }

    public static int stringWidth(int font, String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(font, text.charAt(i));
        }
        return width;
    }

    public static void drawString(int font, String text, int x, int y, int anchor) {
        x = alignX(x, stringWidth(font, text), anchor);
        y = alignY(y, fontImages[font].getHeight(), anchor);
        for (int i = 0; i < text.length(); i++) {
            int frame = fontChars[font].indexOf(text.charAt(i));
            if (frame >= 0) {
                drawFrame(font, frame, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += charWidth(font, text.charAt(i));
        }
    }

    public static void drawFrame(int font, int frame, int x, int y, int anchor) {
        int w = cellWidth(font);
        int h = fontImages[font].getHeight();
        graphics.drawRegion(fontImages[font], frame * w, 0, w, h, Sprite.TRANS_NONE,
            alignX(x, w, anchor), alignY(y, h, anchor), Graphics.TOP | Graphics.LEFT);
    }

    /** Splits the text at its newlines and wherever a line would grow wider than width */
    public static String[] wrapText(int font, String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            int pos = start;
            while (pos < end) {
                int space = text.indexOf(' ', pos);
                if (space < 0 || space > end) {
                    space = end;
                }
                String word = text.substring(pos, space);
                if (line.length() > 0 && stringWidth(font, line + " " + word) > width) {
                    lines.addElement(line);
                    line = word;
                }
                else {
                    line = line.length() > 0 ? line + " " + word : word;
                }
                pos = space + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Draws the lines spacing pixels apart; the anchor places the whole block */
    public static void drawText(int font, String[] lines, int x, int y, int spacing, int anchor) {
        int lineHeight = fontImages[font].getHeight() + spacing;
        y = alignY(y, lines.length * lineHeight - spacing, anchor);
        anchor = (anchor & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) | Graphics.TOP;
        for (int i = 0; i < lines.length; i++) {
            drawString(font, lines[i], x, y + i * lineHeight, anchor);
        }
    }

    public static void drawWrappedString(int font, String text, int x, int y, int spacing, int anchor) {
        drawText(font, wrapText(font, text, screenWidth), x, y, spacing, anchor);
    }

    /** Reads an amount in credits as hundredths: "0.05" gives 5, "15" gives 1500, "" gives 0 */
    public static int parseAmount(String text) {
        int dot = text.indexOf('.');
        String whole = dot < 0 ? text : text.substring(0, dot);
        String cents = dot < 0 ? "00" : (text.substring(dot + 1) + "00").substring(0, 2);
        return (whole.length() > 0 ? Integer.parseInt(whole) * 100 : 0) + Integer.parseInt(cents);
    }

    /** Writes hundredths as credits: 5 gives "0.05" */
    public static String formatCredits(long value) {
        long cents = value % 100;
        return new StringBuffer().append(value / 100).append(cents < 10 ? ".0" : ".").append(cents).toString();
    }

    /** A win as credits, or "" for no win */
    public static String formatWin(int value) {
        return value == 0 ? "" : formatCredits(value);
    }

    /** An amount as credits in the form formatCredits writes */
    public static String formatAmount(String text) {
        return formatCredits(parseAmount(text));
    }
}

package engine.ui;

/**
 * A line or block of bitmap text, or one frame of a font slot.
 */
public class TextItem extends Item {
    private static final int SPACING = 2;
    private String[] lines;
    private int font;
    private int width;

    /** Frame keyCode of font slot font */
    public TextItem(int frame, int font) {
        this.font = font;
        keyCode = frame;
        width = Drawing.cellWidth(font);
    }

    public TextItem(String text, int width, int font) {
        this(text, width, font, 0);
    }

    /** Mode 1 wraps the text to the width */
    public TextItem(String text, int width, int font, int mode) {
        this.font = font;
        this.width = width;
        lines = mode == 1 ? Drawing.wrapText(font, text, width) : new String[] { text };
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        int h = Drawing.fontImages[font].getHeight();
        return lines == null ? h : lines.length * (h + SPACING) - SPACING;
    }

    public void draw() {
        if (lines == null) {
            Drawing.drawFrame(font, keyCode, 0, 0, style);
        }
        else {
            Drawing.drawText(font, lines, 0, 0, SPACING, style);
        }
    }
}

package engine.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A set of items with a selection. Items go in at pixel positions, or, once setLocation and
 * setPadding are given, at a column and row of a list: rows stack from the top padding with the
 * gap between them, and an item centred across (style HCENTER) keeps its x as its centre.
 */
public class MenuPanel {
    /** Key codes the canvas hands the screens; digits, '*' and 35 come as they are */
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 2;
    public static final int KEY_LEFT = 3;
    public static final int KEY_RIGHT = 4;
    public static final int KEY_FIRE = 5;
    public static final int KEY_SOFT_LEFT = 6;
    public static final int KEY_SOFT_RIGHT = 7;
    public static final int KEY_HASH = 8;

    public Item[] items;
    public int[][] positions;
    public int size;
    public int selectedIndex;
    /** The text entry item that takes typed keys */
    public int current;
    public MenuPanel parent;

    private int[][] cells;
    private int x;
    private int y;
    private int top;
    private int gap;
    private boolean wrap;

    public MenuPanel(int capacity) {
        this(capacity, null);
    }

    public MenuPanel(int capacity, MenuPanel parent) {
        this.parent = parent;
        items = new Item[capacity];
        positions = new int[capacity][2];
        cells = new int[capacity][2];
    }

    public void add(Item item, int x, int y) {
        items[size] = item;
        cells[size][0] = positions[size][0] = x;
        cells[size][1] = positions[size][1] = y;
        size++;
    }

    /** Focuses the first visible item */
    public void init() {
        for (int i = 0; i < size; i++) {
            if (items[i].visible) {
                select(i, true);
                return;
            }
        }
    }

    /** Moves the selection on to the next visible item if the selected one is hidden */
    public void layout() {
        for (int n = 0; n < size; n++) {
            int i = (selectedIndex + n) % size;
            if (items[i].visible) {
                if (n > 0) {
                    select(i, true);
                }
                return;
            }
        }
    }

    /** Places every item in its list row */
    public void rebuild() {
        place(false);
    }

    /** Places the list rows again without the hidden buttons, closing their gaps */
    public void pack() {
        place(true);
    }

    private void place(boolean packed) {
        int rowY = y + top - gap;
        int row = -1;
        int height = 0;
        for (int i = 0; i < size; i++) {
            Item item = items[i];
            if (packed && !item.visible && !(item instanceof TextItem)) {
                continue;
            }
            if (cells[i][1] != row) {
                rowY += height + gap;
                height = 0;
                row = cells[i][1];
            }
            height = Math.max(height, item.getHeight());
            positions[i][0] = (item.style & Graphics.HCENTER) != 0 ? cells[i][0] : x + cells[i][0] * (item.getWidth() + gap);
            positions[i][1] = (item.style & Graphics.VCENTER) != 0 ? rowY + (item.getHeight() >> 1) : rowY;
        }
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        rebuild();
    }

    /** top: space above the first row; gap: space between rows and columns */
    public void setPadding(int top, int gap) {
        this.top = top;
        this.gap = gap;
        rebuild();
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /** Selects an item; show tells whether it is drawn with the focus */
    public void select(int index, boolean show) {
        items[selectedIndex].loopState = false;
        selectedIndex = index;
        items[index].loopState = show;
        Drawing.repaint = true;
    }

    public void setPressed(boolean pressed) {
        items[selectedIndex].pending = pressed;
        Drawing.repaint = true;
    }

    /** Moves the selection by offset, passing over hidden items, wrapping round only if set to */
    public void move(int offset) {
        int i = selectedIndex + offset;
        for (int n = 0; n < size; n++) {
            if (i < 0 || i >= size) {
                if (!wrap) {
                    return;
                }
                i = (i % size + size) % size;
            }
            if (items[i].visible) {
                select(i, true);
                return;
            }
            i += offset < 0 ? -1 : 1;
        }
    }

    /** Moves the cursor of the selected text entry item; false if there is none to move */
    public boolean tryMove(int key) {
        if (!items[selectedIndex].selectable) {
            return false;
        }
        SelectableItem item = (SelectableItem) items[selectedIndex];
        int cursor = item.cursor + (key == KEY_LEFT ? -1 : key == KEY_RIGHT ? 1 : 0);
        if (cursor == item.cursor || cursor < 0 || cursor > item.text.length()) {
            return false;
        }
        item.setCursor(cursor);
        return true;
    }

    /** The visible item at the point, or -1 */
    public int indexAt(int px, int py) {
        for (int i = 0; i < size; i++) {
            Item item = items[i];
            int left = Drawing.alignX(positions[i][0], item.getWidth(), item.style);
            int upper = Drawing.alignY(positions[i][1], item.getHeight(), item.style);
            if (item.visible && px >= left && px < left + item.getWidth() &&
                py >= upper && py < upper + item.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    /** The visible item whose shortcut is key: a button's own, else its number among the visible items */
    public int indexOfKey(int key) {
        int number = 0;
        for (int i = 0; i < size; i++) {
            if (items[i].visible) {
                number++;
                int shortcut = items[i] instanceof ButtonItem ? ((ButtonItem) items[i]).shortcut : 0;
                if ((shortcut > 0 ? shortcut : number) == key) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Draws the items at their positions */
    public void paint() {
        for (int i = 0; i < size; i++) {
            Drawing.graphics.translate(positions[i][0] - Drawing.graphics.getTranslateX(),
                positions[i][1] - Drawing.graphics.getTranslateY());
            items[i].draw();
        }
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
    }

    /** Shows the selection again, with or without the focus */
    public void refresh(boolean show) {
        select(selectedIndex, show);
    }

    /** Back to the first item, nothing pressed */
    public void onRefresh() {
        setPressed(false);
        init();
    }
}

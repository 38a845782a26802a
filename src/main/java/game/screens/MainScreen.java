/*
 * Builds and drives a menu-based slot game front end: a root menu, child menus for spin settings,
 * bets, coins and lines, five linked pay table pages and a reusable message panel, all held in
 * static fields and wired together in initMenus. Drawing goes through paint, which either shows a
 * hide-keypad notice or draws the bottom bar, two soft-key panels and the current menu, optionally
 * sliding its items in one by one. Input is handled in two phases: handleKey and pointerPressed
 * only focus items and mark the menu pressed or a panel pending, while handleKeyAction and
 * handleClick clear those marks and run the chosen Action. Every handler reads and writes the
 * shared static current menu, so switching menus means assigning current and calling
 * setActiveMenu, as showMessageWithActions does.
 */
package game.screens;

import javax.microedition.lcdui.Graphics;

import engine.ui.ButtonItem;
import engine.ui.Drawing;
import engine.ui.Item;
import engine.ui.LevelSettings;
import engine.ui.MenuPanel;
import engine.ui.Screen;
import engine.ui.SelectableItem;
import engine.ui.SpacerItem;
import engine.ui.TextItem;
import engine.action.Action;
import game.GameConfig;
import game.actions.IndexedAction;
import game.actions.PanelAction;
import game.actions.ReelController;
import game.actions.ValueAction;
import game.actions.ExitAction;
import game.org.GameCanvas;
import game.org.ItemSelector;
import game.org.StateFlags;
import game.org.SymbolItem;

public class MainScreen extends Screen {

    /**
     * Index into yOffsets for the item currently sliding in; paintMenu advances it once per frame
     * and wraps it back to 0 after the last entry.
     */
    public static int offsetStep = 0;
    /**
     * Number of items of current that paintMenu draws in place; the item at this index is the one
     * sliding in. When messageOpen is false, paintMenu sets it to current.size every frame, so
     * nothing slides.
     */
    public static int tableIndex = 0;
    /**
     * When true, paintMenu keeps tableIndex between frames so items appear one at a time;
     * showMessageWithActions sets it false.
     */
    public static boolean messageOpen = false;
    // vertical offsets of the item that slides in while the menu is drawn
    public static final int[] yOffsets = { -Drawing.screenHeight, -4, 1, 0 };
    public static int frameCount = 0;
    public static boolean flag = false;

    /**
     * Header ids for the five groups on the fourth pay table page, one per row of payoutTable.
     */
    public static final int[] menuIds = { 5, 6, 7, 8, 9 };

    //paytable data
    public static final String[][] payoutTable = {
        {"125", "50", "10"},
        {"100", "50", "5"},
        {"100", "25", "5"},
        {"75", "15", "2"},
        {"75", "15", "2"},
    };

    /**
     * Root menu: it has no parent, so setActiveMenu hides the left panel for it. The other panels
     * pass their parent as the second argument, which drawTable and setActiveMenu test against
     * null.
     */
    public static MenuPanel mainMenu = new MenuPanel(7);
    public static MenuPanel bonusMenu = new MenuPanel(4, mainMenu);
    public static MenuPanel spinMenu = new MenuPanel(6, mainMenu);
    public static MenuPanel betMenu = new MenuPanel(8, mainMenu);
    public static MenuPanel soundMenu = new MenuPanel(6, spinMenu);
    public static MenuPanel creditMenu = new MenuPanel(6, spinMenu);
    public static MenuPanel paytableMenu = new MenuPanel(16, spinMenu);
    public static MenuPanel autoPlayMenu = new MenuPanel(3, spinMenu);

    /**
     * Filled by initPayTables; page i's first item opens page i+1, and the last page's first item
     * opens page 0.
     */
    public static MenuPanel[] paytablePages = new MenuPanel[5];
    /**
     * The menu that paint, every input handler and the soft-key panels act on.
     */
    public static MenuPanel current;
    public static ButtonItem helpButton;
    public static ButtonItem linesButton;
    public static ButtonItem betButton;
    public static ButtonItem coinButton;
    public static ButtonItem playButton;
    public static ButtonItem soundOnButton;
    public static TextItem statusLabel;


    /**
     * PanelAction back to mainMenu; shared by the left panel, the last buttons of betMenu and
     * spinMenu, and the message title by default.
     */
    public static Action keyHandler;
    public static Action cancelAction;
    public static ReelController reelController;
    public static Action defaultHandler;
    public static MainScreen instance;
    /**
     * Soft-key panels drawn at barOffsets[0] and barOffsets[3] on row 207. The left one is only
     * shown on child menus; the right one is drawn every frame.
     */
    public static LevelSettings leftPanel;
    public static LevelSettings rightPanel;

    public MainScreen() {
        instance = this;
        current = mainMenu;
        keyHandler = new PanelAction(mainMenu);
        defaultHandler = new DefaultAction();
        cancelAction = new CancelAction();
        rightPanel = new LevelSettings(2);
        leftPanel = new LevelSettings(0);
        leftPanel.action = keyHandler;
        rightPanel.visible = true;
        // Hidden to match current being the root menu; setActiveMenu changes it on later menu
        // switches.
        leftPanel.visible = false;
        // keyCode 0 while sound is enabled and 1 otherwise; the '*' branch of handleKeyAction
        // keeps it in step when the flag toggles.
        statusLabel = new TextItem(SelectableItem.soundEnabled ? 0 : 1, 23);
        // Runs last because initMenus and linkMenus attach keyHandler and defaultHandler to menu
        // items; calling it before those assignments would attach null actions.
        initMenus();
    }

    /**
     * The same keypad guard returns early in handleKey, handleClick and pointerPressed, so input
     * there is ignored while the notice shows; handleKeyAction has no such check.
     */
    public void paint() {
        if (StateFlags.keypadHidden && GameCanvas.panelImage.getHeight() < 200) {
            drawHideKeypadNotice();
        }
        else {
            paintMenu();
        }
    }

    public static void drawHideKeypadNotice() {
        // Graphics.translate is relative, so translating by the negated current offset returns the
        // origin to the screen's top-left before the full-screen clip and the bar image.
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);
        Drawing.graphics.drawImage(GameCanvas.bottomImage, 0,
            Drawing.screenHeight - GameConfig.palette.length - GameCanvas.bottomImage.getHeight(),
            Graphics.TOP | Graphics.LEFT);
        // the wrapped notice text is built once and kept
        if (GameCanvas.keypadNotice == null) {
            GameCanvas.keypadNotice = Drawing.wrapText(11,
                "In order to play Tomb Raider, you must hide your keypad.\nTo hide, go to menu option 'View' and select 'Hide keypad'.",
                141);
        }
        Drawing.drawText(11, GameCanvas.keypadNotice, 18, 46, 2, 20);
    }

    /**
     * Enables the bet buttons and repacks the spin and main menus
     */
    public static void resetBets() {
        linesButton.visible = true;
        betButton.visible = true;
        coinButton.visible = true;
        spinMenu.pack();
        mainMenu.pack();
    }

    /**
     * Counterpart of pointerPressed that runs actions: a hit on the current menu goes to
     * handleItemPress, otherwise a hit on a visible soft-key panel runs that panel's action
     * through handleKeyAction. Clicks anywhere else do nothing.
     */
    public void handleClick(int x, int y) {
        if (StateFlags.keypadHidden && GameCanvas.panelImage.getHeight() < 200) {
            return;
        }
        int hit = -1;
        // Check if click is on current menu
        if ((hit = current.indexAt(x, y)) > -1) {
            handleItemPress(current, hit, x, y);
            return;
        }

        // The hit box is a quarter of fontImages[6]'s width wide. Shifting the point by half that
        // box centres it on the panel: barOffsets[0] 10 and width 40 accept raw x from -10 to 30.
        int imgWidth = Drawing.fontImages[6].getWidth() / 4;
        int imgHeight = Drawing.fontImages[6].getHeight();
        // Check if click is over left or right panel
        int midX = x + (imgWidth >> 1);
        int midY = y + (imgHeight >> 1);

        // The left panel is tested before the right, and a hidden panel never matches, so a click
        // on it falls through.
        if (midX >= GameConfig.barOffsets[0] && midY >= 207 &&
            midX <= GameConfig.barOffsets[0] + imgWidth && midY <= 207 + imgHeight && leftPanel.visible) {
            handleKeyAction(MenuPanel.KEY_SOFT_LEFT);
            return;
        }

        if (midX >= GameConfig.barOffsets[3] && midY >= 207 &&
            midX <= GameConfig.barOffsets[3] + imgWidth && midY <= 207 + imgHeight && rightPanel.visible) {
            handleKeyAction(MenuPanel.KEY_SOFT_RIGHT);
            return;
        }
    }

    /**
     * Restarts the slide-in from the first item; the slide only shows when messageOpen is true,
     * since paintMenu otherwise overwrites tableIndex.
     */
    public void reset() {
        offsetStep = 0;
        tableIndex = 0;
        GameCanvas.setState(1);
        Drawing.repaint = true;
    }

    /**
     * Button-like items are only selected here and routed through handleKey as KEY_FIRE, which
     * marks them pending. Their action runs later through handleKeyAction.
     */
    public void selectItem(MenuPanel menu, int index, int x, int y) {
        if ((menu.items[index] instanceof SpacerItem) ||
            (menu.items[index] instanceof ButtonItem) ||
            (menu.items[index] instanceof LevelSettings) ||
            (menu.items[index] instanceof SymbolItem)) {
            menu.select(index, true);
            handleKey(MenuPanel.KEY_FIRE);
            return;
        }
        if (menu.items[index].selectable) {
            // Only one selectable item stays active: the previously focused one is deactivated
            // unless it is the one being clicked.
            if ((menu.selectedIndex != index) &&
                (menu.items[menu.selectedIndex].selectable)) {
                ((SelectableItem) menu.items[menu.selectedIndex]).deactivate();
            }
            ((SelectableItem) menu.items[index]).setCursor(0);
            menu.select(index, true);
            // menu.current records the item that unbound digits go to in handleKeyAction;
            // setOffset then gets x relative to the item's left edge, so a click at x 60 on an
            // item placed at x 18 gives 42.
            menu.current = index;
            ((SelectableItem) menu.items[index]).setOffset(x - menu.positions[index][0]);
        }
    }

    /**
     * A selectable focused item is handed to ItemSelector whatever was hit. Otherwise the hit
     * index is only type-checked, and KEY_FIRE runs the focused item's action.
     */
    public void handleItemPress(MenuPanel menu, int index, int x, int y) {
        if (menu.items[menu.selectedIndex].selectable) {
            ItemSelector.select((SelectableItem) menu.items[menu.selectedIndex]);
        }
        else if ((menu.items[index] instanceof SpacerItem) ||
                 (menu.items[index] instanceof ButtonItem) ||
                 (menu.items[index] instanceof LevelSettings) ||
                 (menu.items[index] instanceof SymbolItem)) {
            handleKeyAction(MenuPanel.KEY_FIRE);
        }
    }

    /**
     * Press phase for keys; it never runs an action itself. Soft keys and fire set pending on a
     * panel or pressed on the menu, and digit and '#' keys focus the item whose key matches;
     * handleKeyAction later clears these marks and acts.
     */
    public void handleKey(int keyCode) {
        if (StateFlags.keypadHidden && (GameCanvas.panelImage.getHeight() < 200)) {
            return;
        }
        if (keyCode == MenuPanel.KEY_SOFT_LEFT) {
            if (leftPanel.visible) {
                leftPanel.pending = true;
                // If the menu ends in an item whose keyCode is 6 or 10, the left soft key also
                // focuses that last item and marks the menu pressed.
                if (6 == current.items[current.size - 1].keyCode ||
                    10 == current.items[current.size - 1].keyCode) {
                    current.select(current.size - 1, true);
                    current.setPressed(true);
                }
            }
            return;
        }

        if (keyCode == MenuPanel.KEY_SOFT_RIGHT) {
            rightPanel.pending = true;
            // With no right-panel action, handleKeyAction falls back to the focused item's action,
            // so the menu is marked pressed as well.
            if (rightPanel.action == null) {
                current.setPressed(true);
            }
            return;
        }

        if (keyCode == MenuPanel.KEY_FIRE) {
            current.setPressed(true);
            // The right panel is marked pending too when it would run the same action as fire,
            // when it has no action, or on the message menu.
            if ((current.items[current.selectedIndex].action == rightPanel.action) ||
                (rightPanel.action == null) || (current == bonusMenu)) {
                rightPanel.pending = true;
            }
            return;
        }

        if ((keyCode >= 48 && keyCode <= 57) ||
            keyCode == 35 || keyCode == MenuPanel.KEY_HASH) {
            // Digit codes 48 to 57 become shortcuts 0 to 9, so 53 gives 5; '#' in either form uses
            // shortcut 35.
            int shortcut = keyCode - 48;
            if (keyCode == 35 || keyCode == MenuPanel.KEY_HASH) {
                shortcut = 35;
            }
            int index = current.indexOfKey(shortcut);
            // A match on an invisible item is ignored.
            if (index > -1 && current.items[index].visible) {
                current.select(index, true);
                current.setPressed(true);
                //If pressed item is the last one
                if ((index + 1) == current.size) {
                    // On the last item, keyCode 6 marks the left panel; any other keyCode marks
                    // the right panel only when it has no action of its own.
                    if (6 == current.items[current.size - 1].keyCode) {
                        leftPanel.pending = true;
                    }
                    else {
                        if (rightPanel.action == null) {
                            rightPanel.pending = true;
                        }
                    }
                }
                else {
                    if (rightPanel.action == null) {
                        rightPanel.pending = true;
                    }
                }
            }
        }
    }

    private static void drawTable() {
        // Resets the origin to 0,0, then places the bottom bar so its bottom edge sits
        // palette.length above the screen bottom: a 320-high screen, a palette length of 20 and a
        // 40-high image put its top at y 260.
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);
        //Draw game screen bottom bar background
        Drawing.graphics.drawImage(GameCanvas.bottomImage, 0,
            Drawing.screenHeight - GameConfig.palette.length - GameCanvas.bottomImage.getHeight(),
            Graphics.TOP | Graphics.LEFT);

        // Background and overlay images are drawn only on child menus; the root menu shows just
        // the bar.
        if (current.parent != null) {
            if (GameCanvas.bgImage != null) {
                Drawing.graphics.drawImage(GameCanvas.bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }

            // Anchored by its bottom-right corner at the screen's right edge, on the same line
            // where the bottom bar ends.
            if (GameCanvas.overlayImage != null) {
                Drawing.graphics.drawImage(GameCanvas.overlayImage, Drawing.screenWidth,
                    Drawing.screenHeight - GameConfig.palette.length, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        GameCanvas.drawOverlay();

        // Draw left
        Drawing.graphics.translate(GameConfig.barOffsets[0] - Drawing.graphics.getTranslateX(),
            207 - Drawing.graphics.getTranslateY());
        // Only the left panel is skipped when hidden; the right panel is drawn every frame.
        if (leftPanel.visible) {
            leftPanel.draw();
        }

        // Draw right
        Drawing.graphics.translate(GameConfig.barOffsets[3] - Drawing.graphics.getTranslateX(),
            207 - Drawing.graphics.getTranslateY());
        rightPanel.draw();
        // The origin is restored so paintMenu's item placement starts from zero.
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
    }

    /**
     * Press phase for the pointer, matching handleKey: a menu hit goes to selectItem, a hit on a
     * visible soft-key panel goes to handleKey. It uses the same hit box as handleClick, so a
     * press and its click at the same point resolve to the same target.
     */
    public void pointerPressed(int x, int y) {
        if (StateFlags.keypadHidden && GameCanvas.panelImage.getHeight() < 200) {
            return;
        }
        int hit = -1;
        // Check if click is on current menu
        if ((hit = current.indexAt(x, y)) > -1) {
            selectItem(current, hit, x, y);
            return;
        }

        int imgWidth = Drawing.fontImages[6].getWidth() / 4;
        int imgHeight = Drawing.fontImages[6].getHeight();
        // Check if the click is over left or right panel
        int midX = x + (imgWidth >> 1);
        int midY = y + (imgHeight >> 1);

        if (midX >= GameConfig.barOffsets[0] && midY >= 207 &&
            midX <= GameConfig.barOffsets[0] + imgWidth && midY <= 207 + imgHeight && leftPanel.visible) {
            handleKey(MenuPanel.KEY_SOFT_LEFT);
            return;
        }

        if (midX >= GameConfig.barOffsets[3] && midY >= 207 &&
            midX <= GameConfig.barOffsets[3] + imgWidth && midY <= 207 + imgHeight && rightPanel.visible) {
            handleKey(MenuPanel.KEY_SOFT_RIGHT);
            return;
        }
    }

    /**
     * Clears every pending and pressed mark from handleKey before anything else, so the highlight
     * ends even when no action runs.
     */
    public void handleKeyAction(int keyCode) {
        leftPanel.pending = false;
        rightPanel.pending = false;
        current.setPressed(false);

        if (keyCode == MenuPanel.KEY_SOFT_LEFT) {
            if (leftPanel.visible) {
                // leftPanel.action is keyHandler unless a message replaced it with its second
                // action.
                leftPanel.action.action();
            }
            return;
        }

        if (keyCode == MenuPanel.KEY_SOFT_RIGHT) {
            // The right panel's own action takes precedence; without one, the focused item's
            // action runs, so the right soft key then works like fire.
            if (rightPanel.action != null) {
                rightPanel.action.action();
            }
            else if (current.items[current.selectedIndex].action != null) {
                current.items[current.selectedIndex].action.action();
            }
            return;
        }

        if (keyCode == MenuPanel.KEY_FIRE) {
            if (current.items[current.selectedIndex].action != null) {
                current.items[current.selectedIndex].action.action();
            }
            return;
        }

        switch (keyCode) {
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                // A digit runs an action only when the item bound to it is already focused. A
                // digit no item is bound to is offered as a typed character to the item at
                // current.current, if that item is selectable.
                int index = current.indexOfKey(keyCode - 48);
                if (index > -1) {
                    if (index == current.selectedIndex) {
                        if (current.items[current.selectedIndex].action != null) {
                            current.items[current.selectedIndex].action.action();
                        }
                    }
                }
                else {
                    if (current.items[current.current].selectable &&
                        ((SelectableItem)(current.items[current.current])).acceptKey((char) keyCode) &&
                        !current.tryMove(MenuPanel.KEY_RIGHT)) {
                        current.select(current.current, true);
                    }
                }
                return;
            default:
                if (keyCode == MenuPanel.KEY_UP) {
                    // Up and down first move by the focused item's link, then let a selectable
                    // item that gains focus take the same key through tryMove.
                    current.move(current.items[current.selectedIndex].upIndex);
                    if (current.items[current.selectedIndex].selectable) {
                        current.tryMove(MenuPanel.KEY_UP);
                    }
                }
                else if (keyCode == MenuPanel.KEY_DOWN) {
                    current.move(current.items[current.selectedIndex].downIndex);
                    if (current.items[current.selectedIndex].selectable) {
                        current.tryMove(MenuPanel.KEY_DOWN);
                    }
                }
                else if (keyCode == MenuPanel.KEY_LEFT) {
                    // KEY_LEFT falls back to leftIndex and KEY_RIGHT to rightIndex. They only move
                    // when the focused item is not selectable or refuses the move itself.
                    if (!current.items[current.selectedIndex].selectable ||
                        !current.tryMove(MenuPanel.KEY_LEFT)) {
                        current.move(current.items[current.selectedIndex].leftIndex);
                    }
                }
                else if (keyCode == MenuPanel.KEY_RIGHT) {
                    if (!current.items[current.selectedIndex].selectable ||
                        !current.tryMove(MenuPanel.KEY_RIGHT)) {
                        current.move(current.items[current.selectedIndex].rightIndex);
                    }
                }
                else if (keyCode == 35 || keyCode == MenuPanel.KEY_HASH) {
                    // '#' cancels here, although handleKey also looked it up as shortcut 35.
                    cancelAction.action();
                }
                else if (keyCode == 42 && current.items[current.selectedIndex] instanceof SelectableItem) {
                    // '*' toggles sound only while a SelectableItem has focus, and statusLabel is
                    // updated to match.
                    SelectableItem.soundEnabled = !SelectableItem.soundEnabled;
                    statusLabel.keyCode = SelectableItem.soundEnabled ? 0 : 1;
                }
                break;
        }
    }

    /**
     * Draws the frame, then the items of current in place from the highest drawn index down to 0,
     * then at most one item sliding in.
     */
    public static void paintMenu() {
        drawTable();
        if (!messageOpen) {
            tableIndex = current.size;
        }
        // Reverse order means lower-index items are drawn last and end up on top where items
        // overlap.
        for (int i = tableIndex - 1; i > -1; i--) {
            Drawing.graphics.translate(current.positions[i][0] - Drawing.graphics.getTranslateX(),
                current.positions[i][1] - Drawing.graphics.getTranslateY());
            current.items[i].draw();
        }

        // the next item slides in, one offset step per frame
        if (tableIndex < current.size) {
            // The sliding item is drawn at its own position plus yOffsets[offsetStep]: above the
            // screen on the first frame, then 4 pixels high, 1 pixel low and finally in place.
            Drawing.graphics.translate(current.positions[tableIndex][0] - Drawing.graphics.getTranslateX(),
                current.positions[tableIndex][1] - Drawing.graphics.getTranslateY() +
                yOffsets[offsetStep]);
            current.items[tableIndex].draw();
            offsetStep++;
            // Four frames per item, so a five-item menu finishes sliding in after twenty frames.
            if (offsetStep >= yOffsets.length) {
                offsetStep = 0;
                tableIndex++;
            }
            // Requesting another repaint keeps frames coming until every item has landed.
            Drawing.repaint = true;
        }
    }

    /**
     * Symbols 1 to lineCount are revealed and selected, and the rest are hidden. For example, 5
     * reveals items 1 to 5. 15 reveals all fifteen, since paytableMenu holds indexes 1 to 15. The
     * lines button's label shows the same number in decimal.
     */
    public static void setLineCount(int lineCount) {
        // Starts at 1 because item 0 is the page title, not a SymbolItem. Revealed symbols are
        // selected in ascending order, so the final call is for lineCount or the last symbol; zero
        // or a negative count hides every symbol and selects none.
        for (int i = 1; i < paytableMenu.size; i++) {
            SymbolItem symbol = (SymbolItem) paytableMenu.items[i];
            if (i > lineCount) {
                symbol.revealed = false;
            }
            else {
                symbol.revealed = true;
                paytableMenu.select(i, true);
            }
        }
        linesButton.label = "" + lineCount;
    }

    /**
     * Only updates the soft-key panels; the caller must assign current itself, as
     * showMessageWithActions does first.
     */
    public static void setActiveMenu(MenuPanel menu) {
        // 2 is the right panel's default keyCode; pay table pages 0 to 3 switch it to 4, while
        // page 4 and every other menu keep 2.
        rightPanel.keyCode = 2;
        // if new menu is a root menu
        if (null == menu.parent) {
            leftPanel.visible = false;
        }
        else {
            leftPanel.visible = true;
        }
        // if new menu is one of the paytable pages except the last one
        for (int i = 0; i < paytablePages.length - 1; i++) {
            if (menu == paytablePages[i]) {
                rightPanel.keyCode = 4;
                break;
            }
        }
    }

    /**
     * Order matters: initPayTables must fill paytablePages before the main menu's pay table button
     * builds its PanelAction, and linesButton, betButton and coinButton must exist before the
     * repack steps and linkMenus use them.
     */
    private static void initMenus() {
        // Each titled menu adds a centred title at x screenWidth>>1 as item 0 with style 3; the
        // third argument is the running size, so each item's second coordinate equals its index.
        betMenu.add(new TextItem(GameCanvas.images[6], 141, 17), Drawing.screenWidth >> 1, betMenu.size);
        betMenu.items[0].style = 3;
        betMenu.add(new ButtonItem(28, 0, null), 0, betMenu.size);
        // Each bet button gets an IndexedAction on betMenu with its own index argument; the last
        // button returns to mainMenu through keyHandler, giving seven items in all.
        betMenu.items[betMenu.size - 1].action = new IndexedAction(betMenu, 0);
        betMenu.add(new ButtonItem(29, 0, null), 0, betMenu.size);
        betMenu.items[betMenu.size - 1].action = new IndexedAction(betMenu, 1);
        betMenu.add(new ButtonItem(37, 0, null), 0, betMenu.size);
        betMenu.items[betMenu.size - 1].action = new IndexedAction(betMenu, 3);
        betMenu.add(new ButtonItem(31, 0, null), 0, betMenu.size);
        betMenu.items[betMenu.size - 1].action = new IndexedAction(betMenu, 4);
        betMenu.add(new ButtonItem(38, 0, null), 0, betMenu.size);
        betMenu.items[betMenu.size - 1].action = new IndexedAction(betMenu, 6);
        betMenu.add(new ButtonItem(10, 0, null), 0, betMenu.size);
        betMenu.items[betMenu.size - 1].action = keyHandler;
        // Visibility loops start at 1, leaving the title's visibility as constructed.
        for (int i = 1; i < betMenu.size; i++) {
            betMenu.items[i].visible = true;
        }
        betMenu.init();
        betMenu.layout();
        betMenu.setLocation(18, 5);
        betMenu.setPadding(20, 4);
        betMenu.pack();
        // The reel controller works on mainMenu.
        reelController = new ReelController();
        reelController.menu = mainMenu;
        // initialize pay tables
        initPayTables();
        // build AutoPlay menu (on / off)
        autoPlayMenu.add(new TextItem(GameCanvas.images[3], Drawing.screenWidth, 17),
            Drawing.screenWidth >> 1, autoPlayMenu.size);
        autoPlayMenu.items[0].style = 3;
        autoPlayMenu.add(new ButtonItem(-1, 1, "0N", true), 0, autoPlayMenu.size);
        autoPlayMenu.add(new ButtonItem(-1, 2, "0FF", true), 0, autoPlayMenu.size);
        autoPlayMenu.items[1].visible = true;
        autoPlayMenu.items[2].visible = true;
        autoPlayMenu.layout();
        autoPlayMenu.setLocation(18, 5);
        autoPlayMenu.setPadding(20, 4);
        // Focus starts on the first choice, item 1.
        autoPlayMenu.select(1, true);
        autoPlayMenu.setWrap(true);
        // build PayTable menu
        paytableMenu.add(new TextItem(GameCanvas.images[15], Drawing.screenWidth, 17),
            Drawing.screenWidth >> 1, paytableMenu.size);
        paytableMenu.items[0].style = 3;
        for (int column = 0; column < 5; column++) {
            for (int row = 0; row < 3; row++) {
                // Symbol numbers run 1 + column*3 + row, so column 2, row 1 is 8. Since items are
                // added in the same order after the title, each symbol's item index equals its
                // number.
                SymbolItem symbol = new SymbolItem(1 + column * 3 + row);
                symbol.visible = true;
                // The links read as offsets in item index: down 3 and up -3 step between
                // neighbouring groups of three.
                symbol.downIndex = 3;
                symbol.upIndex = -3;
                paytableMenu.add(symbol, row, column + 1);
            }
        }
        // The first of each group gets left 2 and the last gets right -2, so left from item 4
        // reaches 6 and right from 6 returns to 4.
        for (int i = 0; i < 5; i++) {
            paytableMenu.items[i * 3 + 1].leftIndex = 2;
            paytableMenu.items[i * 3 + 3].rightIndex = -2;
        }
        // The first group goes up by 12 and the last goes down by -12, so up from item 2 reaches
        // 14 and down from 14 reaches 2.
        for (int j = 0; j < 3; j++) {
            paytableMenu.items[j + 1].upIndex = 12;
            paytableMenu.items[j + 13].downIndex = -12;
        }
        // Focus starts on the last symbol, item 15.
        paytableMenu.select(15, true);
        paytableMenu.setLocation(14, -5);
        paytableMenu.setPadding(20, 7);
        // build Credit menu
        creditMenu.add(new TextItem(GameCanvas.images[2], Drawing.screenWidth, 17),
            Drawing.screenWidth >> 1, creditMenu.size);
        creditMenu.items[0].style = 3;
        // Coin values are the button labels; every button's action is assigned later in linkMenus.
        creditMenu.add(new ButtonItem(-1, 0, "0.05", true), 0, creditMenu.size);
        creditMenu.add(new ButtonItem(-1, 0, "0.10", true), 0, creditMenu.size);
        creditMenu.add(new ButtonItem(-1, 0, "0.20", true), 0, creditMenu.size);
        creditMenu.add(new ButtonItem(-1, 0, "0.25", true), 0, creditMenu.size);
        creditMenu.add(new ButtonItem(-1, 0, "0.50", true), 0, creditMenu.size);
        for (int i = 1; i < creditMenu.size; i++) {
            creditMenu.items[i].visible = true;
        }
        creditMenu.init();
        creditMenu.layout();
        creditMenu.setLocation(18, -3);
        creditMenu.setPadding(20, 4);
        creditMenu.pack();
        creditMenu.setWrap(true);
        // build Sound menu
        soundMenu.add(new TextItem(GameCanvas.images[1], Drawing.screenWidth, 17),
            Drawing.screenWidth >> 1, soundMenu.size);
        soundMenu.items[0].style = 3;
        // These buttons also get their shared action in linkMenus.
        soundMenu.add(new ButtonItem(11, 0, null, true), 0, soundMenu.size);
        soundMenu.add(new ButtonItem(12, 0, null, true), 0, soundMenu.size);
        soundMenu.add(new ButtonItem(34, 0, null, true), 0, soundMenu.size);
        soundMenu.add(new ButtonItem(35, 0, null, true), 0, soundMenu.size);
        soundMenu.add(new ButtonItem(36, 0, null, true), 0, soundMenu.size);
        for (int i = 1; i < soundMenu.size; i++) {
            soundMenu.items[i].visible = true;
        }
        soundMenu.init();
        soundMenu.layout();
        soundMenu.setLocation(18, -3);
        soundMenu.setPadding(20, 4);
        soundMenu.pack();
        soundMenu.setWrap(true);
        // build Spin menu
        spinMenu.add(new TextItem(GameCanvas.images[0], Drawing.screenWidth, 17),
            Drawing.screenWidth >> 1, spinMenu.size);
        spinMenu.items[0].style = 3;
        // The Sound application property decides whether spinMenu gets soundOnButton. A missing
        // property counts as "0", so only the exact string "1" adds the button and plays the
        // sound-on file; with it spinMenu holds six items, otherwise five.
        String sound = GameCanvas.midlet.getAppProperty("Sound");
        if (sound == null) {
            sound = "0";
        }
        if (sound.equals("1")) {
            soundOnButton = new ButtonItem(9, 0, "0N");
            spinMenu.add(soundOnButton, 0, spinMenu.size);
            soundOnButton.visible = true;
            GameCanvas.sound.play(GameCanvas.soundOnFile);
            soundOnButton.action = new PanelAction(autoPlayMenu);
        }
        // Starting labels are 15, 1 and 0.05; setLineCount(15) below rewrites the first with the
        // same value.
        linesButton = new ButtonItem(33, 0, "15");
        spinMenu.add(linesButton, 0, spinMenu.size);
        betButton = new ButtonItem(7, 0, "1");
        spinMenu.add(betButton, 0, spinMenu.size);
        coinButton = new ButtonItem(8, 0, "0.05");
        spinMenu.add(coinButton, 0, spinMenu.size);
        // The last spin item returns to mainMenu through keyHandler.
        spinMenu.add(new ButtonItem(10, 0, null), 0, spinMenu.size);
        spinMenu.items[spinMenu.size - 1].action = keyHandler;
        for (int i = 1; i < spinMenu.size; i++) {
            spinMenu.items[i].visible = true;
        }
        spinMenu.init();
        spinMenu.layout();
        spinMenu.rebuild();
        spinMenu.setLocation(18, -3);
        spinMenu.setPadding(20, 4);
        spinMenu.pack();
        // build Main menu
        playButton = new ButtonItem(1, 0, null);
        mainMenu.add(playButton, 0, mainMenu.size);
        mainMenu.items[mainMenu.size - 1].action = new ValueAction(2);
        mainMenu.add(new ButtonItem(3, 0, null), 0, mainMenu.size);
        mainMenu.items[mainMenu.size - 1].action = new PanelAction(spinMenu);
        helpButton = new ButtonItem(4, 0, null);
        helpButton.action = new PanelAction(betMenu);
        mainMenu.add(new ButtonItem(5, 0, null), 0, mainMenu.size);
        mainMenu.items[mainMenu.size - 1].action = new PanelAction(paytablePages[0]);
        mainMenu.add(helpButton, 0, mainMenu.size);
        mainMenu.add(new ButtonItem(6, 0, null), 0, mainMenu.size);
        mainMenu.items[mainMenu.size - 1].action = new ExitAction();
        // No title here, so the loop starts at 0.
        for (int i = 0; i < mainMenu.size; i++) {
            mainMenu.items[i].visible = true;
        }
        mainMenu.init();
        mainMenu.layout();
        mainMenu.setLocation(18, -3);
        mainMenu.setPadding(46, 4);
        // Same steps as resetBets, run here and again after the bindMenu calls.
        linesButton.visible = true;
        betButton.visible = true;
        coinButton.visible = true;
        spinMenu.pack();
        mainMenu.pack();
        setLineCount(15);
        // Five menus are bound to GameCanvas.screenIndex; paytableMenu, autoPlayMenu, the pay
        // table pages and bonusMenu are not.
        GameCanvas.bindMenu(mainMenu, GameCanvas.screenIndex);
        GameCanvas.bindMenu(betMenu, GameCanvas.screenIndex);
        GameCanvas.bindMenu(spinMenu, GameCanvas.screenIndex);
        GameCanvas.bindMenu(creditMenu, GameCanvas.screenIndex);
        GameCanvas.bindMenu(soundMenu, GameCanvas.screenIndex);
        linesButton.visible = true;
        betButton.visible = true;
        coinButton.visible = true;
        spinMenu.pack();
        mainMenu.pack();
        // linkMenus runs last because it reads betButton, coinButton, soundOnButton and the
        // finished sound and credit menus.
        linkMenus();
    }

    /**
     * Each page's MenuPanel gets a first argument equal to the number of items added to it: 10,
     * 12, 33, 36 and 2. Every page has mainMenu as parent and ends with an "n/5" label at
     * barOffsets[1] on row 207, the soft-key row.
     */
    private static void initPayTables() {
        paytablePages[0] = new MenuPanel(10, mainMenu);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[0], 141, 17), GameConfig.slotPositionsMain[0][0], GameConfig.slotPositionsMain[0][1]);
        paytablePages[0].add(new TextItem(1, 19), GameConfig.slotPositionsMain[1][0], GameConfig.slotPositionsMain[1][1]);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[1], 141, 0), GameConfig.slotPositionsMain[2][0], GameConfig.slotPositionsMain[2][1]);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[2], 141, 0), GameConfig.slotPositionsMain[3][0], GameConfig.slotPositionsMain[3][1]);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[3], 141, 0), GameConfig.slotPositionsMain[4][0], GameConfig.slotPositionsMain[4][1]);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[4], 141, 5), GameConfig.slotPositionsMain[5][0], GameConfig.slotPositionsMain[5][1]);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[5], 141, 5), GameConfig.slotPositionsMain[6][0], GameConfig.slotPositionsMain[6][1]);
        paytablePages[0].add(new TextItem(GameCanvas.menu0Icons[6], 141, 5), GameConfig.slotPositionsMain[7][0], GameConfig.slotPositionsMain[7][1]);
        TextItem pageIndicator0 = new TextItem(GameCanvas.menu0Icons[7], 141, 11, 1);
        paytablePages[0].add(pageIndicator0, GameConfig.slotPositionsMain[8][0], GameConfig.slotPositionsMain[8][1]);
        TextItem pageLabel0 = new TextItem("1/5", 60, 5);
        pageLabel0.style = 3;
        paytablePages[0].add(pageLabel0, GameConfig.barOffsets[1], 207);
        paytablePages[1] = new MenuPanel(12, mainMenu);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[0], 141, 17), GameConfig.slotPositionsSecondary[0][0], GameConfig.slotPositionsSecondary[0][1]);
        paytablePages[1].add(new TextItem(10, 19), GameConfig.slotPositionsSecondary[1][0], GameConfig.slotPositionsSecondary[1][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[1], 141, 0), GameConfig.slotPositionsSecondary[2][0], GameConfig.slotPositionsSecondary[2][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[2], 141, 0), GameConfig.slotPositionsSecondary[3][0], GameConfig.slotPositionsSecondary[3][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[3], 141, 5), GameConfig.slotPositionsSecondary[4][0], GameConfig.slotPositionsSecondary[4][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[4], 141, 5), GameConfig.slotPositionsSecondary[5][0], GameConfig.slotPositionsSecondary[5][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[5], 141, 0), GameConfig.slotPositionsSecondary[6][0], GameConfig.slotPositionsSecondary[6][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[6], 141, 0), GameConfig.slotPositionsSecondary[7][0], GameConfig.slotPositionsSecondary[7][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[7], 141, 5), GameConfig.slotPositionsSecondary[8][0], GameConfig.slotPositionsSecondary[8][1]);
        paytablePages[1].add(new TextItem(GameCanvas.menu1Icons[8], 141, 5), GameConfig.slotPositionsSecondary[9][0], GameConfig.slotPositionsSecondary[9][1]);
        TextItem pageIndicator1 = new TextItem(GameCanvas.menu1Icons[9], 141, 11, 1);
        paytablePages[1].add(pageIndicator1, GameConfig.slotPositionsSecondary[10][0], GameConfig.slotPositionsSecondary[10][1]);
        TextItem pageLabel1 = new TextItem("2/5", 60, 5);
        pageLabel1.style = 3;
        paytablePages[1].add(pageLabel1, GameConfig.barOffsets[1], 207);
        paytablePages[2] = new MenuPanel(33, mainMenu);
        paytablePages[2].add(new TextItem(GameCanvas.menu2Icons[0], 141, 17), GameConfig.menuPositions[0][0], GameConfig.menuPositions[0][1]);
        paytablePages[2].add(new TextItem(0, 19), GameConfig.menuPositions[1][0], GameConfig.menuPositions[1][1]);
        // The third argument alternates in pairs: i%4 of 0 or 1 gives 5 and 2 or 3 gives 0, so the
        // eight icons take 5, 5, 0, 0, 5, 5, 0, 0.
        for (int i = 0; i < 8; i++) {
            paytablePages[2].add(new TextItem(GameCanvas.menu2Icons[i + 1], 141,
                i % 4 > 1 ? 0 : 5), GameConfig.menuPositions[i + 2][0], GameConfig.menuPositions[i + 2][1]);
        }
        TextItem pageIndicator2 = new TextItem(GameCanvas.menu2Icons[9], 141, 11, 1);
        paytablePages[2].add(pageIndicator2, GameConfig.menuPositions[10][0], GameConfig.menuPositions[10][1]);
        paytablePages[2].add(new TextItem(2, 19), GameConfig.menuPositions[11][0], GameConfig.menuPositions[11][1]);
        paytablePages[2].add(new TextItem(3, 19), GameConfig.menuPositions[12][0], GameConfig.menuPositions[12][1]);
        paytablePages[2].add(new TextItem(4, 19), GameConfig.menuPositions[13][0], GameConfig.menuPositions[13][1]);
        // Eighteen cells cycle menu2Icons 10 to 15 three times; the first three of each six take 5
        // and the rest 0. With the title, header, eight icons, indicator, three headers and label,
        // the page holds 33 items.
        for (int i = 0; i < 18; i++) {
            paytablePages[2].add(new TextItem(GameCanvas.menu2Icons[i % 6 + 10], 141,
                i % 6 > 2 ? 0 : 5), GameConfig.menuPositions[i + 14][0], GameConfig.menuPositions[i + 14][1]);
        }
        TextItem pageLabel2 = new TextItem("3/5", 60, 5);
        pageLabel2.style = 3;
        paytablePages[2].add(pageLabel2, GameConfig.barOffsets[1], 207);
        paytablePages[3] = new MenuPanel(36, mainMenu);
        for (int i = 0; i < 5; i++) {
            paytablePages[3].add(new TextItem(menuIds[i], 19), GameConfig.iconPositions[i][0], GameConfig.iconPositions[i][1]);
            // Rows sit two pixels closer than the font 0 height: with a 12-pixel font, the three
            // rows are 35, 45 and 55 below the group's icon position.
            int textHeight = Drawing.fontImages[0].getHeight() - 2;
            for (int j = 0; j < 3; j++) {
                // Each row pairs a count label of 5, 4 or 3 with payoutTable[i][j] 15 pixels to
                // the right, so group 0's first row shows 5 beside 125.
                paytablePages[3].add(new TextItem("" + (5 - j), 141, 0), GameConfig.iconPositions[i][0], GameConfig.iconPositions[i][1] + 35 + j * textHeight);
                paytablePages[3].add(new TextItem(payoutTable[i][j], 141, 5), GameConfig.iconPositions[i][0] + 15, GameConfig.iconPositions[i][1] + 35 + j * textHeight);
            }
        }
        TextItem pageLabel3 = new TextItem("4/5", 60, 5);
        pageLabel3.style = 3;
        paytablePages[3].add(pageLabel3, GameConfig.barOffsets[1], 207);
        paytablePages[4] = new MenuPanel(2, mainMenu);
        TextItem disclaimer = new TextItem("All wins multiplied by credits staked per line except scatters.\nAll wins pay left to right except scatters which pay any.\nOnly highest win paid per line.\nScatters wins are multiplied by the total number of credits staked and are added to the payline wins.", 141, 11, 1);
        paytablePages[4].add(disclaimer, 18, GameConfig.slotPositionsSecondary[0][1]);
        TextItem pageLabel4 = new TextItem("5/5", 60, 5);
        pageLabel4.style = 3;
        paytablePages[4].add(pageLabel4, GameConfig.barOffsets[1], 207);
        // Item 0 of each page opens the next and page 4 wraps to page 0; KEY_FIRE reaches these
        // through the focused item's action.
        paytablePages[0].items[0].action = new PanelAction(paytablePages[1]);
        paytablePages[1].items[0].action = new PanelAction(paytablePages[2]);
        paytablePages[2].items[0].action = new PanelAction(paytablePages[3]);
        paytablePages[3].items[0].action = new PanelAction(paytablePages[4]);
        paytablePages[4].items[0].action = new PanelAction(paytablePages[0]);
    }

    /**
     * Attaches the actions that need finished menus and buttons. Each sound and credit button
     * shares the one action object created for its menu's title, while the two autoplay choices
     * get separate ButtonLinkAction objects on soundOnButton.
     */
    public static void linkMenus() {
        soundMenu.items[0].action = new MenuLinkAction(soundMenu, betButton);
        creditMenu.items[0].action = new ButtonLinkAction(creditMenu, coinButton);
        autoPlayMenu.items[1].action = new ButtonLinkAction(autoPlayMenu, soundOnButton);
        autoPlayMenu.items[2].action = new ButtonLinkAction(autoPlayMenu, soundOnButton);

        // Every pay table item, title included, runs defaultHandler.
        for (int i = 0; i < paytableMenu.size; i++) {
            paytableMenu.items[i].action = defaultHandler;
        }

        for (int i = 1; i < soundMenu.size; i++) {
            soundMenu.items[i].action = soundMenu.items[0].action;
        }

        for (int i = 1; i < creditMenu.size; i++) {
            creditMenu.items[i].action = creditMenu.items[0].action;
        }

        // The spin menu buttons open the child menus: linesButton opens paytableMenu, betButton
        // opens soundMenu and coinButton opens creditMenu.
        linesButton.action = new PanelAction(paytableMenu);
        betButton.action = new PanelAction(soundMenu);
        coinButton.action = new PanelAction(creditMenu);
    }

    /**
     * Passes no second action, so the left panel keeps whatever action it has.
     */
    public static void showMessage(String title, String message, boolean back, Action action) {
        showMessageWithActions(title, message, back, action, null);
    }

    public static void showMessageWithActions(String title, String message, boolean back,
                                     Action okAction, Action naAction) {
        // Resetting size to 0 makes the adds below overwrite the previous message from index 0
        // instead of appending after it.
        bonusMenu.size = 0;

        bonusMenu.add(new TextItem(title, 141, 17),
                Drawing.screenWidth >> 1, bonusMenu.size);
        bonusMenu.items[0].style = 3;
        // Without okAction, the title returns to mainMenu through keyHandler.
        bonusMenu.items[0].action = keyHandler;

        bonusMenu.add(new TextItem(message, 141, 11, 1),
                0, bonusMenu.size);

        bonusMenu.setLocation(18, 5);
        bonusMenu.setPadding(20, 4);

        // bonusMenu has mainMenu as parent, so setActiveMenu shows the left panel and sets the
        // right panel's keyCode to 2.
        current = bonusMenu;
        setActiveMenu(current);
        // naAction only applies when okAction is given. The shared panels keep these actions after
        // the message until other code replaces them.
        if (null != okAction) {
            Item item = bonusMenu.items[0];
            rightPanel.action = okAction;
            item.action = okAction;
            if (naAction != null) {
                leftPanel.action = naAction;
            }
        }

        // With messageOpen false, paintMenu draws the whole message at once instead of sliding it
        // in.
        messageOpen = false;
        // Enters the same state 1 that reset uses.
        GameCanvas.setState(1);
    }
}

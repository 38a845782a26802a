/*
 * Runs a five-reel, three-row slot screen with a pick bonus and free spins. Key and touch input
 * fire button actions that send '~'-separated requests, handleResponse parses the replies into
 * shared static fields, and paint draws those fields every frame. The state field links them:
 * sendRequest sets it before sending, buildResponse picks its reply kind from it, handleResponse
 * moves it to win, bonus or idle, and paint chooses what to draw from it. After a spin reply,
 * animateWin stops the reels one at a time, and tickIdle then cycles the win lines and can chain
 * free spins or open the pick board. buildResponse, with countWins and generateReels, writes
 * replies in the same field order that handleResponse reads.
 */
package game.screens;

import engine.action.Action;
import engine.net.ErrorMessages;
import engine.net.ResponseListener;
import engine.net.ResponseParser;
import engine.ui.ButtonItem;
import engine.ui.Drawing;
import engine.ui.LevelSettings;
import engine.ui.MenuPanel;
import engine.ui.Screen;

import java.util.Random;

/**
 * Slot machine screen with bonus pick game.
 */
public class SlotScreen extends Screen implements ResponseListener {
    /**
     * Bottom bar of four buttons: item 0 runs a value action, items 1 and 2 change the line count,
     * and item 3 spins. Item 0 is the same object as the first choiceMenu item.
     */
    protected static MenuPanel buttonPanel;
    /**
     * Formatted win from the latest reply. animateWin copies it into winText only after the last
     * reel stops, so a spin's win does not show while the reels turn.
     */
    private static String lastMessage = "";
    /**
     * Balance from the latest reply. Refresh and bonus replies show it as creditsText at once,
     * while spin replies show it only when animateWin finishes.
     */
    private static int balance;
    public static String totalBetText = "";
    public static String winText = "";
    /**
     * reset reads the three MainScreen bet labels only while this is true, then clears it.
     */
    public static boolean betChanged = false;
    protected static int[] lineNumbers = {1, 2, 3, 4, 5};
    /**
     * Coin values for the credits menu. A refresh reply overwrites up to five of them and relabels
     * creditMenu items 1 to 5 to match.
     */
    protected static int[] betLevels = {5, 10, 20, 25, 50};

    /**
     * Holds one of the five STATE_ values. sendRequest, handleResponse, animateWin, tickIdle and
     * BonusPickAction write it.
     */
    public static int state = 0;
    public static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    public static final int STATE_SPIN = 2;
    private static final int STATE_WIN = 3;
    private static final int STATE_BONUS = 4;

    private static int animFrame = 0;
    /**
     * The 15 symbol ids of the shown layout, indexed row * 5 + column. The draw code also tests
     * cells for 0 and 1 to choose an animation.
     */
    public static int[] symbolFlags;
    /**
     * Number of rows used in lineSlots and lineIndexes, taken from the latest reply.
     */
    public static int lineCount = 0;
    /**
     * Five slot values per stored win, read from the reply. clearLines sets slot 0 of every row to
     * -1.
     */
    public static int[][] lineSlots;
    /**
     * Line number per stored win, or -1 for the scatter group that countWins places first.
     * clearLines sets -100 to mark unused rows.
     */
    public static int[] lineIndexes;
    /**
     * Index of the stored win that drawLineWin shows when the wins are cycled one at a time.
     */
    public static int lineCursor = 0;
    /**
     * Ticks per animation step. drawLineWin sets it to the length of its frame table, and tickIdle
     * advances the cycle once tickCounter reaches it.
     */
    public static int stepCount = 8;
    public static int tickCounter = 0;
    /**
     * Free-spin phase from the latest reply. 1 and 2 hide the bet buttons, show the free-spin bar
     * and make SpinAction send free spins. 3 is forced when a free-spin reply reports zero spins
     * left, and with 0 it lets the win indicator blink.
     */
    public static int bonusType = 0;
    public static int betUnits = 1;
    public static int coinValue = 5;
    public static int betLines = 15;
    public static String betUnitsText = "1";
    public static String coinValueText = "5";
    public static String betLinesText = "15";
    /**
     * Nonzero when a reply reports a pick bonus.
     */
    public static int hasBonus = 0;
    public static int picksLeft = 0;  // bonus picks remaining
    public static int picksMade = 0;  // bonus picks already chosen
    /**
     * -1 when a bonus reply carries no made picks yet. Any other value means the running win, pick
     * totals and index/value pairs follow.
     */
    public static int bonusResult = -1;
    /**
     * Free spins left to play. SpinAction lowers it before each free-spin request, and tickIdle
     * keeps firing spins while it is above zero and a chain is pending.
     */
    public static int freeSpinsLeft = 10;

    /**
     * Twelve pick buttons arranged in three rows of four. Their up, down, left and right offsets
     * are set in the constructor.
     */
    public static MenuPanel bonusBoard;
    public static int freeSpinMode = 0;  // 0 = inactive, 1 = active
    public static boolean showFreeSpins = false;
    public static MenuPanel choiceMenu;
    /**
     * SpinAction sets this to 1 for a free spin. While it is set, animateWin leaves the spin
     * button hidden and tickIdle fires the next spin after each full pass over the wins.
     */
    public static int freeSpinPending = 0;
    /**
     * True draws every win line at once. False draws one win at a time from lineCursor.
     */
    public static boolean showLines = false;
    /**
     * Frames left to show the hint panel on non-touch devices. Any key press sets it to 0.
     */
    private static int idleCounter = 80;
    public static final int BLINK_LIMIT = 50;
    /**
     * Starts above BLINK_LIMIT so the win indicator stays off until animateWin sets it to 0 after
     * a win. Setting it to BLINK_LIMIT ends a blink early.
     */
    private static int blinkCounter = BLINK_LIMIT + 1;
    private static int loadingFrame = 0;

    // Button actions
    private static RetryAction okCallback;
    private static ResetBetAction resetBetAction;
    private static NewGameAction newGameAction;
    private static BonusPickAction bonusPickAction;

    /**
     * Fifteen symbol ids laid out row by row. currentReel starts as this same array object, so
     * generateReels writes its layouts into it, and a later refresh reply sends the last generated
     * layout.
     */
    public final static int[] reelStrip =
            {
                    0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A,0x02,0x02, 0x03, 0x04, 0x05, 0x06,0x07
            };
    public static int[] currentReel = reelStrip;
    /**
     * Row 0 holds the scatter cells when two or more appear, and each later row holds one winning
     * line. generateReels allows at most one scatter per column, so row 0 never needs more than
     * five slots.
     */
    public static int[][] winPositions = new int[16][5];
    /**
     * Line number per winPositions row. It stays -1 for the scatter row, because countWins never
     * writes that entry.
     */
    public static int[] winLines = new int[16];
    public static int winState = 0;  // 0 = continue, 1 = scatters gave free spins, 2 = continue free spins
    /**
     * Free spins owed by the local reply builder. countWins adds 10 for three or more scatters and
     * triples every win while this is above zero.
     */
    public static int freeSpinCount = 0;
    public static int scatterWinFlag = 0;  // 0 = none, 2 = scatters without bonus
    /**
     * Length of the symbol-1 run that set scatterWinFlag, from 3 to 5. It is sent as the number of
     * picks and selects the payTable[1] range for pick values.
     */
    public static int scatterCount = 0;
    /**
     * Win total for the reply being built. Bonus picks multiply it by coinValue at the end, and
     * free spins keep a running sum across the chain.
     */
    public static int pendingWin = 0;

    /**
     * Pay multipliers per symbol id, with column = match length - 2; for example, four of symbol 3
     * read payTable[3][2] = 100. Row 10 is indexed by scatter count - 2 instead, and row 1 also
     * sets the pick value range.
     */
    public static int[][] payTable =
            {
                    {5, 200, 2000, 7500},
                    {0, 15, 20, 25},
                    {0, 50, 100, 500},
                    {0, 20, 100, 500},
                    {0, 15, 75, 250},
                    {0, 10, 50, 125},
                    {0, 5, 50, 100},
                    {0, 5, 25, 100},
                    {0, 2, 15, 75},
                    {0, 2, 15, 75},
                    {2, 4, 50, 400}          // scatter
            };

    /**
     * Counts the symbol-10 results randomSymbol has returned since generateReels last reset it.
     */
    public static int bonusRunCount = 0;
    public static Random random = null;
    /**
     * randomInt divides this by its limit to scale full-range random ints down to a small range.
     */
    public static int randomRange = Integer.MAX_VALUE;

    /**
     * Builds the slot screen UI.
     */
    public SlotScreen() {
        // Bottom button panel
        buttonPanel = new MenuPanel(4);
        // All four bar buttons sit at y 207, with x taken from barOffsets.
        buttonPanel.add(new LevelSettings(0), game.GameConfig.barOffsets[0], 207);
        buttonPanel.add(new LevelSettings(6), game.GameConfig.barOffsets[1], 207);
        buttonPanel.add(new LevelSettings(7), game.GameConfig.barOffsets[2], 207);
        buttonPanel.add(new LevelSettings(9), game.GameConfig.barOffsets[3], 207);
        buttonPanel.items[0].visible = true;
        buttonPanel.items[0].action = new game.actions.ValueAction(1);
        buttonPanel.items[3].action = new SpinAction();
        // Both line buttons share one BetChangeAction, which tells add from remove by
        // buttonPanel.selectedIndex. The button must therefore be selected before its action runs.
        buttonPanel.items[1].action = buttonPanel.items[2].action = new BetChangeAction();
        buttonPanel.layout();

        okCallback = new RetryAction();
        resetBetAction = new ResetBetAction();
        newGameAction = new NewGameAction();

        // Win lines
        symbolFlags = new int[15];
        lineSlots = new int[15][5];
        lineIndexes = new int[15];
        // clearLines writes into lineSlots and lineIndexes, so it must come after they are
        // allocated.
        clearLines();

        // Bonus board
        bonusPickAction = new BonusPickAction();
        bonusBoard = new MenuPanel(14);
        // The default moves go one row down (+4) and one row up (-4) in a grid of three rows of
        // four.
        for (int i = 0; i < 12; i++) {
            bonusBoard.add(new game.org.PickButton(),
                    game.GameConfig.pickPositions[i][0],
                    game.GameConfig.pickPositions[i][1]);
            bonusBoard.items[i].visible = true;
            bonusBoard.items[i].action = bonusPickAction;
            bonusBoard.items[i].downIndex = 4;
            bonusBoard.items[i].upIndex = -4;
        }
        // Up from the top row and down from the bottom row wrap within the same column. For
        // example, item 1 up goes to item 9, and item 9 down goes to item 1.
        for (int i = 0; i < 4; i++) {
            bonusBoard.items[i].upIndex = 8;
            bonusBoard.items[i + 8].downIndex = -8;
        }
        // Left from the first column and right from the last wrap within the row. For example,
        // item 4 left goes to item 7, and item 7 right goes to item 4.
        for (int i = 0; i < 3; i++) {
            bonusBoard.items[i * 4].leftIndex = 3;
            bonusBoard.items[i * 4 + 3].rightIndex = -3;
        }

        // Bonus soft key menu
        choiceMenu = new MenuPanel(2);
        // This is the same object as buttonPanel's first button, so both menus share its action
        // and state.
        choiceMenu.add(buttonPanel.items[0], game.GameConfig.barOffsets[0], 207);
        choiceMenu.add(new LevelSettings(2), game.GameConfig.barOffsets[3], 207);
        choiceMenu.items[1].visible = true;
        choiceMenu.items[1].action = bonusPickAction;
        // Focus starts on the pick key, so fire in the bonus state makes a pick.
        choiceMenu.select(1, false);

        resetBonusButtons();
    }

    /**
     * Resets the bonus board buttons to their initial state.
     */
    private static void resetBonusButtons() {
        // Shows all twelve buttons and clears their values and states. State 2 marks a revealed
        // pick, and state 1 marks the pick waiting for its reply.
        for (int i = 0; i < 12; i++) {
            bonusBoard.items[i].visible = true;
            ((game.org.PickButton) bonusBoard.items[i]).value = "";
            ((game.org.PickButton) bonusBoard.items[i]).state = 0;
        }
        bonusBoard.layout();
        if (game.org.StateFlags.touchScreen) bonusBoard.select(bonusBoard.selectedIndex, false);
    }

    /**
     * Draws the current frame of the active screen state.
     */
    public void paint() {
        // Requests a repaint on every call, so animations advance each frame.
        Drawing.repaint = true;

        // The bonus state gets its own background; every other state shares the slot scene.
        if (state == STATE_BONUS)
            drawBonusBackground();
        else
            drawSpinScene();

        switch (state) {
            case STATE_IDLE:
                drawHud();
                drawReelSymbols(5);
                // tickIdle runs only while idle, so line animations and chained free spins wait
                // until the reels have stopped.
                tickIdle();
                if (!(game.org.StateFlags.touchScreen)) {
                    // On keypad devices the hint panel shows for the first idleCounter idle
                    // frames.
                    if (idleCounter > 0) {
                        drawHintPanel();
                        idleCounter--;
                    }
                }
                break;
            case STATE_LOADING:
                drawLoading();
                break;
            case STATE_SPIN:
                drawHud();
                drawSymbols(0);
                // animFrame counts frames during the spin and is reused by animateWin to stop the
                // reels one at a time.
                animFrame++;
                break;
            case STATE_WIN:
                drawHud();
                animateWin();
                animFrame++;
                break;
            case STATE_BONUS:
                drawBonusPick();
                break;
        }
    }

    /** Draws a loading animation */
    public static void drawLoading() {
        // Undoes any translation left by earlier button drawing and opens the clip to the full
        // screen, so the absolute coordinates below land where intended.
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);

        // Background
        Drawing.graphics.setColor(0x453C1F);
        Drawing.graphics.fillRect(game.GameConfig.stageOffsets[0], 37, 172, 102);
        // Text
        Drawing.drawString(17, "LOADING", Drawing.screenWidth >> 1, 70, 3);
        // Draws loadingFrame boxes 9 px apart, and the counter wraps after 9. For example, at 9 it
        // draws nine boxes, becomes 10 and is reset to 0.
        for (int i = 0; i < loadingFrame; i++) {
            Drawing.graphics.setColor(game.GameConfig.highlightColor);
            Drawing.graphics.fillRect(i * 9 + 48, 100, 6, 6);
        }
        if (loadingFrame++ >= 9)
            loadingFrame = 0;
    }

    /** Draws the bonus pick screen */
    private static void drawBonusPick() {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);

        // Text
        if (choiceMenu.items[1].visible) {
            // picksLeft - picksMade is the number of picks still to choose. Once it reaches zero,
            // the header shows the total bonus win instead.
            if (picksLeft - picksMade > 0) {
                Drawing.drawString(17, "CHOOSE     IDOLS", Drawing.screenWidth >> 1, 20, 17);
                Drawing.drawString(5, "" + (picksLeft - picksMade), 96, 20, 17);
            } else {
                Drawing.drawString(17, "TOTAL BONUS WIN", 67, 20, 17);
                Drawing.drawString(5, winText, 140, 20, 17);
            }
        } else {
            // choiceMenu item 1 is hidden from the moment a pick is sent until a bonuspick-ok
            // reply shows it again, so this shows the wait.
            drawLoadingSmall();
        }

        // Draw buttons
        bonusBoard.paint();
        choiceMenu.paint();
    }

    /** Draws the slot background */
    private void drawSpinScene() {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);

        // The background is placed so its bottom edge sits palette.length pixels above the screen
        // bottom.
        Drawing.graphics.drawImage(game.org.GameCanvas.slotBackground, 0,
                Drawing.screenHeight - game.GameConfig.palette.length - game.org.GameCanvas.slotBackground.getHeight(), 20);

        game.org.GameCanvas.drawOverlay();

        for (int i = 0; i < buttonPanel.size; i++) {
            // During free spins, buttons 1 and 2 are replaced by one bar with the text "Free
            // spins" and the remaining count, drawn in place of each of them.
            if (!((i == 1 || i == 2) && showFreeSpins)) {
                Drawing.graphics.translate(buttonPanel.positions[i][0] - Drawing.graphics.getTranslateX(),
                        buttonPanel.positions[i][1] - Drawing.graphics.getTranslateY());
                buttonPanel.items[i].draw();
            } else {
                Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
                Drawing.graphics.setColor(0x453C1F);
                // The bar starts half a button gap left of button 1 and is as wide as the distance
                // from button 1 to button 3. It is centred on y 207 at the height of font 6.
                int sx = game.GameConfig.barOffsets[1] - ((game.GameConfig.barOffsets[2] - game.GameConfig.barOffsets[1]) >> 1);
                int w = game.GameConfig.barOffsets[3] - game.GameConfig.barOffsets[1];
                Drawing.graphics.fillRect(sx, 207 - (Drawing.fontImages[6].getHeight() >> 1), w, Drawing.fontImages[6].getHeight());
                Drawing.drawString(11, "Free spins", sx + 6, 207, 6);
                Drawing.drawString(5, "" + freeSpinsLeft, sx + w - 6, 207, 10);
            }
        }
    }

    /** Draws the bonus game background */
    private void drawBonusBackground() {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);

        Drawing.graphics.drawImage(game.org.GameCanvas.bonusBackground, 0,
                Drawing.screenHeight - game.GameConfig.palette.length - game.org.GameCanvas.bonusBackground.getHeight(), 20);
        Drawing.graphics.drawImage(game.org.GameCanvas.bgImage, 0, 0, 20);
        // The overlay image is optional and is drawn only when it has been loaded.
        if (game.org.GameCanvas.overlayImage != null)
            Drawing.graphics.drawImage(game.org.GameCanvas.overlayImage, Drawing.screenWidth, Drawing.screenHeight - game.GameConfig.palette.length, 40);

        game.org.GameCanvas.drawOverlay();
    }

    /** Advances the win line animation while idle */
    private static void tickIdle() {
        // Runs after each full animation step. A waiting pick bonus opens the board now; otherwise
        // an all-lines pass turns into one-at-a-time display, or the cursor moves to the next win.
        if (tickCounter >= stepCount) {
            tickCounter = 0;
            // freeSpinMode is set by a spin or free-spin reply that reports a pick bonus, so the
            // board opens only after one step showing the bonus line.
            if (freeSpinMode > 0) {
                freeSpinPending = 0;
                state = STATE_BONUS;
                freeSpinMode = 0;
                return;
            }
            if (showLines)
                showLines = false;
            else
                lineCursor++;
        }
        // After the last win the cycle restarts with all lines drawn. The exception is when the
        // only win is the scatter group, which has no line to trace.
        if (lineCursor >= lineCount) {
            lineCursor = 0;
            if (lineCount == 1 && lineIndexes[0] == -1)
                showLines = false;
            else
                showLines = true;
            // In a free-spin chain, each full pass over the wins fires the next spin through the
            // spin button's own action. With no spins left the chain ends, and the bet and spin
            // buttons come back.
            if (freeSpinPending > 0) {
                if (freeSpinsLeft > 0) {
                    buttonPanel.items[3].action.action();
                    return;
                } else {
                    freeSpinPending = 0;
                    if (!buttonPanel.items[3].visible) {
                        updateButtons();
                        buttonPanel.items[3].visible = true;
                        buttonPanel.select(3, true);
                    }
                }
            }
        }
        // While a pick bonus waits, only the line whose first cell holds symbol 1 animates.
        if (lineCount > 0) {
            if (freeSpinMode > 0)
                showWinningLine();
            else if (showLines) {
                // Rows with index -1 are the scatter group and have no track, so they are skipped
                // when all lines glow.
                for (int i = 0; i < lineCount; i++)
                    if (lineIndexes[i] != -1) for (int j = 0; j < 5; j++)
                        drawLineGlow(lineIndexes[i], j, false);
            } else
                drawLineWin(lineCursor);
        }
        // tickCounter drives both the step check above and the frame index that drawLineWin reads.
        tickCounter++;
    }

    /** Cycles through winning lines */
    private static void showWinningLine() {
        // Finds the first stored line whose first cell holds symbol 1, the run that sets the pick
        // bonus in countWins. If there is none, nothing is drawn.
        int n = -1;
        for (int i = 0; i < lineCount; i++) {
            if (lineIndexes[i] >= 0) {
                if (symbolFlags[game.org.SymbolItem.lineCells[lineIndexes[i]][0]] == 1) {
                    n = i;
                    break;
                }
            }
        }
        if (n == -1) return;
        drawLineWin(n);
    }

    /** Draws the animation of one winning line */
    private static void drawLineWin(int i) {
        // Picks one of three frame tables: A for the scatter group, C for a line starting on
        // symbol 1, and B for any other line. stepCount follows the chosen table, so tickIdle
        // steps once per pass through it.
        int[] frames = game.GameConfig.waveTableB;
        if (lineIndexes[i] == -1)
            frames = game.GameConfig.waveTableA;
        else if (symbolFlags[game.org.SymbolItem.lineCells[lineIndexes[i]][0]] == 1)
            frames = game.GameConfig.waveTableC;
        // Wraps tickCounter when a shorter table has just been chosen, keeping the frame index in
        // range.
        if (tickCounter >= frames.length) tickCounter = 0;
        stepCount = frames.length;
        for (int j = 0; j < 5; j++) {
            // Scatter-group slots hold screen-order positions that cellOrder maps back to cells.
            // The first -1 slot ends the group.
            if (lineIndexes[i] == -1) {
                if (lineSlots[i][j] == -1) return;
                // A frame value of 0 draws nothing on that tick; any other value draws frame value
                // - 1.
                if (frames[tickCounter] > 0)
                    Drawing.drawFrame(20, (frames[tickCounter] - 1),
                            game.GameConfig.stageOffsets[game.org.SymbolItem.cellOrder[lineSlots[i][j]] % 5],
                            37 + 35 * (game.org.SymbolItem.cellOrder[lineSlots[i][j]] / 5), 20);
            } else {
                // A cell inside the winning run gets a frame from set 21 if it holds symbol 0 or
                // set 22 if it holds symbol 1, plus a blinking box in the line's colour. Cells
                // past the run get the blinking line segment instead.
                if (lineSlots[i][j] != -1) {
                    int cell = game.org.SymbolItem.lineCells[lineIndexes[i]][j];
                    if (symbolFlags[cell] == 0) {
                        if (frames[tickCounter] > 0)
                            Drawing.drawFrame(21, (frames[tickCounter] - 1),
                                    game.GameConfig.stageOffsets[cell % 5], 37 + 35 * (cell / 5), 20);
                    } else if (symbolFlags[cell] == 1) {
                        if (frames[tickCounter] > 0)
                            Drawing.drawFrame(22, (frames[tickCounter] - 1),
                                    game.GameConfig.stageOffsets[cell % 5], 37 + 35 * (cell / 5), 20);
                    }
                    drawSymbolBox(game.org.SymbolItem.lineColors[lineIndexes[i]], cell);
                } else {
                    drawLineGlow(lineIndexes[i], j, true);
                }
            }
        }
    }

    /** Draws one segment of a win line */
    private static void drawLineGlow(int i, int j, boolean glow) {
        // Each track row holds eight numbers per column: two segments given as x1, y1, x2, y2. A
        // level segment (equal y values) is drawn 2 px thick and a sloped one 3 px, by repeating
        // it one pixel lower each time.
        int[] track = game.GameConfig.trackTable[i];
        int color = game.org.SymbolItem.lineColors[i];
        // With glow on, the colour drops to 0 on ticks 2 and 3 of every four, which makes the
        // segment blink.
        if (glow && tickCounter % 4 > 1) color = 0;
        Drawing.graphics.setColor(color);
        int n = track[1 + j * 8] == track[3 + j * 8] ? 2 : 3;
        for (int m = 0; m < n; m++)
            Drawing.graphics.drawLine(track[j * 8], track[1 + j * 8] + m, track[2 + j * 8], track[3 + j * 8] + m);
        int p = track[5 + j * 8] == track[7 + j * 8] ? 2 : 3;
        for (int q = 0; q < p; q++)
            Drawing.graphics.drawLine(track[4 + j * 8], track[5 + j * 8] + q, track[6 + j * 8], track[7 + j * 8] + q);
    }

    /** Draws a box around a symbol */
    private static void drawSymbolBox(int color, int i) {
        if ((tickCounter % 4) > 1) color = 0;
        Drawing.graphics.setColor(color);
        // Draws two nested outlines: n = 0 gives a 32 px square at the cell's corner, and n = 1 a
        // 34 px square one pixel further out. Rows are 35 px apart starting at y 37.
        for (int n = 0; n < 2; n++)
            Drawing.graphics.drawRect(game.GameConfig.stageOffsets[i % 5] - n, 37 + 35 * (i / 5) - n, 34 + (2 * n) - 2, 34 + (2 * n) - 2);
    }

    /** Draws the stopped symbols of the given number of reels */
    private void drawReelSymbols(int reelCount) {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());

        // Draws the symbols on the wheel
        Drawing.graphics.setClip(game.GameConfig.stageOffsets[0] - 2, 35, 176, 106);
        // symbolFlags is row-major, so i + j * 5 reads column i, row j.
        for (int i = 0; i < reelCount; i++)
            for (int j = 0; j < 3; j++)
                Drawing.drawFrame(19, symbolFlags[i + j * 5],
                        game.GameConfig.stageOffsets[i], 37 + j * 35, 20);
    }

    /** Draws the spinning reels from the given reel on */
    public void drawSymbols(int reelCount) {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());

        // Draws the symbols on the wheel
        Drawing.graphics.setClip(game.GameConfig.stageOffsets[0], 37, 172, 102);
        // Each still-spinning reel shows one of three blur frames, offset by its index so that
        // neighbouring reels differ.
        for (int i = reelCount; i < 5; i++)
            Drawing.drawFrame(15, (animFrame + i) % 3,
                    game.GameConfig.stageOffsets[i], 37, 20);
    }

    /** Animates the reels stopping and shows the result */
    public void animateWin() {
        // A reel stops every period frames, with the stop sound: reelCount = animFrame / 7 + 1.
        // Frames 0 to 6 show reel 0 stopped, and at animFrame 28 reelCount reaches 5 and the
        // result is finished.
        int period = 7;
        if (animFrame % period == 0)
            game.org.GameCanvas.sound.play(1, 1);
        int reelCount = animFrame / period + 1;
        if (reelCount < 5) {
            drawSymbols(reelCount);
            drawReelSymbols(reelCount);
        } else {
            animFrame = 0;
            // Credits and win text change only now, after the last reel has stopped.
            game.org.GameCanvas.creditsText = Drawing.formatCredits(balance);
            winText = lastMessage;
            if (lineCount > 0) {
                // Resetting blinkCounter to 0 starts the win indicator blink in drawHud.
                blinkCounter = 0;
                if (freeSpinMode == 0)
                    game.org.GameCanvas.sound.play(2, 1);
                else
                    game.org.GameCanvas.sound.play(3, 1);

                if (game.org.GameCanvas.sound.isVibrationEnabled())
                    try {
                        game.org.GameCanvas.display.vibrate(200);
                    } catch (Exception e) {
                    }  // Vibration
            }
            // The spin button returns only when no picks remain and no free spin is chained.
            // Otherwise tickIdle or the bonus board takes over.
            if (picksLeft - picksMade == 0 && freeSpinPending == 0) {
                updateButtons();
                buttonPanel.items[3].visible = true;
                buttonPanel.select(3, true);
            }
            if (bonusType == 1 || bonusType == 2)
                showFreeSpins = true;
            else
                showFreeSpins = false;
            state = 0;
            drawReelSymbols(5);
        }
    }

    /** Draws the credits, bet and win values */
    private void drawHud() {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);

        Drawing.drawString(11, game.org.GameCanvas.creditsText, 38, 177, 6);
        Drawing.drawString(11, betLinesText, 40, 159, 6);
        Drawing.drawString(11, betUnitsText, 86, 159, 6);
        Drawing.drawString(11, Drawing.formatAmount(totalBetText), 126, 159, 6);

        // The indicator blinks only outside free spins (bonusType 0 or 3). It shows on even counts
        // and stops after BLINK_LIMIT frames.
        if (bonusType == 0 || bonusType == 3) {
            if (blinkCounter < BLINK_LIMIT) {
                if (blinkCounter % 2 == 0)
                    Drawing.graphics.drawImage(game.org.GameCanvas.winIndicator, 103, 171, 20);
                blinkCounter++;
            }
        }
        if (winText.length() > 0)
            Drawing.drawString(11, winText, 126, 177, 6);
    }

    /**
     * Fills a downward-pointing triangle with horizontal lines, stopping below y3.
     */
    private void drawLineCross(int x1, int y, int x2, int y2, int x3, int y3) {
        // Draws one line per row, one pixel narrower on each side than the last. For example,
        // (54,177,74,177,…,187) draws widths 21, 19, …, 1 on rows 177 to 187, then stops when x1
        // passes x2.
        while (x1 <= x2 && y <= y3) {
            Drawing.graphics.drawLine(x1, y, x2, y2);
            x1++;
            x2--;
            y2++;
            y = y2;
        }
    }

    /** Refreshes the bet values and requests the initial state */
    public void reset() {
        // The labels are parsed with parseAmount; lines and units are divided by 100, while the
        // coin value is kept as parsed. Total bet = lines × units × coin, for example 15 × 1 × 5 =
        // 75 before formatting.
        if (betChanged) {
            betLines = Drawing.parseAmount(MainScreen.linesButton.label) / 100;
            betUnits = Drawing.parseAmount(MainScreen.betButton.label) / 100;
            coinValue = Drawing.parseAmount(MainScreen.coinButton.label);
            betUnitsText = "" + betUnits;
            coinValueText = Drawing.formatCredits(coinValue);
            betLinesText = "" + betLines;
            totalBetText = Drawing.formatCredits(betLines * betUnits * coinValue);
            betChanged = false;
        }
        ErrorMessages.enabled = true;
        // Acts only when idle. The first call after a new game sends a refresh (refreshCount goes
        // from 0 to 1), and later calls just update the buttons.
        if (state == 0) {
            if (game.org.GameCanvas.refreshCount == 0) {
                game.org.GameCanvas.refreshCount++;
                ErrorMessages.timeout = 1000;
                sendRequest("refresh");
            } else
                updateButtons();
        }
        game.org.GameCanvas.setRefreshDelay(50);
    }

    /** Called when touch goes down */
    public void pointerPressed(int x, int y) {
        // Touches are ignored while the keypad is hidden and panelImage is under 200 px tall.
        if ((game.org.StateFlags.keypadHidden) && (game.org.GameCanvas.panelImage.getHeight() < 200)) return;
        int index = -1;
        // In the bonus state a touch goes to the pick board first, then the soft key menu;
        // otherwise it goes to the bottom bar. A touch that hits no button does nothing.
        if (state == STATE_BONUS)
            if ((index = bonusBoard.indexAt(x, y)) > -1)
                pressButton(bonusBoard, index);
            else if ((index = choiceMenu.indexAt(x, y)) > -1)
                pressButton(choiceMenu, index);
            else return;
        else if ((index = buttonPanel.indexAt(x, y)) > -1)
            pressButton(buttonPanel, index);
        else return;
    }

    /** Called when touch goes up */
    public void handleClick(int x, int y) {
        if ((game.org.StateFlags.keypadHidden) && (game.org.GameCanvas.panelImage.getHeight() < 200)) return;
        int index = -1;
        if (state == STATE_BONUS)
            if ((index = bonusBoard.indexAt(x, y)) > -1)
                releaseButton(bonusBoard, index);
            else if ((index = choiceMenu.indexAt(x, y)) > -1)
                releaseButton(choiceMenu, index);
            else return;
        else if ((index = buttonPanel.indexAt(x, y)) > -1)
            releaseButton(buttonPanel, index);
        else return;
    }

    /** Called on tap down */
    public void pressButton(MenuPanel menu, int index) {
        // A tap is turned into key events. The press selects the button and marks it pressed
        // through handleKey, and handleClick's release runs the action through handleKeyAction.
        // choiceMenu index 0 maps to the left soft key and index 1 to the right.
        menu.select(index, true);
        if (menu == choiceMenu)
            if (index == 0)
                handleKey(MenuPanel.KEY_SOFT_LEFT);
            else
                handleKey(MenuPanel.KEY_SOFT_RIGHT);
        else
            handleKey(MenuPanel.KEY_FIRE);
    }

    /** Called on tap up */
    public void releaseButton(MenuPanel menu, int index) {
        if (menu == choiceMenu) {
            if (index == 0)
                handleKeyAction(MenuPanel.KEY_SOFT_LEFT);
            else
                handleKeyAction(MenuPanel.KEY_SOFT_RIGHT);
            choiceMenu.select(choiceMenu.selectedIndex, false);
        } else
            handleKeyAction(MenuPanel.KEY_FIRE);
    }

    /** Handles a key press (route to bonus pick or idle) */
    public void handleKey(int keyCode) {
        if (state == STATE_BONUS)
            handlePickKey(keyCode);
        else
            handleIdleKey(keyCode);
    }

    /** Handles a key press during the bonus game */
    private void handlePickKey(int keyCode) {
        // Key code 51 is the character '3'. These keys only mark the pick key pending; the pick
        // itself runs on release.
        if (keyCode == 51 || keyCode == MenuPanel.KEY_SOFT_RIGHT || keyCode == MenuPanel.KEY_FIRE) {
            if (choiceMenu.items[1].visible)
                choiceMenu.items[1].pending = true;
        } else if (keyCode == MenuPanel.KEY_SOFT_LEFT)
            choiceMenu.items[0].pending = true;
    }

    /** Handles a key press on the slot screen */
    private void handleIdleKey(int keyCode) {
        // Any key hides the hint panel for good, because paint decrements the counter only while
        // it is above 0.
        idleCounter = 0;
        if (keyCode == MenuPanel.KEY_FIRE) {  // center / action
            if (buttonPanel.items[buttonPanel.selectedIndex].visible)
                buttonPanel.setPressed(true);
        }
        else if (keyCode == MenuPanel.KEY_SOFT_LEFT) {  // select / first button
            buttonPanel.select(0, true);
            buttonPanel.setPressed(true);
        }
        else if (keyCode == 49) {  // button 1
            if (buttonPanel.items[1].visible) {
                buttonPanel.select(1, true);
                buttonPanel.setPressed(true);
            }
        }
        else if (keyCode == 50) {  // button 2
            if (buttonPanel.items[2].visible) {
                buttonPanel.select(2, true);
                buttonPanel.setPressed(true);
            }
        }
        else if (keyCode == 51 || keyCode == MenuPanel.KEY_SOFT_RIGHT) {  // button 3 / right soft key
            if (buttonPanel.items[3].visible) {
                buttonPanel.select(3, true);
                buttonPanel.setPressed(true);
            }
        }
    }

    /** Dispatches a key to the appropriate handler */
    public void handleKeyAction(int keyCode) {
        if (state == STATE_BONUS)
            handleBonusKey(keyCode);
        else
            handleSpinKey(keyCode);
    }

    /** Handles a key release during the bonus game */
    private void handleBonusKey(int keyCode) {
        // The left soft key works even while a pick is waiting. Every other key is ignored until
        // the pick key is visible again, so no second pick is sent before the reply arrives.
        if (keyCode == MenuPanel.KEY_SOFT_LEFT) {
            choiceMenu.items[0].pending = false;
            choiceMenu.items[0].action.action();
            return;
        }
        if (!(choiceMenu.items[1].visible)) return;
        // Moves by the offset stored on the selected button, as set up in the constructor.
        if (keyCode == MenuPanel.KEY_LEFT) {
            bonusBoard.move(bonusBoard.items[bonusBoard.selectedIndex].leftIndex);
            return;
        }
        if (keyCode == MenuPanel.KEY_RIGHT) {
            bonusBoard.move(bonusBoard.items[bonusBoard.selectedIndex].rightIndex);
            return;
        }
        if (keyCode == MenuPanel.KEY_UP) {
            bonusBoard.move(bonusBoard.items[bonusBoard.selectedIndex].upIndex);
            return;
        }
        if (keyCode == MenuPanel.KEY_DOWN) {
            bonusBoard.move(bonusBoard.items[bonusBoard.selectedIndex].downIndex);
            return;
        }
        // Fire and the right soft key both end in bonusPickAction, which picks
        // bonusBoard.selectedIndex.
        if (keyCode == MenuPanel.KEY_FIRE) {
            choiceMenu.items[1].pending = false;
            bonusBoard.items[bonusBoard.selectedIndex].action.action();
            return;
        }
        if (keyCode == 51 || keyCode == MenuPanel.KEY_SOFT_RIGHT) {
            choiceMenu.items[1].pending = false;
            choiceMenu.items[1].action.action();
            return;
        }
    }

    /** Handles a key release on the slot screen */
    private void handleSpinKey(int keyCode) {
        // Clears the pressed look first, so it is cleared on every key release.
        buttonPanel.setPressed(false);
        if (keyCode == MenuPanel.KEY_LEFT) {
            buttonPanel.move(-1);
            return;
        }
        if (keyCode == MenuPanel.KEY_RIGHT) {
            buttonPanel.move(1);
            return;
        }
        if (keyCode == MenuPanel.KEY_UP || keyCode == MenuPanel.KEY_DOWN) return;
        // Fire runs the focused button only when it is visible, so hidden bet or spin buttons
        // cannot act.
        if (keyCode == MenuPanel.KEY_FIRE) {
            if (buttonPanel.items[buttonPanel.selectedIndex].visible)
                buttonPanel.items[buttonPanel.selectedIndex].action.action();
            return;
        }
        if (keyCode == MenuPanel.KEY_SOFT_LEFT) {
            buttonPanel.items[0].action.action();
            return;
        }
        if (keyCode == 51 || keyCode == MenuPanel.KEY_SOFT_RIGHT) {
            if (buttonPanel.items[3].visible)
                buttonPanel.items[3].action.action();
            return;
        }
        if (keyCode == 49) {
            if (buttonPanel.items[1].visible)
                buttonPanel.items[1].action.action();
            return;
        }
        if (keyCode == 50) {
            if (buttonPanel.items[2].visible)
                buttonPanel.items[2].action.action();
            return;
        }
    }

    /** Draws the hint panel shown while idle */
    private void drawHintPanel() {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);

        Drawing.graphics.setColor(game.GameConfig.colorBackground);
        Drawing.graphics.fillRect(40, 80, 134, 96);
        Drawing.graphics.setColor(game.GameConfig.colorForeground);
        Drawing.graphics.drawRect(40, 80, 134, 96);
        Drawing.graphics.drawRect(41, 81, 134, 96);

        // The hint text is wrapped around x 107, y 115 inside the framed box.
        Drawing.drawWrappedString(10, game.org.GameCanvas.hintText, 107, 115, 1, 3);

        // Draws three icons 41 px apart. Each is a framed red box with a pointer under it, built
        // from three drawLineCross calls of shrinking size for outline, fill and inner colour.
        for (int iOuter = 0; iOuter < 3; iOuter++) {
            Drawing.graphics.setColor(game.GameConfig.colorHighlight);
            Drawing.graphics.drawRect(49 + 41 * iOuter, 151, 31, 20);
            Drawing.graphics.setColor(game.GameConfig.colorForeground);
            drawLineCross(54 + 41 * iOuter, 177, 74 + 41 * iOuter, 177, 64 + 41 * iOuter, 187);
            Drawing.graphics.setColor(game.GameConfig.colorBackground);
            drawLineCross(56 + 41 * iOuter, 178, 72 + 41 * iOuter, 178, 64 + 41 * iOuter, 186);
            Drawing.graphics.setColor(game.GameConfig.colorRed);
            Drawing.graphics.fillRect(53 + 41 * iOuter, 155, 25, 14);
            Drawing.graphics.fillRect(61 + 41 * iOuter, 173, 8, 6);
            drawLineCross(58 + 41 * iOuter, 179, 70 + 41 * iOuter, 179, 64 + 41 * iOuter, 185);
            Drawing.graphics.setColor(game.GameConfig.colorDarkRed);
            Drawing.graphics.drawLine(52 + 41 * iOuter, 169, 78 + 41 * iOuter, 169);
            Drawing.graphics.drawLine(78 + 41 * iOuter, 154, 78 + 41 * iOuter, 168);
            Drawing.graphics.setColor(game.GameConfig.colorAlphaKey);
            Drawing.graphics.drawLine(52 + 41 * iOuter, 154, 78 + 41 * iOuter, 154);
            Drawing.graphics.drawLine(52 + 41 * iOuter, 154, 52 + 41 * iOuter, 168);
            Drawing.drawFrame(5, iOuter + 52, 65 + 41 * iOuter, 162, 3);
        }
    }

    /** Checks player balance and handles bankruptcy or bet issues */
    private boolean checkBalance() {
        // Both amounts are parsed with parseAmount, so they can be compared directly.
        int balanceInt = Drawing.parseAmount(game.org.GameCanvas.creditsText);
        int betInt = Drawing.parseAmount(totalBetText);
        // Zero credits ends the game: credits go back to the start value, and refreshCount 0 makes
        // the next reset send a refresh. Returning false stops SpinAction.
        if (balanceInt == 0) {
            MainScreen.showMessage("GAME OVER", "Press OK to start a new game", false, okCallback);
            game.org.GameCanvas.creditsText = game.org.GameCanvas.startCredits;
            game.org.GameCanvas.refreshCount = 0;
            MainScreen.reelController.mode = 1;
            return false;
        }

        if (betInt > balanceInt) {
            // The minimum bet is the label of creditMenu item 1, which a refresh sets from the
            // first coin level. If even that exceeds the credits the game restarts; otherwise the
            // player may cut the bet to the minimum.
            int minBet = Drawing.parseAmount(((ButtonItem) MainScreen.creditMenu.items[1]).label);
            if (minBet > balanceInt) {
                MainScreen.showMessage("CREDITS EXCEED", "You do not have enough credits to place the minimum bet. Press OK to start a new game", false, okCallback);
                game.org.GameCanvas.creditsText = game.org.GameCanvas.startCredits;
                game.org.GameCanvas.refreshCount = 0;
                MainScreen.reelController.mode = 1;
            } else
                MainScreen.showMessageWithActions("BET EXCEED", "Your bet exceeds the amount of your credits.\nPress OK to decrease the bet to the minimal bet", false, resetBetAction, newGameAction);
            return false;
        } else return true;
    }

    /** Sends a request to the server */
    public void sendRequest(String op) {
        // The request is "spin4~", the session id, the op and a trailing '~'. For example, op
        // "freespin" gives "spin4~" + id + "~freespin~".
        String request = "spin4~" + game.org.GameCanvas.sessionId + "~" + op + "~";
        // A refresh enters the loading state, clears any free-spin chain, stops the blink and
        // hides the bet and spin buttons until the reply arrives.
        if (op.startsWith("refresh")) {
            state = STATE_LOADING;
            showFreeSpins = false;
            freeSpinPending = 0;
            freeSpinMode = 0;
            buttonPanel.items[1].visible = false;
            buttonPanel.items[2].visible = false;
            buttonPanel.items[3].visible = false;
            blinkCounter = BLINK_LIMIT;
        }
        else if (op.startsWith("spin") || op.startsWith("freespin"))
            state = STATE_SPIN;

        // A "spin" or "freespin" op has already set STATE_SPIN, and a bonus pick keeps
        // STATE_BONUS; buildResponse chooses its reply kind from that state. If sending throws,
        // the screen returns to idle.
        try {
            game.org.GameCanvas.connection.send(request, this);
        } catch (Exception e) {
            state = 0;
        }
    }

    /** Parses server response */
    public void handleResponse(String s) {
        // The first token names the reply, and each branch reads the rest in a fixed order. That
        // order must match whatever builds the reply, such as buildResponse.
        ResponseParser parser = new ResponseParser(s);
        String cmd = parser.nextToken();

        if ("refresh-ok".equals(cmd)) {
            // Keeps up to betLevels.length values and writes them to creditMenu items 1 onward.
            // Any extra values are read and dropped so that later fields stay aligned.
            int levelCount = parser.nextInt();
            for (int i = 0; i < levelCount; i++) {
                if (i < betLevels.length) {
                    betLevels[i] = parser.nextInt();
                    ((ButtonItem) MainScreen.creditMenu.items[i + 1]).label = Drawing.formatCredits(betLevels[i]);
                } else parser.nextInt();
            }
            balance = parser.nextInt();
            game.org.GameCanvas.creditsText = Drawing.formatCredits(balance);  // Credits
            lastMessage = Drawing.formatWin(parser.nextInt());
            winText = lastMessage;

            // Rebuilds the bet texts from the current values, and applyBet pushes them to the
            // settings menus.
            betUnitsText = "" + betUnits;
            coinValueText = Drawing.formatCredits(coinValue);
            betLinesText = "" + betLines;
            totalBetText = Drawing.formatCredits(betLines * betUnits * coinValue);
            applyBet();

            hasBonus = parser.nextInt();  // bonusFlag
            // Clears the pick and free-spin counts; the bonus fields and bonusType below refill
            // them.
            picksLeft = 0;
            picksMade = 0;
            freeSpinsLeft = 0;

            for (int i = 0; i < 15; i++)
                symbolFlags[i] = parser.nextInt();
            lineCount = parser.nextInt();
            // clearLines runs before the rows are read, so rows past lineCount stay marked unused.
            clearLines();
            for (int i = 0; i < lineCount; i++) {
                lineIndexes[i] = parser.nextInt();
                for (int j = 0; j < 5; j++)
                    lineSlots[i][j] = parser.nextInt();
            }
            if (hasBonus != 0) {
                bonusResult = parser.nextInt();
                // -1 means no pick has been made, and only the pick count follows. Otherwise come
                // the running win, the counts and one index/value pair per made pick; each value
                // is multiplied by coinValue and its button is shown as revealed.
                if (bonusResult == -1) {
                    picksLeft = parser.nextInt();
                    resetBonusButtons();
                } else {
                    lastMessage = Drawing.formatWin(parser.nextInt());
                    winText = lastMessage;
                    picksLeft = parser.nextInt();
                    picksMade = parser.nextInt();
                    resetBonusButtons();
                    for (int j = 0; j < picksMade; j++) {
                        int pick = parser.nextInt();
                        ((game.org.PickButton) bonusBoard.items[pick]).value = Drawing.formatCredits(parser.nextInt() * coinValue);
                        ((game.org.PickButton) bonusBoard.items[pick]).state = 2;
                        bonusBoard.items[pick].visible = false;
                    }
                }
                bonusBoard.layout();
                if (game.org.StateFlags.touchScreen) bonusBoard.select(bonusBoard.selectedIndex, false);
                // With no picks left, every button is hidden and stops looping, leaving only the
                // total-win header.
                if (picksLeft - picksMade == 0) {
                    for (int p = 0; p < 12; p++) {
                        bonusBoard.items[p].visible = false;
                        bonusBoard.items[p].loopState = false;
                    }
                }
                choiceMenu.items[1].visible = true;
                // A refresh that reports a pick bonus opens the board at once.
                state = STATE_BONUS;
            }

            // bonusType 1 or 2 is followed by the number of free spins remaining.
            bonusType = parser.nextInt();
            switch (bonusType) {
                case 0:
                    showFreeSpins = false;
                    break;
                case 1:
                case 2:
                    freeSpinsLeft = parser.nextInt();
                    showFreeSpins = true;
                    break;
                case 3:
                    showFreeSpins = false;
                    break;
            }

            animFrame = 0;
            // Without a bonus the screen goes idle. Either way the bet buttons are refreshed and
            // the spin button takes focus.
            if (hasBonus == 0)
                state = STATE_IDLE;
            updateButtons();
            buttonPanel.items[3].visible = true;
            buttonPanel.select(3, true);
        } else if ("spin-ok".equals(cmd)) {
            // creditsText is not touched here; animateWin shows the new balance once the reels
            // stop.
            balance = parser.nextInt();  // new credits
            lastMessage = Drawing.formatWin(parser.nextInt());
            for (int i = 0; i < 15; i++)
                symbolFlags[i] = parser.nextInt();
            lineCount = parser.nextInt();
            clearLines();
            for (int i = 0; i < lineCount; i++) {
                lineIndexes[i] = parser.nextInt();
                for (int j = 0; j < 5; j++)
                    lineSlots[i][j] = parser.nextInt();
            }
            hasBonus = parser.nextInt();
            // With no pick bonus, bonusType follows, plus the awarded free spins when it is 1.
            // With a pick bonus, only the pick count follows and freeSpinMode becomes 1, so
            // tickIdle opens the board after showing the line.
            if (hasBonus == 0) {
                bonusType = parser.nextInt();
                if (bonusType == 1)
                    freeSpinsLeft = parser.nextInt();
            } else {
                picksLeft = parser.nextInt();
                freeSpinMode = 1;
                picksMade = 0;
                resetBonusButtons();
            }
            animFrame = 0;
            state = STATE_WIN;
        } else if ("bonuspick-ok".equals(cmd)) {
            // The order is balance, one skipped value, then the same bonus layout as in a refresh
            // reply.
            balance = parser.nextInt();
            game.org.GameCanvas.creditsText = Drawing.formatCredits(balance);  // new credits
            parser.nextInt();

            bonusResult = parser.nextInt();
            if (bonusResult != -1) {
                lastMessage = Drawing.formatWin(parser.nextInt());
                winText = lastMessage;
                picksLeft = parser.nextInt();
                picksMade = parser.nextInt();
                for (int i = 0; i < picksMade; i++) {
                    int pick = parser.nextInt();
                    ((game.org.PickButton) bonusBoard.items[pick]).value = Drawing.formatCredits(parser.nextInt() * coinValue);
                    ((game.org.PickButton) bonusBoard.items[pick]).state = 2;
                    bonusBoard.items[pick].visible = false;
                }
            } else {
                picksLeft = parser.nextInt();
            }
            bonusBoard.layout();
            if (game.org.StateFlags.touchScreen) bonusBoard.select(bonusBoard.selectedIndex, false);
            if (picksLeft - picksMade == 0) {
                for (int p = 0; p < 12; p++) {
                    bonusBoard.items[p].visible = false;
                    bonusBoard.items[p].loopState = false;
                }
            }
            // Shows the pick key again, which ends the loading display and allows the next pick.
            choiceMenu.items[1].visible = true;
        } else if ("freespin-ok".equals(cmd)) {
            // The order is balance, win, bonus flag (plus the pick count when set), bonusType, and
            // for types 2 or 3 the remaining spins, the layout and the wins.
            balance = parser.nextInt();
            lastMessage = Drawing.formatWin(parser.nextInt());

            hasBonus = parser.nextInt();
            if (hasBonus != 0) {
                picksLeft = parser.nextInt();
                freeSpinMode = 1;
                picksMade = 0;
                resetBonusButtons();
            }
            bonusType = parser.nextInt();
            if (bonusType == 2 || bonusType == 3) {
                freeSpinsLeft = parser.nextInt();
                // A count of zero turns the phase into 3, so updateButtons and SpinAction treat
                // the next spin as a paid one.
                if (freeSpinsLeft == 0) bonusType = 3;
                for (int i = 0; i < 15; i++)
                    symbolFlags[i] = parser.nextInt();
                lineCount = parser.nextInt();
                clearLines();
                for (int i = 0; i < lineCount; i++) {
                    lineIndexes[i] = parser.nextInt();
                    for (int j = 0; j < 5; j++)
                        lineSlots[i][j] = parser.nextInt();
                }
                animFrame = 0;
                state = STATE_WIN;
            }
        } else {
            // An unknown first token shows the error and returns the screen to idle.
            showError("Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.");
            state = 0;
        }
        // Every reply restarts the win cycle from the first win with all lines drawn, unless the
        // only win is the scatter group.
        lineCursor = 0;
        tickCounter = 0;
        if (lineCount == 1 && lineIndexes[0] == -1)
            showLines = false;
        else
            showLines = true;
    }

    /** Applies the current bet values to the settings menus */
    protected static void applyBet() {
        MainScreen.setLineCount(betLines);

        // soundMenu's selection is set to betUnits, and the bet label follows it.
        MainScreen.soundMenu.select(betUnits, true);
        MainScreen.soundMenu.refresh(true);
        MainScreen.betButton.label = "" + betUnits;

        // Skips item 0 and selects the first item whose label equals the formatted coinValue. If
        // none matches, the menu and coinButton are left as they were.
        for (int i = 1; i < MainScreen.creditMenu.size; i++) {
            if (Drawing.formatCredits(coinValue).equals(((ButtonItem) MainScreen.creditMenu.items[i]).label)) {
                MainScreen.creditMenu.select(i, true);
                MainScreen.creditMenu.refresh(true);
                MainScreen.coinButton.label = ((ButtonItem) MainScreen.creditMenu.items[i]).label;
                break;
            }
        }
        updateButtons();
    }

    /** Removes stored lines */
    private void clearLines() {
        // Marks all 15 rows unused by setting only slot 0 to -1 and the index to -100.
        for (int i = 0; i < lineSlots.length; i++) {
            lineSlots[i][0] = -1;
            lineIndexes[i] = -100;
        }
    }

    /** Enables or disables the bet line buttons as needed */
    private static void updateButtons() {
        syncBetLines();
        // Bet buttons are hidden during free spins. At one line only the add button shows, at the
        // maximum only the remove button, and focus moves to the one left. Outside free spins the
        // settings' bet buttons are usable again.
        if (bonusType == 1 || bonusType == 2) {
            buttonPanel.items[1].visible = false;
            buttonPanel.items[2].visible = false;
        }
        else {
            // paytableMenu's selected index equals the line count, since BetChangeAction sets
            // betLines from it. If index 1 is also the last index, both tests hold and the second
            // wins, leaving only button 2.
            if (MainScreen.paytableMenu.selectedIndex == 1) {
                buttonPanel.items[1].visible = true;
                buttonPanel.items[2].visible = false;
                buttonPanel.select(1, true);
            } else
                buttonPanel.items[2].visible = true;
            if (MainScreen.paytableMenu.selectedIndex == MainScreen.paytableMenu.size - 1) {
                buttonPanel.items[1].visible = false;
                buttonPanel.items[2].visible = true;
                buttonPanel.select(2, true);
            } else
                buttonPanel.items[1].visible = true;
            MainScreen.resetBets();
        }
    }

    /**
     * Shows a standard error message.
     */
    public void showError(String message) {
        // Stops sound, resets the idle timer and restores the bet settings before showing the
        // message.
        game.org.GameCanvas.sound.stop();
        game.org.GameCanvas.idleTime = 0L;
        MainScreen.resetBets();
        if (message == null)
            message = "Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.";
        MainScreen.showMessage("OPERATION FAILURE", message, true, null);
    }

    /**
     * Builds the server response for a slot move.
     */
    public String buildResponse() {
        // Builds the '~'-separated reply that handleResponse parses, choosing the kind from state.
        // Field order must match the parser branch for that reply. Setting refreshCount to 1 stops
        // reset from asking for another refresh.
        game.org.GameCanvas.refreshCount = 1;
        String result = "";
        int winCount = 0;
        int strLen = 0;
        // clearResults empties winPositions and winLines before countWins refills them.
        clearResults();

        switch (state) {
            case STATE_LOADING:
                pendingWin = 0;
                // Step 1: header
                result += "refresh-ok~";

                // Step 2: bet level count
                result += "0~";

                // Step 3: current credits
                currentReel = reelStrip;
                // Sends the start-credits text with two zero digits appended as the balance field.
                result += game.org.GameCanvas.startCredits + "00~";

                // Step 4: win
                result += "0~";

                // Step 5: bonus flag
                result += scatterWinFlag + "~";

                // Step 6: reel symbols
                for (int i = 0; i < currentReel.length; i++)
                    result += currentReel[i] + "~";
                // Like a spin, this updates pendingWin and the win lines from the shown layout.
                // The bonus flag, winState and freeSpinCount stay as they were, so a pick bonus or
                // free spins the shown layout gave are not given again.
                int bonusFlag = scatterWinFlag;
                int spinState = winState;
                int spinsLeft = freeSpinCount;
                // countWins adds into pendingWin, which was zeroed at the top of this branch.
                winCount = countWins(strLen);
                scatterWinFlag = bonusFlag;
                winState = spinState;
                freeSpinCount = spinsLeft;
                // Step 6-continued: win count
                result += winCount + "~";

                // Step 7-8: win lines and positions
                for (int i = 0; i < winCount; i++) {
                    result += winLines[i] + "~";
                    for (int j = 0; j < 5; j++)
                        result += winPositions[i][j] + "~";
                }
                // An unfinished pick bonus goes out with no pick made (-1) and its picks, and
                // unfinished free spins with their count, as the parser reads them.
                if (scatterWinFlag != 0)
                    result += "-1~" + scatterCount + "~";
                result += winState + "~";
                if (winState == 1 || winState == 2)
                    result += freeSpinCount + "~";
                break;
            case STATE_SPIN:
                // winState 3 follows the last free spin, so it is reset to 0 and the next spin is
                // paid; 1 or 2 lead to freespin-ok.
                if (winState == 3) winState = 0;
                if (winState == 0) {
                    pendingWin = 0;
                    // Step 1: header
                    result += "spin-ok~";

                    // Step 2: generate reel positions
                    generateReels();
                    // strLen is 0, so the scatter row, if any, takes row 0 and the lines follow
                    // it.
                    winCount = countWins(strLen);

                    // Step 3: new balance (old + pending win)
                    int balance = Drawing.parseAmount(game.org.GameCanvas.creditsText) + pendingWin;
                    result += balance + "~";

                    // Step 4: pending win amount and reel symbols
                    result += pendingWin + "~";
                    for (int i = 0; i < currentReel.length; i++)
                        result += currentReel[i] + "~";
                    result += winCount + "~";

                    // Step 5: win lines and positions
                    for (int i = 0; i < winCount; i++) {
                        result += winLines[i] + "~";
                        for (int j = 0; j < 5; j++)
                            result += winPositions[i][j] + "~";
                    }

                    // Flag 2 sends the pick count, which the parser reads as a pick bonus.
                    // Otherwise winState goes out, plus the free-spin count when it is 1; only one
                    // of the two is sent.
                    result += scatterWinFlag + "~";
                    if (scatterWinFlag == 2)
                        result += scatterCount + "~";
                    else {
                        result += winState + "~";
                        if (winState == 1)
                            result += freeSpinCount + "~";
                    }
                } else {
                    // Step 1: header
                    result += "freespin-ok~";

                    // Step 2: generate reel positions
                    generateReels();
                    // oldPendingWin holds the chain total. Only this spin's win enters the
                    // balance, while the reported win grows across the chain; for example, 200
                    // earlier and 50 now add 50 to the balance and report 250.
                    int oldPendingWin = pendingWin;
                    pendingWin = 0;
                    winCount = countWins(strLen);

                    // Step 3: new balance (old + pending win)
                    int newBalance = Drawing.parseAmount(game.org.GameCanvas.creditsText) + pendingWin;
                    pendingWin += oldPendingWin;
                    result += newBalance + "~";

                    // Step 4: pending win amount and scatter / bonus info
                    result += pendingWin + "~";
                    result += scatterWinFlag + "~";
                    if (scatterWinFlag > 0)
                        result += scatterCount + "~";

                    // Step 5: win state and free spin count
                    if (--freeSpinCount == 0) winState = 3;
                    else winState = 2;
                    result += winState + "~";
                    result += freeSpinCount + "~";

                    // Step 6: reel symbols
                    for (int i = 0; i < currentReel.length; i++)
                        result += currentReel[i] + "~";
                    result += winCount + "~";

                    // Step 7: win lines and positions
                    for (int i = 0; i < winCount; i++) {
                        result += winLines[i] + "~";
                        for (int jj = 0; jj < 5; jj++)
                            result += winPositions[i][jj] + "~";
                    }
                }
                break;
            case STATE_BONUS:
                pendingWin = 0;

                // Current balance
                int balance = Drawing.parseAmount(game.org.GameCanvas.creditsText);

                // Step 1: pick number
                result += (picksMade + 1) + "~";
                // A revealed pick (state 2) has its shown value turned back into a multiplier. The
                // pick just chosen (state 1) gets a new random value.
                for (int i = 0; i < bonusBoard.size; i++) {
                    if (((game.org.PickButton) bonusBoard.items[i]).state == 2) {
                        result += i + "~";
                        int multiplier = Drawing.parseAmount(((game.org.PickButton) bonusBoard.items[i]).value) / coinValue;
                        pendingWin += multiplier;
                        result += multiplier + "~";
                    }
                    else if (((game.org.PickButton) bonusBoard.items[i]).state == 1) {
                        result += i + "~";
                        // For example, scatterCount 3 reads payTable[1][1] = 15, so randomInt(10)
                        // gives 0 to 9 and the result is 5 to 14 times total bet / coinValue.
                        int multiplier = (randomInt(payTable[1][scatterCount - 2] - 5) + 5) * Drawing.parseAmount(totalBetText) / coinValue;
                        pendingWin += multiplier;
                        result += multiplier + "~";
                    }
                }
                // The sum of the multipliers times coinValue is the running bonus win.
                pendingWin *= coinValue;
                // The last pick clears the flag and credits the whole bonus win. For example,
                // scatterCount 3 with picksMade 2 closes on this third pick.
                if (scatterCount - (picksMade + 1) == 0) {
                    scatterWinFlag = 0;

                    // Add wins to balance
                    balance += pendingWin;
                }
                // The skipped 0 comes first, then 0 as bonusResult, so the parser goes on to read
                // the win, scatterCount as the pick total and picksMade + 1 as the number of
                // pairs.
                result = "bonuspick-ok~" + balance + "~0~0~" + pendingWin + "~" + scatterCount + "~" + result;
                break;
        }
        return result;
    }

    /**
     * Counts wins and writes results into winPositions / winLines.
     *
     * @param offset base index for winPositions rows
     * @return number of win lines found
     */
    private int countWins(int offset) {
        // count first counts scatters and then becomes the slot index in row 0.
        int count = 0;

        /* Count scatters */
        for (int i = 0; i < currentReel.length; i++)
            if (currentReel[i] == 0x0A) {
                winPositions[0][count] = game.org.SymbolItem.cellOrder[i];
                count++;
            }
        // Two or more scatters pay total bet × payTable[10][count - 2], tripled while free spins
        // remain. For example, three scatters on a total of 75 pay 75 × 4 = 300, and the scatter
        // row is counted in offset.
        if (count > 1) {
            offset++; // the scatter win takes row 0
            int multiplier = Drawing.parseAmount(totalBetText) * payTable[10][count - 2];
            if (freeSpinCount > 0) multiplier *= 3;
            pendingWin += multiplier;
        }
        // Three or more scatters also award ten free spins and set winState to 1.
        if (count > 2) {
            winState = 1;
            freeSpinCount += 10;
        }

        /* Count wins on win lines */
        for (int line = 0; line < betLines; line++) {
            int len = 1;
            int sym = -1;
            // A line that starts on symbol 10 forms no run.
            if (currentReel[game.org.SymbolItem.lineCells[line][0]] < 0x0A)
                sym = currentReel[game.org.SymbolItem.lineCells[line][0]];
            if (sym >= 0) {
                // A symbol 10 ends the run and the same symbol extends it. A leading 0 takes on
                // the next symbol unless that is 1, and a later 0 extends any run except a
                // symbol-1 run. For example, 0,0,4,4,7 becomes a run of symbol 4 with length 4.
                for (int j = 1; j < 5; j++) {
                    if (currentReel[game.org.SymbolItem.lineCells[line][j]] == 0x0A) break;
                    if (sym == currentReel[game.org.SymbolItem.lineCells[line][j]]) {
                        len++;
                        continue;
                    }
                    if (sym == 0) {
                        if (currentReel[game.org.SymbolItem.lineCells[line][j]] == 0x01) break;
                        sym = currentReel[game.org.SymbolItem.lineCells[line][j]];
                        len++;
                        continue;
                    }
                    if (currentReel[game.org.SymbolItem.lineCells[line][j]] == 0 && sym != 1) {
                        len++;
                        continue;
                    }
                    break;
                }

                // A run still of symbol 0 needs only two cells; every other run needs three.
                int minLen = 3;
                if (sym == 0) minLen = 2;
                if (len >= minLen) {
                    // A run of symbol 1 pays nothing here; it sets the pick bonus and uses its
                    // length as the number of picks.
                    if (sym == 0x01) {
                        scatterWinFlag = 2;
                        scatterCount = len;
                    } else {
                        // Line pay is total bet × table value / betLines, with integer division.
                        // For example, 1500 × 75 / 15 = 7500.
                        int reward = Drawing.parseAmount(totalBetText) * payTable[sym][len - 2] / betLines;
                        if (freeSpinCount > 0) reward *= 3;
                        pendingWin += reward;
                    }
                    // offset already accounts for the scatter row, so lines follow it.
                    winLines[offset] = line;
                    for (int j = 0; j < len; j++)
                        winPositions[offset][j] = game.org.SymbolItem.lineCells[line][j];
                    offset++;
                }
            }
        }
        // Returns the number of rows filled, which the builders send as the win count.
        return offset;
    }

    /**
     * Resets the winPositions and winLines arrays.
     */
    private void clearResults() {
        // Resets all 16 rows and their line numbers to -1.
        for (int i = 0; i < winPositions.length; i++) {
            winLines[i] = -1;
            for (int j = 0; j < 5; j++)
                winPositions[i][j] = -1;
        }
    }

    /** Generates a random set of reel positions */
    private void generateReels() {
        // Resets bonusRunCount so the extra check on repeated 10s in randomSymbol starts fresh for
        // each spin.
        bonusRunCount = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++)  {
                // Cell i * 5 + j is row i, column j. Rows 1 and 2 redraw until the symbol differs
                // from those above it in the same column, so no column repeats a symbol.
                if (i != 0) {
                    for (;;) {
                        int sym = randomSymbol();
                        boolean match = true;
                        for (int k = 0; k < i; k++) {
                            if (currentReel[k * 5 + j] == sym) {
                                match = false;
                                break;
                            }
                        }
                        if (match) {
                            currentReel[i * 5 + j] = sym;
                            break;
                        }
                    }
                } else currentReel[i * 5 + j] = randomSymbol();
            }
        }
    }

    /** Picks a random symbol */
    public static int randomSymbol() {
        int symbol;
        // Creates the generator on first use, which randomInt also depends on.
        if (random == null)
            random = new Random();
        symbol = randomInt(11);
        // A second or later 10 in the same spin is kept only when a further draw is above 5
        // (values 6 to 10, five of eleven). Otherwise it is replaced by a fresh draw, which can
        // still be 10 and is then counted.
        if (symbol == 0x0A) {
            if (bonusRunCount > 0) {
                if (randomInt(11) > 5) symbol = 10;
                else symbol = randomInt(11);
            }
        }
        if (symbol == 0x0A)
            bonusRunCount++;
        return symbol;
    }

    /** Generates a random int in the given range */
    public static int randomInt(int limit) {
        // Division binds before the shift, so the divisor is (randomRange / limit) × 2. For limit
        // 11 that is 195225786 × 2 = 390451572; nextInt() / 390451572 falls in -5 to 5, and adding
        // 5 gives 0 to 10.
        int divisor = randomRange / limit << 1;
        return random.nextInt() / divisor + (limit >> 1);
    }

    /** Replaces the value of a specific field in a delimited string */
    public String replaceField(String data, int fieldIndex, String newValue) {
        // Returns null when the field does not exist. For example, "a~bc~d", field 1, "X": start
        // 2, end 5, delete(2, 4) removes "bc", and the result is "a~X~d".
        String result = null;
        int start = findFieldStart(data, fieldIndex);
        if (start > -1) {
            int end = findFieldStart(data, fieldIndex + 1);
            StringBuffer sb = new StringBuffer(data);
            if (end > -1)
                sb.delete(start, end - 1);
            else
                sb.delete(start, data.length());
            sb.insert(start, newValue);
            result = sb.toString();
        }
        return result;
    }

    /** Returns the value of a specific field in a delimited string */
    public String getField(String data, int fieldIndex) {
        // Returns null when the field does not exist. The end bound stops one short of the next
        // field's start, so the '~' is left out.
        String result = null;
        int start = findFieldStart(data, fieldIndex);
        if (start > -1) {
            int end = findFieldStart(data, fieldIndex + 1);
            if (end > -1)
                result = data.substring(start, end - 1);
            else
                result = data.substring(start);
        }
        return result;
    }

    /** Finds the starting index of a specific field */
    public int findFieldStart(String data, int fieldIndex) {
        // Returns the index just after the fieldIndex-th '~', or 0 for field 0, and -1 if the
        // string ends first. For "a~bc~d", field 1 gives 2; for "a~", field 1 gives 2, the
        // string's length.
        int count = 0;
        int pos = 0;
        while (count < fieldIndex) {
            if (pos >= data.length()) {
                pos = -1;
                break;
            }
            if (data.charAt(pos) == '~')
                count++;
            pos++;
        }
        return pos;
    }

    /** Draws a smaller loading animation */
    private static void drawLoadingSmall() {
        Drawing.graphics.translate(-Drawing.graphics.getTranslateX(), -Drawing.graphics.getTranslateY());
        Drawing.graphics.setClip(0, 0, Drawing.screenWidth, Drawing.screenHeight);
        // Text
        Drawing.drawString(17, "LOADING", 20, 20, 20);
        // The counter runs 0 to 8 before wrapping, so up to eight boxes are drawn.
        for (int i = 0; i < loadingFrame; i++) {
            Drawing.graphics.setColor(game.GameConfig.highlightColor);
            Drawing.graphics.fillRect(i * 9 + 82, 22, 6, 6);
        }
        if (loadingFrame++ >= 8)
            loadingFrame = 0;
    }

    /** Applies the number of bet lines to the settings */
    public static void syncBetLines() {
        MainScreen.setLineCount(betLines);
    }

    /**
     * Starts a new game with the starting credits.
     */
    class NewGameAction implements Action {
        /**
         * Applies the same reset as the game-over path in checkBalance, with refreshCount 0 so the
         * next reset sends a refresh.
         */
        public void action() {
            game.org.GameCanvas.creditsText = game.org.GameCanvas.startCredits;
            game.org.GameCanvas.refreshCount = 0;
            MainScreen.reelController.mode = 1;
            MainScreen.mainMenu.onRefresh();
            game.org.GameCanvas.setState(1);
            MainScreen.keyHandler.action();
        }
    }

    /**
     * Resets bet values to minimum.
     */
    class ResetBetAction implements Action {
        /**
         * Drops to the minimum bet: 1 line × 1 unit × coin 5 = 5 before formatting.
         */
        public void action() {
            betLines = 1;
            betUnits = 1;
            coinValue = 5;

            betUnitsText = "" + betUnits;
            coinValueText = Drawing.formatCredits(coinValue);
            betLinesText = "" + betLines;
            totalBetText = Drawing.formatCredits(betLines * betUnits * coinValue);
            applyBet();
            MainScreen.mainMenu.onRefresh();
            game.org.GameCanvas.setState(2);
            MainScreen.keyHandler.action();
        }
    }

    /**
     * Handles bet level navigation.
     */
    class BetChangeAction implements Action {
        public void action() {
            syncBetLines();
            // Button 1 adds a line unless the menu is already at its last index; button 2 removes
            // one unless it is at 1. This keeps the line count between 1 and the menu's last
            // index.
            if (1 == buttonPanel.selectedIndex) {
                if (MainScreen.paytableMenu.selectedIndex >= MainScreen.paytableMenu.size - 1) return;
                MainScreen.paytableMenu.move(1);
            } else {
                if (MainScreen.paytableMenu.selectedIndex <= 1) return;
                MainScreen.paytableMenu.move(-1);
            }

            MainScreen.setLineCount(MainScreen.paytableMenu.selectedIndex);
            betLines = MainScreen.paytableMenu.selectedIndex;
            betLinesText = "" + MainScreen.paytableMenu.selectedIndex;
            totalBetText = Drawing.formatCredits(betLines * betUnits * coinValue);
            updateButtons();
        }
    }

    /** Handles player bonus pick */
    class BonusPickAction implements Action {
        public void action() {
            // Hides the pick key, which shows the loading text and blocks further picks until the
            // reply. State 1 marks the chosen button for buildResponse.
            if (picksLeft - picksMade > 0) {
                choiceMenu.items[1].visible = false;
                ((game.org.PickButton) bonusBoard.items[bonusBoard.selectedIndex]).state = 1;
                sendRequest("bonuspick~" + bonusBoard.selectedIndex);
            } else {
                // With no picks left, the pick key closes the board and returns to idle with the
                // spin button focused.
                updateButtons();
                buttonPanel.items[3].visible = true;
                buttonPanel.select(3, true);
                state = STATE_IDLE;
            }
        }
    }

    /**
     * Handles sending spin command to server.
     */
    class SpinAction implements Action {
        public void action() {
            // Free spins skip the balance check and debit, lower the count locally and set
            // freeSpinPending so tickIdle can chain the next spin.
            if (bonusType == 1 || bonusType == 2) {
                MainScreen.linesButton.visible = false;
                MainScreen.betButton.visible = false;
                MainScreen.coinButton.visible = false;
                MainScreen.betMenu.layout();
                buttonPanel.items[1].visible = false;
                buttonPanel.items[2].visible = false;
                buttonPanel.items[3].visible = false;
                blinkCounter = BLINK_LIMIT;
                freeSpinsLeft--;
                freeSpinPending = 1;
                game.org.GameCanvas.sound.play(0, 1);
                sendRequest("freespin");
                return;
            }

            // The settings bet buttons are shown before checkBalance, so they stay visible if it
            // stops the spin.
            MainScreen.linesButton.visible = true;
            MainScreen.betButton.visible = true;
            MainScreen.coinButton.visible = true;
            if (!checkBalance()) return;
            // The bet is taken off the shown credits at once, before the reply arrives.
            int balance = Drawing.parseAmount(game.org.GameCanvas.creditsText) - Drawing.parseAmount(totalBetText);
            MainScreen.linesButton.visible = false;
            MainScreen.betButton.visible = false;
            MainScreen.coinButton.visible = false;
            MainScreen.betMenu.layout();
            buttonPanel.items[1].visible = false;
            buttonPanel.items[2].visible = false;
            buttonPanel.items[3].visible = false;
            game.org.GameCanvas.creditsText = Drawing.formatCredits(balance);
            blinkCounter = BLINK_LIMIT;
            // Sends units, coin value and each line index. For example, 1 unit, coin 5 and 3 lines
            // give "spin~1~5~0~1~2".
            String request = "spin~" + betUnits + "~" + coinValue;
            for (int i = 0; i < betLines; i++)
                request += "~" + i;
            game.org.GameCanvas.sound.play(0, 1);
            sendRequest(request);
            winText = "";
        }
    }
}

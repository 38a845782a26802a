package game.org;

import engine.net.Connection;
import engine.ui.ButtonItem;
import engine.ui.Drawing;
import engine.ui.LevelSettings;
import engine.ui.MenuPanel;
import engine.ui.Screen;
import engine.ui.ThemeColors;
import game.GameConfig;
import game.screens.MainScreen;
import game.screens.SlotScreen;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas: loads the game, owns its images and texts, and runs the frame loop,
 * which paints the current screen (1 the menus, 2 the slot machine) into panelImage. Frames, keys,
 * taps and server replies take turns on the canvas's lock.
 */
public class GameCanvas extends Canvas implements Runnable {
    /** Set while the game runs */
    public static MIDlet midlet;
    public static Display display;
    /** The frame buffer, as large as the canvas */
    public static Image panelImage;
    public static Image bgImage;
    public static Image bottomImage;
    public static Image overlayImage;
    public static Image slotBackground;
    public static Image bonusBackground;
    public static Image winIndicator;
    public static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** Menu titles */
    public static String[] images = {"SETTINGS", "BET", "COIN", "SOUND", null, null, "HELP",
            null, null, null, null, null, null, null, null, "LINES"};
    /** Paytable page 1: the bonus symbol */
    public static String[] menu0Icons = {"BONUS", "5", "4", "3", "5 PICKS", "4 PICKS", "3 PICKS",
            "3 or more bonus symbols from the first reel start the pick bonus."};
    /** Paytable page 2: the scatter */
    public static String[] menu1Icons = {"SCATTER", "5", "4", "400", "50", "3", "2", "4", "2",
            "Scatters pay anywhere. 3 or more give 10 free spins at triple wins."};
    /** Paytable page 3: the wild and the high symbols */
    public static String[] menu2Icons = {"WILD", "5", "4", "7500", "2000", "3", "2", "200", "5",
            "The wild stands in for every symbol but bonus and scatter.",
            "5", "4", "3", "500", "100", "50"};
    /** Help texts by topic */
    public static String[] helpTexts = {
            "Press SPIN to play the lines you bet on. Wins are paid when the reels stop.",
            "The total bet is lines times bet times coin. Change them in SETTINGS or with keys 1 and 2.",
            null,
            "3 or more scatters give 10 free spins. Every win during them is tripled.",
            "3 or more bonus symbols from the first reel start the pick bonus: pick idols for prizes.",
            null,
            "Arrows move, the middle key selects, the soft keys go back and confirm, # goes back."};
    public static String hintText = "Keys 1 and 2 add and\nremove lines, 3 spins";
    /** The keypad notice, wrapped once it is first shown */
    public static String[] keypadNotice;
    public static String creditsText = "";
    /** Credits of a new game */
    public static String startCredits = "10";
    /** Refresh requests since the last new game */
    public static int refreshCount;
    public static String sessionId = "0";
    public static long idleTime;
    public static int screenIndex;
    public static Connection connection;
    public static SoundPlayer sound;
    public static int soundOnFile = 4;

    static Screen[] screens = new Screen[3];
    private static int refreshDelay = 50;

    public GameCanvas(MIDlet m) {
        midlet = m;
        display = Display.getDisplay(m);
        setFullScreenMode(true);
        StateFlags.touchScreen = hasPointerEvents();
        StateFlags.keypadHidden = StateFlags.touchScreen;
        sizeChanged(getWidth(), getHeight());
        GameConfig.initLevelTables();
        GameConfig.loadCoreImages();
        GameConfig.loadAllResources();
        String[] captions = new String[39];
        captions[1] = "PLAY";
        captions[3] = "SETTINGS";
        captions[4] = "HELP";
        captions[5] = "PAYTABLE";
        captions[6] = "EXIT";
        captions[7] = "BET";
        captions[8] = "COIN";
        captions[9] = "SOUND";
        captions[10] = "BACK";
        captions[11] = "1";
        captions[12] = "2";
        captions[34] = "3";
        captions[35] = "4";
        captions[36] = "5";
        captions[33] = "LINES";
        captions[28] = "HOW TO PLAY";
        captions[29] = "BETS";
        captions[37] = "FREE SPINS";
        captions[31] = "PICK BONUS";
        captions[38] = "KEYS";
        ButtonItem.captions = captions;
        LevelSettings.captions = new String[] {"BACK", null, "OK", null, "NEXT", null, "+", "-", null, "SPIN"};
        sound = new SoundPlayer();
        connection = new Connection(this);
        screens[1] = new MainScreen();
        screens[2] = new SlotScreen();
        setState(1);
        display.setCurrent(this);
        new Thread(this).start();
    }

    /** The image at path in the application, or null if it cannot be read. The PNGs carry their
     *  own transparency, so transparent images need no more work. */
    public static Image loadImage(String path, boolean transparent) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Readies a menu of a screen for the phone: a touch phone shows no focus until a tap */
    public static void bindMenu(MenuPanel menu, int screen) {
        if (StateFlags.touchScreen) {
            menu.refresh(false);
        }
    }

    public static void setRefreshDelay(int delay) {
        refreshDelay = delay;
    }

    /** Shows screen index, resetting it if it was not the one shown */
    public static void setState(int index) {
        if (index != screenIndex) {
            screenIndex = index;
            screens[index].reset();
        }
        Drawing.repaint = true;
    }

    /** The bottom bar: one line of each palette colour */
    public static void drawOverlay() {
        for (int i = 0; i < GameConfig.palette.length; i++) {
            int y = Drawing.screenHeight - GameConfig.palette.length + i;
            Drawing.graphics.setColor(GameConfig.palette[i]);
            Drawing.graphics.drawLine(0, y, Drawing.screenWidth, y);
        }
    }

    public void run() {
        while (midlet != null) {
            synchronized (this) {
                Graphics g = Drawing.graphics;
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, panelImage.getWidth(), panelImage.getHeight());
                g.setColor(ThemeColors.backgroundColor);
                g.fillRect(0, 0, panelImage.getWidth(), panelImage.getHeight());
                screens[screenIndex].paint();
            }
            if (Drawing.repaint) {
                Drawing.repaint = false;
                repaint();
            }
            try {
                Thread.sleep(refreshDelay);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected synchronized void sizeChanged(int w, int h) {
        panelImage = Image.createImage(w, h);
        Drawing.graphics = panelImage.getGraphics();
    }

    /** The screens' key code for a phone key: digits and '*' stay as they are */
    private int toScreenKey(int keyCode) {
        if (keyCode == KEY_POUND) {
            return MenuPanel.KEY_HASH;
        }
        if (keyCode == KEY_STAR || (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)) {
            return keyCode;
        }
        if (keyCode == -6) {
            return MenuPanel.KEY_SOFT_LEFT;
        }
        if (keyCode == -7) {
            return MenuPanel.KEY_SOFT_RIGHT;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return MenuPanel.KEY_UP;
            case DOWN:
                return MenuPanel.KEY_DOWN;
            case LEFT:
                return MenuPanel.KEY_LEFT;
            case RIGHT:
                return MenuPanel.KEY_RIGHT;
            case FIRE:
                return MenuPanel.KEY_FIRE;
        }
        return 0;
    }

    protected synchronized void keyPressed(int keyCode) {
        screens[screenIndex].handleKey(toScreenKey(keyCode));
    }

    protected synchronized void keyReleased(int keyCode) {
        screens[screenIndex].handleKeyAction(toScreenKey(keyCode));
    }

    protected synchronized void pointerPressed(int x, int y) {
        screens[screenIndex].pointerPressed(x, y);
    }

    protected synchronized void pointerReleased(int x, int y) {
        screens[screenIndex].handleClick(x, y);
    }
}

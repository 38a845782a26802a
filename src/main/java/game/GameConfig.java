/*
 * Holds the game's fixed numbers and character tables as static constants, and writes engine UI,
 * font and image state through three static methods. The methods assign directly into static
 * fields of GameCanvas and the engine classes, so whatever they set is shared by every later
 * reader of those fields. initLevelTables must run before loadAllResources: it allocates the
 * 29-slot Drawing font arrays that loadAllResources fills by index. Calling it again afterwards
 * replaces those arrays and drops everything already loaded into them. loadCoreImages writes only
 * GameCanvas image fields and depends on neither.
 */
package game;

import engine.net.ErrorMessages;
import engine.ui.ButtonItem;
import engine.ui.LevelSettings;
import engine.ui.ThemeColors;
import engine.ui.SelectableItem;
import engine.ui.Drawing;

import game.org.GameCanvas;

import javax.microedition.lcdui.Image;

/**
 * The int, boolean and String constants here are compile-time constants, so Java copies their
 * values into each class that reads them. After changing one, rebuild those classes as well, not
 * just this one. For the array fields, final fixes only the reference, and code can still write
 * their elements.
 */
public class GameConfig {

    public static final int spriteGap = 7;
    public static final int hudTopY = 78;
    public static final int menuRowHeight = 56;
    public static final int panelHeight = 90;
    public static final int buttonY = 57;
    public static final int boardOffsetY = 122;
    public static final int tileSizeSmall = 50;
    public static final int tileSizeLarge = 102;
    public static final int screenHeightHalf = 119;
    public static final int screenWidth = 188;
    public static final int mapWidth = 148;
    public static final int mapHeight = 188;
    public static final int cursorStep = 9;
    public static final int cursorMax = 9;
    public static final int labelX = 48;
    public static final int labelY = 85;
    public static final int fontSpacing = 3;
    public static final int textPadding = 6;
    public static final int highlightColor = 0xFFFF00;
    public static final int messageY = 134;
    public static final int scoreY = 69;
    public static final boolean debugEnabled = false;
    public static final boolean muteDefault = false;
    public static final int[][] slotPositionsMain = {
        {17, 12},
        {18, 25},
        {66, 14},
        {66, 30},
        {66, 46},
        {83, 14},
        {83, 30},
        {83, 46},
        {18, 63}
    };
    /**
     * The first ten rows share their first values with the first ten rows of menuPositions (18,
     * 18, 57, 57, 72, 72, 116, 116, 135, 135), while the second values differ.
     */
    public static final int[][] slotPositionsSecondary = {
        {18, 15},
        {18, 32},
        {57, 35},
        {57, 52},
        {72, 35},
        {72, 52},
        {116, 35},
        {116, 52},
        {135, 35},
        {135, 52},
        {16, 74}
    };

    /**
     * The 32 rows fall into four blocks as laid out: ten, one, three, then eighteen. The last
     * block is six first values (19, 34, 71, 86, 122, 137), each repeated with second values 136,
     * 149 and 162, a step of 13.
     */
    public static final int[][] menuPositions = {
            {18,13},{18,25},{57,28},{57,45},{72,28},{72,45},{116,28},{116,45},{135,28},{135,45},
            {18,63},
            {18,100},{71,100},{123,100},
            {19,136},{19,149},{19,162},{34,136},{34,149},{34,162},{71,136},{71,149},{71,162},
            {86,136},{86,149},{86,162},{122,136},{122,149},{122,162},{137,136},{137,149},{137,162}
    };

    /**
     * The first values 18, 71 and 122 are the same as those of the three-row block in
     * menuPositions.
     */
    public static final int[][] iconPositions = {
        {18, 16},
        {71, 16},
        {122, 16},
        {18, 97},
        {71, 97}
    };

    /**
     * All three speeds hold 4, so picking any one of them yields the same value.
     */
    public static final int speedLow = 4;
    public static final int speedMid = 4;
    public static final int speedHigh = 4;

    public static final int startIndex = 1;

    public static final int lineSpacing = 46;

    public static final int borderWidth = 20;

    public static final int barWidth = 207;

    /**
     * Four offsets spaced 44 apart: 22, 66, 110, 154.
     */
    public static final int[] barOffsets = new int[] { 22, 66, 110, 154 };

    public static final int middleY = 141;

    public static final int iconSize = 10;

	/**
	 * The value is negative, so it can never equal an index into any array here.
	 */
	public static final int noSelection = -3;

	public static final int itemSpacing = 15;

	public static final int itemHeight = 66;

	public static final int cardWidth = 88;

	public static final int cardHeight = 36;

	public static final int columnCount = 4;

	public static final int dialogY = 69;
	public static final int dialogX = 70;

	public static final int buttonWidth = 38;

	public static final int buttonHeight = 177;

	public static final int panelX = 126;

	public static final int panelY = 103;

	public static final int sidebarX = 171;

	public static final int sidebarY = 159;

	public static final int headerY = 126;

	public static final int headerHeight = 40;

	public static final int footerY = 86;

	public static final int footerX = 35;

	public static final int slotWidth = 34;

	public static final int rowsVisible = 2;

	public static final int animSteps = 6;

	public static final int fadeSteps = 70;

	public static final int scrollSpeed = 100;

	public static final int scrollLimit = 172;

	public static final int resetDelay = 102;

	public static final int retryLimit = 37;

    /**
     * Five offsets spaced 35 apart, starting from 1.
     */
    public static final int[] stageOffsets = {1, 36, 71, 106, 141};

    public static final int chipSize = 96;

    public static final int chipGap = 67;

    public static final int portraitX = 140;

    public static final int portraitY = 40;

    public static final int portraitWidth = 80;

    public static final int portraitHeight = 134;

    public static final int maxLevel = 96;

    public static final int minLevel = 49;

    public static final int levelBonus = 151;

    public static final int hintY = 31;

    public static final int hintX = 41;

    public static final int hintGap = 10;

    public static final int titleY = 177;

    public static final int colorBackground = 0x6B5221;

    public static final int colorForeground = 0xAD6D04;

    public static final int colorHighlight = 0xFFFF99;

    public static final int colorRed = 0xFF0000;

    public static final int colorDarkRed = 0x660000;

    public static final int colorAlphaKey = 0x0CFF7A7A;

    public static final int frameDelay = 8;

    public static final int waitTicks = 82;

    public static final int countdownStart = 22;

    public static final int playerCount = 3;

    public static final int spritePad = 20;

    /**
     * Rises by one from 0 to 5 and falls back over 14 entries. Table B climbs to 3 with each step
     * held for two entries, and table C peaks at 4 over 11 entries.
     */
    public static final int[] waveTableA = {0, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 0, 0};

    public static final int[] waveTableB = {0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1, 0, 0};

    public static final int[] waveTableC = {0, 0, 1, 2, 3, 4, 3, 2, 1, 0, 0};

    /**
     * The twelve pairs are written in hex; for example, 0x21,0x36 is 33,54 in decimal.
     */
    public static final int[][] pickPositions = {
            {0x21,0x36},{0x4a,0x31},{0x6b,0x3f},{0x8c,0x36},{0x2a,0x61},
            {0x4e,0x5c},{0x70,0x63},{0x93,0x67},{0x1f,0x87},{0x42,0x92},
            {0x65,0x86},{0x88,0x96}
    };

    public static final int bombRadius = 18;

    public static final int bombCount = 2;

    public static final int bombTimer = 38;

    public static final int powerupRate = 14;

    public static final int shieldTime = 8;

    public static final int gravity = 56;

    public static final int jumpPower = 14;

    public static final int knockback = -5;

    public static final int attackRange = 7;

    public static final int zeroOffset = 0;

    public static final int originOffset = 0;

    /** Each row is a sequence of x,y point pairs describing one line across the board */
    public static final int[][] trackTable = {
            {1,87,18,87,18,87,34,87,34,87,55,87,55,87,69,87,69,87,88,87,88,87,104,87,104,87,121,87,121,87,139,87,139,87,157,87,157,87,173,87},
            {1,52,18,52,18,52,34,52,34,52,55,52,55,52,69,52,69,52,88,52,88,52,104,52,104,52,121,52,121,52,139,52,139,52,157,52,157,52,173,52},
            {1,123,18,123,18,123,34,123,34,123,55,123,55,123,69,123,69,123,88,123,88,123,104,123,104,123,121,123,121,123,139,123,139,123,157,123,157,123,173,123},
            {1,39,7,39,7,39,33,65,33,65,55,87,55,87,68,100,68,100,88,120,88,120,103,105,103,105,121,87,121,87,138,70,138,70,169,39,169,39,173,39},
            {1,136,7,136,7,135,33,109,33,109,55,87,55,87,68,74,68,74,88,54,88,54,103,69,103,69,121,87,121,87,138,104,138,104,169,135,169,136,173,136},
            {1,84,18,84,18,83,33,68,33,68,47,54,47,54,68,54,68,54,88,54,88,54,103,54,103,54,126,54,126,54,138,66,138,66,155,83,155,84,173,84},
            {1,90,18,90,18,90,33,105,33,105,48,120,48,121,68,121,68,121,88,121,88,121,103,121,103,121,125,121,125,120,138,107,138,107,155,90,155,90,173,90},
            {1,56,18,56,18,56,33,56,33,56,57,56,57,56,68,67,68,67,88,87,88,87,103,102,103,102,119,118,119,119,138,119,138,119,157,119,157,119,173,119},
            {1,119,19,119,19,119,33,119,33,119,57,119,57,118,68,107,68,107,88,87,88,87,103,72,103,72,119,56,119,56,138,56,138,56,157,56,157,56,173,56},
            {1,73,5,73,5,73,33,101,33,101,52,120,52,120,68,104,68,104,87,85,87,85,103,69,103,69,120,52,121,52,138,69,138,69,168,99,168,100,173,100},
            {1,101,5,101,5,100,33,72,33,72,54,51,55,51,68,64,68,64,89,85,89,85,103,99,103,99,123,119,123,119,138,104,138,104,168,74,168,74,173,74},
            {1,48,13,48,13,48,33,68,33,68,46,81,46,82,68,82,68,82,88,82,88,82,103,82,103,82,130,82,130,81,138,73,138,73,163,48,163,48,173,48},
            {1,127,13,127,13,126,33,106,33,106,46,93,46,93,68,93,68,93,88,93,88,93,103,93,103,93,130,93,130,93,138,101,138,101,163,126,163,127,173,127},
            {1,44,15,44,15,44,33,62,33,62,55,84,55,84,68,71,68,71,88,51,88,51,103,66,103,66,121,84,121,84,138,67,138,67,161,44,161,44,173,44},
            {1,132,14,132,14,131,33,112,33,112,55,90,55,90,68,103,68,103,88,123,88,123,103,108,103,108,121,90,121,90,138,107,138,107,162,131,162,132,173,132}
    };

    /**
     * Fifteen characters: three runs of four asterisks, each followed by a space.
     */
    public static final String patternStars = "**** **** **** ";

    public static final int hudFontSize = 0x15;

    public static final int textWidth = 32;

    public static final int textMargin = 70;

    public static final int textLines = 10;

    public static final int listMax = 60;

    public static final int listRows = 18;

    /** Character groups of font glyph widths */
    public static final String[] charsetMenu = {"EFJLf?-()\u00a3%","j<>\"" ," il.,;:!","'"};

    /**
     * These are the width groups for slots whose characters come from charsetFull (slots 0, 1, 5,
     * 17 and 18). Every character of charsetFull falls in one of these seven groups, and the last
     * group also holds a space.
     */
    public static final String[] charsetSpecial = {"CGMOQVWYmw@\u20ac","ABDEFHJKNPRSUX4&$\u00a3","LTZabcdeghknopquvxy23567890?/","frsz-()*","jt1",".,;:!"," Iil'"};

    /**
     * Used as the width groups for slots 7, 8 and 9, which take their characters from
     * charsetBasic.
     */
    public static final String[] charsetSub = {"ABCDEFGHJKLNOPQRSTUVXYZabdeghknopquvxy","cfrsz+-@","Ijt","","il. "};

    /**
     * Used only as the width groups of slot 16, whose character string is the ten digits, the
     * letters GAMETUR and a period.
     */
    public static final String[] charsetCodes = {"M","","","","1234567890GAETUR","","",""," ."};

    /**
     * This is the character string for slots 0, 1, 5, 17 and 18.
     */
    public static final String charsetFull = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,;:?!-/&'()@$\u20ac\u00a3*";

    /**
     * This is the character string for slots 7, 8 and 9.
     */
    public static final String charsetBasic = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+-.@";

    /**
     * This is the character string for slot 13 only, which is given no width groups.
     */
    public static final String charsetAccented = ".,?!1@'-_():;&/%*#+<=>\"$\u00a3\u00a7\u00a5\u00a4\u00a1\u00bfABC2\u00c4\u00c6\u00c5\u00c0\u00c1\u00c2\u00c3\u00c7abc2\u00e4\u00e6\u00e5\u00e0\u00e1\u00e2\u00e3\u00e7DEF3\u00c8\u00c9\u00ca\u00cb\u00d0def3\u00e8\u00e9\u00ea\u00eb\u00f0GHI4\u00cc\u00cd\u00ce\u00cfghi4\u00ec\u00ed\u00ee\u00efJKL5jkl5MNO6\u00d6\u00d8\u00d2\u00d3\u00d4\u00d5\u00d1mno6\u00f6\u00f8\u00f2\u00f3\u00f4\u00f5\u00f1PQRS7\u00dfpqrs7\u00dfTUV8\u00d9\u00da\u00db\u00dctuv8\u00f9\u00fa\u00fb\u00fcWXYZ9\u00ddwxyz9\u00fd0";

    /**
     * This is the character string for slots 10 and 11, and both pair it with charsetMenu.
     */
    public static final String charsetSymbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,;:?!-/&'()@$\u20ac\u00a3+#_%*<=>\"\u00a9\u2122\u00ae\u00a5";

    /**
     * The state, mode, direction, key and animation ids below run from 0 to 28 with no value
     * reused across groups. Ids from different groups can therefore be compared or switched on
     * together without clashing.
     */
    public static final int stateIdle = 0;
    public static final int stateRunning  = 1;
    public static final int statePaused = 2;
    public static final int stateOver = 3;
    public static final int stateWin    = 4;

    public static final int modeEasy = 5;
    public static final int modeNormal   = 6;
    public static final int modeHard   = 7;

    public static final int dirUp = 8;
    public static final int dirDown = 9;
    public static final int dirLeft = 10;
    public static final int dirRight = 11;

    public static final int keyLeft = 12;
    public static final int keyRight = 13;
    public static final int keyUp = 14;
    public static final int keyDown = 15;
    public static final int keyFire = 16;
    public static final int keySoftLeft = 17;
    public static final int keySoftRight = 18;
    public static final int keyClear = 19;
    public static final int keyMenu = 20;

    public static final int animIdle = 21;
    public static final int animWalk = 22;
    public static final int animRun = 23;
    public static final int animJump = 24;
    public static final int animHit = 25;
    public static final int animDie = 26;
    public static final int animWin = 27;
    public static final int animSpecial = 28;

    /**
     * The palette has 27 entries, written in decimal, so valid indices are 0 to 26.
     */
    public static final int[] palette = {10053120, 14005864, 14270328, 14600072, 14864537, 15194537, 15260847, 14535057,
            13874546, 13148756, 12554032, 11762454, 11762196, 12026141, 12290086, 12554032, 12817977, 13081923,
            13345868, 13544021, 13280853, 12622671, 11964489, 11240771, 10582589, 9924407, 9266225};

    /**
     * Each call loads the four images again and overwrites the references GameCanvas already held.
     */
    public static final void loadCoreImages() {
        GameCanvas.bgImage    = GameCanvas.loadImage("/h.r", false);
        GameCanvas.bottomImage    = GameCanvas.loadImage("/m_bg.r", false);
        GameCanvas.bonusBackground    = GameCanvas.loadImage("/bg_r.r", false);
        GameCanvas.overlayImage    = GameCanvas.loadImage("/cr.r", false);
    }

    /**
     * Sets the engine's screen size and UI metrics, then allocates three parallel font arrays.
     * Index i in fontImages, fontChars and fontWidthGroups together describes one font slot. Only
     * slot 11 is filled here; the rest is left to loadAllResources.
     */
    public static void initLevelTables() {
		// Drawing's screen size of 176 by 220 is a separate setting from GameConfig.screenWidth,
		// which is 188.
		Drawing.screenWidth = 176;
		Drawing.screenHeight = 220;
		// All three arrays are replaced, not cleared. A fresh array holds null in every slot, and
		// slots that no method here assigns keep that null.
		Drawing.fontImages = new Image[29];
		Drawing.fontChars = new String[29];
		Drawing.fontWidthGroups = new String[29][];
		Drawing.fontChars[11] = charsetSymbols;
		Drawing.fontImages[11] = GameCanvas.loadImage("/ws.r", true);
		Drawing.fontWidthGroups[11] = charsetMenu;
		ButtonItem.textColor = 12941089;
		ButtonItem.marginLeft = 30;
		ButtonItem.marginRight = 30;
		ButtonItem.topY = 42;
		ButtonItem.middleY = 117;
		ButtonItem.bottomY = 142;
		ButtonItem.offsetY = -5;
		ButtonItem.lineHeight = 14;
		ButtonItem.width = 131;
		ButtonItem.borderWidth = 3;
		ButtonItem.padding = 4;
		ButtonItem.alignment = 0;
		ButtonItem.scrollStep = 1;
		ButtonItem.visibleItems = 5;
		ButtonItem.itemHeight = 18;
		// Copies whatever font reference GameCanvas holds at this moment. Assigning defaultFont
		// later does not reach ButtonItem, so the GameCanvas fonts must be set before this call.
		ButtonItem.font = GameCanvas.defaultFont;
		ThemeColors.itemHeight = 21;
		ThemeColors.textOffsetY = 19;
		ThemeColors.textColor = 16777215;
		ThemeColors.shadowColor = 0;
		ThemeColors.fillColor = 13395456;
		ThemeColors.lightColor = 15053181;
		ThemeColors.darkColor = 8011008;
		ThemeColors.borderColor = 8011008;
		ThemeColors.selectedLightColor = 15053181;
		ThemeColors.selectedDarkColor = 5913856;
		ThemeColors.backgroundColor = 0;
		LevelSettings.lineHeight = 13;
		SelectableItem.paddingLeft = 6;
		SelectableItem.paddingTop = 8;
		SelectableItem.paddingRight = 7;
		SelectableItem.paddingBottom = 9;
		// Same timing rule as ButtonItem.font: smallFont is read once, here.
		SelectableItem.font = GameCanvas.smallFont;
		ErrorMessages.connectionError = "connection error:";
    }
    /**
     * Fills font slots 0, 1, 3 to 10 and 12 to 23, using the same index in each of the three
     * arrays initLevelTables allocated. Neither method here fills slot 2 or slots 24 to 28. The
     * only return statement gives true, whatever loadImage returned for any file.
     */
    public static final boolean loadAllResources() {

        GameCanvas.slotBackground    = GameCanvas.loadImage("/g_bg.r", false);
        GameCanvas.winIndicator    = GameCanvas.loadImage("/w.r", true);
        ButtonItem.cursorImage    = GameCanvas.loadImage("/c.r", true);
        ButtonItem.arrowImage    = GameCanvas.loadImage("/v.r", true);
        Drawing.fontImages[0] = GameCanvas.loadImage("/bw.r", true);
        Drawing.fontImages[1] = GameCanvas.loadImage("/bg.r", true);
        Drawing.fontImages[3] = GameCanvas.loadImage("/e_n.r", true);
        Drawing.fontImages[4] = GameCanvas.loadImage("/d_n.r", true);
        Drawing.fontImages[5] = GameCanvas.loadImage("/by.r", true);
        Drawing.fontImages[10] = GameCanvas.loadImage("/ys.r", true);
        Drawing.fontImages[6] = GameCanvas.loadImage("/b.r", false);
        Drawing.fontImages[7]    = GameCanvas.loadImage("/b0.r", false);
        Drawing.fontImages[8]    = GameCanvas.loadImage("/b1.r", false);
        Drawing.fontImages[9]    = GameCanvas.loadImage("/b2.r", false);
		Drawing.fontImages[12] = GameCanvas.loadImage("/pt.r", true);
		Drawing.fontImages[13] = GameCanvas.loadImage("/bn.r", false);
		Drawing.fontImages[14] = GameCanvas.loadImage("/cc.r", true);
		Drawing.fontImages[15] = GameCanvas.loadImage("/ww.r", true);
		Drawing.fontImages[16] = GameCanvas.loadImage("/gn.r", true);
		Drawing.fontImages[17] = GameCanvas.loadImage("/b3.r", true);
		// slot 18 shares the image of slot 0
		Drawing.fontImages[18] = Drawing.fontImages[0];
		Drawing.fontImages[19] = GameCanvas.loadImage("/rl.r", false);
		Drawing.fontImages[20] = GameCanvas.loadImage("/wild.r", true);
		Drawing.fontImages[21] = GameCanvas.loadImage("/wild_tr.r", true);
		Drawing.fontImages[22] = GameCanvas.loadImage("/bonus.r", true);
		Drawing.fontImages[23] = GameCanvas.loadImage("/ul.r", false);

        // Each index here matches an image index above. Slots 3 and 4 take only the ten digits,
        // and slots 6, 12, 14, 15 and 20 to 23 take short runs of digits.
        Drawing.fontChars[0]    = charsetFull;
        Drawing.fontChars[1]    = charsetFull;
        Drawing.fontChars[3]    = "1234567890";
        Drawing.fontChars[4]    = "1234567890";
        Drawing.fontChars[5]    = charsetFull;
        Drawing.fontChars[10] = charsetSymbols;
        Drawing.fontChars[6]    = "1234";
        Drawing.fontChars[7]    = charsetBasic;
        Drawing.fontChars[8]    = charsetBasic;
        Drawing.fontChars[9]    = charsetBasic;
        Drawing.fontChars[12]    = "123";
        Drawing.fontChars[13]    = charsetAccented;
        Drawing.fontChars[14]    = "12345";
        Drawing.fontChars[15]    = "123";
        // The width groups for this slot come from charsetCodes, which together cover these digits
        // and letters.
        Drawing.fontChars[16]    = "1234567890GAMETUR.";
        Drawing.fontChars[17]    = charsetFull;
        // Slot 18 also copies slot 0's character string here and, below, its width groups. It
        // therefore draws like slot 0 in every setting this method makes.
        Drawing.fontChars[18]    = charsetFull;
        Drawing.fontChars[19]    = "0123456789a";
        Drawing.fontChars[20]    = "01234";
        Drawing.fontChars[21]    = "012";
        Drawing.fontChars[22]    = "0123";
        Drawing.fontChars[23]    = "12";

        // null marks a slot given no width groups. The slots that do get groups pair
        // charsetSpecial with charsetFull, charsetSub with charsetBasic, charsetMenu with
        // charsetSymbols, and charsetCodes with slot 16.
        Drawing.fontWidthGroups[0]    = charsetSpecial;
        Drawing.fontWidthGroups[1]    = charsetSpecial;
        Drawing.fontWidthGroups[3]    = null;
        Drawing.fontWidthGroups[4]    = null;
        Drawing.fontWidthGroups[5]    = charsetSpecial;
        Drawing.fontWidthGroups[10]   = charsetMenu;
        Drawing.fontWidthGroups[6]    = null;
        Drawing.fontWidthGroups[7]    = charsetSub;
        Drawing.fontWidthGroups[8]    = charsetSub;
        Drawing.fontWidthGroups[9]    = charsetSub;
        Drawing.fontWidthGroups[12]   = null;
        Drawing.fontWidthGroups[13]   = null;
        Drawing.fontWidthGroups[14]   = null;
        Drawing.fontWidthGroups[15]   = null;
        Drawing.fontWidthGroups[16]   = charsetCodes;
        Drawing.fontWidthGroups[17]   = charsetSpecial;
        Drawing.fontWidthGroups[18]   = charsetSpecial;
        // Slots 20 to 23 get no width-group assignment, so they keep the null from allocation, the
        // same as the slots set to null explicitly above.
        Drawing.fontWidthGroups[19]   = null;

        // Returning true does not depend on whether any image actually loaded.
        return true;
    }
}

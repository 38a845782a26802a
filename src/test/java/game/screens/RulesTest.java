/*
 * Checks the slot rules by calling SlotScreen.buildResponse, which answers like the server, and
 * handleResponse directly under the canvas lock. It also covers the '~' field helpers, the amount
 * parsers and formatters, and menu moves made by keys. score() lays out the three reel rows with a
 * fixed top row and asks for a refresh at 15 lines and 0.75. spinScatters() draws a paid spin from
 * a seeded Random and counts the scatters. Amounts are in hundredths, so 75 means 0.75.
 */
package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import engine.ui.ButtonItem;
import engine.ui.Drawing;
import game.org.GameCanvas;
import game.org.PickButton;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules: wins, replies, amounts, '~' fields and menu moves. */
public class RulesTest {
    /**
     * TOP fills reel cells 0 to 4 in every scored layout; BOTTOM fills cells 10 to 14 unless a
     * test passes its own bottom row.
     */
    private static final int[] TOP = {2, 4, 7, 9, 6};
    private static final int[] BOTTOM = {6, 9, 4, 2, 5};

    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    /** The server's refresh reply for a reel layout, which it scores like a spin */
    private static String score(int freeSpins, int[] middle, int[] bottom) {
        // Holding the canvas lock keeps game frames from running while the static state is set and
        // scored, as Phone.locked does for the slot tests.
        synchronized (canvas) {
            // reelStrip is indexed row * 5 + reel: top row 0 to 4, middle 5 to 9, bottom 10 to 14.
            System.arraycopy(TOP, 0, SlotScreen.reelStrip, 0, 5);
            System.arraycopy(middle, 0, SlotScreen.reelStrip, 5, 5);
            System.arraycopy(bottom, 0, SlotScreen.reelStrip, 10, 5);
            // State 1 makes buildResponse answer with a refresh reply. A nonzero freeSpins scores
            // the layout as a free spin, which triples wins, as the tests below show.
            SlotScreen.state = 1;
            SlotScreen.totalBetText = "0.75";
            SlotScreen.betLines = 15;
            SlotScreen.freeSpinCount = freeSpins;
            // Clearing the win and scatter state keeps results of an earlier layout from carrying
            // into this one.
            SlotScreen.winState = 0;
            SlotScreen.scatterWinFlag = 0;
            SlotScreen.scatterCount = 0;
            return slot().buildResponse();
        }
    }

    private static int[] row(int... symbols) {
        return symbols;
    }

    /** The server's paid spin drawn from a seed, and the scatters it shows */
    private static int spinScatters(int seed) {
        synchronized (canvas) {
            // State 2 asks for a paid spin; the seeded Random fixes the drawn reels, which are
            // read back from currentReel.
            SlotScreen.state = 2;
            SlotScreen.winState = 0;
            SlotScreen.freeSpinCount = 0;
            SlotScreen.random = new Random(seed);
            slot().buildResponse();
            int scatters = 0;
            for (int i = 0; i < 15; i++) {
                // Symbol 10 is counted as a scatter here, matching the scatter pays checked below.
                if (SlotScreen.currentReel[i] == 10) {
                    scatters++;
                }
            }
            return scatters;
        }
    }

    @Test
    public void fieldHelpersReadAndReplaceTildeFields() {
        SlotScreen s = slot();
        // Fields are numbered from 0 between '~' signs. An index past the last field gives null
        // from the getter and the replacer, and -1 from findFieldStart. In "a~bc~d", field 1
        // starts at offset 2.
        assertEquals("a", s.getField("a~bc~d", 0));
        assertEquals("bc", s.getField("a~bc~d", 1));
        assertEquals("d", s.getField("a~bc~d", 2));
        assertNull(s.getField("a~bc~d", 3));
        assertEquals("X~bc~d", s.replaceField("a~bc~d", 0, "X"));
        assertEquals("a~X~d", s.replaceField("a~bc~d", 1, "X"));
        assertEquals("a~bc~X", s.replaceField("a~bc~d", 2, "X"));
        assertNull(s.replaceField("a~bc~d", 3, "X"));
        assertEquals(2, s.findFieldStart("a~bc~d", 1));
        assertEquals(-1, s.findFieldStart("a~bc~d", 3));
    }

    @Test
    public void lineWinsCountWildsButNeverForSymbolOne() {
        // Middle row 0 3 3 8 9: symbol 0 counts as a 3, so three 3s pay 100. winLines[0] reads 0
        // here, but -1 when only scatters pay.
        score(0, row(0, 3, 3, 8, 9), BOTTOM);
        assertEquals("leading wild takes on the 3s", 100, SlotScreen.pendingWin);
        assertEquals(0, SlotScreen.winLines[0]);
        score(0, row(3, 0, 3, 8, 9), BOTTOM);
        assertEquals("wild inside a run", 100, SlotScreen.pendingWin);
        // 0 0 1: the two wilds pay 25 on their own, and symbol 1 ends the run instead of being
        // joined by them.
        score(0, row(0, 0, 1, 8, 9), BOTTOM);
        assertEquals("two wilds pay, stopped by symbol 1", 25, SlotScreen.pendingWin);
        // Symbol 1 never pairs with a wild. 0 1 1 1 pays nothing and arms no picks, and 1 0 1 1
        // arms none either. Only 1 1 1 sets scatterCount to 3 and still pays 0.
        score(0, row(0, 1, 1, 1, 9), BOTTOM);
        assertEquals(0, SlotScreen.pendingWin);
        assertEquals(0, SlotScreen.scatterCount);
        score(0, row(1, 0, 1, 1, 9), BOTTOM);
        assertEquals(0, SlotScreen.scatterCount);
        score(0, row(1, 1, 1, 8, 9), BOTTOM);
        assertEquals("three 1s arm three picks", 3, SlotScreen.scatterCount);
        assertEquals(0, SlotScreen.pendingWin);
        // With freeSpins 5, the same three-3s win of 100 becomes 300.
        score(5, row(0, 3, 3, 8, 9), BOTTOM);
        assertEquals("tripled in free spins", 300, SlotScreen.pendingWin);
    }

    @Test
    public void scattersPayFromTwoAndGiveFreeSpinsFromThree() {
        // Two scatters in the middle row pay 150 with no line, so winLines[0] is -1. A third
        // scatter in the bottom row raises the pay to 300, but a refresh grants no free spins.
        // During free spins, two scatters pay 450, three times 150.
        score(0, row(10, 5, 3, 8, 10), BOTTOM);
        assertEquals(150, SlotScreen.pendingWin);
        assertEquals(-1, SlotScreen.winLines[0]);
        score(0, row(10, 5, 3, 8, 10), row(6, 9, 10, 2, 5));
        assertEquals(300, SlotScreen.pendingWin);
        assertEquals("a shown layout gives no free spins again", 0, SlotScreen.winState);
        score(5, row(10, 5, 3, 8, 10), BOTTOM);
        assertEquals(450, SlotScreen.pendingWin);
        // Seed 50 draws two scatters, which leave winState and freeSpinCount at 0. Seed 53 draws
        // three, which set winState 1 and 10 free spins.
        assertEquals(2, spinScatters(50));
        assertEquals(0, SlotScreen.winState);
        assertEquals(0, SlotScreen.freeSpinCount);
        assertEquals(3, spinScatters(53));
        assertEquals(1, SlotScreen.winState);
        assertEquals(10, SlotScreen.freeSpinCount);
    }

    @Test
    public void pickBonusSumsThePicksAndCreditsOnlyTheLast() {
        // Round 1 has one pick made: idol 0, worth 1.00. Round 2 has two: idol 4 is also shown,
        // worth 0.50. Idol 7 is the pick awaiting its reply. With coin 5, 1.00 is 20 coins and
        // 0.50 is 10, so earlier picks sum to 20 or 30 coins.
        for (int made = 1; made <= 2; made++) {
            String reply;
            synchronized (canvas) {
                SlotScreen.state = 4;
                SlotScreen.scatterCount = 3;
                SlotScreen.scatterWinFlag = 2;
                SlotScreen.coinValue = 5;
                SlotScreen.totalBetText = "0.75";
                GameCanvas.creditsText = "10.00";
                SlotScreen.random = new Random(made);
                // All twelve idols go back to hidden, so only the ones set below count.
                for (int i = 0; i < 12; i++) {
                    ((PickButton) SlotScreen.bonusBoard.items[i]).state = 0;
                }
                ((PickButton) SlotScreen.bonusBoard.items[0]).state = 2;
                ((PickButton) SlotScreen.bonusBoard.items[0]).value = "1.00";
                ((PickButton) SlotScreen.bonusBoard.items[4]).state = made == 2 ? 2 : 0;
                ((PickButton) SlotScreen.bonusBoard.items[4]).value = "0.50";
                ((PickButton) SlotScreen.bonusBoard.items[7]).state = 1;
                SlotScreen.picksMade = made;
                // buildResponse answers the pick for idol 7 and handleResponse applies it, both
                // inside the lock.
                reply = slot().buildResponse();
                slot().handleResponse(reply);
            }
            // The reply's last '~' field is the new pick in coins, and field 4 is the bonus total
            // in hundredths.
            String[] f = reply.split("~");
            int newPick = Integer.parseInt(f[f.length - 1]);
            // For example, a second-round new pick of 8 coins gives (30 + 8) * 5 = 190, shown in
            // winText as formatWin(190).
            int win = ((made == 2 ? 30 : 20) + newPick) * 5;
            assertEquals(win, Integer.parseInt(f[4]));
            assertEquals(Drawing.formatWin(win), SlotScreen.winText);
            assertEquals(made + 1, SlotScreen.picksMade);
            assertEquals(Drawing.formatCredits(newPick * 5), ((PickButton) SlotScreen.bonusBoard.items[7]).value);
            // Credits stay at 10.00 (1000) until the third pick, the last of scatterCount 3. That
            // pick adds the whole total and clears scatterWinFlag; earlier picks leave it at 2.
            assertEquals(made == 2 ? 1000 + win : 1000, Drawing.parseAmount(GameCanvas.creditsText));
            assertEquals(made == 2 ? 0 : 2, SlotScreen.scatterWinFlag);
        }
    }

    @Test
    public void everyReplyKindRoundTrips() {
        synchronized (canvas) {
            // Handling the refresh reply of a three-1s layout returns to state 0 with credits at
            // 10.00 and arms no bonus. A second replay also leaves the bonus menu closed.
            slot().handleResponse(score(0, row(1, 1, 1, 8, 9), BOTTOM));
            assertEquals("a played bonus layout arms nothing", 0, SlotScreen.scatterWinFlag);
            assertEquals(0, SlotScreen.state);
            assertEquals("10.00", GameCanvas.creditsText);
            slot().handleResponse(score(0, row(1, 1, 1, 8, 9), BOTTOM));
            assertEquals(0, SlotScreen.state);
            assertNotSame(MainScreen.bonusMenu, MainScreen.current);

            // Seed 2 draws a paid spin whose reply starts with spin-ok. Handling it moves to state
            // 3, and symbolFlags then holds the same symbols as currentReel.
            SlotScreen.state = 2;
            SlotScreen.winState = 0;
            SlotScreen.freeSpinCount = 0;
            SlotScreen.random = new Random(2);
            String spin = slot().buildResponse();
            assertTrue(spin.startsWith("spin-ok~"));
            slot().handleResponse(spin);
            assertEquals(3, SlotScreen.state);
            assertArrayEquals(SlotScreen.currentReel, SlotScreen.symbolFlags);

            // winState 1 with 10 free spins makes the reply a freespin-ok one. Handling it sets
            // bonusType 2 and uses up one spin, leaving 9.
            SlotScreen.state = 2;
            SlotScreen.winState = 1;
            SlotScreen.freeSpinCount = 10;
            SlotScreen.scatterWinFlag = 0;
            String free = slot().buildResponse();
            assertTrue(free.startsWith("freespin-ok~"));
            slot().handleResponse(free);
            assertEquals(2, SlotScreen.bonusType);
            assertEquals(9, SlotScreen.freeSpinsLeft);
            assertEquals(3, SlotScreen.state);
            assertArrayEquals(SlotScreen.currentReel, SlotScreen.symbolFlags);
        }
    }

    @Test
    public void amountsParseAndFormatBothWays() {
        // parseAmount reads hundredths: "0.05" gives 5, "15" gives 1500, "0.5" gives 50, and ""
        // gives 0. formatCredits writes two decimals, so 1500 becomes 15.00.
        assertEquals(5, Drawing.parseAmount("0.05"));
        assertEquals(1500, Drawing.parseAmount("15"));
        assertEquals(50, Drawing.parseAmount("0.5"));
        assertEquals(0, Drawing.parseAmount(""));
        assertEquals("0.05", Drawing.formatCredits(5));
        assertEquals("12.34", Drawing.formatCredits(1234));
        assertEquals("15.00", Drawing.formatCredits(1500));
        // Each coin label from creditMenu item 1 onward must survive parsing and formatting
        // unchanged.
        for (int i = 1; i < MainScreen.creditMenu.size; i++) {
            String coin = ((ButtonItem) MainScreen.creditMenu.items[i]).label;
            assertEquals(coin, Drawing.formatCredits(Drawing.parseAmount(coin)));
        }
        // A zero win formats to empty text, and an empty amount formats as 0.00.
        assertEquals("", Drawing.formatWin(0));
        assertEquals("0.00", Drawing.formatAmount(""));
    }

    @Test
    public void menuMovesFollowOffsetsWrapAndSkipHiddenItems() {
        // SOFT_LEFT, '2', '2' opens the lines menu. Its moves follow per-item offsets and wrap: UP
        // goes to 12, DOWN to 15, DOWN to 3, UP to 15, RIGHT to 13, and LEFT to 15.
        press(SOFT_LEFT, '2', '2');
        assertSame(MainScreen.paytableMenu, MainScreen.current);
        int[] keys = {UP, DOWN, DOWN, UP, RIGHT, LEFT};
        int[] lines = {12, 15, 3, 15, 13, 15};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            assertEquals(lines[i], MainScreen.paytableMenu.selectedIndex);
        }
        // HASH goes back and '4' opens the coin menu at index 1. UP wraps to 5 and DOWN wraps back
        // to 1, so index 0 is skipped both ways.
        press(HASH, '4');
        assertSame(MainScreen.creditMenu, MainScreen.current);
        assertEquals(1, MainScreen.creditMenu.selectedIndex);
        press(UP);
        assertEquals(5, MainScreen.creditMenu.selectedIndex);
        press(DOWN);
        assertEquals(1, MainScreen.creditMenu.selectedIndex);
        // Four UPs end at spin-menu index 1. After one DOWN, the bet button is hidden, so the next
        // DOWN passes over it and lands on the coin button.
        press(HASH, UP, UP, UP, UP);
        assertEquals(1, MainScreen.spinMenu.selectedIndex);
        press(DOWN);
        MainScreen.betButton.visible = false;
        press(DOWN);
        assertSame(MainScreen.coinButton, MainScreen.spinMenu.items[MainScreen.spinMenu.selectedIndex]);
        MainScreen.betButton.visible = true;
    }
}

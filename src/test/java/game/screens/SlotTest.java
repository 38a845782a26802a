/*
 * Plays the slot screen by keys, reseeding SlotScreen.random before each spin so the server's draw
 * is fixed. The tests cover line wins, the lines keys, free spins, the pick bonus, balance checks
 * and an unknown reply. The game boots once, and '1' on the main menu opens the slot screen. Each
 * test must end idle there again, since the @Before checks screen 2 and state 0. '3' spins, FIRE
 * picks an idol, RIGHT moves on, and Phone.locked sets credits between frames.
 */
package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import engine.ui.Drawing;
import game.org.GameCanvas;
import game.org.PickButton;

import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The slot screen, played by keys. The seeds give known spins. */
public class SlotTest {
    /**
     * Each seed draws the outcome its test asserts; a change to how spins are drawn changes which
     * seed gives what.
     */
    private static final int LINE_WIN_SEED = 2;
    private static final int FREE_SPINS_SEED = 53;
    private static final int PICK_BONUS_SEED = 3;
    private static final int PICK_BONUS_AND_FREE_SPINS_SEED = 22131;
    private static final int PLAIN_FREE_SPINS_SEED = 1;

    @BeforeClass
    public static void play() throws Exception {
        boot();
        // '1' opens the slot screen, and the wait lasts until it is idle with 10.00 credits.
        press('1');
        waitUntil(() -> SlotScreen.state == 0 && "10.00".equals(GameCanvas.creditsText));
    }

    /** Every test starts idle on the slot screen */
    @Before
    public void idle() {
        assertEquals(2, GameCanvas.screenIndex);
        assertEquals(0, SlotScreen.state);
    }

    private static void spin(int seed) {
        // Reseeding just before '3' makes this spin's draw repeatable.
        SlotScreen.random = new Random(seed);
        press('3');
    }

    private static int credits() {
        // Credits in hundredths, so 10.00 reads 1000.
        return Drawing.parseAmount(GameCanvas.creditsText);
    }

    @Test
    public void playShowsStartCreditsReelsAndButtons() {
        // Start defaults are 15 lines at a 0.75 total bet, 0.05 per line.
        assertEquals("0.75", SlotScreen.totalBetText);
        assertEquals("15", SlotScreen.betLinesText);
        assertTrue(SlotScreen.buttonPanel.items[3].visible);
        assertFalse(SlotScreen.buttonPanel.items[1].visible);
        assertTrue(SlotScreen.buttonPanel.items[2].visible);
    }

    @Test
    public void spinTakesTheBetAndPaysTheWin() {
        int before = credits();
        spin(LINE_WIN_SEED);
        // The 75-hundredth bet leaves as soon as the spin starts and the lines button hides. The
        // win lands once the state returns to 0.
        assertEquals(before - 75, credits());
        assertFalse(MainScreen.linesButton.visible);
        waitUntil(() -> SlotScreen.state == 0);
        assertTrue(SlotScreen.pendingWin > 0);
        assertEquals(before - 75 + SlotScreen.pendingWin, credits());
        assertEquals(Drawing.formatWin(SlotScreen.pendingWin), SlotScreen.winText);
        assertTrue(SlotScreen.lineIndexes[0] >= 0);
        // The win lines blink: showLines goes off and then on again before the bet buttons are
        // checked.
        waitUntil(() -> !SlotScreen.showLines);
        waitUntil(() -> SlotScreen.showLines);
        assertTrue(MainScreen.linesButton.visible && MainScreen.betButton.visible && MainScreen.coinButton.visible);
        assertTrue(SlotScreen.buttonPanel.items[3].visible);
    }

    @Test
    public void linesKeysStayWithinOneToFifteen() {
        // '1' adds a line and stops at 15; '2' removes one and stops at 1. The total follows at
        // 0.05 per line, so 14 lines cost 0.70.
        press('1');
        assertEquals("15", SlotScreen.betLinesText);
        press('2');
        assertEquals("14", SlotScreen.betLinesText);
        assertEquals("0.70", SlotScreen.totalBetText);
        for (int i = 0; i < 14; i++) {
            press('2');
        }
        assertEquals("1", SlotScreen.betLinesText);
        assertEquals("1", MainScreen.linesButton.label);
        for (int i = 0; i < 15; i++) {
            press('1');
        }
        assertEquals("15", SlotScreen.betLinesText);
        assertEquals("0.75", SlotScreen.totalBetText);
    }

    @Test
    public void scattersGiveTenFreeSpins() {
        // Seed 53 draws three scatters, as RulesTest also checks, giving bonusType 1 and 10 free
        // spins.
        spin(FREE_SPINS_SEED);
        waitUntil(() -> SlotScreen.state == 0);
        assertEquals(1, SlotScreen.bonusType);
        assertEquals(10, SlotScreen.freeSpinsLeft);
        assertTrue(SlotScreen.showFreeSpins);
        assertFalse(SlotScreen.buttonPanel.items[1].visible);
        int before = credits();
        // A refresh delay of 2 lets the ten free spins run quickly, and '3' starts them without
        // taking credits; the delay goes back to 50 afterwards.
        GameCanvas.setRefreshDelay(2);
        press('3');
        assertEquals(before, credits());
        waitUntil(() -> SlotScreen.freeSpinsLeft < 9);
        assertTrue(SlotScreen.showFreeSpins);
        assertFalse(SlotScreen.buttonPanel.items[3].visible);
        // After the last free spin, bonusType reads 3, the free-spin display and bet controls
        // return to normal, and credits are no lower than before the round.
        waitUntil(() -> SlotScreen.freeSpinsLeft == 0 && SlotScreen.freeSpinPending == 0 && SlotScreen.state == 0);
        GameCanvas.setRefreshDelay(50);
        assertEquals(3, SlotScreen.bonusType);
        assertFalse(SlotScreen.showFreeSpins);
        assertTrue(SlotScreen.buttonPanel.items[3].visible);
        assertTrue(MainScreen.linesButton.visible);
        assertTrue(credits() >= before);
    }

    @Test
    public void pickBonusRevealsPrizesAndCreditsTheTotal() {
        // Seed 3 lands on the pick bonus, state 4, with three picks.
        spin(PICK_BONUS_SEED);
        waitUntil(() -> SlotScreen.state == 4);
        assertEquals(3, SlotScreen.picksLeft);
        int before = credits();
        for (int pick = 1; pick <= 3; pick++) {
            int idol = SlotScreen.bonusBoard.selectedIndex;
            press(FIRE);
            final int picked = pick;
            // Each pick waits for its reply: picksMade counts it and choiceMenu item 1 shows. The
            // idol then sits in state 2 with a value. Credits change only on the third pick, by
            // the total in winText.
            waitUntil(() -> SlotScreen.picksMade == picked && SlotScreen.choiceMenu.items[1].visible);
            assertEquals(2, ((PickButton) SlotScreen.bonusBoard.items[idol]).state);
            assertTrue(((PickButton) SlotScreen.bonusBoard.items[idol]).value.length() > 0);
            assertEquals(pick < 3 ? before : before + Drawing.parseAmount(SlotScreen.winText), credits());
            press(RIGHT);
        }
        assertTrue(Drawing.parseAmount(SlotScreen.winText) > 0);
        // '3' after the last pick closes the board and returns to idle with the bet buttons back.
        press('3');
        assertEquals(0, SlotScreen.state);
        assertTrue(SlotScreen.buttonPanel.items[3].visible);
        assertTrue(MainScreen.linesButton.visible);
    }

    /**
     * Makes every remaining pick in turn, waiting for each reply, then closes the board.
     */
    private static void pickAll(int picks) {
        for (int pick = 1; pick <= picks; pick++) {
            press(FIRE);
            final int picked = pick;
            waitUntil(() -> SlotScreen.picksMade == picked && SlotScreen.choiceMenu.items[1].visible);
            press(RIGHT);
        }
        press('3');
    }

    @Test
    public void newGameKeepsFreeSpinsLeftUnplayed() throws Exception {
        // Seed 22131 arms both a pick bonus and free spins. After the picks, credits forced to
        // 0.00 make the next '3' show GAME OVER. The right soft key starts a new game at 10.00
        // that still holds the 10 free spins.
        spin(PICK_BONUS_AND_FREE_SPINS_SEED);
        waitUntil(() -> SlotScreen.state == 4);
        pickAll(SlotScreen.picksLeft);
        locked(() -> GameCanvas.creditsText = "0.00");
        press('3');
        assertEquals("GAME OVER", text(MainScreen.bonusMenu.items[0]));
        press(SOFT_RIGHT);
        waitUntil(() -> "10.00".equals(GameCanvas.creditsText) && SlotScreen.state == 0);
        assertEquals(2, GameCanvas.screenIndex);
        assertEquals(1, SlotScreen.bonusType);
        assertEquals(10, SlotScreen.freeSpinsLeft);
        GameCanvas.setRefreshDelay(2);
        // Free spins take no credits, so 10.00 stays.
        spin(PLAIN_FREE_SPINS_SEED);
        assertEquals("10.00", GameCanvas.creditsText);
        waitUntil(() -> SlotScreen.freeSpinsLeft == 0 && SlotScreen.freeSpinPending == 0 && SlotScreen.state == 0);
        GameCanvas.setRefreshDelay(50);
        assertEquals(3, SlotScreen.bonusType);
    }

    @Test
    public void balanceRulesAskForANewGameOrTheMinimumBet() throws Exception {
        // 0.00 shows GAME OVER and 0.04 shows CREDITS EXCEED, both on the menu screen, index 1.
        // The right soft key returns to screen 2 and waits for a new game at 10.00.
        String[][] cases = {{"0.00", "GAME OVER"}, {"0.04", "CREDITS EXCEED"}};
        for (int i = 0; i < cases.length; i++) {
            final String credits = cases[i][0];
            locked(() -> GameCanvas.creditsText = credits);
            press('3');
            assertEquals(1, GameCanvas.screenIndex);
            assertEquals(cases[i][1], text(MainScreen.bonusMenu.items[0]));
            press(SOFT_RIGHT);
            assertEquals(2, GameCanvas.screenIndex);
            assertSame(MainScreen.mainMenu, MainScreen.current);
            waitUntil(() -> "10.00".equals(GameCanvas.creditsText) && SlotScreen.state == 0);
        }
        // 0.50 covers less than the 0.75 bet, so BET EXCEED shows. Its right soft key drops to the
        // minimum, one line at 0.05.
        locked(() -> GameCanvas.creditsText = "0.50");
        press('3');
        assertEquals("BET EXCEED", text(MainScreen.bonusMenu.items[0]));
        press(SOFT_RIGHT);
        assertEquals(2, GameCanvas.screenIndex);
        assertSame(MainScreen.mainMenu, MainScreen.current);
        assertEquals("0.05", SlotScreen.totalBetText);
        assertEquals("1", MainScreen.linesButton.label);
        // Back at 15 lines the bet exceeds again. This time the left soft key leaves for the main
        // menu with no right-panel action, and '1' starts the slot screen afresh.
        for (int i = 0; i < 14; i++) {
            press('1');
        }
        press('3');
        assertEquals("BET EXCEED", text(MainScreen.bonusMenu.items[0]));
        press(SOFT_LEFT);
        assertEquals(1, GameCanvas.screenIndex);
        assertSame(MainScreen.mainMenu, MainScreen.current);
        assertNull(MainScreen.rightPanel.action);
        press('1');
        waitUntil(() -> "10.00".equals(GameCanvas.creditsText) && SlotScreen.state == 0);
    }

    @Test
    public void unknownReplyShowsOperationFailureAndFreesTheBets() throws Exception {
        // An unknown reply kind, handled between frames, shows OPERATION FAILURE on the menu
        // screen and makes the hidden bet buttons visible again.
        locked(() -> {
            MainScreen.linesButton.visible = false;
            MainScreen.betButton.visible = false;
            MainScreen.coinButton.visible = false;
            slot().handleResponse("spin-error~");
        });
        assertEquals(1, GameCanvas.screenIndex);
        assertEquals("OPERATION FAILURE", text(MainScreen.bonusMenu.items[0]));
        assertTrue(MainScreen.linesButton.visible && MainScreen.betButton.visible && MainScreen.coinButton.visible);
        // Two left soft keys reach the main menu, and '1' reopens the slot screen for the next
        // test.
        press(SOFT_LEFT, SOFT_LEFT);
        assertSame(MainScreen.mainMenu, MainScreen.current);
        press('1');
    }
}

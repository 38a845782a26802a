/*
 * Plays the game by taps alone after a single boot, checking menu navigation, soft keys, bet-line
 * buttons, a seeded spin into the bonus board, and leaving the slot screen. Static state of
 * MainScreen, SlotScreen and GameCanvas is read straight after each tap, with waitUntil where the
 * change is not immediate.
 */
package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import game.GameConfig;
import game.org.GameCanvas;
import game.org.PickButton;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** MicroEmulator's default phone, a touch phone: the game played by taps alone. */
public class TouchTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    @Test
    public void tapsWorkMenusSoftKeysSlotButtonsAndBonusBoard() {
        tap(60, MainScreen.mainMenu.positions[1][1] + 5);
        assertSame(MainScreen.spinMenu, MainScreen.current);
        tap(22, 207);
        assertSame(MainScreen.mainMenu, MainScreen.current);
        tap(60, MainScreen.mainMenu.positions[0][1] + 5);
        assertEquals(2, GameCanvas.screenIndex);
        waitUntil(() -> SlotScreen.state == 0 && "10.00".equals(GameCanvas.creditsText));

        // Bar button 2 lowers the line count and button 1 raises it back.
        tap(GameConfig.barOffsets[2], 207);
        assertEquals("14", SlotScreen.betLinesText);
        tap(GameConfig.barOffsets[1], 207);
        assertEquals("15", SlotScreen.betLinesText);

        // A fixed seed makes the spin repeatable: it costs 0.75 (10.00 to 9.25) and reaches state
        // 4.
        SlotScreen.random = new Random(3);
        tap(GameConfig.barOffsets[3], 207);
        assertEquals("9.25", GameCanvas.creditsText);
        waitUntil(() -> SlotScreen.state == 4);
        // Every third idol is picked (3, 6, …), and each pick waits for picksMade to catch up
        // before checking the button.
        for (int pick = 1; pick <= SlotScreen.picksLeft; pick++) {
            int idol = pick * 3;
            tap(GameConfig.pickPositions[idol][0], GameConfig.pickPositions[idol][1]);
            final int picked = pick;
            waitUntil(() -> SlotScreen.picksMade == picked);
            assertEquals(2, ((PickButton) SlotScreen.bonusBoard.items[idol]).state);
        }
        // The same bar button now returns the slot to state 0; button 0 then leaves for screen 1.
        tap(GameConfig.barOffsets[3], 207);
        assertEquals(0, SlotScreen.state);
        tap(GameConfig.barOffsets[0], 207);
        assertEquals(1, GameCanvas.screenIndex);
    }
}

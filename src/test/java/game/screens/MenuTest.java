/*
 * Drives the menu screen through the Phone helper with arrow keys, digit and hash shortcuts, soft
 * keys and taps. It checks which MenuPanel is current, selected indexes, button labels, panel
 * visibility and pixels of the last frame. The phone boots once for the whole class. Before each
 * test, two left soft keys bring the main menu back, so a test may leave any menu open.
 */
package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import engine.ui.Drawing;
import game.GameConfig;
import game.org.GameCanvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start and the menu screen, driven by keys and taps. */
public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        boot();
    }

    /** Every test starts on the main menu */
    @Before
    public void home() {
        // Each test leaves the screen wherever its presses end, so this resets it; the assertion
        // stops the test here if two left soft keys do not reach the main menu.
        press(SOFT_LEFT, SOFT_LEFT);
        assertSame(MainScreen.mainMenu, MainScreen.current);
    }

    @Test
    public void startShowsMainMenuAndBottomBar() {
        // Screen index 1 is the menu screen; pressing '1' on the main menu switches to index 2,
        // the slot screen.
        assertEquals(1, GameCanvas.screenIndex);
        assertNotNull(Drawing.fontImages[19]);
        assertEquals(5, MainScreen.mainMenu.size);
        for (int i = 0; i < 5; i++) {
            assertTrue(MainScreen.mainMenu.items[i].visible);
        }
        assertFalse(MainScreen.leftPanel.visible);
        assertTrue(MainScreen.rightPanel.visible);
        // Column x 88 of the last frame, from y 193 down, must match GameConfig.palette entry by
        // entry.
        for (int i = 0; i < GameConfig.palette.length; i++) {
            assertEquals(GameConfig.palette[i], pixel(88, 193 + i));
        }
    }

    @Test
    public void keysDigitsHashAndTapsMoveThroughMenus() {
        // After UP the selection reads 0, so DOWN lands on item 1, whose FIRE opens the spin menu
        // and shows the left panel.
        press(UP);
        assertEquals(0, MainScreen.mainMenu.selectedIndex);
        press(DOWN);
        assertEquals(1, MainScreen.mainMenu.selectedIndex);
        press(FIRE);
        assertSame(MainScreen.spinMenu, MainScreen.current);
        assertTrue(MainScreen.leftPanel.visible);
        // In the spin menu '3' opens the sound menu, and each HASH climbs one level: to the spin
        // menu, then to the main menu.
        press('3');
        assertSame(MainScreen.soundMenu, MainScreen.current);
        press(HASH);
        assertSame(MainScreen.spinMenu, MainScreen.current);
        press(HASH);
        assertSame(MainScreen.mainMenu, MainScreen.current);
        // The right soft key on the main menu reaches the same spin menu as item 1.
        press(SOFT_RIGHT);
        assertSame(MainScreen.spinMenu, MainScreen.current);
        press(SOFT_LEFT);
        // A tap 5 px below main-menu item 2's stored y position opens the first paytable page.
        tap(60, MainScreen.mainMenu.positions[2][1] + 5);
        assertSame(MainScreen.paytablePages[0], MainScreen.current);
    }

    @Test
    public void settingsReachTheSlotScreensTotalBet() {
        // '2' opens the spin menu, '2' again its lines list, and '7' chooses index 7, whose number
        // becomes the lines button label.
        press('2', '2', '7');
        assertSame(MainScreen.spinMenu, MainScreen.current);
        assertEquals("7", MainScreen.linesButton.label);
        press('3', '3');
        assertEquals("3", MainScreen.betButton.label);
        press('4', '3');
        assertEquals("0.20", MainScreen.coinButton.label);
        // The slot screen takes the chosen settings: 7 lines × 3 units × 0.20 coin = 4.20 total
        // bet.
        press(SOFT_LEFT, '1');
        assertEquals(2, GameCanvas.screenIndex);
        waitUntil(() -> "10.00".equals(GameCanvas.creditsText));
        assertEquals("7", SlotScreen.betLinesText);
        assertEquals("3", SlotScreen.betUnitsText);
        assertEquals("4.20", SlotScreen.totalBetText);
    }

    @Test
    public void soundSettingSwitchesSound() {
        // The sound label starts at 0N; '2','1','2' turns it to 0FF and comes back to the spin
        // menu. isVibrationEnabled reads that same label, so it follows.
        assertEquals("0N", MainScreen.soundOnButton.label);
        press('2', '1', '2');
        assertSame(MainScreen.spinMenu, MainScreen.current);
        assertEquals("0FF", MainScreen.soundOnButton.label);
        assertFalse(GameCanvas.sound.isVibrationEnabled());
        press('1', '1');
        assertEquals("0N", MainScreen.soundOnButton.label);
        assertTrue(GameCanvas.sound.isVibrationEnabled());
    }

    @Test
    public void paytablePagesTurnAndGoBack() {
        // '3' on the main menu opens page 1. The right soft key turns pages, and after page 5 it
        // wraps back to page 1. The right panel's keyCode is 4 on pages 1 to 4 and 2 on the last.
        press('3');
        for (int page = 1; page <= 5; page++) {
            assertSame(MainScreen.paytablePages[page - 1], MainScreen.current);
            assertEquals(page < 5 ? 4 : 2, MainScreen.rightPanel.keyCode);
            press(SOFT_RIGHT);
        }
        assertSame(MainScreen.paytablePages[0], MainScreen.current);
        press(SOFT_LEFT);
        assertSame(MainScreen.mainMenu, MainScreen.current);
    }

    @Test
    public void helpEntriesShowTheirTextAndReturn() throws Exception {
        // '1' + i gives the key codes of digits 1 to 5. Help entries 1 to 5 show helpTexts 0, 1,
        // 3, 4 and 6 in item 1 of bonusMenu. The right soft key returns to the help list, and '6'
        // leaves it for the main menu.
        int[] texts = {0, 1, 3, 4, 6};
        press('4');
        for (int i = 0; i < texts.length; i++) {
            press('1' + i);
            assertSame(MainScreen.bonusMenu, MainScreen.current);
            assertEquals(GameCanvas.helpTexts[texts[i]], text(MainScreen.bonusMenu.items[1]));
            press(SOFT_RIGHT);
            assertSame(MainScreen.betMenu, MainScreen.current);
        }
        press('6');
        assertSame(MainScreen.mainMenu, MainScreen.current);
    }
}

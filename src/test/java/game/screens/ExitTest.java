/*
 * Boots the game, moves the main-menu selection down four times and presses FIRE, then waits until
 * GameCanvas.midlet turns null, as GameMIDlet.destroyApp leaves it.
 */
package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import game.org.GameCanvas;

import org.junit.Test;

/** EXIT on the main menu leaves the game. */
public class ExitTest {
    @Test
    public void exitLeavesTheGame() throws Exception {
        boot();
        press(DOWN, DOWN, DOWN, DOWN);
        assertNotNull(GameCanvas.midlet);
        display().keyPressed(FIRE);
        display().keyReleased(FIRE);
        waitUntil(() -> GameCanvas.midlet == null);
    }
}

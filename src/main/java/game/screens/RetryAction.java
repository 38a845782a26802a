package game.screens;

import engine.action.Action;
import game.org.GameCanvas;

/**
 * OK on GAME OVER and CREDITS EXCEED: the main menu returns to the menu screen, and the slot
 * screen asks for a new game.
 */
public class RetryAction implements Action {
    public void action() {
        MainScreen.keyHandler.action();
        GameCanvas.setState(2);
    }
}

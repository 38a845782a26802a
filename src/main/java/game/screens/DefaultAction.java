package game.screens;

import engine.action.Action;

/**
 * Plays the chosen number of lines and goes back.
 */
public class DefaultAction implements Action {
    public void action() {
        MainScreen.setLineCount(MainScreen.paytableMenu.selectedIndex);
        SlotScreen.betChanged = true;
        MainScreen.cancelAction.action();
    }
}

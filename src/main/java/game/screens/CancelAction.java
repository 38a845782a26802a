package game.screens;

import engine.action.Action;
import game.actions.PanelAction;

/**
 * Goes back to the parent of the menu shown.
 */
public class CancelAction implements Action {
    public void action() {
        if (MainScreen.current.parent != null) {
            new PanelAction(MainScreen.current.parent).action();
        }
    }
}

package game.actions;

import engine.action.Action;
import game.org.GameCanvas;

/**
 * Shows screen value: 1 the menus, 2 the slot machine.
 */
public class ValueAction implements Action {
    private int value;

    public ValueAction(int value) {
        this.value = value;
    }

    public void action() {
        GameCanvas.setState(value);
    }
}

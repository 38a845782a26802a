package game.screens;

import engine.action.Action;
import engine.ui.ButtonItem;
import engine.ui.MenuPanel;

/**
 * Puts the number of the chosen item on the button, marks the bet changed and goes back.
 */
public class MenuLinkAction implements Action {
    protected MenuPanel menu;
    private ButtonItem button;

    public MenuLinkAction(MenuPanel menu, ButtonItem button) {
        this.menu = menu;
        this.button = button;
    }

    protected String chosen() {
        return "" + menu.selectedIndex;
    }

    public void action() {
        button.label = chosen();
        SlotScreen.betChanged = true;
        MainScreen.cancelAction.action();
    }
}

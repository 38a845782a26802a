package game.screens;

import engine.action.Action;
import engine.ui.ButtonItem;
import engine.ui.MenuPanel;

/**
 * Puts the number of the chosen item on the button and goes back.
 */
public class MenuLinkAction implements Action {
    private MenuPanel menu;
    private ButtonItem button;

    public MenuLinkAction(MenuPanel menu, ButtonItem button) {
        this.menu = menu;
        this.button = button;
    }

    public void action() {
        button.label = "" + menu.selectedIndex;
        SlotScreen.betChanged = true;
        MainScreen.cancelAction.action();
    }
}

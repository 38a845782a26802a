package game.screens;

import engine.action.Action;
import engine.ui.ButtonItem;
import engine.ui.MenuPanel;

/**
 * Puts the label of the chosen item on the button and goes back.
 */
public class ButtonLinkAction implements Action {
    private MenuPanel menu;
    private ButtonItem button;

    public ButtonLinkAction(MenuPanel menu, ButtonItem button) {
        this.menu = menu;
        this.button = button;
    }

    public void action() {
        button.label = ((ButtonItem) menu.items[menu.selectedIndex]).label;
        SlotScreen.betChanged = true;
        MainScreen.cancelAction.action();
    }
}

package game.screens;

import engine.ui.ButtonItem;
import engine.ui.MenuPanel;

/**
 * Puts the label of the chosen item on the button, marks the bet changed and goes back.
 */
public class ButtonLinkAction extends MenuLinkAction {
    public ButtonLinkAction(MenuPanel menu, ButtonItem button) {
        super(menu, button);
    }

    protected String chosen() {
        return ((ButtonItem) menu.items[menu.selectedIndex]).label;
    }
}

package game.actions;

import engine.action.Action;
import engine.ui.Drawing;
import engine.ui.MenuPanel;
import game.screens.MainScreen;

/**
 * Opens a menu on the menu screen, its items sliding in, with the soft keys back to their menu
 * roles: left back to the main menu, right choosing the focused item.
 */
public class PanelAction implements Action {
    private MenuPanel menu;

    public PanelAction(MenuPanel menu) {
        this.menu = menu;
    }

    public void action() {
        MainScreen.current = menu;
        MainScreen.setActiveMenu(menu);
        MainScreen.leftPanel.action = MainScreen.keyHandler;
        MainScreen.rightPanel.action = null;
        MainScreen.messageOpen = true;
        MainScreen.offsetStep = 0;
        MainScreen.tableIndex = 0;
        Drawing.repaint = true;
    }
}

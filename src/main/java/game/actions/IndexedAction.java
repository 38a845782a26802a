package game.actions;

import engine.action.Action;
import engine.ui.ButtonItem;
import engine.ui.MenuPanel;
import game.org.GameCanvas;
import game.screens.MainScreen;

/**
 * Shows help text index under the chosen topic's caption; OK returns to the menu.
 */
public class IndexedAction implements Action {
    private MenuPanel menu;
    private int index;
    private Action back;

    public IndexedAction(MenuPanel menu, int index) {
        this.menu = menu;
        this.index = index;
        back = new PanelAction(menu);
    }

    public void action() {
        MainScreen.showMessage(ButtonItem.captions[menu.items[menu.selectedIndex].keyCode],
            GameCanvas.helpTexts[index], true, back);
    }
}

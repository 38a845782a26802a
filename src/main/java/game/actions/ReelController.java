package game.actions;

import engine.ui.MenuPanel;

/**
 * Where the game starts from: its menu, and mode 1 once a new game is due.
 */
public class ReelController {
    public MenuPanel menu;
    public int mode;
}

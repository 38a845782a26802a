package game.org;

import engine.ui.SelectableItem;
import game.screens.MainScreen;

/**
 * Hands the typed keys to a tapped text entry item.
 */
public class ItemSelector {
    public static void select(SelectableItem item) {
        for (int i = 0; i < MainScreen.current.size; i++) {
            if (MainScreen.current.items[i] == item) {
                MainScreen.current.current = i;
            }
        }
    }
}

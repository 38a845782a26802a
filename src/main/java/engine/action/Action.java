package engine.action;

/**
 * Something a menu item, soft key or button does when it is chosen.
 */
public interface Action {
    public void action();
}

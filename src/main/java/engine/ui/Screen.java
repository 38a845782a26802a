package engine.ui;

/**
 * One screen of the game. The canvas paints the current screen every frame and hands it the
 * keys and taps: a press goes to handleKey or pointerPressed, a release to handleKeyAction or
 * handleClick. reset runs each time the screen is shown.
 */
public abstract class Screen {
    public abstract void paint();

    public abstract void handleKey(int keyCode);

    public abstract void handleKeyAction(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void handleClick(int x, int y);

    public abstract void reset();
}

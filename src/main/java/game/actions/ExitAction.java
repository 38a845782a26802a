package game.actions;

import engine.action.Action;
import game.org.GameCanvas;

import javax.microedition.midlet.MIDlet;

/**
 * Ends the frame loop and leaves the application.
 */
public class ExitAction implements Action {
    public void action() {
        MIDlet midlet = GameCanvas.midlet;
        GameCanvas.midlet = null;
        midlet.notifyDestroyed();
    }
}

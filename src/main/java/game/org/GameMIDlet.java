/*
 * Starts the game by building a GameCanvas only while GameCanvas.midlet is null, and clears that
 * field on destroy.
 */
package game.org;

import javax.microedition.midlet.MIDlet;

/**
 * The application the phone starts.
 */
public class GameMIDlet extends MIDlet {
    protected void startApp() {
        if (GameCanvas.midlet == null) {
            new GameCanvas(this);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.midlet = null;
    }
}

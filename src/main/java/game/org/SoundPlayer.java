package game.org;

import game.screens.MainScreen;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds (/0.wav to /4.wav) while the sound setting reads on. A phone without
 * audio stays silent.
 */
public class SoundPlayer {
    private Player player;

    public void play(int sound) {
        play(sound, 1);
    }

    public void play(int sound, int loops) {
        stop();
        if (!isVibrationEnabled()) {
            return;
        }
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/" + sound + ".wav"), "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /** Sound and vibration follow the sound setting */
    public boolean isVibrationEnabled() {
        return MainScreen.soundOnButton != null && "0N".equals(MainScreen.soundOnButton.label);
    }
}

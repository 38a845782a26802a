package game.org;

import static org.junit.Assert.assertTrue;

import engine.ui.Item;
import engine.ui.TextItem;
import game.screens.SlotScreen;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the game's MIDlet in MicroEmulator without a window, once per test JVM, and works its
 * keys and screen as a user would.
 */
public class Phone {
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static final int HASH = 35;

    public static GameCanvas canvas;

    /** Starts the game with extra emulator options, such as a device */
    public static void boot(String... options) throws Exception {
        if (canvas != null) {
            return;
        }
        String[] args = new String[options.length + 5];
        System.arraycopy(options, 0, args, 0, options.length);
        System.arraycopy(new String[] {"--appclassloader", "system", "--propertiesjad", "game.jad",
            "game.org.GameMIDlet"}, 0, args, options.length, 5);
        Headless.main(args);
        waitUntil(() -> display().getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas) display().getCurrent();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key in turn, and waits until the game has taken them */
    public static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
        }
        sync();
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    /** Waits for the events sent so far, then for two frames */
    public static void sync() {
        final boolean[] done = new boolean[1];
        display().getDisplay().callSerially(() -> {
            synchronized (done) {
                done[0] = true;
                done.notify();
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        sleep(120);
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** Runs code between frames, as a server reply would */
    public static void locked(Runnable code) {
        synchronized (canvas) {
            code.run();
        }
    }

    public static SlotScreen slot() {
        return (SlotScreen) GameCanvas.screens[2];
    }

    /** The RGB colour of a pixel of the last frame */
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GameCanvas.panelImage.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The text a text item shows, its lines joined by spaces */
    public static String text(Item item) throws Exception {
        Field lines = TextItem.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return String.join(" ", (String[]) lines.get(item));
    }
}

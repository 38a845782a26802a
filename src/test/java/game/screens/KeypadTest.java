package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import game.org.GameCanvas;
import game.org.StateFlags;

import org.junit.Test;

/** A phone without a touch screen: the hint panel while the slot screen is idle. */
public class KeypadTest {
    private static final int HINT_FILL = 0x6B5221;

    @Test
    public void idleHintShowsUntilAKeyIsPressed() throws Exception {
        boot("--device", "org/microemu/device/default/keypad.xml");
        assertFalse(StateFlags.touchScreen);
        press('1');
        waitUntil(() -> SlotScreen.state == 0 && "10.00".equals(GameCanvas.creditsText));
        sync();
        assertEquals(HINT_FILL, pixel(100, 100));
        press(RIGHT);
        assertNotEquals(HINT_FILL, pixel(100, 100));
    }
}

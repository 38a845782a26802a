package game.screens;

import static game.org.Phone.*;
import static org.junit.Assert.*;

import game.org.GameCanvas;

import org.junit.Test;

/** The keypad notice on a touch phone whose canvas is shorter than 200 px while its keypad shows. */
public class KeypadNoticeTest {
    @Test
    public void shortTouchCanvasShowsTheNoticeAndTakesNoTaps() throws Exception {
        boot("--resizableDevice", "176", "180");
        assertEquals(180, GameCanvas.panelImage.getHeight());
        waitUntil(() -> GameCanvas.keypadNotice != null);
        tap(60, MainScreen.mainMenu.positions[1][1] + 5);
        tap(22, 207);
        assertSame(MainScreen.mainMenu, MainScreen.current);
        assertFalse(MainScreen.mainMenu.items[1].loopState);
    }
}

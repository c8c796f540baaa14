/*
 * Drives the game from the main menu to screen 11 and back to the menu, screen 2.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** About: string 50 followed by the JAD's MIDlet-Version; FIRE goes back. */
public class AboutTest {
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Device.startGameToMenu();
        Device.pick(11);
        assertTrue(Device.onScreen(11));
        // String and version are joined by one space in the wrapped text.
        assertEquals(TextPager.stringTable[50] + " " + Device.jad("MIDlet-Version"), TextPager.wrapBuffer.toString());
        Device.action(Canvas.FIRE);
        assertTrue(Device.onScreen(2));
    }
}

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** About: string 50 followed by the MIDlet version; FIRE goes back. */
public class AboutTest {
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Device.startGameToMenu();
        Device.pick(11);
        assertTrue(Device.onScreen(11));
        assertEquals(TextPager.stringTable[50] + Game.versionString, TextPager.wrapBuffer.toString());
        Device.action(Canvas.FIRE);
        assertTrue(Device.onScreen(2));
    }
}

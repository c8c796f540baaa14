import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** About: string 50 followed by the JAD's MIDlet-Version; FIRE goes back. */
public class AboutTest {
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Properties jad = new Properties();
        jad.load(new FileInputStream("game.jad"));
        Device.startGameToMenu();
        Device.pick(11);
        assertTrue(Device.onScreen(11));
        assertEquals(TextPager.stringTable[50] + " " + jad.getProperty("MIDlet-Version"), TextPager.wrapBuffer.toString());
        Device.action(Canvas.FIRE);
        assertTrue(Device.onScreen(2));
    }
}

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Options: the rows show the settings in force; the sound chooser sets the mode, the language chooser loads its strings. */
public class OptionsTest {
    @Test
    public void soundAndLanguageAreChosenInTheOptions() throws Exception {
        Device.startGameToMenu();
        Device.pick(5);
        assertTrue(Device.onScreen(5));
        assertEquals(1, Achievements2.selection[12]); // sound on (mode 3)
        assertEquals(0, Achievements2.selection[13]); // the first language, loaded at start-up

        Device.pick(12);
        assertTrue(Device.onScreen(12));
        Device.action(Canvas.LEFT);
        Device.action(Canvas.FIRE);
        assertEquals(0, SoundPlayer.getMode());
        Device.back();
        assertTrue(Device.onScreen(5));
        assertEquals(0, Achievements2.selection[12]);

        Device.pick(13);
        assertTrue(Device.onScreen(13));
        TextPager.stringTable[371] = null;
        Device.action(Canvas.FIRE);
        assertEquals("Language", TextPager.stringTable[371]); // read again from /t-en
        assertEquals(0, TextPager.selectedIndex);
        Device.back();
        assertTrue(Device.onScreen(5));
        Device.back();
        assertTrue(Device.onScreen(2));
    }
}

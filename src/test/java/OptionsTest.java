import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Options: the rows show the settings in force; the sound chooser sets the mode, the language chooser loads its strings; the list keeps the selected item in view. */
public class OptionsTest {
    @Test
    public void soundAndLanguageAreChosenInTheOptions() throws Exception {
        Device.startGameToMenu();
        Device.pick(5);
        assertTrue(Device.onScreen(5));
        assertEquals(1, ScreenStack.selection[12]); // sound on (mode 3)
        assertEquals(0, ScreenStack.selection[13]); // the first language, loaded at start-up

        Device.pick(12);
        assertTrue(Device.onScreen(12));
        Device.action(Canvas.LEFT);
        Device.action(Canvas.FIRE);
        assertEquals(0, SoundPlayer.getMode());
        Device.back();
        assertTrue(Device.onScreen(5));
        assertEquals(0, ScreenStack.selection[12]);

        Device.pick(13);
        assertTrue(Device.onScreen(13));
        TextPager.stringTable[371] = null;
        Device.action(Canvas.FIRE);
        assertEquals("Language", TextPager.stringTable[371]); // read again from /t-en
        assertEquals(0, TextPager.selectedIndex);
        Device.back();
        assertTrue(Device.onScreen(5));

        // on the way down to Back, the selected item (and its value row) lies inside the panel
        for (int sel = 1; sel < ScreenStack.itemCount(5); sel++) {
            assertEquals(sel, ScreenStack.selection[5]);
            assertTrue(MenuController.scrollOffset <= sel);
            int bottom = MenuController.textTop;
            for (int i = MenuController.scrollOffset; i <= sel; i++) {
                bottom += MenuController.lineHeight + (ScreenStack.opensChooser(5, i) ? BitmapFont.fontHeight(2) + 4 : 0);
            }
            assertTrue("item " + sel, bottom <= MenuController.textBottom);
            Device.action(Canvas.DOWN);
        }
        Device.back();
        assertTrue(Device.onScreen(2));
    }
}

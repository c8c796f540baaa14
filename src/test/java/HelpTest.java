import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Help (in Options; the JAD's More games takes its place on the carousel): the paged text scrolls with DOWN and UP and goes back. */
public class HelpTest {
    @Test
    public void helpScrollsAndGoesBack() throws Exception {
        Device.startGameToMenu();
        Device.pick(5);
        Device.onScreen(5);
        Device.pick(9);
        assertTrue(Device.onScreen(9));
        assertTrue(TextPager.lineCount > TextPager.visibleLines);
        assertEquals(0, TextPager.scrollIndex);
        Device.action(Canvas.DOWN);
        Device.action(Canvas.DOWN);
        assertEquals(2, TextPager.scrollIndex);
        Device.action(Canvas.UP);
        assertEquals(1, TextPager.scrollIndex);
        Device.back();
        assertTrue(Device.onScreen(5));
    }
}

/*
 * Walks screen 62 from the options and back to the main menu, then starts a level and calls
 * unlockAchievement directly to check the popup, its text and the return to play.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Achievements: the extras detail screen (62) from the options, and the popup (46) when one is unlocked in play. */
public class AchievementTest {
    @Test
    public void detailScreenAndUnlockPopup() throws Exception {
        Device.startGameToMenu();
        Device.pick(5);
        assertTrue(Device.onScreen(5));
        Device.pick(62);
        assertTrue(Device.onScreen(62));
        Device.action(Canvas.RIGHT);
        assertEquals(1, ScreenStack.selection[62]);
        Device.action(Canvas.LEFT);
        // From 1, one LEFT gives 0 and the next wraps round to 3.
        Device.action(Canvas.LEFT);
        assertEquals(3, ScreenStack.selection[62]);
        Device.back();
        assertTrue(Device.onScreen(5));
        Device.back();
        assertTrue(Device.onScreen(2));

        Device.pick(63);
        assertTrue(Device.onScreen(53));
        Device.action(Canvas.FIRE);
        // reach closes any popup 46 or 47 on the way to aim state 2.
        assertTrue(Device.reach(0, 2));
        GameController.unlockAchievement(54, false);
        assertTrue(Device.onScreen(46));
        // The popup's title id indexes the same string table as the screen text.
        assertEquals("Achievement", TextPager.stringTable[GameController.popupTitleId]);
        assertEquals("Achievement 5 unlocked!", TextPager.wrapBuffer.toString());
        Device.action(Canvas.FIRE);
        assertTrue(Device.onScreen(0));
        // An achievement shows once.
        GameController.unlockAchievement(54, false);
        assertEquals(0, ScreenStack.currentScreen);
    }
}

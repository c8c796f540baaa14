import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Settings and progress are saved to the RecordStore (leaving the options, quitting a game to the
 * menu) and loaded back as at the next start; the saved adventure then continues.
 */
public class SaveLoadTest {
    @Test
    public void settingsProgressAndGameSurviveARestart() throws Exception {
        Device.startGameToMenu();
        Device.pick(63); // Adventure, then quit it to the menu from the pause menu
        assertTrue(Device.onScreen(53));
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(0, 2));
        Device.back();
        assertTrue(Device.onScreen(14));
        Device.pick(83);
        assertTrue(Device.onScreen(2));

        Device.pick(5);
        assertTrue(Device.onScreen(5));
        Device.pick(12);
        assertTrue(Device.onScreen(12));
        Device.action(Canvas.LEFT);
        Device.action(Canvas.FIRE); // sound off
        Device.back();
        assertTrue(Device.onScreen(5));
        GameLevel.progressBits = 1L; // level 1 solved, with a high score
        GameLevel.levelTable[0][0] = 1234;
        Device.back(); // leaving the options saves
        assertTrue(Device.onScreen(2));

        // What the next start reads (GameController.clearAll -> SaveManager.load) starts blank.
        SoundPlayer.mode = 3;
        TextPager.selectedIndex = -1;
        GameLevel.progressBits = 0L;
        GameLevel.levelTable[0][0] = 0;
        GameController.pausedFlag = false;
        GameLevel.levelIndex = 0;
        SaveManager.load(0);
        assertEquals(0, SoundPlayer.getMode());
        assertEquals(0, TextPager.selectedIndex);
        assertEquals(1L, GameLevel.progressBits);
        assertEquals(1234, GameLevel.levelTable[0][0]);
        assertTrue(GameController.pausedFlag);
        assertEquals(1, GameLevel.levelIndex);

        Device.pick(63); // continues the saved adventure
        assertTrue(Device.reach(0, 2));
        assertEquals(1, GameLevel.levelIndex);
    }
}

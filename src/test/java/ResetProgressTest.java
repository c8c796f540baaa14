/*
 * Seeds progress bits, a level score, a statistic, an achievement bit and sound mode 0, saves
 * them, and runs reset from the options. It then reloads to check what the reset stored.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Reset progress (options): clears levels, scores, statistics and achievements, stores that, and keeps the settings. */
public class ResetProgressTest {
    @Test
    public void resetProgressClearsAndStoresIt() throws Exception {
        Device.startGameToMenu();
        GameLevel.progressBits = 31L;
        GameLevel.levelTable[0][0] = 1000;
        GameLevel.stats[1] = 9;
        GameController.achievementBits = 1L;
        // Sound mode 0 is saved here, so the later load can show that the reset left the setting
        // in place.
        SoundPlayer.setMode(0);
        SaveManager.save(0, true, false, false);

        Device.pick(5);
        assertTrue(Device.onScreen(5));
        Device.pick(93);
        assertTrue(Device.onScreen(2));
        assertEquals(0L, GameLevel.progressBits);
        assertEquals(0, GameLevel.levelTable[0][0]);
        assertEquals(0, GameLevel.stats[1]);
        assertEquals(0L, GameController.achievementBits);

        // Nonzero values are put back before loading, so the asserts below pass only if the reset
        // wrote its cleared state to the store.
        GameLevel.progressBits = 31L;
        SoundPlayer.mode = 3;
        SaveManager.load(0);
        assertEquals(0L, GameLevel.progressBits);
        assertEquals(0, SoundPlayer.getMode());
    }
}

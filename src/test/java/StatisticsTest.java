import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Statistics (one row per GameLevel.stats entry) and the per-level high scores grid, from the options. */
public class StatisticsTest {
    @Test
    public void statisticsAndHighScoresOpenAndGoBack() throws Exception {
        Device.startGameToMenu();
        Device.pick(5);
        assertTrue(Device.onScreen(5));
        Device.pick(8);
        assertTrue(Device.onScreen(8));
        assertEquals(GameLevel.stats.length, ScreenStack.itemCount(8));
        Device.back();
        assertTrue(Device.onScreen(5));

        Device.pick(7);
        assertTrue(Device.onScreen(7));
        Device.action(Canvas.RIGHT);
        Device.action(Canvas.DOWN);
        assertEquals(6, ScreenStack.selection[7]); // level 7: one right, one row (5 levels) down
        Device.back();
        assertTrue(Device.onScreen(5));

        // The best shot and finish are saved on leaving the options. At the next start the running
        // bests are 0 until GameController.clearAll -> SaveManager.load; a smaller shot then keeps them.
        GameLevel.stats[4] = 4240;
        GameLevel.stats[5] = 1700;
        Device.back();
        assertTrue(Device.onScreen(2));
        GameLevel.bestShot = GameLevel.bestEndBonus = 0;
        SaveManager.load(0);
        StatsUpdater.pendingGain = 1200;
        GameController.updateHighScores(1, false);
        assertEquals(4240, GameLevel.stats[4]);
        assertEquals(1700, GameLevel.stats[5]);
    }
}

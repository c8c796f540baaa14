import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Adventure: level 1 from the main menu, its powerup tip, one ball in play, the last target starts
 * the finale, the ball lands in a bucket, the tally (36) counts the score in rows that fit, and
 * "Next" loads level 2 and saves the solved level with it.
 */
public class AdventureTest {
    @Test
    public void aClearedLevelEndsInTheTallyAndLeadsToTheNext() throws Exception {
        Device.startGameToMenu();
        Device.pick(63);
        assertTrue(Device.onScreen(53));
        Device.action(Canvas.FIRE);
        Thread.sleep(500);
        assertEquals(47, ScreenStack.currentScreen); // the tip of the level's powerup stays up
        assertTrue(Device.reach(0, 2));
        assertEquals(1, CollisionSolver.objectCount); // the level's first ball is the only one

        Device.hold(Canvas.RIGHT, 400);
        assertTrue(Device.fire());
        Device.hitAllTargets();
        assertEquals(7, GameController.state); // the finale: the ball falls to the buckets
        assertTrue(Device.reach(36, 0));
        assertTrue(StatsUpdater.score > 0);
        // all nine rows of a first try, numbers included, stand inside the panel
        assertTrue(MenuController.textTop + 8 * MenuController.lineHeight + BitmapFont.fontHeight(2)
                <= MenuController.textBottom);
        assertEquals(1L, GameLevel.progressBits);

        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(15, 0));
        Device.pick(111);
        assertTrue(Device.onScreen(53));
        assertEquals(2, GameLevel.levelIndex);
        Device.onGame(new Runnable() {
            public void run() {
                GameLevel.progressBits = 0L;
                SaveManager.load(0); // as at the next start
            }
        });
        assertEquals(1L, GameLevel.progressBits);
        assertEquals(2, GameLevel.levelIndex);

        Device.onGame(new Runnable() {
            public void run() {
                GameLevel.levelIndex = 55; // "Next" after the last level starts over at level 1
                MenuController.loadNextLevel(false);
            }
        });
        assertEquals(1, GameLevel.levelIndex);
    }
}

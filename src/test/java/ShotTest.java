import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** One shot from the main menu: a level loads, the ball is fired, hits a peg and scores. */
public class ShotTest {
    @Test
    public void aShotHitsAPegAndScores() throws Exception {
        Device.startGameToMenu();
        Device.action(Canvas.FIRE); // Adventure
        assertTrue(Device.onScreen(53)); // the level intro
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(0, 2));
        final int balls = GameLevel.ballsLeft;
        assertEquals(0, StatsUpdater.bonusTarget);

        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(20000, new Device.Condition() {
            public boolean holds() {
                return GameLevel.ballsLeft == balls - 1 && GameController.state == 2;
            }
        }));
        boolean lit = false;
        for (int i = 0; i < GameLevel.objectCount; i++) {
            lit |= SpriteTable.hasFlag(GameLevel.objectIds[i], 1024);
        }
        assertTrue(lit);
        assertTrue(StatsUpdater.bonusTarget > 0);
    }
}

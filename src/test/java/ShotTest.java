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

        final int[] seen = new int[6];
        Device.onGame(new Runnable() {
            public void run() {
                int[] balls = SpriteTable.balls;
                // the ball slides down the left edge after a hit on a moving collider
                balls[2] = SpriteTable.boundsLeft;
                balls[4] = -16384;
                CollisionSolver.hitState[5] = 819200;
                CollisionSolver.recursionDepth = 0;
                CollisionSolver.moveObject(1024, 0, false, false);
                seen[0] = balls[4];
                // a probe on the top edge moves nothing
                balls[8] = 16;
                balls[3] = SpriteTable.boundsTop;
                CollisionSolver.recursionDepth = 0;
                CollisionSolver.moveObject(1024, 0, true, true);
                seen[1] = balls[3];
                // the held object follows ball 0, not a second free ball
                GameLevel.initNextSlot();
                GameLevel.initSlot(1);
                balls[8] = balls[28] = 0x70;
                balls[2] = 491520;
                balls[22] = 1474560;
                balls[3] = balls[23] = 819200;
                balls[4] = balls[5] = balls[24] = balls[25] = 0;
                CollisionSolver.updateObjects(1024);
                seen[2] = balls[12];
                seen[3] = balls[2];
                seen[4] = FixedMath.fixedMul(1 << 30, 1 << 30);
                seen[5] = FixedMath.overflow ? 1 : 0;
            }
        });
        assertEquals(0, seen[0]);
        assertEquals(SpriteTable.boundsTop, seen[1]);
        assertEquals(seen[3], seen[2]);
        assertEquals(Integer.MAX_VALUE, seen[4]); // saturates and flags the overflow
        assertEquals(1, seen[5]);
    }
}

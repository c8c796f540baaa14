import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The scoring rules a hit rests on: target and plain pegs, the combo multiplier, the free ball at 25 000. */
public class ScoringTest {
    @Test
    public void hitsScoreWithTheComboAndAFreeBallAtTheThreshold() throws Exception {
        Device.startGameToMenu();
        Device.action(Canvas.FIRE); // Adventure
        assertTrue(Device.onScreen(53));
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(0, 2));
        final int[] result = new int[6];
        Device.onGame(new Runnable() {
            public void run() {
                int target = -1, plain = -1;
                for (int i = 0; i < GameLevel.objectCount; i++) {
                    int id = GameLevel.objectIds[i];
                    if (SpriteTable.hasFlag(id, 2048)) {
                        target = id;
                    } else if (SpriteTable.hasFlag(id, 16384)) {
                        plain = id;
                    }
                }
                StatsUpdater.shotPoints = 0;
                StatsUpdater.pendingGain = 0;
                GameLevel.comboLevel = 1;
                GameLevel.scoreHit(target); // 10 x 10 for a target, most targets still up
                result[0] = StatsUpdater.pendingGain;
                GameLevel.comboLevel = 2;
                GameLevel.scoreHit(plain); // 10 for a plain peg, the sum doubled by the combo
                result[1] = StatsUpdater.pendingGain;

                result[2] = GameLevel.ballsLeft;
                StatsUpdater.shotPoints = 12400;
                StatsUpdater.pendingGain = 24800;
                GameLevel.scoreHit(target); // (12400 + 100) x 2 crosses 25 000
                result[3] = GameLevel.ballsLeft;
                GameLevel.scoreHit(plain); // no second free ball below 75 000
                result[4] = GameLevel.ballsLeft;
            }
        });
        assertEquals(100, result[0]);
        assertEquals(220, result[1]);
        assertEquals(result[2] + 1, result[3]);
        assertEquals(result[3], result[4]);
    }
}

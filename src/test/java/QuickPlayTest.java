import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Quick play with five levels solved: a solved level is picked and starts with its purple and
 * green pegs placed among the plain ones, the powerup is taken on screen 38, and the game's last
 * ball leads to the end screen (20) with the best shot in the statistics.
 */
public class QuickPlayTest {
    @Test
    public void aQuickGameRunsToItsEndScreen() throws Exception {
        assertTrue(Device.toPowerupChooser(64, 0x1FL)); // as saved after five adventure levels
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(1, 2));
        assertTrue(SpriteTable.hasFlag(GameLevel.powerPegIds[0], 4096));
        assertTrue(SpriteTable.hasFlag(GameLevel.powerPegIds[1], 8192));
        assertTrue(SpriteTable.hasFlag(GameLevel.powerPegIds[2], 8192));

        Device.onGame(new Runnable() {
            public void run() {
                int[] ys = new int[GameLevel.objectCount];
                for (int i = 0; i < ys.length; i++) { // every peg below the green pegs' band
                    int y = SpriteTable.colliders[GameLevel.objectIds[i] * 18 + 2] + 1;
                    ys[i] = SpriteTable.shapeData[y];
                    SpriteTable.shapeData[y] = 1703936;
                }
                GameLevel.placeSpawn(8192, GameLevel.powerPegIds, 1, true, 0, false); // places none
                for (int i = 0; i < ys.length; i++) {
                    SpriteTable.shapeData[SpriteTable.colliders[GameLevel.objectIds[i] * 18 + 2] + 1] = ys[i];
                }
            }
        });
        assertEquals(-1, GameLevel.powerPegIds[1]);

        Device.onGame(new Runnable() {
            public void run() {
                GameLevel.ballsLeft = 1;
            }
        });
        assertTrue(Device.playUntil(20));
        assertTrue(StatsUpdater.score > 0);
        assertEquals(StatsUpdater.bonusTarget, StatsUpdater.score);
        assertTrue(GameLevel.stats[4] > 0); // the best shot's score
    }
}

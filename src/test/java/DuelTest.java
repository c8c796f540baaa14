import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Duel with five levels solved: each player picks a powerup on screen 38, the players take turns
 * (TurnHistory) with their own balls and powerup, and when both are out of balls the duel result
 * (37) shows.
 */
public class DuelTest {
    @Test
    public void twoPlayersTakeTurnsToTheResult() throws Exception {
        assertTrue(Device.toPowerupChooser(65, 0x1FL)); // as saved after five adventure levels
        Device.action(Canvas.RIGHT);
        Device.action(Canvas.FIRE); // player 1: powerup 1
        Device.action(Canvas.FIRE); // player 2: powerup 0
        assertTrue(Device.reach(1, 2));
        assertEquals(1, TurnHistory.currentSlot);
        assertEquals(1, GameLevel.currentPowerup);
        assertEquals(6, GameLevel.ballsLeft);

        final int score = StatsUpdater.score;
        assertTrue(Device.fire());
        Device.onGame(new Runnable() {
            public void run() {
                TextPager.stringTable[81] = "1%"; // the turn message, wrapped with substitution
                for (int i = 0; i < GameLevel.objectCount; i++) {
                    int id = GameLevel.objectIds[i];
                    if (SpriteTable.hasFlag(id, 2048) && !SpriteTable.hasFlag(id, 8)) {
                        GameController.attackTarget(id, 0, false, true); // one target peg
                        return;
                    }
                }
            }
        });
        assertTrue(Device.reach(1, 2));
        assertEquals(2, TurnHistory.currentSlot);
        assertTrue(TurnHistory.slotValues[0] > 0); // player 1's points
        assertEquals(score, TurnHistory.slotValues[4]); // and score, kept apart
        assertEquals(0, GameLevel.currentPowerup);
        assertEquals(6, GameLevel.ballsLeft);
        assertEquals(5, TurnHistory.slotValues[8]); // player 1's balls left

        Device.onGame(new Runnable() {
            public void run() {
                GameLevel.ballsLeft = 1; // player 2's last ball; player 1 has none left
                TurnHistory.slotValues[8] = 0;
            }
        });
        assertTrue(Device.playUntil(37));
    }
}

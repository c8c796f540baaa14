import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * A powerup chosen on screen 38 acts when its green peg is hit: powerup 2 swaps the moving catcher
 * for the other one (GameLevel.frontLayer / bottomLayer).
 */
public class PowerupTest {
    @Test
    public void theChosenPowerupActsOnItsGreenPeg() throws Exception {
        assertTrue(Device.toPowerupChooser(64, 0x3FFL)); // as saved after ten adventure levels: powerups 0..2 open
        Device.action(Canvas.RIGHT);
        Device.action(Canvas.RIGHT);
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(1, 2));
        assertEquals(2, GameLevel.currentPowerup);

        assertTrue(Device.fire());
        Device.onGame(new Runnable() {
            public void run() {
                GameController.attackTarget(GameLevel.powerPegIds[1], 0, false, true); // the green peg
            }
        });
        assertEquals(2, TurnController.primaryId);
        assertEquals(GameLevel.frontLayer, GameLevel.backLayer);
        assertEquals(GameLevel.bottomLayer, GameLevel.midLayer);

        final int[] turns = new int[2];
        Device.onGame(new Runnable() {
            public void run() {
                TurnController.setTarget(2, 1); // the same powerup once more: a turn more
                turns[0] = TurnController.primaryCount;
                TurnController.setTarget(3, 0); // a second powerup, spent at once
                TurnController.clearTarget(3);
                turns[1] = TurnController.primaryCount;
            }
        });
        assertTrue(turns[0] > 0);
        assertEquals(-1, TurnController.secondaryId);
        assertEquals(turns[0], turns[1]); // the first keeps its turns
    }
}

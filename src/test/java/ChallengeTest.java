import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Challenge 52 with every level solved: a run of three random levels; clearing the first stage
 * shows the next-stage screen (42), then its tally, and the second stage starts with the balls
 * left at the clear.
 */
public class ChallengeTest {
    @Test
    public void challenge52CarriesItsBallsIntoTheNextStage() throws Exception {
        Device.startGameToMenu();
        GameLevel.progressBits = (1L << 55) - 1; // as saved with the adventure finished
        TextPager.stringTable[260] = "1%"; // challenge 52's ticker, formatted
        Device.pick(66);
        assertTrue(Device.onGrid(39));
        for (int i = 0; i < 10; i++) {
            Device.action(Canvas.DOWN);
        }
        Device.action(Canvas.RIGHT);
        Device.action(Canvas.RIGHT);
        assertEquals(52, MenuController.currentSelection);
        assertTrue(TextPager.tickerSpeed < 0); // its ticker scrolls left
        Thread.sleep(500);
        assertTrue(Device.onGrid(39));
        Device.action(Canvas.FIRE);
        assertTrue(Device.onScreen(53));
        assertEquals(52, Challenges.challengeId);
        assertEquals(Challenges.runLevels[0], GameLevel.levelIndex);
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(38, 0));
        Device.action(Canvas.FIRE);

        assertTrue(Device.fire());
        Device.hitAllTargets();
        assertTrue(Device.reach(42, 0));
        assertEquals(1, Challenges.progress);
        int balls = Challenges.ballsLeft;
        assertTrue(balls > 0);

        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(36, 0)); // the stage's tally
        Device.action(Canvas.FIRE);
        assertTrue(Device.reach(19, 0));
        Device.pick(111);
        assertTrue(Device.onScreen(53));
        assertEquals(Challenges.runLevels[1], GameLevel.levelIndex);
        assertEquals(balls, GameLevel.ballsLeft);
    }
}

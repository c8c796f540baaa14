import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Game starts from the loading screen to the main menu, pauses, resumes and exits. */
public class GameStartTest {
    @Test
    public void startsToTheMainMenuPausesResumesAndExits() throws Exception {
        Device.startGameToMenu();
        assertEquals(2, ScreenStack.currentScreen);
        assertEquals(23, ScreenStack.parentScreen[2]);

        // The carousel moves with RIGHT and back with LEFT.
        int item = ScreenStack.selection[2];
        Device.action(Canvas.RIGHT);
        assertTrue(ScreenStack.selection[2] != item);
        Device.action(Canvas.LEFT);
        assertEquals(item, ScreenStack.selection[2]);

        // The device pauses the MIDlet: the loop freezes; resuming clears it.
        Game.instance.pauseApp();
        assertTrue(GameView.pendingShow);
        Game.instance.startApp();
        assertFalse(GameView.pendingShow);

        // The menu's exit action closes the MIDlet.
        ScreenStack.confirmItem(67);
        assertFalse(Game.running);
    }
}

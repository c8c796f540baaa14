import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** More games: the carousel item shows only with a More-Games-Url; a refused platformRequest shows screen 34. */
public class MoreGamesTest {
    @Test
    public void moreGamesFailsToScreen34() throws Exception {
        Device.startGameToMenu();
        // Without a More-Games-Url the carousel skips item 5 (More games) and shows item 4 (Help).
        for (int i = 0; i < 9; i++) {
            Device.action(javax.microedition.lcdui.Canvas.RIGHT);
            assertTrue(Achievements2.selection[2] != 5);
        }
        MenuController.pauseGameUnused(); // as Game.loadMoreGamesUrl does when the JAD names a URL
        List<String> asked = Device.refusePlatformRequests();
        Device.pick(82);
        assertTrue(Device.onScreen(34));
        assertEquals(1, asked.size());
        assertEquals(Game.moreGamesUrl, asked.get(0));
        Device.back();
        assertTrue(Device.onScreen(2));
    }
}

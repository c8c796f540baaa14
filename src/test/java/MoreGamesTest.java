import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** More games: the JAD names More-Games-Url, so the carousel shows item 5; a refused platformRequest shows screen 34. */
public class MoreGamesTest {
    @Test
    public void moreGamesAsksForTheJadsUrl() throws Exception {
        Device.startGameToMenu();
        List<String> asked = Device.refusePlatformRequests();
        Device.pick(82);
        assertTrue(Device.onScreen(34));
        assertEquals(1, asked.size());
        assertEquals(Device.jad("More-Games-Url"), asked.get(0));
        Device.back();
        assertTrue(Device.onScreen(2));
    }
}

import static org.junit.Assert.*;

import org.junit.Test;

/** The main menu's Exit item closes the MIDlet. */
public class ExitTest {
    @Test
    public void exitFromTheMainMenu() throws Exception {
        Device.startGameToMenu();
        Device.pick(67);
        assertTrue(Device.waitFor(5000, new Device.Condition() {
            public boolean holds() {
                return !Game.running;
            }
        }));
    }
}

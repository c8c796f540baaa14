/*
 * Starts JJMIDlet on the device, waits up to ten seconds for it to be destroyed, then checks that
 * the game never started and no GameView exists.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class JJMIDletTest {
    @Test
    public void suiteShutsDownWithoutTheSecureFlag() throws Exception {
        Device.start("JJMIDlet");
        assertTrue(Device.waitFor(10000, new Device.Condition() {
            public boolean holds() {
                return JJMIDlet.destroyed;
            }
        }));
        // The wrapper never hands over to the game.
        Thread.sleep(3000);
        assertFalse(JJMIDlet.started);
        assertNull(GameView.instance);
    }
}

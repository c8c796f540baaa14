import javax.microedition.lcdui.Canvas;

/**
 * Test helper: runs a MIDlet of this suite in MicroEmulator's headless device, in this JVM, and
 * presses keys on the game's canvas as the device does.
 */
class Device {
    interface Condition {
        boolean holds();
    }

    static void start(final String midlet) {
        Thread t = new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", midlet});
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** Waits up to the given time for the condition; returns whether it came true. */
    static boolean waitFor(long millis, Condition c) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (c.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return c.holds();
    }

    /** Presses and releases a key code, a few frames apart. */
    static void key(int code) throws InterruptedException {
        GameView.instance.keyPressed(code);
        Thread.sleep(150);
        GameView.instance.keyReleased(code);
        Thread.sleep(150);
    }

    /** Presses the key of a game action (Canvas.LEFT, Canvas.FIRE, ...). */
    static void action(int gameAction) throws InterruptedException {
        key(GameView.instance.getKeyCode(gameAction));
    }

    static boolean onScreen(final int screen) throws InterruptedException {
        return waitFor(30000, new Condition() {
            public boolean holds() {
                return Game.ready && LoadingController.progressPercent < 0 && Achievements2.currentScreen == screen;
            }
        });
    }

    /** Starts Game, waits for the first screen (23) and takes it to the main menu (screen 2). */
    static void startGameToMenu() throws InterruptedException {
        start("Game");
        onScreen(23);
        action(Canvas.FIRE);
        onScreen(2);
    }

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
}

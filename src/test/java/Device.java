import javax.microedition.lcdui.Canvas;

/**
 * Test helper: runs a MIDlet of this suite in MicroEmulator's headless device, in this JVM, and
 * presses keys on the game's canvas as the device does.
 */
class Device {
    interface Condition {
        boolean holds();
    }

    /** Starts the MIDlet with the suite's JAD (game.jad), as the README does. */
    static void start(final String midlet) {
        Thread t = new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--propertiesjad", "game.jad", midlet});
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** A property of the suite's JAD (game.jad). */
    static String jad(String key) throws java.io.IOException {
        java.util.Properties jad = new java.util.Properties();
        jad.load(new java.io.FileInputStream("game.jad"));
        return jad.getProperty(key);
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
                return Game.ready && LoadingController.progressPercent < 0 && ScreenStack.currentScreen == screen;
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

    /** Target (screen or action) of the selected item of the current screen. */
    static int selectedTarget() {
        int s = ScreenStack.currentScreen;
        return ScreenStack.itemTargets.charAt(ScreenStack.itemOffset(s) + ScreenStack.selection[s]);
    }

    /**
     * Moves the cursor of the current menu (RIGHT on the carousel, DOWN on a list) to the item
     * with the given target and presses FIRE on it.
     */
    static void pick(int target) throws InterruptedException {
        int move = ScreenStack.currentScreen == 2 ? Canvas.RIGHT : Canvas.DOWN;
        for (int i = 0; i < 12 && selectedTarget() != target; i++) {
            action(move);
        }
        action(Canvas.FIRE);
    }

    /** Presses the back key (right soft key). */
    static void back() throws InterruptedException {
        key(RIGHT_SOFT);
    }

    /**
     * Makes the device refuse every platformRequest, as a phone without a handler for the URL
     * does (ConnectionNotFoundException); returns the list of URLs asked for.
     */
    static java.util.List<String> refusePlatformRequests() {
        final org.microemu.MicroEmulator device = org.microemu.MIDletBridge.getMicroEmulator();
        final java.util.List<String> asked = new java.util.ArrayList<String>();
        org.microemu.MIDletBridge.setMicroEmulator(new org.microemu.MicroEmulator() {
            public org.microemu.RecordStoreManager getRecordStoreManager() {
                return device.getRecordStoreManager();
            }
            public org.microemu.app.launcher.Launcher getLauncher() {
                return device.getLauncher();
            }
            public String getAppProperty(String key) {
                return device.getAppProperty(key);
            }
            public java.io.InputStream getResourceAsStream(String name) {
                return device.getResourceAsStream(name);
            }
            public void notifyDestroyed(org.microemu.MIDletContext context) {
                device.notifyDestroyed(context);
            }
            public void destroyMIDletContext(org.microemu.MIDletContext context) {
                device.destroyMIDletContext(context);
            }
            public int checkPermission(String permission) {
                return device.checkPermission(permission);
            }
            public boolean platformRequest(String url) {
                asked.add(url);
                Device.<RuntimeException>raise(new javax.microedition.io.ConnectionNotFoundException(url));
                return false;
            }
        });
        return asked;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable t) throws T {
        throw (T) t;
    }

    /** Holds the key of a game action for the given time (a held key speeds the aim up). */
    static void hold(int gameAction, long millis) throws InterruptedException {
        int code = GameView.instance.getKeyCode(gameAction);
        GameView.instance.keyPressed(code);
        Thread.sleep(millis);
        GameView.instance.keyReleased(code);
        Thread.sleep(150);
    }

    /** Runs the code on the game's event thread between two frames and waits for it. */
    static void onGame(final Runnable code) throws InterruptedException {
        final boolean[] done = new boolean[1];
        final RuntimeException[] thrown = new RuntimeException[1];
        Game.display.callSerially(new Runnable() {
            public void run() {
                try {
                    code.run();
                } catch (RuntimeException e) {
                    thrown[0] = e;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                done.wait();
            }
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /**
     * Waits up to 30 s for the screen (below 2: the play screen in the given play state), closing
     * the achievement and tutorial popups (46, 47) that pause the game on the way.
     */
    static boolean reach(int screen, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            boolean ready = Game.ready && LoadingController.progressPercent < 0;
            int s = ScreenStack.currentScreen;
            if (ready && (screen < 2 ? s < 2 && GameController.state == state : s == screen)) {
                Thread.sleep(100); // a popup may open later in the same frame (38, then 46)
                if (ScreenStack.currentScreen == s) {
                    return true;
                }
            }
            if (ready && (s == 46 || s == 47)) {
                action(Canvas.FIRE);
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Fires once the aim is ready (state 2) and waits until the ball is in flight (state 3). */
    static boolean fire() throws InterruptedException {
        reach(0, 2);
        action(Canvas.FIRE);
        return reach(0, 3);
    }

    /** Waits for a level or challenge grid (44, 39) with its preview loaded; FIRE is ignored before. */
    static boolean onGrid(int screen) throws InterruptedException {
        return onScreen(screen) && waitFor(30000, new Condition() {
            public boolean holds() {
                return !ImageLoader.loadRequested;
            }
        });
    }

    /** Fires every ball the game offers until the screen comes up (up to 90 s). */
    static boolean playUntil(int screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            boolean ready = Game.ready && LoadingController.progressPercent < 0;
            int s = ScreenStack.currentScreen;
            if (ready && s == screen) {
                return true;
            }
            if (ready && (s == 46 || s == 47 || s < 2 && GameController.state == 2)) {
                action(Canvas.FIRE);
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Hits, on the game thread, every target peg not hit yet, as the ball's hits do. */
    static void hitAllTargets() throws InterruptedException {
        onGame(new Runnable() {
            public void run() {
                for (int i = 0; i < GameLevel.objectCount; i++) {
                    int id = GameLevel.objectIds[i];
                    if (SpriteTable.hasFlag(id, 2048) && !SpriteTable.hasFlag(id, 8)) {
                        GameController.attackTarget(id, 0, false, true);
                    }
                }
            }
        });
    }

    /** Starts Game with the given progress and, through the mode's item and the level grid (44), reaches the powerup chooser (38). */
    static boolean toPowerupChooser(int modeAction, long progress) throws InterruptedException {
        startGameToMenu();
        GameLevel.progressBits = progress;
        pick(modeAction);
        onGrid(44);
        action(Canvas.FIRE);
        onScreen(53);
        action(Canvas.FIRE);
        return reach(38, 0);
    }
}

/*
 * Plain stand-in for the distributor's ad wrapper (class d), written from JJMIDlet's use only.
 * The wrapper's state: a(0) enters the wrapper screen, which after a short wait hands over
 * to the game through JJMIDlet.resumeApp; a(-1) leaves the wrapper.
 */
public class d implements Runnable {
    static final int WAIT_MILLIS = 2000;
    static int state = -1;

    // Step of a runnable: 0 waits on its own thread, 1 hands over on the display thread.
    int step;

    d(int step) {
        this.step = step;
    }

    // Set-up: no state entered yet.
    public static void a_2() {
        state = -1;
    }

    public static void a(int n) {
        state = n;
        if (n == 0) {
            new Thread(new d(0)).start();
        }
    }

    public void run() {
        if (step == 0) {
            try {
                Thread.sleep(WAIT_MILLIS);
            } catch (Exception ex) {
            }
            if (state == 0 && !JJMIDlet.destroyed) {
                JJMIDlet.display.callSerially(new d(1));
            }
        } else if (state == 0 && !JJMIDlet.destroyed) {
            JJMIDlet.resumeApp();
        }
    }
}

/*
 * Loads boards and backdrop images on a background thread. requestPage records the wanted page
 * under the class lock. run polls every 500 ms, builds the board, then loads the backdrop and
 * marks the load finished. If a newer request arrives mid-load, the finish is skipped and the loop
 * starts again with the new page.
 */
import javax.microedition.lcdui.Image;

public class ImageLoader implements Runnable {
    static Thread worker;
    public static int currentPage = -1;
    static boolean loadRequested = false;
    static int cachedPage = -1;
    static int targetPage = -1;
    static boolean loadFinished;
    static int requestScreen;

    public static void startWorker() {
        // A thread is created only when none is alive, so repeated calls never start a second
        // poller.
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new ImageLoader());
            worker.start();
        }
    }

    public static synchronized void requestPage(int page) {
        MenuController.suppressSelect = true;
        requestScreen = ScreenStack.currentScreen;
        if (GameController.mode == 2) {
            targetPage = Challenges.levelFor(page, false, true);
        } else {
            targetPage = page;
        }
        Backdrop.image = null;
        loadRequested = true;
        loadFinished = false;
    }

    public static void cancelLoad() {
        loadRequested = false;
    }

    public void loadImage(int index) {
        try {
            if (index < 0) {
                Backdrop.image = Image.createImage("/l9.png");
            } else {
                // Five pages share one backdrop, so index 12 loads /p2. Load failures are ignored,
                // leaving Backdrop.image unchanged.
                Backdrop.image = Image.createImage(new StringBuffer().append("/p").append(index / 5).toString());
            }
        } catch (Exception e) {
        }
    }

    public void run() {
        while (Game.running) {
            if (loadRequested) {
                int previousPage = targetPage;
                // In mode 2 targetPage already holds the mapped level: the board uses it directly
                // and the image uses it minus one. Otherwise the board gets targetPage + 1 and the
                // image targetPage.
                if (GameController.mode == 2) {
                    if (targetPage >= 0) {
                        GameLevel.initBoard(targetPage, false, true, false);
                    }
                } else {
                    GameLevel.initBoard(targetPage + 1, false, true, false);
                }
                // Only finish if no newer page was requested while loading
                if (previousPage == targetPage && loadRequested) {
                    System.gc();
                    // Under the lock requestPage takes, so a request can neither clear the
                    // backdrop before this load writes it nor arrive between the check and the stop.
                    synchronized (ImageLoader.class) {
                        if (GameController.mode == 2) {
                            loadImage(targetPage - 1);
                        } else {
                            loadImage(targetPage);
                        }
                        if (previousPage == targetPage) {
                            finishLoad();
                        }
                    }
                }
            } else {
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                }
            }
        }
    }

    static void finishLoad() {
        loadFinished = true;
        loadRequested = false;
        Thread.yield();
    }
}

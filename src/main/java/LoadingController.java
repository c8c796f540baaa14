// Loader and repaint coordinator for images/sounds.
public class LoadingController {
	/**
	 * Holds the mask given to the last switchState call; switchState treats a new mask as possibly
	 * ready only when every one of its bits is already set here.
	 */
	public static long state = 0L; // current loading state mask
	/**
	 * A negative value means no load is running; setProgress starts its pacing timer when this
	 * goes from negative to a non-negative percent.
	 */
	static int progressPercent = -1; // load progress percent
	static long lastRepaintTime = 0L; // last repaint timestamp
	static long startTime; // start time of load cycle
	static boolean needsReload = false; // whether loading is needed

    // Initializes shared subsystems.
    public static void initSystems() {
        ColorUtil.init();
        TextPager.loadFonts();
        ImageLoader.startWorker();
        SoundPlayer.release();
        SoundPlayer.setChannel(1, true);
        KeyState.initSoftKeyHeight();
        GameView.recomputeViewport();
    }

    // Drops cached images not needed for the new state mask and reloads when anything required is missing.
    public static void switchState(long mask) {
        // An image slot survives if the decoder lists it among its active slots, or if its cached
        // image's stateMask shares any bit with the new mask; every other slot is set to null so
        // its image can be collected.
        if (GameView.imageSlots != null) {
            for (int ii = 0; ii < GameView.imageSlots.length; ii++) {
                boolean keep = false;

                for (int jj = 0; jj < ImageDecoder.activeCount; jj++) {
                    if (ImageDecoder.activeSlots[jj] == ii) {
                        keep = true;
                        break;
                    }
                }

                if (!keep && GameView.imageSlots[ii] != null) {
                    keep = (GameView.imageSlots[ii].stateMask & mask) != 0L;
                }

                if (!keep) {
                    GameView.imageSlots[ii] = null;
                }
            }
        }

        System.gc();
        // Example: with state 0b110, mask 0b010 passes this test, but mask 0b011 does not because
        // bit 0 was never loaded.
        boolean ready = (LoadingController.state & mask) == mask;

        if (ready) {
            // Even with matching bits, any active slot whose image was dropped above still forces
            // a reload.
            for (int ii = 0; ii < ImageDecoder.activeCount; ii++) {
                int slot = ImageDecoder.activeSlots[ii];
                if (GameView.imageSlots[slot] == null) {
                    ready = false;
                    break;
                }
            }
        }

        if (!ready) {
            // The reload runs in this order: reset the decoder, queue the mask, start decoding,
            // then clear the renderer's images and collect garbage.
            LoadingController.needsReload = true;
            ImageDecoder.reset();
            ImageDecoder.startLoad(mask, false);
            ImageDecoder.begin();
            Renderer.clearImages();
            System.gc();
        } else {
            LoadingController.needsReload = false;
            if (mask == MenuController.gameResources) {
                // noop
            }
        }

        // Both branches end here, so the active list is emptied and the new mask becomes the state
        // the next call compares against.
        ImageDecoder.activeCount = 0;
        LoadingController.state = mask;
    }
	// Updates loading progress and triggers repaint when needed.
    public static void setProgress(int percent) {
        // The start time is taken once per load, on the first non-negative percent after a
        // negative one, and only when pacing is on.
        if (Renderer.refreshDelay > 0 && LoadingController.progressPercent < 0 && percent >= 0) {
            LoadingController.startTime = System.currentTimeMillis();
        }
        if (percent >= 0 && !GameView.pendingShow) {
            LoadingController.progressPercent = percent;
            long now = System.currentTimeMillis();
            if (Renderer.refreshDelay > 0) {
                // Paces loading to refreshDelay: with refreshDelay 2000 and percent 50 the target
                // elapsed time is 1000 ms, so after 600 ms it sleeps 400 ms. The now value is read
                // before the sleep and is not updated afterwards.
                long delta = Renderer.refreshDelay * percent / 100 - (now - LoadingController.startTime);
                if (delta > 0L) {
                    try {
                        Thread.sleep(delta);
                    } catch (Exception ex) {
                    }
                }
            }

            // Repaints are limited to at most one per 100 ms of the pre-sleep time.
            if (now - LoadingController.lastRepaintTime > 100L) {
                GameView.instance.repaint();
                GameView.instance.serviceRepaints();
                LoadingController.lastRepaintTime = now;
            }
        }
        // A negative percent ends the load: progress is set to 100 for one final forced repaint,
        // then the negative value is stored so the next load restarts the timer.
        if (percent < 0) {
            progressPercent = 100;
            GameView.instance.repaint();
            GameView.instance.serviceRepaints();
            LoadingController.progressPercent = percent;
            ColorUtil.reset();
            ScreenStack.flush();
        }
    }
}

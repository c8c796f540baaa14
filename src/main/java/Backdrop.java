import javax.microedition.lcdui.Image;

/**
 * Holds the current level backdrop, which is also the level-select preview image.
 * ImageLoader and GameLevel set it; MapRenderer, Renderer and ScreenPainter draw it.
 */
public class Backdrop {
	static Image image = null;

	/**
	 * Called by GameLevel right after a new backdrop is stored, so the image is kept: this only
	 * asks the VM to reclaim the previous one.
	 */
	static void release() {
		System.gc();
	}
}

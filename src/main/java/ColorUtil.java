import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Colour and image helpers: RGB mixing, gradients, and strips tiled from an image slot with
 * their transparency kept. Also the loading screen's entry points (init, paint, reset), which
 * hand over to ScreenPainter, and its optional logo images.
 */
public class ColorUtil {
	static Image titleImage = null;
	static Image subtitleImage = null;

	static void init() {
		ScreenPainter.initImages();
	}

	static void paint(Graphics graphics) {
		ScreenPainter.paintIntro(graphics);
	}

	static void reset() {
		ScreenPainter.releaseCaches();
	}

	// Mixes RGB colour a toward b by num/den (0 gives a, den gives b).
	static int mix(int a, int b, int num, int den) {
		int color = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			int from = (a >> shift) & 0xFF;
			int to = (b >> shift) & 0xFF;
			color |= (from + (to - from) * num / den) << shift;
		}
		return color;
	}

	static int makeColor(int a, int b, int percent) {
		return mix(a, b, percent, 100);
	}

	static void fillGradient(Graphics graphics, int x, int y, int width, int height, int fromColor, int toColor,
			boolean vertical) {
		int steps = vertical ? height : width;
		for (int i = 0; i < steps; i++) {
			graphics.setColor(steps > 1 ? mix(fromColor, toColor, i, steps - 1) : fromColor);
			if (vertical) {
				graphics.fillRect(x, y + i, width, 1);
			} else {
				graphics.fillRect(x + i, y, 1, height);
			}
		}
	}

	// For a vertical strip, height is the number of tiles.
	static Image createImage(Graphics graphics, int width, int height, int slot, boolean horizontal) {
		if (!horizontal) {
			height *= GameView.getImageHeight(slot);
		}
		return createAlphaImage(graphics, width, height, slot, horizontal);
	}

	// Repeats the slot's image from the top left corner along x (horizontal) or y, clipped to
	// width x height; the slot's stored flips are applied as GameView draws them.
	static Image createAlphaImage(Graphics graphics, int width, int height, int slot, boolean horizontal) {
		width = Math.max(width, 1);
		height = Math.max(height, 1);
		int[] pixels = new int[width * height];
		ImageSlot entry = GameView.imageSlots[slot];
		if (entry != null) {
			Image tile = (Image) entry.image;
			int tileW = tile.getWidth();
			int tileH = tile.getHeight();
			int facing = 0;
			if ((entry.kind & 1) != 0) {
				facing |= 2;
			}
			if ((entry.kind & 2) != 0) {
				facing |= 1;
			}
			if (facing != 0) {
				tile = Image.createImage(tile, 0, 0, tileW, tileH, facing);
			}
			int[] tilePixels = new int[tileW * tileH];
			tile.getRGB(tilePixels, 0, tileW, 0, 0, tileW, tileH);
			for (int row = 0; row < height; row++) {
				int sourceRow = (horizontal ? Math.min(row, tileH - 1) : row % tileH) * tileW;
				for (int col = 0; col < width; col++) {
					int sourceCol = horizontal ? col % tileW : Math.min(col, tileW - 1);
					pixels[row * width + col] = tilePixels[sourceRow + sourceCol];
				}
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}

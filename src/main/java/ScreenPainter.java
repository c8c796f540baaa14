import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenPainter {
	static Image topEdgeImage = null;
	static Image bottomEdgeImage = null;
	static Image leftEdgeImage = null;
	static Image rightEdgeImage = null;
	static Image labelImage = null;
	static Image overlayImage = null;
	static Image barImage = null;
	static Image translucentImage = null;
	static Image placeholderImage = null;
	static int labelWidth = 0;
	static int labelWidthDelta = 0;
	static int panelX = 0;
	static int panelY = 0;
	static int panelWidth = 0;
	static int maxLabelWidth = 0;
	static int panelHeight = 0;
	static int lastTextWidth;
	static Graphics graphicsContext = null;
	static int animationTick = 0;
	static boolean pendingFlag = false;
	static char blinkCounter = 0;
	static boolean blinkState = true;
	static Image[] images = new Image[7];
	static final String[] imagePaths = new String[]{"\u002f\u0067\u0030", "\u002f\u0067\u0031", "\u002f\u0067\u0032", "\u002f\u0067\u0033", "\u002f\u0067\u0034", "\u002f\u0067\u0035", "\u002f\u0067\u0036"};
	static int frameWidth = 0;
	static boolean needsRedraw = true;
	static int lastProgress = 0;

	static void initLayout() {
		loadEdgeImages();
		createTransparentImage(30, 24);
	}

	static void createTransparentImage(int width, int height) {
		int[] pixels = new int[width * height];
		int argb = Math.min(125, 255) << 24;

		for (int i = 0; i < width * height; ++i)
			pixels[i] = argb;

		translucentImage = Image.createRGBImage(pixels, width, height, true);
		pixels = null;
	}

	static void loadEdgeImages() {
		int quarterWidth = GameView.requestedWidth / 4;
		int quarterHeight = GameView.requestedHeight / 4;

		topEdgeImage = ColorUtil.createAlphaImage(graphicsContext, quarterWidth, GameView.getImageHeight(127), 127, true);
		bottomEdgeImage = ColorUtil.createAlphaImage(graphicsContext, quarterWidth, GameView.getImageHeight(57), 57, true);
		leftEdgeImage = ColorUtil.createAlphaImage(graphicsContext, GameView.getImageWidth(202), quarterHeight, 202, false);
		rightEdgeImage = ColorUtil.createAlphaImage(graphicsContext, GameView.getImageWidth(203), quarterHeight, 203, false);
	}

	static void loadLabelImage() {
		if (labelImage == null) {
			int maxWidth = 0;
			int minWidth = 0;

			for (int i = 0; i < ScreenStack.itemCount(2); ++i) {
				int textWidth = BitmapFont.stringWidth(TextPager.stringTable["\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
						.charAt(ScreenStack.itemOffset(2) + i)],
						"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(2));
				if (textWidth > maxWidth)
					maxWidth = textWidth;

				if (i == 0)
					labelWidth = textWidth + GameView.getImageWidth(31);
			}

			labelImage = ColorUtil.createAlphaImage(graphicsContext, maxWidth + GameView.getImageWidth(31),
					GameView.getImageHeight(258), 258, true);
		}
	}

	static void clearLabelImage() {
		labelImage = null;
	}

	static void paintFrame(Graphics graphics) {
		int newFlags = 0;
		if (ScreenStack.dirtyFlags != ScreenStack.cleanFlags) {
			newFlags = ScreenStack.dirtyFlags;
			ScreenStack.cleanFlags = ScreenStack.dirtyFlags;
		}

		if ((newFlags & 32) != 0) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		}

		if ((newFlags & 64) != 0) {
			MapRenderer.resetToStart();
			Renderer.paintWorld(graphics);
		}

		if ((newFlags & 1) != 0) {
			paintBackdrop(graphics, true);
			ScreenStack.dirty[ScreenStack.currentScreen] = true;
		}

		if ((newFlags & 128) != 0) {
			paintBackdrop(graphics, false);
			ScreenStack.dirty[ScreenStack.currentScreen] = true;
		}

		if ((newFlags & 4) != 0)
			paintBoard(graphics, 2, -1);

		if (ScreenStack.currentScreen == 62) {
			paintDetail(graphics, ScreenStack.currentScreen, ScreenStack.dirty[ScreenStack.currentScreen]);
			ScreenStack.dirty[ScreenStack.currentScreen] = false;
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 1) {
			paintBoard(graphics, ScreenStack.currentScreen, -1);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 7
				|| "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 8) {
			paintRow(graphics, ScreenStack.parentScreen[ScreenStack.currentScreen]);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 2
				|| "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 9) {
			paintRow(graphics, ScreenStack.currentScreen);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 3) {
			paintEmpty(graphics, ScreenStack.currentScreen);
		} else if (("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 6
				|| "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 5)
				&& ScreenStack.dirty[ScreenStack.currentScreen]) {
			paintHighlight(graphics, ScreenStack.currentScreen);
			ScreenStack.dirty[ScreenStack.currentScreen] = false;
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 10) {
			paintDigitChoice(graphics, ScreenStack.currentScreen);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 15) {
			paintHeaderPreview(graphics, GameLevel.levelIndex, ScreenStack.currentScreen);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 11) {
			paintTitle(graphics, ScreenStack.currentScreen);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 12) {
			if (ScreenStack.currentScreen != 8)
				HudPainter.paintHud(graphics);

			if (ScreenStack.currentScreen == 36
					|| ScreenStack.currentScreen == 8) {
				paintList(graphics, ScreenStack.currentScreen);
			} else if (ScreenStack.currentScreen == 37) {
				paintGrid(graphics, ScreenStack.currentScreen);
			}
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 13) {
			if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
					.charAt(ScreenStack.parentScreen[ScreenStack.currentScreen]) == 9) {
				paintMenuPage(graphics, ScreenStack.currentScreen, ScreenStack.dirty[ScreenStack.currentScreen]);
			} else {
				paintCell(graphics, ScreenStack.currentScreen, ScreenStack.dirty[ScreenStack.currentScreen]);
			}

			ScreenStack.dirty[ScreenStack.currentScreen] = false;
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 14) {
			paintNumberWheel(graphics, ScreenStack.currentScreen, ScreenStack.dirty[ScreenStack.currentScreen]);
			ScreenStack.dirty[ScreenStack.currentScreen] = false;
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 16) {
			paintStatusLines(graphics, ScreenStack.currentScreen);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 18) {
			paintPanel(graphics);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 19) {
			paintFooter(graphics);
		} else if ("\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(ScreenStack.currentScreen) == 17) {
			paintDigitSelector(graphics, ScreenStack.dirty[ScreenStack.currentScreen], GameView.viewWidth / 2,
					GameView.viewHeight / 2);
			ScreenStack.dirty[ScreenStack.currentScreen] = false;
		}
	}

	static void paintTitle(Graphics graphics, int index) {
		int drawX = (GameView.requestedWidth - TextPager.maxWidth) / 2;
		int drawY = MenuController.textTop;
		if (TextPager.lineCount > TextPager.visibleLines)
			drawX += 5;

		paintLabel(graphics, index);
		TextPager.drawTextLines(graphics, drawX, drawY, 2, false);
	}

	static void paintStatusLines(Graphics graphics, int index) {
		char font = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index);
		int lineHeight = BitmapFont.fontHeight(font) * 3 / 2;
		int centerX = GameView.requestedWidth / 2;
		int drawY = (GameView.requestedHeight - lineHeight * 2) / 2;
		int nextY;
		if (TurnController.unusedIndex > 1) {
			if (TurnController.tickAccum >= TurnController.unusedCounterB) {
				TextPager.drawStringById(graphics, 493, centerX, drawY, font, 2, false);
			} else {
				int secondsLeft;
				if (TurnController.tickAccum != 0
						&& TurnController.tickAccum / 100 != 0) {
					secondsLeft = (TurnController.unusedCounterB - TurnController.tickAccum)
							/ (TurnController.tickAccum / 100);
				} else {
					secondsLeft = TurnController.unusedCounterB;
				}

				if (secondsLeft > 500) {
					TextPager.drawStringById(graphics, 496, centerX, drawY, font, 2, false);
				} else {
					int numberWidth = TextPager.measureNumber(secondsLeft, font);
					int textX = centerX - (numberWidth
							+ BitmapFont.stringWidth(TextPager.stringTable[495], font)) / 2;
					TextPager.drawNumber(graphics, secondsLeft, textX, drawY, font, 1, false);
					TextPager.drawStringById(graphics, 495, textX + numberWidth, drawY, font, 1, false);
				}
			}

			nextY = drawY + lineHeight;
		} else {
			Renderer.textBuffer.setLength(0);
			Renderer.textBuffer.append(TextPager.stringTable[490]).append(' ').append(TextPager
					.formatNumber(TurnController.unusedCounterB));
			TextPager.drawBuffer(graphics, Renderer.textBuffer, 0, Renderer.textBuffer.length(),
					centerX, drawY, font, 2);
			nextY = drawY + lineHeight;
		}

		int count;
		if (TurnController.primaryId == 9) {
			count = TurnController.primaryCount;
		} else {
			count = TurnController.secondaryCount;
		}

		if (count > 0) {
			Renderer.textBuffer.setLength(0);
			Renderer.textBuffer.append(TextPager.stringTable[492]).append(' ').append(count);
			TextPager.drawBuffer(graphics, Renderer.textBuffer, 0, Renderer.textBuffer.length(),
					centerX, nextY, font, 2);
			nextY += lineHeight;
		}

		if (index == 52)
			TextPager.drawStringById(graphics, 491, centerX, nextY, font, 2, false);

	}

	static void paintDigitChoice(Graphics graphics, int index) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int drawX = (GameView.requestedWidth - TextPager.maxWidth) / 2;
		int drawY = MenuController.textTop;
		if (TextPager.lineCount > TextPager.visibleLines)
			drawX += 5;

		paintLabel(graphics, index);
		TextPager.drawTextLines(graphics, drawX, drawY, 2, false);
		int optionIndex = -1;
		if (index == 48) {
			optionIndex = 0;
		} else if (index == 50) {
			optionIndex = 1;
		} else if (index == 49) {
			optionIndex = 2;
		} else if (index == 51) {
			optionIndex = 3;
		}

		if (optionIndex != -1) {
			drawY += 0 + TextPager.areaHeight;
			paintOption(graphics, optionIndex, drawX + (TextPager.maxWidth
					- GameView.getImageWidth(250)) / 2, drawY, true);
		}

	}

	static void paintHeaderPreview(Graphics graphics, int level, int index) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int textX = (GameView.requestedWidth - TextPager.maxWidth) / 2;
		int textY = 0;
		paintLabel(graphics, index);
		int swatchIndex = GameLevel.currentPowerup;
		if (swatchIndex == "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
				.length() - 1)
			swatchIndex = 0;

		int swatchY = textY + topEdgeImage.getHeight();
		paintColorSwatch(graphics, swatchIndex, GameView.requestedWidth / 2, swatchY, true);
		swatchY += GameView.getImageHeight(114) + 10;
		TextPager.drawTextLines(graphics, textX, swatchY, 2, false);
		swatchY += MenuController.lineHeight;
	}

	static void paintHighlight(Graphics graphics, int index) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int drawY = 0;
		graphics.setColor(16777215);
		drawY += drawWrappedText(graphics, TextPager.stringTable["\u0000\u0000\u0000\u0000\u0000\u016f\u0000\u0175\u0174\u016d\u0000\u0170\u0172\u0173\u017e\u01bf\u01be\u017e\u017e\u016c\u01c0\u016c\u0000\u0000\u0000\u0181\u0181\u0181\u0000\u01bb\u01ba\u01bb\u01bb\u01bb\u016e\u0000\u0198\u016b\u014b\u0186\u0186\u016c\u016c\u016c\u0185\u0185\u0000\u0000\u006f\u006f\u006f\u006f\u0000\u0000\u0000\u0000\u0000\u014b\u0000\u016c\u016b\u016a\u0176"
				.charAt(index)], GameView.requestedWidth / 2, drawY, GameView.requestedWidth - 4, 2,
				"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index))
				+ BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index));
		int drawX = (GameView.requestedWidth - TextPager.maxWidth) / 2 + 5;
		graphics.setClip(drawX, drawY, TextPager.maxWidth, TextPager.areaHeight);
		if (index == 9) {
			TextPager.drawTextLines(graphics, drawX, drawY, 1, false);
		} else {
			TextPager.drawTextLines(graphics, drawX, drawY, 2, false);
		}

	}

	static void paintEmpty(Graphics graphics, int index) {
	}

	static void paintBoard(Graphics graphics, int index, int reserved) {
		int boardX = GameView.requestedWidth / 2;
		int boardBottomY = GameView.requestedHeight - (labelImage.getHeight() * 2 / 3 - 0);
		graphics.setClip(boardX - labelWidth / 2, boardBottomY - labelImage.getHeight() / 2,
				labelWidth, labelImage.getHeight());
		if (labelWidth > labelImage.getWidth()) {
			GameView.drawImage(graphics, labelImage, boardX, boardBottomY, 10);
			GameView.drawImage(graphics, labelImage, boardX, boardBottomY, 6);
		} else {
			GameView.drawImage(graphics, labelImage, boardX, boardBottomY, 3);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		GameView.drawImageSlot(graphics, 183, boardX - labelWidth / 2, boardBottomY, 10);
		GameView.drawImageSlot(graphics, 184, boardX + labelWidth / 2, boardBottomY, 6);
		int itemIndex = ScreenStack.selection[index];
		int textY = boardBottomY - (2 + BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index)) / 2);
		int textX;
		if (MenuController.scrollVelocity == 0) {
			MenuController.dragAnchor = BitmapFont
					.stringWidth(TextPager.stringTable["\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
							.charAt(ScreenStack.itemOffset(index) + itemIndex)],
							"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
							.charAt(index));
			textX = MenuController.dragDistance = (GameView.requestedWidth - MenuController.dragAnchor) / 2;
		} else {
			itemIndex = MenuController.dragItemIndex;
			textX = MenuController.dragDistance;
		}

		graphics.setClip(MenuController.dragThreshold, textY, MenuController.dragOffset,
				BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index)));
		char selectionChar = "\u003f\u0040\u0041\u0042\u0009\u0052\u0005\u000b\u0043\u000c\015\u0009\u0008\u0007\u003e\u005d\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0044\u0047\u0048\u0055\u006e\u0005\u0009\u0053\u006f\u0070\u0053\u0070\u0053\u0055\u006e\u0005\u0009\u0053\u0055\u006e\u0005\u0009\u0053\u006f\u0053\u0070\u0073\u0053\u0070\u0072\u0053\u0002\u005f\u0063\u0060\u0064\u0061\u0065\u0070\u0054\u006d\u0054\u0070\u0054\u0070\u0054\u0070\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054"
				.charAt(ScreenStack.itemOffset(index) + itemIndex);
		TextPainter.drawTextCell(graphics, "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
				.charAt(ScreenStack.itemOffset(index) + itemIndex), textX, textY,
				"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 1, selectionChar);
		boolean blinkOn = animationTick % 14 < 7;
		int arrowWidth = GameView.getImageWidth(31) / 2;
		int arrowHeight = GameView.getImageHeight(31);
		int leftArrowX = GameView.requestedWidth / 2 - labelWidth / 2 - 8;
		int leftFrameX = leftArrowX;
		int arrowY = GameView.requestedHeight - (labelImage.getHeight() * 2 / 3 - 0)
				- arrowHeight / 2;
		MenuController.dragThreshold = leftArrowX + arrowWidth;
		graphics.setClip(leftArrowX, arrowY, arrowWidth, arrowHeight);
		if (blinkOn)
			leftFrameX -= arrowWidth;

		TextPainter.drawSlotPart(graphics, 31, leftFrameX, arrowY, arrowWidth,
				arrowHeight, leftArrowX, arrowY, 20, 88);
		int rightArrowX = GameView.requestedWidth / 2 + labelWidth / 2 - arrowWidth + 8;
		int rightFrameX = rightArrowX;
		MenuController.dragOffset = rightArrowX - MenuController.dragThreshold;
		graphics.setClip(rightArrowX, arrowY, arrowWidth, arrowHeight);
		if (blinkOn)
			rightFrameX += arrowWidth;

		TextPainter.drawSlotPart(graphics, 32, rightFrameX - arrowWidth, arrowY, arrowWidth,
				arrowHeight, rightArrowX, arrowY, 20, 89);
		int markerHeight = GameView.getImageHeight(142);

		for (int i = 0; i < ScreenStack.itemCount(index); ++i) {
			if ((!MenuController.hasMoreGames || i != 4)
					&& (MenuController.hasMoreGames || i != 5)) {
				int centerX = GameView.requestedWidth / 2;
				int baseY =
						GameView.requestedHeight - GameView.getImageHeight(172) - GameView.getImageHeight(200) / 2;
				int imgId;
				if (i == ScreenStack.selection[index]) {
					imgId = 142;
				} else {
					imgId = 226;
				}

				// per-item offsets are stored as signed pairs
				int itemX = centerX + (short) "\uffd0\u0000\uffdc\u0000\uffe8\u0000\ufff4\u0000\u0000\u0000\u000c\u0000\u0018\u0000\u0024\u0000\u0030\u0000"
						.charAt(i * 2);
				int itemY = baseY + (short) "\uffd0\u0000\uffdc\u0000\uffe8\u0000\ufff4\u0000\u0000\u0000\u000c\u0000\u0018\u0000\u0024\u0000\u0030\u0000"
						.charAt(i * 2 + 1);
				if (i == 0) {
					graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
					TextPainter.drawIcon(graphics, 113, itemX, itemY, 3, "\u003f\u0040\u0041\u0042\u0009\u0052\u0005\u000b\u0043\u000c\015\u0009\u0008\u0007\u003e\u005d\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0044\u0047\u0048\u0055\u006e\u0005\u0009\u0053\u006f\u0070\u0053\u0070\u0053\u0055\u006e\u0005\u0009\u0053\u0055\u006e\u0005\u0009\u0053\u006f\u0053\u0070\u0073\u0053\u0070\u0072\u0053\u0002\u005f\u0063\u0060\u0064\u0061\u0065\u0070\u0054\u006d\u0054\u0070\u0054\u0070\u0054\u0070\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054"
							.charAt(ScreenStack.itemOffset(index) + i));
				} else {
					graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
					TextPainter.drawIcon(graphics, 116, itemX, itemY, 3, "\u003f\u0040\u0041\u0042\u0009\u0052\u0005\u000b\u0043\u000c\015\u0009\u0008\u0007\u003e\u005d\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0044\u0047\u0048\u0055\u006e\u0005\u0009\u0053\u006f\u0070\u0053\u0070\u0053\u0055\u006e\u0005\u0009\u0053\u0055\u006e\u0005\u0009\u0053\u006f\u0053\u0070\u0073\u0053\u0070\u0072\u0053\u0002\u005f\u0063\u0060\u0064\u0061\u0065\u0070\u0054\u006d\u0054\u0070\u0054\u0070\u0054\u0070\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054"
							.charAt(ScreenStack.itemOffset(index) + i));
				}

				int markerX = itemX + (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
						.charAt(i * 2);
				int markerY = itemY + (short) "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
						.charAt(i * 2 + 1);
				graphics.setClip(markerX - "\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008".charAt(i * 2 + 1)
						/ 2, markerY - markerHeight
						/ 2, "\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008".charAt(i * 2 + 1),
						markerHeight);
				GameView.drawImageSlot(graphics, imgId,
						markerX - "\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008".charAt(i * 2 + 1) / 2
								- "\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008\u0000\u0008".charAt(i * 2), markerY - markerHeight / 2,
						20);
			}
		}

	}

	static void paintBackdrop(Graphics graphics, boolean useGradient) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int centerX = GameView.requestedWidth / 2;
		int drawY = GameView.requestedHeight;
		GameView.drawImageSlot(graphics, 172, centerX, drawY, 40);
		GameView.drawImageSlot(graphics, 162, centerX, drawY, 36);
		if (useGradient) {
			ColorUtil.fillGradient(graphics, 0, 0, GameView.requestedWidth, 100, 6900412, 9587388, true);
			drawY -= GameView.getImageHeight(172);
			GameView.drawImageSlot(graphics, 200, centerX, drawY, 40);
			GameView.drawImageSlot(graphics, 201, centerX, drawY, 36);
			drawY -= GameView.getImageHeight(200);
			GameView.drawImageSlot(graphics, 296, 0, drawY, 36);
			GameView.drawImageSlot(graphics, 297, GameView.requestedWidth, drawY, 40);
			drawY = 0;
			GameView.drawImageSlot(graphics, 248, 36, drawY, 20);
			GameView.drawImageSlot(graphics, 171, centerX, drawY + GameView.getImageHeight(248), 17);
		}

		short offset = 0;

		for (int i = 0; i < "\u0000\u0000\u0000\u0000"
				.length(); ++i) {
			short value = (short) "\u0000\u0000\u0000\u0000"
					.charAt(i);
			if (value < offset) {
				offset = value;
			}
		}

		paintMenuList(graphics, -offset);
	}

	static void paintRow(Graphics graphics, int index) {
		char font = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index);
		int drawY = MenuController.textTop;
		paintLabel(graphics, index);
		graphics.setClip(MenuController.textLeft, MenuController.textTop,
				MenuController.textRight - MenuController.textLeft, MenuController.textBottom
						- MenuController.textTop);
		graphics.setColor(15319043);
		int centerX = MenuController.panelLeft + MenuController.panelWidth / 2;
		int selectedIndex = -1;
		int itemOffset = ScreenStack.itemOffset(index);

		for (int i = MenuController.scrollOffset; i < ScreenStack
				.itemCount(index)
				&& drawY <= MenuController.textBottom; ++i) {
			boolean selected = ScreenStack.opensChooser(index, i);
			boolean highlight = false;
			if (selected) {
				selectedIndex = "\u003f\u0040\u0041\u0042\u0009\u0052\u0005\u000b\u0043\u000c\015\u0009\u0008\u0007\u003e\u005d\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0044\u0047\u0048\u0055\u006e\u0005\u0009\u0053\u006f\u0070\u0053\u0070\u0053\u0055\u006e\u0005\u0009\u0053\u0055\u006e\u0005\u0009\u0053\u006f\u0053\u0070\u0073\u0053\u0070\u0072\u0053\u0002\u005f\u0063\u0060\u0064\u0061\u0065\u0070\u0054\u006d\u0054\u0070\u0054\u0070\u0054\u0070\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054"
						.charAt(ScreenStack.itemOffset(index) + i);
			}

			if (ScreenStack.selection[index] == i) {
				highlight = true;
			}

			if (highlight && !selected) {
				drawStepper(graphics, "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
						.charAt(itemOffset + i), centerX, drawY + BitmapFont.fontHeight(font)
						/ 2, font, 0, false);
			}

			TextPainter.drawTextCell(graphics, "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
					.charAt(itemOffset + i), centerX, drawY, font, 2, "\u003f\u0040\u0041\u0042\u0009\u0052\u0005\u000b\u0043\u000c\015\u0009\u0008\u0007\u003e\u005d\u0068\u0054\u0054\u0054\u0054\u0054\u0054\u0044\u0047\u0048\u0055\u006e\u0005\u0009\u0053\u006f\u0070\u0053\u0070\u0053\u0055\u006e\u0005\u0009\u0053\u0055\u006e\u0005\u0009\u0053\u006f\u0053\u0070\u0073\u0053\u0070\u0072\u0053\u0002\u005f\u0063\u0060\u0064\u0061\u0065\u0070\u0054\u006d\u0054\u0070\u0054\u0070\u0054\u0070\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054\u0054"
					.charAt(itemOffset + i));
			if ("\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
					.charAt(itemOffset + i + 1) == 14) {
				drawY += MenuController.lineHeight + 2;
			} else {
				drawY += MenuController.lineHeight;
			}

			if (selected) {
				drawY += drawIconLabel(graphics, "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
								.charAt(ScreenStack.itemOffset(selectedIndex)
										+ ScreenStack.selection[selectedIndex]), centerX, drawY, highlight,
						2);
			}
		}

	}

	static int drawWrappedText(Graphics graphics, String text, int centerX, int drawY, int maxWidth, int lineGap,
	                           int font) {
		int textWidth = BitmapFont.stringWidth(text, font, false);
		int usedHeight = 0;
		int splitIndex = text.length();
		if (textWidth > maxWidth) {
			for (int i = text.length() - 1; i > 0; --i) {
				if (TextPager.isSpace(text.charAt(i))) {
					int prefixWidth = BitmapFont.substringWidth(text, 0, i, font, false);
					if (prefixWidth < maxWidth) {
						splitIndex = i;
						textWidth = prefixWidth;
						break;
					}
				}
			}
		}

		if (graphics != null) {
			BitmapFont.drawSubstring(graphics, text, 0, splitIndex, centerX - textWidth / 2, drawY, font,
					false);
		}

		usedHeight += BitmapFont.fontHeight(font) + lineGap;
		lastTextWidth = textWidth;
		if (splitIndex != text.length()) {
			textWidth = BitmapFont.substringWidth(text, splitIndex + 1, text.length() - splitIndex - 1,
					font, false);
			if (graphics != null) {
				BitmapFont.drawSubstring(graphics, text, splitIndex + 1, text.length() - splitIndex - 1,
						centerX - textWidth / 2, drawY + usedHeight, font, false);
			}

			usedHeight += BitmapFont.fontHeight(font) + lineGap;
		}

		return usedHeight;
	}

	static int drawIconLabel(Graphics graphics, int textId, int centerX, int drawY, boolean isSelected,
	                         int font) {
		TextPager.drawStringAligned(graphics, TextPager.stringTable[textId], 0, TextPager.stringTable[textId]
				.length(), centerX, drawY, font, 2, false);
		if (isSelected) {
			drawStepper(graphics, textId, centerX, drawY + BitmapFont.fontHeight(font) / 2, font, 0,
					false);
		}

		return BitmapFont.fontHeight(font) + 4;
	}

	static void drawStepper(Graphics graphics, int textId, int centerX, int drawY, int font, int padding,
	                        boolean fillBackground) {
		Renderer.textBuffer.setLength(0);
		int textWidth;
		if (textId != 497) {
			textWidth = BitmapFont.bufferWidth(Renderer.textBuffer.append(TextPager.stringTable[textId]),
					font);
		} else {
			textWidth = BitmapFont.bufferWidth(Renderer.textBuffer.append('(').append(TextPager.stringTable[textId])
					.append(')'), font);
		}

		int iconWidth = GameView.getImageWidth(196);
		int iconHeight = GameView.getImageHeight(196);
		int leftIconX = centerX - 5 - textWidth / 2 - iconWidth - padding;
		int rightIconX = centerX + 5 + textWidth / 2 + padding;
		int animOffset = MenuController.animFrame;
		if (animOffset >= 2) {
			animOffset = 4 - animOffset;
		}

		int leftDrawX = leftIconX + animOffset;
		if (fillBackground) {
			graphics.setColor(1318484);
			graphics.setClip(leftIconX, drawY - GameView.getImageHeight(196) / 2, iconWidth + 2,
					iconHeight);
			graphics.fillRect(leftIconX, drawY - GameView.getImageHeight(196) / 2, iconWidth + 2, iconHeight);
		}

		graphics.setClip(leftDrawX, drawY - GameView.getImageHeight(196) / 2, iconWidth, iconHeight);
		GameView.drawImageSlot(graphics, 196, leftDrawX, drawY, 6);
		int rightDrawX = rightIconX + 2 - animOffset;
		if (fillBackground) {
			graphics.setColor(1318484);
			graphics.setClip(rightIconX, drawY - GameView.getImageHeight(196) / 2, iconWidth + 2,
					iconHeight);
			graphics.fillRect(rightIconX, drawY - GameView.getImageHeight(196) / 2, iconWidth + 2, iconHeight);
		}

		graphics.setClip(rightDrawX, drawY - GameView.getImageHeight(197) / 2, iconWidth, iconHeight);
		GameView.drawImageSlot(graphics, 197, rightDrawX, drawY, 6);
		graphics.setClip(MenuController.textLeft, MenuController.textTop,
				MenuController.textRight - MenuController.textLeft, MenuController.textBottom
						- MenuController.textTop);
	}

	static boolean isSpecialCell() {
		boolean mainCell = false;
		boolean groupCell =
				(""
								.charAt(ScreenStack.currentScreen) == 16
								&& ""
								.charAt(ScreenStack.parentScreen[ScreenStack.currentScreen]) == 64)
						? true : false;
		boolean isIndex57 = (ScreenStack.currentScreen == 57) ? true : false;
		if ((""
				.charAt(ScreenStack.currentScreen) == 64 || groupCell || isIndex57)
				&& ScreenStack.currentScreen != 44) {
			mainCell = true;
		}

		return mainCell;
	}

	static void paintCounters(Graphics graphics, int index, int reserved) {
		if (Renderer.overlayEnabled) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			int marginX = 2;
			int marginY = 2;
			int iconId = 182;
			if (!isSpecialCell()) {
				marginX = 3;
				marginY = 3;
				iconId = 249;
			}

			int bottomY = GameView.requestedHeight
					- (GameView.getImageHeight(iconId) / 2 + marginY);

			for (int j = 0; j < 2; ++j) {
				int markerSlot = KeyState.softKeyActions[j];
				if (markerSlot != -1) {
					int iconX;
					if (""
							.charAt(markerSlot) == 0) {
						iconX = GameView.getImageWidth(iconId) / 2 + marginX;
					} else {
						iconX = GameView.requestedWidth - (GameView.getImageWidth(iconId) / 2 + marginX);
					}

					if (isSpecialCell()) {
						char slotImage = ""
								.charAt(markerSlot);
						int slotWidth = GameView.getImageWidth(slotImage);
						int slotHeight = GameView.getImageHeight(slotImage);
						if (KeyState.stable) {
							GameView.drawImageSlot(graphics, slotImage, iconX, bottomY, 3);
						} else {
							HudPainter.paintCornerIcon(graphics, iconX - slotWidth / 2, bottomY - slotHeight
									/ 2, slotWidth, slotHeight);
						}
					} else if (KeyState.stable) {
						GameView.drawImageSlot(graphics, ""
								.charAt(markerSlot), iconX, bottomY, 3);
					}
				}
			}
		}

	}

	static void paintScore(Graphics graphics) {
		if (GameController.mode != 3 && GameLevel.comboLevel == 0)
			return;

		int centerX = GameView.requestedWidth / 2;
		int drawY = 55;
		int font = 3;
		int spaceWidth = BitmapFont.charAdvance(' ', font);
		int secondLineY;
		if (GameController.mode == 3 && GameLevel.specialHits == 0) {
			TextPager.drawStringById(graphics, 82, centerX, drawY, font, 2, false);
			secondLineY = drawY + BitmapFont.fontHeight(font);
			TextPager.drawStringById(graphics, 83, centerX, secondLineY, font, 2, false);
			int textWidth = BitmapFont.stringWidth(TextPager.stringTable[82], font);
			MapRenderer.addClipRect((GameView.requestedWidth - textWidth) / 2, 55, textWidth + 1,
					BitmapFont.fontHeight(font) * 2, true);
		} else {
			int totalWidth =
					TextPager.measureNumberGrouped(StatsUpdater.shotPoints, font, true) + spaceWidth * 3
							+ BitmapFont.charAdvance('X', font)
							+ TextPager.measureNumberGrouped(GameLevel.comboLevel, font, true)
							+ BitmapFont.stringWidth(TextPager.stringTable[80], font);
			int startX = centerX - totalWidth / 2;
			TextPager.drawNumber(graphics, StatsUpdater.shotPoints, startX, drawY, font, 1, true);
			startX += TextPager.measureNumberGrouped(StatsUpdater.shotPoints, font, true) + spaceWidth;
			BitmapFont.drawChar(graphics, 'X', startX, drawY, font);
			startX += BitmapFont.charAdvance('X', font) + spaceWidth;
			TextPager.drawNumber(graphics, GameLevel.comboLevel, startX, drawY, font, 1, false);
			startX += TextPager.measureNumberGrouped(GameLevel.comboLevel, font, true) + spaceWidth;
			BitmapFont.drawString(graphics, TextPager.stringTable[80], startX, drawY, font);
			int product = StatsUpdater.shotPoints
					* Math.min(GameLevel.idleFrames, GameLevel.comboLevel);
			int productX = (GameView.requestedWidth - TextPager.measureNumberGrouped(product,
					font, true)) / 2;
			secondLineY = drawY + (BitmapFont.fontHeight(font) + 0);
			TextPager.drawNumber(graphics, product, productX, secondLineY, font, 1, true);
			MapRenderer.addClipRect((GameView.requestedWidth - totalWidth) / 2, 55, totalWidth + 1,
					BitmapFont.fontHeight(font) * 2 + 0, true);
		}

		int step = BitmapFont.fontHeight(font);
		int lineY = secondLineY + step;
		int smallFont = 0;
		if (StatsUpdater.bonusRate > 0) {
			Renderer.textBuffer.setLength(0);
			Renderer.textBuffer.append('+').append(TextPager.formatNumber(StatsUpdater.bonusRate))
					.append(' ').append(TextPager.stringTable[85]);
			int textWidth = BitmapFont.bufferWidth(Renderer.textBuffer, smallFont);
			int textX = (GameView.requestedWidth - textWidth) / 2;
			lineY += step;
			TextPager.drawBuffer(graphics, Renderer.textBuffer, 0, Renderer.textBuffer.length(),
					textX, lineY, smallFont, 1);
			MapRenderer.addClipRect(textX, lineY, textWidth + 1, BitmapFont.fontHeight(smallFont), true);
			step = BitmapFont.fontHeight(smallFont);
		}

		if (TurnController.matchesTarget(10)
				|| TurnController.pendingPause) {
			int textWidth = BitmapFont.stringWidth(TextPager.stringTable[182], smallFont);
			int textX = (GameView.requestedWidth - textWidth) / 2;
			int textY = lineY + step;
			TextPager.drawStringById(graphics, 182, textX, textY, smallFont, 1, false);
			MapRenderer.addClipRect(textX, textY, textWidth + 1,
					BitmapFont.fontHeight(smallFont), true);
		}
	}

	static void paintList(Graphics graphics, int index) {
		int drawY = MenuController.textTop;
		int offsetY = (BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index)) - BitmapFont
				.fontHeight(2)) / 2;
		paintLabel(graphics, index);
		graphics.setClip(MenuController.textLeft, MenuController.textTop,
				MenuController.textRight - MenuController.textLeft, MenuController.textBottom
						- MenuController.textTop);
		graphics.setColor(15319043);
		int itemOffset = ScreenStack.itemOffset(index);
		int i = MenuController.scrollOffset;

		for (; i < ScreenStack
				.itemCount(index)
				&& drawY <= MenuController.textBottom; drawY += MenuController.lineHeight, ++i) {
			char textId = "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
					.charAt(itemOffset + i);
			if (textId == 117) {
				if (GameController.mode == 0
						&& StatsUpdater.level <= 3) {
					if (StatsUpdater.level == 1) {
						textId = 117;
					} else if (StatsUpdater.level == 2) {
						textId = 118;
					} else if (StatsUpdater.level == 3) {
						textId = 119;
					}
				} else {
					++i;
					textId = "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
							.charAt(itemOffset + i);
				}
			}

			TextPager.drawStringId(graphics, textId, MenuController.textLeft, drawY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
					.charAt(index), 1);
			TextPager.drawNumber(graphics, StatsUpdater.readValue(index, i, 0),
					MenuController.textRight, drawY + offsetY, 2, 3, true);
		}

	}

	static void paintGrid(Graphics graphics, int index) {
		int drawY = MenuController.textTop;
		int offsetY = (BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index)) - BitmapFont
				.fontHeight(2)) / 2;
		paintLabel(graphics, index);
		graphics.setClip(MenuController.textLeft, MenuController.textTop,
				MenuController.textRight - MenuController.textLeft, MenuController.textBottom
						- MenuController.textTop);
		graphics.setColor(15319043);
		int gridWidth = MenuController.textRight - MenuController.textLeft;
		int centerX = MenuController.textLeft + gridWidth / 2;
		int maxWidth = 0;
		int itemOffset = ScreenStack.itemOffset(index);

		for (int i = MenuController.scrollOffset + 1; i < ScreenStack
				.itemCount(index); ++i) {
			int textWidth = BitmapFont.stringWidth(TextPager.stringTable["\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
					.charAt(itemOffset + i)],
					"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
							.charAt(index));
			if (textWidth > maxWidth) {
				maxWidth = textWidth;
			}
		}

		int margin = (gridWidth - maxWidth) / 2;
		int rightX = MenuController.textLeft + maxWidth + margin;
		itemOffset = ScreenStack.itemOffset(index);

		for (int i = MenuController.scrollOffset; i < ScreenStack
				.itemCount(index)
				&& drawY <= MenuController.textBottom; drawY += MenuController.lineHeight, ++i) {
			if (i == 0) {
				if (MenuController.tickCount % 6 >= 2) {
					TextPager.drawText(graphics, centerX - TextPager.maxWidth / 2, drawY, 2);
				}
			} else {
				TextPager.drawStringId(graphics, "\u0169\u016a\u016b\u016c\u016d\u016e\u016f\u0170\u0171\u0172\u0173\u016d\u0174\u0175\u0176\u0177\u0178\u0187\u0188\u0189\u018a\u018b\u018c\u0179\u017a\u017b\u017c\u017d\u016f\u016d\u017e\u0183\u0184\u017e\u0184\u017e\u017c\u017d\u016f\u016d\u017e\u017c\u017d\u016f\u016d\u017e\u0183\u017e\u0184\u0185\u017e\u0184\u0186\u017e\u0168\u0181\u0182\u0181\u0182\u0181\u0182\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u017f\u0180\u018d\u018e\u0075\u0190\u0191\u0192\u0193\u0194\u0195\u0196\u0051\u0198\u0199\u019a\u019b\u019c\u0000"
						.charAt(itemOffset + i), MenuController.textLeft, drawY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 1);
				TextPager.drawNumber(graphics, StatsUpdater.readValue(index, i, 0),
						rightX, drawY + offsetY, 2, 3, true);
				TextPager.drawNumber(graphics, StatsUpdater.readValue(index, i, 1),
						MenuController.textRight, drawY + offsetY, 2, 3, true);
				if (i == 1) {
					graphics.setColor(14531955);
					graphics.drawLine(MenuController.textLeft, drawY + BitmapFont
							.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
									.charAt(index)), MenuController.textRight, drawY + BitmapFont
							.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
									.charAt(index)));
				}
			}
		}

	}

	static void paintLabel(Graphics graphics, int index) {
		paintPanelFrame(graphics);
		paintHeaderBand(graphics);
		int centerY = MenuController.panelTop
				+ 7
				- BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index))
				/ 2;
		int centerX = MenuController.panelLeft + MenuController.panelWidth / 2;
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		boolean isIndex38Mode3 = GameController.mode == 3
				&& index == 38
				&& "\u0003\u0003\u0001\u0003\u0003\u0002\u0003\015\u000c\u0006\u0003\u000b\u0007\u0007\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0002\u0003\u0002\u0002\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\015\015\u000b\u000b\u000b\015\015\u000b\u000f\012\012\012\012\u0010\u0011\u0012\u0003\u0013\u000b\u0003\u000b\u000b\u000b\u0010"
				.charAt(index) == 14;
		boolean isPanel36Mode0 = (index == 36
				&& GameController.mode == 0
				&& GameLevel.levelIndex % 5 == 0);
		boolean isPanel36Mode2 = (index == 36
				&& GameController.mode == 2
				&& GameLevel.challengeResult == 2);
		if (isIndex38Mode3 != true) {
			if (index == 46 || index == 47) {
				TextPager.drawStringAligned(graphics, TextPager.stringTable[GameController.popupTitleId], 0,
						TextPager.stringTable[GameController.popupTitleId].length(), centerX, centerY,
						"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
								.charAt(index), 2, false);
			} else if (isPanel36Mode0 == true) {
				TextPager.drawStringAligned(graphics, TextPager.stringTable[113], 0, TextPager
						.stringTable[113].length(), centerX, centerY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 2, false);
			} else if (isPanel36Mode2 == true) {
				TextPager.drawStringAligned(graphics, TextPager.stringTable[267], 0, TextPager
						.stringTable[267].length(), centerX, centerY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 2, false);
			} else {
				TextPager.drawStringAligned(graphics, TextPager.stringTable["\u0000\u0000\u0000\u0000\u0000\u016f\u0000\u0175\u0174\u016d\u0000\u0170\u0172\u0173\u017e\u01bf\u01be\u017e\u017e\u016c\u01c0\u016c\u0000\u0000\u0000\u0181\u0181\u0181\u0000\u01bb\u01ba\u01bb\u01bb\u01bb\u016e\u0000\u0198\u016b\u014b\u0186\u0186\u016c\u016c\u016c\u0185\u0185\u0000\u0000\u006f\u006f\u006f\u006f\u0000\u0000\u0000\u0000\u0000\u014b\u0000\u016c\u016b\u016a\u0176"
						.charAt(index)], 0, TextPager.stringTable["\u0000\u0000\u0000\u0000\u0000\u016f\u0000\u0175\u0174\u016d\u0000\u0170\u0172\u0173\u017e\u01bf\u01be\u017e\u017e\u016c\u01c0\u016c\u0000\u0000\u0000\u0181\u0181\u0181\u0000\u01bb\u01ba\u01bb\u01bb\u01bb\u016e\u0000\u0198\u016b\u014b\u0186\u0186\u016c\u016c\u016c\u0185\u0185\u0000\u0000\u006f\u006f\u006f\u006f\u0000\u0000\u0000\u0000\u0000\u014b\u0000\u016c\u016b\u016a\u0176"
						.charAt(index)].length(), centerX, centerY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 2, false);
			}
		} else {
			char font = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
					.charAt(index);
			int offset = BitmapFont.stringWidth(TextPager.stringTable[147], font);
			String number = "";
			if (MenuController.choosingPlayer == 1) {
				number = "";
			}

			centerX -= (offset + BitmapFont.stringWidth(number, font)) / 2;
			BitmapFont.drawString(graphics, TextPager.stringTable[147] + number, centerX, centerY, font);
		}

	}

	static void paintPanelFrame(Graphics graphics) {
		byte left = 0;
		byte top = 0;
		int topLeftWidth = GameView.getImageWidth(85);
		int topRightWidth = GameView.getImageWidth(86);
		int bottomLeftWidth = GameView.getImageWidth(23);
		int bottomRightWidth = GameView.getImageWidth(24);
		int topLeftHeight = GameView.getImageHeight(85);
		int topRightHeight = GameView.getImageHeight(86);
		int bottomLeftHeight = GameView.getImageHeight(23);
		int bottomRightHeight = GameView.getImageHeight(24);
		int topEdgeSpace = MenuController.panelWidth - topLeftWidth - topRightWidth;
		int bottomEdgeSpace = MenuController.panelWidth - bottomLeftWidth - bottomRightWidth;
		int leftEdgeSpace = MenuController.panelHeight - topLeftHeight - bottomLeftHeight;
		int rightEdgeSpace = MenuController.panelHeight - topRightHeight - bottomRightHeight;
		int topTiles = topEdgeSpace / topEdgeImage.getWidth();
		int topRemainder = topEdgeSpace % topEdgeImage.getWidth();
		int bottomTiles = bottomEdgeSpace / bottomEdgeImage.getWidth();
		int bottomRemainder = bottomEdgeSpace % bottomEdgeImage.getWidth();
		int leftTiles = leftEdgeSpace / leftEdgeImage.getHeight();
		int leftRemainder = leftEdgeSpace % leftEdgeImage.getHeight();
		int rightTiles = rightEdgeSpace / leftEdgeImage.getHeight();
		int rightRemainder = rightEdgeSpace % leftEdgeImage.getHeight();
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int drawX = left + MenuController.panelLeft;
		int drawY = top + MenuController.panelTop;
		GameView.drawImageSlot(graphics, 85, drawX, drawY, 20);
		drawX = left + MenuController.panelLeft + MenuController.panelWidth;
		drawY = top + MenuController.panelTop;
		GameView.drawImageSlot(graphics, 86, drawX, drawY, 24);
		drawX = left + MenuController.panelLeft;
		drawY = top + MenuController.panelTop + MenuController.panelHeight;
		GameView.drawImageSlot(graphics, 23, drawX, drawY, 36);
		drawX = left + MenuController.panelLeft + MenuController.panelWidth;
		drawY = top + MenuController.panelTop + MenuController.panelHeight;
		GameView.drawImageSlot(graphics, 24, drawX, drawY, 40);
		drawX = left + MenuController.panelLeft + topLeftWidth;
		drawY = top + MenuController.panelTop;

		int i;
		for (i = 0; i < topTiles; ++i) {
			GameView.drawImage(graphics, topEdgeImage, drawX, drawY, 20);
			drawX += topEdgeImage.getWidth();
		}

		if (topRemainder > 0) {
			graphics.setClip(drawX, drawY, topRemainder, topEdgeImage.getHeight());
			GameView.drawImage(graphics, topEdgeImage, drawX, drawY, 20);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		drawX = left + MenuController.panelLeft + bottomLeftWidth;
		drawY = top + MenuController.panelTop + MenuController.panelHeight - bottomLeftHeight;

		for (i = 0; i < bottomTiles; ++i) {
			GameView.drawImage(graphics, bottomEdgeImage, drawX, drawY, 20);
			drawX += bottomEdgeImage.getWidth();
		}

		if (bottomRemainder > 0) {
			graphics.setClip(drawX, drawY, bottomRemainder, bottomEdgeImage.getHeight());
			GameView.drawImage(graphics, bottomEdgeImage, drawX, drawY, 20);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		drawX = left + MenuController.panelLeft;
		drawY = top + MenuController.panelTop + topLeftHeight;

		for (i = 0; i < leftTiles; ++i) {
			GameView.drawImage(graphics, leftEdgeImage, drawX, drawY, 20);
			drawY += leftEdgeImage.getHeight();
		}

		if (leftRemainder > 0) {
			graphics.setClip(drawX, drawY, leftEdgeImage.getWidth(), leftRemainder);
			GameView.drawImage(graphics, leftEdgeImage, drawX, drawY, 20);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		drawX = left + MenuController.panelLeft + MenuController.panelWidth
				- rightEdgeImage.getWidth();
		drawY = top + MenuController.panelTop + topLeftHeight;

		for (i = 0; i < rightTiles; ++i) {
			GameView.drawImage(graphics, rightEdgeImage, drawX, drawY, 20);
			drawY += rightEdgeImage.getHeight();
		}

		if (rightRemainder > 0) {
			graphics.setClip(drawX, drawY, rightEdgeImage.getWidth(), rightRemainder);
			GameView.drawImage(graphics, rightEdgeImage, drawX, drawY, 20);
		}

	}

	static void paintHeaderBand(Graphics graphics) {
		int topLeftHeight = GameView.getImageHeight(85);
		int bottomLeftHeight = GameView.getImageHeight(23);
		int height = MenuController.panelHeight - topLeftHeight - bottomLeftHeight;
		graphics.setColor(1318484);
		graphics.setClip(MenuController.panelLeft + leftEdgeImage.getWidth(), MenuController.panelTop
				+ topLeftHeight, MenuController.panelWidth - leftEdgeImage.getWidth() - rightEdgeImage
				.getWidth(), height);
		graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics
				.getClipHeight());
		if (MenuController.visibleLineCount < MenuController.lineCount) {
			paintProgressBar(graphics);
		}

	}

	static void paintProgressBar(Graphics graphics) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		graphics.setColor(14531955);
		int barX = MenuController.textRight + 6;
		int trackHeight = MenuController.textBottom - MenuController.textTop;

		int i;
		for (i = 0; i < 5; ++i) {
			graphics.drawLine(barX + 2 - i / 2, MenuController.textTop + 1 + i, barX + 2 + i / 2,
					MenuController.textTop + 1 + i);
			graphics.drawLine(barX + 2 - i / 2, MenuController.textTop + trackHeight - 1 - i, barX + 2 + i
					/ 2, MenuController.textTop + trackHeight - 1 - i);
		}

		i = trackHeight - 10 - 4;
		trackHeight = Math.min(
				MenuController.visibleLineCount * i / MenuController.lineCount,
				trackHeight);
		graphics.fillRect(barX, MenuController.textTop + 5 + 2
				+ MenuController.scrollOffset
				* (i - trackHeight) / (MenuController.lineCount - MenuController.visibleLineCount), 5,
				trackHeight);
	}

	static void paintMenuPage(Graphics graphics, int index, boolean redraw) {
		if (redraw) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			paintLabel(graphics, index);
		}

		boolean useExtraLine = index == 40 || index == 39 || GameController.mode == 2
				&& index == 44;
		int y = MenuController.textTop + 0;
		int font = 3;
		int selectionRow = MenuController.currentSelection / 5;
		int selectionCol = MenuController.currentSelection % 5;
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int arrowHeight = GameView.getImageHeight(216);
		int arrowWidth = GameView.getImageWidth(216) / 4;
		int animationFrame = MenuController.pulseFrame;
		if (animationFrame >= 3) {
			animationFrame = 6 - animationFrame;
		}

		if (useExtraLine) {
			paintTicker(graphics, y, 0);
			graphics.setClip(0, 0, GameView.viewWidth, GameView.viewHeight);
			y += BitmapFont.fontHeight(font);
		}

		int nextY;
		for (int row = 0; row < 5 && y <= MenuController.textBottom; y = nextY + MenuController.lineHeight, ++row) {
			boolean isSelected = false;
			if (selectionCol == row) {
				isSelected = true;
			}

			int itemIndex = row + selectionRow * 5;
			char itemTextId = '\u01f1';
			if (GameController.mode == 2) {
				itemTextId = "\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8"
						.charAt(itemIndex);
			} else if (!isAvailable(itemIndex)) {
				itemTextId = "\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143"
						.charAt(itemIndex);
			}

			boolean isUnlocked =
					GameController.mode == 2 && (Challenges.completedBits & 1L << itemIndex) != 0L;
			boolean isLevelUnlocked =
					GameController.mode != 2 && GameLevel.isFullyCleared(itemIndex);
			Renderer.textBuffer.setLength(0);
			if (itemTextId != '\u01f1') {
				Renderer.textBuffer.append(TextPager.stringTable[itemTextId]);
			} else {
				Renderer.textBuffer.append('(').append(TextPager.stringTable[itemTextId]).append(')');
			}

			TextPager.drawBufferAligned(graphics, Renderer.textBuffer, 0, Renderer.textBuffer.length(),
					GameView.requestedWidth / 2, y, font, 2, false);
			int gap = 2;
			if (isUnlocked || isLevelUnlocked) {
				int textWidth = BitmapFont.stringWidth(TextPager.stringTable[itemTextId], font) / 2;
				int imageId = 228;
				if (GameController.mode == 2) {
					imageId = 224;
				}

				int leftArrowX = GameView.requestedWidth / 2 - textWidth - gap;
				int rightArrowX = GameView.requestedWidth / 2 + textWidth + gap;
				int arrowY = y + BitmapFont.fontHeight(font) / 2;
				if (isSelected == true) {
					blinkCounter = (char) (blinkCounter + 1);
					if (blinkCounter >= 10) {
						blinkCounter = 0;
						blinkState = !blinkState;
					}

					if (blinkState) {
						GameView.drawImageSlot(graphics, imageId, leftArrowX, arrowY, 10);
						GameView.drawImageSlot(graphics, imageId, rightArrowX, arrowY, 6);
					} else {
						int arrowImageHeight = GameView.getImageHeight(imageId);
						int arrowImageWidth = GameView.getImageWidth(imageId);
						int arrowHalfHeight = arrowImageHeight / 2;
						int clipX = graphics.getClipX();
						int clipY = graphics.getClipY();
						int clipWidth = graphics.getClipWidth();
						int clipHeight = graphics.getClipHeight();
						graphics.setColor(1318484);
						graphics.setClip(leftArrowX - arrowImageWidth, arrowY - arrowHalfHeight,
								arrowImageWidth, arrowImageHeight);
						graphics.fillRect(leftArrowX - arrowImageWidth, arrowY - arrowHalfHeight,
								arrowImageWidth, arrowImageHeight);
						graphics.setClip(rightArrowX, arrowY - arrowHalfHeight, arrowImageWidth,
								arrowImageHeight);
						graphics.fillRect(rightArrowX, arrowY - arrowHalfHeight, arrowImageWidth,
								arrowImageHeight);
						graphics.setClip(clipX, clipY, clipWidth, clipHeight);
					}
				} else {
					GameView.drawImageSlot(graphics, imageId, leftArrowX, arrowY, 10);
					GameView.drawImageSlot(graphics, imageId, rightArrowX, arrowY, 6);
				}
			}

			if (GameController.mode != 2 && isSelected != false
					&& !GameLevel.isFullyCleared(itemIndex)) {
				drawStepper(graphics, itemTextId, GameView.requestedWidth / 2, y
						+ BitmapFont.fontHeight(font) / 2 + 0, font, 0, true);
			}

			nextY = y + BitmapFont.fontHeight(font);
			if (GameController.mode == 2) {
				short typeId = (short) "\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\012\u000b\u000c\015\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\042\u0023\u0024\u0025\u0026\u0027\u0028\u0029\u002a\u002b\u002c\u002d\u002e\u002f\u0030\u0031\u0032\u0033\u0034\uffff\u0036\u0037"
						.charAt(itemIndex);
				char hintTextId;
				if (typeId == -1) {
					hintTextId = 'j';
				} else if (typeId == -3) {
					hintTextId = 'l';
				} else if (typeId == -2) {
					hintTextId = 'k';
				} else {
					hintTextId = "\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143"
							.charAt(typeId - 1);
				}

				if (isSelected != false) {
					drawStepper(graphics, hintTextId, GameView.requestedWidth / 2, nextY + BitmapFont
							.fontHeight(0) / 2 + 0, 0, 0, true);
				}

				TextPainter.drawTextCell(graphics, hintTextId, GameView.requestedWidth / 2, nextY, 0, 2, 0);
			}
		}

		Renderer.textBuffer.setLength(0);
		Renderer.textBuffer.append(selectionRow + 1).append('.').append(selectionCol + 1);
		int leftArrowX = (GameView.requestedWidth - Renderer.textBuffer.length()) / 2 - arrowWidth * 2;
		int pageY = y + arrowHeight / 2;
		if (MenuController.currentSelection > 4) {
			graphics.setClip(leftArrowX, pageY - arrowHeight / 2, arrowWidth, arrowHeight);
			TextPainter.drawSlotPart(graphics, 216, leftArrowX - animationFrame * arrowWidth, pageY, arrowWidth,
					arrowHeight, leftArrowX, pageY - arrowHeight / 2, 6, 88);
		}

		int arrowOffset = (3 - animationFrame) * arrowWidth;
		int rightArrowX = (GameView.requestedWidth + Renderer.textBuffer.length()) / 2 + arrowWidth;
		if (MenuController.currentSelection < 50) {
			graphics.setClip(rightArrowX, pageY - arrowHeight / 2, arrowWidth, arrowHeight);
			TextPainter.drawSlotPart(graphics, 217, rightArrowX - arrowOffset, pageY, arrowWidth, arrowHeight,
					rightArrowX, pageY - arrowHeight / 2, 6, 89);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int centerX = GameView.requestedWidth / 2;
		TextPager.drawBuffer(graphics, Renderer.textBuffer, 0, Renderer.textBuffer.length(),
				centerX, pageY - BitmapFont.fontHeight(
						"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
								.charAt(index))
						/ 2, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 2);
	}

	static boolean isAvailable(int levelIndex) {
		if (
			 (GameLevel.progressBits & (long)
				1 << levelIndex
		) == 0L) {
			return true;
		} else {
			for (int i = 0; i < ""
					.length(); ++i) {
				if (
					""
							.charAt(i) ==
							levelIndex) {
					return true;
				}
			}
			return false;
		}
	}

	static void paintCell(Graphics graphics, int index, boolean redraw) {
		if (redraw) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			paintLabel(graphics, index);
		}

		boolean useExtraRow = index == 40 || index == 39;
		int arrowHeight = GameView.getImageHeight(232) / 4;
		int arrowWidth = GameView.getImageWidth(232);
		int arrowFrame = MenuController.pulseFrame;
		if (arrowFrame >= 3) {
			arrowFrame = 6 - arrowFrame;
		}

		int gridX = (GameView.requestedWidth - MenuController.panelWidth) / 2 + 10;
		int gridY = MenuController.textTop;
		int width = MenuController.panelWidth - 20;
		int height = 90;
		if (useExtraRow) {
			height -= BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
					.charAt(index));
		}

		if (redraw) {
			graphics.setColor(14531955);
			graphics.drawRect(gridX, gridY, width, height);
			graphics.setColor(0);
			graphics.drawRect(gridX - 1, gridY - 1, width + 2, height + 2);
			graphics.setClip(gridX + 1, gridY + 1, width - 1, height - 1);
			if (Backdrop.image != null && !ImageLoader.loadRequested) {
				if (Backdrop.image != null) {
					GameView.drawImage(graphics, Backdrop.image, GameView.requestedWidth / 2,
							gridY + height / 2, 3);
					if (ImageLoader.targetPage >= 0) {
						GameLevel.collectFinished(true);
						graphics.translate((GameView.requestedWidth - Backdrop.image.getWidth()) / 2,
								gridY + (height - Backdrop.image.getHeight()) / 2);
						Renderer.paintField(graphics, true);
						graphics.setClip(gridX + 1, gridY + 1, width - 1, height - 1);
						Renderer.paintMarkers(graphics);
						graphics.setClip(gridX + 1, gridY + 1, width - 1, height - 1);
						Renderer.paintIcons(graphics, true);
						graphics.translate(-(GameView.requestedWidth - Backdrop.image.getWidth()) / 2,
								-(gridY + (height - Backdrop.image.getHeight()) / 2));
						if (isAvailable(ScreenStack.selection[index]) || index == 7) {
							tileImage(graphics, gridX + 1, gridY + 1, width - 1, height - 1);
						}
					}
				}
			} else {
				graphics.setColor(1318484);
				graphics.fillRect(gridX + 1, gridY + 1, width - 1, height - 1);
			}
		}

		if (useExtraRow) {
			paintTicker(graphics, gridY, height + 2);
		}

		if (redraw) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			if (GameController.mode != 2 && GameLevel.isFullyCleared(ScreenStack.selection[index])) {
				int badgeWidth = GameView.getImageWidth(250);
				int badgeHeight = GameView.getImageHeight(250);
				graphics.setClip(gridX + width - badgeWidth, gridY + height - badgeHeight, badgeWidth,
						badgeHeight);
				GameView.drawImageSlot(graphics, 250, gridX + width - badgeWidth, gridY + height - badgeHeight,
						20);
				graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			}

			if (GameController.mode == 2 && (Challenges.completedBits & 1L << ScreenStack.selection[index])
					!= 0L) {
				GameView.drawImageSlot(graphics, 92, GameView.requestedWidth / 2, gridY + height / 2, 3);
			}

			int textY = gridY + BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
					.charAt(index));
			if (useExtraRow) {
				if ((short) "\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8"
						.charAt(ScreenStack.selection[index]) != -1) {
					TextPager.drawStringId(graphics,
							"\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8"
									.charAt(ScreenStack.selection[index]),
							GameView.requestedWidth / 2, textY,
							"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
									.charAt(index), 2);
				}

				int hintY = textY + (height - 2 * BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index)));
				short typeId = (short) "\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\012\u000b\u000c\015\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\042\u0023\u0024\u0025\u0026\u0027\u0028\u0029\u002a\u002b\u002c\u002d\u002e\u002f\u0030\u0031\u0032\u0033\u0034\uffff\u0036\u0037"
						.charAt(ScreenStack.selection[index]);
				char hintTextId;
				if (typeId == -1) {
					hintTextId = 'j';
				} else if (typeId == -3) {
					hintTextId = 'l';
				} else if (typeId == -2) {
					hintTextId = 'k';
				} else {
					hintTextId = "\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143"
							.charAt(typeId - 1);
				}

				TextPager.drawStringId(graphics, hintTextId, GameView.requestedWidth / 2, hintY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 2);
			} else {
				TextPager.drawStringId(graphics,
						"\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143"
								.charAt(ScreenStack.selection[index]),
						GameView.requestedWidth / 2, textY, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
								.charAt(index), 2);
				if (isAvailable(ScreenStack.selection[index])) {
					TextPager.drawText(graphics, (GameView.viewWidth - TextPager.maxWidth) / 2,
							gridY + height - 50, 2);
				} else if (index == 7) {
					paintScores(graphics, GameLevel.levelTable[ScreenStack.selection[index]],
							height - (textY - gridY), GameView.viewWidth / 2, textY);
				}
			}
		}

		gridY += 91;
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		gridY += 3;
		if (MenuController.cursorRow != 0) {
			int arrowX = (GameView.requestedWidth - arrowWidth) / 2;
			graphics.setClip(arrowX, gridY, arrowWidth, arrowHeight);
			TextPainter.drawSlotPart(graphics, 232, arrowX, gridY - arrowFrame * arrowHeight,
					arrowWidth, arrowHeight, arrowX, gridY, 20, 90);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int cellX = (GameView.requestedWidth - MenuController.panelWidth) / 2 + 10;
		int cellY = gridY + (3 + arrowHeight);
		int cellWidth = GameView.getImageWidth(80) + (width - GameView.getImageWidth(80) * 5) / 4;
		int cellHeight = GameView.getImageHeight(80) + 0;
		int halfCell = GameView.getImageWidth(80) / 2;
		int yOffset = (GameView.getImageHeight(80) - BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
				.charAt(index))) / 2;
		int page = MenuController.cursorRow * 5;
		int next = page + 5;
		int imageId;
		if (ScreenStack.currentScreen == 7) {
			imageId = 107;
		} else {
			imageId = 119;
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);

		for (int cell = page; cell < next; ++cell) {
			if (cell % 5 == 0 && cell != page) {
				cellX = (GameView.requestedWidth - MenuController.panelWidth) / 2 + 10;
				cellY += cellHeight;
			}

			if (redraw) {
				if (cell == ScreenStack.selection[index]) {
					TextPainter.drawIcon(graphics, 331, cellX, cellY, 20, imageId);
				} else {
					TextPainter.drawIcon(graphics, 80, cellX, cellY, 20, imageId);
				}

				int row = cell / 5 + 1;
				int column = cell % 5 + 1;
				Renderer.textBuffer.setLength(0);
				Renderer.textBuffer.append(row).append('.').append(column);
				if (isAvailable(cell) && index != 7) {
					GameView.drawImageSlot(graphics, 28, cellX + halfCell, cellY, 17);
				}

				TextPager.drawBuffer(graphics, Renderer.textBuffer, 0, Renderer.textBuffer
						.length(), cellX + halfCell, cellY + yOffset, "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(index), 2);
			}

			cellX += cellWidth;
		}

		int bottomY = cellY + (3 + GameView.getImageHeight(80));
		if (MenuController.cursorRow < 10) {
			int frameOffset = (3 - arrowFrame) * arrowHeight;
			int arrowX = (GameView.requestedWidth - arrowWidth) / 2;
			graphics.setClip(arrowX, bottomY, arrowWidth, arrowHeight);
			TextPainter.drawSlotPart(graphics, 233, arrowX, bottomY - frameOffset, arrowWidth,
					arrowHeight, arrowX, bottomY, 20, 91);
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		}

	}

	static void paintNumberWheel(Graphics graphics, int index, boolean redraw) {
		boolean redrawStrip = !redraw && MenuController.scrollVelocity != 0;
		int arrowHeight = GameView.getImageHeight(216);
		int arrowWidth = GameView.getImageWidth(216) / 4;
		int animationFrame = MenuController.pulseFrame;
		if (animationFrame >= 3) {
			animationFrame = 6 - animationFrame;
		}

		if (redraw) {
			paintLabel(graphics, index);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int cellWidth = GameView.getImageWidth(114);
		int cellHeight = GameView.getImageHeight(114);
		int cellSpacing = cellWidth + 2;
		int stripWidth = 3 * cellWidth + 8;
		int stripY = MenuController.textTop + 0 + cellHeight / 2;
		int arrowX = (GameView.requestedWidth - stripWidth) / 2 - arrowWidth;
		graphics.setClip(arrowX, stripY - arrowHeight / 2, arrowWidth, arrowHeight);
		TextPainter.drawSlotPart(graphics, 216, arrowX - animationFrame * arrowWidth, stripY, arrowWidth, arrowHeight,
				arrowX, stripY - arrowHeight / 2, 6, 88);
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int stripTop = stripY - cellHeight / 2;
		int slotX = arrowX + (3 + arrowWidth);
		int leftIndex = GameLevel.currentPowerup - 1;
		int rightIndex = leftIndex + 2;
		graphics.clipRect(slotX - 3, stripTop, stripWidth, cellHeight);
		if (redrawStrip) {
			graphics.setColor(1318484);
			graphics.fillRect(slotX - 3, stripTop, stripWidth, cellHeight);
		}

		int scrollOffset = 0;
		if (MenuController.scrollVelocity != 0) {
			scrollOffset = MenuController.dragDistance;
			if (MenuController.scrollVelocity < 0) {
				leftIndex = MenuController.dragItemIndex - 1;
				rightIndex = leftIndex + 3;
			} else {
				slotX -= cellSpacing;
				leftIndex = MenuController.dragItemIndex - 2;
				rightIndex = leftIndex + 3;
			}
		}

		for (int i = leftIndex; i <= rightIndex; ++i) {
			if (redraw || redrawStrip) {
				paintColorSwatch(graphics, i, slotX + scrollOffset + cellWidth / 2,
						stripTop, false);
			}

			slotX += cellSpacing;
		}

		int centerY = stripTop + cellHeight / 2;
		int arrowOffset = (3 - animationFrame) * arrowWidth;
		int rightArrowX = (GameView.requestedWidth + stripWidth) / 2;
		graphics.setClip(rightArrowX, centerY - arrowHeight / 2, arrowWidth, arrowHeight);
		TextPainter.drawSlotPart(graphics, 217, rightArrowX - arrowOffset, centerY, arrowWidth, arrowHeight,
				rightArrowX, centerY - arrowHeight / 2, 6, 89);
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		if (redraw) {
			char smallFont = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
					.charAt(38);
			int infoY = centerY + (cellHeight / 2 + 0);
			TextPager.drawStringId(graphics, "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
					.charAt(GameLevel.currentPowerup), GameView.requestedWidth / 2, infoY, 3, 2);
			infoY += MenuController.lineHeight;
			TextPager.drawStringId(graphics, "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".charAt(GameLevel.currentPowerup),
					GameView.requestedWidth / 2, infoY,
					smallFont, 2);
			infoY += 0 + MenuController.lineHeight;
			TextPager.drawText(graphics, (GameView.requestedWidth - TextPager.maxWidth) / 2,
					infoY, 2);
		}

	}

	static void paintColorSwatch(Graphics graphics, int swatch, int x, int y, boolean highlighted) {
		int cellWidth = GameView.getImageWidth(114);
		int cellHeight = GameView.getImageHeight(114);
		int innerWidth = cellWidth - 3;
		int innerHeight = cellHeight - 3;
		int unlockedTier = BitUtil.bitCount(GameLevel.progressBits) / 5;
		int centerY = y + cellHeight / 2;
		int left = x - cellWidth / 2;
		int count = "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
				.length();
		if (unlockedTier == 0) {
			count = "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
					.length() - 1;
		}

		int slot = Math.abs(swatch % count);
		if (swatch < 0) {
			slot = Math.abs((count + swatch) % count);
		}

		graphics.setColor(GameLevel.powerupColors[slot]);
		graphics.fillRect(left + 1, centerY - innerHeight / 2, innerWidth, innerHeight);
		GameView.drawImageSlot(graphics, "\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\u0011\u0014\u0019"
				.charAt(slot), left + cellWidth / 2, centerY, 3);
		if (slot != GameLevel.currentPowerup && !highlighted) {
			GameView.drawImage(graphics, translucentImage, left + cellWidth / 2, centerY, 3);
			GameView.drawImageSlot(graphics, 312, left, centerY, 6);
		} else {
			TextPainter.drawIcon(graphics, 114, left, centerY, 6, 108);
		}

		if (slot != "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5"
				.length() - 1 && unlockedTier < slot) {
			GameView.drawImageSlot(graphics, 28, left + cellWidth / 2, centerY, 3);
		}

	}

	static void paintScores(Graphics graphics, int[] scores, int areaHeight, int centerX, int top) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int rowHeight = (areaHeight - 40) / 5;
		if (scores[0] == 0) {
			TextPager.drawTextLines(graphics, centerX - TextPager.maxWidth / 2, top + areaHeight / 2, 2, false);
		} else {
			top += 20;

			for (int index = 0; index < 5; ++index) {
				if (scores[index] > 0) {
					TextPager.drawNumber(graphics, scores[index], centerX, top,
							"\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
									.charAt(ScreenStack.currentScreen), 2, true);
				}

				top += rowHeight;
			}

		}
	}

	static void initImages() {
		try {
			for (int index = 0; index < images.length; ++index) {
				images[index] = Image.createImage(imagePaths[index]);
			}

			needsRedraw = true;
			frameWidth = 92;
		} catch (Exception exception) {
			;
		}

	}

	static void releaseCaches() {
		ColorUtil.titleImage = null;
		ColorUtil.subtitleImage = null;
		needsRedraw = true;
	}

	static boolean paintIntro(Graphics graphics) {
		needsRedraw = true;
		if (needsRedraw) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		}

		int blockHeight = images[2].getHeight();
		int totalHeight = blockHeight;
		if (ColorUtil.titleImage != null && ColorUtil.subtitleImage != null) {
			totalHeight = ColorUtil.titleImage.getHeight() + blockHeight + ColorUtil.subtitleImage
					.getHeight();
		}

		int topY = Math.max((GameView.requestedHeight - totalHeight) / 2, 0);
		int centerY;
		if (ColorUtil.titleImage != null) {
			if (needsRedraw) {
				GameView.drawImage(graphics, ColorUtil.titleImage, GameView.requestedWidth / 2,
						topY, 17);
			}

			centerY = topY + (ColorUtil.titleImage.getHeight() + blockHeight / 2);
		} else {
			centerY = topY + blockHeight / 2;
		}

		int startX = (GameView.requestedWidth - frameWidth) / 2 - images[2].getWidth();
		paintProgressFrames(graphics, LoadingController.progressPercent, needsRedraw, startX, centerY);
		if (ColorUtil.subtitleImage != null) {
			int subtitleY = centerY + blockHeight * 3 / 2;
			if (needsRedraw) {
				GameView.drawImage(graphics, ColorUtil.subtitleImage, GameView.requestedWidth / 2,
						subtitleY, 17);
			}
		}

		if (needsRedraw) {
			needsRedraw = false;
		}

		lastProgress = LoadingController.progressPercent;
		return true;
	}

	static void paintProgressFrames(Graphics graphics, int percent, boolean redrawAll, int x, int y) {
		boolean roundedProgress = false;
		int progressWidth = 50 * percent / 100;
		int progressDelta = 50 * (percent - lastProgress) / 100;
		int endFrameCount = progressWidth / 2;
		if (progressWidth % 2 > 0) {
			++endFrameCount;
			roundedProgress = true;
		}

		x += images[2].getWidth();
		int startX = x;
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int frameX = x;
		int index;
		if (redrawAll) {
			int height = images[2].getHeight();

			for (index = 0; index < frameWidth; ++index) {
				GameView.drawImage(graphics, images[1], frameX, y, 20);
				GameView.drawImage(graphics, images[0], frameX, y + height, 36);
				++frameX;
			}
		}

		if (redrawAll) {
			GameView.drawImage(graphics, images[3], frameX, y, 20);
		}

		y += images[1].getHeight();

		for (index = 0; index < 25; ++index) {
			if (index <= endFrameCount) {
				if (index == endFrameCount && roundedProgress) {
					GameView.drawImage(graphics, images[5], x, y, 24);
				} else {
					GameView.drawImage(graphics, images[6], x, y, 24);
				}
			} else {
				GameView.drawImage(graphics, images[4], x, y, 24);
			}

			x += 4;
		}

		if (redrawAll || endFrameCount == 1 || endFrameCount - progressDelta == 0) {
			y -= images[1].getHeight();
			GameView.drawImage(graphics, images[2], startX, y, 24);
		}

	}

	static void computeLayout() {
		for (int i = 0; i < "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".length(); ++i) {
			int textWidth = BitmapFont
					.stringWidth(TextPager.stringTable[
							"\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".charAt(i)], 3);
			if (textWidth > maxLabelWidth) {
				maxLabelWidth = textWidth;
			}
		}
		if (maxLabelWidth % 2 == 1) {
			++maxLabelWidth;
		}
		panelWidth = maxLabelWidth + (GameView.getImageWidth(178)
				+ GameView.getImageWidth(128) + 1 - 5) * 2;
		panelX = 2 + (124 - panelWidth) / 2;
		panelHeight = GameView.getImageHeight(178) * 4 + 0 + GameView.getImageHeight(95) / 2 * 2;
		panelY = 32 + (104 - panelHeight) / 2;
		overlayImage = ColorUtil.createAlphaImage(graphicsContext, maxLabelWidth / 2,
				GameView.getImageHeight(245), 245,
				true);

		barImage = ColorUtil.createAlphaImage(graphicsContext, maxLabelWidth / 2,
				GameView.getImageHeight(11), 11, true);
	}

	static void paintPanel(Graphics graphics) {
		int left = panelX;
		int top = panelY;
		int cornerWidth = GameView.getImageWidth(13);
		int cornerHalfHeight = GameView.getImageHeight(13) / 2;
		int edgeWidth = GameView.getImageWidth(95);
		int edgeHalfHeight = GameView.getImageHeight(95) / 2;
		int sideWidth = GameView.getImageWidth(128);
		int sideHalfHeight = GameView.getImageHeight(128) / 2;
		int shadeHeight = GameView.getImageHeight(132);
		int edgeTiles = (panelWidth - 2 * cornerWidth) / edgeWidth;
		int rowCount = 4;
		int gap = panelWidth - edgeTiles * edgeWidth - 2 * cornerWidth;
		int levelCount = rowCount + 2;
		int cycle = levelCount * 2 - 2;
		boolean flash = false;
		if (!MenuController.transitionReady && ScreenStack.frameCounter % 2 == 0) {
			MenuController.pendingIndex++;
		}

		if (MenuController.pendingIndex >= cycle) {
			MenuController.pendingIndex = 0;
		}

		// the highlight bounces up and down through the rows
		int current = MenuController.pendingIndex;
		if (current >= cycle / 2) {
			current = cycle - current;
		}

		int previous = (MenuController.pendingIndex + cycle - 1) % cycle;
		if (previous >= cycle / 2) {
			previous = cycle - previous;
		}

		if (MenuController.transitionPhase != 2 && MenuController.transitionPhase != 3) {
			if (MenuController.transitionPhase == 4) {
				current = previous = MenuController.transitionTarget + 1;
			}
		} else {
			current = previous = MenuController.transitionTarget + 1;
			if (MenuController.transitionTick % 4 >= 2) {
				flash = true;
			}
		}

		if (MenuController.transitionActive) {
			graphics.setColor(0);
			graphics.setClip(panelX + sideWidth, panelY + edgeHalfHeight - 0, panelWidth - 2 * sideWidth,
					panelHeight - 2 * (edgeHalfHeight - 0));
			graphics.fillRect(panelX + sideWidth, panelY + edgeHalfHeight - 0, panelWidth - 2 * sideWidth,
					panelHeight - 2 * (edgeHalfHeight - 0));
		}

		if (MenuController.transitionActive) {
			int leftX = left + cornerWidth;
			int rightX = left + panelWidth - cornerWidth - 1;
			int shadeY = top;

			for (int i = 0; i < gap / 2; ++i) {
				graphics.setClip(leftX, shadeY, 1, shadeHeight);
				GameView.drawImageSlot(graphics, 132, leftX, shadeY, 20);
				graphics.setClip(rightX, shadeY, 1, shadeHeight);
				GameView.drawImageSlot(graphics, 132, rightX, shadeY, 20);
				graphics.setClip(leftX, shadeY + panelHeight - shadeHeight, 1, shadeHeight);
				GameView.drawImageSlot(graphics, 133, leftX, shadeY + panelHeight, 36);
				graphics.setClip(rightX, shadeY + panelHeight - shadeHeight, 1, shadeHeight);
				GameView.drawImageSlot(graphics, 133, rightX, shadeY + panelHeight, 36);
				++leftX;
				--rightX;
			}

			if (gap % 2 == 1) {
				graphics.setClip(rightX, shadeY, 1, shadeHeight);
				GameView.drawImageSlot(graphics, 132, rightX, shadeY, 20);
				graphics.setClip(rightX, shadeY + panelHeight - shadeHeight, 1, shadeHeight);
				GameView.drawImageSlot(graphics, 133, rightX, shadeY + panelHeight, 36);
			}
		}

		int topShift;
		if (current != 0 && (MenuController.transitionPhase != 3 || !flash)) {
			topShift = 0;
		} else {
			topShift = edgeHalfHeight;
		}

		int bottomShift = 0;
		if (current == levelCount - 1 || MenuController.transitionPhase == 3 && flash) {
			bottomShift = edgeHalfHeight;
		}

		int edgeX = left + cornerWidth + gap / 2;
		int edgeY = top;

		for (int i = 0; i < edgeTiles; ++i) {
			if (current == 0 || previous == 0 || MenuController.transitionActive) {
				graphics.setClip(edgeX, edgeY - 0, edgeWidth, edgeHalfHeight);
				GameView.drawImageSlot(graphics, 95, edgeX, edgeY - topShift - 0, 20);
			}

			if (current == levelCount - 1 || previous == levelCount - 1 || MenuController.transitionActive) {
				graphics.setClip(edgeX, edgeY + panelHeight + 0 - edgeHalfHeight, edgeWidth, edgeHalfHeight);
				GameView.drawImageSlot(graphics, 96, edgeX, edgeY + panelHeight + 0 + bottomShift, 36);
			}

			edgeX += edgeWidth;
		}

		int sideY = top + edgeHalfHeight;

		for (int i = 0; i < rowCount; ++i) {
			if (current != i + 1 && previous != i + 1 && !MenuController.transitionActive) {
				sideY += sideHalfHeight;
			} else {
				int sideShift;
				if (MenuController.transitionPhase == 3 && (flash || current == i + 1)
						|| (MenuController.transitionPhase == 1 || MenuController.transitionPhase != 1 && flash)
						&& current == i + 1) {
					sideShift = sideHalfHeight;
				} else {
					sideShift = 0;
				}

				graphics.setClip(left, sideY, sideWidth, sideHalfHeight);
				GameView.drawImageSlot(graphics, 128, left, sideY - sideShift, 20);
				graphics.setClip(left + panelWidth - sideWidth, sideY, sideWidth, sideHalfHeight);
				GameView.drawImageSlot(graphics, 129, left + panelWidth - sideWidth, sideY - sideShift, 20);
				sideY += sideHalfHeight;
			}
		}

		if (current == 0 || previous == 0 || MenuController.transitionActive) {
			int cornerShift;
			if (current != 0 && (MenuController.transitionPhase != 3 || !flash)) {
				cornerShift = 0;
			} else {
				cornerShift = cornerHalfHeight;
			}

			graphics.setClip(left, top, cornerWidth, cornerHalfHeight);
			GameView.drawImageSlot(graphics, 13, left, top - cornerShift, 20);
			graphics.setClip(left + panelWidth - cornerWidth, top, cornerWidth, cornerHalfHeight);
			GameView.drawImageSlot(graphics, 14, left + panelWidth, top - cornerShift, 24);
		}

		if (current == levelCount - 1 || previous == levelCount - 1 || MenuController.transitionActive) {
			int cornerShift;
			if (current != levelCount - 1 && (MenuController.transitionPhase != 3 || !flash)) {
				cornerShift = 0;
			} else {
				cornerShift = cornerHalfHeight;
			}

			graphics.setClip(left, top + panelHeight - cornerHalfHeight, cornerWidth, cornerHalfHeight);
			GameView.drawImageSlot(graphics, 15, left, top + panelHeight + cornerShift, 36);
			graphics.setClip(left + panelWidth - cornerWidth, top + panelHeight - cornerHalfHeight,
					cornerWidth, cornerHalfHeight);
			GameView.drawImageSlot(graphics, 16, left + panelWidth, top + panelHeight + cornerShift, 40);
		}

		paintStepRows(graphics, panelX, panelY, MenuController.pendingIndex, gap,
				current, previous, flash || MenuController.transitionPhase == 3
						|| MenuController.transitionPhase == 4);
		if (MenuController.transitionActive) {
			MenuController.transitionActive = false;
		}

		graphics.setClip(0, 0, 124, 104);
	}

	static void paintStepRows(Graphics graphics, int originX, int originY, int phase, int gap, int current,
	                          int previous, boolean highlight) {
		int edgeHalfHeight = GameView.getImageHeight(95) / 2;
		int sideWidth = GameView.getImageWidth(128);
		int capWidth = GameView.getImageWidth(178);
		int rowHeight = GameView.getImageHeight(178);
		boolean highlightRows = MenuController.transitionPhase == 1
				|| MenuController.transitionPhase != 1 && highlight;
		int rowY = panelY + edgeHalfHeight + 0 - 0;

		for (int row = 0; row < 4; ++row) {
			int level = row + 1;
			if (current != level && previous != level && !MenuController.transitionActive) {
				rowY += rowHeight;
			} else {
				boolean lit = false;
				if (highlightRows && current == level) {
					lit = true;
					if (MenuController.transitionPhase == 1 && MenuController.transitionTick > 25
							&& row == MenuController.transitionTarget) {
						MenuController.transitionReady = true;
					}
				}

				int capX = panelX + sideWidth + 1;
				graphics.setClip(capX, rowY, capWidth, rowHeight);
				GameView.drawImageSlot(graphics, 178, capX, rowY, 20);
				if (lit) {
					graphics.setClip(capX, rowY, capWidth, rowHeight);
					GameView.drawImageSlot(graphics, 254, capX + capWidth, rowY + rowHeight / 2, 10);
				}

				int barX = capX + (capWidth - 5);
				graphics.setClip(barX, rowY, maxLabelWidth, rowHeight);
				GameView.drawImage(graphics, barImage, barX, rowY, 20);
				if (barImage.getWidth() < maxLabelWidth) {
					GameView.drawImage(graphics, barImage, barX + barImage.getWidth(), rowY, 20);
				}

				if (lit) {
					GameView.drawImage(graphics, overlayImage, barX, rowY + barImage.getHeight() / 2, 6);
					if (overlayImage.getWidth() < maxLabelWidth) {
						GameView.drawImage(graphics, overlayImage, barX + overlayImage.getWidth(),
								rowY + barImage.getHeight() / 2, 6);
					}
				}

				int endCapX = barX + (maxLabelWidth - 5);
				graphics.setClip(endCapX, rowY, capWidth, rowHeight);
				GameView.drawImageSlot(graphics, 179, endCapX, rowY, 20);
				if (lit) {
					graphics.setClip(endCapX, rowY, capWidth, rowHeight);
					GameView.drawImageSlot(graphics, 255, endCapX, rowY + rowHeight / 2, 6);
				}

				char textId;
				if (row == 0) {
					textId = '\u00b6';
				} else if (row == 1) {
					textId = 'M';
				} else if (row == 2) {
					textId = '\u014f';
				} else {
					textId = "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5".charAt(MenuController.transitionOption);
				}

				int textX = endCapX + (5 - maxLabelWidth);
				graphics.setClip(textX, rowY, maxLabelWidth, rowHeight);
				TextPager.drawStringId(graphics, textId, textX + maxLabelWidth / 2,
						rowY + (rowHeight - BitmapFont.fontHeight(3)) / 2, 3, 2);
				rowY += rowHeight;
			}
		}

		graphics.setClip(0, 0, 124, 104);
	}

	static void paintDigitSelector(Graphics graphics, boolean redraw, int centerX, int centerY) {
		if (redraw) {
			graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		}

		int font = 3;
		int digitHeight = BitmapFont.fontHeight(font);
		int digitWidth = BitmapFont.stringWidth(TextPager.stringTable["\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143"
				.charAt(GameLevel.levelIndex - 1)], font);
		int x = centerX - digitWidth / 2;
		int y = centerY - digitHeight / 2;
		graphics.setColor(0);
		graphics.setClip(x, y, digitWidth, digitHeight);
		graphics.fillRect(x, y, digitWidth, digitHeight);
		TextPager.drawStringId(graphics, "\u010d\u010e\u010f\u0110\u0111\u0112\u0113\u0114\u0115\u0116\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143"
				.charAt(GameLevel.levelIndex - 1), x, y,
				font, 1);
	}

	static void paintFooter(Graphics graphics) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int defaultFont = 0;
		int lineHeight = BitmapFont.fontHeight(defaultFont);
		int imageHeight = GameView.getImageHeight(250);
		int y = (GameView.requestedHeight - imageHeight) / 2 - lineHeight;
		int centerX = GameView.requestedWidth / 2;
		TextPager.drawStringId(graphics, 111, centerX, y, defaultFont,
				2);
		y += lineHeight;
		GameView.drawImageSlot(graphics, 250, centerX, y, 17);
		TextPager.drawStringId(graphics, 112, centerX, y + imageHeight, defaultFont,
				2);
	}

	static void paintTicker(Graphics graphics, int top, int bandHeight) {
		top += bandHeight + 1;
		graphics.setColor(1318484);
		graphics.setClip(TextPager.tickerLeft, top, TextPager.tickerRight -
				TextPager.tickerLeft, BitmapFont.fontHeight(
				TextPager.tickerFont));
		graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(),
				graphics.getClipHeight());
		TextPager.drawTicker(graphics, top);
	}

	static final void paintMenuList(Graphics graphics, int y) {
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int itemWidth = GameView.getImageWidth(250);
		int x = (GameView.viewWidth - BitUtil.bitCount(MenuController.hintFlags) * (itemWidth + 1)) / 2;

		for (int j = BitUtil.nextSetBit(MenuController.hintFlags, 0); j != -1; j =
				BitUtil.nextSetBit(MenuController.hintFlags, j + 1)) {
			paintOption(graphics, j, x, y, false);
			x += itemWidth + 1;
		}

	}

	static final void paintDetail(Graphics graphics, int index, boolean redraw) {
		if (redraw) {
			paintLabel(graphics, index);
		}

		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int selectedIndex = ScreenStack.selection[ScreenStack.currentScreen];
		int animationFrame = MenuController.pulseFrame;
		if (animationFrame >= 3) {
			animationFrame = 6 - animationFrame;
		}

		int arrowHeight = GameView.getImageHeight(216);
		int arrowWidth = GameView.getImageWidth(216) / 4;
		int cellWidth = GameView.getImageWidth(250);
		int cellHeight = GameView.getImageHeight(250);
		int stripWidth = cellWidth + 4;
		int stripY = MenuController.textTop + 0 + cellHeight / 2;
		int arrowX = (GameView.requestedWidth - stripWidth) / 2 - arrowWidth;
		graphics.setClip(arrowX, stripY - arrowHeight / 2, arrowWidth, arrowHeight);
		TextPainter.drawSlotPart(graphics, 216, arrowX - animationFrame * arrowWidth, stripY, arrowWidth, arrowHeight,
				arrowX, stripY - arrowHeight / 2, 6, 88);
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		int stripTop = stripY - cellHeight / 2;
		int slotX = arrowX + (3 + arrowWidth);
		int centerY = stripTop + cellHeight / 2;
		if (redraw) {
			// options that are not yet unlocked show the placeholder slot
			if ((MenuController.hintFlags & 1 << selectedIndex) == 0) {
				paintOption(graphics, 4, slotX, centerY - cellHeight / 2, false);
			} else {
				paintOption(graphics, selectedIndex, slotX, centerY - cellHeight / 2, false);
			}
		}

		int arrowOffset = (3 - animationFrame) * arrowWidth;
		int rightArrowX = slotX + (cellWidth + 3);
		graphics.setClip(rightArrowX, centerY - arrowHeight / 2, arrowWidth, arrowHeight);
		TextPainter.drawSlotPart(graphics, 217, rightArrowX - arrowOffset, centerY, arrowWidth, arrowHeight,
				rightArrowX, centerY - arrowHeight / 2, 6, 89);
		graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
		if (redraw) {
			char font = "\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
					.charAt(62);
			int textY = centerY + (cellHeight / 2 + 0);
			TextPager.drawStringId(graphics,
					"\u019d\u019e\u019f\u01a0"
							.charAt(selectedIndex), GameView.requestedWidth / 2,
					textY, font, 2);
			textY += 0 + MenuController.lineHeight;
			TextPager.drawText(graphics, (GameView.requestedWidth - TextPager.maxWidth) / 2,
					textY, 2);
		}

	}

	static final void paintOption(Graphics graphics, int index, int x, int y, boolean isSelected) {
		if (index == 4) {
			GameView.drawImageSlot(graphics, 298, x, y, 20);
		} else {
			int imageWidth = GameView.getImageWidth(250);
			if ((short) "\u0000\u0000\u0000\u0000"
					.charAt(index) < 0 && isSelected) {
				y -= (short) "\u0000\u0000\u0000\u0000"
						.charAt(index);
			}

			GameView.drawImageSlot(graphics, 250, x, y,
					20);
			if (
					"\u00fa\u00fa\u00fa\u00fa"
							.charAt(index) != '\u00fa') {
				GameView.drawImageSlot(graphics,
						"\u00fa\u00fa\u00fa\u00fa"
								.charAt(index),
						x + imageWidth / 2, y + (short) "\u0000\u0000\u0000\u0000"
								.charAt(index), 17);
			}
		}

	}

	static final void tileImage(Graphics graphics, int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
		int startX = x;
		int imgWidth = translucentImage.getWidth();
		int imgHeight = translucentImage.getHeight();
		int cols = width / imgWidth + 1;
		int rows = height / imgHeight + 1;

		for (int i = 0; i < rows; ++i) {
			for (int j = 0; j < cols; ++j) {
				GameView.drawImage(graphics, translucentImage, x, y, 20);
				x += imgWidth;
			}

			x = startX;
			y += imgHeight;
		}

	}
}

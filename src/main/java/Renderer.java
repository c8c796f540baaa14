import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Renderer
{
	static Graphics frameGraphics = null;
	static int activeMode = 0;
	static int tickCount = 0;
	static int frameCounter = 0;
	static int pendingEvent = 0;
	static int selectedIndex = 0;
	static int subState = 0;
	static Image iconImage = null;
	static StringBuffer textBuffer = new StringBuffer(32);
	static int refreshDelay = 5000;
	static int lastRefresh = 0;
	static boolean overlayEnabled = false;

	static void enableOverlay()
	{
		overlayEnabled = true;
	}

	static void init()
	{
	}

	static void releaseResources()
	{
		HudPainter.releaseImages();
		ScreenPainter.releaseImages();
	}

	static void clearImages()
	{
		HudPainter.imagesLoaded = false;
		HudPainter.topBarImage = null;
		HudPainter.bottomBarImage = null;
		HudPainter.leftBarImage = null;
		HudPainter.rightBarImage = null;
		HudPainter.cornerImage = null;
		HudPainter.panelImage = null;
		HudPainter.iconImage = null;
		for (int i = 0; i < HudPainter.slotImages.length; i++)
		{
			HudPainter.slotImages[i] = null;
		}
		ScreenPainter.backgroundImage = null;
		ScreenPainter.frameImage = null;
	}

	static final void paint(Graphics paramGraphics)
	{
		if (!Game.isReady)
		{
			return;
		}
		try
		{
			if ((Screens.currentScreen != 65535) && (Screens.currentScreen != 0) && (Screens.currentScreen != 1))
			{
				ScreenPainter.paintScreen(paramGraphics);
			}
			else if (overlayEnabled)
			{
				paintWorld(paramGraphics);
			}
		}
		catch (Exception localException) {}
	}

	static void paintWorld(Graphics paramGraphics)
	{
		paramGraphics.translate(2, 32);
		GameState.paintBackground(paramGraphics, false);
		if ((Controller.state != 9) && (Controller.state != 6))
		{
			paintHud(paramGraphics);
		}
		if ((Controller.state == 7) || (Controller.state == 9))
		{
			paintMenu(paramGraphics);
		}
		paramGraphics.translate(-2, -32);
		HudPainter.paintBars(paramGraphics);
		if (Controller.state == 2)
		{
			paramGraphics.translate(2, 32);
			if (Sprites.spriteAttrs[6] == 49152)
			{
				paintTimer(paramGraphics, 0);
			}
			else
			{
				paintMarker(paramGraphics, 0);
			}
			paramGraphics.translate(-2, -32);
		}
		paramGraphics.translate(2, 32);
		if (GameState.pendingLow != 0L)
		{
			paintSet(paramGraphics, GameState.pendingLow, 0);
		}
		if ((Level.objectCount > 64) && (GameState.pendingHigh != 0L))
		{
			paintSet(paramGraphics, GameState.pendingHigh, 1);
		}
		paintField(paramGraphics, false);
		paintMarkers(paramGraphics);
		paintIcons(paramGraphics, false);
		if (GameState.pauseTimer > 0)
		{
			paintTargets(paramGraphics);
		}
		EffectLayer.paint(paramGraphics);
		if (Controller.state == 7)
		{
			paintOptions(paramGraphics);
		}
		if (GameState.fadeActive)
		{
			paintBackdrop(paramGraphics);
		}
		if (GameState.flashing)
		{
			paintBanner(paramGraphics);
		}
		paintStatus(paramGraphics);
		if (Selection.hasFlag(4))
		{
			paintCursor(paramGraphics);
		}
		if ((Controller.state != 9) || (Controller.phase <= 1))
		{
			paintLabels(paramGraphics);
		}
		if ((Controller.state == 3) || (Controller.state == 7))
		{
			for (int j = 0; j < MarkerTable.objectCount; j++)
			{
				int i = j * 10;
				if (Sprites.spriteAttrs[(i + 6)] == 49152)
				{
					paintTimer(paramGraphics, j);
				}
				else if (Sprites.spriteAttrs[(i + 6)] == 65536)
				{
					paintBadge(paramGraphics, j);
				}
				else
				{
					paintMarker(paramGraphics, j);
				}
			}
		}
		if ((Controller.state == 2) && (GameState.stateSaved))
		{
			paintPath(paramGraphics);
		}
		paintNote(paramGraphics);
		paramGraphics.translate(-2, -32);
		if (Controller.state == 4)
		{
			ScreenPainter.paintOverlay(paramGraphics);
		}
		if ((Controller.mode == 3) && (GameState.cooldown > 0))
		{
			paintCounter(paramGraphics);
		}
	}

	static void paintPath(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 3397334;
		if (GameState.slotCount != 0)
		{
			for (int j = 0; j < GameState.slotCount - 1; j++)
			{
				int k;
				if (GameState.cycleTimer == j)
				{
					paramGraphics.setColor(9495009);
					k = 14152691;
				}
				else
				{
					paramGraphics.setColor(3386797);
					k = 3397334;
				}
				paramGraphics.drawLine(FixedMath.fixedTruncate(GameState.prevCol[j]) - 1, FixedMath.fixedTruncate(GameState.prevRow[j]), FixedMath.fixedTruncate(GameState.prevCol[j]) + 1, FixedMath.fixedTruncate(GameState.prevRow[j]));
				paramGraphics.drawLine(FixedMath.fixedTruncate(GameState.prevCol[j]), FixedMath.fixedTruncate(GameState.prevRow[j]) - 1, FixedMath.fixedTruncate(GameState.prevCol[j]), FixedMath.fixedTruncate(GameState.prevRow[j]) + 1);
				paramGraphics.setColor(k);
				paramGraphics.drawLine(FixedMath.fixedTruncate(GameState.prevCol[j]), FixedMath.fixedTruncate(GameState.prevRow[j]), FixedMath.fixedTruncate(GameState.prevCol[j]), FixedMath.fixedTruncate(GameState.prevRow[j]));
			}
			if ((Controller.pendingAttack) && (!Selection.hasFlag(0)))
			{
				drawIcon(paramGraphics, 263, GameState.prevCol[(GameState.slotCount - 1)], GameState.prevRow[(GameState.slotCount - 1)], 3);
			}
		}
		paramGraphics.setClip(0, 0, 124, 104);
		if ((GameState.nextSlotCount != 0) && (GameState.nextSlotCount > 0) && (Selection.hasFlag(0)))
		{
			for (int j = 0; j < GameState.nextSlotCount - 1; j++)
			{
				int k;
				if (GameState.cycleTimer == GameState.slotCount - 1 + j)
				{
					paramGraphics.setColor(9495009);
					k = 14152691;
				}
				else
				{
					paramGraphics.setColor(3386797);
					k = 3397334;
				}
				paramGraphics.drawLine(FixedMath.fixedTruncate(GameState.nextCol[j]) - 1, FixedMath.fixedTruncate(GameState.nextRow[j]), FixedMath.fixedTruncate(GameState.nextCol[j]) + 1, FixedMath.fixedTruncate(GameState.nextRow[j]));
				paramGraphics.drawLine(FixedMath.fixedTruncate(GameState.nextCol[j]), FixedMath.fixedTruncate(GameState.nextRow[j]) - 1, FixedMath.fixedTruncate(GameState.nextCol[j]), FixedMath.fixedTruncate(GameState.nextRow[j]) + 1);
				paramGraphics.setColor(k);
				paramGraphics.drawLine(FixedMath.fixedTruncate(GameState.nextCol[j]), FixedMath.fixedTruncate(GameState.nextRow[j]), FixedMath.fixedTruncate(GameState.nextCol[j]), FixedMath.fixedTruncate(GameState.nextRow[j]));
			}
			if (Controller.pendingHit)
			{
				drawIcon(paramGraphics, 263, GameState.nextCol[(GameState.nextSlotCount - 1)], GameState.nextRow[(GameState.nextSlotCount - 1)], 3);
			}
		}
		GameState.stateSaved = false;
	}

	static void paintMarker(Graphics paramGraphics, int paramInt)
	{
		paramInt *= 10;
		int i = Sprites.spriteAttrs[(paramInt + 2)];
		int j = Sprites.spriteAttrs[(paramInt + 3)];
		paramGraphics.setClip(0, 0, 124, 104);
		if (GameState.forceCheck)
		{
			drawIcon(paramGraphics, 27, i, j, 3);
		}
		else
		{
			drawIcon(paramGraphics, 263, i, j, 3);
		}
	}

	static void drawIcon(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		drawIconAt(paramGraphics, paramInt1, paramInt2, paramInt3, paramInt4, -1);
	}

	static void drawIconAt(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		int k = FixedMath.fixedDiv(16384, FixedMath.toFixed(paramInt4));
		int m;
		int n;
		if ((paramInt5 >= 0) && (!Level.isRollerType(paramInt5)))
		{
			n = Level.tileCodes.charAt("".charAt(paramInt5) + 2);
			m = Level.tileCodes.charAt("".charAt(paramInt5) + 3);
		}
		else
		{
			m = ImageStore.getImageHeight(paramInt1) / paramInt4;
			n = ImageStore.getImageWidth(paramInt1) / paramInt4;
		}
		int i;
		int j;
		if ((paramInt5 >= 0) && (!Level.isRollerType(paramInt5)))
		{
			i = FixedMath.fixedRound(paramInt2) - (n >> 1);
			j = FixedMath.fixedRound(paramInt3) - (m >> 1);
		}
		else
		{
			i = FixedMath.fixedTruncate(paramInt2) - (n >> 1);
			j = FixedMath.fixedTruncate(paramInt3) - (m >> 1);
		}
		paramGraphics.clipRect(i, j, n, m);
		int i1;
		int i2;
		if ((paramInt5 >= 0) && (!Level.isRollerType(paramInt5)))
		{
			i1 = 0;
			i2 = 0;
		}
		else
		{
			// pick the animation cell from the fractional part of the position
			i1 = Math.abs(FixedMath.fixedTruncate(FixedMath.fixedDiv(FixedMath.fixedFraction(paramInt2), k)));
			if (i1 >= paramInt4)
			{
				i1 = paramInt4 - 1;
			}
			i2 = Math.abs(FixedMath.fixedTruncate(FixedMath.fixedDiv(FixedMath.fixedFraction(paramInt3), k)));
			if (i2 >= paramInt4)
			{
				i2 = paramInt4 - 1;
			}
		}
		ImageStore.drawImageSlot(paramGraphics, paramInt1, i - i1 * n, j - i2 * m, 20);
	}

	static void drawUnit(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, boolean paramBoolean)
	{
		int i = -1;
		int j = 0;
		char c1 = "".charAt(paramInt1);
		char c2 = Level.tileCodes.charAt(c1 + 2);
		char c3 = Level.tileCodes.charAt(c1 + 3);
		int k = c2 >> 1;
		int m = c3 >> 1;
		int n = c1 + (7 + paramInt4 * 6);
		char c4 = Level.tileCodes.charAt(n + 0);
		char c5 = Level.tileCodes.charAt(n + 1);
		int i1 = paramInt6 * 18;
		int i2 = FixedMath.fixedRound(paramInt2) - k + Sprites.spriteOffsets[(i1 + 14)];
		int i3 = FixedMath.fixedRound(paramInt3) - m + Sprites.spriteOffsets[(i1 + 15)];
		if ((paramInt5 & 0x800) != 0)
		{
			if (GameState.shakeTimer >= 0)
			{
				if (GameState.shakeTimer % 8 < 4)
				{
					i = ""
							.charAt(c4);
				}
				else
				{
					i = ""
							.charAt(c4);
				}
			}
			else if ((paramInt5 & 0x400) != 0)
			{
				i = ""
						.charAt(c4);
			}
			else
			{
				i = ""
						.charAt(c4);
			}
		}
		else if ((paramInt5 & 0x2000) != 0)
		{
			if ((paramInt5 & 0x400) != 0)
			{
				i = ""
						.charAt(c4);
			}
			else
			{
				i = ""
						.charAt(c4);
			}
		}
		else if ((paramInt5 & 0x1000) != 0)
		{
			if ((paramInt5 & 0x400) != 0)
			{
				i = ""
						.charAt(c4);
			}
			else
			{
				i = ""
						.charAt(c4);
			}
		}
		else if ((paramInt5 & 0x4000) != 0)
		{
			if ((paramInt5 & 0x400) != 0)
			{
				i = ""
						.charAt(c4);
			}
			else
			{
				i = ""
						.charAt(c4);
			}
		}
		if (paramBoolean)
		{
			paramGraphics.setClip(0, 0, 124, 104);
		}
		paramGraphics.clipRect(i2, i3, c2, c3);
		if ((Screens.currentScreen == 44) || (Screens.currentScreen == 45) || (Screens.currentScreen == 39) || (Screens.currentScreen == 40) || (Screens.currentScreen == 7))
		{
			clipPanel(paramGraphics);
		}
		ImageStore.drawImageSlot(paramGraphics, i, i2, i3 - c5, 20);
	}

	static void paintTimer(Graphics paramGraphics, int paramInt)
	{
		paramInt *= 10;
		int i = FixedMath.fixedTruncate(Sprites.spriteAttrs[(paramInt + 2)]);
		int j = FixedMath.fixedTruncate(Sprites.spriteAttrs[(paramInt + 3)]);
		int k = ImageStore.getImageWidth(21);
		int m = ImageStore.getImageHeight(21) / 5;
		int n = i - (k >> 1);
		int i1 = j - (m >> 1);
		paramGraphics.setClip(0, 0, 124, 104);
		paramGraphics.clipRect(n, i1, k, m);
		ImageStore.drawImageSlot(paramGraphics, 21, n, i1 - Controller.frameCount % 4 * m, 20);
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintBadge(Graphics paramGraphics, int paramInt)
	{
		paramInt *= 10;
		int i = FixedMath.fixedTruncate(Sprites.spriteAttrs[(paramInt + 2)]);
		int j = FixedMath.fixedTruncate(Sprites.spriteAttrs[(paramInt + 3)]);
		int k = ImageStore.getImageWidth(12);
		int m = ImageStore.getImageHeight(12);
		paramGraphics.setClip(0, 0, 124, 104);
		paramGraphics.clipRect(i - k / 2, j - m / 2, k, m);
		ImageStore.drawImageSlot(paramGraphics, 12, i, j, 3);
	}

	static void drawBadge(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		int j = 0;
		int k = 0;
		int m = 0;
		int n = 0;
		if (Sprites.hasAttr(paramInt1, 2048))
		{
			j = 3;
		}
		else if (Sprites.hasAttr(paramInt1, 4096))
		{
			j = 6;
		}
		else if (Sprites.hasAttr(paramInt1, 8192))
		{
			j = 9;
		}
		else
		{
			j = 0;
		}
		char c = "".charAt(j + paramInt4);
		int i1 = ImageStore.getImageWidth(c);
		int i2 = ImageStore.getImageHeight(c);
		paramGraphics.setClip(0, 0, 124, 104);
		paramGraphics.clipRect(paramInt2 - i1 / 2, paramInt3 - i2 / 2, i1, i2);
		ImageStore.drawImageSlot(paramGraphics, c, paramInt2, paramInt3, 3);
		GameState.addClipRect(paramInt2 - i1 / 2, paramInt3 - i2 / 2, i1, i2, false);
	}

	static void clipPanel(Graphics paramGraphics)
	{
		if (DialogPanel.image != null)
		{
			int i = Layout.panelWidth - 20 - 1;
			int j = 88;
			if ((Screens.currentScreen == 39) || (Screens.currentScreen == 40))
			{
				j -= BitmapFont.getHeight2(""
						.charAt(Screens.currentScreen)) + 1;
			}
			paramGraphics.clipRect((ImageStore.requestedWidth - Layout.panelWidth) / 2 + 10 - (ImageStore.requestedWidth - DialogPanel.image.getWidth()) / 2 + 1, (DialogPanel.image.getHeight() - j) / 2 + 1, i,
					j);
		}
	}

	static void paintLabels(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		for (int i = 0; i < FloatingLabels.centerX.length; i++)
		{
			if ((FloatingLabels.centerX[i] != -1) && (FloatingLabels.styleType[i] == 2))
			{
				drawNumber(paramGraphics, FloatingLabels.texts[i], FloatingLabels.centerX[i], FloatingLabels.posY[i], FloatingLabels.frameAge[i], FloatingLabels.textWidth[i]);
			}
		}
		for (int i = 0; i < FloatingLabels.centerX.length; i++)
		{
			if (FloatingLabels.centerX[i] != -1)
			{
				if (FloatingLabels.styleType[i] == 0)
				{
					drawText(paramGraphics, FloatingLabels.texts[i], FloatingLabels.centerX[i], FloatingLabels.posY[i], FloatingLabels.frameAge[i], FloatingLabels.colorIndex[i]);
				}
				else if (FloatingLabels.styleType[i] != 2)
				{
					drawText(paramGraphics, FloatingLabels.texts[i], FloatingLabels.centerX[i], FloatingLabels.posY[i], FloatingLabels.frameAge[i], FloatingLabels.colorIndex[i]);
				}
			}
		}
	}

	static void drawNumber(Graphics paramGraphics, StringBuffer paramStringBuffer, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		int k = paramGraphics.getClipX();
		int m = paramGraphics.getClipY();
		int n = paramGraphics.getClipWidth();
		int i1 = paramGraphics.getClipHeight();
		int i = paramStringBuffer.length();
		int i2 = 65;
		int i3 = ImageStore.getImageHeight(i2) / 4;
		int i4 = 10;
		int i5 = 0;
		// older labels use a later row of the digit strip
		if (paramInt3 > i4)
		{
			i5 = Math.max(1, Math.min(paramInt3 - i4, 3));
		}
		int i6 = paramInt1 - paramInt4 / 2;
		int i7 = 0;
		for (int i8 = 0; i8 < i; i8++)
		{
			int i9;
			if (paramStringBuffer.charAt(i8) == '+')
			{
				i9 = 10;
			}
			else
			{
				i9 = paramStringBuffer.charAt(i8) - '0';
			}
			if (i8 != 0)
			{
				i6 += i7;
			}
			i7 = "".charAt(i9 * 2 + 1);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(i6, paramInt2, i7, i3);
			ImageStore.drawImageSlot(paramGraphics, i2, i6 - "".charAt(i9 * 2), paramInt2 - i5 * i3, 20);
		}
		paramGraphics.setClip(k, m, n, i1);
	}

	static void drawText(Graphics paramGraphics, StringBuffer paramStringBuffer, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		TextRenderer.drawBuffer(paramGraphics, paramStringBuffer, 0, paramStringBuffer.length(), paramInt1, paramInt2, paramInt4, 2);
	}

	static void paintField(Graphics paramGraphics, boolean paramBoolean)
	{
		if (paramBoolean)
		{
			paintSelectable(paramGraphics);
		}
		else
		{
			paintSprites(paramGraphics);
		}
		paramGraphics.setClip(0, 0, ImageStore.requestedWidth, ImageStore.requestedHeight);
	}

	static void paintSelectable(Graphics paramGraphics)
	{
		int i = 0;
		int j = 0;
		for (int k = 0; k < Level.objectCount; k++)
		{
			i = Level.objectIds[k];
			int m = Sprites.getMaxX(i) - Sprites.getMinX(i);
			int n = Sprites.getMaxY(i) - Sprites.getMinY(i);
			int i1 = Sprites.getAttr(i, 5);
			j = 0;
			if ((!Sprites.hasAttr(i, 4)) || (!Sprites.hasAttr(i, 32768)))
			{
				continue;
			}
			if (GameState.pauseTimer > 0)
			{
				if (Sprites.hasAttr(i, 2048))
				{
					for (int i2 = 0; i2 < Selection.queueSize; i2++)
					{
						if (Selection.queuedIds[i2] == i)
						{
							j = 1;
							break;
						}
					}
				}
			}
			if (j == 0)
			{
				drawUnit(paramGraphics, i1, m, n, Sprites.getAttr(i, 6), Sprites.getAttr(i, 0), i, true);
			}
			if (GameState.shakeTimer == -1)
			{
				Sprites.clearAttr(i, 32768);
			}
		}
	}

	static void paintMarkers(Graphics paramGraphics)
	{
		for (int j = 0; j < Level.bladeCount; j++)
		{
			int i = Level.ringIds[j];
			int k = Sprites.getAttr(i, 5);
			if (k == 18)
			{
				int m = Sprites.getMaxX(i) - Sprites.getMinX(i);
				int n = Sprites.getMaxY(i) - Sprites.getMinY(i);
				int i1 = FixedMath.fixedRound(m);
				int i2 = FixedMath.fixedRound(n);
				char c1 = "".charAt(k);
				char c2 = Level.tileCodes.charAt(c1 + 2);
				char c3 = Level.tileCodes.charAt(c1 + 3);
				int i3 = c2 >> 1;
				int i4 = c3 >> 1;
				int i5 = c1 + (7 + Sprites.getAttr(i, 6) * 6);
				char c4 = Level.tileCodes.charAt(i5 + 0);
				char c5 = Level.tileCodes.charAt(i5 + 1);
				int i6 = i1 - i3 + Sprites.getAttr(i, 14);
				int i7 = i2 - i4 + Sprites.getAttr(i, 15);
				char c6 = ""
						.charAt(c4);
				paramGraphics.setClip(0, 0, 124, 104);
				if ((Screens.currentScreen == 44) || (Screens.currentScreen == 45) || (Screens.currentScreen == 39) || (Screens.currentScreen == 40) || (Screens.currentScreen == 7))
				{
					clipPanel(paramGraphics);
				}
				paramGraphics.clipRect(i6, i7, c2, c3);
				ImageStore.drawImageSlot(paramGraphics, c6, i6, i7 - c5, 20);
			}
		}
		paramGraphics.setClip(0, 0, ImageStore.requestedWidth, ImageStore.requestedHeight);
	}

	static void paintIcons(Graphics paramGraphics, boolean paramBoolean)
	{
		for (int j = 0; j < Level.sprinkleCount; j++)
		{
			int i = Level.bonusIds[j];
			if (Sprites.hasAttr(i, 32768))
			{
				int k = Sprites.getAttr(i, 5);
				int m = Sprites.getMaxX(i) - Sprites.getMinX(i);
				int n = Sprites.getMaxY(i) - Sprites.getMinY(i);
				int i1 = FixedMath.fixedRound(m);
				int i2 = FixedMath.fixedRound(n);
				char c1 = "".charAt(k);
				char c2 = Level.tileCodes.charAt(c1 + 2);
				char c3 = Level.tileCodes.charAt(c1 + 3);
				int i3 = c2 >> 1;
				int i4 = c3 >> 1;
				int i5 = c1 + (7 + Sprites.getAttr(i, 6) * 6);
				char c4 = Level.tileCodes.charAt(i5 + 0);
				char c5 = Level.tileCodes.charAt(i5 + 1);
				int i6 = i1 - i3 + Sprites.getAttr(i, 14);
				int i7 = i2 - i4 + Sprites.getAttr(i, 15);
				char c6 = ""
						.charAt(c4);
				paramGraphics.setClip(0, 0, 124, 104);
				if ((Screens.currentScreen == 44) || (Screens.currentScreen == 45) || (Screens.currentScreen == 39) || (Screens.currentScreen == 40) || (Screens.currentScreen == 7))
				{
					clipPanel(paramGraphics);
				}
				paramGraphics.clipRect(i6, i7, c2, c3);
				ImageStore.drawImageSlot(paramGraphics, c6, i6, i7 - c5, 20);
				if (!paramBoolean)
				{
					Sprites.clearAttr(i, 32768);
				}
			}
		}
		paramGraphics.setClip(0, 0, ImageStore.requestedWidth, ImageStore.requestedHeight);
	}

	static void paintTargets(Graphics paramGraphics)
	{
		int i = ImageStore.getImageWidth(257);
		int j = ImageStore.getImageHeight(257);
		for (int k = 0; k < Selection.queueSize; k++)
		{
			int m = Selection.queuedIds[k];
			int n = FixedMath.fixedRound(Sprites.getMaxX(m));
			int i1 = FixedMath.fixedRound(Sprites.getMaxY(m));
			GameState.addClipRect(n - i / 2, i1 - j / 2, i, j, false);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(n - i / 2, i1 - j / 2, i, j);
			ImageStore.drawImageSlot(paramGraphics, 257, n, i1, 3);
		}
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintSet(Graphics paramGraphics, long paramLong, int paramInt)
	{
		int i = 0;
		int j = 0;
		int k = paramInt * 64;
		for (int m = Bits.nextSetBit(paramLong, 0); m != -1; m = Bits.nextSetBit(paramLong, m + 1))
		{
			if (m > 63)
			{
				break;
			}
			i = Level.objectIds[(k + m)];
			drawBadge(paramGraphics, i, FixedMath.fixedRound(Sprites.getMaxX(i)), FixedMath.fixedRound(Sprites.getMaxY(i)), Sprites.getAttr(i, 7));
		}
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static final void paintSpriteList(Graphics paramGraphics, int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
	{
		int i = 0;
		int n = 0;
		// the second coverage word of a pair covers objects 64 and up
		if (paramBoolean)
		{
			n = 64;
		}
		for (int i1 = Bits.nextSetBit(GameState.coverageBits[paramInt1], 0); i1 != -1; i1 = Bits.nextSetBit(GameState.coverageBits[paramInt1], i1 + 1))
		{
			i = Level.objectIds[(n + i1)];
			int i2 = Sprites.getMaxX(i) - Sprites.getMinX(i);
			int i3 = Sprites.getMaxY(i) - Sprites.getMinY(i);
			int i4 = Sprites.getAttr(i, 5);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(paramInt2, paramInt3, paramInt4, paramInt5);
			drawUnit(paramGraphics, i4, i2, i3, Sprites.getAttr(i, 6), Sprites.getAttr(i, 0), i, false);
		}
	}

	static void paintNote(Graphics paramGraphics)
	{
		if (GameState.phaseTimer >= 0)
		{
			paramGraphics.setClip(0, 0, 124, 104);
			int i = 0;
			int j = BitmapFont.getHeight2(i);
			int k = j;
			int m = BitmapFont.stringWidth(TextRenderer.stringTable[79], i);
			int n = (104 - ImageStore.getImageHeight(46)) / 2 - j;
			TextRenderer.drawStringId(paramGraphics, 79, 62, n, i, 2);
			int i1 = FixedMath.fixedRound(GameState.spinAngle);
			if (i1 >= 3)
			{
				i1 = 6 - i1;
			}
			int i2 = ImageStore.getImageHeight(46);
			char c1 = "".charAt(i1 * 2 + 1);
			char c2 = "".charAt(i1 * 2);
			int i3 = n + j;
			int i4 = (124 - c1) / 2;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(i4, i3, c1, i2);
			ImageStore.drawImageSlot(paramGraphics, 46, i4 - c2, i3, 20);
			GameState.addClipRect(i4, i3, c1, i2, false);
		}
	}

	static void paintBackdrop(Graphics paramGraphics)
	{
		int i = GameState.fadeRemaining;
		int j = GameState.fadeTotal;
		int k = 124 - i;
		int i4 = 0;
		int i5 = 0;
		paramGraphics.setClip(i, j, k, GameState.scrollWrap);
		int i1 = j + GameState.scrollOffset;
		int i2 = 0;
		for (int i3 = 0; (i3 < Level.emptyIdsB.length) && (i1 <= GameState.fadeTotal + GameState.scrollWrap); i3++)
		{
			i4 = Math.abs((i3 - 1) % Level.emptyIdsB.length);
			paramGraphics.setColor(Colors.blend(Level.emptyIdsB[i3], Level.emptyIdsB[i4], 75));
			paramGraphics.fillRect(i, i1, k, 1);
			i1++;
			paramGraphics.setColor(Level.emptyIdsB[i3]);
			paramGraphics.fillRect(i, i1, k, 2);
			i1 += 2;
			i5 = Math.abs((i3 + 1) % Level.emptyIdsB.length);
			paramGraphics.setColor(Colors.blend(Level.emptyIdsB[i3], Level.emptyIdsB[i5], 25));
			paramGraphics.fillRect(i, i1, k, 1);
			i1++;
			// run through the colour list a second time
			if ((i3 == Level.emptyIdsB.length - 1) && (i2 == 0))
			{
				i2 = 1;
				i3 = -1;
			}
		}
		if (GameState.fadeRemaining > 0)
		{
			char c1 = "".charAt("".length() - 3);
			int j1 = ImageStore.getImageWidth(c1) / 7;
			int j2 = ImageStore.getImageHeight(c1);
			int j3 = GameState.fadeTotal;
			int j4 = GameState.fadeRemaining - j1 / 2;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(j4, j3, j1, j2);
			ImageStore.drawImageSlot(paramGraphics, c1, j4, j3, 20);
			char c2 = "".charAt("".length() - 2);
			j3 += j2 - 3;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(j4, j3, j1, j2);
			ImageStore.drawImageSlot(paramGraphics, c2, j4, j3, 20);
			char c3 = "".charAt("".length() - 1);
			j3 += j2 - 3;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(j4, j3, j1, j2);
			ImageStore.drawImageSlot(paramGraphics, c3, j4, j3, 20);
		}
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintCounter(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		textBuffer.setLength(0);
		textBuffer.append(TextRenderer.stringTable[81]).append(' ').append(SaveSlots.currentSlot);
		int j = 0;
		int k = BitmapFont.bufferWidth(textBuffer, j);
		int m = (ImageStore.requestedWidth - k) / 2;
		int n = ImageStore.requestedHeight / 2;
		TextRenderer.drawBuffer(paramGraphics, textBuffer, 0, textBuffer.length(), m, n, j, 1);
		GameState.addClipRect(m, n, k, BitmapFont.getHeight2(j), true);
	}

	static void paintStatus(Graphics paramGraphics)
	{
		if ((Selection.primaryId == -1) || (GameState.glowTimer < 0))
		{
			return;
		}
		paramGraphics.setClip(0, 0, 124, 104);
		boolean bool = (GameState.glowTimer >= 0) && (GameState.glowTimer % 4 < 2);
		char c = "".charAt(Selection.primaryId);
		int i = ImageStore.viewWidth / 2 - (HudPainter.topBarImage.getWidth() + ImageStore.getImageWidth(264));
		int j = ImageStore.getImageHeight(81) - 6;
		int k = HudPainter.topBarImage.getWidth() + i / 2;
		drawLabel(paramGraphics, TextRenderer.stringTable[c], k, j, i, 1, 2, bool);
		k = 124 - (HudPainter.topBarImage.getWidth() + i / 2);
		drawLabel(paramGraphics, TextRenderer.stringTable[c], k, j, i, 1, 2, bool);
	}

	static void drawLabel(Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, boolean paramBoolean)
	{
		textBuffer.setLength(0);
		textBuffer.append(paramString);
		int i = textBuffer.length();
		int j = 0;
		int n = 0;
		int i2 = 0;
		int i4 = paramString.indexOf('|');
		// a '|' marks where the label may be split into two lines
		if (i4 != -1)
		{
			int i3 = BitmapFont.bufferWidth(textBuffer, paramInt5, false) - BitmapFont.charWidth2('|', paramInt5, false);
			int m = i;
			if (i3 > paramInt3)
			{
				i2 = 1;
			}
			for (int i5 = 0; i5 < i; i5++)
			{
				if (textBuffer.charAt(i5) == '|')
				{
					if ((i2 != 0) && (i5 < i - 1) && (TextRenderer.isSpace(textBuffer.charAt(i5 + 1))))
					{
						textBuffer.delete(i5, i5 + 2);
					}
					else
					{
						textBuffer.delete(i5, i5 + 1);
						if (i2 == 0)
						{
							i5--;
							i--;
						}
					}
					if (i2 != 0)
					{
						m = i5;
						i3 = BitmapFont.bufferSubstringWidth(textBuffer, 0, m, paramInt5, false);
						break;
					}
				}
				if (i5 == i - 1)
				{
					m = i;
					i3 = BitmapFont.bufferSubstringWidth(textBuffer, 0, m, paramInt5, false);
					break;
				}
			}
			if (paramBoolean)
			{
				BitmapFont.drawBufferSubstring(paramGraphics, textBuffer, 0, m, paramInt1 - i3 / 2, paramInt2, paramInt5, false);
			}
			j += BitmapFont.getHeight2(paramInt5) + paramInt4;
			paramInt2 += BitmapFont.getHeight2(paramInt5) + paramInt4;
			n = i3;
			textBuffer.delete(0, m);
		}
		if ((i2 != 0) || (i4 == -1))
		{
			int i3 = BitmapFont.bufferWidth(textBuffer, paramInt5);
			if (paramBoolean)
			{
				BitmapFont.drawBufferSubstring(paramGraphics, textBuffer, 0, textBuffer.length(), paramInt1 - i3 / 2, paramInt2, paramInt5, false);
			}
			j += BitmapFont.getHeight2(paramInt5);
			paramInt2 += BitmapFont.getHeight2(paramInt5);
			n = Math.max(i3, n);
		}
		if (GameState.glowTimer >= 0)
		{
			GameState.addClipRect(paramInt1 - n / 2, paramInt2 - j, n, j, false);
		}
	}

	static void paintHud(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		Level.computeOffset(Level.backLayer, Level.midLayer);
		int i = FixedMath.fixedTruncate(Sprites.spriteCoords[0]);
		int j = FixedMath.fixedTruncate(Sprites.spriteCoords[2]) - 1;
		int k = ImageStore.getImageHeight(229);
		int m = FixedMath.fixedTruncate(Sprites.spriteCoords[4]);
		if (m % 2 != 0)
		{
			m++;
		}
		int n = i + m / 2;
		if (GameState.sweepX != -1)
		{
			int i1 = m / 2;
			if (GameState.sweepX < i1)
			{
				ImageStore.drawImageSlot(paramGraphics, 229, n, j, 17);
			}
			paramGraphics.clipRect(n, j, GameState.sweepX, k);
			ImageStore.drawImageSlot(paramGraphics, 175, n, j, 20);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(n - GameState.sweepX, j, GameState.sweepX, k);
			ImageStore.drawImageSlot(paramGraphics, 174, n, j, 24);
			paramGraphics.setClip(0, 0, 124, 104);
		}
		else if (Level.backLayer == Level.ballLayer)
		{
			ImageStore.drawImageSlot(paramGraphics, 229, n, j, 17);
		}
		else
		{
			ImageStore.drawImageSlot(paramGraphics, 174, n, j, 24);
			ImageStore.drawImageSlot(paramGraphics, 175, n, j, 20);
		}
		if (Sprites.hasAttr(Level.plungerId, 2))
		{
			ImageStore.drawImageSlot(paramGraphics, 93, n, j, 17);
		}
	}

	static void paintMenu(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 0;
		int j = 0;
		int k = FixedMath.fixedRound(Sprites.getMaxY(Level.rollerIds[i])) - 1;
		int m = 0;
		for (i = 0; i < Level.rollerIds.length; i++)
		{
			int n = FixedMath.fixedRound(Sprites.getMaxX(Level.rollerIds[i]));
			if (i == 2)
			{
				j = k - 1 - ImageStore.getImageHeight(267) + ""
						.charAt(2);
			}
			if (i != Level.rollerIds.length - 1)
			{
				char c2;
				char c3;
				if (Level.allCleared)
				{
					c2 = "".charAt(2);
					c3 = "".charAt(2);
				}
				else
				{
					c2 = "".charAt(i);
					c3 = "".charAt(i);
				}
				ImageStore.drawImageSlot(paramGraphics, c2, n + 12, k + c3, 33);
			}
			ImageStore.drawImageSlot(paramGraphics, 94, n, k, 33);
		}
		GameState.addClipRect(0, j, 124, 104 - j, false);
	}

	static void paintOptions(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 0;
		if (Level.allCleared)
		{
			i = 45 - 2 * BitmapFont.getHeight2(1);
			TextRenderer.drawStringId(paramGraphics, GameState.centerLabelSprite, GameState.centerLabelX, i, 1, 2);
		}
		if (!GameState.labelsSlidIn)
		{
			return;
		}
		i = 45 - BitmapFont.getHeight2(1);
		TextRenderer.drawStringId(paramGraphics, GameState.leftLabelSprite, GameState.leftLabelX, i, 1, 2);
		i += BitmapFont.getHeight2(1);
		TextRenderer.drawStringId(paramGraphics, GameState.rightLabelSprite, GameState.rightLabelX, i, 1, 2);
	}

	static void paintBanner(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 1;
		int j = GameState.fadeTotal + 5;
		TextRenderer.drawStringId(paramGraphics, 144, 62, j, i, 2);
		int k = BitmapFont.stringWidth(TextRenderer.stringTable[144], i);
		int m = (124 - k) / 2;
		int n = j;
		int i1 = BitmapFont.getHeight2(i);
		GameState.addClipRect(m, n, k + 1, i1, false);
		int i2 = j + BitmapFont.getHeight2(i);
		TextRenderer.drawNumber(paramGraphics, Scores.pendingA, 62, i2, i, 2, true);
		k = TextRenderer.measureNumberGrouped(Scores.pendingA, i, true);
		m = (124 - k) / 2;
		n += i1;
		GameState.addClipRect(m, n, k + 1, BitmapFont.getHeight2(i), false);
	}

	static void paintCursor(Graphics paramGraphics)
	{
		int i = FixedMath.fixedTruncate(Sprites.getMaxX(Level.jointLayers[Controller.panIndex]));
		int j = FixedMath.fixedTruncate(Sprites.getMaxY(Level.jointLayers[Controller.panIndex]));
		int k = ImageStore.getImageWidth(39) / 3;
		int m = ImageStore.getImageHeight(39);
		paramGraphics.setClip(i, j, k, m);
		GameState.addClipRect(i, j, k, m, false);
		ImageStore.drawImageSlot(paramGraphics, 39, i - Controller.panIndex * k, j, 20);
		i = FixedMath.fixedTruncate(Sprites.getMaxX(Level.armLayers[Controller.panIndex]));
		j = FixedMath.fixedTruncate(Sprites.getMaxY(Level.armLayers[Controller.panIndex]));
		i -= k;
		paramGraphics.setClip(i, j, k, m);
		GameState.addClipRect(i, j, k, m, false);
		ImageStore.drawImageSlot(paramGraphics, 40, i - (2 - Controller.panIndex) * k, j, 20);
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintSprites(Graphics paramGraphics)
	{
		int i = 0;
		int i1 = GameState.rectBase;
		int i2 = 0;
		// each rectangle takes 6 stack entries and a pair of coverage words
		while (i1 >= 0)
		{
			if ((GameState.coverageBits[i2] != 0L) || (GameState.coverageBits[(i2 + 1)] != 0L))
			{
				int j = GameState.rectStack[(i1 + 0)];
				int k = GameState.rectStack[(i1 + 1)];
				int m = GameState.rectStack[(i1 + 2)];
				int n = GameState.rectStack[(i1 + 3)];
				if (GameState.coverageBits[i2] != 0L)
				{
					paintSpriteList(paramGraphics, i2, false, j, k, m, n);
					i += Bits.bitCount(GameState.coverageBits[i2]);
				}
				if (GameState.coverageBits[(i2 + 1)] != 0L)
				{
					paintSpriteList(paramGraphics, i2 + 1, true, j, k, m, n);
					i += Bits.bitCount(GameState.coverageBits[(i2 + 1)]);
				}
			}
			i1 -= 6;
			i2 += 2;
		}
		GameState.compactClipStack();
		GameState.clearCoverage();
	}
}

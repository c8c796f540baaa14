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
		clearImages();
	}

	static void resetAll()
	{
		clearImages();
		HudPainter.loadImages();
		ScreenPainter.computeLayout();
		enableOverlay();
	}

	static void clearImages()
	{
		HudPainter.initialized = false;
		HudPainter.topBarImage = null;
		HudPainter.topBarHighlight = null;
		HudPainter.leftButtonImage = null;
		HudPainter.buttonFrameImage = null;
		HudPainter.toggleFrameImage = null;
		HudPainter.lowerPanelImage = null;
		HudPainter.upperPanelImage = null;
		for (int i = 0; i < HudPainter.meterTiles.length; i++)
		{
			HudPainter.meterTiles[i] = null;
		}
		ScreenPainter.overlayImage = null;
		ScreenPainter.barImage = null;
	}

	static final void paint(Graphics paramGraphics)
	{
		if (!Game.ready)
		{
			return;
		}
		try
		{
			if ((ScreenStack.currentScreen != 65535) && (ScreenStack.currentScreen != 0) && (ScreenStack.currentScreen != 1))
			{
				ScreenPainter.paintFrame(paramGraphics);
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
		MapRenderer.drawClipped(paramGraphics, false);
		if ((GameController.state != 9) && (GameController.state != 6))
		{
			paintHud(paramGraphics);
		}
		if ((GameController.state == 7) || (GameController.state == 9))
		{
			paintMenu(paramGraphics);
		}
		paramGraphics.translate(-2, -32);
		HudPainter.paintHud(paramGraphics);
		if (GameController.state == 2)
		{
			paramGraphics.translate(2, 32);
			if (SpriteTable.balls[6] == 49152)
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
		if (MapRenderer.pendingLow != 0L)
		{
			paintSet(paramGraphics, MapRenderer.pendingLow, 0);
		}
		if ((GameLevel.objectCount > 64) && (MapRenderer.pendingHigh != 0L))
		{
			paintSet(paramGraphics, MapRenderer.pendingHigh, 1);
		}
		paintField(paramGraphics, false);
		paintMarkers(paramGraphics);
		paintIcons(paramGraphics, false);
		if (MapRenderer.pauseTimer > 0)
		{
			paintTargets(paramGraphics);
		}
		SpriteRenderer.drawItems(paramGraphics);
		if (GameController.state == 7)
		{
			paintOptions(paramGraphics);
		}
		if (MapRenderer.fadeActive)
		{
			paintBackdrop(paramGraphics);
		}
		if (MapRenderer.flashing)
		{
			paintBanner(paramGraphics);
		}
		paintStatus(paramGraphics);
		if (TurnController.matchesTarget(4))
		{
			paintCursor(paramGraphics);
		}
		if ((GameController.state != 9) || (GameController.phase <= 1))
		{
			paintLabels(paramGraphics);
		}
		if ((GameController.state == 3) || (GameController.state == 7))
		{
			for (int j = 0; j < CollisionSolver.objectCount; j++)
			{
				int i = j * 10;
				if (SpriteTable.balls[(i + 6)] == 49152)
				{
					paintTimer(paramGraphics, j);
				}
				else if (SpriteTable.balls[(i + 6)] == 65536)
				{
					paintBadge(paramGraphics, j);
				}
				else
				{
					paintMarker(paramGraphics, j);
				}
			}
		}
		if ((GameController.state == 2) && (MapRenderer.stateSaved))
		{
			paintPath(paramGraphics);
		}
		paintNote(paramGraphics);
		paramGraphics.translate(-2, -32);
		if (GameController.state == 4)
		{
			ScreenPainter.paintScore(paramGraphics);
		}
		if ((GameController.mode == 3) && (MapRenderer.cooldown > 0))
		{
			paintCounter(paramGraphics);
		}
	}

	static void paintPath(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 3397334;
		if (MapRenderer.slotCount != 0)
		{
			for (int j = 0; j < MapRenderer.slotCount - 1; j++)
			{
				int k;
				if (MapRenderer.cycleTimer == j)
				{
					paramGraphics.setColor(9495009);
					k = 14152691;
				}
				else
				{
					paramGraphics.setColor(3386797);
					k = 3397334;
				}
				paramGraphics.drawLine(FixedMath.fixedTruncate(MapRenderer.prevCol[j]) - 1, FixedMath.fixedTruncate(MapRenderer.prevRow[j]), FixedMath.fixedTruncate(MapRenderer.prevCol[j]) + 1, FixedMath.fixedTruncate(MapRenderer.prevRow[j]));
				paramGraphics.drawLine(FixedMath.fixedTruncate(MapRenderer.prevCol[j]), FixedMath.fixedTruncate(MapRenderer.prevRow[j]) - 1, FixedMath.fixedTruncate(MapRenderer.prevCol[j]), FixedMath.fixedTruncate(MapRenderer.prevRow[j]) + 1);
				paramGraphics.setColor(k);
				paramGraphics.drawLine(FixedMath.fixedTruncate(MapRenderer.prevCol[j]), FixedMath.fixedTruncate(MapRenderer.prevRow[j]), FixedMath.fixedTruncate(MapRenderer.prevCol[j]), FixedMath.fixedTruncate(MapRenderer.prevRow[j]));
			}
			if ((GameController.pendingAttack) && (!TurnController.matchesTarget(0)))
			{
				drawIcon(paramGraphics, 263, MapRenderer.prevCol[(MapRenderer.slotCount - 1)], MapRenderer.prevRow[(MapRenderer.slotCount - 1)], 3);
			}
		}
		paramGraphics.setClip(0, 0, 124, 104);
		if ((MapRenderer.nextSlotCount != 0) && (MapRenderer.nextSlotCount > 0) && (TurnController.matchesTarget(0)))
		{
			for (int j = 0; j < MapRenderer.nextSlotCount - 1; j++)
			{
				int k;
				if (MapRenderer.cycleTimer == MapRenderer.slotCount - 1 + j)
				{
					paramGraphics.setColor(9495009);
					k = 14152691;
				}
				else
				{
					paramGraphics.setColor(3386797);
					k = 3397334;
				}
				paramGraphics.drawLine(FixedMath.fixedTruncate(MapRenderer.nextCol[j]) - 1, FixedMath.fixedTruncate(MapRenderer.nextRow[j]), FixedMath.fixedTruncate(MapRenderer.nextCol[j]) + 1, FixedMath.fixedTruncate(MapRenderer.nextRow[j]));
				paramGraphics.drawLine(FixedMath.fixedTruncate(MapRenderer.nextCol[j]), FixedMath.fixedTruncate(MapRenderer.nextRow[j]) - 1, FixedMath.fixedTruncate(MapRenderer.nextCol[j]), FixedMath.fixedTruncate(MapRenderer.nextRow[j]) + 1);
				paramGraphics.setColor(k);
				paramGraphics.drawLine(FixedMath.fixedTruncate(MapRenderer.nextCol[j]), FixedMath.fixedTruncate(MapRenderer.nextRow[j]), FixedMath.fixedTruncate(MapRenderer.nextCol[j]), FixedMath.fixedTruncate(MapRenderer.nextRow[j]));
			}
			if (GameController.pendingHit)
			{
				drawIcon(paramGraphics, 263, MapRenderer.nextCol[(MapRenderer.nextSlotCount - 1)], MapRenderer.nextRow[(MapRenderer.nextSlotCount - 1)], 3);
			}
		}
		MapRenderer.stateSaved = false;
	}

	static void paintMarker(Graphics paramGraphics, int paramInt)
	{
		paramInt *= 10;
		int i = SpriteTable.balls[(paramInt + 2)];
		int j = SpriteTable.balls[(paramInt + 3)];
		paramGraphics.setClip(0, 0, 124, 104);
		if (MapRenderer.forceCheck)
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
		if ((paramInt5 >= 0) && (!GameLevel.isRollerType(paramInt5)))
		{
			n = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(paramInt5) + 2);
			m = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(paramInt5) + 3);
		}
		else
		{
			m = GameView.getImageHeight(paramInt1) / paramInt4;
			n = GameView.getImageWidth(paramInt1) / paramInt4;
		}
		int i;
		int j;
		if ((paramInt5 >= 0) && (!GameLevel.isRollerType(paramInt5)))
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
		if ((paramInt5 >= 0) && (!GameLevel.isRollerType(paramInt5)))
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
		GameView.drawImageSlot(paramGraphics, paramInt1, i - i1 * n, j - i2 * m, 20);
	}

	static void drawUnit(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, boolean paramBoolean)
	{
		int i = -1;
		int j = 0;
		char c1 = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(paramInt1);
		char c2 = GameLevel.tileCodes.charAt(c1 + 2);
		char c3 = GameLevel.tileCodes.charAt(c1 + 3);
		int k = c2 >> 1;
		int m = c3 >> 1;
		int n = c1 + (7 + paramInt4 * 6);
		char c4 = GameLevel.tileCodes.charAt(n + 0);
		char c5 = GameLevel.tileCodes.charAt(n + 1);
		int i1 = paramInt6 * 18;
		int i2 = FixedMath.fixedRound(paramInt2) - k + SpriteTable.colliders[(i1 + 14)];
		int i3 = FixedMath.fixedRound(paramInt3) - m + SpriteTable.colliders[(i1 + 15)];
		if ((paramInt5 & 0x800) != 0)
		{
			if (MapRenderer.shakeTimer >= 0)
			{
				if (MapRenderer.shakeTimer % 8 < 4)
				{
					i = "\u012b"
							.charAt(c4);
				}
				else
				{
					i = "\u012c"
							.charAt(c4);
				}
			}
			else if ((paramInt5 & 0x400) != 0)
			{
				i = "\u012d"
						.charAt(c4);
			}
			else
			{
				i = "\u012e"
						.charAt(c4);
			}
		}
		else if ((paramInt5 & 0x2000) != 0)
		{
			if ((paramInt5 & 0x400) != 0)
			{
				i = "\u012f"
						.charAt(c4);
			}
			else
			{
				i = "\u0130"
						.charAt(c4);
			}
		}
		else if ((paramInt5 & 0x1000) != 0)
		{
			if ((paramInt5 & 0x400) != 0)
			{
				i = "\u0131"
						.charAt(c4);
			}
			else
			{
				i = "\u0132"
						.charAt(c4);
			}
		}
		else if ((paramInt5 & 0x4000) != 0)
		{
			if ((paramInt5 & 0x400) != 0)
			{
				i = "\u0133"
						.charAt(c4);
			}
			else
			{
				i = "\u0134"
						.charAt(c4);
			}
		}
		if (paramBoolean)
		{
			paramGraphics.setClip(0, 0, 124, 104);
		}
		paramGraphics.clipRect(i2, i3, c2, c3);
		if ((ScreenStack.currentScreen == 44) || (ScreenStack.currentScreen == 45) || (ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40) || (ScreenStack.currentScreen == 7))
		{
			clipPanel(paramGraphics);
		}
		GameView.drawImageSlot(paramGraphics, i, i2, i3 - c5, 20);
	}

	static void paintTimer(Graphics paramGraphics, int paramInt)
	{
		paramInt *= 10;
		int i = FixedMath.fixedTruncate(SpriteTable.balls[(paramInt + 2)]);
		int j = FixedMath.fixedTruncate(SpriteTable.balls[(paramInt + 3)]);
		int k = GameView.getImageWidth(21);
		int m = GameView.getImageHeight(21) / 5;
		int n = i - (k >> 1);
		int i1 = j - (m >> 1);
		paramGraphics.setClip(0, 0, 124, 104);
		paramGraphics.clipRect(n, i1, k, m);
		GameView.drawImageSlot(paramGraphics, 21, n, i1 - GameController.frameCount % 4 * m, 20);
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintBadge(Graphics paramGraphics, int paramInt)
	{
		paramInt *= 10;
		int i = FixedMath.fixedTruncate(SpriteTable.balls[(paramInt + 2)]);
		int j = FixedMath.fixedTruncate(SpriteTable.balls[(paramInt + 3)]);
		int k = GameView.getImageWidth(12);
		int m = GameView.getImageHeight(12);
		paramGraphics.setClip(0, 0, 124, 104);
		paramGraphics.clipRect(i - k / 2, j - m / 2, k, m);
		GameView.drawImageSlot(paramGraphics, 12, i, j, 3);
	}

	static void drawBadge(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		int j = 0;
		int k = 0;
		int m = 0;
		int n = 0;
		if (SpriteTable.hasFlag(paramInt1, 2048))
		{
			j = 3;
		}
		else if (SpriteTable.hasFlag(paramInt1, 4096))
		{
			j = 6;
		}
		else if (SpriteTable.hasFlag(paramInt1, 8192))
		{
			j = 9;
		}
		else
		{
			j = 0;
		}
		char c = "\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135".charAt(j + paramInt4);
		int i1 = GameView.getImageWidth(c);
		int i2 = GameView.getImageHeight(c);
		paramGraphics.setClip(0, 0, 124, 104);
		paramGraphics.clipRect(paramInt2 - i1 / 2, paramInt3 - i2 / 2, i1, i2);
		GameView.drawImageSlot(paramGraphics, c, paramInt2, paramInt3, 3);
		MapRenderer.addClipRect(paramInt2 - i1 / 2, paramInt3 - i2 / 2, i1, i2, false);
	}

	static void clipPanel(Graphics paramGraphics)
	{
		if (Backdrop.image != null)
		{
			int i = MenuController.panelWidth - 20 - 1;
			int j = 88;
			if ((ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40))
			{
				j -= BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(ScreenStack.currentScreen)) + 1;
			}
			paramGraphics.clipRect((GameView.requestedWidth - MenuController.panelWidth) / 2 + 10 - (GameView.requestedWidth - Backdrop.image.getWidth()) / 2 + 1, (Backdrop.image.getHeight() - j) / 2 + 1, i,
					j);
		}
	}

	static void paintLabels(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		for (int i = 0; i < FloatingText.centerX.length; i++)
		{
			if ((FloatingText.centerX[i] != -1) && (FloatingText.styleType[i] == 2))
			{
				drawNumber(paramGraphics, FloatingText.texts[i], FloatingText.centerX[i], FloatingText.posY[i], FloatingText.frameAge[i], FloatingText.textWidth[i]);
			}
		}
		for (int i = 0; i < FloatingText.centerX.length; i++)
		{
			if (FloatingText.centerX[i] != -1)
			{
				if (FloatingText.styleType[i] == 0)
				{
					drawText(paramGraphics, FloatingText.texts[i], FloatingText.centerX[i], FloatingText.posY[i], FloatingText.frameAge[i], FloatingText.colorIndex[i]);
				}
				else if (FloatingText.styleType[i] != 2)
				{
					drawText(paramGraphics, FloatingText.texts[i], FloatingText.centerX[i], FloatingText.posY[i], FloatingText.frameAge[i], FloatingText.colorIndex[i]);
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
		int i3 = GameView.getImageHeight(i2) / 4;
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
			i7 = "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002".charAt(i9 * 2 + 1);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(i6, paramInt2, i7, i3);
			GameView.drawImageSlot(paramGraphics, i2, i6 - "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002".charAt(i9 * 2), paramInt2 - i5 * i3, 20);
		}
		paramGraphics.setClip(k, m, n, i1);
	}

	static void drawText(Graphics paramGraphics, StringBuffer paramStringBuffer, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		TextPager.drawBuffer(paramGraphics, paramStringBuffer, 0, paramStringBuffer.length(), paramInt1, paramInt2, paramInt4, 2);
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
		paramGraphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
	}

	static void paintSelectable(Graphics paramGraphics)
	{
		int i = 0;
		int j = 0;
		for (int k = 0; k < GameLevel.objectCount; k++)
		{
			i = GameLevel.objectIds[k];
			int m = SpriteTable.getX(i) - SpriteTable.getImageOffsetX(i);
			int n = SpriteTable.getY(i) - SpriteTable.getImageOffsetY(i);
			int i1 = SpriteTable.getField(i, 5);
			j = 0;
			if ((!SpriteTable.hasFlag(i, 4)) || (!SpriteTable.hasFlag(i, 32768)))
			{
				continue;
			}
			if (MapRenderer.pauseTimer > 0)
			{
				if (SpriteTable.hasFlag(i, 2048))
				{
					for (int i2 = 0; i2 < TurnController.queueSize; i2++)
					{
						if (TurnController.queuedIds[i2] == i)
						{
							j = 1;
							break;
						}
					}
				}
			}
			if (j == 0)
			{
				drawUnit(paramGraphics, i1, m, n, SpriteTable.getField(i, 6), SpriteTable.getField(i, 0), i, true);
			}
			if (MapRenderer.shakeTimer == -1)
			{
				SpriteTable.clearFlag(i, 32768);
			}
		}
	}

	static void paintMarkers(Graphics paramGraphics)
	{
		for (int j = 0; j < GameLevel.bladeCount; j++)
		{
			int i = GameLevel.ringIds[j];
			int k = SpriteTable.getField(i, 5);
			if (k == 18)
			{
				int m = SpriteTable.getX(i) - SpriteTable.getImageOffsetX(i);
				int n = SpriteTable.getY(i) - SpriteTable.getImageOffsetY(i);
				int i1 = FixedMath.fixedRound(m);
				int i2 = FixedMath.fixedRound(n);
				char c1 = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(k);
				char c2 = GameLevel.tileCodes.charAt(c1 + 2);
				char c3 = GameLevel.tileCodes.charAt(c1 + 3);
				int i3 = c2 >> 1;
				int i4 = c3 >> 1;
				int i5 = c1 + (7 + SpriteTable.getField(i, 6) * 6);
				char c4 = GameLevel.tileCodes.charAt(i5 + 0);
				char c5 = GameLevel.tileCodes.charAt(i5 + 1);
				int i6 = i1 - i3 + SpriteTable.getField(i, 14);
				int i7 = i2 - i4 + SpriteTable.getField(i, 15);
				char c6 = ""
						.charAt(c4);
				paramGraphics.setClip(0, 0, 124, 104);
				if ((ScreenStack.currentScreen == 44) || (ScreenStack.currentScreen == 45) || (ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40) || (ScreenStack.currentScreen == 7))
				{
					clipPanel(paramGraphics);
				}
				paramGraphics.clipRect(i6, i7, c2, c3);
				GameView.drawImageSlot(paramGraphics, c6, i6, i7 - c5, 20);
			}
		}
		paramGraphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
	}

	static void paintIcons(Graphics paramGraphics, boolean paramBoolean)
	{
		for (int j = 0; j < GameLevel.pendingSlots; j++)
		{
			int i = GameLevel.bonusIds[j];
			if (SpriteTable.hasFlag(i, 32768))
			{
				int k = SpriteTable.getField(i, 5);
				int m = SpriteTable.getX(i) - SpriteTable.getImageOffsetX(i);
				int n = SpriteTable.getY(i) - SpriteTable.getImageOffsetY(i);
				int i1 = FixedMath.fixedRound(m);
				int i2 = FixedMath.fixedRound(n);
				char c1 = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(k);
				char c2 = GameLevel.tileCodes.charAt(c1 + 2);
				char c3 = GameLevel.tileCodes.charAt(c1 + 3);
				int i3 = c2 >> 1;
				int i4 = c3 >> 1;
				int i5 = c1 + (7 + SpriteTable.getField(i, 6) * 6);
				char c4 = GameLevel.tileCodes.charAt(i5 + 0);
				char c5 = GameLevel.tileCodes.charAt(i5 + 1);
				int i6 = i1 - i3 + SpriteTable.getField(i, 14);
				int i7 = i2 - i4 + SpriteTable.getField(i, 15);
				char c6 = ""
						.charAt(c4);
				paramGraphics.setClip(0, 0, 124, 104);
				if ((ScreenStack.currentScreen == 44) || (ScreenStack.currentScreen == 45) || (ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40) || (ScreenStack.currentScreen == 7))
				{
					clipPanel(paramGraphics);
				}
				paramGraphics.clipRect(i6, i7, c2, c3);
				GameView.drawImageSlot(paramGraphics, c6, i6, i7 - c5, 20);
				if (!paramBoolean)
				{
					SpriteTable.clearFlag(i, 32768);
				}
			}
		}
		paramGraphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
	}

	static void paintTargets(Graphics paramGraphics)
	{
		int i = GameView.getImageWidth(257);
		int j = GameView.getImageHeight(257);
		for (int k = 0; k < TurnController.queueSize; k++)
		{
			int m = TurnController.queuedIds[k];
			int n = FixedMath.fixedRound(SpriteTable.getX(m));
			int i1 = FixedMath.fixedRound(SpriteTable.getY(m));
			MapRenderer.addClipRect(n - i / 2, i1 - j / 2, i, j, false);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(n - i / 2, i1 - j / 2, i, j);
			GameView.drawImageSlot(paramGraphics, 257, n, i1, 3);
		}
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintSet(Graphics paramGraphics, long paramLong, int paramInt)
	{
		int i = 0;
		int j = 0;
		int k = paramInt * 64;
		for (int m = BitUtil.nextSetBit(paramLong, 0); m != -1; m = BitUtil.nextSetBit(paramLong, m + 1))
		{
			if (m > 63)
			{
				break;
			}
			i = GameLevel.objectIds[(k + m)];
			drawBadge(paramGraphics, i, FixedMath.fixedRound(SpriteTable.getX(i)), FixedMath.fixedRound(SpriteTable.getY(i)), SpriteTable.getField(i, 7));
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
		for (int i1 = BitUtil.nextSetBit(MapRenderer.coverageBits[paramInt1], 0); i1 != -1; i1 = BitUtil.nextSetBit(MapRenderer.coverageBits[paramInt1], i1 + 1))
		{
			i = GameLevel.objectIds[(n + i1)];
			int i2 = SpriteTable.getX(i) - SpriteTable.getImageOffsetX(i);
			int i3 = SpriteTable.getY(i) - SpriteTable.getImageOffsetY(i);
			int i4 = SpriteTable.getField(i, 5);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(paramInt2, paramInt3, paramInt4, paramInt5);
			drawUnit(paramGraphics, i4, i2, i3, SpriteTable.getField(i, 6), SpriteTable.getField(i, 0), i, false);
		}
	}

	static void paintNote(Graphics paramGraphics)
	{
		if (MapRenderer.phaseTimer >= 0)
		{
			paramGraphics.setClip(0, 0, 124, 104);
			int i = 0;
			int j = BitmapFont.fontHeight(i);
			int k = j;
			int m = BitmapFont.stringWidth(TextPager.stringTable[79], i);
			int n = (104 - GameView.getImageHeight(46)) / 2 - j;
			TextPager.drawStringId(paramGraphics, 79, 62, n, i, 2);
			int i1 = FixedMath.fixedRound(MapRenderer.spinAngle);
			if (i1 >= 3)
			{
				i1 = 6 - i1;
			}
			int i2 = GameView.getImageHeight(46);
			char c1 = "\u0000\u0008\u0008\u0008\u0010\u0008\u0018\u0008".charAt(i1 * 2 + 1);
			char c2 = "\u0000\u0008\u0008\u0008\u0010\u0008\u0018\u0008".charAt(i1 * 2);
			int i3 = n + j;
			int i4 = (124 - c1) / 2;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(i4, i3, c1, i2);
			GameView.drawImageSlot(paramGraphics, 46, i4 - c2, i3, 20);
			MapRenderer.addClipRect(i4, i3, c1, i2, false);
		}
	}

	static void paintBackdrop(Graphics paramGraphics)
	{
		int i = MapRenderer.fadeRemaining;
		int j = MapRenderer.fadeTotal;
		int k = 124 - i;
		int i4 = 0;
		int i5 = 0;
		paramGraphics.setClip(i, j, k, MapRenderer.scrollWrap);
		int i1 = j + MapRenderer.scrollOffset;
		int i2 = 0;
		for (int i3 = 0; (i3 < GameLevel.extraVertsY.length) && (i1 <= MapRenderer.fadeTotal + MapRenderer.scrollWrap); i3++)
		{
			i4 = Math.abs((i3 - 1 + GameLevel.extraVertsY.length) % GameLevel.extraVertsY.length);
			paramGraphics.setColor(ColorUtil.makeColor(GameLevel.extraVertsY[i3], GameLevel.extraVertsY[i4], 75));
			paramGraphics.fillRect(i, i1, k, 1);
			i1++;
			paramGraphics.setColor(GameLevel.extraVertsY[i3]);
			paramGraphics.fillRect(i, i1, k, 2);
			i1 += 2;
			i5 = Math.abs((i3 + 1) % GameLevel.extraVertsY.length);
			paramGraphics.setColor(ColorUtil.makeColor(GameLevel.extraVertsY[i3], GameLevel.extraVertsY[i5], 25));
			paramGraphics.fillRect(i, i1, k, 1);
			i1++;
			// run through the colour list a second time
			if ((i3 == GameLevel.extraVertsY.length - 1) && (i2 == 0))
			{
				i2 = 1;
				i3 = -1;
			}
		}
		if (MapRenderer.fadeRemaining > 0)
		{
			char c1 = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt("\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 3);
			int j1 = GameView.getImageWidth(c1) / 7;
			int j2 = GameView.getImageHeight(c1);
			int j3 = MapRenderer.fadeTotal;
			int j4 = MapRenderer.fadeRemaining - j1 / 2;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(j4, j3, j1, j2);
			GameView.drawImageSlot(paramGraphics, c1, j4, j3, 20);
			char c2 = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt("\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 2);
			j3 += j2 - 3;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(j4, j3, j1, j2);
			GameView.drawImageSlot(paramGraphics, c2, j4, j3, 20);
			char c3 = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt("\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 1);
			j3 += j2 - 3;
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(j4, j3, j1, j2);
			GameView.drawImageSlot(paramGraphics, c3, j4, j3, 20);
		}
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintCounter(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		textBuffer.setLength(0);
		textBuffer.append(TextPager.stringTable[81]).append(' ').append(TurnHistory.currentSlot);
		int j = 0;
		int k = BitmapFont.bufferWidth(textBuffer, j);
		int m = (GameView.requestedWidth - k) / 2;
		int n = GameView.requestedHeight / 2;
		TextPager.drawBuffer(paramGraphics, textBuffer, 0, textBuffer.length(), m, n, j, 1);
		MapRenderer.addClipRect(m, n, k, BitmapFont.fontHeight(j), true);
	}

	static void paintStatus(Graphics paramGraphics)
	{
		if ((TurnController.primaryId == -1) || (MapRenderer.glowTimer < 0))
		{
			return;
		}
		paramGraphics.setClip(0, 0, 124, 104);
		boolean bool = (MapRenderer.glowTimer >= 0) && (MapRenderer.glowTimer % 4 < 2);
		char c = "\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0".charAt(TurnController.primaryId);
		int i = GameView.viewWidth / 2 - (HudPainter.topBarImage.getWidth() + GameView.getImageWidth(264));
		int j = GameView.getImageHeight(81) - 6;
		int k = HudPainter.topBarImage.getWidth() + i / 2;
		drawLabel(paramGraphics, TextPager.stringTable[c], k, j, i, 1, 2, bool);
		k = 124 - (HudPainter.topBarImage.getWidth() + i / 2);
		drawLabel(paramGraphics, TextPager.stringTable[c], k, j, i, 1, 2, bool);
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
			int i3 = BitmapFont.bufferWidth(textBuffer, paramInt5, false) - BitmapFont.charWidth('|', paramInt5, false);
			int m = i;
			if (i3 > paramInt3)
			{
				i2 = 1;
			}
			for (int i5 = 0; i5 < i; i5++)
			{
				if (textBuffer.charAt(i5) == '|')
				{
					if ((i2 != 0) && (i5 < i - 1) && (TextPager.isSpace(textBuffer.charAt(i5 + 1))))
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
			j += BitmapFont.fontHeight(paramInt5) + paramInt4;
			paramInt2 += BitmapFont.fontHeight(paramInt5) + paramInt4;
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
			j += BitmapFont.fontHeight(paramInt5);
			paramInt2 += BitmapFont.fontHeight(paramInt5);
			n = Math.max(i3, n);
		}
		if (MapRenderer.glowTimer >= 0)
		{
			MapRenderer.addClipRect(paramInt1 - n / 2, paramInt2 - j, n, j, false);
		}
	}

	static void paintHud(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		GameLevel.computeOffset(GameLevel.backLayer, GameLevel.midLayer);
		int i = FixedMath.fixedTruncate(SpriteTable.bounds[0]);
		int j = FixedMath.fixedTruncate(SpriteTable.bounds[2]) - 1;
		int k = GameView.getImageHeight(229);
		int m = FixedMath.fixedTruncate(SpriteTable.bounds[4]);
		if (m % 2 != 0)
		{
			m++;
		}
		int n = i + m / 2;
		if (MapRenderer.sweepX != -1)
		{
			int i1 = m / 2;
			if (MapRenderer.sweepX < i1)
			{
				GameView.drawImageSlot(paramGraphics, 229, n, j, 17);
			}
			paramGraphics.clipRect(n, j, MapRenderer.sweepX, k);
			GameView.drawImageSlot(paramGraphics, 175, n, j, 20);
			paramGraphics.setClip(0, 0, 124, 104);
			paramGraphics.clipRect(n - MapRenderer.sweepX, j, MapRenderer.sweepX, k);
			GameView.drawImageSlot(paramGraphics, 174, n, j, 24);
			paramGraphics.setClip(0, 0, 124, 104);
		}
		else if (GameLevel.backLayer == GameLevel.ballLayer)
		{
			GameView.drawImageSlot(paramGraphics, 229, n, j, 17);
		}
		else
		{
			GameView.drawImageSlot(paramGraphics, 174, n, j, 24);
			GameView.drawImageSlot(paramGraphics, 175, n, j, 20);
		}
		if (SpriteTable.hasFlag(GameLevel.plungerId, 2))
		{
			GameView.drawImageSlot(paramGraphics, 93, n, j, 17);
		}
	}

	static void paintMenu(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 0;
		int j = 0;
		int k = FixedMath.fixedRound(SpriteTable.getY(GameLevel.rollerIds[i])) - 1;
		int m = 0;
		for (i = 0; i < GameLevel.rollerIds.length; i++)
		{
			int n = FixedMath.fixedRound(SpriteTable.getX(GameLevel.rollerIds[i]));
			if (i == 2)
			{
				j = k - 1 - GameView.getImageHeight(267) + "\u0000\u0000\u0000\u0000\u0000"
						.charAt(2);
			}
			if (i != GameLevel.rollerIds.length - 1)
			{
				char c2;
				char c3;
				if (GameLevel.allCleared)
				{
					c2 = "\u0136\u0136\u0136\u0136\u0136".charAt(2);
					c3 = "\u0000\u0000\u0000\u0000\u0000".charAt(2);
				}
				else
				{
					c2 = "\u0136\u0136\u0136\u0136\u0136".charAt(i);
					c3 = "\u0000\u0000\u0000\u0000\u0000".charAt(i);
				}
				GameView.drawImageSlot(paramGraphics, c2, n + 12, k + c3, 33);
			}
			GameView.drawImageSlot(paramGraphics, 94, n, k, 33);
		}
		MapRenderer.addClipRect(0, j, 124, 104 - j, false);
	}

	static void paintOptions(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 0;
		if (GameLevel.allCleared)
		{
			i = 45 - 2 * BitmapFont.fontHeight(1);
			TextPager.drawStringId(paramGraphics, MapRenderer.centerLabelSprite, MapRenderer.centerLabelX, i, 1, 2);
		}
		if (!MapRenderer.labelsSlidIn)
		{
			return;
		}
		i = 45 - BitmapFont.fontHeight(1);
		TextPager.drawStringId(paramGraphics, MapRenderer.leftLabelSprite, MapRenderer.leftLabelX, i, 1, 2);
		i += BitmapFont.fontHeight(1);
		TextPager.drawStringId(paramGraphics, MapRenderer.rightLabelSprite, MapRenderer.rightLabelX, i, 1, 2);
	}

	static void paintBanner(Graphics paramGraphics)
	{
		paramGraphics.setClip(0, 0, 124, 104);
		int i = 1;
		int j = MapRenderer.fadeTotal + 5;
		TextPager.drawStringId(paramGraphics, 144, 62, j, i, 2);
		int k = BitmapFont.stringWidth(TextPager.stringTable[144], i);
		int m = (124 - k) / 2;
		int n = j;
		int i1 = BitmapFont.fontHeight(i);
		MapRenderer.addClipRect(m, n, k + 1, i1, false);
		int i2 = j + BitmapFont.fontHeight(i);
		TextPager.drawNumber(paramGraphics, StatsUpdater.pendingA, 62, i2, i, 2, true);
		k = TextPager.measureNumberGrouped(StatsUpdater.pendingA, i, true);
		m = (124 - k) / 2;
		n += i1;
		MapRenderer.addClipRect(m, n, k + 1, BitmapFont.fontHeight(i), false);
	}

	static void paintCursor(Graphics paramGraphics)
	{
		int i = FixedMath.fixedTruncate(SpriteTable.getX(GameLevel.jointLayers[GameController.panIndex]));
		int j = FixedMath.fixedTruncate(SpriteTable.getY(GameLevel.jointLayers[GameController.panIndex]));
		int k = GameView.getImageWidth(39) / 3;
		int m = GameView.getImageHeight(39);
		paramGraphics.setClip(i, j, k, m);
		MapRenderer.addClipRect(i, j, k, m, false);
		GameView.drawImageSlot(paramGraphics, 39, i - GameController.panIndex * k, j, 20);
		i = FixedMath.fixedTruncate(SpriteTable.getX(GameLevel.armLayers[GameController.panIndex]));
		j = FixedMath.fixedTruncate(SpriteTable.getY(GameLevel.armLayers[GameController.panIndex]));
		i -= k;
		paramGraphics.setClip(i, j, k, m);
		MapRenderer.addClipRect(i, j, k, m, false);
		GameView.drawImageSlot(paramGraphics, 40, i - (2 - GameController.panIndex) * k, j, 20);
		paramGraphics.setClip(0, 0, 124, 104);
	}

	static void paintSprites(Graphics paramGraphics)
	{
		int i = 0;
		int i1 = MapRenderer.rectBase;
		int i2 = 0;
		// each rectangle takes 6 stack entries and a pair of coverage words
		while (i1 >= 0)
		{
			if ((MapRenderer.coverageBits[i2] != 0L) || (MapRenderer.coverageBits[(i2 + 1)] != 0L))
			{
				int j = MapRenderer.rectStack[(i1 + 0)];
				int k = MapRenderer.rectStack[(i1 + 1)];
				int m = MapRenderer.rectStack[(i1 + 2)];
				int n = MapRenderer.rectStack[(i1 + 3)];
				if (MapRenderer.coverageBits[i2] != 0L)
				{
					paintSpriteList(paramGraphics, i2, false, j, k, m, n);
					i += BitUtil.bitCount(MapRenderer.coverageBits[i2]);
				}
				if (MapRenderer.coverageBits[(i2 + 1)] != 0L)
				{
					paintSpriteList(paramGraphics, i2 + 1, true, j, k, m, n);
					i += BitUtil.bitCount(MapRenderer.coverageBits[(i2 + 1)]);
				}
			}
			i1 -= 6;
			i2 += 2;
		}
		MapRenderer.compactClipStack();
		MapRenderer.clearCoverage();
	}
}

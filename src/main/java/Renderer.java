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
		HudPainter.leftSideBar = null;
		HudPainter.rightSideBar = null;
		HudPainter.ballPanelImage = null;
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

	static final void paint(Graphics g)
	{
		if (!Game.ready)
		{
			return;
		}
		try
		{
			if ((ScreenStack.currentScreen != 65535) && (ScreenStack.currentScreen != 0) && (ScreenStack.currentScreen != 1))
			{
				ScreenPainter.paintFrame(g);
			}
			else if (overlayEnabled)
			{
				paintWorld(g);
			}
		}
		catch (Exception e) {}
	}

	static void paintWorld(Graphics g)
	{
		g.translate(2, 32);
		MapRenderer.drawClipped(g, false);
		if ((GameController.state != 9) && (GameController.state != 6))
		{
			paintBucket(g);
		}
		if ((GameController.state == 7) || (GameController.state == 9))
		{
			paintEndPosts(g);
		}
		g.translate(-2, -32);
		HudPainter.paintHud(g);
		if (GameController.state == 2)
		{
			g.translate(2, 32);
			if (SpriteTable.balls[6] == 49152)
			{
				paintTimer(g, 0);
			}
			else
			{
				paintBall(g, 0);
			}
			g.translate(-2, -32);
		}
		g.translate(2, 32);
		if (MapRenderer.pendingLow != 0L)
		{
			paintPending(g, MapRenderer.pendingLow, 0);
		}
		if ((GameLevel.objectCount > 64) && (MapRenderer.pendingHigh != 0L))
		{
			paintPending(g, MapRenderer.pendingHigh, 1);
		}
		paintField(g, false);
		paintMarkers(g);
		paintIcons(g, false);
		if (MapRenderer.pauseTimer > 0)
		{
			paintTargets(g);
		}
		SpriteRenderer.drawItems(g);
		if (GameController.state == 7)
		{
			paintSlideLabels(g);
		}
		if (MapRenderer.fadeActive)
		{
			paintBackdrop(g);
		}
		if (MapRenderer.flashing)
		{
			paintBanner(g);
		}
		paintStatus(g);
		if (TurnController.matchesTarget(4))
		{
			paintCursor(g);
		}
		if ((GameController.state != 9) || (GameController.phase <= 1))
		{
			paintLabels(g);
		}
		if ((GameController.state == 3) || (GameController.state == 7))
		{
			for (int j = 0; j < CollisionSolver.objectCount; j++)
			{
				int slot = j * 10;
				if (SpriteTable.balls[(slot + 6)] == 49152)
				{
					paintTimer(g, j);
				}
				else if (SpriteTable.balls[(slot + 6)] == 65536)
				{
					paintBadge(g, j);
				}
				else
				{
					paintBall(g, j);
				}
			}
		}
		if ((GameController.state == 2) && (MapRenderer.pathReady))
		{
			paintPath(g);
		}
		paintNote(g);
		g.translate(-2, -32);
		if (GameController.state == 4)
		{
			ScreenPainter.paintScore(g);
		}
		if ((GameController.mode == 3) && (MapRenderer.cooldown > 0))
		{
			paintCounter(g);
		}
	}

	static void paintPath(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		if (MapRenderer.pathLength != 0)
		{
			for (int j = 0; j < MapRenderer.pathLength - 1; j++)
			{
				int dotColor;
				if (MapRenderer.cycleTimer == j)
				{
					g.setColor(9495009);
					dotColor = 14152691;
				}
				else
				{
					g.setColor(3386797);
					dotColor = 3397334;
				}
				g.drawLine(FixedMath.fixedTruncate(MapRenderer.pathX[j]) - 1, FixedMath.fixedTruncate(MapRenderer.pathY[j]), FixedMath.fixedTruncate(MapRenderer.pathX[j]) + 1, FixedMath.fixedTruncate(MapRenderer.pathY[j]));
				g.drawLine(FixedMath.fixedTruncate(MapRenderer.pathX[j]), FixedMath.fixedTruncate(MapRenderer.pathY[j]) - 1, FixedMath.fixedTruncate(MapRenderer.pathX[j]), FixedMath.fixedTruncate(MapRenderer.pathY[j]) + 1);
				g.setColor(dotColor);
				g.drawLine(FixedMath.fixedTruncate(MapRenderer.pathX[j]), FixedMath.fixedTruncate(MapRenderer.pathY[j]), FixedMath.fixedTruncate(MapRenderer.pathX[j]), FixedMath.fixedTruncate(MapRenderer.pathY[j]));
			}
			if ((GameController.pendingAttack) && (!TurnController.matchesTarget(0)))
			{
				drawIcon(g, 263, MapRenderer.pathX[(MapRenderer.pathLength - 1)], MapRenderer.pathY[(MapRenderer.pathLength - 1)], 3);
			}
		}
		g.setClip(0, 0, 124, 104);
		if ((MapRenderer.nextPathLength != 0) && (MapRenderer.nextPathLength > 0) && (TurnController.matchesTarget(0)))
		{
			for (int j = 0; j < MapRenderer.nextPathLength - 1; j++)
			{
				int dotColor;
				if (MapRenderer.cycleTimer == MapRenderer.pathLength - 1 + j)
				{
					g.setColor(9495009);
					dotColor = 14152691;
				}
				else
				{
					g.setColor(3386797);
					dotColor = 3397334;
				}
				g.drawLine(FixedMath.fixedTruncate(MapRenderer.nextPathX[j]) - 1, FixedMath.fixedTruncate(MapRenderer.nextPathY[j]), FixedMath.fixedTruncate(MapRenderer.nextPathX[j]) + 1, FixedMath.fixedTruncate(MapRenderer.nextPathY[j]));
				g.drawLine(FixedMath.fixedTruncate(MapRenderer.nextPathX[j]), FixedMath.fixedTruncate(MapRenderer.nextPathY[j]) - 1, FixedMath.fixedTruncate(MapRenderer.nextPathX[j]), FixedMath.fixedTruncate(MapRenderer.nextPathY[j]) + 1);
				g.setColor(dotColor);
				g.drawLine(FixedMath.fixedTruncate(MapRenderer.nextPathX[j]), FixedMath.fixedTruncate(MapRenderer.nextPathY[j]), FixedMath.fixedTruncate(MapRenderer.nextPathX[j]), FixedMath.fixedTruncate(MapRenderer.nextPathY[j]));
			}
			if (GameController.pendingHit)
			{
				drawIcon(g, 263, MapRenderer.nextPathX[(MapRenderer.nextPathLength - 1)], MapRenderer.nextPathY[(MapRenderer.nextPathLength - 1)], 3);
			}
		}
		MapRenderer.pathReady = false;
	}

	static void paintBall(Graphics g, int ball)
	{
		ball *= 10;
		int x = SpriteTable.balls[(ball + 2)];
		int y = SpriteTable.balls[(ball + 3)];
		g.setClip(0, 0, 124, 104);
		if (MapRenderer.forceCheck)
		{
			drawIcon(g, 27, x, y, 3);
		}
		else
		{
			drawIcon(g, 263, x, y, 3);
		}
	}

	static void drawIcon(Graphics g, int image, int x, int y, int frames)
	{
		drawIconAt(g, image, x, y, frames, -1);
	}

	static void drawIconAt(Graphics g, int image, int x, int y, int frames, int type)
	{
		int cellSize = FixedMath.fixedDiv(16384, FixedMath.toFixed(frames));
		int height;
		int width;
		if ((type >= 0) && (!GameLevel.isRollerType(type)))
		{
			width = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type) + 2);
			height = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type) + 3);
		}
		else
		{
			height = GameView.getImageHeight(image) / frames;
			width = GameView.getImageWidth(image) / frames;
		}
		int left;
		int top;
		if ((type >= 0) && (!GameLevel.isRollerType(type)))
		{
			left = FixedMath.fixedRound(x) - (width >> 1);
			top = FixedMath.fixedRound(y) - (height >> 1);
		}
		else
		{
			left = FixedMath.fixedTruncate(x) - (width >> 1);
			top = FixedMath.fixedTruncate(y) - (height >> 1);
		}
		g.clipRect(left, top, width, height);
		int frameX;
		int frameY;
		if ((type >= 0) && (!GameLevel.isRollerType(type)))
		{
			frameX = 0;
			frameY = 0;
		}
		else
		{
			// pick the animation cell from the fractional part of the position
			frameX = Math.abs(FixedMath.fixedTruncate(FixedMath.fixedDiv(FixedMath.fixedFraction(x), cellSize)));
			if (frameX >= frames)
			{
				frameX = frames - 1;
			}
			frameY = Math.abs(FixedMath.fixedTruncate(FixedMath.fixedDiv(FixedMath.fixedFraction(y), cellSize)));
			if (frameY >= frames)
			{
				frameY = frames - 1;
			}
		}
		GameView.drawImageSlot(g, image, left - frameX * width, top - frameY * height, 20);
	}

	static void drawUnit(Graphics g, int type, int x, int y, int frame, int flags, int object, boolean resetClip)
	{
		int image = -1;
		char tileBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type);
		char width = GameLevel.tileCodes.charAt(tileBase + 2);
		char height = GameLevel.tileCodes.charAt(tileBase + 3);
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		int frameBase = tileBase + (7 + frame * 6);
		char frameIndex = GameLevel.tileCodes.charAt(frameBase + 0);
		char offsetY = GameLevel.tileCodes.charAt(frameBase + 1);
		int colliderBase = object * 18;
		int left = FixedMath.fixedRound(x) - halfWidth + SpriteTable.colliders[(colliderBase + 14)];
		int top = FixedMath.fixedRound(y) - halfHeight + SpriteTable.colliders[(colliderBase + 15)];
		if ((flags & 0x800) != 0)
		{
			if (MapRenderer.shakeTimer >= 0)
			{
				if (MapRenderer.shakeTimer % 8 < 4)
				{
					image = "\u012b"
							.charAt(frameIndex);
				}
				else
				{
					image = "\u012c"
							.charAt(frameIndex);
				}
			}
			else if ((flags & 0x400) != 0)
			{
				image = "\u012d"
						.charAt(frameIndex);
			}
			else
			{
				image = "\u012e"
						.charAt(frameIndex);
			}
		}
		else if ((flags & 0x2000) != 0)
		{
			if ((flags & 0x400) != 0)
			{
				image = "\u012f"
						.charAt(frameIndex);
			}
			else
			{
				image = "\u0130"
						.charAt(frameIndex);
			}
		}
		else if ((flags & 0x1000) != 0)
		{
			if ((flags & 0x400) != 0)
			{
				image = "\u0131"
						.charAt(frameIndex);
			}
			else
			{
				image = "\u0132"
						.charAt(frameIndex);
			}
		}
		else if ((flags & 0x4000) != 0)
		{
			if ((flags & 0x400) != 0)
			{
				image = "\u0133"
						.charAt(frameIndex);
			}
			else
			{
				image = "\u0134"
						.charAt(frameIndex);
			}
		}
		if (resetClip)
		{
			g.setClip(0, 0, 124, 104);
		}
		g.clipRect(left, top, width, height);
		if ((ScreenStack.currentScreen == 44) || (ScreenStack.currentScreen == 45) || (ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40) || (ScreenStack.currentScreen == 7))
		{
			clipPanel(g);
		}
		GameView.drawImageSlot(g, image, left, top - offsetY, 20);
	}

	static void paintTimer(Graphics g, int ball)
	{
		ball *= 10;
		int x = FixedMath.fixedTruncate(SpriteTable.balls[(ball + 2)]);
		int y = FixedMath.fixedTruncate(SpriteTable.balls[(ball + 3)]);
		int width = GameView.getImageWidth(21);
		int height = GameView.getImageHeight(21) / 5;
		int left = x - (width >> 1);
		int top = y - (height >> 1);
		g.setClip(0, 0, 124, 104);
		g.clipRect(left, top, width, height);
		GameView.drawImageSlot(g, 21, left, top - GameController.frameCount % 4 * height, 20);
		g.setClip(0, 0, 124, 104);
	}

	static void paintBadge(Graphics g, int ball)
	{
		ball *= 10;
		int x = FixedMath.fixedTruncate(SpriteTable.balls[(ball + 2)]);
		int y = FixedMath.fixedTruncate(SpriteTable.balls[(ball + 3)]);
		int width = GameView.getImageWidth(12);
		int height = GameView.getImageHeight(12);
		g.setClip(0, 0, 124, 104);
		g.clipRect(x - width / 2, y - height / 2, width, height);
		GameView.drawImageSlot(g, 12, x, y, 3);
	}

	static void drawBadge(Graphics g, int object, int x, int y, int frame)
	{
		int row = 0;
		if (SpriteTable.hasFlag(object, 2048))
		{
			row = 3;
		}
		else if (SpriteTable.hasFlag(object, 4096))
		{
			row = 6;
		}
		else if (SpriteTable.hasFlag(object, 8192))
		{
			row = 9;
		}
		else
		{
			row = 0;
		}
		char image = "\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135\u0135".charAt(row + frame);
		int width = GameView.getImageWidth(image);
		int height = GameView.getImageHeight(image);
		g.setClip(0, 0, 124, 104);
		g.clipRect(x - width / 2, y - height / 2, width, height);
		GameView.drawImageSlot(g, image, x, y, 3);
		MapRenderer.addClipRect(x - width / 2, y - height / 2, width, height, false);
	}

	static void clipPanel(Graphics g)
	{
		if (Backdrop.image != null)
		{
			int width = MenuController.panelWidth - 20 - 1;
			int height = 88;
			if ((ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40))
			{
				height -= BitmapFont.fontHeight("\u0000\u0000\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0000\u0002\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0003\u0003\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002"
						.charAt(ScreenStack.currentScreen)) + 1;
			}
			g.clipRect((GameView.requestedWidth - MenuController.panelWidth) / 2 + 10 - (GameView.requestedWidth - Backdrop.image.getWidth()) / 2 + 1, (Backdrop.image.getHeight() - height) / 2 + 1, width,
					height);
		}
	}

	static void paintLabels(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		for (int i = 0; i < FloatingText.centerX.length; i++)
		{
			if ((FloatingText.centerX[i] != -1) && (FloatingText.styleType[i] == 2))
			{
				drawNumber(g, FloatingText.texts[i], FloatingText.centerX[i], FloatingText.posY[i], FloatingText.frameAge[i], FloatingText.textWidth[i]);
			}
		}
		for (int i = 0; i < FloatingText.centerX.length; i++)
		{
			if (FloatingText.centerX[i] != -1)
			{
				if (FloatingText.styleType[i] == 0)
				{
					drawText(g, FloatingText.texts[i], FloatingText.centerX[i], FloatingText.posY[i], FloatingText.frameAge[i], FloatingText.font[i]);
				}
				else if (FloatingText.styleType[i] != 2)
				{
					drawText(g, FloatingText.texts[i], FloatingText.centerX[i], FloatingText.posY[i], FloatingText.frameAge[i], FloatingText.font[i]);
				}
			}
		}
	}

	static void drawNumber(Graphics g, StringBuffer text, int centerX, int y, int age, int textWidth)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int length = text.length();
		int image = 65;
		int rowHeight = GameView.getImageHeight(image) / 4;
		int freshAge = 10;
		int row = 0;
		// older labels use a later row of the digit strip
		if (age > freshAge)
		{
			row = Math.max(1, Math.min(age - freshAge, 3));
		}
		int x = centerX - textWidth / 2;
		int digitWidth = 0;
		for (int i = 0; i < length; i++)
		{
			int digit;
			if (text.charAt(i) == '+')
			{
				digit = 10;
			}
			else
			{
				digit = text.charAt(i) - '0';
			}
			if (i != 0)
			{
				x += digitWidth;
			}
			digitWidth = "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002".charAt(digit * 2 + 1);
			g.setClip(0, 0, 124, 104);
			g.clipRect(x, y, digitWidth, rowHeight);
			GameView.drawImageSlot(g, image, x - "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002".charAt(digit * 2), y - row * rowHeight, 20);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	static void drawText(Graphics g, StringBuffer text, int x, int y, int age, int font)
	{
		TextPager.drawBuffer(g, text, 0, text.length(), x, y, font, 2);
	}

	static void paintField(Graphics g, boolean selectable)
	{
		if (selectable)
		{
			paintSelectable(g);
		}
		else
		{
			paintSprites(g);
		}
		g.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
	}

	static void paintSelectable(Graphics g)
	{
		int object = 0;
		int queued = 0;
		for (int k = 0; k < GameLevel.objectCount; k++)
		{
			object = GameLevel.objectIds[k];
			int left = SpriteTable.getX(object) - SpriteTable.getImageOffsetX(object);
			int top = SpriteTable.getY(object) - SpriteTable.getImageOffsetY(object);
			int type = SpriteTable.getField(object, 5);
			queued = 0;
			if ((!SpriteTable.hasFlag(object, 4)) || (!SpriteTable.hasFlag(object, 32768)))
			{
				continue;
			}
			if (MapRenderer.pauseTimer > 0)
			{
				if (SpriteTable.hasFlag(object, 2048))
				{
					for (int q = 0; q < TurnController.queueSize; q++)
					{
						if (TurnController.queuedIds[q] == object)
						{
							queued = 1;
							break;
						}
					}
				}
			}
			if (queued == 0)
			{
				drawUnit(g, type, left, top, SpriteTable.getField(object, 6), SpriteTable.getField(object, 0), object, true);
			}
			if (MapRenderer.shakeTimer == -1)
			{
				SpriteTable.clearFlag(object, 32768);
			}
		}
	}

	static void paintMarkers(Graphics g)
	{
		for (int j = 0; j < GameLevel.bladeCount; j++)
		{
			int object = GameLevel.ringIds[j];
			int type = SpriteTable.getField(object, 5);
			if (type == 18)
			{
				int fixedLeft = SpriteTable.getX(object) - SpriteTable.getImageOffsetX(object);
				int fixedTop = SpriteTable.getY(object) - SpriteTable.getImageOffsetY(object);
				int left = FixedMath.fixedRound(fixedLeft);
				int top = FixedMath.fixedRound(fixedTop);
				char tileBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type);
				char width = GameLevel.tileCodes.charAt(tileBase + 2);
				char height = GameLevel.tileCodes.charAt(tileBase + 3);
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				int frameBase = tileBase + (7 + SpriteTable.getField(object, 6) * 6);
				char frameIndex = GameLevel.tileCodes.charAt(frameBase + 0);
				char offsetY = GameLevel.tileCodes.charAt(frameBase + 1);
				int x = left - halfWidth + SpriteTable.getField(object, 14);
				int y = top - halfHeight + SpriteTable.getField(object, 15);
				char image = ""
						.charAt(frameIndex);
				g.setClip(0, 0, 124, 104);
				if ((ScreenStack.currentScreen == 44) || (ScreenStack.currentScreen == 45) || (ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40) || (ScreenStack.currentScreen == 7))
				{
					clipPanel(g);
				}
				g.clipRect(x, y, width, height);
				GameView.drawImageSlot(g, image, x, y - offsetY, 20);
			}
		}
		g.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
	}

	static void paintIcons(Graphics g, boolean keepDirty)
	{
		for (int j = 0; j < GameLevel.pendingSlots; j++)
		{
			int object = GameLevel.bonusIds[j];
			if (SpriteTable.hasFlag(object, 32768))
			{
				int type = SpriteTable.getField(object, 5);
				int fixedLeft = SpriteTable.getX(object) - SpriteTable.getImageOffsetX(object);
				int fixedTop = SpriteTable.getY(object) - SpriteTable.getImageOffsetY(object);
				int left = FixedMath.fixedRound(fixedLeft);
				int top = FixedMath.fixedRound(fixedTop);
				char tileBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type);
				char width = GameLevel.tileCodes.charAt(tileBase + 2);
				char height = GameLevel.tileCodes.charAt(tileBase + 3);
				int halfWidth = width >> 1;
				int halfHeight = height >> 1;
				int frameBase = tileBase + (7 + SpriteTable.getField(object, 6) * 6);
				char frameIndex = GameLevel.tileCodes.charAt(frameBase + 0);
				char offsetY = GameLevel.tileCodes.charAt(frameBase + 1);
				int x = left - halfWidth + SpriteTable.getField(object, 14);
				int y = top - halfHeight + SpriteTable.getField(object, 15);
				char image = ""
						.charAt(frameIndex);
				g.setClip(0, 0, 124, 104);
				if ((ScreenStack.currentScreen == 44) || (ScreenStack.currentScreen == 45) || (ScreenStack.currentScreen == 39) || (ScreenStack.currentScreen == 40) || (ScreenStack.currentScreen == 7))
				{
					clipPanel(g);
				}
				g.clipRect(x, y, width, height);
				GameView.drawImageSlot(g, image, x, y - offsetY, 20);
				if (!keepDirty)
				{
					SpriteTable.clearFlag(object, 32768);
				}
			}
		}
		g.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
	}

	static void paintTargets(Graphics g)
	{
		int width = GameView.getImageWidth(257);
		int height = GameView.getImageHeight(257);
		for (int k = 0; k < TurnController.queueSize; k++)
		{
			int object = TurnController.queuedIds[k];
			int x = FixedMath.fixedRound(SpriteTable.getX(object));
			int y = FixedMath.fixedRound(SpriteTable.getY(object));
			MapRenderer.addClipRect(x - width / 2, y - height / 2, width, height, false);
			g.setClip(0, 0, 124, 104);
			g.clipRect(x - width / 2, y - height / 2, width, height);
			GameView.drawImageSlot(g, 257, x, y, 3);
		}
		g.setClip(0, 0, 124, 104);
	}

	static void paintPending(Graphics g, long mask, int word)
	{
		int object = 0;
		int base = word * 64;
		for (int bit = BitUtil.nextSetBit(mask, 0); bit != -1; bit = BitUtil.nextSetBit(mask, bit + 1))
		{
			if (bit > 63)
			{
				break;
			}
			object = GameLevel.objectIds[(base + bit)];
			drawBadge(g, object, FixedMath.fixedRound(SpriteTable.getX(object)), FixedMath.fixedRound(SpriteTable.getY(object)), SpriteTable.getField(object, 7));
		}
		g.setClip(0, 0, 124, 104);
	}

	static final void paintSpriteList(Graphics g, int word, boolean high, int clipX, int clipY, int clipWidth, int clipHeight)
	{
		int object = 0;
		int base = 0;
		// the second coverage word of a pair covers objects 64 and up
		if (high)
		{
			base = 64;
		}
		for (int bit = BitUtil.nextSetBit(MapRenderer.coverageBits[word], 0); bit != -1; bit = BitUtil.nextSetBit(MapRenderer.coverageBits[word], bit + 1))
		{
			object = GameLevel.objectIds[(base + bit)];
			int left = SpriteTable.getX(object) - SpriteTable.getImageOffsetX(object);
			int top = SpriteTable.getY(object) - SpriteTable.getImageOffsetY(object);
			int type = SpriteTable.getField(object, 5);
			g.setClip(0, 0, 124, 104);
			g.clipRect(clipX, clipY, clipWidth, clipHeight);
			drawUnit(g, type, left, top, SpriteTable.getField(object, 6), SpriteTable.getField(object, 0), object, false);
		}
	}

	static void paintNote(Graphics g)
	{
		if (MapRenderer.phaseTimer >= 0)
		{
			g.setClip(0, 0, 124, 104);
			int font = 0;
			int lineHeight = BitmapFont.fontHeight(font);
			int textWidth = BitmapFont.stringWidth(TextPager.stringTable[79], font);
			int textY = (104 - GameView.getImageHeight(46)) / 2 - lineHeight;
			TextPager.drawStringId(g, 79, 62, textY, font, 2);
			int frame = FixedMath.fixedRound(MapRenderer.spinAngle);
			if (frame >= 3)
			{
				frame = 6 - frame;
			}
			int height = GameView.getImageHeight(46);
			char frameWidth = "\u0000\u0008\u0008\u0008\u0010\u0008\u0018\u0008".charAt(frame * 2 + 1);
			char frameX = "\u0000\u0008\u0008\u0008\u0010\u0008\u0018\u0008".charAt(frame * 2);
			int y = textY + lineHeight;
			int x = (124 - frameWidth) / 2;
			g.setClip(0, 0, 124, 104);
			g.clipRect(x, y, frameWidth, height);
			GameView.drawImageSlot(g, 46, x - frameX, y, 20);
			MapRenderer.addClipRect(x, y, frameWidth, height, false);
		}
	}

	static void paintBackdrop(Graphics g)
	{
		int left = MapRenderer.fadeRemaining;
		int top = MapRenderer.fadeTotal;
		int width = 124 - left;
		int prev = 0;
		int next = 0;
		g.setClip(left, top, width, MapRenderer.scrollWrap);
		int y = top + MapRenderer.scrollOffset;
		int secondPass = 0;
		for (int band = 0; (band < GameLevel.stripeColors.length) && (y <= MapRenderer.fadeTotal + MapRenderer.scrollWrap); band++)
		{
			prev = Math.abs((band - 1 + GameLevel.stripeColors.length) % GameLevel.stripeColors.length);
			g.setColor(ColorUtil.makeColor(GameLevel.stripeColors[band], GameLevel.stripeColors[prev], 75));
			g.fillRect(left, y, width, 1);
			y++;
			g.setColor(GameLevel.stripeColors[band]);
			g.fillRect(left, y, width, 2);
			y += 2;
			next = Math.abs((band + 1) % GameLevel.stripeColors.length);
			g.setColor(ColorUtil.makeColor(GameLevel.stripeColors[band], GameLevel.stripeColors[next], 25));
			g.fillRect(left, y, width, 1);
			y++;
			// run through the colour list a second time
			if ((band == GameLevel.stripeColors.length - 1) && (secondPass == 0))
			{
				secondPass = 1;
				band = -1;
			}
		}
		if (MapRenderer.fadeRemaining > 0)
		{
			char topImage = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt("\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 3);
			int frameWidth = GameView.getImageWidth(topImage) / 7;
			int frameHeight = GameView.getImageHeight(topImage);
			int imageY = MapRenderer.fadeTotal;
			int imageX = MapRenderer.fadeRemaining - frameWidth / 2;
			g.setClip(0, 0, 124, 104);
			g.clipRect(imageX, imageY, frameWidth, frameHeight);
			GameView.drawImageSlot(g, topImage, imageX, imageY, 20);
			char middleImage = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt("\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 2);
			imageY += frameHeight - 3;
			g.setClip(0, 0, 124, 104);
			g.clipRect(imageX, imageY, frameWidth, frameHeight);
			GameView.drawImageSlot(g, middleImage, imageX, imageY, 20);
			char bottomImage = "\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".charAt("\u0062\u0061\u0064\u0065\u0066\u0063\u0021\u0026\u002b".length() - 1);
			imageY += frameHeight - 3;
			g.setClip(0, 0, 124, 104);
			g.clipRect(imageX, imageY, frameWidth, frameHeight);
			GameView.drawImageSlot(g, bottomImage, imageX, imageY, 20);
		}
		g.setClip(0, 0, 124, 104);
	}

	static void paintCounter(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		textBuffer.setLength(0);
		textBuffer.append(TextPager.stringTable[81]).append(' ').append(TurnHistory.currentSlot);
		int font = 0;
		int width = BitmapFont.bufferWidth(textBuffer, font);
		int x = (GameView.requestedWidth - width) / 2;
		int y = GameView.requestedHeight / 2;
		TextPager.drawBuffer(g, textBuffer, 0, textBuffer.length(), x, y, font, 1);
		MapRenderer.addClipRect(x, y, width, BitmapFont.fontHeight(font), true);
	}

	static void paintStatus(Graphics g)
	{
		if ((TurnController.primaryId == -1) || (MapRenderer.glowTimer < 0))
		{
			return;
		}
		g.setClip(0, 0, 124, 104);
		boolean visible = (MapRenderer.glowTimer >= 0) && (MapRenderer.glowTimer % 4 < 2);
		char textId = "\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0".charAt(TurnController.primaryId);
		int maxWidth = GameView.viewWidth / 2 - (HudPainter.leftSideBar.getWidth() + GameView.getImageWidth(264));
		int y = GameView.getImageHeight(81) - 6;
		int centerX = HudPainter.leftSideBar.getWidth() + maxWidth / 2;
		drawLabel(g, TextPager.stringTable[textId], centerX, y, maxWidth, 1, 2, visible);
		centerX = 124 - (HudPainter.leftSideBar.getWidth() + maxWidth / 2);
		drawLabel(g, TextPager.stringTable[textId], centerX, y, maxWidth, 1, 2, visible);
	}

	static void drawLabel(Graphics g, String text, int centerX, int y, int maxWidth, int lineGap, int font, boolean draw)
	{
		textBuffer.setLength(0);
		textBuffer.append(text);
		int length = textBuffer.length();
		int height = 0;
		int width = 0;
		int split = 0;
		int barIndex = text.indexOf('|');
		// a '|' marks where the label may be split into two lines
		if (barIndex != -1)
		{
			int lineWidth = BitmapFont.bufferWidth(textBuffer, font, false) - BitmapFont.charWidth('|', font, false);
			int lineEnd = length;
			if (lineWidth > maxWidth)
			{
				split = 1;
			}
			for (int pos = 0; pos < length; pos++)
			{
				if (textBuffer.charAt(pos) == '|')
				{
					if ((split != 0) && (pos < length - 1) && (TextPager.isSpace(textBuffer.charAt(pos + 1))))
					{
						textBuffer.delete(pos, pos + 2);
					}
					else
					{
						textBuffer.delete(pos, pos + 1);
						if (split == 0)
						{
							pos--;
							length--;
						}
					}
					if (split != 0)
					{
						lineEnd = pos;
						lineWidth = BitmapFont.bufferSubstringWidth(textBuffer, 0, lineEnd, font, false);
						break;
					}
				}
				if (pos == length - 1)
				{
					lineEnd = length;
					lineWidth = BitmapFont.bufferSubstringWidth(textBuffer, 0, lineEnd, font, false);
					break;
				}
			}
			if (draw)
			{
				BitmapFont.drawBufferSubstring(g, textBuffer, 0, lineEnd, centerX - lineWidth / 2, y, font, false);
			}
			height += BitmapFont.fontHeight(font) + lineGap;
			y += BitmapFont.fontHeight(font) + lineGap;
			width = lineWidth;
			textBuffer.delete(0, lineEnd);
		}
		if ((split != 0) || (barIndex == -1))
		{
			int lineWidth = BitmapFont.bufferWidth(textBuffer, font);
			if (draw)
			{
				BitmapFont.drawBufferSubstring(g, textBuffer, 0, textBuffer.length(), centerX - lineWidth / 2, y, font, false);
			}
			height += BitmapFont.fontHeight(font);
			y += BitmapFont.fontHeight(font);
			width = Math.max(lineWidth, width);
		}
		if (MapRenderer.glowTimer >= 0)
		{
			MapRenderer.addClipRect(centerX - width / 2, y - height, width, height, false);
		}
	}

	static void paintBucket(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		GameLevel.computePairBounds(GameLevel.backLayer, GameLevel.midLayer);
		int left = FixedMath.fixedTruncate(SpriteTable.bounds[0]);
		int y = FixedMath.fixedTruncate(SpriteTable.bounds[2]) - 1;
		int height = GameView.getImageHeight(229);
		int width = FixedMath.fixedTruncate(SpriteTable.bounds[4]);
		if (width % 2 != 0)
		{
			width++;
		}
		int centerX = left + width / 2;
		if (MapRenderer.sweepX != -1)
		{
			int halfWidth = width / 2;
			if (MapRenderer.sweepX < halfWidth)
			{
				GameView.drawImageSlot(g, 229, centerX, y, 17);
			}
			g.clipRect(centerX, y, MapRenderer.sweepX, height);
			GameView.drawImageSlot(g, 175, centerX, y, 20);
			g.setClip(0, 0, 124, 104);
			g.clipRect(centerX - MapRenderer.sweepX, y, MapRenderer.sweepX, height);
			GameView.drawImageSlot(g, 174, centerX, y, 24);
			g.setClip(0, 0, 124, 104);
		}
		else if (GameLevel.backLayer == GameLevel.ballLayer)
		{
			GameView.drawImageSlot(g, 229, centerX, y, 17);
		}
		else
		{
			GameView.drawImageSlot(g, 174, centerX, y, 24);
			GameView.drawImageSlot(g, 175, centerX, y, 20);
		}
		if (SpriteTable.hasFlag(GameLevel.plungerId, 2))
		{
			GameView.drawImageSlot(g, 93, centerX, y, 17);
		}
	}

	static void paintEndPosts(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		int i = 0;
		int clipTop = 0;
		int y = FixedMath.fixedRound(SpriteTable.getY(GameLevel.endPostIds[i])) - 1;
		for (i = 0; i < GameLevel.endPostIds.length; i++)
		{
			int x = FixedMath.fixedRound(SpriteTable.getX(GameLevel.endPostIds[i]));
			if (i == 2)
			{
				clipTop = y - 1 - GameView.getImageHeight(267) + "\u0000\u0000\u0000\u0000\u0000"
						.charAt(2);
			}
			if (i != GameLevel.endPostIds.length - 1)
			{
				char image;
				char offsetY;
				if (GameLevel.allCleared)
				{
					image = "\u0136\u0136\u0136\u0136\u0136".charAt(2);
					offsetY = "\u0000\u0000\u0000\u0000\u0000".charAt(2);
				}
				else
				{
					image = "\u0136\u0136\u0136\u0136\u0136".charAt(i);
					offsetY = "\u0000\u0000\u0000\u0000\u0000".charAt(i);
				}
				GameView.drawImageSlot(g, image, x + 12, y + offsetY, 33);
			}
			GameView.drawImageSlot(g, 94, x, y, 33);
		}
		MapRenderer.addClipRect(0, clipTop, 124, 104 - clipTop, false);
	}

	static void paintSlideLabels(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		int y = 0;
		if (GameLevel.allCleared)
		{
			y = 45 - 2 * BitmapFont.fontHeight(1);
			TextPager.drawStringId(g, MapRenderer.centerLabelSprite, MapRenderer.centerLabelX, y, 1, 2);
		}
		if (!MapRenderer.labelsSlidIn)
		{
			return;
		}
		y = 45 - BitmapFont.fontHeight(1);
		TextPager.drawStringId(g, MapRenderer.leftLabelSprite, MapRenderer.leftLabelX, y, 1, 2);
		y += BitmapFont.fontHeight(1);
		TextPager.drawStringId(g, MapRenderer.rightLabelSprite, MapRenderer.rightLabelX, y, 1, 2);
	}

	static void paintBanner(Graphics g)
	{
		g.setClip(0, 0, 124, 104);
		int font = 1;
		int y = MapRenderer.fadeTotal + 5;
		TextPager.drawStringId(g, 144, 62, y, font, 2);
		int width = BitmapFont.stringWidth(TextPager.stringTable[144], font);
		int x = (124 - width) / 2;
		int clipY = y;
		int lineHeight = BitmapFont.fontHeight(font);
		MapRenderer.addClipRect(x, clipY, width + 1, lineHeight, false);
		int numberY = y + BitmapFont.fontHeight(font);
		TextPager.drawNumber(g, StatsUpdater.displayEndBonus, 62, numberY, font, 2, true);
		width = TextPager.measureNumberGrouped(StatsUpdater.displayEndBonus, font, true);
		x = (124 - width) / 2;
		clipY += lineHeight;
		MapRenderer.addClipRect(x, clipY, width + 1, BitmapFont.fontHeight(font), false);
	}

	static void paintCursor(Graphics g)
	{
		int x = FixedMath.fixedTruncate(SpriteTable.getX(GameLevel.jointLayers[GameController.panIndex]));
		int y = FixedMath.fixedTruncate(SpriteTable.getY(GameLevel.jointLayers[GameController.panIndex]));
		int width = GameView.getImageWidth(39) / 3;
		int height = GameView.getImageHeight(39);
		g.setClip(x, y, width, height);
		MapRenderer.addClipRect(x, y, width, height, false);
		GameView.drawImageSlot(g, 39, x - GameController.panIndex * width, y, 20);
		x = FixedMath.fixedTruncate(SpriteTable.getX(GameLevel.armLayers[GameController.panIndex]));
		y = FixedMath.fixedTruncate(SpriteTable.getY(GameLevel.armLayers[GameController.panIndex]));
		x -= width;
		g.setClip(x, y, width, height);
		MapRenderer.addClipRect(x, y, width, height, false);
		GameView.drawImageSlot(g, 40, x - (2 - GameController.panIndex) * width, y, 20);
		g.setClip(0, 0, 124, 104);
	}

	static void paintSprites(Graphics g)
	{
		int drawn = 0;
		int rect = MapRenderer.rectBase;
		int word = 0;
		// each rectangle takes 6 stack entries and a pair of coverage words
		while (rect >= 0)
		{
			if ((MapRenderer.coverageBits[word] != 0L) || (MapRenderer.coverageBits[(word + 1)] != 0L))
			{
				int x = MapRenderer.rectStack[(rect + 0)];
				int y = MapRenderer.rectStack[(rect + 1)];
				int width = MapRenderer.rectStack[(rect + 2)];
				int height = MapRenderer.rectStack[(rect + 3)];
				if (MapRenderer.coverageBits[word] != 0L)
				{
					paintSpriteList(g, word, false, x, y, width, height);
					drawn += BitUtil.bitCount(MapRenderer.coverageBits[word]);
				}
				if (MapRenderer.coverageBits[(word + 1)] != 0L)
				{
					paintSpriteList(g, word + 1, true, x, y, width, height);
					drawn += BitUtil.bitCount(MapRenderer.coverageBits[(word + 1)]);
				}
			}
			rect -= 6;
			word += 2;
		}
		MapRenderer.compactClipStack();
		MapRenderer.clearCoverage();
	}
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HudPainter {
    static Graphics screenGraphics = null;
    static Image leftSideBar = null;
    static Image rightSideBar = null;
    static Image ballPanelImage = null;
    static Image buttonFrameImage = null;
    static Image toggleFrameImage = null;
    static Image lowerPanelImage = null;
    static Image upperPanelImage = null;
    static Image[] meterTiles = new Image[3];
    static StringBuffer numberText = new StringBuffer(32);
    static boolean initialized = false;
    static int leftSliderX = 10;
    static boolean slideBackRequested = false;
    static boolean slideOutRequested = false;
    static boolean slideFinished = false;
    static int rightSliderX = 0;
    static boolean slideRightRequested = false;
    static boolean slideLeftRequested = false;
    static boolean slideAtEdge = false;
    static int pendingCount = 0;

    static void loadImages() {
        if (!initialized) {
            int sideBarWidth = GameView.getImageWidth(246);
            int panelHeight = GameView.requestedHeight - (GameView.getImageHeight(34) + GameView.getImageHeight(81) + GameView.getImageHeight(83) + GameView.getImageHeight(243));
            int tileCount = panelHeight / GameView.getImageHeight(246);

            leftSideBar = ColorUtil.createImage(screenGraphics, sideBarWidth, tileCount, 246, false);
            rightSideBar = ColorUtil.createImage(screenGraphics, sideBarWidth, tileCount, 247, false);

            int barW = 88 - GameView.getImageWidth(41) - GameView.getImageWidth(42);
            int barH = GameView.getImageHeight(115);
            ballPanelImage = ColorUtil.createImage(screenGraphics, barW, barH, 115, true);

            int frameW = 41 - (GameView.getImageWidth(111) + GameView.getImageWidth(112));
            int frameH = GameView.getImageHeight(195);
            buttonFrameImage = ColorUtil.createImage(screenGraphics, frameW, frameH, 195, true);

            int stepperW = 41 - (GameView.getImageWidth(251) + GameView.getImageWidth(252));
            int stepperH = GameView.getImageHeight(295);
            toggleFrameImage = ColorUtil.createImage(screenGraphics, stepperW, stepperH, 295, true);

            lowerPanelImage = ColorUtil.createImage(screenGraphics, 80, GameView.getImageHeight(176), 176, true);
            upperPanelImage = ColorUtil.createImage(screenGraphics, 80, GameView.getImageHeight(89), 89, true);
            rightSliderX = GameView.requestedWidth - 10;
            buildMeterTiles(screenGraphics);
            initialized = true;
        }
    }

    static void buildMeterTiles(Graphics graphics) {
        int tileHeight = GameView.getImageHeight(62);
        int tileCount = 72 - "\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001".charAt(5);

        // Each meter tile is assembled from repeated segments of image 62 plus a closing segment
        for (int slot = 0; slot < meterTiles.length; slot++) {
            if (meterTiles[slot] == null) {
                meterTiles[slot] = Image.createImage(72, tileHeight);
                Graphics tileGraphics = meterTiles[slot].getGraphics();
                int drawX = 0;
                int segmentWidth = "\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001".charAt((slot * meterTiles.length + 1) * 2 + 1);
                int segmentLevel = "\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001".charAt((slot * meterTiles.length + 1) * 2);

                for (int index = 0; index < tileCount; index++) {
                    tileGraphics.setClip(drawX, 0, segmentWidth, tileHeight);
                    GameView.drawImageSlot(tileGraphics, 62, drawX - segmentLevel, 0, 20);
                    drawX += segmentWidth;
                }

                int finalWidth = "\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001".charAt((slot * meterTiles.length + 2) * 2 + 1);
                int finalLevel = "\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001".charAt((slot * meterTiles.length + 2) * 2);
                tileGraphics.setClip(drawX, 0, finalWidth, tileHeight);
                GameView.drawImageSlot(tileGraphics, 62, drawX - finalLevel, 0, 20);
            }
        }
    }

    static void paintHud(Graphics graphics) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipW = graphics.getClipWidth();
        int previousClipH = graphics.getClipHeight();

        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        if (HudLayout.hasFlag(8192)) {
            paintBallCount(graphics);
            paintLeftSlider(graphics);
        }

        if (HudLayout.hasFlag(4194304)) {
            paintTimerDigits(graphics);
            paintRightSlider(graphics);
        }

        if (HudLayout.hasFlag(128)) {
            paintLeftCounter(graphics, 0, 0);
        }

        if (HudLayout.hasFlag(256)) {
            paintRightCounter(graphics, 0, 0);
        }

        if (HudLayout.hasFlag(512)) {
            paintBottomBar(graphics);
        }

        if (HudLayout.hasFlag(1024)) {
            paintBallPanel(graphics, 0, 0);
            paintBallRow(graphics, 0, 0);
        }

        if (HudLayout.hasFlag(4096)) {
            paintMeter(graphics, 0, 0);
        }

        paintTopIcons(graphics, false);
        paintCorners(graphics);

        if (GameController.state == 9 && GameController.phase == 2) {
            graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
            Renderer.paintLabels(graphics);
            HudLayout.needsRedraw = true;
            HudLayout.ballRowPending = true;
            HudLayout.topCornersPending = true;
        }

        graphics.setClip(previousClipX, previousClipY, previousClipW, previousClipH);
    }

    static void paintTopIcons(Graphics graphics, boolean skipIcons) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int topY = 0;

        int leftEdge = 0;

        if (HudLayout.hasFlag(65536L) && !skipIcons) {
            GameView.drawImageSlot(graphics, 34, leftEdge, topY, 20);
        }

        int rightEdge = GameView.requestedWidth;
        if (HudLayout.hasFlag(131072L) && !skipIcons) {
            GameView.drawImageSlot(graphics, 35, rightEdge, topY, 24);
        }

        int bottomY = GameView.requestedHeight;
        if (HudLayout.hasFlag(262144L) && !skipIcons) {
            GameView.drawImageSlot(graphics, 243, leftEdge, bottomY, 36);
        }

        rightEdge = GameView.requestedWidth;
        if (HudLayout.hasFlag(536870912L) && !skipIcons) {
            GameView.drawImageSlot(graphics, 244, rightEdge, bottomY, 40);
        }

        int panelY = topY + GameView.getImageHeight(34) + GameView.getImageHeight(81);
        leftEdge = 0;
        if (HudLayout.hasFlag(1048576L) && !skipIcons) {
            GameView.drawImage(graphics, leftSideBar, leftEdge, panelY, 20);
        }

        rightEdge = GameView.requestedWidth;
        if (HudLayout.hasFlag(2097152L) && !skipIcons) {
            GameView.drawImage(graphics, rightSideBar, rightEdge, panelY, 24);
        }

        if (HudLayout.hasFlag(16384L)) {
            int centerX = GameView.requestedWidth / 2;
            int centerY = 16;
            graphics.setClip(centerX - 12, centerY + 6, 24, 25);
            if (!GameLevel.spareFlag) {
                graphics.setColor(GameLevel.powerupColors[0]);
            } else {
                graphics.setColor(GameLevel.powerupColors[GameLevel.currentPowerup]);
            }

            graphics.fillRect(centerX - 12, centerY + 6, 24, 25);
            if (GameLevel.spareFlag) {
                graphics.setClip(centerX - 12, centerY + 6, 24, 25);
                GameView.drawImageSlot(graphics, "\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\u0011\u0014\u0019".charAt(GameLevel.currentPowerup), centerX, centerY + 6, 17);
            }

            GameView.drawImageSlot(graphics, 256, centerX - 17, centerY + 6 + 1, 20);
            graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
            GameView.drawImageSlot(graphics, 264, centerX, centerY, 24);
            GameView.drawImageSlot(graphics, 265, centerX, centerY, 20);
            GameView.drawImageSlot(graphics, 214, centerX, centerY + 20, 24);
            GameView.drawImageSlot(graphics, 215, centerX, centerY + 20, 20);
        }
    }

    static void paintCornerIcon(Graphics graphics, int left, int top, int width, int height) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipW = graphics.getClipWidth();
        int previousClipH = graphics.getClipHeight();

        graphics.setClip(left, top, width, height);
        int iconX = 0;
        int iconY = GameView.requestedHeight;

        if (left < GameView.requestedWidth / 2) {
            iconX = 0;
            GameView.drawImageSlot(graphics, 243, iconX, iconY, 36);
        } else {
            iconX = GameView.requestedWidth;
            GameView.drawImageSlot(graphics, 244, iconX, iconY, 40);
        }

        graphics.setClip(previousClipX, previousClipY, previousClipW, previousClipH);
    }

    static void paintCorners(Graphics graphics) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int leftEdge = 0;
        int iconY = 0 + (0 + GameView.getImageHeight(34));

        if (HudLayout.hasFlag(8L)) {
            GameView.drawImageSlot(graphics, 81, leftEdge, iconY, 20);
        }

        int rightEdge = GameView.requestedWidth;
        if (HudLayout.hasFlag(16L)) {
            GameView.drawImageSlot(graphics, 82, rightEdge, iconY, 24);
        }

        leftEdge = 0;
        iconY = GameView.requestedHeight - GameView.getImageHeight(243);
        if (HudLayout.hasFlag(32L)) {
            GameView.drawImageSlot(graphics, 83, leftEdge, iconY, 36);
        }

        rightEdge = GameView.requestedWidth;
        if (HudLayout.hasFlag(64L)) {
            GameView.drawImageSlot(graphics, 84, rightEdge, iconY, 40);
        }
    }

    static void paintStepperKnob(Graphics graphics, int centerX, int centerY) {
        GameView.drawImage(graphics, toggleFrameImage, centerX, centerY, 3);
        GameView.drawImageSlot(graphics, 251, centerX - (toggleFrameImage.getWidth() / 2), centerY, 10);
        GameView.drawImageSlot(graphics, 252, centerX + (toggleFrameImage.getWidth() / 2), centerY, 6);
    }

    static void paintRightCounter(Graphics graphics, int left, int top) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int frameX = 96 + left;
        int frameY = 22 + top;

        GameView.drawImage(graphics, buttonFrameImage, frameX, frameY, 3);
        GameView.drawImageSlot(graphics, 111, frameX - (buttonFrameImage.getWidth() / 2), frameY, 10);
        GameView.drawImageSlot(graphics, 112, frameX + (buttonFrameImage.getWidth() / 2), frameY, 6);

        if (GameController.mode == 3 && TurnHistory.currentSlot == 2) {
            paintStepperKnob(graphics, frameX, frameY);
        }

        int numberX = 96 + left;
        int numberY = 22 + top - GameView.getImageHeight(181) / 2 - 0;
        int number;
        if (GameController.mode != 3) {
            number = StatsUpdater.displayScore;
        } else {
            if (ScreenStack.currentScreen == 37) {
                number = TurnHistory.slotValues[1];
            } else {
                number = TurnHistory.slotValues[3];
            }
        }

        graphics.setColor(52480);
        paintNumber(graphics, number, numberX, numberY);
    }

    static void paintLeftCounter(Graphics graphics, int left, int top) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int frameX = 32 + left;
        int frameY = 22 + top;

        GameView.drawImage(graphics, buttonFrameImage, frameX, frameY, 3);
        GameView.drawImageSlot(graphics, 111, frameX - (buttonFrameImage.getWidth() / 2), frameY, 10);
        GameView.drawImageSlot(graphics, 112, frameX + (buttonFrameImage.getWidth() / 2), frameY, 6);

        if (GameController.mode == 3 && TurnHistory.currentSlot == 1) {
            paintStepperKnob(graphics, frameX, frameY);
        }

        int numberX = 32 + left;
        int numberY = 22 + top - GameView.getImageHeight(181) / 2 - 0;
        int number;
        if (GameController.mode != 3) {
            if (ScreenStack.currentScreen == 36) {
                number = StatsUpdater.bonusTarget;
            } else {
                number = StatsUpdater.displayBonus;
            }
        } else {
            if (ScreenStack.currentScreen == 37) {
                number = TurnHistory.slotValues[0];
            } else {
                number = TurnHistory.slotValues[2];
            }
        }

        paintNumber(graphics, number, numberX, numberY);
    }

    static void paintNumber(Graphics graphics, int value, int left, int top) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipW = graphics.getClipWidth();
        int previousClipH = graphics.getClipHeight();

        Renderer.textBuffer.setLength(0);
        Renderer.textBuffer.append(value);
        int digitCount = Renderer.textBuffer.length();
        int totalWidth = 0;
        int totalHeight = GameView.getImageHeight(181);
        int columnWidth = 10;
        int metricWidth = 0;

        // Total width of all digits plus a separator after every third digit
        for (int index = 0; index < digitCount; index++) {
            metricWidth = ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt((Renderer.textBuffer.charAt(index) - '0') * 2 + 1);
            totalWidth += metricWidth;
            if (index > 0 && index % 3 == 0) {
                totalWidth += ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(columnWidth * 2 + 1);
            }
        }

        int drawX = left + totalWidth / 2;
        char nextWidth = '\0';

        for (int digitIndex = digitCount - 1; digitIndex >= 0; digitIndex--) {
            int digit = Renderer.textBuffer.charAt(digitIndex) - '0';
            drawX -= nextWidth;
            nextWidth = ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(digit * 2 + 1);

            if (digitIndex < digitCount - 1 && (digitCount - 1 - digitIndex) % 3 == 0) {
                graphics.setClip(0, 0, 124, 104);
                graphics.clipRect(drawX - ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(columnWidth * 2 + 1), top, ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(columnWidth * 2 + 1), totalHeight);
                GameView.drawImageSlot(graphics, 181, drawX + ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(columnWidth * 2), top, 24);
                drawX -= ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(columnWidth * 2 + 1);
            }

            graphics.setClip(0, 0, 124, 104);
            graphics.clipRect(drawX - nextWidth, top, nextWidth, totalHeight);
            GameView.drawImageSlot(graphics, 181, drawX + ("\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0002").charAt(digit * 2), top, 24);
        }

        graphics.setClip(previousClipX, previousClipY, previousClipW, previousClipH);
    }

    static void paintBallPanel(Graphics graphics, int left, int top) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int leftCapX = 20 + left;
        int panelY = 4 + top;

        GameView.drawImageSlot(graphics, 41, leftCapX, panelY, 20);

        int panelX = leftCapX + GameView.getImageWidth(41);
        GameView.drawImage(graphics, ballPanelImage, panelX, panelY, 20);

        panelX += ballPanelImage.getWidth();
        GameView.drawImageSlot(graphics, 42, panelX, panelY, 20);
    }

    static void paintBallRow(Graphics graphics, int left, int top) {
        int rowX = left + 31;
        int rowY = 9 + top;
        int ballWidth = GameView.getImageWidth(87);
        int capWidth = GameView.getImageWidth(66);

        graphics.setClip(rowX, 0, 66, GameView.requestedHeight);
        int drawX = rowX + FixedMath.fixedTruncate(HudLayout.animOffset + HudLayout.animTarget);

        GameView.drawImageSlot(graphics, 66, drawX, rowY, 6);

        drawX += capWidth;
        int ballCount = GameLevel.ballsLeft;

        if (GameController.state == 2) {
            ballCount--;
        }

        if (HudLayout.animState == 5) {
            drawX = FixedMath.fixedTruncate(HudLayout.animPosAlt);
        } else if (HudLayout.animState == 1 || (HudLayout.animState == 2 && HudLayout.idleActive)) {
            ballCount++;
        }

        int ballIndex = 0;

        while (ballIndex < ballCount) {
            if (HudLayout.animState != 0 && HudLayout.animState != 5 && ballIndex == ballCount - 1) {
                drawX = FixedMath.fixedTruncate(HudLayout.animPos);
            }

            GameView.drawImageSlot(graphics, 87, drawX, rowY, 6);

            drawX += ballWidth;
            ballIndex++;
        }

        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
    }

    static void paintLeftSlider(Graphics graphics) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipW = graphics.getClipWidth();
        int previousClipH = graphics.getClipHeight();

        int sliderMargin = GameView.getImageWidth(19);
        graphics.setClip(10 - sliderMargin, 10 - sliderMargin, sliderMargin * 2, sliderMargin * 2);

        if (slideOutRequested && !slideFinished) {
            leftSliderX--;
            if (leftSliderX < 10 - sliderMargin) {
                slideFinished = true;
                slideOutRequested = false;
            }
        }

        if (slideBackRequested && slideFinished) {
            leftSliderX++;
            if (leftSliderX >= 10) {
                slideFinished = false;
                slideBackRequested = false;
            }
        }

        if (!slideFinished) {
            GameView.drawImageSlot(graphics, 19, leftSliderX, 10, 10);
            GameView.drawImageSlot(graphics, 18, 10 + (10 - leftSliderX), 10, 6);
        }

        graphics.setClip(previousClipX, previousClipY, previousClipW, previousClipH);
    }

    static void paintRightSlider(Graphics graphics) {
        int rightEdge = GameView.requestedWidth - 10;
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipW = graphics.getClipWidth();
        int previousClipH = graphics.getClipHeight();

        int sliderMargin = GameView.getImageWidth(18);

        if (slideLeftRequested) {
            if (!slideAtEdge) {
                rightSliderX--;
                if (rightSliderX < rightEdge - sliderMargin) {
                    rightSliderX = rightEdge - sliderMargin;
                    slideAtEdge = true;
                    slideLeftRequested = false;
                }
            }
        } else if (slideRightRequested) {
            if (slideAtEdge) {
                rightSliderX++;
                if (rightSliderX >= rightEdge) {
                    rightSliderX = rightEdge;
                    slideAtEdge = false;
                    slideRightRequested = false;
                }
            }
        }

        graphics.setClip(rightEdge - sliderMargin, 10 - sliderMargin, sliderMargin * 2, sliderMargin * 2);
        GameView.drawImageSlot(graphics, 19, rightSliderX, 10, 10);
        GameView.drawImageSlot(graphics, 18, rightEdge + (rightEdge - rightSliderX), 10, 6);
        graphics.setClip(previousClipX, previousClipY, previousClipW, previousClipH);
    }

    static void resetSliders() {
        leftSliderX = 10;
        slideFinished = false;
        slideBackRequested = false;
        slideOutRequested = false;
        rightSliderX = GameView.requestedWidth - 10;
        slideAtEdge = false;
        slideRightRequested = false;
        slideLeftRequested = false;
    }

    static void paintBallCount(Graphics graphics) {
        int iconCenterX = 0 + 10;
        int iconCenterY = 10;
        GameView.drawImageSlot(graphics, 143, iconCenterX, iconCenterY, 3);
        numberText.setLength(0);
        numberText.append(GameLevel.ballsLeft);
        int fontId = 22;
        int digitWidth = GameView.getImageWidth(fontId) / 10;
        int digitHeight = GameView.getImageHeight(fontId);
        int drawX = iconCenterX + numberText.length() * digitWidth / 2;
        int drawY = iconCenterY - digitHeight / 2;

        for (int index = numberText.length(); index > 0; index--) {
            int digit = (numberText.charAt(index - 1) - '0') * digitWidth;
            drawX -= digitWidth;
            graphics.setClip(drawX, drawY, digitWidth, digitHeight);
            GameView.drawImageSlot(graphics, fontId, drawX - digit, drawY, 20);
        }
    }

    static void paintTimerDigits(Graphics graphics) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int rightEdge = GameView.requestedWidth - 10;
        GameView.drawImageSlot(graphics, 221, rightEdge, 10, 3);

        boolean blinkVisible = MapRenderer.glowTimer < 0 || MapRenderer.glowTimer % 8 >= 4;
        if (blinkVisible) {
            numberText.setLength(0);
            numberText.append(TurnController.turnsLeft());
            int digitWidth = GameView.getImageWidth(218) / 10;
            int digitHeight = GameView.getImageHeight(218);
            int drawX = rightEdge + (numberText.length() * digitWidth / 2);
            int drawY = 10 - (digitHeight / 2);

            for (int index = numberText.length(); index > 0; index--) {
                int digit = (numberText.charAt(index - 1) - '0') * digitWidth;
                drawX -= digitWidth;
                graphics.setClip(drawX, drawY, digitWidth, digitHeight);
                GameView.drawImageSlot(graphics, 218, drawX - digit, drawY, 20);
            }
        }

        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
    }

    static void paintMeter(Graphics graphics, int left, int top) {
        int stageRange = 0;
        int stageProgress = 0;
        int fillPercent = 0;
        int fillWidth = 0;
        int segmentWidth = 0;
        int meterHeight = meterTiles[0].getHeight();

        if (StatsUpdater.meterFill > 0) {
            if (StatsUpdater.meterFill > 75000) {
                stageRange = 50000;
                stageProgress = StatsUpdater.meterFill - 75000;
            } else if (StatsUpdater.meterFill > 25000) {
                stageRange = 50000;
                stageProgress = StatsUpdater.meterFill - 25000;
            } else {
                stageRange = 25000;
                stageProgress = StatsUpdater.meterFill;
            }

            fillPercent = Math.min((stageProgress * 100) / stageRange, 100);
            segmentWidth = ("\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001").charAt(1);
            fillWidth = ((72 - segmentWidth) * fillPercent) / 100;
        }

        boolean blinkVisible = MapRenderer.upgradeTimer >= 0 && MapRenderer.upgradeTimer % 4 < 2;
        if (!(StatsUpdater.meterFill > 75000 && fillPercent == 100 && blinkVisible)) {
            int activeMeterTile = 0;
            int nextMeterTile = 0;
            if (StatsUpdater.meterFill > 75000) {
                activeMeterTile = 2;
                nextMeterTile = MapRenderer.upgradeTimer <= 0 || !blinkVisible ? 1 : -1;
            } else if (StatsUpdater.meterFill > 25000) {
                activeMeterTile = 1;
                nextMeterTile = MapRenderer.upgradeTimer <= 0 || !blinkVisible ? 0 : -1;
            } else {
                activeMeterTile = 0;
                nextMeterTile = -1;
            }

            int slotX = 26;
            int slotY = 5;

            for (int row = 0; row < 2; row++) {
                if (fillPercent > 0) {
                    int startX = ("\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001").charAt(activeMeterTile * meterTiles.length * 2);
                    graphics.setClip(slotX, slotY, segmentWidth, meterHeight);
                    GameView.drawImageSlot(graphics, 62, slotX - startX, slotY, 20);
                }

                graphics.setClip(slotX + segmentWidth, slotY, fillWidth, meterHeight);
                GameView.drawImage(graphics, meterTiles[activeMeterTile], slotX + segmentWidth, slotY, 20);

                if (nextMeterTile != -1) {
                    graphics.setClip(slotX + segmentWidth + fillWidth, slotY, 72 - fillWidth, meterHeight);
                    GameView.drawImage(graphics, meterTiles[nextMeterTile], slotX + segmentWidth, slotY, 20);
                }

                slotY += 7;
            }
        }

        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
    }

    static void paintBottomBar(Graphics graphics) {
        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        int leftEdge = 20;
        int bottomY = GameView.requestedHeight - 19;
        graphics.setClip(leftEdge + 1, bottomY, 87, GameView.getImageHeight(1));

        if (GameController.state != 7 && GameController.state != 9) {
            paintSlotRow(graphics, 107, bottomY);
        } else {
            paintBitRow(graphics, 107, bottomY);
        }

        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
        GameView.drawImageSlot(graphics, 1, leftEdge, bottomY + 0, 20);

        int currentSlot = 29;
        bottomY += 0;
        int slotHeight = GameView.getImageHeight(currentSlot);
        int remainingTargets = GameLevel.specialCount - GameLevel.bonusHits;
        boolean alertVisible = MapRenderer.bobPhase > 0 && MapRenderer.bobPhase % 6 < 3;

        for (int index = 0; index < "".length(); index++) {
            currentSlot = 29;
            int segmentWidth = ("").charAt(index * 2 + 1);
            int segmentX = ("").charAt(index * 2);
            int segmentLeft = leftEdge + ("").charAt(index);
            if (GameController.state != 7 && GameController.state != 9) {
                if ((index != 0 || remainingTargets > 15) && (index != 1 || remainingTargets > 10) && (index != 2 || remainingTargets > 6) && (index != 3 || remainingTargets > 3)) {
                    currentSlot = 29;
                } else {
                    currentSlot = 313;
                    if (index == MapRenderer.multiplierSegment && alertVisible) {
                        currentSlot = 29;
                    }
                }
            } else {
                currentSlot = 29;
                if (!alertVisible && (index == 0 || index == 2)) {
                    currentSlot = 313;
                } else if (alertVisible && (index == 1 || index == 3)) {
                    currentSlot = 313;
                }
            }

            graphics.setClip(segmentLeft, bottomY, segmentWidth, slotHeight);
            GameView.drawImageSlot(graphics, currentSlot, segmentLeft - segmentX, bottomY, 20);
        }

        graphics.setClip(0, 0, GameView.requestedWidth, GameView.requestedHeight);
    }

    static void paintSlotRow(Graphics graphics, int anchorX, int anchorY) {
        anchorY++;
        int remainingTargets = GameLevel.specialCount - GameLevel.bonusHits;
        int highlightActive = (MapRenderer.blinkPhase > 0 && GameLevel.specialHits > 0) ? 1 : 0;
        int imageId = 0;
        int slotId = 0;
        int bobRange = 8;

        for (int index = 25; index > 0; index--) {
            if (25 - remainingTargets < index) {
                slotId = 177;
            } else {
                imageId++;
                if (imageId > GameLevel.specialHits || MapRenderer.resetPending) {
                    slotId = 90;
                } else if (!(imageId <= GameLevel.specialHits) || highlightActive == 0) {
                    slotId = 173;
                } else if (MapRenderer.blinkPhase % bobRange > 1 && ScreenStack.currentScreen == 65535) {
                    if (MapRenderer.blinkPhase % bobRange >= 4 && MapRenderer.blinkPhase % bobRange <= 5) {
                        slotId = 177;
                    } else if (MapRenderer.blinkPhase % bobRange >= bobRange - 2 || MapRenderer.blinkPhase % bobRange <= 3) {
                        slotId = 90;
                    }
                } else {
                    slotId = 173;
                }
            }

            GameView.drawImageSlot(graphics, slotId, anchorX, anchorY, 24);
            anchorX -= 4;
        }

        if (MapRenderer.resetPending) {
            MapRenderer.resetPending = false;
        }
    }

    static void paintBitRow(Graphics graphics, int anchorX, int anchorY) {
        anchorY++;
        int slotId = 0;
        int imageId = 0;
        int bits = 0;
        int pattern = MapRenderer.blinkPhase;

        // Lit cells are recorded in a bit mask; every cell left unset is drawn unlit afterwards
        for (int group = 0; group < 4; group++) {
            for (int bit = 0; bit < 2; bit++) {
                int index = (pattern + bit) % 26;
                bits = (int) (bits | (1L << index));
                slotId = 173;
                GameView.drawImageSlot(graphics, slotId, anchorX - ((25 - index) * 4), anchorY, 24);
            }
            pattern = (pattern + 6) % 26;
        }

        int emptyMask = ~bits;
        int index = BitUtil.nextSetBit(emptyMask, 0);

        while (index != -1 && index <= 25) {
            imageId = 90;
            GameView.drawImageSlot(graphics, imageId, anchorX - ((25 - index) * 4), anchorY, 24);
            index = BitUtil.nextSetBit(emptyMask, index + 1);
        }
    }
}

import javax.microedition.lcdui.Graphics;

public class MapRenderer {

    static void resetPanel() { FloatingText.initSlots(); }

    static int[] tileCache = new int[6 * 143];
    static int centerLabelX, leftLabelX, rightLabelX, labelScrollStep;
    static boolean labelsSlidIn;
    static int centerLabelSprite, leftLabelSprite, rightLabelSprite;
    static long lockMask, pendingLow, pendingHigh;
    static int cooldown;
    static int cycleTimer;
    static int shakeTimer = -1;
    static int blinkPhase, bobPhase;
    static int multiplierSegment;
    static boolean resetPending;
    static int pauseTimer;
    static int marqueeTimer = -1, marqueeTarget = -1;
    static int introTimer = -1;
    static int phaseTimer = -1, spinAngle = -1, spinSpeed = -1, spinTarget = -1;
    static boolean spinLocked;
    static int sweepX = -1;
    static boolean sweepReverse;
    static boolean pathReady;
    static int upgradeTimer = -1, upgradeTier = 1;
    static int maxRetries = 3;
    static int reserveCount;
    static int glowTimer = -1;
    static boolean fadeActive;
    static int fadeTotal;
    static int fadeRemaining;
    static int fadeVelocity;
    static int scrollWrap = GameLevel.stripeColors.length * 4;
    static int scrollOffset;
    static int burstCount;
    static int maxSteps;
    static boolean flashing;
    static int pathX[] = new int[25];
    static int pathY[] = new int[25];
    static int drawnPathX[] = new int[25];
    static int drawnPathY[] = new int[25];
    static int pathLength;
    static int nextPathX[] = new int[25];
    static int nextPathY[] = new int[25];
    static int drawnNextPathX[] = new int[25];
    static int drawnNextPathY[] = new int[25];
    static int nextPathLength;
    static int tempState[] = new int[6];
    static int selectedSlot;
    static boolean forceCheck;

    static int accumulatedMotion;

    // Advance one tick of animations and clip management
    static void updateFrame() {
        boolean blink = GameController.frameCount % 2 == 0;
        if (blink) {
            stepTimers();
            if (GameController.state != 7 && GameController.state != 9) updateFillMeter();
            if (GameController.state == 7 || GameController.state == 9) slideLabels(false);
            stepPhases();
            tickBurst();
            updateSpin();
            HudLayout.stepAnimation();
        }
        if (MapRenderer.shakeTimer >= 0) {
            MapRenderer.shakeTimer++;
            if (MapRenderer.shakeTimer >= 24) {
                MapRenderer.shakeTimer = -1;
            } else {
                hideRevealed();
            }
        }
        updateMarquee();
        updateSweep();
        emitFlaggedBallParticles();
        if (GameController.state != 2) trackPosition();
        ParticleManager.updateParticles();
        ParticleManager.removeParticles(false);
        FloatingText.updateAll();
        FloatingText.expireSlots(false);
        if (MapRenderer.pendingLow != 0) {
            MapRenderer.pendingLow = maskBitCounters(MapRenderer.pendingLow, 0, true);
        }
        if (GameLevel.objectCount > 64 && MapRenderer.pendingHigh != 0) {
            MapRenderer.pendingHigh = maskBitCounters(MapRenderer.pendingHigh, 1, true);
        }
        drawCountdown();
        TextPager.updateTicker();
    }

    static void drawCountdown() {
    }

    // Advance the cycle timer and the flash/cooldown timers
    static void stepTimers() {
        if (++cycleTimer >= Math.max(10, pathLength + nextPathLength)) {
            cycleTimer = 0;
        }
        if (GameController.mode == 3 && cooldown > 0) {
            cooldown--;
        }
        if (pauseTimer > 0) {
            pauseTimer--;
        }
        if (upgradeTimer >= 1) {
            HudLayout.needsRedraw = true;
            HudLayout.meterPending = true;
            upgradeTimer++;
            if (upgradeTimer >= 24) {
                upgradeTimer = -1;
                upgradeTier = 1;
            }
        }
        if (glowTimer >= 0) {
            HudLayout.timerDigitsPending = true;
            glowTimer++;
            if (glowTimer >= 24) {
                glowTimer = -1;
            }
        }
    }

    // Advance meter fill toward pendingGain
    static void updateFillMeter() {
        if (StatsUpdater.pendingGain == 0 && StatsUpdater.meterFill > 0) {
            int decay = 500;
            if (StatsUpdater.meterFill > 25000) {
                decay = 2000;
            } else if (StatsUpdater.meterFill > 75000) {
                decay = 2000;
            }

            StatsUpdater.meterFill = Math.max(StatsUpdater.meterFill - decay * 3, 0);

            HudLayout.meterPending = true;
            HudLayout.needsRedraw = true;
            return;
        }

        if (StatsUpdater.pendingGain > 0) {
            int fillRate = 500;
            if (StatsUpdater.pendingGain > 25000) {
                fillRate = 2000;
            } else if (StatsUpdater.pendingGain > 125000) {
                fillRate = 2000;
            }

            if (StatsUpdater.meterFill < StatsUpdater.pendingGain) {
                StatsUpdater.meterFill += fillRate;
                if (StatsUpdater.meterFill > StatsUpdater.pendingGain) {
                    StatsUpdater.meterFill = StatsUpdater.pendingGain;
                }
                updateTier(StatsUpdater.meterFill);
                HudLayout.meterPending = true;
            }
        }
    }

    // Start the upgrade flash when the meter value crosses into another tier
    static void updateTier(int value) {
        int nextTier = 1;
        if (value > 125000) {
            nextTier = 4;
        } else if (value > 75000) {
            nextTier = 3;
        } else if (value > 25000) {
            nextTier = 2;
        }

        if (upgradeTimer == 0 && upgradeTier != nextTier) {
            upgradeTimer = 1;
            upgradeTier = nextTier;
        }
    }

    // Queue a countdown for the object and emit its particles
    public static void setPendingBit(int objId, int value) {
        long mask = (long) 1 << objId;
        if (objId <= 63) {
            pendingLow |= mask;
        } else {
            pendingHigh |= mask;
        }
        GameLevel.drawLabel(objId);

        boolean collecting = !(GameLevel.currentPowerup == 3 && GameController.state != 4 && GameController.state != 7 && GameController.state != 9);
        if (SpriteTable.hasFlag(objId, 4096) || (SpriteTable.hasFlag(objId, 8192) && collecting)) {
            ParticleManager.emitParticles(15, 6, objId, false);
        }

        SpriteTable.colliders[objId * 18 + 7] = value;
    }

    static void resetToStart() {
        HudLayout.activeFlags = 2L;
        resetLevel();
    }

    static void resetLevel() {
        clearCoverage();
        rectBase = -1;
        rectTop = -1;
        addClipRect(0, 0,
                124, 104, false);
        MapRenderer.lockMask = -1;

        refreshOverlays(false);

        // Snapshot sequence.
        if (GameController.state == 2) {
            runSnapshotSequence(SpriteTable.balls[2], SpriteTable.balls[3],
                    FixedMath.fixedMul(GameLevel.angleState[1], 1556480),
                    FixedMath.fixedMul(GameLevel.angleState[2], 1556480),
                    2785280);
        }

        requestSkipDraw();
        HudLayout.updateFlags();
    }

    private static void requestSkipDraw() {
        HudLayout.skipDraw = true;
    }

    static long maskBitCounters(long mask, int word, boolean step) {
        int i;
        int threshold = 0;
        int base = word * 64;
        i = BitUtil.nextSetBit(mask, 0);
        while (i != -1) {
            int object = GameLevel.objectIds[base + i];
            int counter = SpriteTable.getField(object, 7);
            if (step) {
                counter++;
            }
            SpriteTable.setField(object, 7, counter);

            if (SpriteTable.hasFlag(object, 16384)) {
                threshold = 3;
            } else {
                threshold = 3;
            }

            if (counter >= threshold) {
                mask &= ~((long) 1 << i);
                SpriteTable.setField(object, 7, 0);
            }
            i = BitUtil.nextSetBit(mask, i+1);
        }
        return mask;
    }

    static int[] rectStack = new int[6 * 150];
    static int rectTop = -1, rectBase = -1;

    static void addClipRect(int x, int y, int width, int height, boolean inset) {
        pushClipRect(x, y, width, height, inset, -1);
    }

    static void pushClipRect(int x, int y, int width, int height, boolean insetRect, int owner) {
        if (insetRect) {
            x -= 2;
            y -= 32;
        }

        if (!insetRect) {
            if (x >= 124) {
                return;
            }
            if (y >= 104) {
                return;
            }
            if (x < 0) {
                width -= Math.abs(x);
                x = 0;
            }
            x = Math.min(x, 124);
            if (y < 0) {
                height -= Math.abs(y);
                y = 0;
            }
            y = Math.min(y, 104);
            if (x + width > 124) {
                width = 124 - x;
            }
        }
        if (!insetRect && ((x + width < 0 || x > 124) || (y + height < 0 || y > 104))) {
            return;
        }
        if (MapRenderer.rectTop < 0) {
            MapRenderer.rectTop = 0;
        } else if (x == 0 && y == 0 && width == 124 && height == 104) {
            MapRenderer.rectTop = 0;
            MapRenderer.rectBase = -1;
        } else if (!isClipCovered(x, y, width, height)) {
            rectTop += 6;
        } else {
            return;
        }

        if (MapRenderer.rectTop > rectStack.length - 6) {
            resetLevel();
            return;
        }

        rectStack[rectTop + 0] = x;
        rectStack[rectTop + 1] = y;
        rectStack[rectTop + 2] = width;
        rectStack[rectTop + 3] = height;
        rectStack[rectTop + 4] = owner;
        if (owner != -1) {
            rectStack[rectTop + 5] = SpriteTable.getField(owner, 13);
        } else {
            rectStack[rectTop + 5] = -1;
        }
    }

    static boolean isClipCovered(int x, int y, int width, int height) {
        int i, clipX, clipY, clipWidth;
        int top = MapRenderer.rectTop;
        int last = 0;
        if (MapRenderer.rectBase != -1) {
            last = MapRenderer.rectTop - (MapRenderer.rectTop - MapRenderer.rectBase);
        }
        if (top >= 0) {
            i = top;
            while (i >= last) {
                clipX = MapRenderer.rectStack[i + 0];
                clipY = MapRenderer.rectStack[i + 1];
                clipWidth = MapRenderer.rectStack[i + 2];
                int clipHeight = MapRenderer.rectStack[i + 3];
                if ((((((x >= clipX && x + width <= clipX + clipWidth) && y >= clipY) && y + height <= clipY + clipHeight)))) {
                    return true;
                }
                i -= 6;
            }
        }
        return false;
    }

    static void drawClipped(Graphics graphics, boolean clearStack) {
        int i = rectTop;
        while (i >= 0) {
            graphics.setClip(0, 0, 124, 104);
            graphics.clipRect(
                    MapRenderer.rectStack[i + 0],
                    MapRenderer.rectStack[i + 1],
                    MapRenderer.rectStack[i + 2],
                    MapRenderer.rectStack[i + 3]
            );
            GameView.drawImage(graphics, Backdrop.image, 0, 0, 20);
            i -= 6;
        }
        if (clearStack) {
            MapRenderer.rectTop = -1;
        } else {
            MapRenderer.rectBase = MapRenderer.rectTop;
        }
        graphics.setClip(0, 0, GameView.viewWidth, GameView.viewHeight);
    }

    static void refreshOverlays(boolean active) {
        checkTouchHits();
        checkPlacedHits();
        markIntersectingUnits();
    }

    // Two words per clip rect: object bits 0-63 and 64-127
    static long[] coverageBits = new long[4 * 75];

    static void markIntersectingUnits() {
        int i, j, base, rectBx, rectBy, rectBw, rectBh, rectOwner, rectGroup;
        int width, height;
        int count;
        int skipped = 0;
        boolean covers;

        i = MapRenderer.rectTop;
        int word = 0; // coverage word pair of the current clip rect

        int[] colliders = SpriteTable.colliders;
        int[] coords = SpriteTable.shapeData;
        long[] bitmask = coverageBits;
        int[] rects = MapRenderer.rectStack;
        while (i >= 0) {
            rectBx = rects[i + 0];
            rectBy = rects[i + 1];
            rectBw = rects[i + 2];
            rectBh = rects[i + 3];
            rectOwner = rects[i + 4];
            rectGroup = rects[i + 5];

            for (j = 0; j < GameLevel.objectCount; j++) {
                int unit = GameLevel.objectIds[j];
                base = unit * 18;
                int group = colliders[base + 13];

                // A rect with an owner only covers the owner and objects of its group.
                covers = !(rectGroup != -1 && rectOwner != unit && (group != rectGroup || rectGroup == 0));
                if (!covers) skipped++;

                int flags = colliders[base + 0];
                if (covers && (flags & 2) != 0 && (flags & 4) != 0) {
                    int type = colliders[base + 5];
                    count = colliders[base + 1];
                    width = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type) + 2);
                    height = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type) + 3);
                    int posX, posY;
                    if (count == 1) {
                        posX = coords[colliders[base + 2] + 0];
                        posY = coords[colliders[base + 2] + 1];
                    } else {
                        posX = coords[colliders[base + 2] + 0];
                        posY = coords[colliders[base + 2] + 1];
                    }

                    int px = FixedMath.fixedTruncate(posX);
                    int py = FixedMath.fixedTruncate(posY);
                    px -= width / 2;
                    py -= height / 2;
                    width++;
                    height++;
                    if (((px >= rectBx && px <= rectBx + rectBw) || (rectBx >= px && rectBx <= px + width))
                            && ((py >= rectBy && py <= rectBy + rectBh) || (rectBy >= py && rectBy <= py + height))) {
                        if (unit <= 63) {
                            bitmask[word] |= (long) 1 << unit;
                        } else {
                            bitmask[word + 1] |= (long) 1 << (unit - 64);
                        }
                    }
                }
            }

            i -= 6;
            word += 2;
        }
    }

    static void compactClipStack() {
        int i, j;
        if (rectBase >= 0) {
            j = 0;
            i = rectBase;
            while (i < rectTop + 6) {
                rectStack[j++] = rectStack[i++];
            }
            if (rectBase >= 0) {
                rectTop -= rectBase;
            } else {
                rectTop = -1;
            }
            rectBase = -1;
        }
    }

    static void clearCoverage() {
        for (int i = 0; i < coverageBits.length; i++) {
            coverageBits[i] = 0;
        }
    }

    static void runSnapshotSequence(int sx, int sy, int selX, int selY, int turns) {
        int savedA = GameController.reservedA;
        int savedB = GameController.reservedB;
        int prevSelX = SpriteTable.balls[2];
        int prevSelY = SpriteTable.balls[3];
        GameController.simSpeed = 682;

        GameLevel.saveView(true);

        int prevObjectCount = CollisionSolver.objectCount;
        CollisionSolver.objectCount = 1;
        int prevLastAction = TurnController.heldBall;
        TurnController.heldBall = -1;
        GameController.hasPendingMove = false;
        GameController.isAiming = true;
        GameController.isSelecting = false;
        boolean hasTarget = TurnController.matchesTarget(0);
        GameController.pendingAttack = false;

        int i;

        // Zero the previous trajectory arrays.
        for (i = 0; i < pathX.length; i++) {
            pathX[i] = 0;
            pathY[i] = 0;
        }
        int prevPathLength = pathLength;
        pathLength = 0;
        int snapshotBounces = Math.min(maxSteps, pathX.length);

        // Step the simulation until a move is pending or the step limit is reached.
        pathLength = 0;
        while (pathLength < snapshotBounces) {
            i = 0;
            while (i < 2) {
                CollisionSolver.updateObjects(GameController.simSpeed);
                if (GameController.hasPendingMove) break;
                i++;
            }
            if (GameController.hasPendingMove) { pathLength++; break; }
            pathX[pathLength] = SpriteTable.balls[2];
            pathY[pathLength] = SpriteTable.balls[3];
            pathLength++;
        }

        GameController.isAiming = false;
        syncPath(pathX, pathY, drawnPathX, drawnPathY, prevPathLength, false);

        if (hasTarget) {
            // Simulate a second trajectory.
            int nextSnapshotBounces = Math.min(maxSteps - pathLength, nextPathX.length);
            GameController.hasPendingMove = false;
            GameController.isSelecting = true;
            GameController.pendingHit = false;

            // Zero the next trajectory arrays.
            for (i = 0; i < nextPathX.length; i++) {
                nextPathX[i] = 0;
                nextPathY[i] = 0;
            }
            int prevNextPathLength = MapRenderer.nextPathLength;
            MapRenderer.nextPathLength = 0;
            if (GameController.pendingAttack) {
                // Seed with current position.
                nextPathX[0] = SpriteTable.balls[2];
                nextPathY[0] = SpriteTable.balls[3];
                MapRenderer.nextPathLength = 1;

                MapRenderer.nextPathLength = 1;
                while (MapRenderer.nextPathLength < nextSnapshotBounces) {
                    i = 0;
                    while (i < 2) {
                        CollisionSolver.updateObjects(682);
                        if (GameController.hasPendingMove) break;
                        i++;
                    }
                    if (GameController.hasPendingMove) { MapRenderer.nextPathLength++; break; }
                    nextPathX[MapRenderer.nextPathLength] = SpriteTable.balls[2];
                    nextPathY[MapRenderer.nextPathLength] = SpriteTable.balls[3];
                    MapRenderer.nextPathLength++;
                }
            }
            syncPath(nextPathX, nextPathY, drawnNextPathX, drawnNextPathY, prevNextPathLength, false);
        }

        GameController.isSelecting = false;
        MapRenderer.pathReady = true;

        GameController.reservedA = savedA;
        GameController.reservedB = savedB;
        SpriteTable.balls[2] = prevSelX;
        SpriteTable.balls[3] = prevSelY;
        CollisionSolver.objectCount = prevObjectCount;
        TurnController.heldBall = prevLastAction;

        GameController.simSpeed = 682;
        SpriteTable.clearBallFlag(0, 2);
    }

    static void syncPath(int[] sx, int[] sy, int[] mx, int[] my, int prevCount, boolean update) {
        int x, y;

        for (int i = 0; i < mx.length; i++) {
            if (update || sx[i] != mx[i] || sy[i] != my[i]) {
                if (i == prevCount - 1) {
                    addBallRect(mx[i], my[i], false, false);
                } else {
                    x = FixedMath.fixedTruncate(mx[i]);
                    y = FixedMath.fixedTruncate(my[i]);
                    addClipRect(
                            x - 1,
                            y - 1,
                            3, 3,
                            false
                    );
                }
                mx[i] = sx[i];
                my[i] = sy[i];
            }
        }
    }

    static void syncPaths() {
        syncPath(pathX, pathY, drawnPathX, drawnPathY, pathLength, true);
        if (TurnController.matchesTarget(0)) {
            syncPath(nextPathX, nextPathY, drawnNextPathX, drawnNextPathY, nextPathLength, true);
        }
    }

    static void redrawBalls() {
        int i, j;

        for (i = 0; i < CollisionSolver.objectCount; i++) {
            j = i * 10;
            addBallRect(
                    SpriteTable.balls[j + 2],
                    SpriteTable.balls[j + 3],
                    SpriteTable.balls[j + 6] == 49152,
                    SpriteTable.balls[j + 6] == 65536
            );
        }
    }

    static void addBallRect(int originX, int originY, boolean timer, boolean badge) {
        int width = GameView.getImageWidth(263) / 3;
        int height = GameView.getImageHeight(263) / 3;
        if (badge) {
            width = GameView.getImageWidth(12);
            height = GameView.getImageHeight(12);
        } else if (timer) {
            width = GameView.getImageWidth(21);
            height = GameView.getImageHeight(21) / 5;
        }
        addClipRect(
                FixedMath.fixedTruncate(originX) - width / 2,
                FixedMath.fixedTruncate(originY) - height / 2,
                width, height,
                false
        );
    }

    static void initLabels(boolean centerFirst, boolean setTexts) {
        labelsSlidIn = false;
        labelHoldTicks = 0;
        if (setTexts) {
            centerLabelSprite = 141;
            leftLabelSprite = 142;
            rightLabelSprite = 143;
        }

        if (centerFirst) {
            centerLabelX = 124 + BitmapFont.stringWidth(TextPager.stringTable[centerLabelSprite], 1) / 2;
        } else {
            labelsSlidIn = true;
            leftLabelX = -BitmapFont.stringWidth(TextPager.stringTable[leftLabelSprite], 1) / 2;
            rightLabelX = 124 + BitmapFont.stringWidth(TextPager.stringTable[143], 1) / 2;
        }
        labelScrollStep = 98304;
    }

    static int labelHoldTicks;
    static void slideLabels(boolean invalidateOnly) {
        int posX, posY, clipY, clipHeight;
        int centerWidth = 0;
        int leftWidth = BitmapFont.stringWidth(TextPager.stringTable[leftLabelSprite], 1);
        int rightWidth = BitmapFont.stringWidth(TextPager.stringTable[rightLabelSprite], 1);
        boolean shouldSnap = false;

        // Invalidate the old label bands.
        if (GameLevel.allCleared) {
            centerWidth = BitmapFont.stringWidth(TextPager.stringTable[centerLabelSprite], 1);
            posX = centerLabelX - centerWidth / 2;
            posY = 45 - 2 * BitmapFont.fontHeight(1);
            clipHeight = BitmapFont.fontHeight(1);
            if (posX > 0 || posX < 124) {
                addClipRect(posX, posY, centerWidth, clipHeight, false);
            }
        }

        if (labelsSlidIn) {
            // Left.
            posX = leftLabelX - leftWidth / 2;
            posY = 45 - BitmapFont.fontHeight(1);
            clipHeight = BitmapFont.fontHeight(1);
            if (posX > 0 || posX < 124) {
                addClipRect(posX, posY, leftWidth, clipHeight, false);
            }

            // Right.
            clipY = posY + clipHeight;
            int clipX = rightLabelX - rightWidth / 2;
            if (clipX > 0 || clipX < 124) {
                addClipRect(clipX, clipY, rightWidth, clipHeight, false);
            }
        }
        if (invalidateOnly) return;

        // Move the labels toward the centre.
        if (labelHoldTicks < 20) {
            if (GameLevel.allCleared) {
                if (centerLabelX > 62) {
                    centerLabelX = Math.max(62, centerLabelX - FixedMath.fixedRound(labelScrollStep));
                    shouldSnap = true;
                } else if (!labelsSlidIn) {
                    initLabels(false, false);
                }
            }

            if (labelsSlidIn) {
                boolean leftDone = true;
                boolean rightDone = true;

                if (leftLabelX < 62) { // left label
                    leftLabelX = Math.min(62, leftLabelX + FixedMath.fixedRound(labelScrollStep));
                    shouldSnap = true;
                    leftDone = false;
                }
                if (rightLabelX > 62) { // right label
                    rightLabelX = Math.max(62, rightLabelX - FixedMath.fixedRound(labelScrollStep));
                    shouldSnap = true;
                    rightDone = false;
                }
                if (leftDone && rightDone) {
                    labelHoldTicks++;
                    if (labelHoldTicks == 20) {
                        labelScrollStep = 98304;
                    }
                }
            }
        } else {
            // Slide the labels off screen.
            if (GameLevel.allCleared && centerLabelX - centerWidth / 2 < 124) {
                centerLabelX = Math.min(124 + centerWidth, centerLabelX + FixedMath.fixedRound(labelScrollStep));
                shouldSnap = true;
            } else {
                if (leftLabelX + leftWidth / 2 >= 0) {
                    leftLabelX = Math.max(-(leftWidth / 2 + 1), leftLabelX - FixedMath.fixedRound(labelScrollStep));
                    shouldSnap = true;
                }
                if (rightLabelX - rightWidth / 2 < 124) {
                    rightLabelX = Math.min(124 + rightWidth, rightLabelX + FixedMath.fixedRound(labelScrollStep));
                    shouldSnap = true;
                }
            }
        }
        if (shouldSnap) {
            labelScrollStep += 98304;
        }
    }

    static void drawScoreAt(int idx) {
        MapRenderer.selectedSlot = idx;
        int x = FixedMath.fixedRound(SpriteTable.getCenterX(GameLevel.endBucketIds[MapRenderer.selectedSlot])
                + FixedMath.fixedDiv(393216, 32768));
        int y = FixedMath.fixedRound(SpriteTable.getCenterY(GameLevel.endBucketIds[MapRenderer.selectedSlot]));
        int pointValue = 0;
        if (GameController.mode == 3) {
            pointValue = GameLevel.allCleared
                    ? GameLevel.duelBucketPoints[2]
                    : GameLevel.duelBucketPoints[MapRenderer.selectedSlot];
        } else {
            pointValue = GameLevel.allCleared
                    ? GameLevel.bucketPoints[2]
                    : GameLevel.bucketPoints[MapRenderer.selectedSlot];
        }
        Renderer.textBuffer.setLength(0);
        Renderer.textBuffer.append('+').append((Object) TextPager.formatNumber(pointValue));
        FloatingText.addText(x, y, Renderer.textBuffer, 48, 1, 0, true);
        int slotIdx = MapRenderer.selectedSlot;
        if (GameLevel.allCleared) {
            slotIdx = 2;
        }
        MapRenderer.burstCount = (short) "\u0001\u0001\u0001\u0001\u0001".charAt(slotIdx);
    }

    static void tickBurst() {
        if (MapRenderer.burstCount-- > 0) {
            int slot = (short) "\u0001\u0001\u0001\u0001\u0001".charAt(MapRenderer.selectedSlot) + 1;
            ParticleManager.emitParticles(BitUtil.randomInt(slot), 4, MapRenderer.selectedSlot, false);
            ParticleManager.emitParticles(BitUtil.randomInt(slot), 5, MapRenderer.selectedSlot, false);
        }
    }

    static void trackPosition() {
        boolean shouldTrack = GameController.slowMotion > 0 || GameController.state == 7;
        if (shouldTrack || MapRenderer.forceCheck) {
            for (int i = 0; i < CollisionSolver.objectCount; i++) {
                int slot = i * 10;
                int trailStep = SpriteTable.balls[slot + 6];
                trailStep = FixedMath.fixedMul(trailStep, ParticleManager.doubleScale);
                int step = GameController.simSpeed;
                int x = FixedMath.fixedMul(SpriteTable.balls[slot + 4], step);
                int y = FixedMath.fixedMul(SpriteTable.balls[slot + 5], step);
                MapRenderer.accumulatedMotion += Math.abs(x) + Math.abs(y);
                if (MapRenderer.accumulatedMotion >= trailStep) {
                    ParticleManager.emitParticles(1, 3, i, false);
                    MapRenderer.accumulatedMotion = 0;
                }
            }
        } else {
            MapRenderer.accumulatedMotion = 0;
        }
    }

    static void resetState() {
        cooldown = 0;
        pendingLow = 0;
        pendingHigh = 0;
        rectTop = 0;
        blinkPhase = 0;
        bobPhase = 0;
        multiplierSegment = 0;
        resetPending = false;
        cycleTimer = 0;
        centerLabelX = 0;
        leftLabelX = 0;
        rightLabelX = 0;
        labelScrollStep = 0;
        labelsSlidIn = false;
        pauseTimer = 0;
        marqueeTimer = -1;
        shakeTimer = -1;
        burstCount = 0;
        upgradeTimer = -1;
        upgradeTier = 1;
        phaseTimer = -1;
        spinAngle = -1;
        spinSpeed = 16384;
        spinLocked = false;
        spinTarget = -1;
        glowTimer = -1;
        sweepReverse = false;
        sweepX = -1;
        MenuController.resetTransition();
        flashing = false;
        fadeActive = false;
        forceCheck = false;
    }

    static void flashMessage(int count) {
        MapRenderer.cooldown = 20;
        TextPager.formatArgs[0] = count;
        TextPager.measureString(81, 124, 104, 0, false, 2, true, 1);
    }

    static void checkReveal() {
        if (GameLevel.specialCount - GameLevel.bonusHits > 10) return;
        MapRenderer.shakeTimer = 0;
        boolean urgent = GameLevel.specialCount - GameLevel.bonusHits <= 6;
        int j;
        for (j = 0; j < GameLevel.objectCount; j++) {
            int object = GameLevel.objectIds[j];
            if (SpriteTable.hasFlag(object, 2048) && SpriteTable.hasFlag(object, 2)) {
                SpriteTable.addFlag(object, 32768);
                if (urgent) {
                    setPendingBit(object, 0);
                } else {
                    GameLevel.drawLabel(object);
                }
            }
        }
    }

    static void hideRevealed() {
        int j;

        if (shakeTimer < 0) return;

        for (j = 0; j < GameLevel.objectCount; j++) {
            int object = GameLevel.objectIds[j];
            if (SpriteTable.hasFlag(object, 2048) && SpriteTable.hasFlag(object, 2)) {
                SpriteTable.addFlag(object, 32768);
                GameLevel.drawLabel(object);
            }
        }
    }

    static void drawRemainingCount() {
        if (GameLevel.ballsLeft == 1) {
            FloatingText.addIndexedText(62, 52, 109, 24, 1, 0, true);
        } else {
            Renderer.textBuffer.setLength(0);
            Renderer.textBuffer.append(GameLevel.ballsLeft).append(' ').append(TextPager.stringTable[110]);
            FloatingText.addText(62, 52, Renderer.textBuffer, 24, 1, 0, true);
        }
    }

    static void stepPhases() {
        if (GameController.state == 7 || GameController.state == 9) {
            HudLayout.bottomBarPending = true;
            if (GameController.tickCount % 2 == 0 && ++blinkPhase >= 25) {
                blinkPhase = 0;
            }
            if (GameController.tickCount % 2 == 0) {
                bobPhase++;
                if (bobPhase >= 18) {
                    bobPhase = 0;
                }
            }
            return;
        }

        if (GameController.state != 3 && blinkPhase > 0 && blinkPhase < 36) {
            HudLayout.bottomBarPending = true;
            blinkPhase++;
        } else if (blinkPhase != 0) {
            HudLayout.bottomBarPending = true;
            resetPending = true;
            blinkPhase = 0;
        }
        if (bobPhase > 0 && bobPhase < 18) {
            HudLayout.bottomBarPending = true;
            bobPhase++;
        } else if (bobPhase != 0) {
            HudLayout.bottomBarPending = true;
            bobPhase = 0;
        }
    }

    static void flashMultiplierSegment(int remaining) {
        if (remaining == 15) {
            multiplierSegment = 0;
            bobPhase = 1;
        } else if (remaining == 10) {
            multiplierSegment = 1;
            bobPhase = 1;
        } else if (remaining == 6) {
            multiplierSegment = 2;
            bobPhase = 1;
        } else if (remaining == 3) {
            multiplierSegment = 3;
            bobPhase = 1;
        }
    }

    static void resetSpin() {
        phaseTimer = 0;
        spinAngle = 0;
        spinSpeed = 16384;
        spinLocked = false;
        spinTarget = -1;
    }

    static void updateSpin() {
        int boxWidth, boxHeight, x, y;

        if (phaseTimer < 0) return;

        phaseTimer++;
        if (phaseTimer >= 24) {
            if (spinTarget == -1) {
                if (GameLevel.shouldRelease()) {
                    spinTarget = 3;
                } else {
                    spinTarget = 0;
                }
                phaseTimer = 0;
            } else {
                // Invalidate the text band once the spin has finished.
                phaseTimer = -1;

                int font = 0;
                boxHeight = BitmapFont.fontHeight(font);
                boxWidth = BitmapFont.stringWidth(TextPager.stringTable[79], font) + 1;
                x = 124 - boxWidth;
                x /= 2;
                y = (104 - GameView.getImageHeight(46)) / 2 - boxHeight;
                addClipRect(x, y, boxWidth, boxHeight, false);
            }
        }

        if (!spinLocked) {
            if (spinTarget == -1 && phaseTimer >= 12) {
                spinSpeed -= FixedMath.fixedDiv(65536, 1638400);
            }

            spinAngle += spinSpeed;
            if (spinAngle >= 98304) {
                spinAngle = 0;
            }

            if (spinTarget != -1 && FixedMath.fixedTruncate(spinAngle) == spinTarget) {
                spinLocked = true;
                phaseTimer = 12;
            }
        }
    }

    static boolean stepFade() {
        boolean reached = false;

        if (MapRenderer.fadeRemaining > 0) {
            MapRenderer.fadeVelocity++;
            MapRenderer.fadeRemaining = Math.max(MapRenderer.fadeRemaining - MapRenderer.fadeVelocity, 0);
        }
        if (MapRenderer.fadeRemaining == 0) {
            reached = true;
        }

        MapRenderer.scrollOffset--;
        if (MapRenderer.scrollOffset <= -MapRenderer.scrollWrap) {
            MapRenderer.scrollOffset += MapRenderer.scrollWrap;
        }

        return reached;
    }

    static void startFade() {
        MapRenderer.fadeActive = true;
        MapRenderer.fadeTotal = 40;
        MapRenderer.fadeRemaining = 124;
        MapRenderer.fadeVelocity = 3;
        MapRenderer.scrollOffset = 0;
    }

    static void resetIntro() {
        MapRenderer.introTimer = 0;
    }

    static void setSweepReverse(boolean finishing) {
        MapRenderer.sweepReverse = finishing;
        if (MapRenderer.sweepReverse) {
            MapRenderer.sweepX = 0;
            return;
        }
        MapRenderer.sweepX = GameView.getImageWidth(174);
    }

    static void updateSweep() {
        int j, width;

        if (MapRenderer.sweepX == -1) return;

        if (MapRenderer.sweepReverse) {
            j = GameView.getImageWidth(174);
            if (MapRenderer.sweepX == j) {
                MapRenderer.sweepX = -1;
            } else {
                MapRenderer.sweepX = Math.min(MapRenderer.sweepX + 6, j);
            }
            return;
        }

        if (MapRenderer.sweepX == 0) {
            MapRenderer.sweepX = -1;
            return;
        }

        GameLevel.computePairBounds(GameLevel.backLayer, GameLevel.midLayer);

        j = FixedMath.fixedTruncate(SpriteTable.bounds[0]);
        int top = FixedMath.fixedTruncate(SpriteTable.bounds[2]) - 1;
        int height = GameView.getImageHeight(229);
        width = FixedMath.fixedTruncate(SpriteTable.bounds[4]);
        if (width % 2 != 0) {
            width++;
        }
        addClipRect(
                j + width / 2 - MapRenderer.sweepX,
                top,
                MapRenderer.sweepX * 2,
                height,
                false
        );
        MapRenderer.sweepX = Math.max(MapRenderer.sweepX - 6, 0);
    }

    // Emit particles for balls flagged with bit 2 while waiting
    static void emitFlaggedBallParticles() {
        if ( ! TurnController.waitFlag) return;

        if (GameController.state == 7 || GameController.state == 2) return;

        for (int i = 0; i < CollisionSolver.objectCount; i++) {
            if (SpriteTable.hasBallFlag(i, 2)) {
                ParticleManager.emitParticles(1 + BitUtil.randomInt(4), 9, i, false);
            }
        }
    }

    static void updateMarquee() {
        int x, y;
        if (marqueeTimer == -1) return;

        if (marqueeTimer >= 0) {
            marqueeTimer++;
            if (marqueeTimer >= Math.max(14, 3)) {
                marqueeTimer = -1;
            }
        }
        int hwidth = GameView.getImageWidth(270) / 2;

        int halfSize = 245760 + FixedMath.toFixed(hwidth);
        int centerX = SpriteTable.getCenterX(marqueeTarget);
        int centerY = SpriteTable.getCenterY(marqueeTarget);
        x = FixedMath.fixedTruncate(centerX - halfSize);
        y = FixedMath.fixedTruncate(centerY - halfSize);
        int size = FixedMath.fixedTruncate(FixedMath.fixedMul(halfSize, 32768));
        addClipRect(x, y, size, size, false);
    }

    static final void checkTouchHits() {
        if (MotorTable.attachedCount <= 0) return;

        for (int i = 0; i < MotorTable.attachedCount; i++) {
            int object = MotorTable.attached[i];
            if (SpriteTable.getField(object, 5) != 19 || !SpriteTable.hasFlag(object, 262144)) continue;
            int code = SpriteTable.getField(object, 5);
            int width = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(code) + 2);
            int height = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(code) + 3);
            int left = FixedMath.fixedRound(SpriteTable.getCenterX(object)) - width / 2;
            int top = FixedMath.fixedRound(SpriteTable.getCenterY(object)) - height / 2;
            int j = MapRenderer.rectTop;
            while (j >= 0) {
                int x = rectStack[j + 0];
                int y = rectStack[j + 1];
                int rectWidth = rectStack[j + 2];
                int rectHeight = rectStack[j + 3];
                if (CollisionSolver.boxesOverlap(x, y, rectWidth, rectHeight, left, top, width, height)) {
                    SpriteTable.addFlag(object, 32768);
                    GameLevel.drawLabel(object);
                    break;
                }
                j -= 6;
            }
        }
    }

    static final void checkPlacedHits() {
        for (int i = 0; i < GameLevel.pendingSlots; i++) {
            int object = GameLevel.bonusIds[i];
            int code = SpriteTable.getField(object, 5);
            int meta = GameLevel.getTileCode(code);
            if (code != 25 && meta != 8) continue;

            int type = SpriteTable.getField(object, 5);
            int width = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type) + 2);
            int height = GameLevel.tileCodes.charAt("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(type) + 3);
            int left = FixedMath.fixedRound(SpriteTable.getCenterX(object)) - width / 2;
            int top = FixedMath.fixedRound(SpriteTable.getCenterY(object)) - height / 2;
            int j = MapRenderer.rectTop;
            while (j >= 0) {
                int x = rectStack[j + 0];
                int y = rectStack[j + 1];
                int rectWidth = rectStack[j + 2];
                int rectHeight = rectStack[j + 3];
                if (CollisionSolver.boxesOverlap(x, y, rectWidth, rectHeight, left, top, width, height)) {
                    SpriteTable.addFlag(object, 32768);
                    GameLevel.drawLabel(object);
                }
                j -= 6;
            }
        }
    }
}

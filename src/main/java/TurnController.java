public class TurnController {
    static int primaryId = -1;
    static int secondaryId = -1;
    static int primaryCount = 0;
    static int secondaryCount = 0;
    static int savedPrimaryId = 0;
    static int savedSecondaryId = 0;
    static int savedPrimaryCount = 0;
    static int savedSecondaryCount = 0;
    static final int[] queuedIds = new int[11];
    static final int[] queuedDist;
    static int queueSize = 0;
    static boolean pendingPause = false;
    static boolean waitFlag = false;
    static int unusedIndex = -1;
    static int tickAccum = 0;
    static int unusedCounterB = 0;
    static boolean hasPlayed = false;
    static int heldBall = -1;
    static boolean primaryFlag = false;
    static boolean secondaryFlag = false;
    static int moveTimer = 0;
    static int[] regionA = new int[6];
    static int[] regionB;

    static {
        queuedDist = new int[queuedIds.length];
        regionB = new int[6];
    }

    static boolean matchesTarget(int id) {
        return primaryId == id || secondaryId == id;
    }

    static boolean isActiveTarget(int id) {
        return primaryId == id && primaryCount <= 0 || secondaryId == id && secondaryCount <= 0;
    }

    static void runAction(int action, int follow, boolean allowChain) {
        runActionAt(action, follow, allowChain, 0);
    }

    static void runActionAt(int action, int follow, boolean allowChain, int slot) {
        int base = 0;
        int top;
        switch (action) {
            case 1:
                GameLevel.initSlot(1);
                top = 10 * (CollisionSolver.objectCount - 1);
                base = 10 * slot;
                SpriteTable.balls[2 + top] = SpriteTable.balls[2 + base];
                SpriteTable.balls[3 + top] = SpriteTable.balls[3 + base];
                SpriteTable.balls[4 + top] = -SpriteTable.balls[4 + base];
                SpriteTable.balls[5 + top] = SpriteTable.balls[5 + base];
                if (follow >= 0) {
                    SpriteTable.clearFlag(follow, 2);
                    SpriteTable.clearFlag(follow, 4);
                    SpriteTable.addFlag(follow, 32768);
                }
                break;
            case 2:
                if (primaryId != 2 && secondaryId != 2 || allowChain) {
                    swapLayers(true);
                }
                break;
            case 3:
                if (follow >= 0) {
                    hitNearby(follow);
                }
                break;
            case 4:
                if (!matchesTarget(5)) {
                    updateRegions();
                    SpriteTable.addFlag(GameLevel.jointLayers[0], 2);
                    SpriteTable.addFlag(GameLevel.armLayers[0], 2);
                    GameController.panIndex = 0;
                }
                break;
            case 5:
                SpriteTable.addFlag(GameLevel.plungerId, 2);
                MapRenderer.forceCheck = true;
                break;
            case 6:
                if (follow >= 0) {
                    refreshQueue(follow);
                }
                break;
            case 7:
                if (!matchesTarget(7)) {
                    GameLevel.initNextSlot();
                }
                break;
            case 8:
            default:
                break;
            case 9:
                if (!matchesTarget(9) && !allowChain) {
                    waitFlag = false;
                }
                break;
            case 10:
                if (!matchesTarget(10) && follow >= 0) {
                    tripleScore(follow);
                }

                pendingPause = true;
                break;
            case 11:
                GameLevel.awardFreeBall(false, 24, false, 1);
        }

        if (!allowChain) {
            top = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(action);
            boolean ch = false;
            if ((0x301 & 1 << action) != 0) {
                if (primaryId == -1) {
                    primaryFlag = true;
                } else {
                    secondaryFlag = true;
                }

                ch = true;
            }

            drawLabel(action, top, follow, ch);
            if (!ch && !matchesTarget(action) && top != 0 && action != 5) {
                --top;
            }

            if (top != 0 && (!matchesTarget(action) || allowChain) && !HudPainter.slideAtEdge && !HudPainter.slideLeftRequested) {
                HudPainter.slideLeftRequested = true;
                HudPainter.slideRightRequested = false;
            }

            setTarget(action, top);
        } else if (!HudPainter.slideAtEdge && !HudPainter.slideLeftRequested) {
            HudPainter.slideLeftRequested = true;
            HudPainter.slideRightRequested = false;
        }

    }

    static boolean advanceTurn(int index, boolean force) {
        boolean done = true;
        if (matchesTarget(5)) {
            if (!isActiveTarget(5) && !force) {
                if (!force) {
                    if (primaryId == 5 && primaryCount <= 1 || secondaryId == 5 && secondaryCount <= 1) {
                        SpriteTable.clearFlag(GameLevel.plungerId, 2);
                    }

                    SpriteTable.balls[5 + index * 10] = -SpriteTable.balls[5 + index * 10];
                    SpriteTable.balls[3 + index * 10] = 0;
                    done = false;
                }
            } else {
                if (force) {
                    index = 0;
                }

                SpriteTable.clearFlag(GameLevel.plungerId, 2);
                clearTarget(5);
                GameController.finishTurn(index, false);
            }
        } else if (!isActiveTarget(2) && (!matchesTarget(2) || !force)) {
            int i;
            if (isActiveTarget(8)) {
                SpriteTable.clearFlag(GameLevel.plungerId, 2);
                clearTarget(8);
            } else if (isActiveTarget(3)) {
                clearTarget(3);
            } else if (isActiveTarget(1)) {
                if (CollisionSolver.objectCount == 1) {
                    clearTarget(1);
                }
            } else if (!isActiveTarget(6) && (!matchesTarget(2) || !force)) {
                if (!isActiveTarget(7) && (!matchesTarget(2) || !force)) {
                    if (!isActiveTarget(10) && (!matchesTarget(2) || !force)) {
                        if (!isActiveTarget(11) && (!matchesTarget(2) || !force)) {
                            if (!isActiveTarget(0) && (!matchesTarget(2) || !force)) {
                                if (isActiveTarget(4) || matchesTarget(4) && force) {
                                    for (i = 0; i < 3; ++i) {
                                        SpriteTable.clearFlag(GameLevel.jointLayers[i], 2);
                                        SpriteTable.clearFlag(GameLevel.armLayers[i], 2);
                                        int shape = SpriteTable.getField(GameLevel.jointLayers[i], 2);
                                        SpriteTable.shapeData[5 + shape] = 0;
                                        shape = SpriteTable.getField(GameLevel.armLayers[i], 2);
                                        SpriteTable.shapeData[5 + shape] = 0;
                                    }

                                    GameController.panningActive = false;
                                    GameController.panIndex = 0;
                                    clearTarget(4);
                                } else if (matchesTarget(9)) {
                                    if (isActiveTarget(9)) {
                                        clearTarget(9);
                                        waitFlag = false;
                                    } else {
                                        waitFlag = true;
                                    }
                                }
                            } else {
                                MapRenderer.pathLength = 0;
                                MapRenderer.nextPathLength = 0;
                                clearTarget(0);
                            }
                        } else {
                            clearTarget(11);
                        }
                    } else {
                        clearTarget(10);
                    }
                } else {
                    clearTarget(7);
                }
            } else {
                clearTarget(6);
            }
        } else {
            swapLayers(false);
            clearTarget(2);
        }

        if (primaryId != -1) {
            --primaryCount;
            HudLayout.timerDigitsPending = true;
        } else if (secondaryId != -1) {
            --secondaryCount;
            HudLayout.timerDigitsPending = true;
        }

        if (primaryFlag) {
            primaryFlag = false;
        }

        if (secondaryFlag) {
            secondaryFlag = false;
        }

        return done;
    }

    static void setTarget(int id, int count) {
        if (primaryId == -1) {
            primaryId = id;
            primaryCount = count;
        } else if (primaryId == id) {
            primaryCount += count;
        } else {
            secondaryId = id;
            secondaryCount = count;
        }

        if (count != 0 && id != 5) {
            MapRenderer.glowTimer = 0;
            HudLayout.timerDigitsPending = true;
        }
    }

    static void clearTarget(int id) {
        if (primaryId == id && primaryCount <= 0) {
            primaryId = -1;
            primaryCount = 0;
        } else {
            secondaryId = -1;
            secondaryCount = 0;
        }

        if (primaryId == -1 && secondaryId == -1) {
            HudPainter.slideRightRequested = true;
        }

    }

    static void resetState() {
        advanceTurn(-1, true);
        secondaryId = -1;
        primaryId = -1;
        secondaryCount = -1;
        primaryCount = -1;
        heldBall = -1;
        waitFlag = false;
        secondaryFlag = false;
        primaryFlag = false;
        hasPlayed = false;
    }

    static void drawLabel(int id, int count, int target, boolean start) {
        char style = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(SpriteTable.getField(target, 5));
        char size = GameLevel.tileCodes.charAt(style + 3);
        int x = FixedMath.fixedRound(SpriteTable.getX(target));
        int y = FixedMath.fixedRound(SpriteTable.getY(target)) - size;
        int font = 0;
        int half;
        if (hasPlayed) {
            half = "\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0".length() / 2;
            int labelY = y + size + BitmapFont.fontHeight(font);
            if (MenuController.transitionTarget != -1 && GameLevel.currentPowerup == 7) {
                GameLevel.showScore(target, 331, 25000, 0, -1, labelY);
            } else {
                GameLevel.showScore(target, "\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0".charAt(half + id), 25000, 0, -1, labelY);
            }
        } else {
            hasPlayed = true;
        }

        if (primaryId == id) {
            count += primaryCount;
        } else if (secondaryId == id) {
            count += secondaryCount;
        }

        y = FloatingText.addIndexedText(x, y, "\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0\u01a5\u01a6\u01a7\u01a8\u01a9\u01aa\u01ab\u01ac\u01ad\u01ae\u01af\u01b0".charAt(id), 24, 1, font, false);
        y += BitmapFont.fontHeight(font);
        if (id != 5) {
            Renderer.textBuffer.setLength(0);
            if (start) {
                Renderer.textBuffer.append(TextPager.stringTable[336]).append(' ');
            }

            if (count == 1) {
                Renderer.textBuffer.append(TextPager.stringTable[338]);
            }

            if (count > 1) {
                Renderer.textBuffer.append(count).append(' ').append(TextPager.stringTable[339]);
            }

            FloatingText.addText(x, y, Renderer.textBuffer, 24, 1, font, true);
        }

    }

    static void hitNearby(int target) {
        int range = FixedMath.fixedMul(245760, 245760);
        int tx = SpriteTable.getX(target);
        int ty = SpriteTable.getY(target);
        int obX = 0;
        int obY = 0;

        int idx;
        int ob;
        for (idx = 0; idx < GameLevel.objectCount; ++idx) {
            ob = GameLevel.objectIds[idx];
            if (SpriteTable.hasFlag(ob, 2) && !SpriteTable.hasFlag(ob, 8)) {
                obX = SpriteTable.getX(ob);
                obY = SpriteTable.getY(ob);
                if (DistanceUtil.distanceSq(Math.abs(tx - obX), Math.abs(ty - obY)) <= range) {
                    GameController.attackTarget(ob, 0, true, false);
                }
            }
        }

        MapRenderer.marqueeTimer = 0;
        MapRenderer.marqueeTarget = target;
        ParticleManager.emitParticles(15, 10, target, false);
        ParticleManager.emitParticles(12, 11, target, false);
    }

    static void refreshQueue(int target) {
        queueSize = 0;

        int tx;
        for (tx = 0; tx < queuedIds.length; ++tx) {
            queuedDist[tx] = -1;
            queuedIds[tx] = -1;
        }

        tx = SpriteTable.getX(target);
        int ty = SpriteTable.getY(target);
        boolean found = false;
        queueSize = (GameLevel.specialCount - GameLevel.bonusHits) / 5;
        if ((GameLevel.specialCount - GameLevel.bonusHits) % 5 > 0) {
            ++queueSize;
        }

        int order;
        for (order = 0; order < GameLevel.objectCount; ++order) {
            int ob = GameLevel.objectIds[order];
            if (SpriteTable.hasFlag(ob, 2048) && SpriteTable.hasFlag(ob, 2) && !SpriteTable.hasFlag(ob, 8)) {
                int dstX = SpriteTable.getX(ob);
                int dstY = SpriteTable.getY(ob);
                int distSq = DistanceUtil.distanceSq(Math.abs(tx - dstX), Math.abs(ty - dstY));

                int pos;
                for (pos = 0; pos < queueSize; ++pos) {
                    if (distSq <= queuedDist[pos] || queuedIds[pos] == -1) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    for (int h = queuedIds.length - 1; h > pos; --h) {
                        queuedIds[h] = queuedIds[h - 1];
                        queuedDist[h] = queuedDist[h - 1];
                    }

                    queuedIds[pos] = ob;
                    queuedDist[pos] = distSq;
                    found = false;
                }
            }
        }

        for (order = 0; order < queueSize; ++order) {
            if (queuedIds[order] != -1) {
                GameController.attackTarget(queuedIds[order], 0, false, false);
            }
        }

        MapRenderer.pauseTimer = 12;
    }

    static void swapLayers(boolean up) {
        GameLevel.computePairBounds(GameLevel.backLayer, GameLevel.midLayer);
        int oldHalfWidth = FixedMath.fixedMul(SpriteTable.bounds[4], 8192);
        int newBack = 0;
        int newMid = 0;
        if (up) {
            newBack = GameLevel.frontLayer;
            newMid = GameLevel.bottomLayer;
        } else {
            newBack = GameLevel.ballLayer;
            newMid = GameLevel.midLayerId;
        }

        GameLevel.computePairBounds(newBack, newMid);
        int newHalfWidth = FixedMath.fixedMul(SpriteTable.bounds[4], 8192);
        int newX = SpriteTable.getX(GameLevel.backLayer) - (newHalfWidth - oldHalfWidth);
        SpriteTable.setX(newBack, newX);
        SpriteTable.setX(newMid, newX);
        int y = SpriteTable.getY(GameLevel.backLayer);
        SpriteTable.setY(newBack, y);
        y = SpriteTable.getY(GameLevel.midLayer);
        SpriteTable.setY(newMid, y);
        SpriteTable.clearFlag(GameLevel.backLayer, 2);
        SpriteTable.clearFlag(GameLevel.midLayer, 2);
        SpriteTable.addFlag(newBack, 2);
        SpriteTable.addFlag(newMid, 2);
        GameLevel.backLayer = newBack;
        GameLevel.midLayer = newMid;
        MapRenderer.setSweepReverse(up);
    }

    static void snapToNearest(int target) {
        if (--moveTimer < 0) {
        }

        int tx = SpriteTable.getX(target);
        int ty = SpriteTable.getY(target);
        int obX = 0;
        int obY = 0;
        int dist = 0;
        int bestId = -1;
        int ob = 0;
        int maxDist = 0;
        int velX = FixedMath.fixedMul(SpriteTable.balls[4], GameController.simSpeed);
        int velY = FixedMath.fixedMul(SpriteTable.balls[5], GameController.simSpeed);
        int ballX = SpriteTable.balls[2];
        int ballY = SpriteTable.balls[3];
        int speed = DistanceUtil.distance(velX, velY);
        int dirMask = directionMask(ballX, ballY, tx, ty, true);
        dist = 0;
        maxDist = FixedMath.fixedMul(speed, 393216);

        for (int n = 0; n < GameLevel.objectCount; ++n) {
            ob = GameLevel.objectIds[n];
            if (ob != target && SpriteTable.hasFlag(ob, 2048) && SpriteTable.hasFlag(ob, 2) && !SpriteTable.hasFlag(ob, 8)) {
                obX = SpriteTable.getX(ob);
                obY = SpriteTable.getY(ob);
                if ((dirMask & directionMask(obX, obY, ballX, ballY, false)) != 0) {
                    int candidate = DistanceUtil.distance(Math.abs(tx - obX), Math.abs(ty - obY));
                    if ((bestId == -1 || candidate < dist) && candidate < maxDist) {
                        bestId = ob;
                        dist = candidate;
                    }
                }
            }
        }

        if (bestId != -1) {
            char style = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt(SpriteTable.getField(bestId, 5));
            char size = GameLevel.tileCodes.charAt(style + 3);
            DistanceUtil.normalize(SpriteTable.getX(bestId) - tx, SpriteTable.getY(bestId) + size - ty);
            SpriteTable.balls[4] = FixedMath.fixedDiv(FixedMath.fixedMul(DistanceUtil.resultX, speed), GameController.simSpeed);
            SpriteTable.balls[5] = FixedMath.fixedDiv(FixedMath.fixedMul(DistanceUtil.resultY, speed), GameController.simSpeed);
        }
    }

    static final int directionMask(int x, int y, int refX, int refY, boolean secondary) {
        int absx = Math.abs(FixedMath.fixedRound(x - refX));
        int absy = Math.abs(FixedMath.fixedRound(y - refY));
        int mask;
        if (x < refX) {
            if (y < refY) {
                mask = 16;
            } else {
                mask = 8;
            }
        } else if (y < refY) {
            mask = 2;
        } else {
            mask = 4;
        }

        if (secondary) {
            if (mask == 16) {
                if (absx < absy) {
                    mask |= 2;
                } else {
                    mask |= 8;
                }
            } else if (mask == 8) {
                if (absx < absy) {
                    mask |= 4;
                } else {
                    mask |= 16;
                }
            } else if (mask == 2) {
                if (absx < absy) {
                    mask |= 16;
                } else {
                    mask |= 4;
                }
            } else if (absx < absy) {
                mask |= 8;
            } else {
                mask |= 2;
            }
        }

        return mask;
    }

    static void tripleScore(int id) {
        StatsUpdater.bonusRate *= 3;
        StatsUpdater.displayTotal *= 3;
        StatsUpdater.endBonus *= 3;
        StatsUpdater.shotPoints *= 3;
        int total = StatsUpdater.shotPoints * GameLevel.comboLevel;
        boolean cross25k = StatsUpdater.pendingGain < 25000 && total >= 25000;
        boolean cross75k = StatsUpdater.pendingGain < 75000 && total >= 75000;
        boolean cross125k = StatsUpdater.pendingGain < 125000 && total >= 125000;
        StatsUpdater.pendingGain = StatsUpdater.shotPoints * GameLevel.comboLevel;
        if (GameController.state != 7) {
            if (GameController.mode != 3) {
                if (cross25k || cross75k || cross125k) {
                    GameLevel.awardFreeBall(false, 24, true, 1);
                }
            } else if (cross25k || cross75k || cross125k) {
                GameLevel.showScore(id, 88, 2500, 0, -1, -1);
            }
        }

    }

    static final int turnsLeft() {
        int primaryLeft = 50;
        int secondaryLeft = 50;
        int result;
        if (primaryId != -1) {
            primaryLeft = Math.max(primaryCount + 1, 0);
            if (primaryFlag) {
                --primaryLeft;
            }
        }

        if (secondaryId != -1) {
            secondaryLeft = Math.max(secondaryCount + 1, 0);
            if (secondaryFlag) {
                --secondaryLeft;
            }
        }

        if (primaryLeft < secondaryLeft && primaryLeft > 0) {
            result = primaryLeft;
        } else if (secondaryLeft > 0) {
            result = secondaryLeft;
        } else {
            result = 0;
        }

        if (result == 50) {
            result = 0;
        }

        return result;
    }

    static void updateRegions() {
        regionA[0] = SpriteTable.getX(GameLevel.jointLayers[0]);
        regionA[2] = SpriteTable.getY(GameLevel.jointLayers[0]);
        regionA[1] = regionA[0] + 16384 * (GameView.getImageWidth(39) / 3);
        regionA[3] = regionA[2] + 16384 * GameView.getImageHeight(39);
        regionB[0] = SpriteTable.getX(GameLevel.armLayers[0]) - 278528;
        regionB[2] = SpriteTable.getY(GameLevel.armLayers[0]);
        regionB[1] = regionB[0] + 16384 * (GameView.getImageWidth(39) / 3);
        regionB[3] = regionB[2] + 16384 * GameView.getImageHeight(39);

        for (int ob = 0; ob < GameLevel.objectCount; ++ob) {
            int id = GameLevel.objectIds[ob];
            if (isReachable(id)) {
                if (!SpriteTable.hasFlag(id, 8)) {
                    if (SpriteTable.hasFlag(id, 2048)) {
                        if (!tryReposition(id)) {
                            GameController.attackTarget(id, 0, false, false);
                        }
                    } else {
                        ++GameLevel.normalHits;
                    }
                }

                GameLevel.clearFlags(id);
            }
        }

    }

    static boolean isReachable(int id) {
        boolean ret = false;
        if (SpriteTable.hasFlag(id, 2) && !GameLevel.isMotorType(SpriteTable.getField(id, 5))) {
            int shape = SpriteTable.getField(id, 2);
            int kind = SpriteTable.getField(id, 1);
            if (kind == 1) {
                if (CollisionSolver.intersectsPolygon(shape, regionA)) {
                    ret = true;
                }

                if (CollisionSolver.intersectsPolygon(shape, regionB)) {
                    ret = true;
                }
            } else if (kind == 2) {
                if (CollisionSolver.intersectsCircle(shape, regionA)) {
                    ret = true;
                }

                if (CollisionSolver.intersectsCircle(shape, regionB)) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    static boolean tryReposition(int exclude) {
        int remaining = GameLevel.normalCount - GameLevel.normalHits;
        if (remaining <= 2) {
            int active = 0;
            if (GameLevel.powerPegIds[1] != -1 && SpriteTable.hasFlag(GameLevel.powerPegIds[1], 2)) {
                ++active;
            }

            if (GameLevel.powerPegIds[2] != -1 && SpriteTable.hasFlag(GameLevel.powerPegIds[2], 2)) {
                ++active;
            }

            if (remaining == 0 || remaining == 1 && active == 1 || remaining == 2 && active == 2) {
                return false;
            }
        }

        if (remaining > 0) {
            int attempts = 0;
            while (attempts < 50) {
                ++attempts;
                int pick = BitUtil.randomInt(remaining);
                int seen = 0;

                for (int n = 0; n < GameLevel.objectCount; ++n) {
                    if (SpriteTable.hasFlag(GameLevel.objectIds[n], 16384) && SpriteTable.hasFlag(GameLevel.objectIds[n], 2) && !SpriteTable.hasFlag(GameLevel.objectIds[n], 8) && GameLevel.objectIds[n] != exclude) {
                        if (seen == pick) {
                            SpriteTable.addFlag(GameLevel.objectIds[n], 2048);
                            SpriteTable.addFlag(GameLevel.objectIds[n], 64);
                            SpriteTable.clearFlag(GameLevel.objectIds[n], 16);
                            SpriteTable.clearFlag(GameLevel.objectIds[n], 16384);
                            SpriteTable.addFlag(GameLevel.objectIds[n], 32768);
                            ++GameLevel.normalHits;
                            GameLevel.drawLabel(GameLevel.objectIds[n]);
                            return true;
                        }

                        ++seen;
                    }
                }
            }
        }

        return false;
    }
}

/**
 * Decides each frame which HUD regions must be repainted and drives the sliding ball-row
 * animation. updateFlags folds one-shot pending booleans, slide requests from HudPainter and
 * overlap tests into activeFlags. computeMask and queueButtonRow test image rectangles against
 * MapRenderer's clip-rectangle stack through collides. The animation starters set animState and
 * fixed-point positions, and stepAnimation advances them one frame at a time, raising needsRedraw
 * so the next updateFlags call repaints the row. awardLeftoverBall removes one ball and adds its
 * end bonus.
 */
public class HudLayout {
    /**
     * Bit mask of HUD regions to repaint this frame, rebuilt by updateFlags and read through
     * hasFlag.
     */
    static long activeFlags = 0L;
    static boolean bottomBarPending = false;
    static boolean leftCounterPending = false;
    static boolean rightCounterPending = false;
    static boolean ballRowPending = false;
    static boolean topCornersPending = false;
    static boolean timerDigitsPending = false;
    static boolean meterPending = false;
    static boolean needsRedraw = false;
    static boolean skipDraw = false;
    static int animState = 0;
    static int animPos = 0;
    static int animPosAlt = 0;
    static int animVelocity = 0;
    static int animOffset = 0;
    static int animTarget = 0;
    static boolean idleActive = false;

    /**
     * Pending booleans are cleared as they become bits, but the HudPainter slide requests are not,
     * so their bits recur on every call while those requests stay set.
     */
    static void updateFlags() {
        boolean wasSet = false;
        if ((activeFlags & 2L) != 0L) {
            wasSet = true;
        }
        activeFlags = 0L;
        if (!wasSet) {
            activeFlags |= computeMask();
            if (queueButtonRow()) {
                activeFlags |= 16384L;
            }
            if (bottomBarPending) {
                activeFlags |= 512L;
                bottomBarPending = false;
            }
            if (leftCounterPending) {
                activeFlags |= 128L;
                leftCounterPending = false;
            }
            if (rightCounterPending) {
                activeFlags |= 256L;
                rightCounterPending = false;
            }
            if (ballRowPending) {
                // 9216 is 8192 | 1024. Several masks overlap: needsRedraw's 5120 is 4096 | 1024,
                // shared with meterPending and ballRowPending.
                activeFlags |= 9216L;
                ballRowPending = false;
            }
            if (topCornersPending) {
                activeFlags |= 196608L;
                topCornersPending = false;
            }
            if (HudPainter.slideBackRequested || HudPainter.slideOutRequested) {
                activeFlags |= 73728L;
            }
            if (HudPainter.slideRightRequested || HudPainter.slideLeftRequested) {
                activeFlags |= 4325376L;
            }
            if (timerDigitsPending) {
                activeFlags |= 4194304L;
                timerDigitsPending = false;
            }
            if (meterPending) {
                activeFlags |= 4096L;
                meterPending = false;
            }
            if (needsRedraw) {
                activeFlags |= 5120L;
                needsRedraw = false;
            }
        }
        // -3L has every bit set except bit 2. A call that finds bit 2 set therefore flags every
        // other region and leaves the pending booleans for a later call.
        if (wasSet) {
            activeFlags = -3L;
        }
    }

    static boolean queueButtonRow() {
        int y = 0;
        int width = GameView.getImageWidth(214) + GameView.getImageWidth(215);
        int height = GameView.getImageHeight(214);
        // Centres images 214 and 215 side by side at y 36; skipDraw forces the row to be queued
        // once whatever the overlap.
        int x = (GameView.requestedWidth - width) / 2;
        boolean shown;
        if (skipDraw) {
            shown = true;
            skipDraw = false;
        } else if (collides(x, 36, width, height, true)) {
            shown = true;
        } else {
            shown = false;
        }
        if (shown) {
            MapRenderer.addClipRect(x, 36, width, height, true);
        }
        return shown;
    }

    static boolean collides(int x, int y, int w, int h, boolean centered) {
        if (centered) {
            // With centered set, the box moves 2 left and 32 up before the test.
            x -= 2;
            y -= 32;
        }
        // Rectangles are stored six ints apart, walked from the top of the stack down
        for (int index = MapRenderer.rectTop; index >= 0; index -= 6) {
            if (CollisionSolver.boxesOverlap(MapRenderer.rectStack[index + 0], MapRenderer.rectStack[index + 1], MapRenderer.rectStack[index + 2], MapRenderer.rectStack[index + 3], x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    static long computeMask() {
        long mask = 0L;
        // State 7 flags all four corners at once: 120 is 8 | 16 | 32 | 64.
        if (GameController.state == 7) {
            return 120L;
        }
        int width81 = GameView.getImageWidth(81);
        int height81 = GameView.getImageHeight(81);
        int x0 = 0;
        // Top corners sit just below image 34's height and bottom corners just above image 243;
        // each is tested against the clip rectangles.
        int y0 = 0 + GameView.getImageHeight(34);
        if (collides(x0, y0, width81, height81, true)) {
            mask |= 8L;
        }
        int width82 = GameView.getImageWidth(82);
        int height82 = GameView.getImageHeight(82);
        if (collides(GameView.requestedWidth - width82, y0, width82, height82, true)) {
            mask |= 16L;
        }
        int width83 = GameView.getImageWidth(83);
        int height83 = GameView.getImageHeight(83);
        int x2 = 0;
        int y2 = GameView.requestedHeight - GameView.getImageHeight(243) - height83;
        if (collides(x2, y2, width83, height83, true)) {
            mask |= 32L;
        }
        int width84 = GameView.getImageWidth(84);
        int height84 = GameView.getImageHeight(84);
        if (collides(GameView.requestedWidth - width84, y2, width84, height84, true)) {
            mask |= 64L;
        }
        return mask;
    }

    static boolean hasFlag(long flag) {
        return (activeFlags & flag) != 0L;
    }

    static void resetAnimation() {
        needsRedraw = true;
        ballRowPending = true;
        animState = 5;
        // Positions and velocities are fixed point at 16384 per pixel, since the slot formulas
        // multiply pixel widths by 16384. State 5 drops animPosAlt before handing over to state 4.
        animPosAlt = FixedMath.toFixed(97);
        animVelocity = -16384;
        animTarget = 0;
        animOffset = 0;
    }

    static void startSlideIn() {
        needsRedraw = true;
        ballRowPending = true;
        animState = 4;
        animPos = FixedMath.toFixed(97);
        animVelocity = -16384;
    }

    static void startIdle() {
        needsRedraw = true;
        animState = 1;
        idleActive = true;
        animPos = 0;
        animVelocity = 0;
    }

    /**
     * State 1 slides animOffset out, state 2 resets it and places the row, state 3 accelerates it
     * away, and states 5 then 4 drop it in with a bounce. Any nonzero state requests a redraw.
     */
    static void stepAnimation() {
        if (animState != 0) {
            needsRedraw = true;
        }
        if (animState == 1) {
            // 57344 per step is 3.5 pixels, so the 7-pixel floor of -114688 is reached in exactly
            // two steps.
            animOffset = Math.max(animOffset - 57344, -114688);
            if (animOffset == -114688) {
                animState = 2;
            }
        } else if (animState == 2) {
            animOffset = 0;
            if (animOffset == 0) {
                animState = 3;
                // Each ball beyond the first shifts the row one pixel left, capped at 15. For
                // example, 4 balls give -49152, which is -3 pixels.
                animTarget = -(16384 * Math.min(GameLevel.ballsLeft - 1, 15));
                animPos = animOffset + animTarget + 16384 * (31 + GameView.getImageWidth(66) + GameView.getImageWidth(87) * (GameLevel.ballsLeft - 1));
                animVelocity = 131072;
            }
        } else if (animState == 3) {
            animVelocity += 81920;
            animPos += animVelocity;
            // 1589248 is 97 * 16384, so the animation ends once the row passes 97 pixels.
            if (animPos > 1589248) {
                animState = 0;
                idleActive = false;
            }
        } else if (animState == 4) {
            animVelocity -= 49152;
            int ballIndex = GameLevel.ballsLeft - 1;
            // Outside states 3, 4, 5 and 10 the landing slot is one further left, at ballsLeft -
            // 2.
            if (GameController.state != 3 && GameController.state != 4 && GameController.state != 10 && GameController.state != 5) {
                ballIndex--;
            }
            int target = animOffset + animTarget + 16384 * (31 + GameView.getImageWidth(66) + GameView.getImageWidth(87) * ballIndex);
            // animPos is clamped at the target; on reaching it the velocity reverses at half speed as
            // a bounce, and motion stops once its size drops below 16384.
            animPos = Math.max(animPos + animVelocity, target);
            if (animPos == target) {
                animVelocity = -FixedMath.fixedMul(animVelocity, 8192);
                animTarget = -(16384 * Math.min(ballIndex + 1, 15));
                if (animPos == target && Math.abs(animVelocity) < 16384) {
                    animVelocity = 0;
                    animState = 0;
                }
            }
        } else if (animState == 5) {
            animVelocity -= 49152;
            int target = animOffset + animTarget + 16384 * (31 + GameView.getImageWidth(66));
            animPosAlt = Math.max(animPosAlt + animVelocity, target);
            if (animPosAlt == target) {
                // The first ball has landed, so state 4 takes over with animPos at slot ballCount
                // and the halved, reversed velocity.
                int ballCount = GameLevel.ballsLeft;
                animTarget = -(16384 * Math.min(ballCount - 1, 15));
                animVelocity = -FixedMath.fixedMul(animVelocity, 8192);
                animPos = animOffset + animTarget + 16384 * (31 + GameView.getImageWidth(66) + GameView.getImageWidth(87) * ballCount);
                animState = 4;
                animPosAlt = 0;
            }
        }
    }

    static void awardLeftoverBall() {
        // Centres the label vertically on y 9 using font 2's height.
        int yPos = 9 - BitmapFont.fontHeight(2) / 2;
        int slotWidth = GameView.getImageWidth(87);
        int base = GameView.getImageWidth(66);
        animTarget = -(16384 * Math.min(GameLevel.ballsLeft - 1, 15));
        int x = 31 + base + FixedMath.fixedTruncate(animOffset + animTarget) + slotWidth * GameLevel.ballsLeft;
        // The 10k label is shown only when the slot lies left of the middle of the ball panel's right cap.
        if (x < 20 + GameView.getImageWidth(41) + HudPainter.ballPanelImage.getWidth() + GameView.getImageWidth(42) / 2) {
            Renderer.textBuffer.setLength(0);
            Renderer.textBuffer.append(10).append('k');
            FloatingText.addText(x, yPos, Renderer.textBuffer, 8, 1, 2, true);
        }
        // ballsLeft is clamped at 0, and each award adds 10000 to both the displayed and the real
        // end bonus.
        GameLevel.ballsLeft = Math.max(GameLevel.ballsLeft - 1, 0);
        StatsUpdater.displayEndBonus += 10000;
        StatsUpdater.endBonus += 10000;
        needsRedraw = true;
        ballRowPending = true;
    }
}

/**
 * Keeps per-player turn data for two players in slotValues, paired by index so that entry base +
 * slot belongs to slot 0 or 1, and swaps it in and out of the live game state. currentSlot is 1 or
 * 2 after the first switch, and slot is currentSlot - 1. commitTurn ends a turn: it may cut the
 * bonus target and score by a quarter, saves the live values, updates the win counters when the
 * turn is kept, and otherwise calls switchSlot. switchSlot then loads the other slot's balls,
 * bonus target and score and restores its action ids through loadSlotState.
 */
public class TurnHistory {

    static void commitTurn(boolean keepTurn) {
        // other is the index of the opposite slot: currentSlot 1 gives 1, and currentSlot 2 gives
        // 0.
        int slot = currentSlot - 1;
        int other = currentSlot % 2;

        // When this player has no balls left and neither does the other, the turn is forced to be
        // kept and both slide flags are raised.
        if (GameLevel.ballsLeft == 0 && slotValues[8 + other] == 0) {
            HudPainter.slideBackRequested = true;
            HudPainter.slideRightRequested = true;
            keepTurn = true;
        }

        if (GameLevel.specialHits == 0) {
            // The drop is the integer quarter of this slot's bonus target. It is taken off both
            // the bonus target and the score, each floored at 0. Example: a bonus target of 90
            // gives a drop of 22, leaving 68.
            int drop = slotValues[0 + slot] * 25 / 100;
            slotValues[0 + slot]  = Math.max(slotValues[0 + slot]  - drop, 0);
            slotValues[4 + slot]  = Math.max(slotValues[4 + slot]  - drop, 0);
            slotValues[8 + slot]  = GameLevel.ballsLeft;
            captureSlotState(slot);
            // Switching here happens with specialHits at 0, so the else branch below does not save
            // again.
            if (!keepTurn) {
                switchSlot();
            }
        }

        if (keepTurn) {
            GameController.bonusActive = false;
            if (GameLevel.specialHits != 0) {
                saveSlot(slot);
            }
            // Counts a turn in pair 14 when specialCount equals bonusHits.
            if (GameLevel.specialCount - GameLevel.bonusHits == 0) {
                slotValues[14 + slot]++;
            }
            // Pair 16 accumulates: this slot gets the live bonusTarget, and the other slot gets
            // its stored score from pair 4.
            slotValues[16 + slot] += StatsUpdater.bonusTarget;
            slotValues[16 + other] += slotValues[4 + other];

            // Equal values in pair 0 record no winner. Pair 10 counts wins. Pair 12 is a streak
            // that grows for a repeat winner; when the winner changes, the new winner's streak
            // starts at 1 and the loser's is zeroed. Example: slot 1 ahead gives winner 2, winIdx
            // 1 and loseIdx 0.
            if (slotValues[0] != slotValues[1]) {
                int winner = (slotValues[0] > slotValues[1]) ? 1 : 2;
                int winIdx = winner - 1;
                slotValues[10 + winIdx]++;
                if (slotValues[12 + winIdx] > 0) {
                    slotValues[12 + winIdx]++;
                } else {
                    slotValues[12 + winIdx] = 1;
                    int loseIdx = (winner % 2 + 1) - 1;
                    slotValues[12 + loseIdx] = 0;
                }
            }
        } else if (GameLevel.specialHits != 0) {
            saveSlot(slot);
            switchSlot();
        }
    }

    static void switchSlot() {
        // An action still active for the outgoing player is advanced before the data is swapped.
        if (TurnController.primaryId != -1 || TurnController.secondaryId != -1) {
            TurnController.advanceTurn(-1, true);
        }
        // Toggles between 1 and 2; from the initial 0 it becomes 1.
        currentSlot = currentSlot % 2 + 1;

        HudLayout.leftCounterPending = true;
        HudLayout.rightCounterPending = true;

        int slot = currentSlot - 1;
        GameLevel.ballsLeft = slotValues[8 + slot];
        StatsUpdater.bonusTarget = slotValues[0 + slot];
        StatsUpdater.score = slotValues[4 + slot];

        loadSlotState();
    }

    static void loadSlotState() {
        int slot = currentSlot - 1;
        TurnController.primaryId = slotValues[18 + slot];
        TurnController.secondaryId = slotValues[20 + slot];
        TurnController.primaryCount = slotValues[22 + slot];
        TurnController.secondaryCount = slotValues[24 + slot];

        if (TurnController.matchesTarget(9)) {
            TurnController.waitFlag = true;
        }
        if (TurnController.matchesTarget(10)) {
            TurnController.pendingPause = true;
        }

        // With no stored action the right slide is requested, otherwise the left one.
        if (TurnController.primaryId == -1 && TurnController.secondaryId == -1) {
            HudPainter.slideLeftRequested = false;
            HudPainter.slideRightRequested = true;
        } else {
            HudPainter.slideLeftRequested = true;
            HudPainter.slideRightRequested = false;
        }

        // Only one stored action is replayed, and the primary takes precedence over the secondary.
        if (TurnController.primaryId != -1) {
            TurnController.runAction(TurnController.primaryId, -1, true);
            MapRenderer.glowTimer = -1;
            HudLayout.timerDigitsPending = false;
        } else if (TurnController.secondaryId != -1) {
            TurnController.runAction(TurnController.secondaryId, -1, true);
            MapRenderer.glowTimer = -1;
            HudLayout.timerDigitsPending = false;
        }
    }

    static void saveSlot(int slot) {
        slotValues[0 + slot] = StatsUpdater.bonusTarget;
        slotValues[8 + slot] = GameLevel.ballsLeft;
        slotValues[4 + slot] = StatsUpdater.score;
        captureSlotState(slot);
    }

    static void captureSlotState(int slot) {
        slotValues[18 + slot] = TurnController.primaryId;
        slotValues[20 + slot] = TurnController.secondaryId;
        slotValues[22 + slot] = TurnController.primaryCount;
        slotValues[24 + slot] = TurnController.secondaryCount;
    }

    /**
     * After zeroing, resetMarkers writes -1 into the action id pairs, because loadSlotState treats
     * any id other than -1, including 0, as a stored action.
     */
    static void clearAll() {
        for (int i = 0; i < slotValues.length; i++) {
            slotValues[i] = 0;
        }
        restoring = true;
        resetMarkers();
    }

    static void resetMarkers() {
        slotValues[18] = -1;
        slotValues[20] = -1;
        slotValues[19] = -1;
        slotValues[21] = -1;
    }

    static void resetScores() {
        slotValues[2] = 0;
        slotValues[3] = 0;
        MenuController.navigateTo(37);
    }

    /**
     * 26 entries forming 13 per-slot pairs: bonus target at 0, score at 4, balls at 8, wins at 10,
     * streak at 12, counters at 14 and 16, primary and secondary ids at 18 and 20, and their
     * counts at 22 and 24.
     */
    static int[] slotValues = new int[26];
    static int currentSlot = 0;
    static boolean restoring = false;
    static int savedTurns = 0;
}

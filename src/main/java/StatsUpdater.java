/**
 * Keeps score and bonus counters in static fields, together with display copies that catch up to
 * them one step per call. resetCounters clears the per-round counters and snaps displayScore to
 * score. animateCounters, given a state id, moves each display copy and TurnHistory slot pair
 * toward its target through stepToward and sets HudLayout pending flags as values change.
 * addEndBonus and commitGain fold pendingGain and bonusRate into endBonus and bonusTarget, which
 * the display copies then chase. readValue maps a source id and index to one counter, computing
 * and caching the completion percent on first read.
 */
public class StatsUpdater
{
    static int score;
    static int bonusA;
    /**
     * Value that displayBonus chases. commitGain raises it. resetCounters leaves it but zeroes
     * displayBonus, so after a reset displayBonus climbs from 0 back up to it.
     */
    static int bonusTarget;
    static int countA;
    /**
     * Points banked this round. commitGain adds them to bonusTarget and totalGain without clearing
     * them, and only resetCounters zeroes them.
     */
    static int pendingGain;
    static int meterFill;
    static int shotPoints;
    static int totalGain;
    static int lastValue;
    /**
     * Added on top of pendingGain by commitGain and addEndBonus; resetCounters leaves it
     * unchanged.
     */
    static int bonusRate;
    static int displayTotal;
    static int endBonus;
    static int displayEndBonus;
    static int displayScore;
    static int displayBonus;
    /**
     * Starts at 1. In mode 0, animateCounters maps levels 1, 2 and 3 to awards of 100000, 50000
     * and 25000; other levels get none.
     */
    static int level;
    /**
     * Counts up toward the level's award in fixed 5000 steps on menu screen 36, so level 3 reaches
     * 25000 after five calls.
     */
    static int bonusLimit;
    static int progress;
    static int savedScore;
    static int savedBonus;
    static int savedProgress;
    static int streak;
    
    
    static {
        StatsUpdater.score = 0;
        StatsUpdater.bonusA = 0;
        StatsUpdater.bonusTarget = 0;
        StatsUpdater.countA = 0;
        StatsUpdater.pendingGain = 0;
        StatsUpdater.meterFill = 0;
        StatsUpdater.shotPoints = 0;
        StatsUpdater.totalGain = 0;
        StatsUpdater.lastValue = 0;
        StatsUpdater.bonusRate = 0;
        StatsUpdater.displayTotal = 0;
        StatsUpdater.endBonus = 0;
        StatsUpdater.displayEndBonus = 0;
        StatsUpdater.displayScore = 0;
        StatsUpdater.displayBonus = 0;
        StatsUpdater.level = 1;
        StatsUpdater.bonusLimit = 0;
    }
    
    static void resetCounters() {
        StatsUpdater.pendingGain = 0;
        StatsUpdater.meterFill = 0;
        StatsUpdater.shotPoints = 0;
        StatsUpdater.endBonus = 0;
        StatsUpdater.displayEndBonus = 0;
        // Snapping displayScore to score means the next round starts with no score animation
        // pending.
        StatsUpdater.displayScore = StatsUpdater.score;
        StatsUpdater.displayBonus = 0;
        StatsUpdater.bonusLimit = 0;
        // In mode 3 the first six TurnHistory slots are cleared as well, including the target pair
        // 0 and 1 and the display pair 2 and 3.
        if (GameController.mode == 3) {
            for (int i = 0; i < 6; ++i) {
                TurnHistory.slotValues[i] = 0;
            }
        }
    }
    
    /**
     * id (the game state, or with menuScreen the menu screen) picks which counters take one animation step this call.
     */
    static void animateCounters(final int id, final boolean menuScreen) {
        if (menuScreen) {
            if (id == 36) {
                // Screen 36 eases displayScore and displayBonus by a quarter of the remaining gap
                // per call, at least 100.
                if (StatsUpdater.displayScore != StatsUpdater.score) {
                    StatsUpdater.displayScore = stepToward(StatsUpdater.score, StatsUpdater.displayScore, 4, 100, true);
                    HudLayout.rightCounterPending = true;
                }
                if (StatsUpdater.displayBonus != StatsUpdater.bonusTarget) {
                    StatsUpdater.displayBonus = stepToward(StatsUpdater.bonusTarget, StatsUpdater.displayBonus, 4, 100, true);
                    // The level award is added only on the call where displayBonus reaches
                    // bonusTarget, since the outer check skips later calls; a new commitGain can
                    // trigger it again.
                    if (StatsUpdater.displayBonus == StatsUpdater.bonusTarget && GameController.mode == 0) {
                        if (StatsUpdater.level == 1) {
                            StatsUpdater.score += 100000;
                        }
                        else if (StatsUpdater.level == 2) {
                            StatsUpdater.score += 50000;
                        }
                        else if (StatsUpdater.level == 3) {
                            StatsUpdater.score += 25000;
                        }
                    }
                }
                // Once bonusLimit reaches a smaller award, stepToward keeps returning that award,
                // so this call repeats harmlessly.
                if (StatsUpdater.level <= 3 && StatsUpdater.bonusLimit != 100000 && GameController.mode == 0) {
                    if (StatsUpdater.level == 1) {
                        StatsUpdater.bonusLimit = stepToward(100000, StatsUpdater.bonusLimit, 5000, 100, false);
                    }
                    else if (StatsUpdater.level == 2) {
                        StatsUpdater.bonusLimit = stepToward(50000, StatsUpdater.bonusLimit, 5000, 100, false);
                    }
                    else if (StatsUpdater.level == 3) {
                        StatsUpdater.bonusLimit = stepToward(25000, StatsUpdater.bonusLimit, 5000, 100, false);
                    }
                }
            }
            else if (id == 37) {
                // Screen 37 eases slots 2 and 3 toward slots 0 and 1 without setting HUD flags.
                if (TurnHistory.slotValues[2] != TurnHistory.slotValues[0]) {
                    TurnHistory.slotValues[2] = stepToward(TurnHistory.slotValues[0], TurnHistory.slotValues[2], 4, 100, true);
                }
                if (TurnHistory.slotValues[3] != TurnHistory.slotValues[1]) {
                    TurnHistory.slotValues[3] = stepToward(TurnHistory.slotValues[1], TurnHistory.slotValues[3], 4, 100, true);
                }
            }
        }
        else if (id == 9) {
            // In state 9, phase 1 animates the end bonus by a sixth of the gap, at least 500 per
            // call; phase 4 animates displayBonus.
            if (GameController.phase == 1) {
                if (StatsUpdater.displayEndBonus != StatsUpdater.endBonus) {
                    StatsUpdater.displayEndBonus = stepToward(StatsUpdater.endBonus, StatsUpdater.displayEndBonus, 6, 500, true);
                }
            }
            else if (GameController.phase == 4 && StatsUpdater.displayBonus != StatsUpdater.bonusTarget) {
                StatsUpdater.displayBonus = stepToward(StatsUpdater.bonusTarget, StatsUpdater.displayBonus, 4, 100, true);
                if (GameController.mode == 3) {
                    // currentSlot 1 writes slot 2 and sets the left flag; any other slot writes 2
                    // + currentSlot - 1 and sets the right flag.
                    TurnHistory.slotValues[2 + (TurnHistory.currentSlot - 1)] = StatsUpdater.displayBonus;
                    if (TurnHistory.currentSlot == 1) {
                        HudLayout.leftCounterPending = true;
                    }
                    else {
                        HudLayout.rightCounterPending = true;
                    }
                }
                else {
                    HudLayout.leftCounterPending = true;
                }
            }
        }
        else if (GameController.mode == 3) {
            // In mode 3, state 10 eases both slot pairs and flags each side that moved.
            if (id == 10) {
                if (TurnHistory.slotValues[2] != TurnHistory.slotValues[0]) {
                    TurnHistory.slotValues[2] = stepToward(TurnHistory.slotValues[0], TurnHistory.slotValues[2], 4, 100, true);
                    HudLayout.leftCounterPending = true;
                }
                if (TurnHistory.slotValues[3] != TurnHistory.slotValues[1]) {
                    TurnHistory.slotValues[3] = stepToward(TurnHistory.slotValues[1], TurnHistory.slotValues[3], 4, 100, true);
                    HudLayout.rightCounterPending = true;
                }
            }
        }
        else if (id == 10 && StatsUpdater.displayBonus != StatsUpdater.bonusTarget) {
            StatsUpdater.displayBonus = stepToward(StatsUpdater.bonusTarget, StatsUpdater.displayBonus, 4, 100, true);
            HudLayout.leftCounterPending = true;
        }
    }
    
    /**
     * Moves current toward target without overshooting. With proportional, the step is max(distance/rate, minStep). For
     * example, from 0 toward 10000 with 4 and 100, the steps run 2500, 1875 and so on, with a
     * final step of 100 and a clamp. Without proportional, the step is a fixed rate.
     */
    static int stepToward(final int target, final int current, final int rate, final int minStep, final boolean proportional) {
        int next = 0;
        if (proportional) {
            final int distance = Math.abs(target - current);
            if (distance > 0) {
                // Dividing the gap by rate shrinks the step as the gap closes, and minStep stops
                // it stalling; with 6 and 500, a gap of 6000 steps 1000, then 833.
                final int step = Math.max(distance / rate, minStep);
                next = ((current < target) ? (current + step) : (current - step));
            }
        }
        else {
            next = ((current < target) ? (current + rate) : (current - rate));
        }
        // The clamp makes the final step land exactly on target instead of passing it.
        return (current < target) ? Math.min(target, next) : Math.max(target, next);
    }
    
    /**
     * The source is 36 for counters indexed by index, 37 for TurnHistory slots at a base plus
     * slot, and 8 for GameLevel.stats. Any other source gives 0.
     */
    static int readValue(final int source, final int index, final int slot) {
        int value = 0;
        if (source == 36) {
            if (index == 0) {
                value = StatsUpdater.displayScore;
            }
            else if (index == 1) {
                value = StatsUpdater.displayBonus;
            }
            else if (index == 2) {
                value = StatsUpdater.bonusLimit;
            }
            if (index == 3) {
                value = StatsUpdater.totalGain;
            }
            else if (index == 4) {
                value = StatsUpdater.endBonus;
            }
            else if (index == 5) {
                value = StatsUpdater.displayTotal;
            }
            else if (index == 6) {
                value = GameLevel.shotsTaken;
            }
            else if (index == 7) {
                value = GameLevel.freeBalls;
            }
            else if (index == 8) {
                // The completion percent is computed on first read and cached in cachedCompletion while
                // it is 0.
                if (GameLevel.cachedCompletion == 0) {
                    GameLevel.cachedCompletion = GameLevel.completionPercent();
                }
                value = GameLevel.cachedCompletion;
            }
        }
        else if (source == 37) {
            int base = 0;
            if (index == 0) {
                // Index 0 yields -1 and index 1 the 1-based slot number, both without reading a
                // slot.
                return -1;
            }
            if (index == 1) {
                return slot + 1;
            }
            // Index 2 reads slots 2 and 3, the animated copies; indexes 3 to 6 read pairs based at
            // 10 to 16; any other index reads from base 0.
            if (index == 2) {
                base = 2;
            }
            if (index == 3) {
                base = 10;
            }
            else if (index == 4) {
                base = 12;
            }
            else if (index == 5) {
                base = 14;
            }
            else if (index == 6) {
                base = 16;
            }
            value = TurnHistory.slotValues[base + slot];
        }
        else if (source == 8) {
            value = GameLevel.stats[index];
        }
        return value;
    }
    
    /**
     * Restarts displayEndBonus from 0 so it animates up to the new endBonus. With exactly one object,
     * the pending gain and bonus rate are added too.
     */
    static void addEndBonus(final int points) {
        StatsUpdater.displayEndBonus = 0;
        StatsUpdater.endBonus += points;
        if (CollisionSolver.objectCount == 1) {
            StatsUpdater.endBonus += StatsUpdater.pendingGain + StatsUpdater.bonusRate;
            StatsUpdater.displayTotal += StatsUpdater.bonusRate;
        }
    }
    
    /**
     * bonusTarget gets bonusRate on top of pendingGain but totalGain gets only pendingGain;
     * calling twice without resetCounters adds pendingGain twice.
     */
    static void commitGain() {
        StatsUpdater.bonusTarget += StatsUpdater.pendingGain + StatsUpdater.bonusRate;
        StatsUpdater.totalGain += StatsUpdater.pendingGain;
    }
}

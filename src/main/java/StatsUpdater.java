/**
 * Score and bonus counters. Each displayed value animates toward its target through stepToward,
 * and HudLayout flags mark which regions to redraw.
 */
public class StatsUpdater
{
    static int score;
    static int bonusA;
    static int bonusTarget;
    static int countA;
    static int pendingGain;
    static int countB;
    static int countC;
    static int totalGain;
    static int lastValue;
    static int bonusRate;
    static int displayTotal;
    static int lastTarget;
    static int pendingA;
    static int displayScore;
    static int displayBonus;
    static int level;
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
        StatsUpdater.countB = 0;
        StatsUpdater.countC = 0;
        StatsUpdater.totalGain = 0;
        StatsUpdater.lastValue = 0;
        StatsUpdater.bonusRate = 0;
        StatsUpdater.displayTotal = 0;
        StatsUpdater.lastTarget = 0;
        StatsUpdater.pendingA = 0;
        StatsUpdater.displayScore = 0;
        StatsUpdater.displayBonus = 0;
        StatsUpdater.level = 1;
        StatsUpdater.bonusLimit = 0;
    }
    
    /**
     * Snaps displayScore to score without animation. In mode 3 it also clears the first six
     * TurnHistory slots.
     */
    static void resetCounters() {
        StatsUpdater.pendingGain = 0;
        StatsUpdater.countB = 0;
        StatsUpdater.countC = 0;
        StatsUpdater.lastTarget = 0;
        StatsUpdater.pendingA = 0;
        StatsUpdater.displayScore = StatsUpdater.score;
        StatsUpdater.displayBonus = 0;
        StatsUpdater.bonusLimit = 0;
        if (GameController.mode == 3) {
            for (int i = 0; i < 6; ++i) {
                TurnHistory.slotValues[i] = 0;
            }
        }
    }
    
    /**
     * n picks which counters take one animation step this call, and b picks the group.
     */
    static void updateOnKey(final int n, final boolean b) {
        if (b) {
            if (n == 36) {
                if (StatsUpdater.displayScore != StatsUpdater.score) {
                    StatsUpdater.displayScore = stepToward(StatsUpdater.score, StatsUpdater.displayScore, 4, 100, true);
                    HudLayout.leftCounterPending = true;
                }
                if (StatsUpdater.displayBonus != StatsUpdater.bonusTarget) {
                    StatsUpdater.displayBonus = stepToward(StatsUpdater.bonusTarget, StatsUpdater.displayBonus, 4, 100, true);
                    // The level bonus is added only on the step that reaches bonusTarget, so it is
                    // paid once. displayScore then animates toward the raised score.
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
                // Moves linearly by 5000 per call, so level 2 reaches 50000 in 10 calls.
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
            else if (n == 37) {
                if (TurnHistory.slotValues[2] != TurnHistory.slotValues[0]) {
                    TurnHistory.slotValues[2] = stepToward(TurnHistory.slotValues[0], TurnHistory.slotValues[2], 4, 100, true);
                }
                if (TurnHistory.slotValues[3] != TurnHistory.slotValues[1]) {
                    TurnHistory.slotValues[3] = stepToward(TurnHistory.slotValues[1], TurnHistory.slotValues[3], 4, 100, true);
                }
            }
        }
        else if (n == 9) {
            if (GameController.phase == 1) {
                if (StatsUpdater.pendingA != StatsUpdater.lastTarget) {
                    StatsUpdater.pendingA = stepToward(StatsUpdater.lastTarget, StatsUpdater.pendingA, 6, 500, true);
                }
            }
            else if (GameController.phase == 4 && StatsUpdater.displayBonus != StatsUpdater.bonusTarget) {
                StatsUpdater.displayBonus = stepToward(StatsUpdater.bonusTarget, StatsUpdater.displayBonus, 4, 100, true);
                if (GameController.mode == 3) {
                    TurnHistory.slotValues[2 + (TurnHistory.currentSlot - 1)] = StatsUpdater.displayBonus;
                    if (TurnHistory.currentSlot == 1) {
                        HudLayout.rightCounterPending = true;
                    }
                    else {
                        HudLayout.leftCounterPending = true;
                    }
                }
                else {
                    HudLayout.rightCounterPending = true;
                }
            }
        }
        else if (GameController.mode == 3) {
            if (n == 10) {
                if (TurnHistory.slotValues[2] != TurnHistory.slotValues[0]) {
                    TurnHistory.slotValues[2] = stepToward(TurnHistory.slotValues[0], TurnHistory.slotValues[2], 4, 100, true);
                    HudLayout.rightCounterPending = true;
                }
                if (TurnHistory.slotValues[3] != TurnHistory.slotValues[1]) {
                    TurnHistory.slotValues[3] = stepToward(TurnHistory.slotValues[1], TurnHistory.slotValues[3], 4, 100, true);
                    HudLayout.leftCounterPending = true;
                }
            }
        }
        else if (n == 10 && StatsUpdater.displayBonus != StatsUpdater.bonusTarget) {
            StatsUpdater.displayBonus = stepToward(StatsUpdater.bonusTarget, StatsUpdater.displayBonus, 4, 100, true);
            HudLayout.rightCounterPending = true;
        }
    }
    
    /**
     * Moves n2 toward n without overshooting. With b, the step is max(distance/n3, n4). For
     * example, from 0 toward 10000 with 4 and 100, the steps run 2500, 1875 and so on, with a
     * final step of 100 and a clamp. Without b, the step is a fixed n3.
     */
    static int stepToward(final int n, final int n2, final int n3, final int n4, final boolean b) {
        int n5 = 0;
        if (b) {
            final int abs = Math.abs(n - n2);
            if (abs > 0) {
                final int max = Math.max(abs / n3, n4);
                n5 = ((n2 < n) ? (n2 + max) : (n2 - max));
            }
        }
        else {
            n5 = ((n2 < n) ? (n2 + n3) : (n2 - n3));
        }
        return (n2 < n) ? Math.min(n, n5) : Math.max(n, n5);
    }
    
    /**
     * n picks the source: 36 for counters indexed by n2, 37 for TurnHistory slots at a base plus
     * n3, and 8 for GameLevel.stats. Any other n gives 0.
     */
    static int readValue(final int n, final int n2, final int n3) {
        int n4 = 0;
        if (n == 36) {
            if (n2 == 0) {
                n4 = StatsUpdater.displayScore;
            }
            else if (n2 == 1) {
                n4 = StatsUpdater.displayBonus;
            }
            else if (n2 == 2) {
                n4 = StatsUpdater.bonusLimit;
            }
            if (n2 == 3) {
                n4 = StatsUpdater.totalGain;
            }
            else if (n2 == 4) {
                n4 = StatsUpdater.lastTarget;
            }
            else if (n2 == 5) {
                n4 = StatsUpdater.displayTotal;
            }
            else if (n2 == 6) {
                n4 = GameLevel.retryCount;
            }
            else if (n2 == 7) {
                n4 = GameLevel.turnCount;
            }
            else if (n2 == 8) {
                // The completion percent is computed on first read and cached in bumperHits while
                // it is 0.
                if (GameLevel.bumperHits == 0) {
                    GameLevel.bumperHits = GameLevel.completionPercent();
                }
                n4 = GameLevel.bumperHits;
            }
        }
        else if (n == 37) {
            int n5 = 0;
            if (n2 == 0) {
                return -1;
            }
            if (n2 == 1) {
                // Returns a 1-based slot number.
                return n3 + 1;
            }
            if (n2 == 2) {
                n5 = 2;
            }
            if (n2 == 3) {
                n5 = 10;
            }
            else if (n2 == 4) {
                n5 = 12;
            }
            else if (n2 == 5) {
                n5 = 14;
            }
            else if (n2 == 6) {
                n5 = 16;
            }
            n4 = TurnHistory.slotValues[n5 + n3];
        }
        else if (n == 8) {
            n4 = GameLevel.stats[n2];
        }
        return n4;
    }
    
    /**
     * Restarts pendingA from 0 so it animates up to the new lastTarget. With exactly one object,
     * the pending gain and bonus rate are added too.
     */
    static void addPending(final int n) {
        StatsUpdater.pendingA = 0;
        StatsUpdater.lastTarget += n;
        if (CollisionSolver.objectCount == 1) {
            StatsUpdater.lastTarget += StatsUpdater.pendingGain + StatsUpdater.bonusRate;
            StatsUpdater.displayTotal += StatsUpdater.bonusRate;
        }
    }
    
    /**
     * displayBonus then animates toward the raised bonusTarget.
     */
    static void commitGain() {
        StatsUpdater.bonusTarget += StatsUpdater.pendingGain + StatsUpdater.bonusRate;
        StatsUpdater.totalGain += StatsUpdater.pendingGain;
    }
}

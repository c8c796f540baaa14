public class GameController {
	static int	state				= 0;
	static int	frameCount;
	static int	tickCount;

	static int	mode				= 0;
	static boolean movingRight		= true;
	static boolean ballsLanded	= false;
	static boolean pausedFlag		= false;

	static boolean awaitingConfirm	= false;
	static boolean bonusActive		= false;

	static boolean needsReset		= false;
	static int bucketSpeed			= 0x8000;

	static int simSpeed			= 0;
	static int slowMotion		= 0;

	static int lastInput			= 0;
	static int[] pegFlags		= new int[256];
	static final int[] levelMusic = new int[] { 5 };

	static int phase				= 0;
	static int phaseTimer			= 0;

	static long levelHintsShown		= 0;

	static long achievementBits		= 0;

	static long tutorialMask		= 0;
	static int peakValue			= 0;

	static int recordedAchievement	= -1;

	static boolean isBusy		= false;

	static int popupTitleId		= -1;

	static int popupTextId		= -1;

	static boolean needsCheck		= false;
	static boolean dirtyFlag		= false;

	static int idleCounter;
	static int countdown = -1;

	static boolean panningActive;
	static boolean panDirection;
	static int panIndex = 0;

	static int hitCount = 0;

	static boolean damageFlag = false;

	static boolean isAiming = false;

	static boolean isSelecting = false;

	static boolean hasPendingMove = false;

	static boolean pendingAttack = false;
	static boolean pendingHit = false;

	static boolean needsRedraw;

	static int consecutiveHits;

	static int lastTargetId;
	static int lastTarget;

	static int cameraOffsetY		= 0x8000;

	static int reservedA;
	static int reservedB;

	static int cameraMaxX		= 0x190000;

	static int cameraMaxY		= 0x190000;

	static int retryCount = 0;
	static int retryLimit = 0;

	static void clearAll() {
		SoundPlayer.enabled = false;

		GameLevel.initialize();

		Renderer.enableOverlay();

		MapRenderer.resetPanel();

		ParticleManager.initConstants();

		SaveManager.measureRecordSize();

		SaveManager.load(0);
	}

	static void advanceStage() {
		if (KeyState.lastKey == 53) {
			MenuController.cancelWait();
		}

		MenuController.goBack(true);
	}

	static void updateFrame() {
		needsRedraw = false;

		MapRenderer.updateFrame();

		// States in which the world simulation advances.
		if ((0x56bc & (1 << state)) != 0) {
			updateWorld(false);
		}

		if (state == 5) {
			if (GameLevel
					.collectFinished(false)
					&& MapRenderer.pendingLow == 0 && MapRenderer.pendingHigh == 0 && HudLayout.animState == 0) {
				if (!GameLevel.spareFlag) {
					MenuController.navigateTo(38);

					if (mode == 3) {
						unlockAchievement(54, false);
					}
				} else {
					setState(14);
				}
			}
		} else if (state == 3) {
			MapRenderer.redrawBalls();

			tickTimers();

			CollisionSolver.updateObjects(simSpeed);

			updateIdleTimer(needsRedraw);

			MapRenderer.redrawBalls();

			updateSlowMotion(false);
		} else if (state == 14) {
			checkTutorial();

			if (!HudLayout.idleActive) {
				setState(2);
			}
		} else if (state == 2) {
			if (!GameLevel.spareFlag)

				MenuController.navigateTo(38);

			if ((mode == 0) && (GameLevel.levelIndex == 1)) {
				checkAchievement(0);
			}
		} else if (state == 7) {
			MapRenderer.redrawBalls();

			CollisionSolver.updateObjects(simSpeed);

			updateIdleTimer(needsRedraw);

			MapRenderer.redrawBalls();

			updateSlowMotion(true);

			if (ballsLanded) {
				if (GameLevel.updateObjects(true, false)) {
					if (MapRenderer.burstCount <= 0) {
						MapRenderer.labelHoldTicks = Math.max(MapRenderer.labelHoldTicks, 20);

						setState(9);
					}
				}
			}
		} else if (state == 4) {
			if (GameLevel.updateObjects(false, false)) {
				setState(10);
			}
		} else if (state == 10) {
			if ((mode == 0) || (mode == 2) || (mode == 1)) {
				if (StatsUpdater.displayBonus == StatsUpdater.bonusTarget) {
					if (GameLevel.ballsLeft == 0) {
						HudPainter.slideBackRequested = true;
						HudPainter.slideRightRequested = true;

						if ((!HudPainter.slideFinished) && (!HudPainter.slideAtEdge)) {
							retryOrContinue();
						}
					} else if (HudLayout.animState == 0) {
						setState(14);

						if (mode == 0) {
							if (GameLevel.levelIndex == 1) {
								checkAchievement(50);
							}

							if (GameLevel.levelIndex == 3) {
								checkAchievement(52);
							}
						}
					}
				}
			} else if ((mode == 3) && (TurnHistory.slotValues[2] == TurnHistory.slotValues[0])
					&& (TurnHistory.slotValues[3] == TurnHistory.slotValues[1])) {
				int parity = TurnHistory.currentSlot % 2;

				if ((GameLevel.ballsLeft != 0) || (TurnHistory.slotValues[8 + parity] != 0)) {
					setState(14);
				} else {
					TurnHistory.resetScores();
				}
			}
		} else if (state == 9) {
			updateCamera();

			if ((MapRenderer.fadeActive) && (MapRenderer.stepFade()) && (phase == 0)) {
				phase = 1;

				MapRenderer.flashing = true;
			}

			if (phase == 1) {
				if (StatsUpdater.displayEndBonus == StatsUpdater.endBonus) {
					phase = 2;
				}
			} else if (phase == 2) {
				if ((GameLevel.ballsLeft > 0) && (frameCount % 4 == 0)) {
					HudLayout.awardLeftoverBall();
				} else if (GameLevel.ballsLeft == 0) {
					phase = 3;

					phaseTimer = 20;
				}
			} else if (phase == 3) {
				HudLayout.needsRedraw = true;

				phaseTimer -= 1;
				if (phaseTimer == 0) {
					phase = 4;

					StatsUpdater.bonusTarget += StatsUpdater.endBonus;

					if (mode == 0) {
						StatsUpdater.score += StatsUpdater.bonusTarget;
					} else {
						StatsUpdater.score += StatsUpdater.bonusTarget;
					}

					if (GameLevel.bestEndBonus < StatsUpdater.endBonus) {
						GameLevel.bestEndBonus = StatsUpdater.endBonus;
					}
				}
			} else if ((phase == 4) && (StatsUpdater.bonusTarget == StatsUpdater.displayBonus)) {
				finishLevel();
			}
		} else if ((state == 12) && (MapRenderer.spinLocked)) {
			if (MapRenderer.spinTarget == 3) {
				GameLevel.awardFreeBall(false, 24, true, 0);
			} else {
				FloatingText.addIndexedText(62, 52 + 2 * BitmapFont.fontHeight(0), 78, 24, 0, 0, true);
			}

			setState(4);
		}

		HudLayout.updateFlags();

		MapRenderer.refreshOverlays(true);

		StatsUpdater.animateCounters(state, false);

		frameCount += 1;

		if (frameCount % 2 == 0) {
			tickCount += 1;
		}
	}

	static void setState(int newState) {
		switch (newState) {
		case 2:
			GameLevel.startNewBall();

			break;
		case 3:
			GameLevel.saveView(false);

			break;
		case 4:
			GameLevel.idleFrames = 1;

			if (GameLevel.specialHits > 0) {
				MapRenderer.blinkPhase = 1;
			}

			TurnController.hasPlayed = false;

			StatsUpdater.displayTotal += StatsUpdater.bonusRate;

			break;
		case 9:
			phase = 0;

			if ((mode == 2) && (Challenges.challengeId == 52)) {
				Challenges.ballsLeft = GameLevel.ballsLeft;
			}

			MapRenderer.startFade();

			break;
		case 5:
			HudLayout.resetAnimation();

			if (mode == 0) {
				unlockTutorialStep(GameLevel.levelIndex);
			}

			break;
		case 10:
			updateHighScores(GameLevel.levelIndex, false);

			MapRenderer.checkReveal();

			if ((GameLevel.ballsLeft <= 3) && (GameLevel.ballsLeft >= 1)) {
				MapRenderer.drawRemainingCount();
			}

			break;
		case 7:
			GameLevel.levelWon = true;

			GameLevel.setUpFinale();

			MapRenderer.initLabels(GameLevel.allCleared, true);

			break;
		case 8:
			newState = 3;

			break;
		case 6:
			exitGame();

			break;
		case 13:
			MapRenderer.resetIntro();

			break;
		case 14:
			HudLayout.startIdle();

			break;
		case 12:
			unlockAchievement(56, false);

			MapRenderer.resetSpin();

			break;
		default:
			break;
		}

		state = newState;

		frameCount = -1;
		tickCount = -1;
	}

	static void selectItem(int index) {
		GameLevel.startLevel(index);

		MenuController.resumeGame();

		MenuController.beginWait();
	}

	static void setMode(int newMode) {
		mode = newMode;

		SaveManager.load(newMode);

		GameLevel.loadLevel(GameLevel.levelIndex - 1, true, false);

		SaveManager.load(newMode);

		MenuController.resumeGame();

		writePegFlags(pegFlags, false);

		MenuController.syncSelection();

		GameLevel.markObject(4096, GameLevel.powerPegIds[0], 2);
		GameLevel.markObject(8 << 10, GameLevel.powerPegIds[1], 0);
		GameLevel.markObject(8 << 10, GameLevel.powerPegIds[2], 1);

		dirtyFlag = true;

		if (TurnController.primaryId != -1)
			TurnController.runAction(TurnController.primaryId, -1, true);
		else if (TurnController.secondaryId != -1) {
			TurnController.runAction(TurnController.secondaryId, -1, true);
		}

		if ((GameLevel.bonusHits == 0 && GameLevel.normalHits == 0)) {
		}

		setState(14);

		unlockTutorialStep(GameLevel.levelIndex);

		MapRenderer.resetToStart();
	}

	static void handleMenuKey() {
		Game.pause();

		if (mode == 0)
			MenuController.navigateTo(14);
		else if ((mode == 1) || (mode == 3))
			MenuController.navigateTo(17);
		else if (mode == 2)
			MenuController.navigateTo(18);
	}

	static void applyInputEffects() {
		MapRenderer.maxSteps += 1;

		if ((KeyState.pressed & 0x4000) != 0) {
			GameLevel.moveAngle(false, 15);
		} else if (((KeyState.held & 0x4000) != 0) && (KeyState.heldFrames > 3)) {
			GameLevel.moveAngle(false, FixedMath.fixedMul(16384 * KeyState.heldFrames, 15));
		}

		if ((KeyState.pressed & 0x8000) != 0) {
			GameLevel.moveAngle(true, 15);
		} else if (((KeyState.held & 0x8000) != 0) && (KeyState.heldFrames > 3)) {
			GameLevel.moveAngle(true, FixedMath.fixedMul(16384 * KeyState.heldFrames, 15));
		}

		if ((KeyState.pressed & 0x1000) != 0) {
			GameLevel.moveAngle(false, 15);
		} else if (((KeyState.held & 0x1000) != 0) && (KeyState.heldFrames > 3)) {
			GameLevel.moveAngle(false, FixedMath.fixedMul(16384 * KeyState.heldFrames, 15));
		}

		if ((KeyState.pressed & 0x2000) != 0) {
			GameLevel.moveAngle(true, 15);
		} else if (((KeyState.held & 0x2000) != 0) && (KeyState.heldFrames > 3)) {
			GameLevel.moveAngle(true, FixedMath.fixedMul(16384 * KeyState.heldFrames, 15));
		}

		MapRenderer.runSnapshotSequence(SpriteTable.balls[2], SpriteTable.balls[3],
				FixedMath.fixedMul(GameLevel.angleState[1], 1556480),
				FixedMath.fixedMul(GameLevel.angleState[2], 1556480), 2785280);
	}

	static void checkTriggers() {
		if ((KeyState.triggered & 0x800000) != 0) {
			handleMenuKey();
		}

		if ((state == 3) || (state == 7)) {
			if ((KeyState.triggered & 0x10000) != 0) {
				if (TurnController.matchesTarget(4)) {
					panIndex = 0;

					panningActive = true;

					panDirection = true;
				}
			}
		}

		if (state == 2) {
			applyInputEffects();

			if ((KeyState.triggered & 0x10000) != 0) {
				SoundPlayer.stop(-1, 1);

				SoundPlayer.stop(2, 0);

				SoundPlayer.vibrate(200);

				setState(3);

				MapRenderer.syncPaths();
			}
		}
	}

	static void clearTables() {
		for (int row = 0; row < 55; row++) {
			for (int col = 0; col < 5; col++) {
				GameLevel.levelTable[row][col] = 0;
			}
		}

		for (int i = 0; i < 6; i++) {
			GameLevel.stats[i] = 0;
		}
	}

	static void resetCounters() {
		levelHintsShown = 0;

		achievementBits = 0;
	}

	static void interactWith(int slot, int id) {
		processTarget(slot, id, 0, 0, false, true);
	}

	static void processTarget(int slot, int targetId, int vx, int vy,
			boolean first, boolean quiet) {
		int base = slot * 10;

		if (first) {
			needsRedraw = true;
		}
		boolean isAbility = false;
		for (int k = 0; k < 4; k++) {
			if (targetId == GameLevel.slotIds[k]) {
				SpriteTable.balls[base + 2] = SpriteTable.getX(GameLevel.ringIds[k]);
				SpriteTable.balls[base + 3] = SpriteTable.getY(GameLevel.ringIds[k]);
				SpriteTable.balls[base + 4] = vx;
				SpriteTable.balls[base + 5] = vy;

				isAbility = true;
			}
		}

		if (isAiming && (!isAbility)) {
			if (!quiet) {
				MapRenderer.pathX[MapRenderer.pathLength] = SpriteTable.balls[2];
				MapRenderer.pathY[MapRenderer.pathLength] = SpriteTable.balls[3];

				hasPendingMove = true;
				if ((targetId != GameLevel.bucketId)
						&& (targetId != GameLevel.floorId)) {
					pendingAttack = true;
				}

				CollisionSolver.recursionDepth = CollisionSolver.maxRecursionDepth;

				lastTarget = targetId;
			}
		} else if (isSelecting && (!isAbility) && (!quiet)) {
			if ((targetId != lastTarget) || (MapRenderer.nextPathLength >= 2)) {
				if (!quiet) {
					int dx = SpriteTable.balls[2] - MapRenderer.pathX[MapRenderer.pathLength - 1];
					int dy = SpriteTable.balls[3] - MapRenderer.pathY[MapRenderer.pathLength - 1];

					if (DistanceUtil.distance(dx, dy) > 16384) {
						MapRenderer.nextPathX[MapRenderer.nextPathLength] = SpriteTable.balls[2];
						MapRenderer.nextPathY[MapRenderer.nextPathLength] = SpriteTable.balls[3];

						hasPendingMove = true;

						if ((targetId != GameLevel.bucketId)
								&& (targetId != GameLevel.floorId)) {
							pendingHit = true;
						}

						CollisionSolver.recursionDepth = CollisionSolver.maxRecursionDepth;
					}
				}
			}
		} else {
			boolean isPost = false;
			for (int a = 0; a < GameLevel.endPostIds.length; a++) {
				if (targetId == GameLevel.endPostIds[a]) {
					isPost = true;
					break;
				}
			}
			if ((targetId == GameLevel.edgePostIds[0])
					|| (targetId == GameLevel.edgePostIds[1])) {
				isPost = true;
			}
			int pegIndex = -1;
			if (state == 7) {
				for (int b = 0; b < GameLevel.endBucketIds.length; b++) {
					if (targetId == GameLevel.endBucketIds[b]) {
						pegIndex = b;
						break;
					}
				}
			}
			boolean isControl = false;
			for (int c = 0; c < 3; c++) {
				if ((targetId == GameLevel.jointLayers[c])
						|| (targetId == GameLevel.armLayers[c])) {
					isControl = true;
				}
			}
			int kind = SpriteTable.getField(targetId, 5);

			if (pegIndex != -1) {
				slowMotion = 0;
				simSpeed = 682;

				MapRenderer.drawScoreAt(pegIndex);
				if (GameLevel.allCleared) {
					pegIndex = 2;
				}
				if (mode == 3) {
					StatsUpdater.addEndBonus(GameLevel.duelBucketPoints[pegIndex]);
				} else {
					StatsUpdater.addEndBonus(GameLevel.bucketPoints[pegIndex]);
				}

				if (TurnController.matchesTarget(5))

					TurnController.advanceTurn(slot, false);
				else {
					finishTurn(slot, false);
				}
				if (CollisionSolver.objectCount <= 0) {
					ballsLanded = true;
				}
			} else if ((kind == 255) || (kind == 254)) {
			} else if ((GameLevel.getTileCode(kind) != 6) && (GameLevel.getTileCode(kind) != 7)) {
				if (GameLevel.getTileCode(kind) == 5) {
					if (kind == 19) {
						if (SpriteTable.hasFlag(targetId, 262144)) {
							SpriteTable.setField(targetId, 9, SpriteTable.getField(targetId, 9) + 32768);

							SpriteTable.clearFlag(targetId, 262144);

							GameLevel.drawLabel(targetId);

							SpriteTable.addFlag(targetId, 32768);
						}
					}
				} else if ((targetId == GameLevel.backLayer)
						|| (targetId == GameLevel.midLayer)
						|| (targetId == GameLevel.plungerId)) {
					if (TurnController.matchesTarget(8))

						SpriteTable.clearFlag(GameLevel.plungerId, 2);

					if (GameLevel.bonusCounter == 0) {
						GameLevel.bonusCounter = 1;
					}
				} else

				if (targetId == GameLevel.bucketId) {
					boolean keepGoing = true;

					SoundPlayer.play(3, 0, 0);

					int cell = 0;
					int top = FixedMath.fixedRound(SpriteTable.getY(targetId)
							- SpriteTable.height(targetId))
							- 2 * BitmapFont.fontHeight(cell);
					int left = FixedMath.fixedRound(SpriteTable.getX(targetId)
							+ FixedMath.fixedMul(SpriteTable.width(targetId),
									8192));
					GameLevel.bucketCatches += 1;
					if (GameLevel.bucketCatches >= 2) {
						keepGoing = false;

						GameLevel.showScore(targetId, 102, 10000, 0,
								left, top - BitmapFont.fontHeight(cell));
					}
					if (mode == 3) {
						GameLevel.showScore(-1, 101, 2500 * (++TurnHistory.savedTurns), 0,
								left, top);
						unlockAchievement(62, false);
					} else {
						unlockAchievement(55, false);

						GameLevel.awardFreeBall(true, 24,
								keepGoing, 1);
					}
					if (TurnController.heldBall != -1) {
						GameLevel.showScore(targetId, 93, mode == 3 ? 2500
								: 10000, 0,
								left, top - BitmapFont.fontHeight(cell));
					}
					if (GameLevel.bonusCounter > 0) {
						if (TurnController.matchesTarget(2)) {
							GameLevel.showScore(targetId, 95, mode == 3 ? 5000
									: 10000, 0,
									left, top - 2 * BitmapFont.fontHeight(cell));
						} else if ((TurnController.matchesTarget(8)) && (!TurnController.primaryFlag)) {
							GameLevel.showScore(targetId, 99, mode == 3 ? 5000
									: 25000, 0,
									left, top - BitmapFont.fontHeight(cell));
						} else if (GameLevel.bonusCounter >= 16) {
							GameLevel.showScore(targetId, 94, mode == 3 ? 2500
									: 25000, 0,
									left, top - BitmapFont.fontHeight(cell));

							GameLevel.bonusCounter = 0;
						}
					}

					TurnController.advanceTurn(slot, false);

					finishTurn(slot, true);
				} else

				if (targetId == GameLevel.floorId)

				{
					if (!TurnController.advanceTurn(slot, false)) {
					} else {
						finishTurn(slot, false);
					}
				} else if ((targetId != GameLevel.leftWallId)
						&& (targetId != GameLevel.rightWallId)
						&& (targetId != GameLevel.ceilingId)
						&& (!isPost)) {
					if (isControl) {
						damageFlag = true;
					} else if (!SpriteTable.hasFlag(targetId, 8)) {
						attackTarget(targetId, slot, !quiet, first);

						onTargetHit();
					} else if ((first) && (consecutiveHits >= 3)
							&& (lastTargetId == targetId)) {
						ParticleManager.emitParticles(1 + BitUtil.randomInt(4), 8, slot, false);
					}
				}
			}
			if ((TurnController.waitFlag) && (SpriteTable.hasFlag(targetId, 2048)) && (!first)
					&& (state != 7))
				TurnController.snapToNearest(targetId);

			if (slot != TurnController.heldBall)
				updateTimer(targetId);
		}
	}

	static void attackTarget(int targetId, int slot, boolean markPending,
			boolean first) {
		if (SpriteTable.hasFlag(targetId, 8))
			return;
		if (first) {
			lastTargetId = targetId;
			consecutiveHits += 1;

			if (consecutiveHits == 9) {
				GameLevel.showScore(targetId, 97, mode == 3 ? 5000 : 50000, 0,
						-1, -1);
			}

			if (consecutiveHits >= 3) {
				ParticleManager.emitParticles(1 + BitUtil.randomInt(4), 8, slot, false);
			}
		}

		if (SpriteTable.balls[slot * 10 + 6] == 49152) {
			SpriteTable.clearFlag(targetId, 4);
			SpriteTable.clearFlag(targetId, 2);
		}

		SpriteTable.addFlag(targetId, 1024);
		SpriteTable.addFlag(targetId, 8);

		if (SpriteTable.hasFlag(targetId, 524288)) {
			countdown = 48;
		}

		GameLevel.comboLevel += 1;

		GameLevel.checkCombo(targetId);

		GameLevel.lastTarget = targetId;

		GameLevel.scoreHit(targetId);
		if (SpriteTable.hasFlag(targetId, 8192)) {
			SoundPlayer.vibrate(200);

			if ((mode == 0) && (GameLevel.levelIndex == 3)) {
				unlockAchievement(52, true);
			}

			if (GameLevel.currentPowerup == 7) {
				MenuController.beginTransition(targetId);
			} else {
				TurnController.runActionAt(GameLevel.currentPowerup, targetId, false, slot);
			}

			if ((state == 7) && (GameLevel.currentPowerup == 1)) {
				GameLevel.showScore(targetId, 100, mode == 3 ? 5000
						: 25000, 0, -1, -1);
			}
		} else if ((SpriteTable.hasFlag(targetId, 2048))
				&& (GameLevel.isInBonusWindow())) {
			GameLevel.awardBonus(targetId);
		}
		if (markPending) {
			MapRenderer.setPendingBit(targetId, 0);
		} else {
			GameLevel.drawLabel(targetId);
		}
		if (GameLevel.isGoalReached()) {
			if (GameLevel.bonusCounter >= 1) {
				GameLevel.showScore(targetId, 96, mode == 3 ? 5000
						: 25000, 0, -1, -1);
			}

			setState(7);
		} else if (state == 7) {
			if ((!GameLevel.allCleared) && (GameLevel.noActiveObjects())) {
				GameLevel.allCleared = true;

				MapRenderer.slideLabels(true);

				MapRenderer.initLabels(true, true);

				GameLevel.showScore(targetId, 98, mode == 3 ? 5000 : 50000, 0,
						-1, -1);
			}

			if (SpriteTable.hasFlag(targetId, 16384)) {
				ParticleManager.emitParticles(5, 1, targetId, true);

				ParticleManager.emitParticles(6, 0, targetId, true);
			}
		}

		if ((TurnController.matchesTarget(4)) && (damageFlag)) {
			hitCount += 1;

			if ((hitCount == 4) && (GameLevel.comboLevel >= 4)) {
				GameLevel.showScore(targetId, 103, mode == 3 ? 5000 : 25000, 0,
						-1, -1);
			}

			damageFlag = false;
		}
	}

	static void tickTimers() {
		if (countdown >= 0) {
			countdown -= 1;
		}
		for (int i = 0; i < SpriteTable.colliderCount; i++) {
			SpriteTable.setField(i, 11, SpriteTable.getField(i, 11) + 1);

			if ((SpriteTable.hasFlag(i, 8))
					&& (SpriteTable.hasFlag(i, 524288))
					&& (countdown == 0)) {
				GameLevel.clearFlags(i);
			}
		}
	}

	static void updateTimer(int sprite) {
		if (SpriteTable.getField(sprite, 11) < 5) {
			int timer = SpriteTable.getField(sprite, 12);
			if (timer != -1) {
				timer -= 1;

				if (timer == 0) {
					GameLevel.clearFlags(sprite);
				}

				SpriteTable.setField(sprite, 12, timer);
			}
		} else {
			SpriteTable.setField(sprite, 12, SpriteTable.getField(sprite, 10));
		}

		SpriteTable.setField(sprite, 11, 0);
	}

	static void finishTurn(int slot, boolean keep) {
		GameLevel.removeSlot(slot);

		CollisionSolver.recursionDepth = CollisionSolver.maxRecursionDepth;

		if (TurnController.heldBall != -1) {
			GameLevel.removeSlot(TurnController.heldBall);

			TurnController.heldBall = -1;
		}

		if ((CollisionSolver.objectCount <= 0) && (state != 7)) {
			if ((!keep) || (GameLevel.comboLevel == 0)) {
				GameLevel.consecutiveHits = 0;
			}

			if ((keep) || (GameLevel.comboLevel != 0)) {
				setState(4);
			} else if (mode == 3) {
				setState(4);

				unlockAchievement(63, false);
			} else {
				setState(12);
			}
		}
	}

	static void updateWorld(boolean skipCamera) {
		for (int i = 0; i < SpriteTable.colliderCount; i++) {
			SpriteTable.setField(i, 3, 0);
			SpriteTable.setField(i, 4, 0);
		}
		for (int i = 0; i < 4; i++) {
			if (MotorTable.getKind(i) == 2) {
				int range = MotorTable.getRange(i);
				int angle = MotorTable.getAngle(i);

				int step = range <= 409600 ? 8192 : 16384;

				int delta = FixedMath.fixedDiv(step, range);
				int next;
				if (MotorTable.getDirection(i) > 0) {
					next = (angle + delta) % 102942;
				} else {
					next = angle - delta;

					if (next < 0) {
						next = 102942 + next;
					}
				}

				MotorTable.setAngle(i, next);

				MotorTable.setSin(i, FixedMath.fixedSin(next));

				MotorTable.setCos(i, FixedMath.fixedCos(next));
			}
		}
		if (MotorTable.attachedCount > 0) {
			for (int n = 0; n < MotorTable.attachedCount; n++) {
				int id = MotorTable.attached[n];
				int dataBase = id * 18;
				int kind = SpriteTable.getField(id, 5);

				if ((kind != 18)
						&& ((SpriteTable.hasFlag(id, 262144)) || (!SpriteTable.hasFlag(
								id, 2)))) {
					continue;
				}

				int linked = SpriteTable.getField(id, 8);
				int linkKind = MotorTable.getKind(linked);
				int linkRange = MotorTable.getRange(linked);

				if (linkRange == 0) {
					continue;
				}
				SpriteTable.addFlag(id, 32768);

				char typeBase = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
						.charAt(kind);

				int halfW = FixedMath.fixedMul(16384 * GameLevel.tileCodes
						.charAt(typeBase + 2), 8192);

				int halfH = FixedMath.fixedMul(16384 * GameLevel.tileCodes
						.charAt(typeBase + 3), 8192);

				int offX = SpriteTable.getX(id)
						- SpriteTable.getImageOffsetX(id)
						- halfW;

				int offY = SpriteTable.getY(id)
						- SpriteTable.getImageOffsetY(id)
						- halfH;

				int baseX = SpriteTable.getField(id, 16);
				int baseY = SpriteTable.getField(id, 17);

				if (linkKind == 2) {
					int sinValue = MotorTable.getSin(linked);

					int cosValue = MotorTable.getCos(linked);

					int dx = FixedMath.fixedMul(cosValue, baseX)
							- FixedMath.fixedMul(sinValue, baseY);

					int dy = FixedMath.fixedMul(sinValue, baseX)
							+ FixedMath.fixedMul(cosValue, baseY);

					int squash = MotorTable.getYScale(linked);

					if (squash < 16384) {
						dy = FixedMath.fixedMul(squash, dy);
					}

					SpriteTable.setX(id,
							MotorTable.getX(linked) + dx);

					SpriteTable.setY(id,
							MotorTable.getY(linked) + dy);
				} else {
					int spin = GameLevel.motorStep;

					if (MotorTable.getDirection(linked) > 0) {
						spin = -spin;
					}

					int curPhase = SpriteTable.getField(id, 9);

					if (linkKind == 0) {
						int angleScale = FixedMath.fixedDiv(51471, 2949120);

						int nextPhase = curPhase + spin;

						if (nextPhase > 5898240) {
							nextPhase = 0;
						}

						SpriteTable.setY(id, SpriteTable.getField(id, 17)
								+ scaledCos(linkRange,
										FixedMath.fixedMul(angleScale, nextPhase)));

						SpriteTable.setField(id, 9, nextPhase);
					} else if (linkKind == 1) {
						int angleScale = FixedMath.fixedDiv(51471, 2949120);

						int nextPhase = curPhase + spin;

						if (nextPhase > 5898240) {
							nextPhase -= 5898240;
						}

						int prevOffset = scaledCos(linkRange,
								FixedMath.fixedMul(angleScale, curPhase));

						int offset = scaledCos(linkRange,
								FixedMath.fixedMul(angleScale, nextPhase));

						SpriteTable.setX(id, SpriteTable.getField(
								id, 16)
								+ offset);

						SpriteTable.setField(id, 9, nextPhase);

						if (kind == 19) {
							if (((curPhase >= 1466360) && (curPhase <= 1482760))
									|| ((curPhase >= 4415480) && (curPhase <= 4431880))) {
								SpriteTable.setField(id, 6,
										(SpriteTable.getField(
												id, 6) + 1) % 2);

								SpriteTable.addFlag(id,
										262144);
							}
						}
					} else if (linkKind == 3) {
						SpriteTable.setField(id, 9,
								(SpriteTable.getField(
										id, 9) + spin)
										% linkRange);

						SpriteTable.setY(id, baseY
								+ clampTo(
										linkRange,
										SpriteTable.colliders[dataBase + 9]));
					} else if (linkKind == 4) {
						SpriteTable.setField(id, 9,
								(SpriteTable.getField(
										id, 9) + spin)
										% linkRange);

						SpriteTable.setX(id, baseX
								+ clampTo(
										linkRange,
										SpriteTable.colliders[dataBase + 9]));
					}
				}

				GameLevel.drawOverlayLabel(id, offX, offY);
			}
		}

		if (!skipCamera)
			updateCamera();
		if (GameLevel.bonusCounter >= 1) {
			GameLevel.bonusCounter += 1;
		}
		if (panningActive) {
			int leftSlot = SpriteTable.getField(GameLevel.jointLayers[panIndex], 2);

			int rightSlot = SpriteTable.getField(GameLevel.armLayers[panIndex], 2);

			SpriteTable.clearFlag(GameLevel.jointLayers[panIndex], 2);
			SpriteTable.clearFlag(GameLevel.armLayers[panIndex], 2);

			SpriteTable.shapeData[leftSlot + 5] = 0;
			SpriteTable.shapeData[rightSlot + 5] = 0;

			int step;
			if ((panIndex == 0) && (!panDirection)) {
				step = 0;

				panningActive = false;
			} else if ((panIndex == 2) && ((KeyState.held & 0x10000) != 0)) {
				step = 0;
			} else if (panIndex == 2) {
				panDirection = false;

				panIndex -= 1;

				step = -1429;
			} else {
				if (panDirection) {
					panIndex += 1;

					step = 1429;
				} else {
					panIndex -= 1;

					step = -1429;
				}
			}

			int newLeftSlot = SpriteTable.getField(GameLevel.jointLayers[panIndex], 2);

			int newRightSlot = SpriteTable.getField(GameLevel.armLayers[panIndex], 2);

			SpriteTable.shapeData[newLeftSlot + 5] = step;
			SpriteTable.shapeData[newRightSlot + 5] = (-step);

			SpriteTable.addFlag(GameLevel.jointLayers[panIndex], 2);
			SpriteTable.addFlag(GameLevel.armLayers[panIndex], 2);
		}
	}

	final static void updateCamera() {
		GameLevel.computePairBounds(
				GameLevel.backLayer, GameLevel.midLayer);
		int oldMinX = FixedMath.fixedTruncate(SpriteTable.bounds[0]) - 1;

		int oldMinY = FixedMath.fixedTruncate(SpriteTable.bounds[2]) - 1;

		if ((state == 7) || (state == 9)) {
			if (Math.abs(SpriteTable.bounds[2] - SpriteTable.bounds[5]) <= Math
					.abs(SpriteTable.getY(GameLevel.floorId))) {
				SpriteTable.setY(GameLevel.backLayer, SpriteTable.getY(GameLevel.backLayer) + 49152);
				SpriteTable.setY(GameLevel.midLayer, SpriteTable.getY(GameLevel.midLayer) + 49152);
				SpriteTable.setY(GameLevel.bucketId, SpriteTable.getY(GameLevel.bucketId) + 49152);
			} else if (Math.abs(SpriteTable.getY(GameLevel.endPostIds[0])) > FixedMath.toFixed(105)) {
				int max = Math.max(SpriteTable.getY(GameLevel.endPostIds[0]) - FixedMath.fixedMul(49152, 8192),
						FixedMath.toFixed(105));

				for (int i = 0; i < GameLevel.endPostIds.length; i++) {
					SpriteTable.setY(GameLevel.endPostIds[i], max);
				}

				int twoUnits = FixedMath.toFixed(2);

				int edgePostY = max - FixedMath.toFixed(7) + twoUnits / 3;

				SpriteTable.setY(GameLevel.edgePostIds[0], edgePostY);

				SpriteTable.setY(GameLevel.edgePostIds[1], edgePostY);
			}
		} else {
			int scroll = computeScroll();

			SpriteTable.setX(GameLevel.frontLayer, SpriteTable.getX(GameLevel.frontLayer) + scroll);
			SpriteTable.setX(GameLevel.bottomLayer, SpriteTable.getX(GameLevel.bottomLayer) + scroll);
			SpriteTable.setX(GameLevel.ballLayer, SpriteTable.getX(GameLevel.ballLayer) + scroll);
			SpriteTable.setX(GameLevel.midLayerId, SpriteTable.getX(GameLevel.midLayerId) + scroll);

			SpriteTable.setX(GameLevel.bucketId, SpriteTable.getX(GameLevel.bucketId) + scroll);
			SpriteTable.setX(GameLevel.plungerId, SpriteTable.getX(GameLevel.plungerId) + scroll);
		}

		GameLevel.computePairBounds(
				GameLevel.backLayer, GameLevel.midLayer);

		int newMinX = FixedMath.fixedTruncate(SpriteTable.bounds[0]) - 1;

		int newMinY = FixedMath.fixedTruncate(SpriteTable.bounds[2]) - 1;

		int width = FixedMath.fixedTruncate(SpriteTable.bounds[4])
				+ Math.max(newMinX, oldMinX) - Math.min(newMinX, oldMinX)
				+ 2;

		int height = FixedMath.fixedTruncate(SpriteTable.bounds[5])
				+ Math.max(newMinY, oldMinY) - Math.min(newMinY, oldMinY)
				+ 2;

		MapRenderer.addClipRect(Math.min(newMinX, oldMinX), Math.min(
				newMinY, oldMinY), width, height, false);
	}

	final static int computeScroll() {
		int scroll = 0;

		GameLevel.computePairBounds(
				GameLevel.backLayer, GameLevel.midLayer);

		int viewport;
		if (GameLevel.backLayer == GameLevel.ballLayer)
			viewport = GameLevel.cursorX;
		else {
			viewport = GameLevel.cursorY;
		}

		if (movingRight) {
			if (SpriteTable.bounds[0]
					+ SpriteTable.bounds[4]
					- viewport < 1441792) {
				bucketSpeed = Math.min(bucketSpeed + 819, 32768);
			} else {
				bucketSpeed = Math.max(bucketSpeed - 819, 819);
			}
			scroll = bucketSpeed;

			if (SpriteTable.bounds[0] + SpriteTable.bounds[4] + scroll
					- viewport > SpriteTable.getX(GameLevel.rightWallId)) {
				movingRight = false;

				scroll = SpriteTable.bounds[0]
						- (SpriteTable.getX(GameLevel.rightWallId) - SpriteTable.bounds[4] + viewport);
			}
		} else {
			if (SpriteTable.bounds[0] + viewport > 589824) {
				bucketSpeed = Math.min(bucketSpeed + 819, 32768);
			} else {
				bucketSpeed = Math.max(bucketSpeed - 819, 819);
			}
			scroll = -bucketSpeed;

			if (SpriteTable.bounds[0] + scroll + viewport < SpriteTable.getX(GameLevel.leftWallId)) {
				movingRight = true;

				scroll = SpriteTable.bounds[0] + viewport - SpriteTable.getX(GameLevel.leftWallId);
			}
		}
		return scroll;
	}

	public static int scaledCos(int value, int angle) {
		return FixedMath.fixedMul(FixedMath.fixedCos(angle), value);
	}

	public static int clampTo(int limit, int value) {
		if (value > limit) {
			value = limit;
		}
		return value;
	}

	static void readPegFlags(int[] flags, boolean flagged) {
		for (int i = 0; i < GameLevel.objectCount; i++) {
			int offset = GameLevel.objectIds[i] * 18;

			flags[i] = SpriteTable.colliders[offset + 0];

			if (flagged)
				flags[i] |= 4;
		}
	}

	static void writePegFlags(int[] flags, boolean flagged) {
		for (int i = 0; i < GameLevel.objectCount; i++) {
			int offset = GameLevel.objectIds[i] * 18;

			SpriteTable.colliders[offset + 0] = flags[i];

			SpriteTable.clearFlag(GameLevel.objectIds[i], 1024);

			if (SpriteTable.hasFlag(GameLevel.objectIds[i], 2048)) {
				SpriteTable.clearFlag(GameLevel.objectIds[i], 16);

				SpriteTable.addFlag(GameLevel.objectIds[i], 64);
			} else {
				SpriteTable.clearFlag(GameLevel.objectIds[i], 64);

				SpriteTable.addFlag(GameLevel.objectIds[i], 16);
			}
		}
	}

	static void recordScore(int index, boolean save) {
		if (save) {
			index -= 1;

			boolean inserted = false;

			int pos;
			for (pos = 0; pos < 5; pos++) {
				if (StatsUpdater.bonusTarget > GameLevel.levelTable[index][pos]) {
					inserted = true;

					break;
				}
			}
			if (inserted) {
				for (int k = 4; k > pos; k--) {
					GameLevel.levelTable[index][k] = GameLevel.levelTable[index][k - 1];
				}

				GameLevel.levelTable[index][pos] = StatsUpdater.bonusTarget;
			}
		}
	}

	static void updateHighScores(int index, boolean save) {
		recordScore(index, save);
		for (int i = 0; i < 55; i++) {
			if (GameLevel.stats[0] < GameLevel.levelTable[i][0]) {
				GameLevel.stats[0] = GameLevel.levelTable[i][0];
			}
		}
		if (StatsUpdater.pendingGain > GameLevel.bestShot) {
			GameLevel.bestShot = (GameLevel.stats[4] = StatsUpdater.pendingGain);
		}

		GameLevel.stats[4] = GameLevel.bestShot;

		GameLevel.stats[5] = GameLevel.bestEndBonus;
	}

	static void handleResult() {
		int choice = Challenges.evaluate(GameLevel.levelWon,
				true);
		GameLevel.challengeResult = choice;

		GameLevel.levelWon = false;

		if (choice == 0) {
			needsReset = false;

			MenuController.navigateTo(41);
		} else if (choice == 1) {
			MenuController.navigateTo(42);
		} else {
			needsReset = false;

			MenuController.navigateTo(43);

			SoundPlayer.play(6, 0, 0);
		}
	}

	static void startRound() {
		if (!GameLevel.levelWon) {
			MenuController.navigateTo(16);

			SoundPlayer.stop(6, 0);
		}
	}

	static void startNextRound() {
		if (!GameLevel.levelWon) {
			MenuController.navigateTo(20);

			SoundPlayer.play(6, 0, 0);
		}
	}

	static boolean unlockAchievement(int achievement, boolean record) {
		achievement -= 50;
		if ((achievementBits & 1L << achievement) == 0) {
			popupTitleId = "\u0158\u0159\u015a\u015b\u0160\u0161\u0162\u0163\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01de\u01e0\u01de\u01e1\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9"
					.charAt(achievement * 2);

			popupTextId = "\u0158\u0159\u015a\u015b\u0160\u0161\u0162\u0163\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01de\u01e0\u01de\u01e1\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9"
					.charAt(achievement * 2 + 1);

			MenuController.navigateTo(46);

			achievementBits |= 1L << achievement;

			achievement += 50;

			if (record) {
				recordedAchievement = achievement;
			}
		}
		return true;
	}

	static boolean checkAchievement(int id) {
		if ((id == 0)
				&& (recordedAchievement == 0)) {
			unlockAchievement(50, true);
		} else if ((id == 50)
				&& (recordedAchievement == 50)) {
			unlockAchievement(51, false);
		} else if ((id == 52)
				&& (recordedAchievement == 52)) {
			unlockAchievement(53, false);
		}
		return true;
	}

	static void checkTutorial() {
		if ((!MenuController.refreshPending)
				&& (mode == 0)
				&& (GameLevel.levelIndex <= 50)
				&& ((levelHintsShown & 1L << GameLevel.levelIndex - 1) == 0)
				&& "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
						.charAt((GameLevel.levelIndex - 1) * 3) == GameLevel.levelIndex) {
			popupTitleId = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
					.charAt((GameLevel.levelIndex - 1) * 3 + 1);

			popupTextId = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
					.charAt((GameLevel.levelIndex - 1) * 3 + 2);

			MenuController.navigateTo(46);

			levelHintsShown |= 1L << GameLevel.levelIndex - 1;

			if (GameLevel.levelIndex == 1)
				recordedAchievement = 0;
		}
	}

	static boolean unlockTutorialStep(int step) {
		if ((BitUtil.bitCount(GameLevel.progressBits) != 55) && (!MenuController.refreshPending)
				&& ((tutorialMask & 1L << step - 1) == 0)) {
			step -= 1;

			if (step % 5 == 0) {
				GameLevel.currentPowerup = (step / 5);

				popupTitleId = "\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7"
						.charAt(GameLevel.currentPowerup * 2);

				popupTextId = "\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7"
						.charAt(GameLevel.currentPowerup * 2 + 1);

				MenuController.navigateTo(47);

				tutorialMask |= 1L << step;
			}
		}
		return true;
	}

	static void updateSlowMotion(boolean easeBack) {
		if (easeBack) {
			simSpeed = Math.max(FixedMath.fixedDiv(16384,
					FixedMath.toFixed(24 + slowMotion)), 128);

			slowMotion = Math.max(slowMotion - 4, 0);
		} else {
			int pending = GameLevel.specialCount
					- GameLevel.bonusHits;

			int queued = GameLevel.normalCount - GameLevel.normalHits;

			boolean special = (mode == 2)
					&& (Challenges.challengeId >= 30)
					&& (Challenges.challengeId < 40);

			boolean matched = false;
			if (special) {
				if (((pending == 1) && (queued == 0))
						|| ((queued == 1) && (pending == 0))) {
					matched = true;
				}
			}
			if (((!special) && (pending == 1))
					|| ((special) && (matched))) {
				int kind = GameLevel.pickTarget();

				if ((slowMotion == 0) && (kind == 0)) {
					slowMotion = 24;
				} else if (slowMotion > 0) {
					simSpeed = Math.max(FixedMath.fixedDiv(16384,
							FixedMath.toFixed(24 + slowMotion)), 128);

					if (kind == 0) {
						slowMotion = Math.min(slowMotion + 8, 48);

						SoundPlayer.vibrate(200);
					} else if (kind == 1) {
						slowMotion = Math.max(slowMotion - 12, 0);
					} else if (kind == 2) {
						simSpeed = 682;

						slowMotion = 0;
					}
				} else {
					simSpeed = 682;

					slowMotion = 0;
				}
			}
		}
	}

	static void finishLevel() {
		MapRenderer.fadeActive = false;
		MapRenderer.flashing = false;

		MapRenderer.addClipRect(MapRenderer.fadeRemaining, MapRenderer.fadeTotal,

				124, MapRenderer.scrollWrap, false);

		if (GameLevel.cachedCompletion == 0) {
			GameLevel.cachedCompletion = GameLevel.completionPercent();

			if (GameLevel.cachedCompletion >= 100) {
				GameLevel.setFullyCleared(GameLevel.levelIndex);

				MenuController.navigateTo(56);
			}
		} else {
			setState(6);
		}
	}

	static void exitGame() {
		updateHighScores(GameLevel.levelIndex, true);

		SaveManager.save(mode, true,
				false, false);

		if (mode == 3) {
			TurnHistory.commitTurn(true);

			TurnHistory.resetScores();

			bonusActive = false;
		} else if (mode == 2) {
			handleResult();
		} else {
			if (mode == 1)
				awaitingConfirm = false;
			else if (mode == 0) {
				int bit = GameLevel.levelIndex - 1;

				GameLevel.progressBits |= 1L << bit;
			}

			StatsUpdater.displayBonus = 0;

			MenuController.navigateTo(36);
		}

		GameLevel.levelWon = false;

		isBusy = false;
		MenuController.refreshPending = false;
	}

	static void retryOrContinue() {
		if (mode == 2) {
			handleResult();
		} else {
			GameLevel.levelWon = false;

			if (mode == 1) {
				awaitingConfirm = false;

				StatsUpdater.score = StatsUpdater.bonusTarget;

				StatsUpdater.streak = 0;
			} else if (mode == 1) {
				bonusActive = false;
			}

			StatsUpdater.displayBonus = 0;

			if ((mode == 3) || (mode == 1)) {
				startNextRound();
			} else if (mode == 0)
				startRound();
		}
	}

	static void updateIdleTimer(boolean reset) {
		if (reset) {
			idleCounter = 0;
		} else {
			idleCounter += 1;
		}
		if (idleCounter > 1) {
			consecutiveHits = 0;
		}
	}

	// Hook run after a target has been hit; does nothing.
	static void onTargetHit() {
	}
}

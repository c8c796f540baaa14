public class GameController {
	static int	state				= 0;
	static int	frameCount;
	static int	tickCount;

	static int	mode				= 0;
	static boolean movingRight		= true;
	static boolean showHint		= false;
	static boolean pausedFlag		= false;

	static boolean awaitingConfirm	= false;
	static boolean bonusActive		= false;

	static boolean needsReset		= false;
	static int cameraOffsetX		= 0x8000;

	static int shakeAmount		= 0;
	static int shakeTimer		= 0;

	static int lastInput			= 0;
	static int[] itemCounts		= new int[256];
	static final int[] defaultCosts = new int[] { 5 };

	static int phase				= 0;
	static int phaseTimer			= 0;

	static long levelsCompleted		= 0;

	static long hintMask			= 0;

	static long tutorialMask		= 0;
	static int peakValue			= 0;

	static int pendingState		= -1;

	static boolean isBusy		= false;

	static int glyphLeft		= -1;

	static int glyphRight		= -1;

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
		Sound.enabled = false;

		GameData.reset();

		Overlay.reset();

		Screen.reset();

		Effects.reset();

		Session.clear();

		Session.begin(0);
	}

	static void advanceStage() {
		if (Input.lastKey == 53) {
			Menu.dismiss();
		}

		Menu.advance(true);
	}

	static void updateFrame() {
		needsRedraw = false;

		Screen.beginFrame();

		// States in which the world simulation advances.
		if ((0x56bc & (1 << state)) != 0) {
			updateWorld(false);
		}

		if (state == 5) {
			if (GameData
					.collectFinished(false)
					&& Screen.fadeStart == 0 && Screen.scrollStart == 0 && Transition.pending == 0) {
				if (!GameData.spareFlag) {
					Menu.show(38);

					if (mode == 3) {
						unlockAchievement(54, false);
					}
				} else {
					setState(14);
				}
			}
		} else if (state == 3) {
			Screen.flush();

			tickTimers();

			Simulation.step(shakeAmount);

			updateIdleTimer(needsRedraw);

			Screen.flush();

			updateDifficulty(false);
		} else if (state == 14) {
			checkTutorial();

			if (!Transition.running) {
				setState(2);
			}
		} else if (state == 2) {
			if (!GameData.spareFlag)

				Menu.show(38);

			if ((mode == 0) && (GameData.levelIndex == 1)) {
				checkAchievement(0);
			}
		} else if (state == 7) {
			Screen.flush();

			Simulation.step(shakeAmount);

			updateIdleTimer(needsRedraw);

			Screen.flush();

			updateDifficulty(true);

			if (showHint) {
				if (GameData.allStopped(true, false)) {
					if (Screen.pendingEffects <= 0) {
						Screen.holdFrames = Math.max(Screen.holdFrames, 20);

						setState(9);
					}
				}
			}
		} else if (state == 4) {
			if (GameData.allStopped(false, false)) {
				setState(10);
			}
		} else if (state == 10) {
			if ((mode == 0) || (mode == 2) || (mode == 1)) {
				if (Score.displayed == Score.total) {
					if (GameData.ballsLeft == 0) {
						Dialog.visible = true;
						Dialog.modal = true;

						if ((!Dialog.busy) && (!Dialog.closing)) {
							retryOrContinue();
						}
					} else if (Transition.pending == 0) {
						setState(14);

						if (mode == 0) {
							if (GameData.levelIndex == 1) {
								checkAchievement(50);
							}

							if (GameData.levelIndex == 3) {
								checkAchievement(52);
							}
						}
					}
				}
			} else if ((mode == 3) && (Versus.values[2] == Versus.values[0])
					&& (Versus.values[3] == Versus.values[1])) {
				int parity = Versus.turn % 2;

				if ((GameData.ballsLeft != 0) || (Versus.values[8 + parity] != 0)) {
					setState(14);
				} else {
					Versus.nextTurn();
				}
			}
		} else if (state == 9) {
			updateCamera();

			if ((Screen.tallyReady) && (Screen.isIdle()) && (phase == 0)) {
				phase = 1;

				Screen.tallyRunning = true;
			}

			if (phase == 1) {
				if (Score.shownBonus == Score.bonus) {
					phase = 2;
				}
			} else if (phase == 2) {
				if ((GameData.ballsLeft > 0) && (frameCount % 4 == 0)) {
					Transition.tickCounter();
				} else if (GameData.ballsLeft == 0) {
					phase = 3;

					phaseTimer = 20;
				}
			} else if (phase == 3) {
				Transition.finished = true;

				phaseTimer -= 1;
				if (phaseTimer == 0) {
					phase = 4;

					Score.total += Score.bonus;

					if (mode == 0) {
						Score.overall += Score.total;
					} else {
						Score.overall += Score.total;
					}

					if (GameData.bestCombo < Score.bonus) {
						GameData.bestCombo = Score.bonus;
					}
				}
			} else if ((phase == 4) && (Score.total == Score.displayed)) {
				finishLevel();
			}
		} else if ((state == 12) && (Screen.popupReady)) {
			if (Screen.popupStyle == 3) {
				GameData.handleBallHit(false, 24, true, 0);
			} else {
				Popup.show(62, 52 + 2 * Font.lineHeight(0), 78, 24, 0, 0, true);
			}

			setState(4);
		}

		Transition.update();

		Screen.present(true);

		Score.update(state, false);

		frameCount += 1;

		if (frameCount % 2 == 0) {
			tickCount += 1;
		}
	}

	static void setState(int newState) {
		switch (newState) {
		case 2:
			GameData.prepareAim();

			break;
		case 3:
			GameData.saveView(false);

			break;
		case 4:
			GameData.idleFrames = 1;

			if (GameData.specialHits > 0) {
				Screen.flashMode = 1;
			}

			Powerups.armed = false;

			Score.bank += Score.pending;

			break;
		case 9:
			phase = 0;

			if ((mode == 2) && (Challenge.index == 52)) {
				Challenge.ballsLeft = GameData.ballsLeft;
			}

			Screen.startTally();

			break;
		case 5:
			Transition.start();

			if (mode == 0) {
				unlockTutorialStep(GameData.levelIndex);
			}

			break;
		case 10:
			updateHighScores(GameData.levelIndex, false);

			Screen.resetTally();

			if ((GameData.ballsLeft <= 3) && (GameData.ballsLeft >= 1)) {
				Screen.warnLowBalls();
			}

			break;
		case 7:
			GameData.waiting = true;

			GameData.beginFinale();

			Screen.showFinale(GameData.allCleared, true);

			break;
		case 8:
			newState = 3;

			break;
		case 6:
			exitGame();

			break;
		case 13:
			Screen.showSummary();

			break;
		case 14:
			Transition.begin();

			break;
		case 12:
			unlockAchievement(56, false);

			Screen.showGameOver();

			break;
		default:
			break;
		}

		state = newState;

		frameCount = -1;
		tickCount = -1;
	}

	static void selectItem(int index) {
		GameData.select(index);

		Menu.reset();

		Menu.refresh();
	}

	static void setMode(int newMode) {
		mode = newMode;

		Session.begin(newMode);

		GameData.loadLevel(GameData.levelIndex - 1, true, false);

		Session.begin(newMode);

		Menu.reset();

		writeItems(itemCounts, false);

		Menu.open();

		GameData.markObject(4096, GameData.markers[0], 2);
		GameData.markObject(8 << 10, GameData.markers[1], 0);
		GameData.markObject(8 << 10, GameData.markers[2], 1);

		dirtyFlag = true;

		if (Powerups.primary != -1)
			Powerups.activate(Powerups.primary, -1, true);
		else if (Powerups.secondary != -1) {
			Powerups.activate(Powerups.secondary, -1, true);
		}

		if ((GameData.bonusHits == 0 && GameData.misses == 0)) {
		}

		setState(14);

		unlockTutorialStep(GameData.levelIndex);

		Screen.refresh();
	}

	static void handleMenuKey() {
		Game.pause();

		if (mode == 0)
			Menu.show(14);
		else if ((mode == 1) || (mode == 3))
			Menu.show(17);
		else if (mode == 2)
			Menu.show(18);
	}

	static void applyInputEffects() {
		Screen.aimFrames += 1;

		if ((Input.pressed & 0x4000) != 0) {
			GameData.moveAngle(false, 15);
		} else if (((Input.held & 0x4000) != 0) && (Input.holdTime > 3)) {
			GameData.moveAngle(false, FixedMath.mul(16384 * Input.holdTime, 15));
		}

		if ((Input.pressed & 0x8000) != 0) {
			GameData.moveAngle(true, 15);
		} else if (((Input.held & 0x8000) != 0) && (Input.holdTime > 3)) {
			GameData.moveAngle(true, FixedMath.mul(16384 * Input.holdTime, 15));
		}

		if ((Input.pressed & 0x1000) != 0) {
			GameData.moveAngle(false, 15);
		} else if (((Input.held & 0x1000) != 0) && (Input.holdTime > 3)) {
			GameData.moveAngle(false, FixedMath.mul(16384 * Input.holdTime, 15));
		}

		if ((Input.pressed & 0x2000) != 0) {
			GameData.moveAngle(true, 15);
		} else if (((Input.held & 0x2000) != 0) && (Input.holdTime > 3)) {
			GameData.moveAngle(true, FixedMath.mul(16384 * Input.holdTime, 15));
		}

		Screen.drawTrajectory(Entities.slotData[2], Entities.slotData[3],
				FixedMath.mul(GameData.aim[1], 1556480),
				FixedMath.mul(GameData.aim[2], 1556480), 2785280);
	}

	static void checkTriggers() {
		if ((Input.triggered & 0x800000) != 0) {
			handleMenuKey();
		}

		if ((state == 3) || (state == 7)) {
			if ((Input.triggered & 0x10000) != 0) {
				if (Powerups.isActive(4)) {
					panIndex = 0;

					panningActive = true;

					panDirection = true;
				}
			}
		}

		if (state == 2) {
			applyInputEffects();

			if ((Input.triggered & 0x10000) != 0) {
				Sound.setTrack(-1, 1);

				Sound.setTrack(2, 0);

				Sound.vibrate(200);

				setState(3);

				Screen.beginShot();
			}
		}
	}

	static void clearTables() {
		for (int row = 0; row < 55; row++) {
			for (int col = 0; col < 5; col++) {
				GameData.highScores[row][col] = 0;
			}
		}

		for (int i = 0; i < 6; i++) {
			GameData.records[i] = 0;
		}
	}

	static void resetCounters() {
		levelsCompleted = 0;

		hintMask = 0;
	}

	static void interactWith(int slot, int id) {
		processTarget(slot, id, 0, 0, false, true);
	}

	static void processTarget(int slot, int targetId, int x, int y,
			boolean first, boolean quiet) {
		int base = slot * 10;

		if (first) {
			needsRedraw = true;
		}
		boolean isAbility = false;
		for (int k = 0; k < 4; k++) {
			if (targetId == GameData.abilityIds[k]) {
				Entities.slotData[base + 2] = Entities.getX(GameData.abilityObjects[k]);
				Entities.slotData[base + 3] = Entities.getY(GameData.abilityObjects[k]);
				Entities.slotData[base + 4] = x;
				Entities.slotData[base + 5] = y;

				isAbility = true;
			}
		}

		if (isAiming && (!isAbility)) {
			if (!quiet) {
				Screen.pathX[Screen.pathIndex] = Entities.slotData[2];
				Screen.pathY[Screen.pathIndex] = Entities.slotData[3];

				hasPendingMove = true;
				if ((targetId != GameData.ballId)
						&& (targetId != GameData.bucketId)) {
					pendingAttack = true;
				}

				Simulation.idleStart = Simulation.time;

				lastTarget = targetId;
			}
		} else if (isSelecting && (!isAbility) && (!quiet)) {
			if ((targetId != lastTarget) || (Screen.markCount >= 2)) {
				if (!quiet) {
					int dx = Entities.slotData[2] - Screen.pathX[Screen.pathIndex - 1];
					int dy = Entities.slotData[3] - Screen.pathY[Screen.pathIndex - 1];

					if (Geometry.length(dx, dy) > 16384) {
						Screen.markX[Screen.markCount] = Entities.slotData[2];
						Screen.markY[Screen.markCount] = Entities.slotData[3];

						hasPendingMove = true;

						if ((targetId != GameData.ballId)
								&& (targetId != GameData.bucketId)) {
							pendingHit = true;
						}

						Simulation.idleStart = Simulation.time;
					}
				}
			}
		} else {
			boolean isArmTile = false;
			for (int a = 0; a < GameData.armIds.length; a++) {
				if (targetId == GameData.armIds[a]) {
					isArmTile = true;
					break;
				}
			}
			if ((targetId == GameData.slingIds[0])
					|| (targetId == GameData.slingIds[1])) {
				isArmTile = true;
			}
			int pegIndex = -1;
			if (state == 7) {
				for (int b = 0; b < GameData.pegIds.length; b++) {
					if (targetId == GameData.pegIds[b]) {
						pegIndex = b;
						break;
					}
				}
			}
			boolean isControl = false;
			for (int c = 0; c < 3; c++) {
				if ((targetId == GameData.controlLeftIds[c])
						|| (targetId == GameData.controlRightIds[c])) {
					isControl = true;
				}
			}
			int kind = Entities.get(targetId, 5);

			if (pegIndex != -1) {
				shakeTimer = 0;
				shakeAmount = 682;

				Screen.highlightPeg(pegIndex);
				if (GameData.allCleared) {
					pegIndex = 2;
				}
				if (mode == 3) {
					Score.add(GameData.versusPegScores[pegIndex]);
				} else {
					Score.add(GameData.pegScores[pegIndex]);
				}

				if (Powerups.isActive(5))

					Powerups.release(slot, false);
				else {
					finishTurn(slot, false);
				}
				if (Simulation.activeBodies <= 0) {
					showHint = true;
				}
			} else if ((kind == 255) || (kind == 254)) {
			} else if ((GameData.getTileCode(kind) != 6) && (GameData.getTileCode(kind) != 7)) {
				if (GameData.getTileCode(kind) == 5) {
					if (kind == 19) {
						if (Entities.hasFlag(targetId, 262144)) {
							Entities.set(targetId, 9, Entities.get(targetId, 9) + 32768);

							Entities.clearFlag(targetId, 262144);

							GameData.drawLabel(targetId);

							Entities.setFlag(targetId, 32768);
						}
					}
				} else if ((targetId == GameData.launcherId)
						|| (targetId == GameData.launcherBaseId)
						|| (targetId == GameData.bonusTargetId)) {
					if (Powerups.isActive(8))

						Entities.clearFlag(GameData.bonusTargetId, 2);

					if (GameData.bonusCounter == 0) {
						GameData.bonusCounter = 1;
					}
				} else

				if (targetId == GameData.ballId) {
					boolean keepGoing = true;

					Sound.playEffect(3, 0, 0);

					int cell = 0;
					int top = FixedMath.toPixel(Entities.getY(targetId)
							- Sprites.height(targetId))
							- 2 * Font.lineHeight(cell);
					int left = FixedMath.toPixel(Entities.getX(targetId)
							+ FixedMath.mul(Sprites.width(targetId),
									8192));
					GameData.hitsInWindow += 1;
					if (GameData.hitsInWindow >= 2) {
						keepGoing = false;

						GameData.showScore(targetId, 102, 10000, 0,
								left, top - Font.lineHeight(cell));
					}
					if (mode == 3) {
						GameData.showScore(-1, 101, 2500 * (++Versus.bonusLevel), 0,
								left, top);
						unlockAchievement(62, false);
					} else {
						unlockAchievement(55, false);

						GameData.handleBallHit(true, 24,
								keepGoing, 1);
					}
					if (Powerups.heldSlot != -1) {
						GameData.showScore(targetId, 93, mode == 3 ? 2500
								: 10000, 0,
								left, top - Font.lineHeight(cell));
					}
					if (GameData.bonusCounter > 0) {
						if (Powerups.isActive(2)) {
							GameData.showScore(targetId, 95, mode == 3 ? 5000
									: 10000, 0,
									left, top - 2 * Font.lineHeight(cell));
						} else if ((Powerups.isActive(8)) && (!Powerups.used)) {
							GameData.showScore(targetId, 99, mode == 3 ? 5000
									: 25000, 0,
									left, top - Font.lineHeight(cell));
						} else if (GameData.bonusCounter >= 16) {
							GameData.showScore(targetId, 94, mode == 3 ? 2500
									: 25000, 0,
									left, top - Font.lineHeight(cell));

							GameData.bonusCounter = 0;
						}
					}

					Powerups.release(slot, false);

					finishTurn(slot, true);
				} else

				if (targetId == GameData.bucketId)

				{
					if (!Powerups.release(slot, false)) {
					} else {
						finishTurn(slot, false);
					}
				} else if ((targetId != GameData.leftWallId)
						&& (targetId != GameData.rightWallId)
						&& (targetId != GameData.floorId)
						&& (!isArmTile)) {
					if (isControl) {
						damageFlag = true;
					} else if (!Entities.hasFlag(targetId, 8)) {
						attackTarget(targetId, slot, !quiet, first);

						onTargetHit();
					} else if ((first) && (consecutiveHits >= 3)
							&& (lastTargetId == targetId)) {
						Effects.spawn(1 + Util.random(4), 8, slot, false);
					}
				}
			}
			if ((Powerups.collecting) && (Entities.hasFlag(targetId, 2048)) && (!first)
					&& (state != 7))
				Powerups.collect(targetId);

			if (slot != Powerups.heldSlot)
				updateTimer(targetId);
		}
	}

	static void attackTarget(int targetId, int slot, boolean playSound,
			boolean limitReached) {
		if (Entities.hasFlag(targetId, 8))
			return;
		if (limitReached) {
			lastTargetId = targetId;
			consecutiveHits += 1;

			if (consecutiveHits == 9) {
				GameData.showScore(targetId, 97, mode == 3 ? 5000 : 50000, 0,
						-1, -1);
			}

			if (consecutiveHits >= 3) {
				Effects.spawn(1 + Util.random(4), 8, slot, false);
			}
		}

		if (Entities.slotData[slot * 10 + 6] == 49152) {
			Entities.clearFlag(targetId, 4);
			Entities.clearFlag(targetId, 2);
		}

		Entities.setFlag(targetId, 1024);
		Entities.setFlag(targetId, 8);

		if (Entities.hasFlag(targetId, 524288)) {
			countdown = 48;
		}

		GameData.comboLevel += 1;

		GameData.checkCombo(targetId);

		GameData.lastTarget = targetId;

		GameData.registerHit(targetId);
		if (Entities.hasFlag(targetId, 8192)) {
			Sound.vibrate(200);

			if ((mode == 0) && (GameData.levelIndex == 3)) {
				unlockAchievement(52, true);
			}

			if (GameData.currentPowerup == 7) {
				Menu.showItem(targetId);
			} else {
				Powerups.trigger(GameData.currentPowerup, targetId, false, slot);
			}

			if ((state == 7) && (GameData.currentPowerup == 1)) {
				GameData.showScore(targetId, 100, mode == 3 ? 5000
						: 25000, 0, -1, -1);
			}
		} else if ((Entities.hasFlag(targetId, 2048))
				&& (GameData.canAwardBonus())) {
			GameData.awardBonus(targetId);
		}
		if (playSound) {
			Screen.breakObject(targetId, 0);
		} else {
			GameData.drawLabel(targetId);
		}
		if (GameData.allTargetsHit()) {
			if (GameData.bonusCounter >= 1) {
				GameData.showScore(targetId, 96, mode == 3 ? 5000
						: 25000, 0, -1, -1);
			}

			setState(7);
		} else if (state == 7) {
			if ((!GameData.allCleared) && (GameData.isBoardCleared())) {
				GameData.allCleared = true;

				Screen.setFinale(true);

				Screen.showFinale(true, true);

				GameData.showScore(targetId, 98, mode == 3 ? 5000 : 50000, 0,
						-1, -1);
			}

			if (Entities.hasFlag(targetId, 16384)) {
				Effects.spawn(5, 1, targetId, true);

				Effects.spawn(6, 0, targetId, true);
			}
		}

		if ((Powerups.isActive(4)) && (damageFlag)) {
			hitCount += 1;

			if ((hitCount == 4) && (GameData.comboLevel >= 4)) {
				GameData.showScore(targetId, 103, mode == 3 ? 5000 : 25000, 0,
						-1, -1);
			}

			damageFlag = false;
		}
	}

	static void tickTimers() {
		if (countdown >= 0) {
			countdown -= 1;
		}
		for (int i = 0; i < Entities.count; i++) {
			Entities.set(i, 11, Entities.get(i, 11) + 1);

			if ((Entities.hasFlag(i, 8))
					&& (Entities.hasFlag(i, 524288))
					&& (countdown == 0)) {
				GameData.clearFlags(i);
			}
		}
	}

	static void updateTimer(int i) {
		if (Entities.get(i, 11) < 5) {
			int timer = Entities.get(i, 12);
			if (timer != -1) {
				timer -= 1;

				if (timer == 0) {
					GameData.clearFlags(i);
				}

				Entities.set(i, 12, timer);
			}
		} else {
			Entities.set(i, 12, Entities.get(i, 10));
		}

		Entities.set(i, 11, 0);
	}

	static void finishTurn(int slot, boolean keep) {
		GameData.releaseObject(slot);

		Simulation.idleStart = Simulation.time;

		if (Powerups.heldSlot != -1) {
			GameData.releaseObject(Powerups.heldSlot);

			Powerups.heldSlot = -1;
		}

		if ((Simulation.activeBodies <= 0) && (state != 7)) {
			if ((!keep) || (GameData.comboLevel == 0)) {
				GameData.streak = 0;
			}

			if ((keep) || (GameData.comboLevel != 0)) {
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
		for (int i = 0; i < Entities.count; i++) {
			Entities.set(i, 3, 0);
			Entities.set(i, 4, 0);
		}
		for (int i = 0; i < 4; i++) {
			if (Motors.getType(i) == 2) {
				int speed = Motors.getSpeed(i);
				int angle = Motors.getAngle(i);

				int step = speed <= 409600 ? 8192 : 16384;

				int delta = FixedMath.div(step, speed);
				int next;
				if (Motors.getDirection(i) > 0) {
					next = (angle + delta) % 102942;
				} else {
					next = angle - delta;

					if (next < 0) {
						next = 102942 + next;
					}
				}

				Motors.setAngle(i, next);

				Motors.setSin(i, FixedMath.sin(next));

				Motors.setCos(i, FixedMath.cos(next));
			}
		}
		if (Motors.linkedCount > 0) {
			for (int n = 0; n < Motors.linkedCount; n++) {
				int id = Motors.linkedIds[n];
				int spriteId = id;
				int dataBase = id * 18;
				int kind = Entities.get(spriteId, 5);

				if ((kind != 18)
						&& ((Entities.hasFlag(spriteId, 262144)) || (!Entities.hasFlag(
								spriteId, 2)))) {
					continue;
				}

				int linked = Entities.get(spriteId, 8);
				int linkKind = Motors.getType(linked);
				int linkSpeed = Motors.getSpeed(linked);

				if (linkSpeed == 0) {
					continue;
				}
				Entities.setFlag(spriteId, 32768);

				char charAt = ""
						.charAt(kind);

				int halfW = FixedMath.mul(16384 * GameData.spriteTable
						.charAt(charAt + 2), 8192);

				int halfH = FixedMath.mul(16384 * GameData.spriteTable
						.charAt(charAt + 3), 8192);

				int offX = Entities.getX(spriteId)
						- Entities.getOriginX(spriteId)
						- halfW;

				int offY = Entities.getY(spriteId)
						- Entities.getOriginY(spriteId)
						- halfH;

				int baseX = Entities.get(spriteId, 16);
				int baseY = Entities.get(spriteId, 17);

				if (linkKind == 2) {
					int sinValue = Motors.getSin(linked);

					int cosValue = Motors.getCos(linked);

					int dx = FixedMath.mul(cosValue, baseX)
							- FixedMath.mul(sinValue, baseY);

					int dy = FixedMath.mul(sinValue, baseX)
							+ FixedMath.mul(cosValue, baseY);

					int squash = Motors.getSquash(linked);

					if (squash < 16384) {
						dy = FixedMath.mul(squash, dy);
					}

					Entities.setX(spriteId,
							Motors.getPivotX(linked) + dx);

					Entities.setY(spriteId,
							Motors.getPivotY(linked) + dy);
				} else {
					int spin = GameData.spinSpeed;

					if (Motors.getDirection(linked) > 0) {
						spin = -spin;
					}

					int curPhase = Entities.get(id, 9);

					if (linkKind == 0) {
						int angleScale = FixedMath.div(51471, 2949120);

						int nextPhase = curPhase + spin;

						if (nextPhase > 5898240) {
							nextPhase = 0;
						}

						Entities.setY(id, Entities.get(id, 17)
								+ scaledCos(linkSpeed,
										FixedMath.mul(angleScale, nextPhase)));

						Entities.set(id, 9, nextPhase);
					} else if (linkKind == 1) {
						int angleScale = FixedMath.div(51471, 2949120);

						int nextPhase = curPhase + spin;

						if (nextPhase > 5898240) {
							nextPhase -= 5898240;
						}

						int prevOffset = scaledCos(linkSpeed,
								FixedMath.mul(angleScale, curPhase));

						int offset = scaledCos(linkSpeed,
								FixedMath.mul(angleScale, nextPhase));

						Entities.setX(id, Entities.get(
								id, 16)
								+ offset);

						Entities.set(id, 9, nextPhase);

						if (kind == 19) {
							int phaseValue = curPhase;
							if (((phaseValue >= 1466360) && (phaseValue <= 1482760))
									|| ((phaseValue >= 4415480) && (phaseValue <= 4431880))) {
								Entities.set(id, 6,
										(Entities.get(
												id, 6) + 1) % 2);

								Entities.setFlag(id,
										262144);
							}
						}
					} else if (linkKind == 3) {
						Entities.set(spriteId, 9,
								(Entities.get(
										spriteId, 9) + spin)
										% linkSpeed);

						Entities.setY(spriteId, baseY
								+ clampTo(
										linkSpeed,
										Entities.data[dataBase + 9]));
					} else if (linkKind == 4) {
						Entities.set(spriteId, 9,
								(Entities.get(
										spriteId, 9) + spin)
										% linkSpeed);

						Entities.setX(spriteId, baseX
								+ clampTo(
										linkSpeed,
										Entities.data[dataBase + 9]));
					}
				}

				GameData.updateBounds(spriteId, offX, offY);
			}
		}

		if (!skipCamera)
			updateCamera();
		if (GameData.bonusCounter >= 1) {
			GameData.bonusCounter += 1;
		}
		if (panningActive) {
			int leftSlot = Entities.get(GameData.controlLeftIds[panIndex], 2);

			int rightSlot = Entities.get(GameData.controlRightIds[panIndex], 2);

			Entities.clearFlag(GameData.controlLeftIds[panIndex], 2);
			Entities.clearFlag(GameData.controlRightIds[panIndex], 2);

			Entities.motion[leftSlot + 5] = 0;
			Entities.motion[rightSlot + 5] = 0;

			int step;
			if ((panIndex == 0) && (!panDirection)) {
				step = 0;

				panningActive = false;
			} else if ((panIndex == 2) && ((Input.held & 0x10000) != 0)) {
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

			int newLeftSlot = Entities.get(GameData.controlLeftIds[panIndex], 2);

			int newRightSlot = Entities.get(GameData.controlRightIds[panIndex], 2);

			Entities.motion[newLeftSlot + 5] = step;
			Entities.motion[newRightSlot + 5] = (-step);

			Entities.setFlag(GameData.controlLeftIds[panIndex], 2);
			Entities.setFlag(GameData.controlRightIds[panIndex], 2);
		}
	}

	final static void updateCamera() {
		GameData.computeOffset(
				GameData.launcherId, GameData.launcherBaseId);
		int oldMinX = FixedMath.toInt(Entities.bounds[0]) - 1;

		int oldMinY = FixedMath.toInt(Entities.bounds[2]) - 1;

		if ((state == 7) || (state == 9)) {
			if (Math.abs(Entities.bounds[2] - Entities.bounds[5]) <= Math
					.abs(Entities.getY(GameData.bucketId))) {
				Entities.setY(GameData.launcherId, Entities.getY(GameData.launcherId) + 49152);
				Entities.setY(GameData.launcherBaseId, Entities.getY(GameData.launcherBaseId) + 49152);
				Entities.setY(GameData.ballId, Entities.getY(GameData.ballId) + 49152);
			} else if (Math.abs(Entities.getY(GameData.armIds[0])) > FixedMath.toFixed(105)) {
				int max = Math.max(Entities.getY(GameData.armIds[0]) - FixedMath.mul(49152, 8192),
						FixedMath.toFixed(105));

				for (int i = 0; i < GameData.armIds.length; i++) {
					Entities.setY(GameData.armIds[i], max);
				}

				int twoUnits = FixedMath.toFixed(2);

				int slingY = max - FixedMath.toFixed(7) + twoUnits / 3;

				Entities.setY(GameData.slingIds[0], slingY);

				Entities.setY(GameData.slingIds[1], slingY);
			}
		} else {
			int scroll = computeScroll();

			Entities.setX(GameData.backdropId, Entities.getX(GameData.backdropId) + scroll);
			Entities.setX(GameData.frameId, Entities.getX(GameData.frameId) + scroll);
			Entities.setX(GameData.altLauncherId, Entities.getX(GameData.altLauncherId) + scroll);
			Entities.setX(GameData.standId, Entities.getX(GameData.standId) + scroll);

			Entities.setX(GameData.ballId, Entities.getX(GameData.ballId) + scroll);
			Entities.setX(GameData.bonusTargetId, Entities.getX(GameData.bonusTargetId) + scroll);
		}

		GameData.computeOffset(
				GameData.launcherId, GameData.launcherBaseId);

		int newMinX = FixedMath.toInt(Entities.bounds[0]) - 1;

		int newMinY = FixedMath.toInt(Entities.bounds[2]) - 1;

		int width = FixedMath.toInt(Entities.bounds[4])
				+ Math.max(newMinX, oldMinX) - Math.min(newMinX, oldMinX)
				+ 2;

		int height = FixedMath.toInt(Entities.bounds[5])
				+ Math.max(newMinY, oldMinY) - Math.min(newMinY, oldMinY)
				+ 2;

		Screen.invalidate(Math.min(newMinX, oldMinX), Math.min(
				newMinY, oldMinY), width, height, false);
	}

	final static int computeScroll() {
		int scroll = 0;

		int height = 0;

		GameData.computeOffset(
				GameData.launcherId, GameData.launcherBaseId);

		int viewport;
		if (GameData.launcherId == GameData.altLauncherId)
			viewport = GameData.altLauncherReach;
		else {
			viewport = GameData.launcherReach;
		}

		if (movingRight) {
			if (Entities.bounds[0]
					+ Entities.bounds[4]
					- viewport < 1441792) {
				cameraOffsetX = Math.min(cameraOffsetX + 819, 32768);
			} else {
				cameraOffsetX = Math.max(cameraOffsetX - 819, 819);
			}
			scroll = cameraOffsetX;

			if (Entities.bounds[0] + Entities.bounds[4] + scroll
					- viewport > Entities.getX(GameData.rightWallId)) {
				movingRight = false;

				scroll = Entities.bounds[0]
						- (Entities.getX(GameData.rightWallId) - Entities.bounds[4] + viewport);
			}
		} else {
			if (Entities.bounds[0] + viewport > 589824) {
				cameraOffsetX = Math.min(cameraOffsetX + 819, 32768);
			} else {
				cameraOffsetX = Math.max(cameraOffsetX - 819, 819);
			}
			scroll = -cameraOffsetX;

			if (Entities.bounds[0] + scroll + viewport < Entities.getX(GameData.leftWallId)) {
				movingRight = true;

				scroll = Entities.bounds[0] + viewport - Entities.getX(GameData.leftWallId);
			}
		}
		return scroll;
	}

	public static int scaledCos(int value, int scale) {
		return FixedMath.mul(FixedMath.cos(scale), value);
	}

	public static int clampTo(int limit, int value) {
		if (value > limit) {
			value = limit;
		}
		return value;
	}

	static void readItems(int[] items, boolean flagged) {
		for (int i = 0; i < GameData.itemCount; i++) {
			int offset = GameData.itemIds[i] * 18;

			items[i] = Entities.data[offset + 0];

			if (flagged)
				items[i] |= 4;
		}
	}

	static void writeItems(int[] items, boolean flagged) {
		for (int i = 0; i < GameData.itemCount; i++) {
			int offset = GameData.itemIds[i] * 18;

			Entities.data[offset + 0] = items[i];

			Entities.clearFlag(GameData.itemIds[i], 1024);

			if (Entities.hasFlag(GameData.itemIds[i], 2048)) {
				Entities.clearFlag(GameData.itemIds[i], 16);

				Entities.setFlag(GameData.itemIds[i], 64);
			} else {
				Entities.clearFlag(GameData.itemIds[i], 64);

				Entities.setFlag(GameData.itemIds[i], 16);
			}
		}
	}

	static void recordScore(int index, boolean save) {
		if (save) {
			index -= 1;

			boolean inserted = false;

			int pos;
			for (pos = 0; pos < 5; pos++) {
				if (Score.total > GameData.highScores[index][pos]) {
					inserted = true;

					break;
				}
			}
			if (inserted) {
				for (int k = 4; k > pos; k--) {
					GameData.highScores[index][k] = GameData.highScores[index][k - 1];
				}

				GameData.highScores[index][pos] = Score.total;
			}
		}
	}

	static void updateHighScores(int index, boolean save) {
		recordScore(index, save);
		for (int i = 0; i < 55; i++) {
			if (GameData.records[0] < GameData.highScores[i][0]) {
				GameData.records[0] = GameData.highScores[i][0];
			}
		}
		if (Score.best > GameData.bestScore) {
			GameData.bestScore = (GameData.records[4] = Score.best);
		}

		GameData.records[4] = GameData.bestScore;

		GameData.records[5] = GameData.bestCombo;
	}

	static void handleResult() {
		int choice = Challenge.evaluate(GameData.waiting,
				true);
		GameData.challengeResult = choice;

		GameData.waiting = false;

		if (choice == 0) {
			needsReset = false;

			Menu.show(41);
		} else if (choice == 1) {
			Menu.show(42);
		} else {
			needsReset = false;

			Menu.show(43);

			Sound.playEffect(6, 0, 0);
		}
	}

	static void startRound() {
		if (!GameData.waiting) {
			Menu.show(16);

			Sound.setTrack(6, 0);
		}
	}

	static void startNextRound() {
		if (!GameData.waiting) {
			Menu.show(20);

			Sound.playEffect(6, 0, 0);
		}
	}

	static boolean unlockAchievement(int achievement, boolean record) {
		achievement -= 50;
		if ((hintMask & 1L << achievement) == 0) {
			glyphLeft = "\u0158\u0159\u015a\u015b\u0160\u0161\u0162\u0163\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01de\u01e0\u01de\u01e1\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9"
					.charAt(achievement * 2);

			glyphRight = "\u0158\u0159\u015a\u015b\u0160\u0161\u0162\u0163\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01de\u01e0\u01de\u01e1\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9"
					.charAt(achievement * 2 + 1);

			Menu.show(46);

			hintMask |= 1L << achievement;

			achievement += 50;

			if (record) {
				pendingState = achievement;
			}
		}
		return true;
	}

	static boolean checkAchievement(int id) {
		if ((id == 0)
				&& (pendingState == 0)) {
			unlockAchievement(50, true);
		} else if ((id == 50)
				&& (pendingState == 50)) {
			unlockAchievement(51, false);
		} else if ((id == 52)
				&& (pendingState == 52)) {
			unlockAchievement(53, false);
		}
		return true;
	}

	static void checkTutorial() {
		if ((!Menu.replaying)
				&& (mode == 0)
				&& (GameData.levelIndex <= 50)
				&& ((levelsCompleted & 1L << GameData.levelIndex - 1) == 0)
				&& ""
						.charAt((GameData.levelIndex - 1) * 3) == GameData.levelIndex) {
			glyphLeft = ""
					.charAt((GameData.levelIndex - 1) * 3 + 1);

			glyphRight = ""
					.charAt((GameData.levelIndex - 1) * 3 + 2);

			Menu.show(46);

			levelsCompleted |= 1L << GameData.levelIndex - 1;

			if (GameData.levelIndex == 1)
				pendingState = 0;
		}
	}

	static boolean unlockTutorialStep(int step) {
		if ((Util.bitCount(GameData.completedMask) != 55) && (!Menu.replaying)
				&& ((tutorialMask & 1L << step - 1) == 0)) {
			step -= 1;

			if (step % 5 == 0) {
				GameData.currentPowerup = (step / 5);

				glyphLeft = "\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7"
						.charAt(GameData.currentPowerup * 2);

				glyphRight = "\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7"
						.charAt(GameData.currentPowerup * 2 + 1);

				Menu.show(47);

				tutorialMask |= 1L << step;
			}
		}
		return true;
	}

	static void updateDifficulty(boolean reset) {
		if (reset) {
			shakeAmount = Math.max(FixedMath.div(16384,
					FixedMath.toFixed(24 + shakeTimer)), 128);

			shakeTimer = Math.max(shakeTimer - 4, 0);
		} else {
			int pending = GameData.bonusTargets
					- GameData.bonusHits;

			int queued = GameData.missTargets - GameData.misses;

			boolean special = (mode == 2)
					&& (Challenge.index >= 30)
					&& (Challenge.index < 40);

			boolean matched = false;
			if (special) {
				if (((pending == 1) && (queued == 0))
						|| ((queued == 1) && (pending == 0))) {
					matched = true;
				}
			}
			if (((!special) && (pending == 1))
					|| ((special) && (matched))) {
				int kind = GameData.pickTarget();

				if ((shakeTimer == 0) && (kind == 0)) {
					shakeTimer = 24;
				} else if (shakeTimer > 0) {
					shakeAmount = Math.max(FixedMath.div(16384,
							FixedMath.toFixed(24 + shakeTimer)), 128);

					if (kind == 0) {
						shakeTimer = Math.min(shakeTimer + 8, 48);

						Sound.vibrate(200);
					} else if (kind == 1) {
						shakeTimer = Math.max(shakeTimer - 12, 0);
					} else if (kind == 2) {
						shakeAmount = 682;

						shakeTimer = 0;
					}
				} else {
					shakeAmount = 682;

					shakeTimer = 0;
				}
			}
		}
	}

	static void finishLevel() {
		Screen.tallyReady = false;
		Screen.tallyRunning = false;

		Screen.invalidate(Screen.tallyX, Screen.tallyY,

				124, Screen.tallyHeight, false);

		if (GameData.completion == 0) {
			GameData.completion = GameData.completionPercent();

			if (GameData.completion >= 100) {
				GameData.setUnlocked(GameData.levelIndex);

				Menu.show(56);
			}
		} else {
			setState(6);
		}
	}

	static void exitGame() {
		updateHighScores(GameData.levelIndex, true);

		Session.save(mode, true,
				false, false);

		if (mode == 3) {
			Versus.finish(true);

			Versus.nextTurn();

			bonusActive = false;
		} else if (mode == 2) {
			handleResult();
		} else {
			if (mode == 1)
				awaitingConfirm = false;
			else if (mode == 0) {
				int bit = GameData.levelIndex - 1;

				GameData.completedMask |= 1L << bit;
			}

			Score.displayed = 0;

			Menu.show(36);
		}

		GameData.waiting = false;

		isBusy = false;
		Menu.replaying = false;
	}

	static void retryOrContinue() {
		if (mode == 2) {
			handleResult();
		} else {
			GameData.waiting = false;

			if (mode == 1) {
				awaitingConfirm = false;

				Score.overall = Score.total;

				Score.streak = 0;
			} else if (mode == 1) {
				bonusActive = false;
			}

			Score.displayed = 0;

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
